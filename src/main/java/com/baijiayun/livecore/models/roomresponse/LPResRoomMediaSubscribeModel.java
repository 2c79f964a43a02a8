/*
 * Room message about subscribing to a user's media: play_user_id, a retry flag, link_type,
 * session, user_number, preferred_cdn and one definition. Unlike LPMediaPublishReqModel, which
 * lists several definitions with sizes and rates, definition here names only a VideoDefinition
 * type.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;
import com.google.gson.annotations.SerializedName;

public class LPResRoomMediaSubscribeModel extends LPResRoomModel {
    @SerializedName("play_user_id")
    public String playUserId;
    @SerializedName("is_retry")
    public boolean isRetry;
    @SerializedName("link_type")
    public LPConstants.LPLinkType linkType;
    public String session;
    public LPResRoomMediaSubscribeDefinitionModel definition;
    @SerializedName("user_number")
    public String userNumber;
    @SerializedName("preferred_cdn")
    public String preferredCdn;

    public static class LPResRoomMediaSubscribeDefinitionModel {
        public LPConstants.VideoDefinition type;
    }
}
