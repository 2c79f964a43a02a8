/*
 * Translates identifiers between two forms: one pair of methods swaps the one-character ids "2",
 * "3" and "4" in a cycle, and the other pair splits or rebuilds ids built as a prefix, "0_" and a
 * one-character suffix.
 */
package com.baijiayun.livecore.utils;

public class LPMediaIdUtils {

    /**
     * Maps "2" to "4", "3" to "2" and "4" to "3"; any other id, including longer ones, passes
     * through unchanged.
     */
    public static String transferMediaId(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        switch (mediaId) {
            case "2":
                mediaId = "4";
                break;
            case "3":
                mediaId = "2";
                break;
            case "4":
                mediaId = "3";
                break;
            default:
                break;
        }
        return mediaId;
    }

    /**
     * Exact inverse of transferMediaId ("4" to "2", "2" to "3", "3" to "4"), so applying both in
     * turn returns the original id.
     */
    public static String transferBackMediaId(String mediaId) {
        if (mediaId == null) {
            return null;
        }
        switch (mediaId) {
            case "4":
                mediaId = "2";
                break;
            case "2":
                mediaId = "3";
                break;
            case "3":
                mediaId = "4";
                break;
            default:
                break;
        }
        return mediaId;
    }


    /**
     * Undoes getMediaIdFromFakeUserId: for "12340_5" the last character before the underscore is
     * replaced by the one-character suffix, giving "12345". A longer suffix or none returns the
     * part before the underscore; mediaId must be non-null.
     */
    public static String getRealUserIdFromMediaId(String mediaId) {
        if (!mediaId.contains("_")) {
            return mediaId;
        }
        String[] split = mediaId.split("_");
        if (split.length < 2) {
            return split[0];
        }
        if (split[1].length() == 1) {
            String front = split[0].substring(0, split[0].length() - 1);
            return front.concat(split[1]);
        }
        return split[0];
    }


    /**
     * An id ending in "0" is returned as it is; otherwise the last character moves behind "0_",
     * e.g. "12345" becomes "12340_5". The argument must be non-null and non-empty.
     */
    public static String getMediaIdFromFakeUserId(String fakeUserId) {
        if (fakeUserId.endsWith("0")) {
            return fakeUserId;
        }
        String fakeLast = fakeUserId.substring(0, fakeUserId.length() - 1);
        return fakeLast + "0_" + fakeUserId.charAt(fakeUserId.length() - 1);
    }
}
