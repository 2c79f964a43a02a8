/*
 * Wraps a DefaultPlayer behind IBJYVideoPlayer, turning caller positions in seconds into player
 * calls in milliseconds and fanning player callbacks out to lists of listeners. A video is set up
 * from a local path, a download model, a fetched video item or an online id. Every setup resets
 * the player and fills VideoDataSourceHelper; online ids are first fetched asynchronously through
 * PlayerDataLoader. Internal callback objects drive statistics, break-point saving, seek gating,
 * CDN switching and 403 reloads. bindPlayerView has to come before setup, play, pause and stop,
 * because it creates the statistics reporter and the view they use. release tears everything down
 * for good.
 */
package com.baijiayun.videoplayer;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;

import com.baijiayun.constant.MediaPlayerDebugInfo;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.download.DownloadModel;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.BJYVideoInfo;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.event.OnCounterListener;
import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnBufferedUpdateListener;
import com.baijiayun.videoplayer.listeners.OnBufferingListener;
import com.baijiayun.videoplayer.listeners.OnPlayerErrorListener;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.listeners.OnPlayingTimeChangeListener;
import com.baijiayun.videoplayer.listeners.OnSeekCompleteListener;
import com.baijiayun.videoplayer.listeners.OnTokenInvalidListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.player.PlaybackCounter;
import com.baijiayun.videoplayer.player.impl.DefaultPlayer;
import com.baijiayun.videoplayer.player.error.PlayerError;
import com.baijiayun.videoplayer.statistics.StatisticsReporter;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 点播视频的控制类，用于控制视频的播放、暂停、停止、跳转等行为
 */
class BJYVideoPlayerImpl implements IBJYVideoPlayer {

    /**
     * Underlying engine; it takes and reports positions in milliseconds, while this class's public
     * methods use seconds.
     */
    private IPlayer player;
    private BJYPlayerView playerView;
    private PlayerDataLoader dataLoader;
    /**
     * Holds the current video item, selected definition, CDN and watermark, and is handed to the
     * player as its data source.
     */
    private VideoDataSourceHelper dataSourceHelper;

    private StatisticsReporter statistics;
    /**
     * Its listener is counterListener; the interval starts at 1000 and setPlayRate divides it by
     * the rate.
     */
    private PlaybackCounter playbackCounter;
    /**
     * Null until enableBreakPointMemory; once set, play() resumes from the saved position and
     * progress is saved while started.
     */
    private BreakPointMemory breakPointMemory;

    /**
     * Subscription of the latest video-info fetch, disposed before each new fetch and on release
     * so a stale result never lands.
     */
    private Disposable loadDisposable;

    private OnTokenInvalidListener tokenInvalidListener;
    /**
     * Copy-on-write lists let callbacks iterate while listeners are added or cleared without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OnPlayerErrorListener> playerErrorListeners;
    private CopyOnWriteArrayList<OnPlayerStatusChangeListener> statusChangeListeners;
    private CopyOnWriteArrayList<OnPlayingTimeChangeListener> playingTimeListeners;
    private CopyOnWriteArrayList<OnBufferedUpdateListener> bufferedUpdateListeners;
    private CopyOnWriteArrayList<OnBufferingListener> bufferingListeners;
    private CopyOnWriteArrayList<OnSeekCompleteListener> seekCompleteListeners;

    /**
     * Last valid second seen by the counter, used as the resume point when an IO error switches
     * CDN.
     */
    private int lastPosition;
    /**
     * Target second of a seek in flight, or -1 for none; counter ticks below it are not reported,
     * so time listeners do not jump back to the old position.
     */
    private int pendingSeekPosition;

    private boolean autoPlay;
    /**
     * Second to start from; play(int) records it, and seek stores it here instead of seeking while
     * the player is idle or only initialized.
     */
    private int startPosition;
    private float playRate;
    private boolean backgroundAudioEnabled = true;
    /**
     * Set by onPause so onResume restarts only what was playing before.
     */
    private boolean wasPlayingBeforePause = false;

    private boolean looping = false;
    /**
     * Set by resetPlayer so that statusListener applies the stored looping and speed again on the
     * next STARTED status.
     */
    private boolean pendingSettings = false;

    /**
     * Stored so the same online video can be fetched again after a 403 or in rePlay.
     */
    private String sessionToken;
    private String sessionKey;

    /**
     * Defaults: autoplay on, normal speed, start at 0, no pending seek; the player is created
     * last, after the counter and lists its callbacks use.
     */
    BJYVideoPlayerImpl() {
        autoPlay = true;
        playRate = 1.0f;
        startPosition = 0;
        pendingSeekPosition = -1;
        dataLoader = new PlayerDataLoader();
        dataSourceHelper = new VideoDataSourceHelper();
        playbackCounter = new PlaybackCounter(1000);

        playerErrorListeners = new CopyOnWriteArrayList<>();
        statusChangeListeners = new CopyOnWriteArrayList<>();
        playingTimeListeners = new CopyOnWriteArrayList<>();
        bufferedUpdateListeners = new CopyOnWriteArrayList<>();
        bufferingListeners = new CopyOnWriteArrayList<>();
        seekCompleteListeners = new CopyOnWriteArrayList<>();

        createPlayer();
    }

    private void createPlayer() {
        player = new DefaultPlayer();
        registerListeners();
    }

    /**
     * Wires the counter and the three player callbacks; unregisterListeners clears exactly these
     * same four.
     */
    private void registerListeners() {
        playbackCounter.setOnCounterListener(counterListener);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(statusListener);
            player.setOnPlayerEventListener(playerEventListener);
            player.setOnErrorEventListener(errorEventListener);
        }
    }

    private void unregisterListeners() {
        playbackCounter.setOnCounterListener(null);
        if (player != null) {
            player.setOnPlayerStatusChangeListener(null);
            player.setOnPlayerEventListener(null);
            player.setOnErrorEventListener(null);
        }
    }

    /**
     * Hands the helper to the player and, with autoPlay on, starts via play() at startPosition or
     * the saved break point.
     */
    private void loadDataSourceAndPlay() {
        BJLog.d("loadDataSourceAndTryToPlay");
        player.setDataSource(dataSourceHelper);
        if (autoPlay) {
            play();
        }
    }

    /**
     * Creates the StatisticsReporter that setUserInfo, the setup methods and addReportListener
     * write to, and gives the view the player to render.
     */
    @Override
    public void bindPlayerView(BJYPlayerView playerView) {
        this.playerView = playerView;
        statistics = new StatisticsReporter(this.playerView.getContext());
        statistics.setPlayer(player);
        this.playerView.setVideoPlayer(player);
        BJLog.d("bindPlayerView");
    }

    @Override
    public void setUserInfo(String userId, String userName) {
        statistics.setUserInfo(userId, userName);
        BJLog.d("setUserInfo");
    }

    @Override
    public void setupLocalVideoWithFilePath(String filePath) {
        BJLog.d("setupLocalVideoWithFilePath");
        // Empty paths and anything starting with http are rejected, so remote URLs cannot enter
        // through the local path.
        if (TextUtils.isEmpty(filePath) || filePath.startsWith("http")) {
            notifyError(LPError.CODE_ERROR_PLAY_LOCAL_INVALID_PATH, "invalid path:" + filePath);
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            notifyError(LPError.CODE_ERROR_PLAY_LOCAL_VIDEO_NOT_EXIST, "file not exist:" + filePath);
            return;
        }

        // Reset happens only after both checks pass, so a bad path leaves the current video
        // untouched.
        resetPlayer();
        this.dataSourceHelper.makeLocalVideoItem(filePath);
        this.statistics.onlineVideo = false;

        loadDataSourceAndPlay();
    }

    @Override
    public void setupLocalVideoWithDownloadModel(DownloadModel downloadModel) {
        BJLog.d("setupLocalVideoWithDownloadModel");
        resetPlayer();
        this.dataSourceHelper.makeLocalVideoItem(downloadModel);
        this.statistics.onlineVideo = false;

        loadDataSourceAndPlay();
    }

    @Override
    public void setupOnlineVideoWithId(long videoId, String token) {
        BJLog.d("setupOnlineVideoWithId");
        setupOnlineVideoWithId(videoId, token, "");
    }

    /**
     * Playback starts later, on the main thread, when the fetch returns; if it fails only error or
     * token listeners hear about it.
     */
    @Override
    public void setupOnlineVideoWithId(long videoId, String token, String sessionKey) {
        resetPlayer();
        // The id is recorded before the fetch starts.
        dataSourceHelper.setRuntimeVideoId(videoId);

        this.sessionToken = token;
        this.sessionKey = sessionKey;

        loadOnlineVideo(videoId, sessionToken, sessionKey);
        statistics.onlineVideo = true;
    }

    /**
     * Uses an item the caller already has, so no fetch; unlike the other setups it never calls
     * play, whatever autoPlay says.
     */
    @Override
    public void setupOnlineVideoWithVideoItem(VideoItem videoItem) {
        resetPlayer();
        dataSourceHelper.setVideoItem(videoItem);
        dataSourceHelper.makeOnlineVideoItem();
        player.setDataSource(dataSourceHelper);
        statistics.onlineVideo = true;
    }

    /**
     * Uses the saved position when break-point memory is on and video info exists, else
     * startPosition, which stays 0 unless play(int), a deferred seek, a definition change or an
     * error reload set it.
     */
    @Override
    public void play() {
        if (breakPointMemory == null || getVideoInfo() == null) {
            play(startPosition);
        } else {
            play(breakPointMemory.getSavedPosition(getVideoInfo().getVideoId()));
        }
    }

    @Override
    public void play(int second) {
        BJLog.d("play offset : " + second);
        // Saves the current spot before jumping; saveBreakPoint writes only while STARTED.
        saveBreakPoint();

        this.startPosition = second;

        switch (getPlayerStatus()) {
            case STATE_PREPARED:
                BJLog.d("STATE_PREPARED start : " + second);
                // When prepared, start receives the offset in milliseconds, and a positive offset
                // also gets a seek: play(30) calls start(30000) then seekTo(30000).
                player.start(second * 1000);
                if (second > 0) {
                    seek(second);
                }
                break;
            case STATE_STARTED:
                BJLog.d("STATE_STARTED start : " + second);
                // Already playing: only moves, start is not called again.
                seek(second);
                break;
            default:
                BJLog.d("default start : " + second);
                // Idle, paused and other states pass the offset in milliseconds to start.
                player.start(second * 1000);
                break;
        }

        // Throws IllegalStateException when no view has been bound.
        keepScreenOn(true);
    }

    @Override
    public void pause() {
        BJLog.d("pause");
        player.pause();
        saveBreakPoint();
        keepScreenOn(false);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void stop() {
        BJLog.d("stop");
        player.stop();
        keepScreenOn(false);
    }

    @Override
    public void seek(int second) {
        // Before preparation the seek is only stored in startPosition, which the next play() uses;
        // otherwise statistics is marked before seekTo.
        if (getPlayerStatus() == PlayerStatus.STATE_IDLE || getPlayerStatus() == PlayerStatus.STATE_INITIALIZED) {
            startPosition = second;
            return;
        }
        statistics.markSeekPending();
        player.seekTo(second * 1000);
    }

    @Override
    public void setPlayRate(float rate) {
        BJLog.d("setPlayRate : " + rate);
        // Rates outside 0.5 to 2.0 are ignored silently. The counter interval becomes 1000/rate,
        // truncated: 2.0 gives 500, 0.5 gives 2000, 1.5 gives 666.
        if (rate < 0.5f || rate > 2.f) {
            return;
        }
        this.player.setSpeed(rate);
        this.playRate = rate;
        this.playbackCounter.setInterval((int) (1000.0f / rate));
    }

    @Override
    public boolean changeDefinition(VideoDefinition definition) {
        BJLog.d("changeDefinition : " + definition);
        if (definition == dataSourceHelper.getSelectedDefinition()) {
            return false;
        }
        if (!dataSourceHelper.hasDefinition(definition) && dataSourceHelper.isOnlineVideo()) {
            return false;
        }
        dataSourceHelper.changeSelectedDefinition(definition);
        statistics.setDefinition(definition.getType(),
                dataSourceHelper.getPlayItem() == null ? 0L : dataSourceHelper.getPlayItem().size);

        // Captured before resetPlayer so the restart keeps the same spot.
        startPosition = getCurrentPosition();
        resetPlayer();
        player.setDataSource(dataSourceHelper);
        play();
        return true;
    }

    @Override
    public void setPreferredDefinitions(Iterable<VideoDefinition> preferredDefinions) {
        dataSourceHelper.setPreferredDefinitions(preferredDefinions);
    }

    @Override
    public PlayerStatus getPlayerStatus() {
        return player.getPlayerState();
    }

    @Nullable
    @Override
    public BJYVideoInfo getVideoInfo() {
        return dataSourceHelper.getRuntimeVideoInfo();
    }

    @Override
    public boolean isPlayLocalVideo() {
        return !dataSourceHelper.isOnlineVideo();
    }

    @Override
    public MediaPlayerDebugInfo getMediaPlayerDebugInfo() {
        return new MediaPlayerDebugInfo(player.getMediaPlayer());
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public void supportBackgroundAudio(boolean enableBackgroundAudio) {
        this.backgroundAudioEnabled = enableBackgroundAudio;
    }

    @Override
    public void supportLooping(boolean isLooping) {
        BJLog.d("set support looping : " + isLooping);
        // The field is kept even when the player already matches, because the pendingSettings path
        // applies it again after a reset.
        if (isLooping != player.isLooping()) {
            player.setLooping(isLooping);
        }
        looping = isLooping;
    }

    @Override
    public void supportAdvertisement(boolean support) {
    }

    @Override
    public void enableBreakPointMemory(Context context) {
        BJLog.d("enable break point memory");
        // Only the first context is used; later calls are ignored.
        if (breakPointMemory == null) {
            breakPointMemory = new BreakPointMemory(context);
        }
    }

    /**
     * Builds a new PlayerError for each listener; with no listeners the error goes nowhere.
     */
    private void notifyError(int code, String msg) {
        for (OnPlayerErrorListener listener : playerErrorListeners) {
            listener.onError(new PlayerError(code, msg));
        }
    }

    @Override
    public void setOnTokenInvalidListener(OnTokenInvalidListener listener) {
        // A single listener; a later call replaces it.
        tokenInvalidListener = listener;
    }

    @Override
    public void addOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        statusChangeListeners.add(listener);
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        playingTimeListeners.add(listener);
    }

    @Override
    public void addOnBufferUpdateListener(OnBufferedUpdateListener listener) {
        bufferedUpdateListeners.add(listener);
    }

    @Override
    public void addOnBufferingListener(OnBufferingListener listener) {
        bufferingListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListeners.add(listener);
    }

    @Override
    public void addOnPlayerErrorListener(OnPlayerErrorListener listener) {
        playerErrorListeners.add(listener);
    }

    @Override
    public int getCurrentPosition() {
        // Integer division truncates, so 59999 ms reports 59; 0 after release.
        return player != null ? player.getCurrentPosition() / 1000 : 0;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() / 1000 : 0;
    }

    @Override
    public int getBufferPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public float getPlayRate() {
        return playRate;
    }

    /**
     * Clears any pending seek and, if a player exists, resets it and flags looping and speed to be
     * applied again.
     */
    private void resetPlayer() {
        pendingSeekPosition = -1;
        if (player == null) {
            return;
        }
        player.reset();
        pendingSettings = true;
    }

    private void applyPlaybackSettings() {
        player.setLooping(looping);
        player.setSpeed(playRate);
    }

    /**
     * On each tick, reports position and buffer in seconds and percent, gates reports during a
     * seek and samples the break point.
     */
    private OnCounterListener counterListener = new OnCounterListener() {
        @Override
        public void onCounterUpdated() {
            int position = getCurrentPosition();
            int duration = getDuration();
            int bufferedPercentage = getBufferPercentage();
            // Skips ticks before the duration is known.
            if (duration <= 0 || position < 0) {
                return;
            }

            lastPosition = position;

            // With no seek pending (-1) every tick reports. With a seek to 40, a tick at 12 is
            // dropped, 40 reports but keeps the gate, and 41 or the end reports and clears it.
            if (position >= pendingSeekPosition) {
                if (position > pendingSeekPosition || position == duration) {
                    pendingSeekPosition = -1;
                }
                for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
                    listener.onPlayingTimeChange(position, duration);
                }
            }

            for (OnBufferedUpdateListener bufferedUpdateListener : bufferedUpdateListeners) {
                bufferedUpdateListener.onBufferedPercentageChange(bufferedPercentage);
            }

            // save break point
            if (breakPointMemory != null &&
                    getVideoInfo() != null && getVideoInfo().getVideoId() > 0 &&
                    getPlayerStatus() == PlayerStatus.STATE_STARTED) {
                breakPointMemory.saveProgressSampled(getVideoInfo().getVideoId(), position, duration);
            }
        }
    };

    /**
     * Statistics sees each status before the app's listeners; after a reset, the first STARTED
     * status applies looping and speed again.
     */
    private OnPlayerStatusChangeListener statusListener = new OnPlayerStatusChangeListener() {
        @Override
        public void onStatusChange(PlayerStatus status) {
            statistics.onStatusChange(status);
            if (pendingSettings && status == PlayerStatus.STATE_STARTED) {
                pendingSettings = false;
                applyPlaybackSettings();
            }
            for (OnPlayerStatusChangeListener listener : statusChangeListeners) {
                listener.onStatusChange(status);
            }
        }
    };

    /**
     * Logs, feeds counter and statistics, then tries to recover from HTTP 403 and IO errors before
     * telling error listeners.
     */
    private OnErrorEventListener errorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int event, Bundle bundle) {
            BJLog.e("BJYVideoPlayerImpl", "onError : code = " + event + ", Message = " + (bundle == null ? "no message" : bundle.toString()));
            BJLog.d("error event : code = " + event + ", Message = " + (bundle == null ? "no message" : bundle.toString()));

            playbackCounter.onEvent(event, bundle);
            statistics.onPlayerEvent(event, bundle);

            switch (event) {
                case IPlayer.ERROR_HTTP:
                    // int_arg1 carries the HTTP status code; any other code, or a missing bundle,
                    // goes unhandled here.
                    int firstArg = bundle == null ? 0 : bundle.getInt("int_arg1", 0);
                    // 403: reload the video item and resume playing
                    if (firstArg == 403) {
                        // A 403 fetches the video info again with the stored token and key,
                        // resuming from the current second.
                        long videoId = dataSourceHelper.getRuntimeVideoInfo().getVideoId();
                        PlayerStatus status = getPlayerStatus();
                        startPosition = getCurrentPosition();
                        resetPlayer();
                        loadOnlineVideo(videoId, sessionToken, sessionKey);
                        // Calls play right away only if the player had been started; the
                        // successful fetch also plays when autoPlay is on.
                        if (status == PlayerStatus.STATE_STARTED) {
                            play();
                        }
                    }
                    break;
                case IPlayer.ERROR_IO:
                    // When switchCDN finds another CDN, playback restarts there from lastPosition.
                    // Once none remain, the bundle's string_data, or "no message", goes to the
                    // error listeners.
                    if (dataSourceHelper.switchCDN()) {
                        startPosition = lastPosition;
                        resetPlayer();
                        statistics.setSource(dataSourceHelper.getVideoUri(), dataSourceHelper.getVideoCDN());
                        loadDataSourceAndPlay();
                    } else {
                        String errorMsg = bundle == null || TextUtils.isEmpty(bundle.getString("string_data")) ? "no message" : bundle.getString("string_data");
                        notifyError(event, errorMsg);
                    }
                    break;
                default:
                    notifyError(event, bundle == null ? "no message" : bundle.toString());
                    break;
            }
            // Cleared after every handler has read what it needs from it.
            if (bundle != null) {
                bundle.clear();
            }
        }
    };

    private OnPlayerEventListener playerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int event, Bundle bundle) {
            playbackCounter.onEvent(event, bundle);
            statistics.onPlayerEvent(event, bundle);
            switch (event) {
                // On prepare the view binds its render and shows the helper's watermark.
                case IPlayer.EVENT_PREPARED:
                    if (playerView != null) {
                        playerView.bindRender();
                        playerView.showWaterMark(dataSourceHelper.getWatermark());
                    }
                    break;
                case IPlayer.EVENT_VIDEO_SIZE_CHANGE:
                    if (bundle != null) {
                        // The four int args are passed to the view as width, height, rotation and
                        // pixel width-height ratio.
                        int width = bundle.getInt("int_arg1");
                        int height = bundle.getInt("int_arg2");
                        int videoRotate = bundle.getInt("int_arg3");
                        int pixelWidthHeightRatio = bundle.getInt("int_arg4");
                        if (playerView != null) {
                            playerView.onVideoSizeChange(width, height, videoRotate, pixelWidthHeightRatio);
                        }
                    }
                    break;
                case IPlayer.EVENT_COMPLETE:
                    for (OnPlayingTimeChangeListener listener : playingTimeListeners) {
                        // Sends duration as both position and duration, so listeners get a final
                        // update at the very end.
                        listener.onPlayingTimeChange(player.getDuration() / 1000, player.getDuration() / 1000);
                    }
                    pendingSeekPosition = -1;
                    break;
                case IPlayer.EVENT_SEEK_TO:
                    // int_data holds the seek target in milliseconds; it is stored in seconds to
                    // gate counter updates.
                    int playTime = bundle.getInt("int_data");
                    pendingSeekPosition = playTime / 1000;
                    break;
                case IPlayer.EVENT_SEEK_COMPLETE:
                    for (OnSeekCompleteListener seekCompleteListener : seekCompleteListeners) {
                        seekCompleteListener.onSeekComplete();
                    }
                    BJLog.d("seek complete " + getCurrentPosition());
                    // Records the new spot once the seek has landed, if the player is started.
                    saveBreakPoint();
                    pendingSeekPosition = -1;
                    break;

                case IPlayer.EVENT_BUFFERING_START:
                    for (OnBufferingListener bufferingListener : bufferingListeners) {
                        bufferingListener.onBufferingStart();
                    }
                    break;
                case IPlayer.EVENT_BUFFERING_END:
                    for (OnBufferingListener bufferingListener : bufferingListeners) {
                        bufferingListener.onBufferingEnd();
                    }
                    break;
            }
        }
    };

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // Remembers whether it was playing, and pauses only when background audio is off, so audio
        // otherwise keeps going.
        wasPlayingBeforePause = getPlayerStatus() == PlayerStatus.STATE_STARTED;
        if (getPlayerStatus() == PlayerStatus.STATE_STARTED && !backgroundAudioEnabled) {
            pause();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Resumes only what onPause paused: paused now, background audio off, and playing before.
        if (getPlayerStatus() == PlayerStatus.STATE_PAUSED && !backgroundAudioEnabled && wasPlayingBeforePause) {
            play();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        release();
    }

    private void loadOnlineVideo(final long videoId, final String sessionToken, final String sessionKey) {
        BJLog.d("load video item");
        // The fetch runs on the IO scheduler and results arrive on the Android main thread; the
        // previous fetch is disposed first.
        LPRxUtils.dispose(loadDisposable);
        this.loadDisposable = dataLoader.fetchVideoInfo(videoId, sessionToken, sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VideoItem>() {
                    @Override
                    public void accept(VideoItem item) {
                        onVideoItemLoaded(item);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        onLoadVideoFailed(videoId, sessionKey, throwable);
                    }
                });
    }

    /**
     * Builds the online play item from the fetched data, reports its source, definition, CDN and
     * size (0 without a play item) to statistics, then plays.
     */
    private void onVideoItemLoaded(VideoItem item) {
        this.dataSourceHelper.setVideoItem(item);
        this.dataSourceHelper.makeOnlineVideoItem();
        BJLog.d("load video success " + this.dataSourceHelper.getVideoUri());
        statistics.setupVideo(this.dataSourceHelper.getVideoUri(), item, this.dataSourceHelper.getSelectedDefinition(),
                this.dataSourceHelper.getVideoCDN(), dataSourceHelper.getPlayItem() == null ? 0L : dataSourceHelper.getPlayItem().size);
        loadDataSourceAndPlay();
    }

    private void onLoadVideoFailed(long id, String key, Throwable t) {
        BJLog.d("load video item fail : " + t.getMessage());
        LPError e = PBUtils.convertException(t);
        // Codes 5101 to 5103 go to the token listener when one is set, which gets a callback that
        // fetches again with the new token; otherwise they reach error listeners like any other
        // code.
        if (e.getCode() >= 5101 && e.getCode() <= 5103) {
            if (tokenInvalidListener == null) {
                notifyError(e.getCode(), e.getMessage());
                return;
            }
            tokenInvalidListener.onTokenInvalid(dataSourceHelper.getRuntimeVideoInfo().getVideoId(),
                    token -> retryLoadOnlineVideo(id, key, token));
        } else {
            notifyError(e.getCode(), e.getMessage());
        }
    }

    /**
     * loadOnlineVideo takes the token before the key, so the order differs from this method's
     * parameters.
     */
    private void retryLoadOnlineVideo(long id, String key, String token) {
        loadOnlineVideo(id, token, key);
    }

    private void clearListeners() {
        tokenInvalidListener = null;
        playerErrorListeners.clear();
        playingTimeListeners.clear();
        bufferedUpdateListeners.clear();
        bufferingListeners.clear();
        seekCompleteListeners.clear();
        statusChangeListeners.clear();
    }

    @Override
    public void release() {
        // Callbacks are unhooked first so none reaches the fields nulled below; the instance is
        // single-use after this.
        unregisterListeners();
        clearListeners();
        if (dataLoader != null) {
            dataLoader.cancel();
            dataLoader = null;
        }
        if (statistics != null) {
            statistics.release();
            statistics = null;
        }
        if (breakPointMemory != null) {
            breakPointMemory.release();
            breakPointMemory = null;
        }
        if (dataSourceHelper != null) {
            dataSourceHelper.release();
            dataSourceHelper = null;
        }
        if (player != null) {
            player.stop();
            player.destroy();
            player = null;
        }
        // Disposes any fetch still running so onVideoItemLoaded cannot run after release.
        LPRxUtils.dispose(loadDisposable);
        playerView = null;
    }

    @Override
    public void addReportListener(OnPlayerReportListener listener) {
        statistics.setReportListener(listener);
    }

    @Override
    public void rePlay() {
        // Online videos are set up again from scratch with the stored token and key; then play
        // starts at startPosition or the break point.
        if (!isPlayLocalVideo()) {
            setupOnlineVideoWithId(dataSourceHelper.getRuntimeVideoInfo().getVideoId(), sessionToken, sessionKey);
        }
        play();
    }

    private void saveBreakPoint() {
        // Forced save, unlike the counter's sampled one, and only with memory on, a positive id
        // and the player started.
        if (breakPointMemory != null &&
                getVideoInfo() != null && getVideoInfo().getVideoId() > 0 &&
                getPlayerStatus() == PlayerStatus.STATE_STARTED) {
            breakPointMemory.saveProgressForced(getVideoInfo().getVideoId(), getCurrentPosition(), getDuration());
        }
    }

    /**
     * 让 Activity 保持常亮
     */
    private void keepScreenOn(boolean keepScreenOn) {
        // Throws rather than skipping, so play, pause and stop need bindPlayerView first.
        if (playerView == null) {
            throw new IllegalStateException("playerView is null, call bindPlayerView first!");
        }
        // A view whose context is not an Activity leaves the window flag unchanged.
        if (playerView.getContext() instanceof Activity) {
            Activity activity = (Activity) playerView.getContext();
            if (keepScreenOn) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
