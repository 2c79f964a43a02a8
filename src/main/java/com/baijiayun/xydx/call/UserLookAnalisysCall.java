/*
 * Callbacks that toggle analysis display and forward an answer-details string.
 */
package com.baijiayun.xydx.call;

public interface UserLookAnalisysCall {
    //查看解析
    public void lookAnasysli(boolean look);

    public void lookMoreAnswer(String answerDetails);
}
