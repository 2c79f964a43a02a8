/*
 * Gson writes each field under its snake_case key, with answerList sent as answers; the
 * constructor is the only way shown to fill all five fields at once.
 */
package com.baijiayun.livecore.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A user's answers to one survey, as sent to the room server. */
public class LPSurveyAnswerModel {
    @SerializedName("survey_id")
    public int surveyId;
    @SerializedName("speed_key")
    public String speedKey;
    @SerializedName("secret_id")
    public String secretId;
    /**
     * The Java name differs from the wire key answers, so keep this SerializedName when renaming
     * the field.
     */
    @SerializedName("answers")
    public List<String> answerList;
    public int duration;

    /**
     * Stores the given list by reference, so later changes to the caller's list show up in this
     * model.
     */
    public LPSurveyAnswerModel(int surveyId, String speedKey, String secretId, List<String> answerList, int duration) {
        this.surveyId = surveyId;
        this.speedKey = speedKey;
        this.secretId = secretId;
        this.answerList = answerList;
        this.duration = duration;
    }
}
