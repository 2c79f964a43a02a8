// Stand-in for the maker's native live player (com.ixtavan.baijiashilian.liveplayer, RTMP/UDP engine
// with camera and microphone capture): a device. It keeps the attach/publish/play states and stream
// ids and reports each started stream to its listener on the main thread; no media is moved.
package com.ixtavan.baijiashilian.liveplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LivePlayer {

    public interface LivePlayerListener {
        void onAVConnectSuccess(int streamId);

        void onAVConnectFailed(int streamId);

        void onAVPlaySuccess(int streamId);

        void onAVPlayFailed(int streamId);

        void onAVPlayLag(int streamId, int lagStatus);

        void onAVPlaySwitch(int streamId);

        void onAVSpeechLevelReport(int level);

        void onOpenCameraSuccess();

        void onOpenCameraFailed(boolean isCameraLock);

        void onOpenAudioRecordSuccess();

        void onOpenAudioRecordFailed(boolean isRecordLock);

        void onStreamVideoSizeChanged(int streamId, int width, int height);

        void onUpserverDisconnect(int streamId);

        void onDownserverDisconnect(int streamId);

        void onAVAudioData(byte[] bytes);
    }

    private static boolean upstreamSupportUdp;
    private static JSONObject parameter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, LivePlayerInfo> streams = new HashMap<>();
    private LivePlayerListener listener;
    private int nextStreamId = 1;
    private int publishStreamId = -1;
    private boolean audioAttached, videoAttached, audioMuted, outputMute;
    private int localUserId, audioMode, captureDefinition, beautyLevel, displayMode;
    private float volumeLevel;
    private boolean flashLight;
    private View localPreview;
    private final File logFile;

    public LivePlayer(Context context) {
        logFile = new File(context.getFilesDir(), "liveplayer.log");
    }

    public String getLogFilePath() {
        return logFile.getPath();
    }

    public static void setUpstreamSupportUdp(boolean support) {
        upstreamSupportUdp = support;
    }

    public static void setParameter(JSONObject object) {
        parameter = object;
    }

    public void setLocalUserId(int userId) {
        localUserId = userId;
    }

    public void setAudioMode(int mode) {
        audioMode = mode;
    }

    public void setVolumeLevel(float level) {
        volumeLevel = level;
    }

    public void setLivePlayerListener(LivePlayerListener listener) {
        this.listener = listener;
    }

    public void release() {
        streams.clear();
        publishStreamId = -1;
        audioAttached = videoAttached = false;
        handler.removeCallbacksAndMessages(null);
    }

    public int playAV(String url, boolean isAudio, int userId, String ip, int port) {
        return playAVStart(url, isAudio, userId, ip, port, null, 0);
    }

    public int playAV(String url, boolean isAudio, int userId, String ip, int port, View view) {
        return playAVStart(url, isAudio, userId, ip, port, view, 0);
    }

    public int playAVStart(String url, boolean isAudio, int userId, String ip, int port, View view, int index) {
        final int streamId = openStream();
        handler.post(() -> {
            if (listener != null && streams.containsKey(streamId)) {
                listener.onAVConnectSuccess(streamId);
                listener.onAVPlaySuccess(streamId);
            }
        });
        return streamId;
    }

    public void playAVClose(int streamId) {
        streams.remove(streamId);
    }

    public void playDisplayFullRect(int mode, int userId) {
        displayMode = mode;
    }

    public LivePlayerInfo getStreamInfo(int streamId) {
        return streams.get(streamId);
    }

    public void setOutputMute(boolean mute) {
        outputMute = mute;
    }

    public int publishAV(String url, int userId, String streamName) {
        publishAVClose();
        final int streamId = openStream();
        publishStreamId = streamId;
        handler.post(() -> {
            if (listener != null && publishStreamId == streamId) listener.onAVConnectSuccess(streamId);
        });
        return streamId;
    }

    public void publishAVClose() {
        streams.remove(publishStreamId);
        publishStreamId = -1;
    }

    public boolean isPublishing() {
        return publishStreamId != -1;
    }

    public void attachAudio() {
        audioAttached = true;
        audioMuted = false;
        handler.post(() -> {
            if (listener != null) listener.onOpenAudioRecordSuccess();
        });
    }

    public void detachAudio() {
        audioAttached = false;
    }

    public boolean isAudioAttached() {
        return audioAttached;
    }

    public void muteAudio() {
        audioMuted = true;
    }

    public void unmuteAudio() {
        audioMuted = false;
    }

    public void attachVideo() {
        videoAttached = true;
        handler.post(() -> {
            if (listener != null) listener.onOpenCameraSuccess();
        });
    }

    public void detachVideo() {
        videoAttached = false;
    }

    public boolean isVideoAttached() {
        return videoAttached;
    }

    public void setLocalPreview(View view) {
        localPreview = view;
    }

    public void setLocalDisplayMode(int mode) {
        displayMode = mode;
    }

    public void switchCamera() {
    }

    public void setCaptureVideoDefinition(int definition) {
        captureDefinition = definition;
    }

    public int getVideoWidth() {
        return captureDefinition >= 2 ? 640 : 320;
    }

    public int getVideoHeight() {
        return captureDefinition >= 2 ? 480 : 240;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFlashLightStatus(boolean on) {
        flashLight = on;
    }

    private int openStream() {
        int streamId = nextStreamId++;
        streams.put(streamId, new LivePlayerInfo());
        return streamId;
    }
}
