/*
 * Collects WebRTC stats reports, groups the video bandwidth, candidate-pair and per-ssrc
 * audio/video entries into one JSON message, and sends it over a WebSocket to the first configured
 * log server. The message also carries room, user and device fields. report() only enqueues the
 * serialized message. A single LogSendThread opens the socket, then drains the deque and sends
 * each entry while the connected flag is set. start() must come before report(); stop() ends the
 * thread by closing the socket and putting a poison string at the head of the deque. Socket
 * callbacks update the connected flag and schedule a delayed reconnect on the main looper when the
 * link drops while the thread is running.
 */
package com.baijiayun.bjyrtcsdk.Common;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;
import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.StatsReport;

public class PeerStatsReporter implements WebSocketListener {

    /**
     * Set by onConnected and cleared by onDisconnected on the socket's callback threads. While it
     * is false, both report() and the send loop drop messages instead of buffering them.
     */
    private boolean mConnected = false;
    private final static String TAG = "BJYPeerStatsReporter";
    private PeerStatsReportParams mParams;
    /**
     * Delay in milliseconds before reconnect() retries, so a dropped link is retried 6 seconds
     * later.
     */
    private final int WS_RECONNECT_WAIT_TIME = 6000;
    private WebSocket mSocket;
    /**
     * Built once in the constructor and attached unchanged to every message as "deviceInfo".
     */
    private JSONObject mDeviceInfoJson = new JSONObject();
    private LogSendThread mThread;
    /**
     * Holds serialized messages from report() until the send thread takes them. It is an unbounded
     * LinkedBlockingDeque, so add() never blocks.
     */
    private BlockingDeque<String> mLogQueue = new LinkedBlockingDeque<>();
    /**
     * Sentinel that makes the send loop exit. It is compared ignoring case, so any queued string
     * equal to it in any case also ends the loop.
     */
    private final String QUEUE_POISON = "QUEUE_POISON";

    /**
     * Worker that owns the connection: it starts the connect, marks itself running, then blocks on
     * the deque until stopped.
     */
    private class LogSendThread extends Thread {

        /**
         * Becomes true only after connect() has been issued, so waitUntilStarted() returns once
         * the connect is under way, not once it has succeeded.
         */
        private volatile boolean running;

        @Override
        public void run() {
            // connectAsynchronously returns at once, so running is set before the socket is open.
            // Messages taken before onConnected fires are skipped by the connected check in the
            // loop.
            connect();
            running = true;
            processLogQueue();
        }

        /**
         * Polls every 20 ms with no timeout, so start() blocks until run() sets running.
         */
        public final void waitUntilStarted() {
            while (!running) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.v(TAG, "wait for " + LogSendThread.class.getSimpleName());
            }
        }

        /**
         * Runs on the thread that calls stop(). The loop only sees running become false after
         * take() returns, which is why stop() also queues the poison.
         */
        public final void shutdown() {
            running = false;
            disconnect();
        }
        public boolean isRunning() {
            return running;
        }

        private void processLogQueue() {
            // take() blocks, so both exit conditions are checked only between messages.
            while (!isInterrupted() && running) {
                try {
                    String log = mLogQueue.take();
                    if (log.compareToIgnoreCase(QUEUE_POISON) == 0) {
                        LogUtil.i(TAG, "Get a poison, swallow it...");
                        break;
                    }
                    if (log.isEmpty())
                        continue;
                    // Messages taken while disconnected are discarded, not put back into the
                    // deque.
                    if (!mConnected)
                        continue;
                    Log.v(TAG, "send log:" + log);
                    WebSocket socket = mSocket;
                    if (socket != null)
                        socket.sendText(log);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i(TAG, "Log send thread processor finished");
        }
    }

    public PeerStatsReporter(PeerStatsReportParams params) {
        mParams = params;
        createDeviceInfo();
    }

    public synchronized void start() {
        // Drops any messages left from an earlier session. A second start() while the thread
        // exists only clears the deque.
        mLogQueue.clear();
        if (mThread == null) {
            mThread = new LogSendThread();
            mThread.start();
            mThread.waitUntilStarted();
        }
        LogUtil.i(TAG, "Log send thread start...");
    }

    public synchronized void stop() {
        // Pending messages are thrown away rather than flushed. The poison then becomes the next
        // item the thread takes.
        mLogQueue.clear();
        mThread.shutdown();

        // Add poison to the head, so thread can get it quick
        mLogQueue.addFirst(QUEUE_POISON);

        try {
            // Waits at most 3 seconds. The reference is cleared afterwards whether or not the
            // thread has ended.
            mThread.join(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mThread = null;
        LogUtil.i(TAG, "Log send thread stopped...");
    }

    /**
     * Uses only the first entry of mLogServerList. A server entry S becomes the URL S +
     * "/ws/?tokenId=" + token, with hostname verification and a 5-second connect timeout. Any
     * exception leaves mSocket null, so connect() then does nothing.
     */
    private void createWebsocketInternal() {
        try {
            SSLContext sslContext = SSLContext.getDefault();
            if (mParams.mLogServerList.isEmpty()) {
                LogUtil.e(TAG, "Log server url not set, cannot create websocket!");
                return;
            }
            String log_server_address = mParams.mLogServerList.get(0);
            String url = log_server_address + "/ws/?tokenId=" + mParams.mToken;
            mSocket = new WebSocketFactory()
                    .setSSLContext(sslContext)
                    .setVerifyHostname(true)
                    .setConnectionTimeout(5000)
                    .createSocket(url)
                    .addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing socket and builds a new one only when mSocket is null.
     */
    private void connect() {
        try {
            if (mSocket == null) {
                createWebsocketInternal();
            }
            if (mSocket != null) {
                mSocket.connectAsynchronously();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main looper rather than the send thread. After 6 seconds, if still not
     * connected and the send thread is running, it drops the old socket; disconnect() nulls
     * mSocket, so connect() then builds a fresh one.
     */
    private void reconnect() {
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mConnected && mThread != null && mThread.isRunning()) {
                            disconnect();
                            connect();
                        }
                    }
                }, WS_RECONNECT_WAIT_TIME);
    }

    private void disconnect() {
        if (mSocket != null) {
            // Listeners are removed before closing, so closing the socket here does not reach
            // onDisconnected and schedule another reconnect; a socket that is still connecting is
            // closed as soon as it opens.
            Util.closeWebSocket(mSocket);
            // Nulled even when the socket was not open, so the next connect() always creates a new
            // socket.
            mSocket = null;
        }
    }

    /**
     * Produces the message's "type" field. Any value other than the two handled ones yields an
     * empty string.
     */
    private String LogTypeToString(Enums.LogReportType type) {
        String typeString = "";
        switch (type) {
            case LOG_TYPE_DYNAMIC: {
                typeString = "dynamic";
            }
            break;
            case LOG_TYPE_EVENTS: {
                typeString = "events";
            }
            break;
            default:
                break;
        }
        return typeString;
    }

    private void createDeviceInfo() {
        try {
            mDeviceInfoJson.put("hardware", Build.HARDWARE);
            mDeviceInfoJson.put("manufacturer", Build.MANUFACTURER);
            mDeviceInfoJson.put("brand", Build.BRAND);
            mDeviceInfoJson.put("cpu", Build.CPU_ABI);
            mDeviceInfoJson.put("model", Build.MODEL);
            mDeviceInfoJson.put("sdk", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens one report into type, id and timestamp, then puts every named value under its own
     * name. A value whose name is "type", "id" or "timestamp" replaces that field. Returns null
     * for a null report or a JSON failure; report() skips those.
     */
    private JSONObject StatsReportToJson(StatsReport report) {
        JSONObject jsonObject = null;
        if (report == null) return jsonObject;

        jsonObject = new JSONObject();
        try {
            jsonObject.put("type", report.type);
            jsonObject.put("id", report.id);
            jsonObject.put("timestamp", report.timestamp);
            for (StatsReport.Value val : report.values) {
                jsonObject.put(val.name, val.value);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Returns silently unless the socket is connected and the thread exists. Otherwise it builds
     * one envelope with a "data" object for the given batch of reports.
     */
    public void report(Enums.LogReportType type, ArrayList<StatsReport> reports, String streamId) {
        if (!mConnected)
            return;

        if (mThread == null)
            return;

        JSONObject jsonObject = new JSONObject();
        JSONObject dataObject = new JSONObject();
        try {
            for (StatsReport report : reports) {
                String reportType = report.type;
                JSONObject jsonReport = StatsReportToJson(report);
                if (jsonReport == null) {
                    continue;
                }
                // Only these three report types are kept and all others are dropped. A later
                // report of the same kind overwrites an earlier one: with two audio ssrc reports
                // in a batch, only the second ends up in "ssrc_audio".
                if (reportType.compareToIgnoreCase("VideoBwe") == 0) {
                    dataObject.put("bweforvideo", jsonReport);
                } else if (reportType.compareToIgnoreCase("googCandidatePair") == 0) {
                    dataObject.put("Conn", jsonReport);
                } else if (reportType.compareToIgnoreCase("ssrc") == 0) {
                    // An ssrc report without mediaType is dropped. Any mediaType other than
                    // "audio" is stored under "ssrc_video".
                    if (jsonReport.has("mediaType")) {
                        if (jsonReport.get("mediaType").toString()
                                .compareToIgnoreCase("audio") == 0) {
                            dataObject.put("ssrc_audio", jsonReport);
                        } else {
                            dataObject.put("ssrc_video", jsonReport);
                        }
                    }
                }
            }
            jsonObject.put("type", LogTypeToString(type));
            jsonObject.put("data", dataObject);
            jsonObject.put("sessionId", mParams.mRoomId);
            jsonObject.put("userId", mParams.mLocalUserId);
            jsonObject.put("deviceInfo", mDeviceInfoJson);
            jsonObject.put("timestamp", System.currentTimeMillis());
            // username needs only a non-null streamId, while feedId needs a non-empty one. So a
            // streamId of "" yields a username but no feedId, and null yields neither.
            if (streamId != null) {
                if (mParams.mUserName != null && !mParams.mUserName.isEmpty()) {
                    jsonObject.put("username", mParams.mUserName);
                }
            }
            if (streamId != null && !streamId.isEmpty()) {
                jsonObject.put("feedId", streamId);
            }
            if (mParams.mEngineVersion != null && !mParams.mEngineVersion.isEmpty()) {
                jsonObject.put("engineVer", mParams.mEngineVersion);
            }
            if (mLogQueue != null) {
                mLogQueue.add(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStateChanged(WebSocket websocket, WebSocketState newState) throws Exception {
        // Only logs. The connected flag is driven by onConnected and onDisconnected, not by this
        // state change.
        LogUtil.i(TAG, "ws state changed to " + newState.toString());
    }

    @Override
    public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
        mConnected = true;
    }

    @Override
    public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
        // A failed connect attempt is logged here and, while the send thread exists, retried
        // after a delay.
        LogUtil.e(TAG, "Log server connect error, reason:" + exception.getMessage());
        if (mThread != null) {
            reconnect();
        }
    }

    @Override
    public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
        mConnected = false;
        // Retries only while the send thread is running, so a disconnect caused during or after
        // stop() schedules nothing.
        if (mThread != null && mThread.isRunning()) {
            LogUtil.i(TAG, "Websocket was disconnected, try to reconnect after few seconds.");
            reconnect();
        }
    }

    /**
     * This and the remaining listener callbacks have empty bodies, so nothing the server sends is
     * read or acted on.
     */
    @Override
    public void onTextMessage(WebSocket websocket, String text) throws Exception {
    }

    @Override
    public void onTextMessage(WebSocket websocket, byte[] data) throws Exception {

    }

    @Override
    public void onSendingHandshake(WebSocket websocket, String requestLine, List<String[]> headers) throws Exception {

    }

    @Override
    public void onFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onContinuationFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onTextFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onBinaryFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onCloseFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onPingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onPongFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onFrameSent(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onFrameUnsent(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onThreadCreated(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onThreadStarted(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onThreadStopping(WebSocket websocket, ThreadType threadType, Thread thread) throws Exception {

    }

    @Override
    public void onError(WebSocket websocket, WebSocketException cause) throws Exception {

    }

    @Override
    public void onFrameError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onMessageError(WebSocket websocket, WebSocketException cause, List<WebSocketFrame> frames) throws Exception {

    }

    @Override
    public void onMessageDecompressionError(WebSocket websocket, WebSocketException cause, byte[] compressed) throws Exception {

    }

    @Override
    public void onTextMessageError(WebSocket websocket, WebSocketException cause, byte[] data) throws Exception {

    }

    @Override
    public void onSendError(WebSocket websocket, WebSocketException cause, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onUnexpectedError(WebSocket websocket, WebSocketException cause) throws Exception {

    }

    @Override
    public void handleCallbackError(WebSocket websocket, Throwable cause) throws Exception {

    }

    @Override
    public void onSendingFrame(WebSocket websocket, WebSocketFrame frame) throws Exception {

    }

    @Override
    public void onBinaryMessage(WebSocket websocket, byte[] binary) throws Exception {

    }
}
