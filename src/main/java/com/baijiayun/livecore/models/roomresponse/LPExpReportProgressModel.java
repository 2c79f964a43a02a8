/*
 * Progress of a report: an int status and a url.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPExpReportProgressModel {
    public int status;
    public String url;
}
