/*
 * Keeps a static set of SDK version strings, seeded with the core entry, and joins them with a
 * vertical bar, such as "A|B" for two entries.
 */
package com.baijiayun.livecore.utils;

import java.util.HashSet;
import java.util.Set;

public class LPSdkVersionUtils {
    public static final String LIVE_CORE = "BJLiveCore";
    public static final String SMALL_CLASS_UI = "BJLiveUISClass";
    public static final String MUTIL_CLASS_UI = "BJLiveUI";
    public static final String MUTIL_CLASS_UI_PAD = "BJLiveUIPad";
    public static final String ONEONONE_CLASS_UI = "BJLiveUI1v1Class";
    public static final String LIVE_APP = "BJLiveApp";

    /**
     * Because this is a set, registering the same string twice keeps one copy. HashSet also gives
     * no fixed order for the joined text.
     */
    private static final Set<String> uiSdkVersions = new HashSet<>();

    static {
        setSdkVersion(LIVE_CORE + "2.1.2");
    }

    public static void setSdkVersion(String version) {
        uiSdkVersions.add(version);
    }

    public static String getSdkVersion() {
        StringBuilder stringBuffer = new StringBuilder();
        int index = 0;
        for (String version : uiSdkVersions) {
            stringBuffer.append(version);
            // Skips the separator after the last entry, so one entry yields no bar and an empty
            // set yields an empty string.
            if (index != uiSdkVersions.size() - 1) {
                stringBuffer.append("|");
            }
            index++;
        }
        return stringBuffer.toString();
    }
}
