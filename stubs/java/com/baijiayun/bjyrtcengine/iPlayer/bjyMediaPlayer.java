// Stand-in for the engine's native media player (RTMP/HTTP stream puller and decoder, a device this machine can't run):
// no media is pulled or drawn; the player's states and its observer's callbacks run.
package com.baijiayun.bjyrtcengine.iPlayer;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class bjyMediaPlayer {

    public enum PLAYER_STATE { IDLE, CREATING, PREPARED, ERROR, DISPOSED }

    public static class AVParameters {
        public String uid;
        public String url;
        public SurfaceRenderView view;
        public int sessType;
        public boolean enableAudio;
        public boolean enableVideo;
        public boolean isAutoClose;

        public AVParameters(String uid, String url, SurfaceRenderView view, int sessType, boolean enableAudio, boolean enableVideo, boolean isAutoClose) {
            this.uid = uid;
            this.url = url;
            this.view = view;
            this.sessType = sessType;
            this.enableAudio = enableAudio;
            this.enableVideo = enableVideo;
            this.isAutoClose = isAutoClose;
        }
    }

    private final AVParameters params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile PLAYER_STATE state = PLAYER_STATE.IDLE;
    private bjyMediaPlayerObserver observer;
    private IRenderView renderView;
    private boolean mediaCodec;
    private int displayMode;

    public bjyMediaPlayer(AVParameters params) {
        this.params = params;
    }

    public void enableMediaCodec(boolean enable) {
        mediaCodec = enable;
    }

    public void setRenderView(IRenderView view) {
        renderView = view;
    }

    public void setMixedStreamDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setObserver(bjyMediaPlayerObserver observer) {
        this.observer = observer;
    }

    /** Opens the stream: the observer hears onPrepared for a stream URL, onError for anything else. */
    public boolean init(Context context) {
        if (context == null || params == null || params.url == null) {
            return false;
        }
        state = PLAYER_STATE.CREATING;
        String scheme = Uri.parse(params.url).getScheme();
        final boolean playable = scheme != null && scheme.matches("rtmp|rtmps|http|https|rtsp|file");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state != PLAYER_STATE.CREATING) {
                    return;
                }
                state = playable ? PLAYER_STATE.PREPARED : PLAYER_STATE.ERROR;
                if (observer == null) {
                    return;
                }
                if (playable) {
                    observer.onPrepared();
                } else {
                    observer.onError(-1, 0);
                }
            }
        });
        return true;
    }

    public PLAYER_STATE getState() {
        return state;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void dispose() {
        state = PLAYER_STATE.DISPOSED;
        handler.removeCallbacksAndMessages(null);
        observer = null;
        renderView = null;
    }
}
