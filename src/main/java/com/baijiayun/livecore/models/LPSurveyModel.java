/*
 * Gson-mapped survey question, read back through the ISurveyModel getters.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.ISurveyModel;
import com.baijiayun.livecore.models.imodels.ISurveyOptionModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LPSurveyModel implements ISurveyModel {
    @SerializedName("answer_count")
    public int answerCount;
    public int order;
    public String question;
    @SerializedName("option_list")
    public List<LPSurveyOptionModel> optionList;

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public String getQuestion() {
        return question;
    }

    @Override
    public List<ISurveyOptionModel> getOptionList() {
        // Builds a fresh list widened to the interface element type, so callers cannot change
        // optionList through it; optionList must be non-null, because the ArrayList copy
        // constructor rejects null.
        return new ArrayList<ISurveyOptionModel>(optionList);
    }
}
