/*
 * Generic result holding an error number, a message and a payload of type T.
 */
package com.baijiayun.livecore.models;

public class LPShortResult<T> {
    public int errNo;
    public String message;
    public T data;
}
