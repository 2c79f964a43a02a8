/*
 * A generic envelope that Gson fills by field name; the type parameter fixes what data is parsed
 * into, for example List<T> in the list subclasses.
 */
package com.baijiayun.basic.libwapper.http.bean;

/**
 * The envelope of every answer of the app's backend: {"status":200,"msg":"...","data":...}.
 */
public class HttpResult<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
