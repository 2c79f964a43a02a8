/*
 * A read-only view of a room user; its type and end type come back as PBConstants enums rather
 * than raw codes.
 */
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

public interface IUserModel {
    String getUserId();

    String getNumber();

    PBConstants.LPUserType getType();

    String getName();

    String getAvatar();

    int getGroup();

    PBConstants.LPEndType getEndType();
}
