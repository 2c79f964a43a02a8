/*
 * Names the forbidden user and gives a duration as a long.
 */
package com.baijiayun.livecore.models.imodels;

public interface IForbidChatModel {
    IUserModel getForbidUser();
    long getDuration();
}
