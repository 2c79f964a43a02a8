package com.baijiayun.livecore;

import com.baijiayun.livecore.context.LPConstants;

/**
 * The live core's global settings: which deployment it talks to, the custom environment
 * (prefix, infix, suffix) or API prefix that the web hosts are built from, and the audio output.
 */
public class LiveSDK {
    public static LPConstants.LPDeployType deployType = LPConstants.LPDeployType.Product;
    public static String customEnvironmentPrefix;
    public static String customEnvironmentInfix;
    public static String customEnvironmentSuffix;
    public static String customAPIPrefix = "www";
    public static boolean checkTeacherUnique = true;
    public static boolean AUTO_PLAY_SHARING_SCREEN_AND_MEDIA = true;
    private static LPConstants.VoiceType audioOutput = LPConstants.VoiceType.VOICE_CALL;

    public static LPConstants.LPDeployType getDeployType() {
        return deployType;
    }

    public static LPConstants.VoiceType getAudioOutput() {
        return audioOutput;
    }
}
