/*
 * Gson-mapped pulled question entry holding an id, a status code, a forbid flag and the
 * "item_list" entries; equality compares ids alone and ignores every other field.
 */
package com.baijiayun.livecore.models;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LPQuestionPullResItem extends LPDataModel {
    public String id;
    public int status;
    public boolean forbid;
    @SerializedName("item_list")
    public List<LPQuestionPullListItem> itemList;

    @Override
    public boolean equals(@Nullable Object obj) {
        return obj instanceof LPQuestionPullResItem && ((LPQuestionPullResItem) obj).id.equals(this.id);
    }

}
