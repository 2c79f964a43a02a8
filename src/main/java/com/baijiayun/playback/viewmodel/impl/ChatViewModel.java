/*
 * Keeps a bounded, in-memory list of public chat messages and republishes it after each change.
 * Message batches from the room server are filtered, parsed with one shared parser and appended,
 * then the oldest entries are trimmed to the pool size before the whole list is emitted. A
 * clear-cache event, merged from two sources and delivered on the Android main thread, empties the
 * list and emits it again. Subscribers receive the live list object itself, not a copy, so reads
 * through getMessage see the same data.
 */
package com.baijiayun.playback.viewmodel.impl;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPMessageModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;
import com.baijiayun.playback.bean.models.roomresponse.LPMockClearCacheModel;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.util.LPChatMessageParser;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.viewmodel.ChatVM;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class ChatViewModel extends BaseViewModel implements ChatVM {

    private PublishSubject<List<IMessageModel>> messageSubject;

    private Disposable messageDisposable;
    private Disposable clearCacheDisposable;

    /**
     * Default cap of 500 messages; setMessagePoolSize later clamps any new value into 100 to 1000.
     */
    private int messagePoolSize = 500;
    private ArrayList<IMessageModel> messages = new ArrayList<>();
    private LPChatMessageParser messageParser;

    public ChatViewModel(LPSDKContext context) {
        super(context);
        initSubjects();
        initSubscriptions();
    }

    private void initSubjects() {
        messageSubject = PublishSubject.create();
        messageParser = new LPChatMessageParser();
    }

    private void initSubscriptions() {
        messageDisposable = getContext().getRoomServer()
                .getObservableOfMessageList()
                .subscribe(this::onMessagesReceived);

        // LATEST keeps only the newest pending clear event from the subject when the consumer
        // lags; both merged sources end up in onMockClear.
        clearCacheDisposable = getContext().getGlobalVM().getMockClearSubject()
                .toFlowable(BackpressureStrategy.LATEST)
                .mergeWith(getContext().getRoomServer().getObservableOfMockClearMessageOnly())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMockClear);
    }

    private void onMessagesReceived(List<LPMessageModel> receivedMessages) {
        for (LPMessageModel message : receivedMessages) {
            // Private chat messages are skipped here, so they never enter the pool or the message
            // count.
            if (message.isPrivateChat()) continue;
            message.parse(messageParser);
            messages.add(message);
        }
        // Trimming happens before the emit, so each list emitted from here holds at most
        // messagePoolSize entries.
        trimMessages();
        messageSubject.onNext(messages);
    }

    private void onMockClear(LPMockClearCacheModel model) {
        messages.clear();
        messageSubject.onNext(messages);
    }

    private void releaseResources() {
        // Completing the subject tells observers no more updates follow; disposing both
        // subscriptions stops server events from reaching this model after destroy.
        messageSubject.onComplete();
        LPRxUtils.dispose(messageDisposable);
        LPRxUtils.dispose(clearCacheDisposable);
    }

    /**
     * @param poolSize 缓存的消息条数，范围100-1000
     */
    @Override
    public void setMessagePoolSize(int poolSize) {
        // Clamped into 100 to 1000: 50 becomes 100, 2000 becomes 1000, 300 stays. A smaller size
        // only takes effect on the next received batch, because trimming runs only there.
        messagePoolSize = Math.max(100, Math.min(poolSize, 1000));
    }

    @Override
    public int getMessageCount() {
        return messages.size();
    }

    @Override
    public IMessageModel getMessage(int pos) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        return pos >= 0 && pos < messages.size() ? messages.get(pos) : null;
    }

    @Override
    public Observable<List<IMessageModel>> getObservableOfNotifyDataChange() {
        return messageSubject;
    }

    @Override
    public void setExpressions(List<LPExpressionModel> expressions) {
        if (messageParser != null)
            messageParser.setExpressions(expressions);
    }

    @Override
    public void destroy() {
        releaseResources();
        messages.clear();
    }

    private boolean trimMessages() {
        if (messages.size() <= messagePoolSize)
            return false;
        // Removes from the front, oldest first: with 520 messages and a pool of 500, the first 20
        // are dropped. Returns true only when something was removed.
        for (int removeCount = messages.size() - messagePoolSize; removeCount > 0; removeCount--) {
            messages.remove(0);
        }
        return true;
    }


}
