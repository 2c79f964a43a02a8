/*
 * Picks one backend adapter (BJY or Agora) from the engine type at init, then forwards almost
 * every call to it, returning fallbacks (-1, false, null, or true for the front camera) while no
 * adapter exists. After a successful init it also listens for phone call state; a connected or
 * hung-up call flips mPhoneCallIned, which goes to the adapter and is then reported to the
 * observer. The expected order is initEngine, then setRtcEngineObserver and the room, stream and
 * preview calls, then dispose. dispose unregisters the call listener, drops the adapter and
 * observer and clears mInit, so initEngine can run again afterwards.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.Tools.AppRTCPhoneListener;
import com.baijiayun.bjyrtcengine.Tools.Log4j;
import com.baijiayun.bjyrtcengine.Tools.LogConfig;
import com.baijiayun.bjyrtcengine.iPlayer.IRenderView;

import java.io.IOException;
import java.util.Map;

public class BJYRtcEngineImpl extends BJYRtcEngine {

    private static final String TAG = "bjyrtc-BJYRtcEngineImpl";
    /**
     * The single backend that all calls go to. It is null before initEngine picks a type and after
     * dispose, so every forwarding method checks it first.
     */
    private BaseAdapter mEngineAdapter = null;
    private BJYRtcEventObserver mObserver = null;
    /**
     * True from a CONNECT call state until a HANGUP state. Other states leave it unchanged, but
     * the observer is still told its current value.
     */
    private boolean mPhoneCallIned = false;

    /**
     * Non-null only while the call-state listener is registered; dispose uses it to unregister and
     * then clears it.
     */
    TelephonyManager telephonyManager = null;
    private AppRTCPhoneListener callPhoneListener = null;
    private AppRTCPhoneListener.PhoneStateListener callPhoneStateListener = null;

    private Log4j log4j = new Log4j();
    /**
     * Set only once the adapter has initialized and the phone listener is registered. While it is
     * set, initEngine returns true at once; dispose clears it.
     */
    private boolean mInit = false;

    @Override
    public boolean initEngine(Map<String, Object> initParams) {
        // A repeated call does not build a second adapter or a second phone listener; it reports
        // success, since the engine is already up.
        if (mInit) {
            Log.w(TAG, "Engine had been initialized");
            return true;
        }

        // This runs before mContext and getEngineType() are read below.
        super.initEngine(initParams);
        LogConfig.start(mContext.get());

        log4j.d(TAG, "begin init Engine...");
        if (getEngineType() == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY) {
            log4j.d(TAG, "create BJYRtc Adapter.");
            mEngineAdapter = new BJYRtcAdapter(mContext.get());
        } else if (getEngineType() == BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_AGORA) {
            log4j.d(TAG, "create Agora Adapter.");
            mEngineAdapter = new AgoraAdapter(mContext.get());
        } else {
            // For an unknown engine type, no adapter is made and mInit stays false, so later calls
            // hit the null-adapter fallbacks.
            return false;
        }

        // At this point the version comes from the newly built adapter, before its own initEngine
        // has run.
        Log.d(TAG, "init Engine finished, version:" + getSdkVersion());
        // On adapter failure, mInit stays false and no phone listener is registered. A later
        // initEngine call builds a fresh adapter in place of this one.
        if (!mEngineAdapter.initEngine(initParams)) return false;

        initPhoneListener();
        mInit = true;
        return true;
    }

    /**
     * Checks the permission for this process's own pid and uid; startPreview uses it for the
     * camera.
     */
    private static boolean hasPermission(Context context, String permission) {
        return context.checkPermission(permission, Process
                .myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Wraps the state callback in an AppRTCPhoneListener and registers it with the system
     * TelephonyManager for call-state events only.
     */
    private void initPhoneListener() {
        Log.d(TAG, "Init phone call listener.");
        callPhoneListener = null;
        if (callPhoneListener == null) {
            Log.d(TAG, "Phone call listener is null.");
            callPhoneStateListener = new AppRTCPhoneListener.PhoneStateListener() {
                @Override
                public void onPhoneStateChanged(AppRTCPhoneListener.PHONESTATE phoneState) {
                    Log.d(TAG, "Receive phone call state changed: " + phoneState);
                    if (mEngineAdapter != null) {
                        if (phoneState == AppRTCPhoneListener.PHONESTATE.PHONE_STATE_HANGUP) {
                            mPhoneCallIned = false;
                            mEngineAdapter.phoneStateChanged(mPhoneCallIned);
                        } else if (phoneState == AppRTCPhoneListener.PHONESTATE.PHONE_STATE_CONNECT) {
                            mPhoneCallIned = true;
                            mEngineAdapter.phoneStateChanged(mPhoneCallIned);
                        }
                    }

                    if (mObserver != null)
                        mObserver.onPhoneStatus(mPhoneCallIned);
                }
            };

            Log.d(TAG, "Create phone call listener.");
            callPhoneListener = new AppRTCPhoneListener(mContext.get(), callPhoneStateListener);

            // Registering only while the manager is null keeps the listener from being added
            // twice. dispose nulls it, so a later init registers again.
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) mContext.get()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(callPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    @Override
    public String getSdkVersion() {
        // Without an adapter this returns a placeholder text, not null.
        if (mEngineAdapter != null) {
            log4j.d(TAG, "engine Adapter sdk version:" + mEngineAdapter.getSdkVersion());
            return mEngineAdapter.getSdkVersion();
        } else {
            log4j.e(TAG, "engine Adapter is null.");
            return "null EngineAdapter";
        }
    }

    @Override
    public void dispose() {
        // The listener is unregistered with LISTEN_NONE before its references are dropped, so the
        // system stops calling into a disposed engine.
        if (telephonyManager != null) {
            telephonyManager.listen(callPhoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        callPhoneStateListener = null;
        callPhoneListener = null;
        mObserver = null;
        // The adapter is disposed before its reference is cleared, and mInit is reset last.
        if (mEngineAdapter != null) {
            log4j.d(TAG, "engine adapter dispose.");
            mEngineAdapter.dispose();
            mEngineAdapter = null;
        }

        mInit = false;
        System.gc();
    }


    @Override
    public String getMediaServers() {
        // Returns null when no adapter exists.
        if (mEngineAdapter != null) {
            log4j.d(TAG, "get media servers address.");
            return mEngineAdapter.getMediaServers();
        }
        return null;
    }

    @Override
    public void switchMediaServer(String serverName) {
        if (mEngineAdapter != null) {
            log4j.d(TAG, "switch media server to " + serverName);
            mEngineAdapter.switchMediaServer(serverName);
        }
    }

    /**
     * An empty roomInfo returns -1 early only when an observer is set; otherwise it still goes to
     * the adapter.
     */
    @Override
    public int joinRoom(Map<String, Object> roomInfo) {
        log4j.d(TAG, "start to join room.");
        if (roomInfo.isEmpty() && null != mObserver) {
            log4j.e(TAG, "roomInfo is empty.");
            mObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return -1;
        }
        // A missing init only reports an error and does not return. The call is still forwarded if
        // an adapter exists, which is the case after its own initEngine failed.
        if (!mInit && null != mObserver) {
            log4j.e(TAG, "engine is not initialized when join room.");
            mObserver.onOccurError(BJYRtcErrors.ENGINE_NOT_INITIALIZED);
        }
        if (null != mEngineAdapter) {
            return mEngineAdapter.joinRoom(roomInfo);
        }

        return -1;
    }

    @Override
    public void publish(boolean enableAudio, boolean enableVideo) {
        log4j.d(TAG, "publish, audio:" + enableAudio + " video:" + enableVideo);
        // When the engine is uninitialized and an observer is set, the error replaces forwarding.
        // Without an observer, the adapter is called if it exists.
        if (!mInit && null != mObserver) {
            log4j.e(TAG, "engine is not initialized when publish.");
            mObserver.onOccurError(BJYRtcErrors.ENGINE_NOT_INITIALIZED);
        } else if (null != mEngineAdapter) {
            mEngineAdapter.publish(enableAudio, enableVideo);
        }
    }

    @Override
    public void unpublish() {
        log4j.d(TAG, "unpublish local stream.");
        if (!mInit && null != mObserver) {
            log4j.e(TAG, "engine is not initialized when unpublish.");
            mObserver.onOccurError(BJYRtcErrors.ENGINE_NOT_INITIALIZED);
        } else if (null != mEngineAdapter) {
            mEngineAdapter.unpublish();
        }
    }

    @Override
    public boolean isFrontCamera() {
        if (mEngineAdapter != null) {
            log4j.d(TAG, "current camera is front:" + mEngineAdapter.isFrontCamera());
            return mEngineAdapter.isFrontCamera();
        } else {
            // With no adapter, this reports the front camera.
            return true;
        }
    }

    @Override
    public boolean getRemoteStreamStatus(String streamId, int sessionType) {
        if (mEngineAdapter != null) {
            // The adapter is queried twice: once for the log and once for the return value.
            log4j.d(TAG, "remote stream uid:" + streamId + " status:" + mEngineAdapter.getRemoteStreamStatus(streamId, sessionType));
            return mEngineAdapter.getRemoteStreamStatus(streamId, sessionType);
        }
        return false;
    }

    @Override
    public void subscribe(String streamId, boolean enableAudio, boolean enableVideo, int sessionType) {
        log4j.d(TAG, "subscribe stream:" + streamId + "(a:" + enableAudio + ",v:" + enableVideo + "), session type:" + sessionType);
        if (!mInit && null != mObserver) {
            log4j.e(TAG, "engine is not initialized when subscribe.");
            mObserver.onOccurError(BJYRtcErrors.ENGINE_NOT_INITIALIZED);
        } else if (null != mEngineAdapter) {
            mEngineAdapter.subscribe(streamId, enableAudio, enableVideo, sessionType);
        }
    }

    @Override
    public void unsubscribe(String streamId, int sessionType) {
        log4j.d(TAG, "unsubscribe stream:" + streamId + ", session type:" + sessionType);
        if (null != mEngineAdapter) {
            mEngineAdapter.unsubscribe(streamId, sessionType);
        }
    }
    @Override
    public void playAV(String uid, String streamId, boolean enableAudio, boolean enableVideo, IRenderView view, int sessionType) {
        log4j.d(TAG, "play rtmp stream:" + streamId + ", uid=" + uid  + ", session type:" + sessionType);
        if (null != mEngineAdapter) {
            // Adapter exceptions are caught and printed, so a failed playback never reaches the
            // caller.
            try {
                mEngineAdapter.playAV(uid, streamId, enableAudio, enableVideo, view, sessionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void playAVClose(String streamId, int sessionType) {
        log4j.d(TAG, "close rtmp stream:" + streamId + ", session type:" + sessionType);
        if (null != mEngineAdapter) {
            try {
                mEngineAdapter.playAVClose(streamId, sessionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void play(String streamId, BJYVideoCanvas bjyVideoCanvas, int sessionType) {
        log4j.d(TAG, "play stream:" + streamId + ", session type:" + sessionType);
        if (null != mEngineAdapter) {
            try {
                mEngineAdapter.play(streamId, bjyVideoCanvas, sessionType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isPublished() {
        if (mEngineAdapter != null) {
            log4j.d(TAG, "isPublished:" + mEngineAdapter.isPublished());
            return mEngineAdapter.isPublished();
        }
        return false;
    }

    @Override
    public boolean isAudioAttached() {
        if (mEngineAdapter != null) {
            return mEngineAdapter.isAudioAttached();
        }
        return false;
    }

    @Override
    public boolean isVideoAttached() {
        if (mEngineAdapter != null) {
            return mEngineAdapter.isVideoAttached();
        }
        return false;
    }

    @Override
    public void setVideoResolution(int level) {
        if (mEngineAdapter != null) {
            log4j.d(TAG, "set video resolution:" + level);
            // The level is stored on the adapter before the resolution change is applied from it.
            mEngineAdapter.setVideoLevel(level);
            mEngineAdapter.changeVideoResolutionByLevel(level);
        }
    }

    @Override
    public BJYVideoResolution getVideoResolution() {
        if (mEngineAdapter != null) {
            // Calls the adapter's getVideoResolution three times. The log line assumes it returns
            // non-null.
            log4j.d(TAG, "get video resolution height:" + mEngineAdapter.getVideoResolution().height + " width:" + mEngineAdapter.getVideoResolution().width);
            return mEngineAdapter.getVideoResolution();
        }
        return null;
    }

    @Override
    public int muteLocalMic(boolean isMute) {
        log4j.d(TAG, "mute local mic:" + isMute);
        // The int-returning controls pass back the adapter's code, or -1 when no adapter exists.
        if (null != mEngineAdapter) return mEngineAdapter.muteLocalMic(isMute);

        return -1;
    }

    @Override
    public int muteLocalCamera(boolean isMute) {
        log4j.d(TAG, "mute local camera:" + isMute);
        if (null != mEngineAdapter) return mEngineAdapter.muteLocalCamera(isMute);

        return -1;
    }

    @Override
    public int enableSpeakerphone(boolean isEnable) {
        log4j.d(TAG, "enable speaker phone:" + isEnable);
        if (null != mEngineAdapter) return mEngineAdapter.enableSpeakerphone(isEnable);

        return -1;
    }

    @Override
    public int switchCamera() {
        log4j.d(TAG, "switch camera.");
        if (null != mEngineAdapter) return mEngineAdapter.switchCamera();

        return -1;
    }

    @Override
    public boolean checkH264VideoCodecSupported() {
        // Reports no H.264 support while no adapter exists.
        if (null != mEngineAdapter)
            return mEngineAdapter.isH264VideoCodecSupported();

        return false;
    }

    /**
     * The observer is kept here for the error guards and phone reports, and is handed to the
     * current adapter. initEngine does not pass it to a newly made adapter, so it must be set
     * after initEngine for the adapter to get it.
     */
    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        log4j.d(TAG, "set rtcEngine observer:" + observer);
        mObserver = observer;
        if (mEngineAdapter != null) {
            mEngineAdapter.setRtcEngineObserver(observer);
        }
    }

    @Override
    public void startPreview(BJYVideoCanvas bjyVideoCanvas) {
        log4j.d(TAG, "start preview.");
        // Checks run in order: init, then a null canvas (both only with an observer), then camera
        // permission. The first check that fails reports, and nothing is forwarded.
        if (!mInit && null != mObserver) {
            log4j.e(TAG, "engine is not initialized when start preview.");
            mObserver.onOccurError(BJYRtcErrors.ENGINE_NOT_INITIALIZED);
        } else if (bjyVideoCanvas == null && null != mObserver) {
            log4j.e(TAG, "canvas is null when start preview.");
            mObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
        } else if (!BJYRtcEngineImpl.hasPermission(mContext.get(), "android.permission.CAMERA")) {
            log4j.e(TAG, "camera no permission.");
            if (null != mObserver)
                mObserver.onOccurError(BJYRtcErrors.NOT_CAMERA_PERMISSION);
        } else {
            if (null != mEngineAdapter) {
                mEngineAdapter.startPreview(bjyVideoCanvas);
            }
        }
    }

    @Override
    public void stopPreview() {
        log4j.d(TAG, "stop preview.");
        if (null != mEngineAdapter) {
            // As with playback, adapter exceptions are swallowed after printing.
            try {
                mEngineAdapter.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public BJYVideoCanvas createVideoCanvas(boolean useSurfaceView) {
        log4j.d(TAG, "create video canvas.");
        if (mEngineAdapter != null) {
            return mEngineAdapter.createVideoCanvas(useSurfaceView);
        }
        return null;
    }

    @Override
    public void muteRemoteAudio(String streamId, boolean isMute, int sessionType) {
        log4j.d(TAG, "remote audio:" + streamId + " is mute:" + isMute + ", session type:" + sessionType);
        if (null != mEngineAdapter) mEngineAdapter.muteRemoteAudio(streamId, isMute, sessionType);
    }

    @Override
    public void muteRemoteVideo(String streamId, boolean isMute, int sessionType) {
        log4j.d(TAG, "mute remote video:" + streamId + ", session type:" + sessionType + ", mute:" + isMute);
        if (null != mEngineAdapter) mEngineAdapter.muteRemoteVideo(streamId, isMute, sessionType);
    }

    @Override
    public void unmuteRemoteVideo(String streamId, BJYRtcEngine.BJYVideoCanvas bjyVideoCanvas, int sessionType) {
        log4j.d(TAG, "unmute remote video:" + streamId + ", session type:" + sessionType);
        if (null != mEngineAdapter)
            mEngineAdapter.unmuteRemoteVideo(streamId, bjyVideoCanvas, sessionType);
    }

    @Override
    public void muteAllRemoteAudio(boolean isMute) {
        log4j.d(TAG, "all remote audio is mute:" + isMute);
        if (null != mEngineAdapter) {
            mEngineAdapter.muteAllRemoteAudio(isMute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean isMute) {
        log4j.d(TAG, "all remote video is mute:" + isMute);
        if (null != mEngineAdapter) mEngineAdapter.muteAllRemoteVideo(isMute);
    }

    @Override
    public void setDisplayMode(int mode) {
        log4j.d(TAG, "set view display mode:" + mode);
        if (null != mEngineAdapter) {
            mEngineAdapter.setDisplayMode(mode);
        }
    }

    @Override
    public int enableMultiStreamMode(boolean enable) {
        log4j.d(TAG, "enable multi stream mode:" + enable);
        if (null != mEngineAdapter) return mEngineAdapter.enableMultiStreamMode(enable);

        return -1;
    }

    /**
     * Only IOException is caught here; other exceptions from the adapter reach the caller.
     */
    @Override
    public void saveScreenshot(String path, int sessionType) {
        if (null != mEngineAdapter) {
            try {
                mEngineAdapter.saveScreenshot(path, sessionType);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void enableLogReport(boolean enable) {
        // Ignored while no adapter exists.
        if (null != mEngineAdapter) {
            mEngineAdapter.enableLogReport(enable);
        }
    }
}
