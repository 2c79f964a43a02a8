/*
 * Static helpers for the RTC layer: closing a websocket, tagging log lines with the thread,
 * rounding to two decimals, grading packet loss from 1 to 6, and two SDP rewriters. Both SDP
 * helpers split the text on CRLF and match a=rtpmap lines for the codec to find its payload types.
 * They then edit the affected lines and rejoin everything with CRLF endings.
 */
package com.baijiayun.bjyrtcsdk.Util;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * Removes the socket's listeners and closes it; a socket still connecting (which disconnect()
     * does not stop) is closed as soon as it opens.
     */
    public static void closeWebSocket(WebSocket socket) {
        // Listeners are cleared first, so the caller's listeners hear nothing of the close this
        // method starts.
        socket.clearListeners();
        if (!socket.isOpen()) {
            socket.addListener(new WebSocketAdapter() {
                @Override
                public void onConnected(WebSocket websocket, Map<String, List<String>> headers) {
                    websocket.disconnect();
                }
            });
        }
        socket.disconnect();
    }

    public static String getThreadInfo() {
        // Example result: "@[name=main, id=1] ", whose trailing space lets it be prepended to a
        // log message.
        return "@[name=" + Thread.currentThread().getName() + ", id=" + Thread.currentThread().getId() + "] ";
    }

    /** Rounds to two decimals. */
    public static double Decimal2(double value) {
        // BigDecimal(double) works on the double's exact binary value. So 1.005, which is stored
        // just below that value, rounds to 1.0.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Network quality from a packet loss rate in percent: 1 (excellent) to 6 (down). */
    public static int getNetFromLost(double lostRate) {
        // Example: 4% loss fails the first two tests and returns 3, and exactly 20 returns 5.
        // Anything above 20, or NaN, returns 6.
        if (lostRate <= 1) return 1;
        if (lostRate <= 3) return 2;
        if (lostRate <= 5) return 3;
        if (lostRate <= 10) return 4;
        if (lostRate <= 20) return 5;
        return 6;
    }

    /** Moves the payload types of codec to the front of the audio or video m-line. */
    public static String preferCodec(String sdp, String codec, boolean isAudio, String tag) {
        String[] lines = sdp.split("\r\n");
        int mLine = -1;
        List<String> payloads = new ArrayList<>();
        // The group captures the payload type, so "a=rtpmap:111 opus/48000/2" yields 111.
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
        // Matching rtpmap lines are collected from the whole SDP. If several m-lines of the chosen
        // kind exist, mLine ends on the last one.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(isAudio ? "m=audio " : "m=video ")) {
                mLine = i;
                continue;
            }
            Matcher m = rtpmap.matcher(lines[i]);
            if (m.matches()) payloads.add(m.group(1));
        }
        // With no m-line of that kind, or no payload for the codec, the SDP is returned unchanged.
        if (mLine == -1 || payloads.isEmpty()) {
            LogUtil.w(tag, "No " + codec + " in " + (isAudio ? "audio" : "video") + " m-line");
            return sdp;
        }
        String[] parts = lines[mLine].split(" ");
        // Keeps the first three fields: media, port and protocol. Example: "m=audio 9
        // UDP/TLS/RTP/SAVPF 103 111" with opus as 111 becomes "m=audio 9 UDP/TLS/RTP/SAVPF 111
        // 103".
        StringBuilder sb = new StringBuilder(parts[0] + " " + parts[1] + " " + parts[2]);
        for (String p : payloads) sb.append(' ').append(p);
        // Skipping payloads that were already placed keeps each payload type listed once.
        for (int i = 3; i < parts.length; i++) if (!payloads.contains(parts[i])) sb.append(' ').append(parts[i]);
        lines[mLine] = sb.toString();
        // The trailing CRLF restores the final line ending that split removed.
        return String.join("\r\n", lines) + "\r\n";
    }

    /** Adds x-google-start-bitrate (video) or maxaveragebitrate (audio) for codec's payload types. */
    public static String setStartBitrate(String codec, boolean isVideoCodec, String sdp, int bitrateKbps) {
        String[] lines = sdp.split("\r\n");
        Pattern rtpmap = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
        Pattern fmtp = Pattern.compile("^a=fmtp:(\\d+) ");
        List<String> payloads = new ArrayList<>();
        List<String> withFmtp = new ArrayList<>();
        for (String line : lines) {
            Matcher m = rtpmap.matcher(line);
            if (m.matches()) payloads.add(m.group(1));
            Matcher f = fmtp.matcher(line);
            // Records payload types that already have an fmtp line, so they get the parameter
            // appended instead of a second fmtp line.
            if (f.lookingAt()) withFmtp.add(f.group(1));
        }
        // Audio takes bits per second, so 32 kbps becomes maxaveragebitrate=32000, while video
        // keeps kbps.
        String param = isVideoCodec ? "x-google-start-bitrate=" + bitrateKbps : "maxaveragebitrate=" + bitrateKbps * 1000;
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            Matcher f = fmtp.matcher(line);
            if (f.lookingAt() && payloads.contains(f.group(1))) {
                // Example: "a=fmtp:111 minptime=10" becomes "a=fmtp:111
                // minptime=10;maxaveragebitrate=32000".
                sb.append(line).append(';').append(param).append("\r\n");
                continue;
            }
            sb.append(line).append("\r\n");
            Matcher m = rtpmap.matcher(line);
            // A codec payload with no fmtp line gets a new one directly after its rtpmap line.
            if (m.matches() && !withFmtp.contains(m.group(1))) {
                sb.append("a=fmtp:").append(m.group(1)).append(' ')
                        .append(param)
                        .append("\r\n");
            }
        }
        return sb.toString();
    }
}
