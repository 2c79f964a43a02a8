/*
 * Captures the device screen into a local media stream with one video track. The screen capture
 * permission result is stored statically by setMediaProjectionPermissionResult and must be set
 * before init; otherwise init reports E11009. init creates a screen capturer, a texture helper and
 * a screencast video source, starts capture at the display's real pixel size, and wraps the source
 * in a stream. The state goes from INIT or CLOSED to CREATING to CREATED, and falls back to INIT
 * when an exception is thrown.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Util.Util;

import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSource;

public class ScreenStream extends AbstractStream {
    private static final String TAG = "bjyrtc-ScreenStream";

    private ScreenCapturerAndroid mCapture;
    /**
     * Static, so one permission result is shared by every instance and reused by each later init.
     */
    private static Intent mediaProjectionPermissionResultData;
    private static int mediaProjectionPermissionResultCode;
    private boolean mCapturing;
    private VideoSource mVideoSource;
    private SurfaceTextureHelper surfaceTextureHelper;

    private STREAM_STATE mState = STREAM_STATE.INIT;

    private static final String VIDEO_TRACK_ID = "BJYSCREENv0";

    public ScreenStream(LivePlayer player) {
        super(player, null);
        android.util.Log.v(TAG, "ctor" + Util.getThreadInfo());
    }

    /**
     * Takes the result code and Intent from the screen capture permission request; init checks
     * both.
     */
    public static void setMediaProjectionPermissionResult(int resultCode, Intent data) {
        mediaProjectionPermissionResultCode = resultCode;
        mediaProjectionPermissionResultData = data;
    }

    public void init() {
        // Only INIT or CLOSED start creation; CREATING and CREATED are ignored, and the work runs
        // on the calling thread.
        if (mState != STREAM_STATE.CREATED && (mState == STREAM_STATE.INIT || mState == STREAM_STATE.CLOSED)) {
            initInternal();
        }
    }

    /**
     * getRealMetrics includes system decorations, so capture covers the full physical display.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) mLivePlayer.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns nothing; when the video source is null it logs after closeMediaStream has run, so
     * callers cannot tell whether a stream was built.
     */
    private synchronized void ensureLocalMediaStreamReady() {
        closeMediaStream();
        if (mLivePlayer != null && mLivePlayer.getPeerConnectionFactory() != null) {
            // The track needs the source made in initInternal, so this must run after it.
            if (mVideoSource == null) {
                android.util.Log.e(TAG, "Video source is null, cannot create video track");
                return;
            }
            mMediaStream = mLivePlayer.getPeerConnectionFactory().createLocalMediaStream("BJYSCREEN");
            if (mMediaStream != null) {
                setMediaStreamAlive(true);
                // Capture Video
                mVideoTrack = mLivePlayer.getPeerConnectionFactory().createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
                if (mVideoTrack != null) {
                    mVideoTrack.setEnabled(true);
                    if (mMediaStream.addTrack(mVideoTrack)) {
                        android.util.Log.v(TAG, "Local MediaStream success to add VideoTrack.");
                    }
                }
            }
        } else {
            android.util.Log.e(TAG, "LivePlayer or PeerConnectionFactory is null, cannot create media stream etc.");
        }
    }

    /**
     * Both permission checks must pass before any capture object is created.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initInternal() {
        //解析回传结果；
        if (mediaProjectionPermissionResultCode != Activity.RESULT_OK) {
            // An unset result code stays 0, which differs from RESULT_OK, so init without a stored
            // result ends here.
            android.util.Log.e(TAG, "User didn't give permission to capture the screen.");
            reportError(Errors.E11009);
            return;
        }

        if (mediaProjectionPermissionResultData == null) {
            android.util.Log.e(TAG, "MediaProjectionPermissionResultData is null, cannot create screen capture object");
            reportError(Errors.E11009);
            return;
        }
        //实例化：创建录屏控制器：
        android.util.Log.v(TAG, "Screen stream has not been created, create it");
        mState = STREAM_STATE.CREATING;
        try {
            // The stop callback only logs; mState and mCapturing are not changed.
            mCapture = new ScreenCapturerAndroid(mediaProjectionPermissionResultData, new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    android.util.Log.e(TAG, "User revoked permission to capture the screen.");
                }
            });
            if (mLivePlayer != null && mLivePlayer.getPeerConnectionFactory() != null) {
                // The helper and source must exist before initialize, which must precede
                // startCapture.
                surfaceTextureHelper = SurfaceTextureHelper.create("ScreenVideoCaptureThread", mLivePlayer.getEglBaseCtx());
                mVideoSource = mLivePlayer.getPeerConnectionFactory().createVideoSource(true);
                mCapture.initialize(surfaceTextureHelper, mLivePlayer.getContext(), mVideoSource.getCapturerObserver());
                //Capture at the screen size.
                DisplayMetrics displayMetrics = getDisplayMetrics();
                //调用控制器的开启录制的方法：
                mCapture.startCapture(displayMetrics.widthPixels, displayMetrics.heightPixels, 0);
                // Example: a display of 1080x2340 real pixels is captured at 1080x2340.
                mCapturing = true;
                // Returns nothing, so CREATED is set below whether or not a stream was built.
                ensureLocalMediaStreamReady();
                mState = STREAM_STATE.CREATED;
                android.util.Log.v(TAG, "Initialize screen stream done");
            } else {
                android.util.Log.e(TAG, "Null pointer object, cannot initialize screen stream");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // INIT lets a later init try again; E11009 is reported to the caller.
            mState = STREAM_STATE.INIT;
            reportError(Errors.E11009);
        }
    }

    public void dispose() {

    }
}
