package com.baijiayun.basic.libwapper.http.bean;

import java.util.List;

/**
 * A whole list: {"status":200,"msg":"...","data":[...]}.
 */
public class HttpResultList<T> extends HttpResult<List<T>> {
}
