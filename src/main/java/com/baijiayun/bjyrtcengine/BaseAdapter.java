/*
 * Base class for the RTC engine adapters: subclasses supply room, publish, subscribe and device
 * control through the abstract methods, while this class holds shared state and runs direct stream
 * pulling through bjyMediaPlayer. Each pulled stream is keyed by uid in two maps, mediaPlayerList
 * for the live player and mAVParams for the arguments that created it, so a stream can be torn
 * down and rebuilt with the same url, flags and view. playAV fills both maps, and playAVClose and
 * release empty them. stopOrRestartAvStream uses the saved parameters to close players and later
 * replay the ones it closed, which is also how a player error is retried.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.iPlayer.IRenderView;
import com.baijiayun.bjyrtcengine.iPlayer.SurfaceRenderView;
import com.baijiayun.bjyrtcengine.iPlayer.bjyMediaPlayer;
import com.baijiayun.bjyrtcengine.iPlayer.bjyMediaPlayerObserver;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseAdapter {
    private static final String TAG = "bjyrtc-BaseAdapter";
    /**
     * 多流模式下的视频清晰度级别
     */
    public static int mVideoLevel;

    /**
     * 当前用户ID
     */
    protected String mLocalUserId = "";

    /**
     * Token 鉴权用
     */
    protected String mToken = "";

    /**
     * 当前用户编号
     */
    protected String mUserNumber = "";

    /**
     * 前后置摄像头控制
     */
    protected boolean bFrontCamera = true;

    /**
     * 是否接入音频，true：接收其他用户音频，false：不接收其他用户音频
     */
    protected boolean isAudioAttached = false;

    /**
     *是否接入视频，true：接收其他用户视频，false：不接收其他用户视频
     */
    protected boolean isVideoAttached = false;

    /**
     * Changed only through setPublished and read through isPublished.
     */
    protected boolean mSelfPublished = false;

    /**
     * Handed to each new bjyMediaPlayer in playAV, so a change applies to players created
     * afterwards, not to ones already running.
     */
    protected int mDisplayMode = 0; //0 fit, 1 fill

    public boolean isFrontCamera() {
        return bFrontCamera;
    }

    public boolean isPublished() {
        return mSelfPublished;
    }

    public boolean isAudioAttached() {
        return isAudioAttached;
    }

    /**
     * 控制分多个流模式下分辨率切换
     */
    public void setVideoLevel(int videoLevel) {
        mVideoLevel = videoLevel;
    }

    /**
     * 直播流画面填充模式
     *
     * @param displayMode 0居中显示 1填充模式
     */
    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    /**
     * 主流视频分辨率
     */
    protected BJYRtcEngine.BJYVideoResolution videoResolution = new BJYRtcEngine.BJYVideoResolution(0, 0);
    /**
     * 引擎事件回调
     */
    protected BJYRtcEventObserver mRtcEventObserver = null;

    /**
     * bjyMediaPlayer，用来拉取服务器的音视频并回调
     */
    private ConcurrentHashMap<String, bjyMediaPlayer> mediaPlayerList = new ConcurrentHashMap<>();
    /**
     * Parameters each live or auto-closed player was created with, keyed by the same uid as
     * mediaPlayerList. An entry outlives its player after an automatic stop so the restart path
     * can rebuild it. Unlike mediaPlayerList, this is a plain HashMap.
     */
    private HashMap<String, bjyMediaPlayer.AVParameters> mAVParams = new HashMap<>();
    protected Context mContext;

    protected BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 按级别设置视频分辨率
     */
    public abstract void changeVideoResolutionByLevel(int level);

    /**
     * 切换摄像头
     */
    public abstract int switchCamera();

    /**
     * 初始化引擎
     */
    public abstract boolean initEngine(Map<String, Object> roomInfo);

    /**
     * 获取当前SDK版本号
     */
    public abstract String getSdkVersion();

    public void enableLogReport(boolean enable) {

    }

    /**
     * 设置喇叭和耳机切换
     */
    public abstract int enableSpeakerphone(boolean enabled);

    public abstract void phoneStateChanged(boolean callIn);

    public abstract int muteLocalMic(boolean mute);

    public abstract int muteLocalCamera(boolean mute);

    public abstract BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean useSurfaceView);

    public abstract void startPreview(BJYRtcEngine.BJYVideoCanvas canvas);

    public abstract void stopPreview();

    public abstract void muteAllRemoteAudio(boolean mute);

    public abstract void muteAllRemoteVideo(boolean mute);

    public abstract boolean isVideoAttached();

    /**
     * 加入房间
     */
    public abstract int joinRoom(Map<String, Object> userInfo);

    public abstract String getMediaServers();

    public abstract boolean switchMediaServer(String info);

    public abstract void setRtcEngineObserver(BJYRtcEventObserver observer);

    public abstract void subscribe(String userId, boolean audio, boolean video, int sessionType);

    public abstract void unsubscribe(String userId, int sessionType);

    public abstract void publish(boolean publishAudio, boolean publishVideo);

    public abstract void unpublish();

    public abstract void play(String userId, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract void muteRemoteAudio(String userId, boolean mute, int sessionType);

    public abstract void muteRemoteVideo(String userId, boolean mute, int sessionType);

    @Deprecated
    public abstract void unmuteRemoteVideo(String userId, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType);

    public abstract void saveScreenshot(String imgPath, int streamType) throws IOException;

    public abstract void dispose();

    public BJYRtcEngine.BJYVideoResolution getVideoResolution() {
        return videoResolution;
    }

    public abstract boolean getRemoteStreamStatus(String uId, int streamType);

    public void setPublished(boolean isPublished) {
        mSelfPublished = isPublished;
    }

    public abstract boolean isH264VideoCodecSupported();

    public abstract int enableMultiStreamMode(boolean enable);

    /**
     * With stop true, disposes the player of each matching uid and flags its saved parameters
     * isAutoClose. With stop false, replays only the entries that carry that flag. A null or empty
     * uid selects every entry. The error retry in playAV calls the stop pass and then the restart
     * pass for one uid.
     */
    protected void stopOrRestartAvStream(boolean stop, String uid) {
        LogUtil.i(TAG, "stopOrRestartAvStream, stop:" + stop + ", uid:" + uid + ", av params size:" + mAVParams.size());
        for (String key : mAVParams.keySet()) {
            // Skips keys that differ from uid, ignoring case; for example, uid "abc" still selects
            // key "ABC".
            if (uid != null && !uid.isEmpty() && key.compareToIgnoreCase(uid) != 0) {
                continue;
            }

            if (stop) {
                bjyMediaPlayer player = mediaPlayerList.get(key);
                if (player != null) {
                    Log.w(TAG, "Dispose bjy media player[uid=" + key + "] automatically");
                    player.dispose();
                    // The params entry is kept on purpose; without it the restart pass would have
                    // nothing to replay.
                    mediaPlayerList.remove(key);

                    mAVParams.get(key).isAutoClose = true;
                }
            } else {
                // Entries closed by playAVClose are gone from this map, and entries never
                // auto-stopped have isAutoClose false, so neither is replayed.
                if (mAVParams.get(key).isAutoClose) {
                    Log.w(TAG, "Replay bjy media player[uid=" + key + "] automatically");
                    // Cleared before replay, so if the view turns out to be null below, this entry
                    // is not retried by later restart passes.
                    mAVParams.get(key).isAutoClose = false;

                    SurfaceRenderView view = mAVParams.get(key).view;
                    if (view != null) {
                        Log.i(TAG, "remove old surface view from parent");
                        // The old view is removed from its parent and a new SurfaceRenderView is
                        // appended to that parent and stored in the params before playAV reads
                        // them. When the old view has no parent, it is reused as it is.
                        ViewGroup parent = (ViewGroup) view.getParent();
                        if (parent != null) {
                            parent.removeView(view);
                            Log.i(TAG, "create a new surface view");
                            SurfaceRenderView newView = new SurfaceRenderView(mContext);
                            mAVParams.get(key).view = newView;
                            parent.addView(newView);
                        }

                        // The stop pass removed this uid from mediaPlayerList, so playAV creates a
                        // new player. Its mAVParams.put only replaces the value for a key that
                        // already exists, so the key set being iterated keeps its size.
                        playAV(mAVParams.get(key));
                    } else {
                        Log.e(TAG, "Surface view disappeared, cannot play automatically");
                    }
                }
            }
        }
    }

    /**
     * Replays a saved parameter set, passing the stored view as the canvas.
     */
    private void playAV(bjyMediaPlayer.AVParameters params) {
        playAV(params.uid, params.url, params.enableAudio, params.enableVideo, params.view, params.sessType);
    }

    /**
     * Starts pulling url for uid into canvas and records the player and its parameters under uid.
     * Reports INVALID_PARAMS to the observer when url is null or empty, or when audio and video
     * are both off. canvas is cast to SurfaceRenderView, so it must be one or null.
     */
    public void playAV(final String uid, final String url, boolean enableAudio, boolean enableVideo, final IRenderView canvas, int sessionType) {
        LogUtil.i(TAG, "playAV, uid=" + uid + ", url=" + url + ", a=" + enableAudio + ", v=" + enableVideo + ", sessionType=" + sessionType + ", canvas=" + canvas);

        if (url == null || url.isEmpty() || (!enableAudio && !enableVideo)) {
            if (mRtcEventObserver != null) {
                mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            }
            return;
        }

        // A player still in CREATING keeps running and only receives the new canvas; the new url
        // and flags are dropped. A player in any other state is disposed and forgotten so it can
        // be replaced.
        if (mediaPlayerList.containsKey(uid)) {
            bjyMediaPlayer videoPlayer = mediaPlayerList.get(uid);
            Log.w(TAG, "Exist player, current state=" + videoPlayer.getState());
            if (videoPlayer.getState() == bjyMediaPlayer.PLAYER_STATE.CREATING) {
                Log.w(TAG, "Previous player[uid=" + uid + "] is creating, discard this playAV action");
                videoPlayer.setRenderView(canvas);
                return;
            } else {
                videoPlayer.dispose();
                mediaPlayerList.remove(uid);
                mAVParams.remove(uid);
            }
        }

        Log.i(TAG, "Create a new bjy media player");
        bjyMediaPlayer.AVParameters params = new bjyMediaPlayer.AVParameters(uid, url, (SurfaceRenderView) canvas, sessionType, enableAudio, enableVideo, false);
        final bjyMediaPlayer player = new bjyMediaPlayer(params);
        // The player is fully configured before init. If init fails, nothing is stored in either
        // map.
        player.enableMediaCodec(false);
        player.setRenderView(canvas);
        player.setMixedStreamDisplayMode(mDisplayMode);
        if (!player.init(mContext)) {
            Log.e(TAG, "Failed to init bjy media player");
            return;
        }
        player.setObserver(new bjyMediaPlayerObserver() {
            @Override
            public void onPrepared() {
                LogUtil.i(TAG, "~ bjy media player prepared ~" +
                        " video size: " + player.getVideoWidth() + "x" + player.getVideoHeight());
                if (mRtcEventObserver != null) {
                    mRtcEventObserver.onRemoteVideoAvailable(uid, 0);
                }
            }

            @Override
            public void onError(int errorCode, int extra) {
                // 拉流出错后延迟1秒关闭并重新拉流
                Handler handler = new Handler(Looper.getMainLooper());
                // Runs on the main looper after 1000 ms, then calls stopOrRestartAvStream to stop
                // and restart this uid, which rebuilds the view and calls playAV with the saved
                // parameters. The restart happens only if the stop pass still finds the player in
                // mediaPlayerList.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.w(TAG, "pull stream error, auto close and pull again");
                        stopOrRestartAvStream(true, uid);
                        stopOrRestartAvStream(false, uid);
                    }
                }, 1000);

            }
        });
        // Registered only after init succeeded and the observer was attached.
        mediaPlayerList.put(uid, player);
        mAVParams.put(uid, params);
    }


    /**
     * Disposes and drops the player and the saved parameters for uid; sessionType is only logged.
     * Returns early when no player is registered at all. Afterwards the uid cannot be restarted
     * automatically, since its parameters are gone.
     */
    public void playAVClose(String uid, int sessionType) {
        LogUtil.i(TAG, "playAVClose, uid=" + uid + ", sessionType=" + sessionType + ", player size=" + mediaPlayerList.size());
        if (mediaPlayerList.isEmpty()) {
            return;
        }
        // remove bjymediaplayer
        bjyMediaPlayer player = mediaPlayerList.get(uid);
        if (player != null) {
            player.dispose();
            mediaPlayerList.remove(uid);
            Log.d(TAG, "remove mediaPlayerList key=" + uid);
        }

        mediaPlayerList.remove(uid);
        mAVParams.remove(uid);
    }

    /**
     * Disposes every player and clears both maps; when mediaPlayerList is already empty, mAVParams
     * is left as it is.
     */
    protected void release() {
        if(mediaPlayerList.size()>0) {
            // release all mediaplayer
            for (bjyMediaPlayer value : mediaPlayerList.values()) {
                value.dispose();
            }
            mediaPlayerList.clear();
            mAVParams.clear();
        }
    }
}
