/*
 * Declares the player's public contract. It covers configuration (background audio, looping,
 * preferred definitions, breakpoint memory, user info), binding a BJYPlayerView and choosing a
 * source (online id with token, local path, download model or video item). It also covers playback
 * control, listener registration, status queries and release. It extends LifecycleObserver so a
 * player can be registered on an Android Lifecycle, as VideoPlayerFactory.Builder does.
 */
package com.baijiayun.videoplayer;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.support.annotation.Nullable;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

public interface IBJYVideoPlayer extends LifecycleObserver {

    void supportBackgroundAudio(boolean audio);

    void supportLooping(boolean loop);

    /**
     * 设置偏好画质列表
     */
    void setPreferredDefinitions(Iterable<VideoDefinition> preferredDefinitions);

    /**
     * 开启断点记忆
     */
    void enableBreakPointMemory(Context context);

    /**
     * 设置观看用户信息
     *
     * @param userId   用户id
     * @param nickName 用户昵称
     */
    void setUserInfo(String userId, String nickName);

    void bindPlayerView(BJYPlayerView playerView);

    void setupOnlineVideoWithId(long vId, String token);

    /**
     * Same as the two-argument overload, with an extra sessionKey.
     */
    void setupOnlineVideoWithId(long vId, String token, String sessionKey);

    void setupLocalVideoWithFilePath(String videoPath);

    void setupLocalVideoWithDownloadModel(DownloadModel downloadModel);

    void setupOnlineVideoWithVideoItem(VideoItem videoItem);

    void addReportListener(OnPlayerReportListener reportListener);

    /**
     * Overload of play() that takes a secondTime argument, the same parameter name seek uses.
     */
    void play(int secondTime);

    void play();

    void rePlay();

    void pause();

    void stop();

    void seek(int secondTime);

    void setAutoPlay(boolean autoPlay);

    /**
     * Unlike the other setters it returns a boolean result.
     */
    boolean changeDefinition(VideoDefinition definition);

    /**
     * The token-invalid listener is the only one taken with a set method; the other listener types
     * use add methods.
     */
    void setOnTokenInvalidListener(OnTokenInvalidListener onTokenInvalidListener);

    void addOnBufferingListener(OnBufferingListener onBufferingListener);

    void addOnBufferUpdateListener(OnBufferedUpdateListener onBufferedUpdateListener);

    void addOnPlayerErrorListener(OnPlayerErrorListener onPlayerErrorListener);

    void addOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener);

    void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener onPlayerStatusChangeListener);

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener onPlayingTimeChangeListener);

    boolean isPlaying();

    boolean isPlayLocalVideo();

    float getPlayRate();

    void setPlayRate(float rate);

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();

    PlayerStatus getPlayerStatus();

    @Nullable
    BJYVideoInfo getVideoInfo();

    MediaPlayerDebugInfo getMediaPlayerDebugInfo();

    void release();

    void supportAdvertisement(boolean isSupport);

}
