/*
 * Builds and parses stream names and URLs as text: a stream name comes from user fields, RTMP URLs
 * join a host, the fixed port and app name, and RTP URLs join a host and port.
 */
package com.baijiayun.livecore.wrapper.streamurl;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

@SuppressLint("DefaultLocale")
public class StreamUrls {
    public static final String rtmpAppName = "mgclient";
    public static final int rtmpPort = 1935;

    public static String formatStreamName(String userId, String userNumber, int userType) {
        // userType is zero-padded to three digits and a literal 1 follows; userId "12", userNumber
        // "34", userType 2 gives "12-340021".
        return String.format("%s-%s%03d%d", userId, userNumber, userType, 1L);
    }

    public static String buildRtmpUrl(String domain, String streamName) {
        return String.format("rtmp://%s:%d/%s/%s", domain, rtmpPort, rtmpAppName, streamName);
    }

    public static String buildRtmpAddress(String ip, String streamName) {
        return String.format("rtmp://%s:%d/%s/%s", ip, rtmpPort, rtmpAppName, streamName);
    }

    public static String buildRtpUrl(String domain, int port) {
        return String.format("rtp://%s:%d", domain, port);
    }

    /**
     * Returns the text between the "pull"/"push" marker and the first '-', or "" on failure.
     */
    @NonNull
    public static String extractStreamName(String mixedStreamName) {
        if (TextUtils.isEmpty(mixedStreamName)) {
            return "";
        }

        try {
            // If both markers occur, "push" wins because it is checked last; if neither occurs,
            // index stays 0 and the first four characters are skipped.
            int index = 0;
            if (mixedStreamName.contains("pull")) {
                index = mixedStreamName.indexOf("pull");
            }
            if (mixedStreamName.contains("push")) {
                index = mixedStreamName.indexOf("push");
            }
            // "pull" and "push" have the same length, so one offset fits either marker; for
            // "xpush7-a" the index goes from 1 to 5.
            index += "push".length();
            // The end is the first '-' in the whole string, so "xpush7-a" gives "7"; with no '-'
            // or a '-' before the offset, substring throws and the catch returns "".
            return mixedStreamName.substring(index, mixedStreamName.indexOf("-"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
