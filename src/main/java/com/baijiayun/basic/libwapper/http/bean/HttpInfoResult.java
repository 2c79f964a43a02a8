package com.baijiayun.basic.libwapper.http.bean;

/**
 * An answer that carries its content as "info": {"status":200,"msg":"...","info":...}.
 */
public class HttpInfoResult<T> extends HttpResult<Object> {
    private T info;

    public T getInfo() {
        return info;
    }
}
