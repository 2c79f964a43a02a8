/*
 * Contract for a decoding player. A data source is set, then start, pause, seek, stop, reset and
 * destroy drive playback. State changes, events and errors go to three separate listeners.
 */
package com.baijiayun.videoplayer.player;

import android.view.SurfaceHolder;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

/**
 * 解码播放器；时间单位为毫秒
 */
public interface IPlayer {
    /**
     * In DefaultPlayer these event codes go to OnPlayerEventListener with a Bundle, which is null
     * for events that have no arguments.
     */
    int EVENT_DATA_SOURCE_SET = -99001;
    int EVENT_START = -99004;
    int EVENT_PAUSE = -99005;
    int EVENT_RESUME = -99006;
    int EVENT_STOP = -99007;
    int EVENT_BUFFERING_START = -99010;
    int EVENT_BUFFERING_END = -99011;
    int EVENT_SEEK_TO = -99013;
    int EVENT_SEEK_COMPLETE = -99014;
    int EVENT_COMPLETE = -99016;
    int EVENT_VIDEO_SIZE_CHANGE = -99017;
    int EVENT_PREPARED = -99018;
    int EVENT_SPEED_CHANGE = -99053;

    /**
     * The ERROR codes go to OnErrorEventListener instead. PlaybackCounter.onEvent also accepts
     * them, and they stop its ticks.
     */
    int ERROR_UNKNOWN = -88000;
    int ERROR_IO = -88011;
    int ERROR_HTTP = -88019;

    void setDataSource(VideoDataSourceHelper dataSource);

    void setDisplay(SurfaceHolder holder);

    void start(int msc);

    void pause();

    void stop();

    void reset();

    void destroy();

    void seekTo(int msc);

    boolean isPlaying();

    boolean isLooping();

    void setLooping(boolean looping);

    void setSpeed(float speed);

    int getCurrentPosition();

    int getDuration();

    int getBufferedPercentage();

    PlayerStatus getPlayerState();

    /**
     * Returns the underlying engine untyped, so a caller must know which implementation it holds
     * before casting.
     */
    Object getMediaPlayer();

    void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener);

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    void setOnErrorEventListener(OnErrorEventListener listener);
}
