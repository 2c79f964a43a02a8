// Stand-in for Google WebRTC (org.webrtc, not served by Maven Central; native media engine): no media flows, calls and callbacks run.
package org.webrtc.voiceengine;

public class WebRtcAudioRecord {
    public enum AudioRecordStartErrorCode { AUDIO_RECORD_START_EXCEPTION, AUDIO_RECORD_START_STATE_MISMATCH }
    public interface WebRtcAudioRecordErrorCallback {
        void onWebRtcAudioRecordInitError(String errorMessage);
        void onWebRtcAudioRecordStartError(AudioRecordStartErrorCode errorCode, String errorMessage);
        void onWebRtcAudioRecordError(String errorMessage);
    }
    public interface WebRtcAudioRecordSamplesReadyCallback {}
    private static WebRtcAudioRecordErrorCallback errorCallback;
    private static WebRtcAudioRecordSamplesReadyCallback samplesCallback;
    public static void setErrorCallback(WebRtcAudioRecordErrorCallback callback) { errorCallback = callback; }
    public static void setOnAudioSamplesReady(WebRtcAudioRecordSamplesReadyCallback callback) { samplesCallback = callback; }
}
