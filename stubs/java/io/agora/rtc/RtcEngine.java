// Stand-in for the Agora RTC engine (io.agora.rtc, not served by Maven Central; a service with native code): no media flows, calls and callbacks run.
// Joining and leaving a channel answer through the handler on the main thread; nobody else is in the channel.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    private static RtcEngine sInstance;

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private int clientRole = 2;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("context and appId are required");
        }
        if (sInstance == null) {
            sInstance = new RtcEngine(handler);
        }
        return sInstance;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }

    /**
     * Gives a fixed string, not the version number the library reports.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * A plain SurfaceView; no video is ever drawn in it, because the setup methods below do
     * nothing.
     */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (channel != null) {
            return -17;
        }
        channel = channelName;
        // For 0, the library's SDK assigns a uid; here a random one from 1 to Integer.MAX_VALUE is
        // drawn.
        uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE) + 1;
        final int joined = uid;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onJoinChannelSuccess(channelName, joined, 0);
            }
        });
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        channel = null;
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
        return 0;
    }

    public int setClientRole(int role) {
        if (role != 1 && role != 2) {
            return -2;
        }
        clientRole = role;
        return 0;
    }

    /**
     * Each of these returns 0 and changes nothing, where the library applies the setting to
     * capture, encoding or playback.
     */
    public int setChannelProfile(int profile) { return 0; }
    public int setAudioProfile(int profile, int scenario) { return 0; }
    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }
    public int setLogFile(String filePath) { return 0; }
    public int setLogFileSize(int fileSizeInKBytes) { return 0; }
    public int enableWebSdkInteroperability(boolean enabled) { return 0; }
    public int enableVideo() { return 0; }
    public int enableAudio() { return 0; }
    public int enableLocalVideo(boolean enabled) { return 0; }
    public int enableLocalAudio(boolean enabled) { return 0; }
    public int enableDualStreamMode(boolean enabled) { return 0; }
    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int muteLocalVideoStream(boolean muted) { return 0; }
    public int muteRemoteAudioStream(int uid, boolean muted) { return 0; }
    public int muteRemoteVideoStream(int uid, boolean muted) { return 0; }
    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }
    public int muteAllRemoteVideoStreams(boolean muted) { return 0; }
    public int setupLocalVideo(VideoCanvas local) { return 0; }
    public int setupRemoteVideo(VideoCanvas remote) { return 0; }
    public int startPreview() { return 0; }
    public int stopPreview() { return 0; }
    public int switchCamera() { return 0; }
    public int setEnableSpeakerphone(boolean enabled) { return 0; }
}
