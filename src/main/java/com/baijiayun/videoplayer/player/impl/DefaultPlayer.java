/*
 * Drives an Android MediaPlayer while keeping its own PlayerStatus. That status changes only
 * through updateStatus, so the status listener hears each real change once. setDataSource resets
 * when needed, sets the URI and prepares asynchronously. A start requested before preparation is
 * stored in pendingStart and replayed from the prepared callback. MediaPlayer callbacks become
 * IPlayer event codes with Bundle arguments for the event listener, while errors go separately to
 * the error listener. Looping and speed are remembered so that start can apply them again.
 */
package com.baijiayun.videoplayer.player.impl;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.baijiayun.videoplayer.event.OnErrorEventListener;
import com.baijiayun.videoplayer.event.OnPlayerEventListener;
import com.baijiayun.videoplayer.listeners.OnPlayerStatusChangeListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.util.VideoDataSourceHelper;

/**
 * 默认播放器，解码交给系统的 MediaPlayer
 */
public class DefaultPlayer implements IPlayer {
    /**
     * Null only after destroy; isInPlaybackState, setDisplay, setLooping and reset check for that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * destroy is the one place that assigns this field directly, without notifying the status
     * listener.
     */
    private PlayerStatus status = PlayerStatus.STATE_IDLE;
    private OnPlayerStatusChangeListener statusListener;
    private OnPlayerEventListener eventListener;
    private OnErrorEventListener errorListener;
    /**
     * Offset in ms of a deferred start, or -1 for none. E.g. start(5000) while INITIALIZED stores
     * 5000, and the prepared callback then seeks there and plays.
     */
    private int pendingStart = -1;
    private int bufferedPercentage;
    private boolean looping;
    private float speed = 1.0f;

    public DefaultPlayer() {
        createMediaPlayer();
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        // Status changes before EVENT_PREPARED goes out, so a listener that calls start during
        // that event takes the prepared branch.
        mediaPlayer.setOnPreparedListener(mp -> {
            updateStatus(PlayerStatus.STATE_PREPARED);
            sendEvent(EVENT_PREPARED, null);
            if (pendingStart >= 0) {
                int offset = pendingStart;
                // Cleared before start so the offset is used only once; starting from PREPARED
                // does not touch pendingStart itself.
                pendingStart = -1;
                start(offset);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", width);
            bundle.putInt("int_arg2", height);
            sendEvent(EVENT_VIDEO_SIZE_CHANGE, bundle);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // A completion callback that arrives after an error must not replace STATE_ERROR or
            // emit EVENT_COMPLETE.
            if (status == PlayerStatus.STATE_ERROR) {
                return;
            }
            updateStatus(PlayerStatus.STATE_PLAYBACK_COMPLETED);
            sendEvent(EVENT_COMPLETE, null);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> sendEvent(EVENT_SEEK_COMPLETE, null));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferedPercentage = percent);
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                sendEvent(EVENT_BUFFERING_START, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                sendEvent(EVENT_BUFFERING_END, null);
            }
            return false;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            updateStatus(PlayerStatus.STATE_ERROR);
            Bundle bundle = new Bundle();
            bundle.putInt("int_arg1", extra);
            bundle.putString("string_data", "media error " + what + "," + extra);
            // Only the extra value picks the code: IO or timed-out extras become ERROR_IO and
            // everything else becomes ERROR_UNKNOWN, whatever the value of what.
            int code = extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT ? ERROR_IO : ERROR_UNKNOWN;
            if (errorListener != null) {
                errorListener.onErrorEvent(code, bundle);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
    }

    @Override
    public void setDataSource(VideoDataSourceHelper dataSource) {
        String uri = dataSource == null ? null : dataSource.getVideoUri();
        // A null helper or an empty URI is ignored with no status change and no event.
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            // MediaPlayer accepts setDataSource only in its idle state, so any earlier source is
            // reset away first.
            if (status != PlayerStatus.STATE_IDLE) {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(uri);
            updateStatus(PlayerStatus.STATE_INITIALIZED);
            Bundle bundle = new Bundle();
            bundle.putString("string_data", uri);
            sendEvent(EVENT_DATA_SOURCE_SET, bundle);
            // Preparation finishes later in the prepared callback, which also runs any pending
            // start.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            BJLog.e("DefaultPlayer", "setDataSource " + e);
            updateStatus(PlayerStatus.STATE_ERROR);
            Bundle bundle = new Bundle();
            bundle.putString("string_data", String.valueOf(e.getMessage()));
            if (errorListener != null) {
                errorListener.onErrorEvent(ERROR_IO, bundle);
            }
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void start(int msc) {
        switch (status) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                // A paused player resumes where it stopped and ignores msc. A prepared or
                // completed player seeks to msc when msc is positive.
                boolean resume = status == PlayerStatus.STATE_PAUSED;
                if (msc > 0 && !resume) {
                    mediaPlayer.seekTo(msc);
                }
                mediaPlayer.setLooping(looping);
                mediaPlayer.start();
                // A speed set earlier is applied again after starting. PlaybackParams needs API
                // 23, so older devices play at normal speed.
                if (speed != 1.0f && Build.VERSION.SDK_INT >= 23) {
                    try {
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(speed));
                    } catch (Exception e) {
                        BJLog.w("DefaultPlayer", "setSpeed " + e);
                    }
                }
                updateStatus(PlayerStatus.STATE_STARTED);
                Bundle bundle = new Bundle();
                bundle.putInt("int_arg2", mediaPlayer.getCurrentPosition());
                sendEvent(resume ? EVENT_RESUME : EVENT_START, bundle);
                break;
            // Already playing: no seek, no status change and no event.
            case STATE_STARTED:
                break;
            // Idle, initialized, stopped and error states defer the request until the prepared
            // callback next fires. A negative msc is stored as 0, so start(-1) still triggers
            // playback then.
            default:
                // 尚未准备好，准备好后再开始
                pendingStart = Math.max(msc, 0);
                break;
        }
    }

    @Override
    public void pause() {
        // Cancelling the pending start means that start followed by pause before preparation
        // leaves the player prepared but not playing.
        pendingStart = -1;
        if (status != PlayerStatus.STATE_STARTED) {
            return;
        }
        mediaPlayer.pause();
        updateStatus(PlayerStatus.STATE_PAUSED);
        Bundle bundle = new Bundle();
        bundle.putInt("int_arg1", mediaPlayer.getCurrentPosition());
        sendEvent(EVENT_PAUSE, bundle);
    }

    @Override
    public void stop() {
        pendingStart = -1;
        // Outside these states, stop only drops a pending start and emits nothing.
        if (status == PlayerStatus.STATE_STARTED || status == PlayerStatus.STATE_PAUSED
                || status == PlayerStatus.STATE_PREPARED || status == PlayerStatus.STATE_PLAYBACK_COMPLETED) {
            mediaPlayer.stop();
            updateStatus(PlayerStatus.STATE_STOPPED);
            sendEvent(EVENT_STOP, null);
        }
    }

    @Override
    public void reset() {
        pendingStart = -1;
        bufferedPercentage = 0;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            updateStatus(PlayerStatus.STATE_IDLE);
        }
    }

    @Override
    public void destroy() {
        if (mediaPlayer != null) {
            // After release, isInPlaybackState is false, so position and duration read 0.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        status = PlayerStatus.STATE_IDLE;
    }

    @Override
    public void seekTo(int msc) {
        // Ignored before preparation and after stop. EVENT_SEEK_TO goes out first, and
        // EVENT_SEEK_COMPLETE comes later from the MediaPlayer callback.
        if (!isInPlaybackState()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("int_data", msc);
        sendEvent(EVENT_SEEK_TO, bundle);
        mediaPlayer.seekTo(msc);
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerStatus.STATE_STARTED;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // The stored value is used by later starts even when it cannot be applied now.
        this.speed = speed;
        if (isInPlaybackState() && Build.VERSION.SDK_INT >= 23) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (Exception e) {
                BJLog.w("DefaultPlayer", "setSpeed " + e);
            }
        }
        // EVENT_SPEED_CHANGE is sent even when the speed was only stored, with the value under
        // float_data.
        Bundle bundle = new Bundle();
        bundle.putFloat("float_data", speed);
        sendEvent(EVENT_SPEED_CHANGE, bundle);
    }

    @Override
    public int getCurrentPosition() {
        // Outside the prepared, started, paused and completed states, both position and duration
        // return 0 without querying MediaPlayer.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    @Override
    public PlayerStatus getPlayerState() {
        return status;
    }

    @Override
    public Object getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void setOnPlayerStatusChangeListener(OnPlayerStatusChangeListener listener) {
        this.statusListener = listener;
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.errorListener = listener;
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && (status == PlayerStatus.STATE_PREPARED || status == PlayerStatus.STATE_STARTED
                || status == PlayerStatus.STATE_PAUSED || status == PlayerStatus.STATE_PLAYBACK_COMPLETED);
    }

    private void updateStatus(PlayerStatus newStatus) {
        // The same status twice is dropped, e.g. a second STATE_ERROR from another failure does
        // not notify again.
        if (status == newStatus) {
            return;
        }
        status = newStatus;
        if (statusListener != null) {
            statusListener.onStatusChange(newStatus);
        }
    }

    private void sendEvent(int event, Bundle bundle) {
        if (eventListener != null) {
            eventListener.onPlayerEvent(event, bundle);
        }
    }
}
