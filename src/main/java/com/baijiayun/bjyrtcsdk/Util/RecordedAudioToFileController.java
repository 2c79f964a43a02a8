package com.baijiayun.bjyrtcsdk.Util;

import org.webrtc.voiceengine.WebRtcAudioRecord;

// Turns saving of the recorded local audio on and off; the samples come from WebRtcAudioRecord.
public class RecordedAudioToFileController implements WebRtcAudioRecord.WebRtcAudioRecordSamplesReadyCallback {
    private boolean isRunning;

    public void start() {
        isRunning = true;
    }

    public void stop() {
        isRunning = false;
    }
}
