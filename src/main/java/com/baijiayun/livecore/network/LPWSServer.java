/*
 * Base for a WebSocket connection to a room server. It turns incoming JSON text into model objects
 * and hands them to listeners keyed by message_type. Subclasses register a model class and a
 * callback for each message type; onMessage parses each frame, looks up that entry and calls back.
 * connect resolves the address again on each call and moves to a backup address once reconnects
 * pile up. Sent messages and non-heartbeat received messages go to the file log.
 */
package com.baijiayun.livecore.network;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketListener;
import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.log.BJFileLog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

public abstract class LPWSServer implements BJWebSocketListener {
    protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";

    /**
     * Keyed by message_type; a concurrent map, so lookups in onMessage can run while register and
     * unregister calls come from other threads.
     */
    protected ConcurrentHashMap<String, ResponseListener> responseListeners = new ConcurrentHashMap<>();
    protected BJWebSocketClient wsClient;
    protected List<LPIpAddress> backupIpAddrs;
    /**
     * Position in backupIpAddrs, with -1 meaning no backup chosen yet; onReconnect advances it and
     * setBackupIpAddrs resets it.
     */
    protected int backupIndex = -1;
    protected int reconnectCount = 0;

    public LPWSServer() {
        this((String) null);
    }

    public LPWSServer(String urlWithoutPort) {
        this(urlWithoutPort, 0);
    }

    public LPWSServer(String urlwithoutPort, int port) {
        this(urlwithoutPort, port, null);
    }

    public LPWSServer(String urlWithoutPort, List<LPIpAddress> backupIpAddrs) {
        this(urlWithoutPort, 0, backupIpAddrs);
    }

    public LPWSServer(String address, int port, List<LPIpAddress> backupIpAddrs) {
        BJNetworkClient client = new BJNetworkClient.Builder()
                .setUnCheckCertificate(false)
                .build();
        wsClient = new LoggingWebSocketClient(address, client);
        wsClient.setListener(this);
        if (port == 0) {
            wsClient.setAddress("wss://" + address);
        } else {
            wsClient.setAddress("wss://" + address + ":" + port);
        }
        // Always leaves a non-null list, so the size checks in onReconnect and getCurrentIpAddress
        // never meet null.
        setBackupIpAddrs(backupIpAddrs);
    }

    public void setClientName(String clientName) {
        wsClient.setClientName(clientName);
    }

    @Override
    public void onReconnect(BJWebSocketClient socket) {
        // Rotates through the backups: with three entries the index goes -1, 0, 1, 2, 0 on
        // successive reconnects, and with none it stays -1. reconnectCount grows on every call,
        // and setBackupIpAddrs does not reset it.
        if (backupIpAddrs.size() > 0)
            backupIndex = ++backupIndex % backupIpAddrs.size();
        reconnectCount++;
    }

    @Override
    public void onClose(BJWebSocketClient socket) {

    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient socket, BJMessageBody messageBody) {
        LPLogger.e(messageBody.getContent() + "");
    }

    @Override
    public void onMessage(BJWebSocketClient socket, String text) {
        JsonObject json = LPJsonUtils.toJsonObject(text);

        // Each frame must be a JSON object with a string message_type; otherwise get returns null
        // and this line throws.
        String messageType = json.get(LP_WS_KEY_MESSAGE_TYPE).getAsString();
        ResponseListener responseListener = responseListeners.get(messageType);

        // Message types with no registered listener are dropped after a warning.
        if (responseListener == null) {
            LPLogger.w("已被取消订阅:" + LPJsonUtils.toString(json));
            return;
        }
        if (!"heart_beat".equals(messageType)) {
            String message = LPJsonUtils.toString(json);
            BJFileLog.d(LPWSServer.class, "onMessage:" + message);
        }
        final Class clazz = responseListener.clazz;
        if (clazz == null)
            return;

        LPDataModel responseModel = null;

        // LPJsonModel gets the raw JSON object unparsed; any other registered class is built from
        // the JSON by LPJsonUtils.parseJsonObject.
        if (LPJsonModel.class.equals(clazz)) {
            responseModel = new LPJsonModel();
            ((LPJsonModel) responseModel).data = json;
        } else
            responseModel = (LPDataModel) LPJsonUtils.parseJsonObject(json, clazz);

        OnResponseModelListener listener = responseListener.listener;
        // The callback runs synchronously inside onMessage; onError is not called from here.
        if (listener != null)
            listener.onResponseModel(responseModel);
    }

    @Override
    public void onMessage(BJWebSocketClient webSocket, ByteString bytes) {

    }

    @Override
    public void onStateChanged(BJWebSocketClient webSocket, BJWebSocketClient.State state) {

    }

    public BJWebSocketClient.State getWSConnectionState() {
        return wsClient.getState();
    }

    public void setBackupIpAddrs(List<LPIpAddress> ips) {
        if (ips != null)
            backupIpAddrs = new ArrayList<>(ips);
        else
            backupIpAddrs = new ArrayList<>();
        backupIndex = -1;
    }

    public void setAddress(String address, int port) {
        if (address.contains(":")) {
            wsClient.setAddress("wss://" + address);
        } else {
            wsClient.setAddress("wss://" + address + ":" + port);
        }
    }

    public void setAddress(String address) {
        // Unlike the overload above, the string is used as given, so it must include the scheme.
        wsClient.setAddress(address);
    }

    public void connect() {
        // A backup chosen in onReconnect reaches the client only through this call.
        wsClient.setAddress(getCurrentIpAddress());
        wsClient.connect();
    }

    public void disconnect() {
        wsClient.disconnect();
    }

    public String getCurrentIpAddress() {
        // The primary address is kept while no backup is chosen or fewer than five reconnects have
        // happened. From the fifth on, the current backup's url is used, e.g. reconnectCount 5 and
        // backupIndex 1 select the second backup.
        if (backupIpAddrs.size() == 0 || backupIndex < 0) {
            return wsClient.getAddress();
        } else {
            if (reconnectCount < 5)
                return wsClient.getAddress();
            else
                return backupIpAddrs.get(backupIndex).url;
        }
    }

    protected void sendLoginRequest(String msg) {
        // Sends the string unchanged, and LoggingWebSocketClient logs it unless it is a heartbeat.
        wsClient.sendMessage(msg);
    }

    /**
     * Registering again for the same responseType replaces the earlier listener; clazz decides how
     * onMessage builds the model.
     */
    public <T> void registerResponseListenerAndModel(Class<T> clazz, OnResponseModelListener<T> listener, String responseType) {
        ResponseListener responseListener = new ResponseListener();
        responseListener.responseKey = responseType;
        responseListener.clazz = clazz;
        responseListener.listener = listener;
        responseListeners.put(responseType, responseListener);
    }

    public <T> void unregisterResponseListener(String responseKey) {
        responseListeners.remove(responseKey);
    }

    // Logs every sent message except heartbeats
    class LoggingWebSocketClient extends BJWebSocketClient {

        public LoggingWebSocketClient(String url, BJNetworkClient client) {
            super(url, client);
        }

        @Override
        public void sendMessage(String message, int callbackId) {
            // The message is sent before the heartbeat check, so only the logging is skipped; the
            // check matches only the compact JSON form, without spaces.
            super.sendMessage(message, callbackId);
            if (message.contains("\"message_type\":\"heart_beat\""))
                return;
            BJFileLog.d(LPWSServer.class, "sendMsg:" + message);
        }
    }

    public static class ResponseListener {
        /**
         * A null clazz makes onMessage return before parsing; responseKey is stored here, but
         * dispatch looks listeners up by the map key.
         */
        public Class clazz;
        public String responseKey;
        public OnResponseModelListener listener;
    }

    public interface OnResponseModelListener<T> {
        void onResponseModel(T data);

        void onError(Exception e);
    }
}
