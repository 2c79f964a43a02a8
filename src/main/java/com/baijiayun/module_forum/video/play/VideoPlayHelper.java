/*
 * Wraps one MediaPlayer that draws onto a TextureView's Surface. playVideo loads a source and
 * stops at LOADED. Taps, pauseVideo, resumeVideo and resetVideo move between LOADED, PLAYING and
 * PAUSE. Every state change passes through setStatus, which tells the listener. The surface and
 * the player can arrive in either order, and each one attaches to the other when it appears.
 */
package com.baijiayun.module_forum.video.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * 动态视频的播放：系统 MediaPlayer 画在 TextureView 上，点一下画面在播放与暂停之间切换，
 * 状态变化交给 IPlayerChangeListener。
 */
public class VideoPlayHelper implements TextureView.SurfaceTextureListener {

    private final TextureView mTextureView;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private String mPath;
    /**
     * The last state passed to setStatus. The public controls check it before acting on the
     * player.
     */
    private STATUS mStatus = STATUS.NONE;
    private IPlayerChangeListener mListener;

    public VideoPlayHelper(Context context, TextureView textureView) {
        mTextureView = textureView;
        mTextureView.setSurfaceTextureListener(this);
        // When the texture is already available, onSurfaceTextureAvailable will not fire for it,
        // so the Surface is built here instead.
        if (mTextureView.isAvailable()) {
            mSurface = new Surface(mTextureView.getSurfaceTexture());
        }
        // Taps pause while playing. Otherwise they try to resume, which does nothing unless the
        // state is LOADED or PAUSE.
        mTextureView.setOnClickListener(v -> {
            if (mStatus == STATUS.PLAYING) {
                pauseVideo();
            } else {
                resumeVideo();
            }
        });
    }

    public void setPlayerChangeListener(IPlayerChangeListener listener) {
        mListener = listener;
        // Sends the current state to the new listener at once, so it starts in sync.
        setStatus(mStatus);
    }

    /** 加载一个视频（本地路径或网址），准备好后停在 LOADED，等点一下再播。 */
    public void playVideo(String path) {
        // A null or empty path leaves the current player untouched.
        if (path == null || path.isEmpty()) return;
        // Frees any previous player and reports NONE before the new source loads.
        release();
        mPath = path;
        mPlayer = new MediaPlayer();
        // When there is no surface yet, onSurfaceTextureAvailable attaches it later.
        if (mSurface != null) mPlayer.setSurface(mSurface);
        // Preparing stops at LOADED. Playback waits for a tap or a resumeVideo call.
        mPlayer.setOnPreparedListener(mp -> setStatus(STATUS.LOADED));
        // After the video finishes, the state goes back to LOADED so it can be started again.
        mPlayer.setOnCompletionListener(mp -> setStatus(STATUS.LOADED));
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            setStatus(STATUS.NONE);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            setStatus(STATUS.NONE);
        }
    }

    public void pauseVideo() {
        if (mPlayer != null && mStatus == STATUS.PLAYING) {
            mPlayer.pause();
            setStatus(STATUS.PAUSE);
        }
    }

    public void resumeVideo() {
        // start is only called from a prepared or paused state. In NONE the player may not be
        // prepared yet.
        if (mPlayer != null && (mStatus == STATUS.LOADED || mStatus == STATUS.PAUSE)) {
            mPlayer.start();
            setStatus(STATUS.PLAYING);
        }
    }

    /** 回到开头，停在 LOADED。 */
    public void resetVideo() {
        // NONE means nothing is prepared, so seeking would not be valid.
        if (mPlayer != null && mStatus != STATUS.NONE) {
            // Pauses before seeking so the video stays still at the start instead of playing on.
            if (mStatus == STATUS.PLAYING) mPlayer.pause();
            mPlayer.seekTo(0);
            setStatus(STATUS.LOADED);
        }
    }

    /**
     * release must come first so the player stops using the Surface before the Surface is freed.
     */
    public void destroyVideo() {
        release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    public STATUS getStatus() {
        return mStatus;
    }

    /**
     * Always reports NONE, even when no player existed.
     */
    private void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        setStatus(STATUS.NONE);
    }

    private void setStatus(STATUS status) {
        mStatus = status;
        if (mListener != null) mListener.onChange(status);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        // Attaches the new surface to a player that was created before the texture existed.
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Detaches the player before the Surface is released, so it does not draw into a freed
        // surface.
        if (mPlayer != null) mPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
