/*
 * start saves the current audio mode, switches to communication mode and selects the default
 * device; stop restores the saved mode and drops the event listener. The enabled flag gates every
 * mode and speaker change, while device bookkeeping and events run either way. Only the wired
 * headset or the earpiece, plus the speaker, are ever offered, so any other choice falls back.
 */
package com.baijiayun.bjyrtcsdk.AppRTCAudio;

import android.content.Context;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes call audio through the system AudioManager: speaker or earpiece, and a wired headset when one
 * is plugged in. When not enabled, it keeps the devices it is told but leaves the system alone.
 */
public class AppRTCAudioManager {

    public enum AudioDevice {SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE}

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final AudioManager audioManager;
    private final boolean enabled;
    private AudioDevice defaultAudioDevice = AudioDevice.EARPIECE;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private AudioManagerEvents events;
    /**
     * MODE_INVALID marks that start has not saved a mode, so stop restores only a mode it actually
     * saved.
     */
    private int savedMode = AudioManager.MODE_INVALID;

    public AppRTCAudioManager(Context context, boolean enabled) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.enabled = enabled;
    }

    public void setDefaultAudioDevice(AudioDevice device) {
        defaultAudioDevice = device;
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        events = audioManagerEvents;
        if (enabled) {
            savedMode = audioManager.getMode();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        // The listener is set first so that this first selection is reported to it.
        selectAudioDevice(defaultAudioDevice);
    }

    public void stop() {
        if (enabled && savedMode != AudioManager.MODE_INVALID) {
            audioManager.setMode(savedMode);
        }
        events = null;
    }

    public void selectAudioDevice(AudioDevice device) {
        if (!getAudioDevices().contains(device)) {
            // BLUETOOTH and NONE are never offered, and EARPIECE is not offered while a headset is
            // plugged in. Each falls back; for example, BLUETOOTH with a headset plugged in
            // becomes WIRED_HEADSET.
            device = audioManager.isWiredHeadsetOn()
                    ? AudioDevice.WIRED_HEADSET
                    : AudioDevice.EARPIECE;
        }
        selectedAudioDevice = device;
        if (enabled) {
            // Only the speaker needs a switch; headset and earpiece both mean speakerphone off.
            audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        }
        if (events != null) {
            events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }

    public Set<AudioDevice> getAudioDevices() {
        Set<AudioDevice> devices = new HashSet<>();
        if (audioManager.isWiredHeadsetOn()) {
            devices.add(AudioDevice.WIRED_HEADSET);
        } else {
            devices.add(AudioDevice.EARPIECE);
        }
        devices.add(AudioDevice.SPEAKER_PHONE);
        return devices;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public void setMicrophoneMute(boolean on) {
        // Not gated by enabled, so it changes the system microphone state even when the other
        // calls leave the system alone.
        audioManager.setMicrophoneMute(on);
    }
}
