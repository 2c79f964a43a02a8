/*
 * Answer sheet data: a judgement flag, countdown times, a description and its options.
 */
package com.baijiayun.livecore.models;

import java.util.List;

public class LPAnswerSheetModel {
    public boolean isJudgement;
    public long startCountDownTime;
    public long countDownTime;
    public String desc;
    public List<LPAnswerSheetOptionModel> options;
}
