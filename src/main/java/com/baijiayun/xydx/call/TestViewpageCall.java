/*
 * Single callback through which a pager reports its current question index.
 */
package com.baijiayun.xydx.call;

public interface TestViewpageCall {
    //回调当前题目
    void currentPage(int page);

}
