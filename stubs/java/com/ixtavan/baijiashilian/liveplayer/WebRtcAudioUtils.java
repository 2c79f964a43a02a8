// Stand-in for the native live player library's audio settings (com.ixtavan.baijiashilian.liveplayer, its own copy of
// WebRTC's WebRtcAudioUtils, not served by Maven Central): which software echo canceller and noise suppressor to use.
package com.ixtavan.baijiashilian.liveplayer;

import android.os.Build;

import java.util.Arrays;
import java.util.List;

public final class WebRtcAudioUtils {
    private static final String[] BLACKLISTED_AEC_MODELS = new String[] {"D6503", "ONE A2005", "MotoG3"};
    private static final String[] BLACKLISTED_NS_MODELS = new String[] {"Nexus 10", "Nexus 9", "ONE A2005"};

    private static boolean useWebRtcBasedAcousticEchoCanceler = false;
    private static boolean useWebRtcBasedNoiseSuppressor = false;
    private static boolean effectsSet = false;
    private static boolean aecEffect = true;
    private static boolean nsEffect = true;

    private WebRtcAudioUtils() {
    }

    /** Forces the platform echo canceller and noise suppressor on or off, over the device lists. */
    public static synchronized void setEffects(boolean aec, boolean ns) {
        effectsSet = true;
        aecEffect = aec;
        nsEffect = ns;
    }

    public static synchronized boolean isSetEffects() {
        return effectsSet;
    }

    public static synchronized boolean getAECEffect() {
        return aecEffect;
    }

    public static synchronized boolean getNSEffect() {
        return nsEffect;
    }

    public static synchronized boolean useWebRtcBasedAcousticEchoCanceler() {
        return useWebRtcBasedAcousticEchoCanceler;
    }

    public static synchronized boolean useWebRtcBasedNoiseSuppressor() {
        return useWebRtcBasedNoiseSuppressor;
    }

    public static List<String> getBlackListedModelsForAecUsage() {
        return Arrays.asList(BLACKLISTED_AEC_MODELS);
    }

    public static List<String> getBlackListedModelsForNsUsage() {
        return Arrays.asList(BLACKLISTED_NS_MODELS);
    }

    public static boolean runningOnJellyBeanOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
