/*
 * Callback that implementers receive once the user's answers have been submitted.
 */
package com.baijiayun.xydx.call;

public interface AnswerSheetCall {
    //完成提交答案单
    void userPostTest();
}
