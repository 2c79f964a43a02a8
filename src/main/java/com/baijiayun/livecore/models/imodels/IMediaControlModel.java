/*
 * Reports apply-agreed, video and audio flags for a user, by model and by id.
 */
package com.baijiayun.livecore.models.imodels;

public interface IMediaControlModel {
    boolean isApplyAgreed();
    boolean isVideoOn();
    boolean isAudioOn();
    IUserModel getUser();
    String getUserId();
}
