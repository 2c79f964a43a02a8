/*
 * Abstract base for an RTC engine facade that declares the setup, publish, preview, subscribe and
 * room operations that concrete engines implement, plus a few shared helpers. getInstance lazily
 * creates one BJYRtcEngineImpl with double-checked locking and keeps a weak reference to the
 * application context in a static field. initEngine reads the engine type out of an options map,
 * and getEngineType hands it back. BJYVideoCanvas wraps a VideoPlayer built according to an engine
 * type it is given, and maps render modes onto WebRTC scaling types. getZipLogFile passes
 * LogUtil's zip callbacks through to the caller's listener.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.iPlayer.IRenderView;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.webrtc.RendererCommon;

public abstract class BJYRtcEngine {

    /**
     * Plain width and height holder; the no-argument constructor leaves both at 0.
     */
    public static class BJYVideoResolution{
        public int width = 0;
        public int height = 0;

        public BJYVideoResolution(){}
        public BJYVideoResolution(int width,int height){
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Render target whose fields depend on the engine type. For the BJY type only mRenderView is
     * set and mCanvas stays null. For the Agora type the player wraps a renderer view from
     * RtcEngine, and mCanvas holds that same view. For any other type neither field is set.
     */
    public  static class BJYVideoCanvas {
        protected VideoPlayer mRenderView;
        protected View mCanvas;

        /**
         * Stored here and passed to the player only when setRenderMode gets past its null check.
         */
        private boolean enableFixedSize = false;

        private int sessionType = 0;

        private BJYRtcCommon.BJYRtcRenderMode renderMode;

        /**
         * useSurfaceView is read only for the BJY type; the Agora path always uses the view
         * RtcEngine creates.
         */
        public BJYVideoCanvas(Context context, boolean useSurfaceView, BJYRtcCommon.BJYEngineType type) {
            if(type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY){
                mRenderView = new VideoPlayer(context, useSurfaceView);
            }
            if(type == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA){
                mRenderView = new VideoPlayer(RtcEngine.CreateRendererView( context));
                mCanvas = mRenderView.getRenderView();
            }
        }
        public int getSessionType() { return sessionType;  }
        public BJYRtcCommon.BJYRtcRenderMode getRenderMode() {return renderMode;}

        /**
         * Null for a BJY canvas and after dispose, so callers must check before use.
         */
        public @Nullable
        View getCanvas() {
            return mCanvas;
        }

        public View getRenderView() {
            return mRenderView.getRenderView();
        }

        protected void setEnableHardwareScaler(boolean enabled) {
            this.enableFixedSize = enabled;
        }
        /**
         * Clearing mCanvas makes any later setRenderMode call return early instead of reaching the
         * released player.
         */
        public void dispose() {
            mRenderView.dispose();
            mCanvas = null;
        }
        /**
         * The constructor sets mCanvas only for the Agora type. A BJY canvas therefore returns
         * here without recording the mode, unless mCanvas has been set some other way.
         */
        public void setRenderMode(BJYRtcCommon.BJYRtcRenderMode mode) {
            if (mCanvas == null || mRenderView == null) {
                return;
            }
            this.renderMode = mode;
            // Balanced is the default for every mode except Fit. For example, BJYRtcRenderModeFit
            // gives SCALE_ASPECT_FIT, while any other mode, including null, keeps
            // SCALE_ASPECT_BALANCED.
            RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
            if (mode == BJYRtcCommon.BJYRtcRenderMode.BJYRtcRenderModeFit) {
                scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;
            }
            if (mRenderView != null && mRenderView instanceof  VideoPlayer) {

                // The stored hardware-scaler flag is pushed to the player first, then the scaling
                // type is applied.
                mRenderView.setEnableHardwareScaler(enableFixedSize);
                mRenderView.setScalingType(scalingType);
            }
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }
    };


    protected BaseAdapter mEngineAdapter = null;
    protected static WeakReference<Context> mContext;
    protected boolean mInit;
    /**
     * volatile lets the unsynchronized null check in getInstance see a fully constructed instance.
     */
    private static volatile BJYRtcEngineImpl mInstance;
    protected BJYRtcEventObserver mObserver = null;
    private BJYRtcCommon.BJYEngineType mEngineType = BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY;

    /**
     * The application context is taken so that no Activity is held. mContext is assigned only
     * while mInstance is seen as null; once the instance exists, later calls return it without
     * touching mContext.
     */
    public static BJYRtcEngineImpl getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BJYRtcEngineImpl.class) {
                mContext = new WeakReference<Context>(context.getApplicationContext());
                if (mInstance == null) {
                    mInstance = new BJYRtcEngineImpl();
                }
            }
        }
        return mInstance;
    }

    /**
     * An empty map returns false and leaves the type unchanged. A non-empty map without
     * "engine_type" sets the type to null and still returns true. A value of another class throws
     * ClassCastException from the cast.
     */
    public  boolean initEngine(Map<String, Object> options) {

        if (options.isEmpty()) {
            return false;
        }
        mEngineType = (BJYRtcCommon.BJYEngineType) options.get("engine_type");

        return true;
    }

    public interface ZipFileListener {
        void onZipFileReady(String[] filePaths);
        void onHandleLogError(Errors Errors, Exception e);
    }

    /**
     * The anonymous adapter lets callers implement this class's ZipFileListener rather than
     * LogUtil's. Each callback is forwarded unchanged to the given listener.
     */
    public static void getZipLogFile(Context context, final ZipFileListener listener) {

        LogUtil.getZipLogFile(context,
                new LogUtil.ZipFileListener() {
            @Override
            public void onZipFileReady(String[] filePaths) {

                listener.onZipFileReady(filePaths);
            }

            @Override
            public void onHandleLogError(Errors Errors, Exception e) {
                listener.onHandleLogError(Errors, e);
            }
        });

    }


    public BJYRtcCommon.BJYEngineType getEngineType() {
        return mEngineType;
    }
    public abstract void setRtcEngineObserver(BJYRtcEventObserver observer);

    public abstract void dispose();
    /*
    setup
    */

    //混流地址切换
    public abstract void switchMediaServer(String url);

    //获取混流地址
    public abstract String getMediaServers();

    //获取SDK版本
    public abstract String getSdkVersion();

    //获取本地渲染视图
    public abstract BJYVideoCanvas createVideoCanvas(boolean useSurfaceView);

    //启用扬声器
    public abstract int enableSpeakerphone(boolean enabled);

    //开启日志上报功能
    public abstract void enableLogReport(boolean enabled);

    //获取当前视频分辨率
    public abstract BJYVideoResolution getVideoResolution();

    //设置分辨率
    public abstract void setVideoResolution(int level);

    //判断是否支持h264 videocodec
    public abstract boolean checkH264VideoCodecSupported();
    /*
    publish
     */

    public abstract boolean isPublished();

    public abstract boolean isAudioAttached();

    public abstract boolean isVideoAttached();

    public abstract void publish(boolean enableAudio, boolean enableVideo);

    public abstract void unpublish();

    //是否前置摄像头
    public abstract boolean isFrontCamera();

    //摄像头开启/关闭
    public abstract int muteLocalCamera(boolean muted);

    //麦克风开启/关闭
    public abstract int muteLocalMic(boolean muted);

    //切换摄像头
    public abstract int switchCamera();


    //预览
    public abstract void startPreview(BJYVideoCanvas canvas);

    public abstract void stopPreview();

    public abstract void saveScreenshot(String fileName,int channelUuid);


    /*
    subscribe
     */
    public abstract boolean getRemoteStreamStatus(String uid, int channelUuid);

    public abstract void subscribe(String uid, boolean audioOnly,boolean videoOnly, int channelUuid);
    public abstract void play(String uid, BJYVideoCanvas canvas, int channelUuid);
    public abstract void playAV(String uid, String url, boolean audioOnly,boolean videoOnly, IRenderView canvas, int channelUuid);

    public abstract void playAVClose(String url,int channelUuid);
    public abstract void unmuteRemoteVideo(String uid, BJYVideoCanvas canvas, int channelUuid);

    public abstract void muteRemoteVideo(String uid, boolean muted, int channelUuid);
    public abstract void muteRemoteAudio(String uid, boolean muted, int channelUuid);
    public abstract void muteAllRemoteAudio(boolean muted);
    public abstract void muteAllRemoteVideo(boolean muted);

    public abstract  void unsubscribe(String uid, int channelUuid);

    public abstract void setDisplayMode(int channelUuid);

    public abstract int enableMultiStreamMode(boolean enabled);
    /*
    joinRoom
     */

    public abstract int joinRoom(Map<String, Object> config);
}
