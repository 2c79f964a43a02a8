/*
 * Declares a classroom's chat channel. It sends chat, revoke and translation requests, and
 * supplies streams of received messages, revokes and translations. Received chat arrives as a
 * Flowable, while the other events arrive as Observables. getCurrentIpAddress reports the address
 * the channel uses.
 */
package com.baijiayun.livecore.network;

import com.baijiayun.livecore.models.LPMessageDataModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPMessageTranslateModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 教室内部的消息服务器通信
 */
public interface ChatServer {
    void requestMsgRevoke(String messageId, String fromUid, String roomId, String userId);

    Observable<LPMessageRevoke> getObservableOfMsgRevoke();

    Observable<LPMessageRevoke> getObservableOfMsgRevokeRes();

    /**
     * 获取消息接收的被观察者
     *
     * @return 消息接收的被观察者
     */
    Flowable<LPMessageModel> getObservableOfReceiveMessage();

    /**
     * The three sendMessage overloads carry structured data in different forms: as an
     * LPMessageDataModel object, as a map of extra strings, or as JSON text that is already
     * serialized.
     */
    void sendMessage(String content, LPMessageDataModel messageDataModel, LPUserModel fromUser, IUserModel toUser, String mask);

    void sendMessage(String content, LPUserModel fromUser, IUserModel toUser, String mask, HashMap<String, String> extraInfo);

    /** messageData: the JSON of an LPMessageDataModel, or null for plain text. */
    void sendMessage(String content, String messageData, LPUserModel fromUser, IUserModel toUser, String mask);

    void sendTranslateMessage(String classId, String receiveUserId, String receiverNickname, String previousMsgContent, String msgId, String msgTime);

    Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage();

    String getCurrentIpAddress();
}
