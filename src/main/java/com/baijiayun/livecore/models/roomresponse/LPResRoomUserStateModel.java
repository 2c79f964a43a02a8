/*
 * Room message whose user_state holds a forbidSendMessage object with a long duration; the nested
 * keys use the field names as they are, not snake_case.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.google.gson.annotations.SerializedName;

public class LPResRoomUserStateModel extends LPResRoomModel {
    @SerializedName("user_state")
    public UserState userState;

    public static class UserState {
        public ForbidSendMessage forbidSendMessage;
    }

    public static class ForbidSendMessage {
        public long duration;
    }
}
