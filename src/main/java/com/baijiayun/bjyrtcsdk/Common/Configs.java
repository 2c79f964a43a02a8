/*
 * Holds SDK-wide constants: the protocol name, the signaling endpoint, an encoded public key, a
 * board list, and two enums for connection state and SFU session state.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class Configs {
    //version
    public static final String VERSION_NUMBER = "1.0.83";
    public static final String LIVEPLAYER_PROTOCOL = "rtcat-protocol";
    // url
    public static final String SIGNALING_URL = "wss://signaling.example:3010";
    /**
     * Kept as one encoded text constant; this class does not parse it.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3HMB4ZxYBKLf+hQdbQ3iswXSkxqKqoYLpyb2zWWkx3a/tILV0HMVyZHkL0IE5fliJ87M3jf5LZzxF6Es5w1Ulte8Qx34Sg9Y9o6AqqJ8muDFY2vC819u2axJA30P7QQicuU4ERD4P7bRPWMVpBw9L/Jc7NbWQTRM7OmJlU9qVYxP1KpFclsNQngh7fqObHkSd5w4WFS12clHNII/zwP0W4aDgm3juSI3IBd6kup46o1t1s7SoV7kcElnOlboWFSG6/ZMjkyZOP+X7OssyCxHlDWWIE3A5AfAeQOwIaXIXfGHMXwylhnvAGxfV+AjUImOW6JJolQeu782azI1s/nUuwIDAQAB";

    /**
     * The array is empty, so any lookup of a board in it finds no match.
     */
    public static final String[] VP8_HW_EXCEPTION_BOARDS = {
    };


    public enum ConnectState {
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        FAILED,
        CLOSED
    }
    public enum SFUSessionState {
        INIT,
        CONNECTED,
        DISPOSED,
        DISCONNECTED,
    }
}
