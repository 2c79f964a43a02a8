package com.baijiayun.basic.libwapper.http.bean;

import java.util.List;

/**
 * A page of a list: {"status":200,"msg":"...","data":[...]}.
 */
public class HttpListResult<T> extends HttpResult<List<T>> implements RefreshList<T> {
    @Override
    public List<T> getList() {
        return getData();
    }
}
