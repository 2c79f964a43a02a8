/*
 * Read-only view of one media stream: its id, owner, audio, video and hand-up state, source type,
 * original frame size, available definitions and any extra streams nested under it, each itself an
 * IMediaModel.
 */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livecore.context.LPConstants;

import java.util.List;

public interface IMediaModel {
    boolean hasExtraStreams();

    List<? extends IMediaModel> getExtraStreams();

    String getMediaId();

    int getOriginalVideoWidth();

    int getOriginalVideoHeight();

    IUserModel getUser();

    boolean isAudioOn();

    boolean isVideoOn();

    boolean isHandUp();

    LPConstants.MediaSourceType getMediaSourceType();

    boolean isMixedStream();

    List<LPConstants.VideoDefinition> getVideoDefinitions();

    int skipRelease();
}
