/*
 * A read-only view of one media stream: whether video and audio are on, its owner, its original
 * video size and the definitions it offers.
 */
package com.baijiayun.playback.bean.models.imodels;

import com.baijiayun.playback.context.PBConstants;

import java.util.List;

public interface IMediaModel {
    boolean isVideoOn();

    boolean isAudioOn();

    IUserModel getUser();

    int getOriginalVideoWidth();

    int getOriginalVideoHeight();

    int skipRelease();

    List<PBConstants.VideoDefinition> getVideoDefinitions();
}
