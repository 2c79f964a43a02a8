package com.baijiayun.bjyrtcsdk.AppRTCAudio;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes call audio through the system AudioManager: speaker or earpiece, and a wired headset when one
 * is plugged in. When not enabled, it keeps the devices it is told but leaves the system alone.
 */
public class AppRTCAudioManager2 {
    private final AudioManager audioManager;
    private final boolean enabled;
    private AppRTCAudioManager.AudioDevice defaultAudioDevice = AppRTCAudioManager.AudioDevice.EARPIECE;
    private AppRTCAudioManager.AudioDevice selectedAudioDevice = AppRTCAudioManager.AudioDevice.NONE;
    private AppRTCAudioManager.AudioManagerEvents events;
    private int savedMode = AudioManager.MODE_INVALID;

    public AppRTCAudioManager2(Context context, boolean enabled) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.enabled = enabled;
    }

    public void setDefaultAudioDevice(AppRTCAudioManager.AudioDevice device) {
        defaultAudioDevice = device;
    }

    public void start(AppRTCAudioManager.AudioManagerEvents audioManagerEvents) {
        events = audioManagerEvents;
        if (enabled) {
            savedMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        selectAudioDevice(defaultAudioDevice);
    }

    public void stop() {
        if (enabled && savedMode != AudioManager.MODE_INVALID) {
            audioManager.setMode(savedMode);
        }
        events = null;
    }

    public void selectAudioDevice(AppRTCAudioManager.AudioDevice device) {
        if (!getAudioDevices().contains(device)) {
            device = audioManager.isWiredHeadsetOn()
                    ? AppRTCAudioManager.AudioDevice.WIRED_HEADSET
                    : AppRTCAudioManager.AudioDevice.EARPIECE;
        }
        selectedAudioDevice = device;
        if (enabled) {
            audioManager.setSpeakerphoneOn(device == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        }
        if (events != null) {
            events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }

    public Set<AppRTCAudioManager.AudioDevice> getAudioDevices() {
        Set<AppRTCAudioManager.AudioDevice> devices = new HashSet<>();
        if (audioManager.isWiredHeadsetOn()) {
            devices.add(AppRTCAudioManager.AudioDevice.WIRED_HEADSET);
        } else {
            devices.add(AppRTCAudioManager.AudioDevice.EARPIECE);
        }
        devices.add(AppRTCAudioManager.AudioDevice.SPEAKER_PHONE);
        return devices;
    }

    public AppRTCAudioManager.AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public void setMicrophoneMute(boolean on) {
        audioManager.setMicrophoneMute(on);
    }
}
