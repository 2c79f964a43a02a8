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
    void requestMsgRevoke(String classId, String revokeMsgId, String senderUserId, String receiveUserId);

    Observable<LPMessageRevoke> getObservableOfMsgRevoke();

    Observable<LPMessageRevoke> getObservableOfMsgRevokeRes();

    /**
     * 获取消息接收的被观察者
     *
     * @return 消息接收的被观察者
     */
    Flowable<LPMessageModel> getObservableOfReceiveMessage();

    void sendMessage(String classId, LPMessageDataModel messageDataModel, LPUserModel fromUser, IUserModel toUser, String nick);

    void sendMessage(String message, LPUserModel fromUser, IUserModel toUser, String time, HashMap<String, String> translationText);

    void sendTranslateMessage(String classId, String receiveUserId, String receiverNickname, String previousMsgContent, String msgId, String msgTime);

    Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage();

    String getCurrentIpAddress();
}
