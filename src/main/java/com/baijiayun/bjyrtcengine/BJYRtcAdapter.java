/*
 * Adapts the engine interface onto a LivePlayer plus one SFUSession per room token that is found.
 * initEngine must run first: it creates the player, one event handler per token name and a
 * background thread that writes screenshots. joinRoom reads the room map, builds shared session
 * options, then opens and connects the sessions. publish, subscribe and play then go through the
 * session keyed by the token name for a session type. Remote streams are tracked by a "uid_type"
 * key, and canvases by the uid they show. dispose stops the screenshot thread, releases the
 * canvases and disposes the player.
 */
package com.baijiayun.bjyrtcengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcErrors;
import com.baijiayun.bjyrtcengine.EventHandler.BJYRtcSDKEventHandler;
import com.baijiayun.bjyrtcsdk.AppRTCAudio.AppRTCAudioManager;
import com.baijiayun.bjyrtcsdk.Codec.DeviceInfoHelper;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.PeerStatsReportParams;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Exceptions.SessionConnectException;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.LivePlayerObserver;
import com.baijiayun.bjyrtcsdk.SFUSession;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.RemoteStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.VideoPlayer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.RendererCommon;

public class BJYRtcAdapter extends BaseAdapter {
    private static final String TAG = "bjyrtc-BJYRtcAdapter";
    /**
     * Passed to every SFUSession.connect call made in joinRoom.
     */
    private static final int mConnTimeout = 3000;
    private LivePlayer mLivePlayer = null;

    private String mRoomId;
    private Map<String, Object> mRoomInfo;
    private HandlerThread mScreenshotThread;
    private Handler mScreenshotThreadHandler;
    private String mUsername;

    /**
     * Keyed by token name from Enums.BJYTokenNameGroup; "token" is the main session used for
     * publishing. joinRoom refuses to run while this map is not empty, so closeSessions must clear
     * it before a rejoin.
     */
    private HashMap<String, SFUSession> mSFUSessionGroup = new HashMap<>();   // token name -- SFUSession
    /**
     * Filled once in initEngine; joinRoom and setRtcEngineObserver assume the handlers already
     * exist.
     */
    private HashMap<String, BJYRtcSDKEventHandler> mEventHandlerGroup = new HashMap<>();   // token name -- SFUSession event handler
    /**
     * Keys come from getStreamKey. updateBJYRemoteStream removes the entry instead of storing
     * null, so the loops that dereference values without a null check rely on this.
     */
    private HashMap<String, RemoteStream> mRemoteStream = new HashMap<>(); // <streamID:stream>

    /**
     * Maps each canvas to the uid it shows. createVideoCanvas first maps it to the local user, and
     * play remaps it; renderer callbacks read it to report events.
     */
    private ConcurrentHashMap<BJYRtcEngine.BJYVideoCanvas, String> mCanvasMap = new ConcurrentHashMap<>();

    protected LivePlayer.CodecSupported mVideoCodec = LivePlayer.CodecSupported.VP8;
    /**
     * Holds the name from the latest saveScreenshot call; each capture copies it into a local
     * first.
     */
    private String mScreenshotFileName = "";
    private boolean mIsDisposing = false;

    public BJYRtcAdapter(Context context) {
        super(context);
    }

    /**
     * Builds the remote stream key, e.g. uid "42" with session type 1 gives "42_1". Every lookup
     * in mRemoteStream must use this same format.
     */
    public String getStreamKey(String uid, int sessionType) {
        return uid + "_" + Integer.toString(sessionType);
    }

    /**
     * Converts the enum to its integer so this gives the same key as the int overload.
     */
    public String getStreamKey(String uid, Enums.BJYSessionType sessionType) {
        return uid + "_" + Integer.toString(Enums.SessionTypeToInteger(sessionType));
    }

    public boolean isDisposing() {
        return mIsDisposing;
    }

    @Override
    public boolean isPublished() {
        // Prefers the live state of the main "token" session and falls back to the mSelfPublished
        // flag only when no such session is open.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (sfuSession != null) {
            return sfuSession.isPublished();
        }
        return mSelfPublished;
    }

    public void updateBJYRemoteStream(String remoteUid, RemoteStream pStream, Enums.BJYSessionType sessionType) {
        String streamKey = getStreamKey(remoteUid, sessionType);
        // A null stream removes the entry, which keeps null values out of the map.
        if (pStream == null)
            mRemoteStream.remove(streamKey);
        else
            mRemoteStream.put(streamKey, pStream);
    }

    public RemoteStream findBJYRemoteStream(String remoteUid, int sessionType) {
        // A null remoteUid throws here. An empty uid with an empty map returns null early;
        // otherwise this is a plain key lookup.
        if (remoteUid.isEmpty() && mRemoteStream.isEmpty())
            return null;
        return mRemoteStream.get(getStreamKey(remoteUid, sessionType));
    }

    private BJYRtcSDKEventHandler getEventHandler(String tokenName) {
        return mEventHandlerGroup.get(tokenName);
    }

    /**
     * Forwards LivePlayer events to the app observer; each callback skips notifying when no
     * observer is set.
     */
    private LivePlayerObserver mLivePlayerObserver = new LivePlayerObserver() {
        @Override
        public void ready() {
            LogUtil.i(TAG, "##### Liveplayer is ready");
            if (mRtcEventObserver != null) {
                mRtcEventObserver.onEngineReady();
            }
        }

        @Override
        public void dispose() {
            LogUtil.v(TAG, "--== receive LivePlayer dispose notify, close all sessions.");
            // Closing the sessions here means a disposed player leaves no SFUSession behind in the
            // group.
            closeSessions();
        }

        @Override
        public void error(Errors err) {
            if (mRtcEventObserver != null) {
                // The same DYNAMIC_ERROR constant is reused, and its fields are overwritten with
                // each incoming error's local code, message and server code.
                BJYRtcErrors errType = BJYRtcErrors.DYNAMIC_ERROR;
                errType.setErrCode(err.num);
                errType.setErrDescription(err.message);
                errType.setServerErrCode(err.remoteNum);
                mRtcEventObserver.onOccurError(errType);
            }
        }


        @Override
        public void cameraSwitchDone(boolean bFrontCamera) {
            // Stores the camera side on the adapter before notifying, so the observer and later
            // reads see the same value.
            BJYRtcAdapter.this.bFrontCamera = bFrontCamera;
            if (mRtcEventObserver != null) {
                mRtcEventObserver.onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode.BJY_PREVIEW_AFTER_SWITCH, BJYRtcAdapter.this.bFrontCamera);
            }
        }

        @Override
        public void played() {
            if (mRtcEventObserver != null) {
                mRtcEventObserver.onVideoPreviewStateChanged_BJY(BJYRtcCommon.BJYStateCode.BJY_PREVIEW_ACCEPTED, 0);
            }
        }
    };

    @Override
    public boolean initEngine(Map<String, Object> info) {
        // Log file output defaults to enabled when the key is absent. A value that is not a
        // Boolean throws ClassCastException in the cast.
        Object enableLogFile = info.get("enable_log_file");
        boolean bEnableLogFile = (enableLogFile != null) ? (boolean) enableLogFile : true;
        LogUtil.intializeLogUtil(mContext, Log.VERBOSE, true, bEnableLogFile);

        // One handler per known token name, each bound to the session type parsed from that name;
        // joinRoom later attaches them to the sessions it creates.
        for (String tokenName : Enums.BJYTokenNameGroup) {
            mEventHandlerGroup.put(tokenName, new BJYRtcSDKEventHandler(this, Enums.StringToSessionType(tokenName)));
        }

        mLivePlayer = new LivePlayer(mContext);
        // The observer is registered before init() is called, so engine callbacks raised during or
        // after init reach this adapter.
        mLivePlayer.addObserver(mLivePlayerObserver);

        // A dedicated looper thread for PNG writes keeps file I/O off the caller's thread. dispose
        // quits and joins it.
        mScreenshotThread = new HandlerThread("VideoScreenshotThread");
        mScreenshotThread.start();
        mScreenshotThreadHandler = new Handler(mScreenshotThread.getLooper());

        // Hardware acceleration and native debug logging are changed only when their keys are
        // present; otherwise the player keeps its own defaults.
        Object enableHardware = info.get("hw_acceleration");
        if (enableHardware != null) {
            mLivePlayer.setEnableHWAcceleration((boolean) enableHardware);
        }

        Object enableDebugLog = info.get("enable_native_debug_log");
        if (enableDebugLog != null) {
            mLivePlayer.enableNativeDebugLog((boolean) enableDebugLog);
        }

        mLivePlayer.init();
        DeviceInfoHelper.printDeviceInfo();
        DeviceInfoHelper.printMediaCodecInfo();
        LogUtil.cleanLogFile();

        return true;
    }

    @Override
    public void phoneStateChanged(boolean inCall) {
        if (inCall) {
            // Entering a call: each stream's audio state is recorded before audio is switched off,
            // so the later revert restores the pre-call value rather than the muted one.
            if (mLivePlayer != null && mLivePlayer.getLocalStream() != null) {
                mLivePlayer.getLocalStream().updateAudioEnabledState();
                mLivePlayer.setAudioEnabled(false);
            }

            for (String key : mRemoteStream.keySet()) {
                if (mRemoteStream.get(key) != null) {
                    mRemoteStream.get(key).updateAudioEnabledState();
                    mRemoteStream.get(key).setAudioEnabled(false);
                }
            }
        } else {
            // Leaving a call restores the recorded states instead of forcing audio on.
            if (mLivePlayer != null && mLivePlayer.getLocalStream() != null) {
                mLivePlayer.getLocalStream().revertAudioEnableState();
            }
            for (String key : mRemoteStream.keySet()) {
                if (mRemoteStream.get(key) != null) {
                    mRemoteStream.get(key).revertAudioEnableState();
                }
            }
        }
        stopOrRestartAvStream(inCall, null);
    }

    @Override
    public String getSdkVersion() {
        return LivePlayer.getVersion();
    }

    @Override
    public void dispose() {
        super.release();

        // Set before teardown begins so isDisposing() reports true while resources are still being
        // released.
        mIsDisposing = true;

        // Pending screenshot writes are dropped, then the thread is quit and joined, so no write
        // runs against a released context after dispose.
        if (mScreenshotThreadHandler != null) {
            mScreenshotThreadHandler.removeCallbacksAndMessages(null);
        }
        mScreenshotThread.quit();
        try {
            mScreenshotThread.join();
        } catch (InterruptedException ex) {
            // Restores the interrupt flag that join() cleared, so callers further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
            LogUtil.e(TAG, "Interrupted while waiting for the write to disk(video screenshot) to complete.");
        }

        LogUtil.v(TAG, "---=== release all video renderer(local & remote)");

        // Every canvas, local or remote, is disposed and the map is emptied, so later renderer
        // callbacks find no uid.
        for (Map.Entry<BJYRtcEngine.BJYVideoCanvas, String> entry : mCanvasMap.entrySet()) {
            if (entry != null) {
                entry.getKey().dispose();
            }
        }
        mCanvasMap.clear();

        mSelfPublished = false;
        isVideoAttached = false;
        isAudioAttached = false;

        // The player is disposed last and set to null; methods that check mLivePlayer then become
        // no-ops or return -1.
        if (mLivePlayer != null) {
            mLivePlayer.dispose();
            mLivePlayer = null;
        }

        LogUtil.v(TAG, "---=== BJYRtcEngine dispose done");
    }

    @Override
    public boolean isH264VideoCodecSupported() {
        // Returns false before initEngine or after dispose, even though the hardware check itself
        // is static.
        if (mLivePlayer == null)
            return false;

        return LivePlayer.isH264HwEncodeSupported();
    }

    /**
     * Matches case-insensitively against the enum names. Null, empty or unknown text falls back to
     * VP8, e.g. "h264" gives H264 while "null" (from a missing room key) gives VP8.
     */
    private LivePlayer.CodecSupported getVideoCodec(String codec) {
        LivePlayer.CodecSupported ret = LivePlayer.CodecSupported.VP8;
        if (codec == null || codec.isEmpty()) {
            Log.w(TAG, "Not set video codec, use VP8 by default");
            return ret;
        } else if (codec.equalsIgnoreCase(LivePlayer.CodecSupported.H264.toString())) {
            ret = LivePlayer.CodecSupported.H264;
        } else if (codec.equalsIgnoreCase(LivePlayer.CodecSupported.VP8.toString())) {
            ret = LivePlayer.CodecSupported.VP8;
        } else if (codec.equalsIgnoreCase(LivePlayer.CodecSupported.VP9.toString())) {
            ret = LivePlayer.CodecSupported.VP9;
        }
        return ret;
    }

    /**
     * Cleared at each joinRoom and refilled from webrtc_ext's webrtc_log_url; it is passed to the
     * peer stats report.
     */
    private ArrayList<String> mLogServerList = new ArrayList<>();
    private boolean mEnableLogReport = true;

    @Override
    public void enableLogReport(boolean enable) {
        // The flag is stored and pushed to the player and to every session open at this moment.
        mEnableLogReport = enable;

        if (mLivePlayer != null) {
            mLivePlayer.enableLogReport(mEnableLogReport);
        }

        for (String tokenName : Enums.BJYTokenNameGroup) {
            SFUSession sfuSession = mSFUSessionGroup.get(tokenName);
            if (sfuSession != null) {
                sfuSession.enableLogReport(mEnableLogReport);
            }
        }
    }

    /**
     * Cached copy of the media server list. It starts empty and is refreshed only by
     * getMediaServers.
     */
    private String mMediaServers = "";

    @Override
    public String getMediaServers() {
        // With no main session, the last cached value is returned unchanged.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (sfuSession != null) {
            mMediaServers = sfuSession.getmMediaServersAddress();
        }
        return mMediaServers;
    }

    /**
     * Parses the cached list as a JSON object of area keys to server arrays and returns the first
     * key whose array text contains serverName. For {"bj":["sfu-a"]} and "sfu-a" it returns "bj".
     * It returns null for an empty or "null" cache or name, for no match, or on a parse error.
     */
    private String getMediaServerArea(String serverName) {
        String area = null;

        try {
            if (mMediaServers.isEmpty() || mMediaServers.equals("null")) {
                return area;
            }
            if (serverName.isEmpty() || serverName.equals("null")) {
                return area;
            }
            JSONObject mediaServers = new JSONObject(mMediaServers);
            Iterator iterator = mediaServers.keys();
            String key = null;
            while (iterator.hasNext()) {
                key = (String) iterator.next();
                if (mediaServers.has(key)) {
                    JSONArray jsonArray = mediaServers.getJSONArray(key);
                    // Position 0 of an array's JSON text is its opening bracket, so any real match
                    // has a positive index.
                    if (jsonArray.toString().indexOf(serverName) > 0) {
                        area = key;
                        break;
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return area;
    }

    @Override
    public boolean switchMediaServer(String serverName) {
        //先unpublish， 然后leaveRoom，重新进入房间，指定选定的media server
        unpublish();
        // The area may be null; it is stored anyway and overwrites any earlier area in the shared
        // room map.
        String area = getMediaServerArea(serverName);
        mRoomInfo.put("sfu_area", area);
        mRoomInfo.put("single_sfu_name", serverName);
        LogUtil.i("bjyrtc-BJYRtcAdapter", "switch to media server area:" + area + ", name:" + serverName);
        // The rejoin runs on the main thread after 500 ms, so this method returns true before the
        // switch happens, and joinRoom's result code is not checked. mRoomInfo must already hold a
        // map from an earlier joinRoom.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
                joinRoom(mRoomInfo);
            }
        }, 500);

        return true;
    }

    @Override
    public int joinRoom(Map<String, Object> roomInfo) {
        if (roomInfo != null) {
            // The map is stored before any check, so a call that is rejected below still replaces
            // the map later used by switchMediaServer.
            mRoomInfo = roomInfo;
        }

        // Returns -1 for existing sessions, no player, a null map or a missing token or uid, and
        // -2 for an unsupported device. Otherwise it returns 0, even when a session fails to
        // connect.
        if (!mSFUSessionGroup.isEmpty()) {
            Log.w(TAG, "Not empty sfu session group, cannot join another room!");
            return -1;
        }

        if (mLivePlayer == null) {
            Log.w(TAG, "LivePlayer is null!");
            return -1;
        }

        if (roomInfo == null) {
            Log.w(TAG, "Room info is null, cannot join room!");
            return -1;
        }

        if (!isDevicesSupported(roomInfo)) {
            Log.w(TAG, "Devices is not supported, cannot join room!");
            return -2;
        }

        mLogServerList.clear();
        SFUSessionOptions sessionOpts = new SFUSessionOptions();

        // String.valueOf turns a missing key into the text "null", which the fallbacks below test
        // for.
        mToken = String.valueOf(roomInfo.get("token"));
        mRoomId = String.valueOf(roomInfo.get("roomid"));
        mUsername = String.valueOf(roomInfo.get("username"));

        // Set from the top-level key first. parseWebrtcExt runs afterwards, so a
        // video_keyframe_interval inside webrtc_ext takes precedence.
        if (roomInfo.get("video_keyframe_interval") != null) {
            sessionOpts.setKeyframeInterval(Integer.parseInt(roomInfo.get("video_keyframe_interval").toString()));
        }

        Map webrtc_info = (Map) roomInfo.get("webrtc_info");
        Map webrtc_ext = null;
        if (webrtc_info != null) {
            webrtc_ext = (Map) webrtc_info.get("webrtc_ext");
            if (webrtc_ext != null) {
                parseWebrtcExt(webrtc_ext, sessionOpts);
            }
        } else {
            webrtc_info = new HashMap();
            webrtc_info.put("token", mToken);
        }

        // A missing or empty top-level token is taken from webrtc_info instead.
        if (mToken.isEmpty() || (mToken.equals("null") && webrtc_info != null)) {
            mToken = String.valueOf(webrtc_info.get("token"));
        }

        mLocalUserId = String.valueOf(roomInfo.get("uid"));
        LogUtil.i(TAG, "Local user id:" + mLocalUserId);
        if (mToken == null || mToken.isEmpty() || mLocalUserId == null || mLocalUserId.isEmpty()) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NOT_FOUND_TOKEN);
            return -1;
        }
        // Log output paths are tied to the join time, room id and local uid.
        LogUtil.setAbsPath(System.currentTimeMillis(), mRoomId, mLocalUserId);

        mVideoCodec = getVideoCodec(String.valueOf(roomInfo.get("video_codec")));
        mLivePlayer.setVideoCodec(mVideoCodec);

        // configure session
        sessionOpts.setVideoLevel(mVideoLevel);
        mUserNumber = String.valueOf(roomInfo.get("usernumber"));
        sessionOpts.setUserNumber(mUserNumber);

        String signalServerUri = String.valueOf(roomInfo.get("bjy_signal_server"));
        // Same fallback as the token: the signal URI is taken from webrtc_info when the top-level
        // key is missing or empty.
        if (signalServerUri.isEmpty() || (signalServerUri.equals("null") && webrtc_info != null)) {
            signalServerUri = String.valueOf(webrtc_info.get("webrtc_signal_uri"));
        }
        sessionOpts.setSignalServerUrl(signalServerUri);

        if (roomInfo.get("sfu_area") != null) {
            sessionOpts.setArea(String.valueOf(roomInfo.get("sfu_area")));
        }

        if (roomInfo.get("single_sfu_name") != null) {
            sessionOpts.setMediaServer(String.valueOf(roomInfo.get("single_sfu_name")));
        }

        // For screen_token the session id becomes the numeric uid plus 3, e.g. "1001" gives
        // "1004". A uid that is not numeric throws NumberFormatException. Once changed, clientMID
        // stays changed for any token iterated after it.
        String clientMID = mLocalUserId;
        for (String tokenName : Enums.BJYTokenNameGroup) {
            if (webrtc_info != null && webrtc_info.get(tokenName) != null) {
                String tmpToken = String.valueOf(webrtc_info.get(tokenName));
                if (tmpToken != null && !tmpToken.isEmpty()) {
                    Log.v(TAG, "Found token: " + tokenName);

                    if (tokenName.compareToIgnoreCase("screen_token") == 0) {
                        clientMID = String.valueOf(Integer.valueOf(mLocalUserId) + 3);
                    }
                    getEventHandler(tokenName).setLocalUserId(clientMID);
                    // All sessions share one options object and the same LivePlayer.
                    SFUSession sfuSession = new SFUSession(tmpToken, clientMID, sessionOpts, mLivePlayer);
                    sfuSession.setSessionType(Enums.StringToSessionType(tokenName));
                    sfuSession.addObserver(getEventHandler(tokenName));
                    // The session is stored before connect, so a failed connect still leaves it in
                    // the group; closeSessions must run before another join.
                    mSFUSessionGroup.put(tokenName, sfuSession);

                    try {
                        sfuSession.connect(mConnTimeout);
                    } catch (SessionConnectException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        boolean enable_log_report = true;
        if (roomInfo.get("enable_log_report") != null) {
            // Only the text "true", in any letter case, enables reporting; any other value
            // disables it.
            enable_log_report = Boolean.valueOf(String.valueOf(roomInfo.get("enable_log_report")));
        }
        enableLogReport(enable_log_report);

        if (enable_log_report) {
            PeerStatsReportParams peerStatsReportParams = new PeerStatsReportParams(mLogServerList,
                    mRoomId, mLocalUserId, mToken, mUsername, getSdkVersion());
            mLivePlayer.startPeerLogReport(peerStatsReportParams);
        }

        return 0;
    }

    private boolean isDevicesSupported(Map<String, Object> roomInfo) {
        // Refuses only the combination of an H264 request, an Android version below M and a codec
        // named "OMX.MTK."; every other combination is accepted.
        return !(String.valueOf(roomInfo.get("video_codec")).equalsIgnoreCase("H264") && Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isMTKHardWare());
    }

    private boolean isMTKHardWare() {
        boolean isMtk = false;
        // Scans the system codec list and stops at the first name with the "OMX.MTK." prefix.
        int count = MediaCodecList.getCodecCount();
        for (int i = 0; i < count; ++i) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            String sTemp = info.getName();
            if (sTemp.startsWith("OMX.MTK.")) {
                isMtk = true;
                break;
            }
        }
        return isMtk;
    }


    /**
     * Returns the built-in preset for one of four level names, matched case-insensitively; an
     * unknown name gives null, so parseWebrtcExt skips that entry.
     */
    private VideoLevelInfo getInitVideoLevelInfo(String resolution) {
        if (resolution.equalsIgnoreCase("mobileQVGA")) {
            return new VideoLevelInfo(resolution, 320, 240, 100, 100, 200, 20, 32);
        }
        if (resolution.equalsIgnoreCase("mobileVGA")) {
            return new VideoLevelInfo(resolution, 640, 480, 200, 200, 300, 20, 32);
        }
        if (resolution.equalsIgnoreCase("mobileHD")) {
            return new VideoLevelInfo(resolution, 1280, 720, 1000, 1000, 1500, 25, 64);
        }
        if (resolution.equalsIgnoreCase("mobileFULLHD")) {
            return new VideoLevelInfo(resolution, 1920, 1080, 2000, 2000, 3000, 25, 64);
        }
        return null;
    }

    /**
     * Reads webrtc_ext: resolution overrides, log server URLs, keyframe interval and auto-switch
     * settings. Any exception stops parsing at that point, but settings already applied are kept.
     */
    private void parseWebrtcExt(Map<String, Object> map, SFUSessionOptions sessionOpts) {
        try {
            HashMap<String, String> resolutionMap = new HashMap<>();
            JSONObject jsonObject = new JSONObject(map);

            if (jsonObject.has("resolution")) {
                // Each value of the resolution object is stored as its JSON text and parsed again
                // per level below.
                JSONObject resolutionJson = new JSONObject(jsonObject.get("resolution").toString());

                Iterator iterator = resolutionJson.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    resolutionMap.put(key, resolutionJson.getString(key));
                }

                // An empty resolution object returns here, so webrtc_log_url,
                // video_keyframe_interval and auto_switch are not read in that case.
                if (resolutionMap.isEmpty()) {
                    return;
                }

                // Each level key found in the map starts from the preset named by its "name"
                // field, not by its key. Zero or missing numbers keep the preset values.
                for (String resolution : Enums.BJYResolutionGroup) {
                    if (resolutionMap.get(resolution) != null) {
                        String vlJson = String.valueOf(resolutionMap.get(resolution));
                        JSONObject vlJsonObj = new JSONObject(vlJson);

                        String name = String.valueOf(vlJsonObj.get("name"));
                        VideoLevelInfo vl = getInitVideoLevelInfo(name);
                        if (vl == null)
                            continue;

                        if (!name.isEmpty())
                            vl.name = name;
                        int width = vlJsonObj.optInt("width");
                        if (width != 0)
                            vl.width = width;
                        int height = vlJsonObj.optInt("height");
                        if (height != 0)
                            vl.height = height;
                        int maxFramerate = vlJsonObj.optInt("max_framerate");
                        if (maxFramerate != 0)
                            vl.maxFramerate = maxFramerate;
                        int minBitrate = vlJsonObj.optInt("min_bitrate");
                        if (minBitrate != 0)
                            vl.minBitrate = minBitrate;
                        int maxBitrate = vlJsonObj.optInt("max_bitrate");
                        // The max bitrate is checked against the min after the min override, e.g.
                        // min_bitrate 500 with max_bitrate 400 keeps the preset max.
                        if (maxBitrate != 0 && maxBitrate >= vl.minBitrate)
                            vl.maxBitrate = maxBitrate;
                        int audioMaxBitrate = vlJsonObj.optInt("audio_max_bitrate");
                        if (audioMaxBitrate != 0) {
                            vl.maxAudioBitrate = audioMaxBitrate;
                        }
                        // Each adjusted level is pushed to the player right away, before the
                        // session connects.
                        mLivePlayer.updateVideoLevelInfos(vl);
                    }
                }
            }

            if (jsonObject.has("webrtc_log_url")) {
                JSONArray array = jsonObject.getJSONArray("webrtc_log_url");
                for (int i = 0; i < array.length(); i += 1) {
                    String logServerUrl = array.getString(i);
                    LogUtil.i(TAG, "Log server[" + i + "]:" + logServerUrl);
                    if (!logServerUrl.isEmpty()) {
                        mLogServerList.add(logServerUrl);
                    }
                }
            }

            if (jsonObject.has("video_keyframe_interval")) {
                sessionOpts.setKeyframeInterval(jsonObject.getInt("video_keyframe_interval"));
            }

            if (jsonObject.has("auto_switch")) {
                JSONObject autoSwitchJsonObject = jsonObject.getJSONObject("auto_switch");
                if (autoSwitchJsonObject.has("enable")) {
                    int enable = autoSwitchJsonObject.getInt("enable");
                    // Any nonzero enable value turns auto-switch on.
                    boolean autoSwitchEnabled = enable == 0 ? false : true;
                    sessionOpts.setAutoSwitchEnabled(autoSwitchEnabled);
                }
                if (autoSwitchJsonObject.has("thresholds")) {
                    String thresholds = autoSwitchJsonObject.getString("thresholds");
                    if (thresholds != null && !thresholds.isEmpty()) {
                        sessionOpts.setAutoSwitchThresholds(thresholds);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void leaveRoom() {
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        // Unpublishes only when the main session reports itself published, clearing the flag that
        // unpublish() leaves as it is.
        if (sfuSession != null && sfuSession.isPublished()) {
            unpublish();
            mSelfPublished = false;
        }
        closeSessions();
    }

    private void closeSessions() {
        // Each open session is disposed, then the map is emptied so the next joinRoom passes its
        // empty-group check.
        for (String tokenName : Enums.BJYTokenNameGroup) {
            SFUSession sfuSession = mSFUSessionGroup.get(tokenName);
            if (sfuSession != null) {
                Log.v(TAG, "---=== dispose SFUSession [" + tokenName + "]");
                sfuSession.dispose();
            }
        }
        mSFUSessionGroup.clear();
    }

    @Override
    public void publish(boolean enableAudio, boolean enableVideo) {
        // Publishing needs the main "token" session; without it the observer gets NULL_OBJECTS and
        // nothing changes.
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }

        if (mLivePlayer != null) {
            mLivePlayer.publish(enableAudio, enableVideo, mLocalUserId, sfuSession);
        }
        mSelfPublished = true;

        // The mute calls apply the requested tracks and also set the attached flags, which are
        // then set once more to the requested values.
        muteLocalCamera(!enableVideo);
        muteLocalMic(!enableAudio);

        isVideoAttached = enableVideo;
        isAudioAttached = enableAudio;
    }

    @Override
    public void unpublish() {

        // A call made while nothing is published is only logged; mSelfPublished is not reset here.
        if (!isPublished()) {
            Log.w(TAG, "### Not publish yet, discard unpublish.");
            return;
        }

        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        sfuSession.unpublish();
        isVideoAttached = false;
        isAudioAttached = false;
    }

    @Override
    public boolean getRemoteStreamStatus(String remoteUid, int sessionType) {
        return mRemoteStream.containsKey(getStreamKey(remoteUid, sessionType));
    }

    @Override
    public void subscribe(String remoteUid, boolean audio, boolean video, int sessionType) {
        // The int session type is mapped to a token name to pick the session that owns the
        // subscription.
        String tokenName = Enums.SessionIntegerTypeToString(sessionType);
        SFUSession sfuSession = mSFUSessionGroup.get(tokenName);
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        sfuSession.subscribe(remoteUid, audio, video);
    }

    @Override
    public void unsubscribe(String remoteUid, int sessionType) {
        String tokenName = Enums.SessionIntegerTypeToString(sessionType);
        SFUSession sfuSession = mSFUSessionGroup.get(tokenName);
        if (sfuSession == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        sfuSession.unsubscribe(remoteUid);
    }

    @Override
    public void play(String uid, BJYRtcEngine.BJYVideoCanvas END_Canvas, int sessionType) {

        if (END_Canvas == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return;
        }

        // Any earlier entry is dropped, then the canvas is re-tagged with the session type and uid
        // read later by renderer callbacks.
        if (mCanvasMap.contains(END_Canvas)) {
            mCanvasMap.remove(END_Canvas);
        }

        END_Canvas.setSessionType(sessionType);
        mCanvasMap.put(END_Canvas, uid);
        VideoPlayer videoPlayer = END_Canvas.mRenderView;

        String streamKey = getStreamKey(uid, sessionType);
        RemoteStream remoteStream = mRemoteStream.get(streamKey);
        // When the stream is missing, the error is reported but the canvas stays mapped to this
        // uid.
        if (remoteStream == null) {
            Log.e(TAG, "Not found this remote stream[" + streamKey + "], cannot play it.");
            mRtcEventObserver.onOccurError(BJYRtcErrors.NULL_OBJECTS);
            return;
        }
        Log.v(TAG, "play remote stream: " + streamKey);
        remoteStream.updateVideoRenderer(videoPlayer, false);

        // The session also gets the uid and renderer for its auto-play setting, if that session is
        // open.
        SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
        if (sfuSession != null) {
            sfuSession.setAutoPlayConfig(uid, videoPlayer);
        }
    }

    @Override
    public int muteLocalMic(boolean mute) {
        if (mLivePlayer == null) {
            return -1;
        }
        // Without a player this returns -1 and leaves isAudioAttached unchanged.
        mLivePlayer.muteLocalAudio(mute);
        isAudioAttached = !mute;
        return 0;
    }

    @Override
    public int muteLocalCamera(boolean mute) {
        if (mLivePlayer != null) {
            // Unlike muteLocalMic, the attached flag changes and 0 is returned even when no player
            // exists.
            mLivePlayer.muteLocalVideo(mute);
        }
        isVideoAttached = !mute;
        return 0;
    }

    @Override
    public int enableSpeakerphone(boolean enabled) {
        if (mLivePlayer == null) {
            return -1;
        }
        Log.v(TAG, "enableSpeakerphone:" + enabled + ", current selected audio device:" + mLivePlayer.getSelectedAudioDevice());
        // true routes audio to the speakerphone, false to the earpiece; other output devices are
        // never chosen here.
        AppRTCAudioManager.AudioDevice devType =
                (enabled == true) ? AppRTCAudioManager.AudioDevice.SPEAKER_PHONE : AppRTCAudioManager.AudioDevice.EARPIECE;
        mLivePlayer.setAudioDevice(devType);

        return 0;
    }

    @Override
    public int switchCamera() {
        if (mLivePlayer != null) {
            return mLivePlayer.switchCamera();
        }
        return -1;
    }

    @Override
    public void setRtcEngineObserver(BJYRtcEventObserver observer) {
        mRtcEventObserver = observer;

        // Only handlers that already exist, the ones made by initEngine, get the observer, so it
        // must be set again after a later initEngine.
        for (Map.Entry<String, BJYRtcSDKEventHandler> entry : mEventHandlerGroup.entrySet()) {
            BJYRtcSDKEventHandler item = entry.getValue();
            item.setRtcEngineObserver(observer);
        }
    }

    @Override
    public void startPreview(BJYRtcEngine.BJYVideoCanvas END_Canvas) {
        if (END_Canvas == null) {
            mRtcEventObserver.onOccurError(BJYRtcErrors.INVALID_PARAMS);
            return;
        }
        if (mLivePlayer != null) {
            // Local preview renders into the canvas's own render view.
            mLivePlayer.startPreview(END_Canvas.mRenderView);
        }
    }

    @Override
    public void stopPreview() {
        if (mLivePlayer != null) {
            mLivePlayer.stopPreview();
        }
    }

    @Nullable
    @Override
    public BJYRtcEngine.BJYVideoCanvas createVideoCanvas(boolean useSurfaceView) {
        if (mLivePlayer == null) {
            return null;
        }
        final BJYRtcEngine.BJYVideoCanvas canvas = new BJYRtcEngine.BJYVideoCanvas(mContext, useSurfaceView, BJYRtcCommon.BJYEngineType.BJY_ENGINE_TYPE_BJY);
        // The renderer shares the player's EGL context, which the player must hold at this point.
        canvas.mRenderView.init(mLivePlayer.getEglBaseCtx(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {
                if (canvas == null) {
                    LogUtil.e(TAG, "canvas is released.");
                    return;
                }
                // The first frame is reported only when the canvas maps to a uid that the matching
                // session still contains; otherwise only an error is logged.
                String uid = mCanvasMap.get(canvas);
                int sessionType = canvas.getSessionType();
                SFUSession sfuSession = mSFUSessionGroup.get(Enums.SessionIntegerTypeToString(sessionType));
                if (uid != null && sfuSession != null && sfuSession.isContainsUser(uid)) {
                    if (mRtcEventObserver != null) {
                        LogUtil.i(TAG, "First frame rendered, uid = " + uid + "session type =" + sessionType);
                        mRtcEventObserver.onFirstFrameAvailable(uid, sessionType);
                    }
                } else {
                    LogUtil.e(TAG, "Session do not contain the uid.");
                }
            }

            @Override
            public void onFrameResolutionChanged(final int videoWidth, final int videoHeight, int rotation) {
                Log.d(TAG, "onFrameResolutionChanged,the videoWidth is [" + videoWidth + "]and videoHeight is [" + videoHeight + "]");
                if (mRtcEventObserver != null) {

                    // The uid is read from the map at callback time, so it reflects the latest
                    // play() for this canvas and is null after dispose.
                    mRtcEventObserver.onFrameResolutionChanged(videoWidth, videoHeight, rotation, canvas.getSessionType(), mCanvasMap.get(canvas));
                }
            }
        });
        // The render view is wrapped in a centered, full-size LinearLayout, and the view keeps its
        // own size inside it.
        canvas.mCanvas = new LinearLayout(mContext);
        canvas.mCanvas.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((LinearLayout) canvas.mCanvas).setGravity(Gravity.CENTER);
        ((LinearLayout) canvas.mCanvas).addView(canvas.getRenderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        if (mCanvasMap != null) {
            // New canvases start mapped to the local user; play() later replaces this with the
            // remote uid.
            mCanvasMap.put(canvas, mLocalUserId);
        }

        return canvas;
    }

    @Override
    public void muteRemoteAudio(String uid, boolean mute, int sessionType) {
        // Missing streams are ignored silently; the stream's audio flag is the inverse of mute.
        RemoteStream stream = findBJYRemoteStream(uid, sessionType);
        if (stream != null) {
            stream.setAudioEnabled(!mute);
        }
    }

    @Override
    public void muteRemoteVideo(String uid, boolean mute, int sessionType) {
        RemoteStream stream = findBJYRemoteStream(uid, sessionType);
        if (stream != null) {
            stream.setVideoEnabled(!mute);
        }
    }

    @Override
    @Deprecated
    public void unmuteRemoteVideo(String uid, BJYRtcEngine.BJYVideoCanvas canvas, int sessionType) {
        RemoteStream stream = findBJYRemoteStream(uid, sessionType);
        if (stream != null) {
            // Only turns video back on; the canvas argument is not used.
            stream.setVideoEnabled(true);
        }
    }

    @Override
    public void muteAllRemoteAudio(boolean mute) {
        if (mLivePlayer != null) {
            // The player-level mute is set even when no remote stream exists yet; the loop then
            // applies the same setting to each current stream.
            mLivePlayer.setAudioMuteRemoteStreamAudio(mute);
        }

        if (mRemoteStream.isEmpty()) {
            return;
        }

        for (String key : mRemoteStream.keySet()) {
            mRemoteStream.get(key).setAudioEnabled(!mute);
        }
    }

    @Override
    public void muteAllRemoteVideo(boolean mute) {
        if (mRemoteStream.isEmpty()) {
            return;
        }

        for (String key : mRemoteStream.keySet()) {
            mRemoteStream.get(key).setVideoEnabled(!mute);
        }
    }

    @Override
    public int enableMultiStreamMode(boolean enable) {
        if (mLivePlayer != null) {
            // Returns 0 only when a player exists to take the simulcast setting.
            mLivePlayer.setSimulcastEnabled(enable);
            return 0;
        }

        return -1;
    }

    @Override
    public void changeVideoResolutionByLevel(int level) {
        SFUSession sfuSession = mSFUSessionGroup.get("token");
        if (mLivePlayer != null) {
            // The main session may be null here and is passed on as is; the cached resolution is
            // updated only when the player knows the level.
            mLivePlayer.changeVideoResolutionByLevel(level, sfuSession);

            VideoLevelInfo videoLevelInfo = mLivePlayer.getVideoLevelInfo(level);
            if (videoLevelInfo != null) {
                videoResolution.width = videoLevelInfo.width;
                videoResolution.height = videoLevelInfo.height;
            }
        }
    }

    @Override
    public void saveScreenshot(String uid, int sessionType) {
        AbstractStream renderingStream;

        // A null, empty or "0" uid targets the local stream. Any other uid selects a remote stream
        // by key, e.g. uid "42" with type 1 writes "bjy_video_screenshot_42_1.png".
        if (uid == null || uid.isEmpty() || (uid.compareTo("0") == 0)) {
            if (mLivePlayer != null) {
                renderingStream = mLivePlayer.getLocalStream();
                mScreenshotFileName = "bjy_local_video_screenshot.png";
            } else {
                renderingStream = null;
            }
        } else {
            String streamKey = getStreamKey(uid, sessionType);
            renderingStream = mRemoteStream.get(streamKey);
            mScreenshotFileName = "bjy_video_screenshot_" + streamKey + ".png";
        }
        // Copied into a final local so a later call that changes the field cannot rename a capture
        // still in progress.
        final String screenshotFileName = mScreenshotFileName;

        // A missing stream produces no file and no callback to the observer.
        if (renderingStream != null) {
            renderingStream.saveScreenshot(new AbstractStream.CaptureCallback() {
                @Override
                public void onCapture(Bitmap bitmap) {
                    // The PNG write is posted to the screenshot thread, so onScreenshotReady
                    // arrives on that thread after the file is written.
                    mScreenshotThreadHandler.post(() -> saveBitmap(bitmap, uid));
                }

                private void saveBitmap(Bitmap bitmap, String uid) {
                    try {
                        if (mContext != null) {
                            // Files go to the app's private files directory, and a later capture
                            // with the same name overwrites an earlier one.
                            String filePath = mContext.getFilesDir() + "/" + screenshotFileName;
                            FileOutputStream out = new FileOutputStream(filePath);
                            try {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                out.close();
                                if (mRtcEventObserver != null) {
                                    mRtcEventObserver.onScreenshotReady(uid, filePath);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public boolean isVideoAttached() {
        if (mLivePlayer != null && mLivePlayer.getLocalStream() != null) {
            // Reports attached only when the flag is set and the local stream is still capturing
            // video.
            if (isVideoAttached && mLivePlayer.getLocalStream().isVideoCapturing()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
