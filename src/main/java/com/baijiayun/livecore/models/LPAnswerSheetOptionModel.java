/*
 * One answer sheet option: its text and two boolean flags.
 */
package com.baijiayun.livecore.models;

public class LPAnswerSheetOptionModel {
    public boolean isCorrect;
    public boolean isRight;
    public String text;
}
