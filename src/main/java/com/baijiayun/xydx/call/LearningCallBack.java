/*
 * Navigation callback whose two methods each receive an int tag from the caller.
 */
package com.baijiayun.xydx.call;

public interface LearningCallBack {
    void goToTest(int tag);

    void goToDetail(int tag);
}
