/*
 * Read access to a user: id, number, type, name, avatar, int group, end type, and WebRTC info as a
 * map from string keys to untyped values.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;
import java.util.Map;

public interface IUserModel {
    String getUserId();
    String getNumber();
    LPConstants.LPUserType getType();
    String getName();
    String getAvatar();
    int getGroup();
    LPConstants.LPEndType getEndType();
    Map<String, Object> getWebRTCInfo();
}
