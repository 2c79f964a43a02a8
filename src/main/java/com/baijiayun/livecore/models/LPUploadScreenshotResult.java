/*
 * Upload result holding an error number and a message, with no payload.
 */
package com.baijiayun.livecore.models;

public class LPUploadScreenshotResult {
    public int errNo;
    public String message;
}
