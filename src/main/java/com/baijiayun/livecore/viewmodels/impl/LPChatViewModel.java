/*
 * Keeps the room's chat history and turns user send requests into chat-server calls. Construction
 * first loads the login history into messageList. It then starts a chat task queue whose finish
 * callback appends the login history and notifies. Last, it subscribes to the server streams for
 * new messages, translations and revokes, and to the self-forbid flag. Incoming messages are
 * parsed, checked against the whisper setting, appended, trimmed to messagePoolSize and published
 * on messageSubject and notifySubject. The send methods share one check order (self-forbid, then
 * room-wide forbid, then student private chat), and destroy completes the subjects, disposes every
 * subscription and stops the queue.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.os.Build;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants.LPForbidChatType;
import com.baijiayun.livecore.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPMessageTranslateModel;
import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.utils.LPChatMessageParser;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LPSDKTaskQueue;
import com.baijiayun.livecore.viewmodels.ChatVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LPChatViewModel extends LPBaseViewModel implements ChatVM {

    /**
     * Default cap on messageList. setMessagePoolSize replaces it with a value clamped to the range
     * 100..1000.
     */
    private static final int MAX_MESSAGE_POOL_SIZE = 500;
    /**
     * Shared chat history in arrival order. getMessageList hands out this same instance, so
     * callers see every later add, removal and trim.
     */
    private ArrayList<IMessageModel> messageList = new ArrayList<>();
    private PublishSubject<IMessageModel> messageSubject;
    /**
     * Carries both revoke broadcasts and revoke responses.
     */
    private PublishSubject<LPMessageRevoke> revokeSubject;
    /**
     * Receives the whole messageList after each change, so subscribers get the live list rather
     * than a snapshot.
     */
    private io.reactivex.subjects.PublishSubject<List<IMessageModel>> notifySubject;
    private PublishSubject<LPMessageTranslateModel> translateSubject;
    private LPChatMessageParser messageParser;
    private LPSDKTaskQueue taskQueue;
    /**
     * Only trimMessageList reads this, so changing it does not shrink the list until the next add
     * or revoke.
     */
    private int messagePoolSize = MAX_MESSAGE_POOL_SIZE;
    /**
     * Kept in step with the global VM's self-forbid stream. isChatForbidden ignores it for
     * teachers and assistants.
     */
    private boolean isForbidChat = false;

    private Disposable receiveMessageDisposable;
    private Disposable translateDisposable;
    private Disposable revokeDisposable;
    private Disposable revokeResDisposable;
    private Disposable forbidChatDisposable;
    private Disposable retryDisposable;

    /**
     * Order matters: initSubjects creates messageParser and notifySubject, which the queue's
     * finish callback and parseMessage use, so it must run before initTaskQueue and
     * subscribeObservers.
     */
    public LPChatViewModel(LPSDKContext context) {
        super(context);
        initSubjects();
        initTaskQueue();
        subscribeObservers();
    }

    private void initTaskQueue() {
        taskQueue = getLPSDKContext().createChatTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(final LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
                boolean shouldPausedTaskQueue = taskItem.getError() != null;
                if (shouldPausedTaskQueue) {
                    retryDisposable = Observable
                            .timer(1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    taskQueue.retry();
                                }
                            });
                }
                return shouldPausedTaskQueue;
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue tail) {
                // Walks the login history from the last index to the first, parsing each entry in
                // place and appending it, then publishes the whole list once.
                List<LPMessageModel> messageModelList =
                        getLPSDKContext().getChatLoginModel().messageList;
                LPMessageModel m;
                for (int i = messageModelList.size() - 1; i >= 0; i--) {
                    m = messageModelList.get(i);
                    m.parse(messageParser);
                    messageList.add(m);
                }
                notifySubject.onNext(messageList);
            }
        });
        taskQueue.start();
    }

    private void initSubjects() {
        messageSubject = PublishSubject.create();
        revokeSubject = PublishSubject.create();
        notifySubject = io.reactivex.subjects.PublishSubject.create();
        translateSubject = PublishSubject.create();
        messageParser = new LPChatMessageParser(getLPSDKContext().getExpressions());
        // Without a login model or its message list the history stays empty. The subjects and
        // parser above are still created, so later calls find them set.
        if (getLPSDKContext().getChatLoginModel() == null || getLPSDKContext().getChatLoginModel().messageList == null) {
            return;
        }
        List<LPMessageModel> messageModelList =
                getLPSDKContext().getChatLoginModel().messageList;
        LPMessageModel m;
        // Reverse walk: a source list [a, b, c] becomes [c, b, a] here. This initial load is not
        // trimmed to messagePoolSize.
        for (int i = messageModelList.size() - 1; i >= 0; i--) {
            m = messageModelList.get(i);
            m.parse(messageParser);
            messageList.add(m);
        }
    }

    private void subscribeObservers() {
        // Each server message is handed to parseMessage, then to the canReceiveMessage predicate,
        // then to the main-thread scheduler, and finally to addMessage.
        receiveMessageDisposable = getLPSDKContext().getChatServer().getObservableOfReceiveMessage()
                .map(lpMessageModel -> parseMessage(lpMessageModel))
                .filter(new Predicate<LPMessageModel>() {
                    @Override
                    public boolean test(LPMessageModel o) {
                        return canReceiveMessage(o);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPMessageModel>() {
                    @Override
                    public void accept(LPMessageModel lpMessageModel) {
                        addMessage(lpMessageModel);
                    }
                });

        // Translations are never stored in messageList. They are only forwarded on
        // translateSubject.
        translateDisposable = getLPSDKContext().getChatServer().getObservableOfReceiveTranslateMessage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPMessageTranslateModel>() {
                    @Override
                    public void accept(LPMessageTranslateModel translateModel) {
                        dispatchTranslate(translateModel);
                    }
                });

        // Revoke broadcasts and revoke responses go through the same removal logic and the same
        // revokeSubject.
        revokeDisposable = getLPSDKContext().getChatServer().getObservableOfMsgRevoke()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPMessageRevoke>() {
                    @Override
                    public void accept(LPMessageRevoke messageRevoke) {
                        onRevokeMessage(messageRevoke);
                    }
                });

        revokeResDisposable = getLPSDKContext().getChatServer().getObservableOfMsgRevokeRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LPMessageRevoke>() {
                    @Override
                    public void accept(LPMessageRevoke revoke) {
                        onRevokeMessageRes(revoke);
                    }
                });

        // Copies the global VM's self-forbid flag into isForbidChat so the send methods can check
        // it synchronously.
        forbidChatDisposable = getLPSDKContext().getGlobalVM().getPublishSubjectForbidChatSelf()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean forbid) {
                        setForbidChat(forbid);
                    }
                });

    }

    private LPMessageModel parseMessage(LPMessageModel message) {
        // Parses in place and returns the same instance so it can sit inside the stream chain.
        message.parse(messageParser);
        return message;
    }

    private boolean canReceiveMessage(LPMessageModel message) {
        // Public messages always pass, while private ones pass only while whispering is allowed.
        // For example, a partner config with isLiveCanWhisper = 0 rejects every private message.
        return isLiveCanWhisper() || !message.isPrivateChat();
    }

    private void addMessage(LPMessageModel message) {
        // Emission order: messageSubject sees the new message first, then the list is trimmed,
        // then notifySubject gets the trimmed list. With a pool of 500 and 500 stored, the add
        // gives 501 and the trim removes the oldest.
        messageList.add(message);
        messageSubject.onNext(message);
        trimMessageList();
        notifySubject.onNext(messageList);
    }

    private void dispatchTranslate(LPMessageTranslateModel translateModel) {
        translateSubject.onNext(translateModel);
    }

    private void onRevokeMessage(LPMessageRevoke messageRevoke) {
        // A revoke without an id is ignored entirely, including revokeSubject.
        if (messageRevoke.messageId == null) {
            return;
        }
        // Published before the lookup, so listeners also hear about revokes for messages that were
        // never stored or were already trimmed.
        revokeSubject.onNext(messageRevoke);
        for (IMessageModel message : messageList) {
            if (messageRevoke.messageId.equals(message.getId())) {
                messageList.remove(message);
                trimMessageList();
                notifySubject.onNext(messageList);
                // The break is required, because continuing a for-each after removing from
                // messageList would throw ConcurrentModificationException. Only the first message
                // with that id is removed.
                break;
            }
        }
    }

    private void onRevokeMessageRes(LPMessageRevoke revokeRes) {
        if (revokeRes.messageId == null) return;
        revokeSubject.onNext(revokeRes);
        for (IMessageModel message : messageList) {
            if (revokeRes.messageId.equals(message.getId())) {
                messageList.remove(message);
                trimMessageList();
                notifySubject.onNext(messageList);
                break;
            }
        }
    }

    private void setForbidChat(Boolean forbidChat) {
        this.isForbidChat = forbidChat;
    }


    private void unSubscribeObservers() {
        // Completing the subjects first gives subscribers onComplete before the server
        // subscriptions are disposed.
        messageSubject.onComplete();
        revokeSubject.onComplete();
        notifySubject.onComplete();
        translateSubject.onComplete();
        LPRxUtils.dispose(receiveMessageDisposable);
        LPRxUtils.dispose(forbidChatDisposable);
        LPRxUtils.dispose(retryDisposable);
        LPRxUtils.dispose(translateDisposable);
        LPRxUtils.dispose(revokeDisposable);
        LPRxUtils.dispose(revokeResDisposable);
    }

    @Override
    public void sendMessage(String message) {
        // The plain send overloads all route to the ToUser variants with a null recipient, and
        // null skips the student private-chat check.
        sendMessageToUser(null, message);
    }

    @Override
    public void sendImageMessage(String content, int w, int h) {
        sendImageMessageToUser(null, content, w, h);
    }

    @Override
    public void sendEmojiMessage(String text) {
        sendEmojiMessageToUser(null, text);
    }

    @Override
    public void sendMessage(String message, String content) {
        sendMessageToUser(null, message, content);
    }

    /**
     * Returns false for null, so public messages always go through the room-wide forbid check.
     */
    private boolean isTeacherOrAssistantUser(IUserModel toUser){//为老师或者助教的时候不被禁言~
        return toUser != null && (toUser.getType() == LPUserType.Teacher || toUser.getType() == LPUserType.Assistant);
    }

    /**
     * Group teachers and assistants count as well; everyone else gets the isForbidChat flag.
     */
    public boolean isChatForbidden() {// 不是老师或者助教才有判断是否被禁言

        if (getLPSDKContext().isTeacherOrAssistant() || getLPSDKContext().isGroupTeacherOrAssistant()) {
            return false;
        } else {
            return isForbidChat;
        }
    }

    @Override
    public void sendMessageToUser(IUserModel toUser, String message) {
        // Null or empty text is dropped silently, with no error callback.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (isChatForbidden()) {
            // Error -19 goes to the room error listener and nothing is sent.
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));
            return;
        }

        // Room-wide forbid (TYPE_ALL) blocks students and visitors unless they write to a teacher
        // or assistant. Teachers, assistants and other user types pass.
        if (!isTeacherOrAssistantUser(toUser)) {
            if (getLPSDKContext().getGlobalVM().getForbidAllStatus(LPForbidChatType.TYPE_ALL)
                    && (getLPSDKContext().getCurrentUser().getType() == LPUserType.Student
                    || getLPSDKContext().getCurrentUser().getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "禁言状态不能发送消息"));
                return;
            }

            // A student writing privately to a student or visitor gets error -19 through the
            // listener.
            if (toUser != null && getLPSDKContext().getCurrentUser().getType() == LPUserType.Student && (toUser.getType() == LPUserType.Student || toUser.getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "学生不能与学生私聊"));
                return;
            }
        }

        String finalMsg = message;
        // Text is cut to 140 chars: a 200-char message sends its first 140, and buildDebugInfo
        // scans only those 140.
        if (message.length() > 140) {
            finalMsg = message.substring(0, 140);
        }
        getLPSDKContext().getChatServer().sendMessage(finalMsg, getLPSDKContext().getCurrentUser(), toUser, null, buildDebugInfo(finalMsg));
    }

    @Override
    public void sendImageMessageToUser(IUserModel toUser, String content, int w, int h) {
        // A zero width or height turns this into a text send of content, with that method's empty
        // check and 140-char cut.
        if (w==0||h==0) {
            sendMessageToUser(toUser,content);
            return;
        }

        if (isChatForbidden()) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));
            return;
        }

        if (!isTeacherOrAssistantUser(toUser)) {
            if (getLPSDKContext().getGlobalVM().getForbidAllStatus(LPForbidChatType.TYPE_ALL)
                    && (getLPSDKContext().getCurrentUser().getType() == LPUserType.Student
                    || getLPSDKContext().getCurrentUser().getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "禁言状态不能发送消息"));
                return;
            }

            if (toUser != null && getLPSDKContext().getCurrentUser().getType() == LPUserType.Student && (toUser.getType() == LPUserType.Student || toUser.getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "学生不能与学生私聊"));
                return;
            }
        }

        // The parser builds the payload from content plus size. Both raw content and payload go to
        // the server, with no length cut and no debug info.
        String finalMsg =messageParser.getDataFromContent(content, w, h);
        getLPSDKContext().getChatServer().sendMessage(content,finalMsg, getLPSDKContext().getCurrentUser(), toUser, null);
    }

    @Override
    public void sendEmojiMessageToUser(IUserModel toUser, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (isChatForbidden()) {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "您已经被禁言了"));
            return;
        }

        if (!isTeacherOrAssistantUser(toUser)) {
            if (getLPSDKContext().getGlobalVM().getForbidAllStatus(LPForbidChatType.TYPE_ALL)
                    && (getLPSDKContext().getCurrentUser().getType() == LPUserType.Student
                    || getLPSDKContext().getCurrentUser().getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "禁言状态不能发送消息"));
                return;
            }

            if (toUser != null && getLPSDKContext().getCurrentUser().getType() == LPUserType.Student && (toUser.getType() == LPUserType.Student || toUser.getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "学生不能与学生私聊"));
                return;
            }
        }
        // The emoji payload is built with a size of 0 x 0.
        getLPSDKContext().getChatServer().sendMessage(message,messageParser.getDataFromContent(message,0,0), getLPSDKContext().getCurrentUser(), toUser, null);
    }

    @Override
    public void sendMessageToUser(IUserModel toUser, String message, String content) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        if (isChatForbidden()) {
            // This overload reports the self-forbid case with code -15.
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_STATUS_ERROR, "您已经被禁言了"));
            return;
        }

        if (!isTeacherOrAssistantUser(toUser)) {
            // Room-wide forbid blocks students and visitors, as in the other send paths, unless
            // the recipient is a teacher or assistant.
            if (getLPSDKContext().getGlobalVM().getForbidAllStatus(LPForbidChatType.TYPE_ALL)
                    && (getLPSDKContext().getCurrentUser().getType() == LPUserType.Student
                    || getLPSDKContext().getCurrentUser().getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "禁言状态不能发送消息"));
                return;
            }

            if (toUser != null && getLPSDKContext().getCurrentUser().getType() == LPUserType.Student && (toUser.getType() == LPUserType.Student || toUser.getType() == LPUserType.Visitor)) {
                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_MESSAGE_SEND_FORBID, "学生不能与学生私聊"));
                return;
            }
        }
        // content is passed through as is, message is not truncated, and debug info is derived
        // from message.
        getLPSDKContext().getChatServer().sendMessage(message, getLPSDKContext().getCurrentUser(), toUser, content, buildDebugInfo(message));
    }

    @Override
    public Flowable<IMessageModel> getObservableOfReceiveMessage() {
        // LATEST keeps only the newest pending message for a subscriber that falls behind.
        return messageSubject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public void setMessagePoolSize(int size) {
        // Clamped to 100..1000: 50 becomes 100, 2000 becomes 1000, and 300 stays 300.
        this.messagePoolSize = Math.max(100, Math.min(size, 1000));
    }

    @Override
    public void sendTranslateMessage(String messageId, String from, String to, String sourceText, String sourceLang, String translateLang) {
        getLPSDKContext().getChatServer().sendTranslateMessage(messageId, from, to, sourceText, sourceLang, translateLang);
    }

    @Override
    public Observable<LPMessageTranslateModel> getObservableOfReceiveTranslateMessage() {
        return this.translateSubject;
    }

    @Override
    public List<IMessageModel> getMessageList() {
        // Returns the internal list itself, so mutating it changes this view model's state
        // directly, and destroy clears it.
        return messageList;
    }

    @Override
    public int getMessageCount() {
        return messageList.size();
    }

    @Override
    public IMessageModel getMessage(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= messageList.size()) {
            return null;
        }
        return messageList.get(position);
    }

    @Override
    public Flowable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        // Dropping intermediate emissions under LATEST loses nothing, because every emission is
        // the same live list.
        return notifySubject.toFlowable(BackpressureStrategy.LATEST);
    }

    @Override
    public List<IExpressionModel> getExpressions() {
        // A fresh copy, so callers can change it without touching the context's list.
        return new ArrayList<>(getLPSDKContext().getExpressions());
    }

    @Override
    public boolean isLiveCanWhisper() {
        LPEnterRoomNative.LPPartnerConfig config = getLPSDKContext().getPartnerConfig();
        // A missing partner config allows whispering; otherwise the flag must equal exactly 1.
        return config == null || (config.isLiveCanWhisper == 1);
    }

    // Attaches diagnostic info when the message text hints at courseware or audio/video problems.
    private HashMap<String, String> buildDebugInfo(String message) {
        HashMap<String, String> info = null;
        // A text containing 白 that also contains 明白 fails this branch and falls through to the
        // playback keywords. The contains checks are case-sensitive, so "PPT" does not match
        // "ppt".
        boolean needUpload = (message.contains("白") && !message.contains("明白")) || message.contains("漏") || message.contains("没了") || message.contains("看不") || message.contains("课件")
                || message.contains("文档") || message.contains("讲义") || message.contains("ppt");
        if (needUpload) {
            info = new HashMap<>();
            try {
                // Records the current PPT url, the JSON of failed PPT loads and device info. Any
                // exception is printed and the partly filled map is still returned.
                info.put("ppt_url", getLPSDKContext().getCurrentPPTUrl());
                info.put("failed_ppt_urls", LPJsonUtils.toString(getLPSDKContext().getPPTLoadFailRecord()));
                putDeviceInfo(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 卡 counts unless it appears as 卡片 or 不卡. A match adds link info from the debug view
            // model when one exists, plus device info.
            needUpload = (message.contains("卡") && !message.contains("卡片") && !message.contains("不卡")) || message.contains("没声") || message.contains("黑") || message.contains("听不");
            if (needUpload) {
                info = new HashMap<>();
                try {
                    LPDebugViewModel debugViewModel = getLPSDKContext().getGlobalVM().getDebugViewModel();
                    if (debugViewModel != null) {
                        info.put("link_info", LPJsonUtils.toString(debugViewModel.buildLinkInfo()));
                    }
                    putDeviceInfo(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays null when no keyword matched, and that null is what the chat server receives as
        // debug info.
        return info;
    }

    private void putDeviceInfo(HashMap<String, String> info) {
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("version", Build.VERSION.RELEASE);
    }

    @Override
    public void destroy() {
        // Server subscriptions stop before the list is cleared, and the queue is stopped and
        // released last, leaving taskQueue null afterwards.
        unSubscribeObservers();
        messageList.clear();
        if (taskQueue != null) taskQueue.stop();
        taskQueue = null;
    }

    @Override
    public void requestMsgRevoke(String massageId, String toUserID) {
        // The room id is sent as a string, along with the current user's id.
        getLPSDKContext().getChatServer().requestMsgRevoke(massageId, toUserID, String.valueOf(getLPSDKContext().getRoomInfo().roomId), getLPSDKContext().getCurrentUser().userId);
    }

    @Override
    public Observable<LPMessageRevoke> getObservableOfMsgRevoke() {
        return revokeSubject;
    }

    private boolean trimMessageList() {
        // Nothing to do while the size is within the pool.
        if (messageList.size() <= messagePoolSize) {
            return false;
        }
        // Drops size - messagePoolSize entries from the front, where the oldest sit: a size of 505
        // with a pool of 500 removes index 0 five times. Returns whether anything was removed.
        for (int i = messageList.size() - messagePoolSize; i > 0; --i) {
            messageList.remove(0);
        }
        return true;
    }

}
