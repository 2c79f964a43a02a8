/*
 * Single-method callback; implementers run their own action when onAction is invoked.
 */
package com.baijiayun.xydx.call;

public interface Action {
    void onAction();
}
