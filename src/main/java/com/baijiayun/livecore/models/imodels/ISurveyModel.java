/*
 * Survey question with an int order, its question text and its option list.
 */
package com.baijiayun.livecore.models.imodels;

import java.util.List;

public interface ISurveyModel {
    int getOrder();
    String getQuestion();
    List<ISurveyOptionModel> getOptionList();
}
