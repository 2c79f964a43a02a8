/*
 * Decides whether the platform echo canceler and noise suppressor should be switched on for an
 * audio session, then attaches them. Each static check combines the API level, whether the system
 * effect list has that effect type, a WebRtcAudioUtils override or a device-model blacklist, and a
 * match on one specific implementation UUID. An instance from create() holds the requested flags.
 * These are set before attachToSession, which may run only once until release() clears both
 * effects.
 */
package com.ixtavan.baijiashilian.liveplayer;

import android.annotation.TargetApi;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

import java.util.UUID;

class AudioEffectHelper {

    /**
     * needsSoftwareAec returns false whenever the device lists an AEC effect with this exact
     * implementation UUID.
     */
    private static final UUID aecUuid = UUID.fromString("bb392ec0-8d4d-11e0-a896-0002a5d5c51b");

    private static final UUID nsUuid = UUID.fromString("c06c8400-8e06-11e0-9cb6-0002a5d5c51b");
    /**
     * Static cache filled on the first query. If queryEffects returns null, it stays null and the
     * query runs again next time.
     */
    private static AudioEffect.Descriptor[] descriptors = null;
    private AcousticEchoCanceler acousticEchoCanceler = null;
    private NoiseSuppressor noiseSuppressor = null;
    private boolean aecEnabled = true;
    private boolean nsEnabled = true;

    private AudioEffectHelper() {
    }

    public static boolean isAecSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isAecEffectAvailable();
    }

    public static boolean isNsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isNsEffectAvailable();
    }

    public static boolean isAecBlacklisted() {
        // Explicit effect settings take priority over the model list. In that case, "blacklisted"
        // just means the configured AEC flag is false.
        if (WebRtcAudioUtils.isSetEffects()) return !WebRtcAudioUtils.getAECEffect();
        return WebRtcAudioUtils.getBlackListedModelsForAecUsage().contains(Build.MODEL);
    }

    public static boolean isNsBlacklisted() {
        if (WebRtcAudioUtils.isSetEffects()) return !WebRtcAudioUtils.getNSEffect();
        return WebRtcAudioUtils.getBlackListedModelsForNsUsage().contains(Build.MODEL);
    }

    // Checks for an AEC effect with a specific known implementation UUID.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean hasAecDescriptor() {
        // Both the type and the UUID must match. needsSoftwareAec only reaches this after
        // isAecSupported passes, which also ensures API 18 or later.
        for (AudioEffect.Descriptor descriptor : getEffectDescriptors()) {
            if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_AEC) && descriptor.uuid.equals(aecUuid)) {
                return true;
            }
        }
        return false;
    }

    // Checks for an NS effect with a specific known implementation UUID.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean hasNsDescriptor() {
        for (AudioEffect.Descriptor descriptor : getEffectDescriptors()) {
            if (descriptor.type.equals(AudioEffect.EFFECT_TYPE_NS) && descriptor.uuid.equals(nsUuid)) {
                return true;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isAecEffectAvailable() {
        return hasEffectOfType(AudioEffect.EFFECT_TYPE_AEC);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static boolean isNsEffectAvailable() {
        return hasEffectOfType(AudioEffect.EFFECT_TYPE_NS);
    }

    public static boolean needsSoftwareAec() {
        // The && chain short-circuits, so the API check guards the later calls. Example: an AEC
        // effect with a different UUID, no blacklist and WebRTC AEC off gives true.
        return (isAecSupported()
                && !WebRtcAudioUtils.useWebRtcBasedAcousticEchoCanceler()
                && !isAecBlacklisted()
                && !hasAecDescriptor());
    }

    public static boolean needsSoftwareNs() {
        return (isNsSupported()
                && !WebRtcAudioUtils.useWebRtcBasedNoiseSuppressor()
                && !isNsBlacklisted()
                && !hasNsDescriptor());
    }

    static AudioEffectHelper create() {
        // Returns null below Jelly Bean, so callers must check for null.
        if (!WebRtcAudioUtils.runningOnJellyBeanOrHigher()) return null;

        return new AudioEffectHelper();
    }

    public boolean setAecEnabled(boolean enable) {
        // When software AEC isn't needed, the flag is forced to false and the call reports false,
        // whatever enable is.
        if (!needsSoftwareAec()) {
            aecEnabled = false;
            return false;
        }
        // After attaching, a changed value is refused because the effect was already configured.
        // Passing the current value returns true.
        if (acousticEchoCanceler != null && enable != aecEnabled) {
            return false;
        }
        aecEnabled = enable;
        return true;
    }

    public boolean setNsEnabled(boolean enable) {
        if (!needsSoftwareNs()) {
            nsEnabled = false;
            return false;
        }
        if (noiseSuppressor != null && enable != nsEnabled) {
            return false;
        }
        nsEnabled = enable;
        return true;
    }

    public void attachToSession(int sessionId) {
        // Calling attach a second time without release() throws AssertionError.
        assertCondition(acousticEchoCanceler == null);
        assertCondition(noiseSuppressor == null);

        if (isAecSupported()) {
            acousticEchoCanceler = AcousticEchoCanceler.create(sessionId);
            if (acousticEchoCanceler != null) {
                acousticEchoCanceler.getEnabled();
                // The effect is created even when not needed, but then it is left disabled. For
                // example, aecEnabled true and needsSoftwareAec false gives disabled.
                boolean enable = aecEnabled && needsSoftwareAec();
                acousticEchoCanceler.setEnabled(enable);
            }
        }
        if (isNsSupported()) {
            // create may return null. The field then stays null, and setNsEnabled can still change
            // the flag freely.
            noiseSuppressor = NoiseSuppressor.create(sessionId);
            if (noiseSuppressor != null) {
                noiseSuppressor.getEnabled();
                boolean enable = nsEnabled && needsSoftwareNs();
                noiseSuppressor.setEnabled(enable);
            }
        }
    }

    public void release() {
        if (acousticEchoCanceler != null) {
            acousticEchoCanceler.release();
            // Clearing the fields lets attachToSession run again.
            acousticEchoCanceler = null;
        }
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
    }

    private static void assertCondition(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    private static AudioEffect.Descriptor[] getEffectDescriptors() {
        if (descriptors != null) return descriptors;
        descriptors = AudioEffect.queryEffects();
        return descriptors;
    }

    private static boolean hasEffectOfType(UUID type) {
        AudioEffect.Descriptor[] effects = getEffectDescriptors();
        // A null effect list counts as no such effect.
        if (effects == null) {
            return false;
        }
        for (AudioEffect.Descriptor d : effects) {
            if (d.type.equals(type)) {
                return true;
            }
        }
        return false;
    }
}
