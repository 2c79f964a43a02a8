package com.baijiayun.bjyrtcsdk.AppRTCAudio;

import java.util.Set;

public class AppRTCAudioManager {

    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }
}
