/*
 * Wraps the IndexDksBean entries of that home block; list is null when absent.
 */
package com.baijiayun.xydx.bean;

import java.util.List;

/**
 * 大咖说模块
 */
public class IndexDksListBean {
    private List<IndexDksBean> list;

    public List<IndexDksBean> getList() {
        return list;
    }
}
