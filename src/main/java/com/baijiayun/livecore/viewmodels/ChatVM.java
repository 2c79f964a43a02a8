/*
 * Declares the chat side of a live room: a readable message list (count, indexed item, whole
 * list), send calls for text, emoji and image messages to everyone or to one user, a revoke
 * request, a translation request, and subscription methods for incoming messages, translations,
 * list changes and revocations. Every send and request method returns void, so its outcome can
 * only be seen through the subscription methods. destroy is the last call in the object's use.
 */
package com.baijiayun.livecore.viewmodels;

import android.support.annotation.Nullable;

import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPMessageTranslateModel;
import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

public interface ChatVM {

    int getMessageCount();

    /**
     * Takes a position meant to be read together with getMessageCount, so a caller walking the
     * list by index should stay below that count.
     */
    IMessageModel getMessage(int pos);

    List<IMessageModel> getMessageList();

    void setMessagePoolSize(int size);

    //sendMessage message to all
    void sendMessage(String message);

    /**
     * Same broadcast as the one-argument form plus a customType string; the one-argument form
     * passes no type.
     */
    void sendMessage(String message, String customType);

    /**
     * send emoji messages to all
     *
     * @param emojiKey picture URL
     */
    void sendEmojiMessage(String emojiKey);

    /**
     * send message to a user
     *
     * @param toUser   the user to send message
     * @param messgage the message to send
     */
    void sendMessageToUser(@Nullable IUserModel toUser, String messgage);

    void sendMessageToUser(@Nullable IUserModel toUser, String messgage, String customType);

    /**
     * send emoji messages to a user
     *
     * @param toUser   the user to send message
     * @param emojiKey picture URL
     */
    void sendEmojiMessageToUser(@Nullable IUserModel toUser, String emojiKey);

    //get all expressions
    List<IExpressionModel> getExpressions();

    //listen messages event
    Flowable<IMessageModel> getObservableOfReceiveMessage();

    //listen translate messages event
    Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage();

    //listen messages event
    Flowable<List<IMessageModel>> getObservableOfNotifyDataChange();

    /**
     * 聊天室是否允许私聊
     */
    boolean isLiveCanWhisper();

    /**
     * 发送带有imageKey的消息，主用于图片发送
     */
    void sendImageMessage(String content, int width, int height);

    /**
     * 发送带有imageKey的消息到指定用户，主用于图片发送
     */
    void sendImageMessageToUser(@Nullable IUserModel toUser, String content, int width, int height);

    /**
     * 请求撤回消息
     */
    void requestMsgRevoke(String msgId, String userNumber);

    /**
     * 消息撤回监听
     */
    Observable<LPMessageRevoke> getObservableOfMsgRevoke();

    /**
     * 发送需要被翻译的消息
     *
     * @param fromLanguage 信息文本的语种 （不传默认从自动检测）
     * @param toLanguage   需要翻译的语种
     * @param userName     发送者用户名（可以为空）
     * @param userNumber   发送者用户number（可以为空）
     */
    void sendTranslateMessage(String msgId, String msg, String fromLanguage, String toLanguage, String userName, String userNumber);

    /**
     * 可能会将内存持有的对象置空
     */
    void destroy();
}
