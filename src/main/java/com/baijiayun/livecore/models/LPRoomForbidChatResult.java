/*
 * Pairs a forbid flag with the LPForbidChatType it applies to.
 */
package com.baijiayun.livecore.models;
import com.baijiayun.livecore.context.LPConstants;

public class LPRoomForbidChatResult {
    public boolean isForbid;
    public LPConstants.LPForbidChatType type;
}
