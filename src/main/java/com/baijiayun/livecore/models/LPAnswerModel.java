/*
 * Answer-sheet question received from the room: id, options, start time, duration and counts of
 * users who submitted, answered correctly or took part. The integer type marks a judgement
 * question as 1.
 */
package com.baijiayun.livecore.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPAnswerModel extends LPDataUserModel{

    public String id;
    public int type;
    public List<LPAnswerSheetOptionModel> options;
    @SerializedName(value = "time_start")
    public long timeStart;

    private String description;
    public long duration;
    @SerializedName(value = "user_count_submit")
    public int userSubmitCount;
    @SerializedName(value = "user_count_correct")
    public int userCorrectCount;
    @SerializedName(value = "user_count_participate")
    public int userParticipateCount;

    @SerializedName(value = "is_show_correct_answer")
    public boolean isShowAnswer;
    @SerializedName(value = "message_type")
    public String messageType;
    /**
     * Only type 1 counts as judgement; setType writes 1 or 0, but Gson may fill in any integer,
     * and values other than 1 read as not judgement.
     */
    public boolean isJudgement() {
        return type == 1;
    }

    public void setType(boolean isJudgement) {
        this.type = isJudgement ? 1 : 0;
    }

    /**
     * Null or empty gives ""; otherwise the text is trimmed first and then each newline becomes a
     * space, so " a\nb " gives "a b".
     */
    public String getDescription() {
         if (TextUtils.isEmpty(description)){
             return "";
         }

        return description.trim().replaceAll("\n", " ");
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
