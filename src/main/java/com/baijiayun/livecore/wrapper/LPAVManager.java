/*
 * Declares the audio/video entry point: it is set up with a user id and media server info,
 * reports setup problems as an LPError, then supplies a recorder, a player and a LivePlayer until
 * destroy is called.
 */
package com.baijiayun.livecore.wrapper;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.listener.OnWebrtcStreamStatsListener;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;

public interface LPAVManager {

    LPError init(int userId, LPMediaServerInfoModel mediaServerInfo);

    void setLPPlayerListener(LPAVListener playerListener);

    void setOnWebrtcStreamStats(int period, OnWebrtcStreamStatsListener statsListener);

    boolean isUseWebRTC();

    LPRecorder getRecorder();

    LPPlayer getPlayer();

    LivePlayer getLivePlayer();

    void destroy();
}
