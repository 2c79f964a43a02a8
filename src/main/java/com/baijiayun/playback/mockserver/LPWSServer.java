/*
 * Routes incoming JSON text to listeners that callers subscribe by key, and is the abstract base
 * of the playback mock servers. It is the listener of its own BJWebSocketClient. register stores a
 * Subscription under a string key. onMessage reads the message_type member of each text message,
 * uses it as the key, parses the whole object into the subscribed class and calls that listener
 * with one model. dispatchSignals does the same for a batch of SignalMessage objects and hands the
 * listener a single list. A copied list of candidate addresses sits beside this, with an index
 * that advances on each reconnect.
 */
package com.baijiayun.playback.mockserver;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.common.networkv2_ws.BJWebSocketListener;
import com.baijiayun.playback.bean.models.LPDataModel;
import com.baijiayun.playback.bean.models.LPIpAddress;
import com.baijiayun.playback.signalanalysisengine.signal.SignalMessage;
import com.baijiayun.playback.util.LPJsonUtils;
import com.baijiayun.videoplayer.log.BJLog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okio.ByteString;

public abstract class LPWSServer implements BJWebSocketListener {

    protected BJWebSocketClient webSocketClient;
    /**
     * Holds one Subscription per key. It is concurrent because register and unregister can run on
     * a different thread from the callbacks that read it.
     */
    protected ConcurrentHashMap<String,Subscription> subscriptions = new ConcurrentHashMap<>();

    private List<LPIpAddress> addressList;
    /**
     * -1 means no address has been chosen yet. onReconnect moves it into the range 0 to size-1.
     */
    private int addressIndex = -1;
    private int reconnectCount = 0;

    public LPWSServer() {
        this(null);
    }

    public LPWSServer(String testPath) {
        this(testPath, 0);
    }

    public LPWSServer(String testPath, int port) {
        this(testPath, port, null);
    }

    public LPWSServer(String testPath, int port, List<LPIpAddress> addressList) {
        BJNetworkClient networkClient = new BJNetworkClient.Builder().setUnCheckCertificate(false).build();
        webSocketClient = new BJWebSocketClient(testPath, networkClient);
        webSocketClient.setListener(this);
        if (port == 0) {
            webSocketClient.setAddress("wss://" + testPath);
        } else {
            webSocketClient.setAddress("wss://" + testPath + ":" + port);
        }
        setAddressList(addressList);
    }

    /**
     * 设置ip地址待选列表
     * list为null时表示清空列表
     */
    public void setAddressList(List<LPIpAddress> addressList) {
        // The list is copied, so later edits to the caller's list have no effect here. A null list
        // becomes an empty list, never null, so onReconnect can call size() on it.
        if (addressList != null)
            this.addressList = new ArrayList<>(addressList);
        else
            this.addressList = new ArrayList<>();
        // Resetting to -1 makes the next reconnect start again at index 0 of the new list.
        addressIndex = -1;
    }

    /**
     * A key holds only one subscription, so registering the same key again replaces the earlier
     * class and listener. The generic T is not kept: the class and listener are stored as raw
     * types.
     */
    public <T> void register(Class<T> clazz, final OnResponseModelListener<T> listener, String responseKey) {
        Subscription subscription = new Subscription();
        subscription.responseKey = responseKey;
        subscription.clazz = clazz;
        subscription.listener = listener;
        subscriptions.put(responseKey,subscription);
    }

    /**
     * After removal, messages for this key are logged as unsubscribed and dropped.
     */
    public <T> void unregister(String responseKey) {
        subscriptions.remove(responseKey);
    }

    @Override
    public void onStateChanged(BJWebSocketClient bjWebSocketClient, BJWebSocketClient.State state) {

    }

    @Override
    public void onReconnect(BJWebSocketClient bjWebSocketClient) {
        // The index is incremented before the modulo. With three addresses it goes -1, 0, 1, 2, 0
        // over successive reconnects. With an empty list it stays as it is, but reconnectCount
        // still grows.
        if (addressList.size() > 0)
            addressIndex = ++addressIndex % addressList.size();
        reconnectCount++;
    }

    @Override
    public void onMessage(BJWebSocketClient bjWebSocketClient, String s) {
        BJLog.d(getClass().getSimpleName() + " : " + s);
        JsonObject jsonObject = LPJsonUtils.toJsonObject(s);
        // Every text message must be a JSON object with a message_type member. If the member is
        // absent, get returns null and getAsString throws.
        String responseKey = jsonObject.get("message_type").getAsString();
        Subscription subscription = subscriptions.get(responseKey);
        if (subscription == null) {
            BJLog.w("已被取消订阅:" + LPJsonUtils.toString(jsonObject));
            return;
        }
        Class tClass = subscription.clazz;
        // A subscription without a class is ignored silently, and its listener is not called.
        if (tClass == null) {
            return;
        }
        // The whole object, not a sub-field, is parsed into the subscribed class. The cast means
        // that class must extend LPDataModel.
        LPDataModel tModel = (LPDataModel) LPJsonUtils.parseJsonObject(jsonObject, tClass);
        OnResponseModelListener listener = subscription.listener;
        if (listener != null) {
            listener.onResponseModel(tModel);
        }
    }

    /**
     * Unlike onMessage, the key comes from the caller instead of the message content. Each
     * signal's toString text is parsed on its own into the subscribed class, in input order. The
     * listener gets one List, so it must be written to accept a list and not a single model.
     */
    public  void dispatchSignals(BJWebSocketClient bjWebSocketClient, List<? extends SignalMessage> signals, String responseKey) {
        Subscription subscription = subscriptions.get(responseKey);
        if (subscription == null) {
            BJLog.w("已被取消订阅:" + responseKey);
            return;
        }
        Class tClass = subscription.clazz;
        if (tClass == null) {
            return;
        }
        List<LPDataModel> modelList = new ArrayList<>();
        for (SignalMessage signal : signals) {
            LPDataModel tModel = (LPDataModel) LPJsonUtils.parseString(signal.toString(), tClass);
            modelList.add(tModel);
        }
        OnResponseModelListener listener = subscription.listener;
        if (listener != null) {
            listener.onResponseModel(modelList);
        }
    }

    @Override
    public void onMessage(BJWebSocketClient bjWebSocketClient, ByteString byteString) {

    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient bjWebSocketClient, BJMessageBody bjMessageBody) {

    }

    @Override
    public void onClose(BJWebSocketClient bjWebSocketClient) {

    }

    /**
     * Only onResponseModel is called anywhere in this class. onError is never invoked here.
     */
    public interface OnResponseModelListener<T> {
        void onResponseModel(T model);
        void onError(Exception error);
    }

    /**
     * Pairs a key with the model class to parse into and the listener to notify. All fields are
     * public and mutable.
     */
    public static class Subscription {
        public String responseKey;
        public Class clazz;
        public OnResponseModelListener listener;
    }

}
