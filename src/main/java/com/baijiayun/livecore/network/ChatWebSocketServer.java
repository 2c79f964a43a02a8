/*
 * Maintains the chat websocket connection: it builds JSON signals for login, heartbeat, public and
 * whisper messages, translation and revocation, and exposes typed response streams that are
 * filtered by each message_type. login stores the class, user and partner so that onFailure can
 * reconnect and log in again after a one-second delay, so login has to run before any failure. A
 * heartbeat runs every 30 seconds, and only while the client reports Connected. Every outgoing
 * signal passes through sendSignal, which trims duplicate queued login payloads. A failed login
 * send is moved to the head of the request queue.
 */
package com.baijiayun.livecore.network;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMessageDataModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPMessageTranslateModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.chatresponse.LPResChatLoginModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.utils.LPFlowable;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LPWSResponseEmitterFlowable;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * 聊天 Websocket 服务器连接类
 */

public class ChatWebSocketServer extends LPWSServer implements ChatServer {
    /**
     * Values of the message_type field: outgoing signals set them, and the response emitters below
     * select incoming messages by them.
     */
    private static final String loginRequestAction = "login_req";
    private static final String loginResponseAction = "login_res";
    private static final String heartBeatAction = "heart_beat";
    private static final String sendAction = "message_send";
    private static final String receiveAction = "message_receive";
    private static final String whisperSendAction = "message_whisper_send";
    private static final String whisperReceiveAction = "message_whisper_receive";
    private static final String translateSendAction = "message_translate_send";
    private static final String translateReceiveAction = "message_translate_receive";
    private static final String revokeRequestAction = "message_revoke_req";
    private static final String revokeResponseAction = "message_revoke_res";
    private static final String revokeAction = "message_revoke";

    /**
     * A translate request is sent only when strictly more than this many milliseconds have passed
     * since the last one sent.
     */
    private static final int minTranslateIntervalMs = 1000;

    /**
     * Assigned when the state becomes Connected and disposed on any other state, which stops the
     * 30-second heartbeat.
     */
    private Disposable heartBeatDisposable;
    /**
     * Pending one-second reconnect timer; while it is live, further failures do not schedule
     * another.
     */
    private Disposable reconnectDisposable;

    /**
     * The streams below are built lazily on first request and cached, so every caller shares the
     * same upstream emitter.
     */
    private Flowable<LPResChatLoginModel> loginObservable;
    private Flowable<LPMessageModel> receiveMessageObservable;
    private Flowable<LPMessageTranslateModel> receiveTranslateObservable;
    private Flowable<LPMessageRevoke> revokeObservable;

    private LPSDKContext sdkContext;
    /**
     * Time of the last translate request actually sent; the starting value of 0 lets the first
     * call through.
     */
    private long lastTranslateTime = 0;
    private Flowable<LPMessageRevoke> revokeResponseObservable;
    /**
     * user, classId and partnerId are kept from the last login call and reused by
     * reconnectAndLogin; they stay null until login runs.
     */
    private LPUserModel user;
    private String classId;
    private String partnerId;

    public ChatWebSocketServer(LPSDKContext sdkContext) {
        super();
        setClientName(ChatWebSocketServer.class.getSimpleName());
        this.sdkContext = sdkContext;
    }

    public ChatWebSocketServer(String ipAddr, int port, ArrayList<LPIpAddress> backupIpAddrs, LPSDKContext sdkContext) {
        super(ipAddr, port, backupIpAddrs);
        this.sdkContext = sdkContext;
    }

    /**
     * 发送登录信息 自行管理重连
     *
     * @param classId 类id
     * @param user    用户
     */
    public void login(String classId, LPUserModel user, String partnerId) {
        // Saved before sending so that a reconnect after a failure can repeat this exact login.
        this.classId = classId;
        this.user = user;
        this.partnerId = partnerId;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", loginRequestAction);
        jsonObject.addProperty("class_id", classId);
        jsonObject.addProperty("partner_id", partnerId);
        // The user is serialized and parsed back into a JSON tree so it nests as an object rather
        // than as an escaped string.
        jsonObject.add("user", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(user)));
        sendSignal(LPJsonUtils.toString(jsonObject));
    }

    /**
     * 发送心跳包
     */
    protected void sendHeartBeat() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", heartBeatAction);
        sendSignal(LPJsonUtils.toString(jsonObject));
    }

    public void sendChatMessage(String content, IUserModel toUser, LPUserModel fromUser, String mask, HashMap<String, String> extraInfo) {
        // In an audition session nothing is sent, and the call returns silently.
        if (sdkContext.isAudition()) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", content);
        // channel is added only for a non-empty mask; null and empty both omit it.
        if (!TextUtils.isEmpty(mask)) {
            jsonObject.addProperty("channel", mask);
        }
        // A null recipient means a room-wide message addressed to -1. Any other recipient turns it
        // into a whisper that carries the recipient's id, number and full serialized model.
        if (toUser == null) {
            jsonObject.addProperty("to", "-1");
            jsonObject.addProperty("message_type", sendAction);
        } else {
            jsonObject.addProperty("to", toUser.getUserId());
            jsonObject.addProperty("to_num", toUser.getNumber());
            jsonObject.add("to_user", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(toUser)));
            jsonObject.addProperty("message_type", whisperSendAction);
        }
        jsonObject.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(fromUser)));
        // extraInfo travels under the hidden key; null omits the key.
        if (extraInfo != null) {
            jsonObject.add("hidden", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(extraInfo)));
        }

        sendSignal(LPJsonUtils.toString(jsonObject));
    }

    @Override
    public void sendMessage(String content, LPUserModel fromUser, IUserModel toUser, String mask, HashMap<String, String> extraInfo) {
        sendChatMessage(content, toUser, fromUser, mask, extraInfo);
    }

    @Override
    public void sendMessage(String content, String messageData, LPUserModel fromUser, IUserModel toUser, String mask) {
        // A non-null messageData string is parsed into LPMessageDataModel; null takes the
        // plain-text path of the overload below.
        sendMessage(content, messageData == null ? null : LPJsonUtils.parseString(messageData, LPMessageDataModel.class), fromUser, toUser, mask);
    }

    @Override
    public void sendMessage(String content, LPMessageDataModel messageDataModel, LPUserModel fromUser, IUserModel toUser, String mask) {
        if (sdkContext.isAudition()) {
            return;
        }
        // Without a data model this falls back to the five-argument overload with no extraInfo,
        // which ends in sendChatMessage. The data branch builds the same recipient fields and adds
        // data, but never adds hidden.
        if (messageDataModel == null) {
            sendMessage(content, fromUser, toUser, mask, null);
        } else {
            JsonObject jsonObject = new JsonObject();

            // The recipient branch below overwrites this, so the final value is sendAction or
            // whisperSendAction.
            jsonObject.addProperty("message_type", sendAction);
            jsonObject.addProperty("content", content);
            if (!TextUtils.isEmpty(mask)) {
                jsonObject.addProperty("channel", mask);
            }
            if (toUser == null) {
                jsonObject.addProperty("to", "-1");
                jsonObject.addProperty("message_type", sendAction);
            } else {
                jsonObject.addProperty("to", toUser.getUserId());
                jsonObject.addProperty("to_num", toUser.getNumber());
                jsonObject.add("to_user", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(toUser)));
                jsonObject.addProperty("message_type", whisperSendAction);
            }
            jsonObject.add("from", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(fromUser)));
            jsonObject.add("data", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(messageDataModel)));

            sendSignal(LPJsonUtils.toString(jsonObject));
        }
    }

    public Flowable<LPResChatLoginModel> getLoginObservable() {
        if (loginObservable == null) {
            LPWSResponseEmitterFlowable<LPResChatLoginModel> emitter = new LPWSResponseEmitterFlowable<>(this, LPResChatLoginModel.class, loginResponseAction);
            loginObservable = LPFlowable.create(emitter);
        }

        return loginObservable;
    }

    /**
     * 普通消息与私聊消息合并为一个流
     */
    @Override
    public Flowable<LPMessageModel> getObservableOfReceiveMessage() {
        if (receiveMessageObservable == null) {
            // Two emitters, one for room messages and one for whispers, are merged so subscribers
            // get both on one stream.
            receiveMessageObservable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMessageModel.class, receiveAction))
                    .mergeWith(LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMessageModel.class, whisperReceiveAction)));
        }
        return receiveMessageObservable;
    }

    @Override
    public Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage() {
        if (receiveTranslateObservable == null) {
            receiveTranslateObservable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMessageTranslateModel.class, translateReceiveAction));
        }
        // Each call wraps the cached Flowable in a new Observable; the upstream emitter stays
        // shared.
        return receiveTranslateObservable.toObservable();
    }

    /**
     * 每秒最多发送一次翻译请求
     */
    @Override
    public void sendTranslateMessage(String text, String message_id, String room_id, String from, String from_lang, String lang) {
        if (sdkContext.isAudition()) {
            return;
        }

        // Example: with the last send at 10,000 ms, a call at 11,000 gives a gap of 1,000, which
        // is not greater than 1,000, so it is dropped with a warning; a call at 11,001 is sent and
        // becomes the new mark.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastTranslateTime > minTranslateIntervalMs) {
            lastTranslateTime = currentTime;

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("message_type", translateSendAction);
            jsonObject.addProperty("class_id", room_id);
            jsonObject.addProperty("user_id", from);
            jsonObject.addProperty("id", message_id);
            jsonObject.addProperty("content", text);
            jsonObject.addProperty("from", from_lang);
            jsonObject.addProperty("to", lang);

            sendSignal(LPJsonUtils.toString(jsonObject));
        } else {
            // Dropped requests are not queued or retried, and they do not move lastTranslateTime.
            LPLogger.w("sendTranslateMessage must be invoked only once in one seconds");
        }
    }

    @Override
    public void requestMsgRevoke(String message_id, String widget_id, String room_id, String from) {
        if (sdkContext.isAudition()) {
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", revokeRequestAction);
        jsonObject.addProperty("class_id", room_id);
        jsonObject.addProperty("user_id", from);
        jsonObject.addProperty("id", message_id);
        // widget_id goes out under from_uid, while from is sent as user_id.
        jsonObject.addProperty("from_uid", widget_id);

        sendSignal(LPJsonUtils.toString(jsonObject));
    }

    @Override
    public Observable<LPMessageRevoke> getObservableOfMsgRevokeRes() {
        // Responses to this client's revoke requests; getObservableOfMsgRevoke below carries
        // revoke notices of type message_revoke.
        if (revokeResponseObservable == null) {
            revokeResponseObservable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMessageRevoke.class, revokeResponseAction));
        }
        return revokeResponseObservable.toObservable();
    }

    @Override
    public Observable<LPMessageRevoke> getObservableOfMsgRevoke() {
        if (revokeObservable == null) {
            revokeObservable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMessageRevoke.class, revokeAction));
        }
        return revokeObservable.toObservable();
    }

    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State newState) {
        // Connected starts a fresh heartbeat, and every other state stops the current one, so no
        // heartbeat is sent while the connection is down.
        if (newState == BJWebSocketClient.State.Connected) {
            heartBeatDisposable = startHeartBeat();
        } else {
            if (heartBeatDisposable != null && !heartBeatDisposable.isDisposed()) {
                heartBeatDisposable.dispose();
            }
        }
    }

    // 每 30 秒在主线程发送一次心跳
    private Disposable startHeartBeat() {
        // The first tick fires 30 seconds after subscription, not immediately. onBackpressureDrop
        // discards ticks the main thread cannot take yet, so late beats are skipped instead of
        // piling up.
        return Flowable
                .interval(30L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        sendHeartBeat();
                    }
                });
    }

    /**
     * 发送信令 ，信令会以Json格式传递.
     */
    public void sendSignal(String content) {
        // Only for a login payload: this counts queued entries with identical text and removes
        // every match after the first, so repeated logins during reconnects do not stack up in the
        // queue.
        Iterator<BJMessageBody> iter = wsClient.getRequestQueue().iterator();
        int loginCount = 0;
        while (iter.hasNext()) {
            BJMessageBody messageBody = iter.next();
            if (messageBody.getContent().equals(content) && content.contains(loginRequestAction)) {
                loginCount++;
                if (loginCount > 1) {
                    iter.remove();
                }
            }
        }
        LPLogger.d("send signal" + content);
        wsClient.sendMessage(content);
    }

    @Override
    public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody messageBody) {
        super.onSentMessageFailure(client, messageBody);
        // The failed login is moved to index 0 of the request queue so it goes ahead of other
        // pending signals.
        if (messageBody.getContent().contains(loginRequestAction)) {
            wsClient.getRequestQueue().remove(messageBody);
            wsClient.getRequestQueue().add(0, messageBody);
        }
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {
        // Only one reconnect is pending at a time; failures during the one-second wait schedule
        // nothing more.
        if (reconnectDisposable == null || reconnectDisposable.isDisposed()) {
            reconnectDisposable = Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::reconnectAndLogin);
        }
    }

    /**
     * login runs right after connect and uses the fields saved by the last login call; its signal
     * goes through sendSignal and the client's request queue.
     */
    private void reconnectAndLogin(Long time) {
        connect();
        login(classId, user, partnerId);
    }

    @Override
    public void disconnect() {
        super.disconnect();
        // Cancels a pending reconnect so a timer started by an earlier failure does not reopen the
        // connection after this call.
        LPRxUtils.dispose(reconnectDisposable);
    }
}
