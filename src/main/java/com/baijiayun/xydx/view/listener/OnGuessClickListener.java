/*
 * Callback with no arguments, fired when the guess entry is clicked.
 */
package com.baijiayun.xydx.view.listener;

/**
 * Description:课程更多信息(我可能感兴趣)
 */
public interface OnGuessClickListener {
    void onGuessClick();
}
