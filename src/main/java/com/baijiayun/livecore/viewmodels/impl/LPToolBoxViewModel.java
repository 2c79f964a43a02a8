/*
 * Connects the live room's tool-box features (code snippets, answer racer, answer sheets, timers,
 * component teardown and web pages) to UI code through RxJava observables. Six kinds of incoming
 * room-server messages are read by LPWSResponseEmitter streams built in start. Each stream is
 * relayed into a private PublishSubject, and the public getters return that subject. Every other
 * feature is forwarded to the global view model held by LPSDKContext. Outgoing requests are JSON
 * objects whose type is a *_trigger name, while the reply the streams listen for carries the same
 * name without that suffix. The constructor calls start, and destroy completes the local subjects.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.text.TextUtils;
import android.util.Log;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPAnswerRacerStartModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPSnippetPublishModel;
import com.baijiayun.livecore.models.LPSnippetPullReqModel;
import com.baijiayun.livecore.models.LPSnippetPullResModel;
import com.baijiayun.livecore.models.LPSnippetSubmitModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.network.LPWSServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPObservable;
import com.baijiayun.livecore.utils.LPWSResponseEmitter;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

/**
 * Each method either builds a request and sends it through the room server, or hands the work to
 * the global view model; only the snippet and answer-racer replies have subjects of their own
 * here.
 */
public class LPToolBoxViewModel extends LPBaseViewModel implements ToolBoxVM {

    /**
     * Key that names the type of every hand-built request; the snippet request methods instead set
     * messageType on the model before it is converted to JSON.
     */
    protected static final String LP_WS_KEY_MESSAGE_TYPE = "message_type";

    /**
     * Snippet names come in pairs: the request methods send the *_trigger form, and start listens
     * for the plain form.
     */
    private static final String SNIPPET_PUBLISH_TRIGGER = "snippet_publish_trigger";
    private static final String SNIPPET_PUBLISH = "snippet_publish";

    private static final String SNIPPET_PARTICIPATE_TRIGGER = "snippet_participate_trigger";
    private static final String SNIPPET_PARTICIPATE = "snippet_participate";

    private static final String SNIPPET_SUBMIT_TRIGGER = "snippet_submit_trigger";
    private static final String SNIPPET_SUBMIT = "snippet_submit";

    /**
     * Pull requests go out under the _req name, and the answer is read from the room server under
     * the _res name.
     */
    private static final String SNIPPET_PULL_REQ = "snippet_pull_req";
    private static final String SNIPPET_PULL_RES = "snippet_pull_res";

    /**
     * Serves as the broadcast key for both sending a view update and asking for its cached copy;
     * received updates come from the global view model, not from a local subject.
     */
    private static final String SNIPPET_VIEW_UPDATE = "snippet_view_update";

    /**
     * Start and end triggers are sent only by a teacher or assistant, while the participate
     * trigger has no role check and no matching reply stream in this class.
     */
    private static final String ANSWER_RACER_START_TRIGGER = "answer_racer_start_trigger";
    private static final String ANSWER_RACER_START = "answer_racer_start";
    private static final String ANSWER_RACER_PARTICIPATE_TRIGGER = "answer_racer_participate_trigger";
    private static final String ANSWER_RACER_END_TRIGGER = "answer_racer_end_trigger";
    private static final String ANSWER_RACER_END = "answer_racer_end";



    /**
     * cmd
     */
    private static final String ACTION_START = "start";
    /**
     * Values of LPBJTimerModel.action. All BJ timer events share one stream from the global view
     * model, and the three BJ timer getters split it by comparing the action against these values.
     */
    private static final String ACTION_PAUSE = "pause";
    private static final String ACTION_STOP = "stop";

    /**
     * Created in start and completed in destroy. Being PublishSubjects, they pass a subscriber
     * only the messages that arrive after it subscribes; earlier messages are not replayed.
     */
    private PublishSubject<LPSnippetPublishModel> snippetPublishSubject;
    private PublishSubject<LPSnippetSubmitModel> snippetParticipateSubject;
    private PublishSubject<LPSnippetSubmitModel> snippetSubmitSubject;
    private PublishSubject<LPSnippetPullResModel> snippetPullResSubject;
    private PublishSubject<LPAnswerRacerStartModel> answerRacerStartSubject;
    private PublishSubject<LPAnswerRacerEndModel> answerRacerEndSubject;

    /**
     * Holds the six room-server subscriptions made in start so destroy can act on them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Calls start here, so the message streams are wired up as soon as the view model exists.
     */
    public LPToolBoxViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);

        start();
    }

    /**
     * The subjects are created before the streams are subscribed, so a handler never pushes into a
     * null field. Each emitter casts the room server to LPWSServer, so a context that supplies any
     * other server type throws ClassCastException here.
     */
    @Override
    public void start() {
        snippetPublishSubject = PublishSubject.create();
        snippetParticipateSubject = PublishSubject.create();
        snippetSubmitSubject = PublishSubject.create();
        snippetPullResSubject = PublishSubject.create();

        answerRacerStartSubject = PublishSubject.create();
        answerRacerEndSubject = PublishSubject.create();

        // The streams use the raw Observable type, so each handler below is cast to a Consumer of
        // its model class to match the class passed to its emitter.
        Observable snippetPublishObservable = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetPublishModel.class, SNIPPET_PUBLISH));
        Observable snippetParticipateObservable = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetSubmitModel.class, SNIPPET_PARTICIPATE));
        Observable snippetSubmitObservable = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetSubmitModel.class, SNIPPET_SUBMIT));
        Observable snippetPullResObservable = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPSnippetPullResModel.class, SNIPPET_PULL_RES));

        Observable answerRacerStartObservable
                = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPAnswerRacerStartModel.class, ANSWER_RACER_START));
        Observable answerRacerEndObservable
                = LPObservable.create(new LPWSResponseEmitter<>((LPWSServer) getLPSDKContext().getRoomServer(), LPAnswerRacerEndModel.class, ANSWER_RACER_END));

        // Each pipeline gets the Android main-thread scheduler and the matching on* handler, and
        // the result is passed to disposables.
        disposables.add(snippetPublishObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<LPSnippetPublishModel>) this::onSnippetPublish));

        disposables.add(snippetParticipateObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<LPSnippetSubmitModel>) this::onSnippetParticipate));

        disposables.add(snippetSubmitObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<LPSnippetSubmitModel>) this::onSnippetSubmit));

        disposables.add(snippetPullResObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<LPSnippetPullResModel>) this::onSnippetPullRes));

        disposables.add(answerRacerStartObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<LPAnswerRacerStartModel>) this::onAnswerRacerStart));

        disposables.add(answerRacerEndObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<LPAnswerRacerEndModel>) this::onAnswerRacerEnd));

    }

    /**
     * Relays a parsed publish message into its subject; the other on* handlers below follow the
     * same one-to-one pattern.
     */
    private void onSnippetPublish(LPSnippetPublishModel model) {
        snippetPublishSubject.onNext(model);
    }

    private void onSnippetParticipate(LPSnippetSubmitModel model) {
        snippetParticipateSubject.onNext(model);
    }

    private void onSnippetSubmit(LPSnippetSubmitModel model) {
        snippetSubmitSubject.onNext(model);
    }

    private void onSnippetPullRes(LPSnippetPullResModel model) {
        snippetPullResSubject.onNext(model);
    }

    private void onAnswerRacerStart(LPAnswerRacerStartModel model) {
        answerRacerStartSubject.onNext(model);
    }

    private void onAnswerRacerEnd(LPAnswerRacerEndModel model) {
        answerRacerEndSubject.onNext(model);
    }

    /**
     * Null or empty specialEnvironment counts as www, and the comparison ignores case. For
     * example, "" and "WWW" give true, while "test" gives false.
     */
    private boolean isWWWEnvironment() {
        return TextUtils.isEmpty(getLPSDKContext().getEnterRoomConfig().specialEnvironment)
                || "www".equals(getLPSDKContext().getEnterRoomConfig().specialEnvironment.toLowerCase());
    }

    /**
     * True only outside NewSmallGroup rooms and in the www environment. It decides whether the
     * answer-sheet methods below go through the global view model's answer-sheet calls or through
     * the room server.
     */
    private boolean shouldUseGlobalVM() {
        return LPConstants.LPRoomType.NewSmallGroup != getLPSDKContext().getRoomInfo().roomType && isWWWEnvironment();
    }

    /**
     * These four getters return the local subjects, so they end once destroy has run.
     */
    @Override
    public Observable<LPSnippetPublishModel> getObservableOfSnippetPublish() {
        return snippetPublishSubject;
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate() {
        return snippetParticipateSubject;
    }

    @Override
    public Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit() {
        return snippetSubmitSubject;
    }

    @Override
    public Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes() {
        return snippetPullResSubject;
    }

    /**
     * View updates are received through the global view model rather than a stream created in
     * start.
     */
    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate() {
        return getLPSDKContext().getGlobalVM().getPublishSubjectOfSnippetViewUpdate();
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdateCache() {
        return getLPSDKContext().getGlobalVM().getPublishSubjectOfSnippetViewUpdateCache();
    }

    /**
     * Sets the trigger type on the caller's model, converts the model to JSON, then strips
     * webrtc_info from the nested from object before sending.
     */
    @Override
    public void requestSnippetPublish(LPSnippetPublishModel model) {
        model.messageType = SNIPPET_PUBLISH_TRIGGER;
        try {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
            // If the JSON has no from member, this is null and nothing is stripped. Any exception
            // in these steps is logged, so nothing is sent.
            JsonObject fromJson = jsonObject.getAsJsonObject("from");
            if (fromJson != null) fromJson.remove("webrtc_info");
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        } catch (Exception e) {
            Log.e("LPToolBoxViewModel", "requestSnippetPublish failed", e);
        }
    }

    /**
     * Uses the same conversion, stripping and failure-logging path as requestSnippetPublish,
     * with the participate trigger.
     */
    @Override
    public void requestSnippetParticipate(LPSnippetSubmitModel model) {
        model.messageType = SNIPPET_PARTICIPATE_TRIGGER;
        try {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
            JsonObject fromJson = jsonObject.getAsJsonObject("from");
            if (fromJson != null) fromJson.remove("webrtc_info");
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        } catch (Exception e) {
            Log.e("LPToolBoxViewModel", "requestSnippetParticipate failed", e);
        }
    }

    /**
     * Uses the same conversion path again, with the submit trigger.
     */
    @Override
    public void requestSnippetSubmit(LPSnippetSubmitModel model) {
        model.messageType = SNIPPET_SUBMIT_TRIGGER;
        try {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
            JsonObject fromJson = jsonObject.getAsJsonObject("from");
            if (fromJson != null) fromJson.remove("webrtc_info");
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        } catch (Exception e) {
            Log.e("LPToolBoxViewModel", "requestSnippetSubmit failed", e);
        }
    }

    /**
     * Sends only message_type and id.
     */
    @Override
    @Deprecated
    public void requestSnippetPullReq(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, SNIPPET_PULL_REQ);
        jsonObject.addProperty("id", id);
        getLPSDKContext().getRoomServer().sendRequest(jsonObject);
    }

    /**
     * message_type is added after the model is converted, so it replaces any value of that key
     * that the conversion produced.
     */
    @Override
    public void requestSnippetPullReq(LPSnippetPullReqModel model) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
        jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, SNIPPET_PULL_REQ);
        getLPSDKContext().getRoomServer().sendRequest(jsonObject);
    }

    /**
     * Callers who are neither teacher nor assistant are ignored without notice.
     */
    @Override
    public void requestSnippetViewUpdate(LPDocViewUpdateModel model) {
        if (getLPSDKContext().isTeacherOrAssistant())
            getLPSDKContext().getRoomServer().requestBroadcastSend(SNIPPET_VIEW_UPDATE, LPJsonUtils.toJsonObject(model), true, true);
    }

    /**
     * Uses the same key as requestSnippetViewUpdate, so it asks for the cached copy of those
     * broadcasts.
     */
    @Override
    public void requestSnippetViewUpdateCache() {
        getLPSDKContext().getRoomServer().requestBroadcastCache(SNIPPET_VIEW_UPDATE);
    }

    /**
     * Only a teacher or assistant can start the racer; prepareTime is sent unchanged as
     * prepare_time.
     */
    @Override
    public void requestAnswerRacerStart(int prepareTime) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, ANSWER_RACER_START_TRIGGER);
            jsonObject.addProperty("prepare_time", prepareTime);
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        }
    }

    @Override
    public Observable<LPAnswerRacerStartModel> getObservableOfAnswerRacerStart() {
        return answerRacerStartSubject;
    }

    @Override
    public Observable<LPAnswerRacerEndModel> getObservableOfAnswerRacerEnd() {
        return answerRacerEndSubject;
    }

    /**
     * isRevoke is sent as is_revoke; the same role check as the start request applies.
     */
    @Override
    public void requestAnswerRacerEnd(boolean isRevoke) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, ANSWER_RACER_END_TRIGGER);
            jsonObject.addProperty("is_revoke", isRevoke);
            getLPSDKContext().getRoomServer().sendRequest(jsonObject);
        }
    }

    /**
     * The user is converted to JSON whole and nested under "user".
     */
    @Override
    public void requestAnswerRacerParticipate(IUserModel user) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty(LP_WS_KEY_MESSAGE_TYPE, ANSWER_RACER_PARTICIPATE_TRIGGER);
        jsonObject.add("user", LPJsonUtils.toJsonObject(user));
        getLPSDKContext().getRoomServer().sendRequest(jsonObject);
    }

    /**
     * With shouldUseGlobalVM true, the model is turned into an answer-sheet model for the global
     * view model; otherwise the model goes to the room server as is.
     */
    @Override
    public void requestAnswerStart(LPAnswerModel model) {
        if (shouldUseGlobalVM()) {
            LPAnswerSheetModel answerSheetModel = new LPAnswerSheetModel();
            answerSheetModel.isJudgement = model.isJudgement();
            // Start time is stamped locally in milliseconds, and duration is copied as
            // countDownTime without conversion.
            answerSheetModel.startCountDownTime = System.currentTimeMillis();
            answerSheetModel.countDownTime = model.duration;
            answerSheetModel.desc = model.getDescription();
            answerSheetModel.options = model.options;
            getLPSDKContext().getGlobalVM().requestAnswerSheetStart(answerSheetModel);
        } else {
            getLPSDKContext().getRoomServer().requestAnswerStart(model);
        }
    }

    /**
     * Both branches read from the global view model but from different streams. The choice repeats
     * the test used in requestAnswerStart, so listeners read the stream that matches the route the
     * request took.
     */
    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        if (shouldUseGlobalVM()) {
            return getLPSDKContext().getGlobalVM().getPublishSubjectOfAnswerStart();
        } else {
            return getLPSDKContext().getGlobalVM().getObservableOfAnswerStart();
        }
    }

    /**
     * On the global route, isAnswerSheet and preloadTime are not used.
     */
    @Override
    public void requestAnswerEnd(boolean isAnswerSheet, long preloadTime) {
        if (shouldUseGlobalVM()) {
            getLPSDKContext().getGlobalVM().requestAnswerSheetEnd();
        } else {
            getLPSDKContext().getRoomServer().requestAnswerEnd(isAnswerSheet, preloadTime);
        }
    }

    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        if (shouldUseGlobalVM()) {
            return getLPSDKContext().getGlobalVM().getPublishSubjectOfAnswerEnd();
        } else {
            return getLPSDKContext().getGlobalVM().getObservableOfAnswerEnd();
        }
    }

    /**
     * Updates and pull results come from the global view model whatever the room type or
     * environment.
     */
    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return getLPSDKContext().getGlobalVM().getObservableOfAnswerUpdate();
    }

    @Override
    public void requestAnswerPullReq(String contextId) {
        getLPSDKContext().getRoomServer().requestAnswerPullReq(contextId);
    }

    @Override
    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        return getLPSDKContext().getGlobalVM().getObservableOfAnswerPullRes();
    }

    /**
     * Forwards with a duration of 0; the overload below passes the caller's duration through.
     */
    @Override
    public boolean submitAnswers(LPAnswerModel model) {
        return getLPSDKContext().getGlobalVM().submitAnswers(model, 0);
    }

    @Override
    public boolean submitAnswers(LPAnswerModel answerModel, long submitAnswerDurationTime) {
        return getLPSDKContext().getGlobalVM().submitAnswers(answerModel, submitAnswerDurationTime);
    }

    /**
     * The plain timer methods forward to the global view model without change.
     */
    @Override
    public void requestTimerStart(LPTimerModel model) {
        getLPSDKContext().getGlobalVM().requestTimerStart(model);
    }

    @Override
    public void requestTimerRevoke() {
        getLPSDKContext().getGlobalVM().requestTimerRevoke();
    }

    @Override
    public Observable<LPTimerModel> getObservableOfTimerStart() {
        return getLPSDKContext().getGlobalVM().getObservableOfTimerStart();
    }

    @Override
    public Observable<LPDataUserModel> getObservableOfTimerRevoke() {
        return getLPSDKContext().getGlobalVM().getObservableOfTimerRevoke();
    }

    /**
     * Builds a start event. startTimer is the local clock in whole seconds; for example, 12345678
     * ms becomes 12345.
     */
    @Override
    public void requestBJTimerStart(long currentTime, long duration, boolean isToRight) {
        LPBJTimerModel timerModel = new LPBJTimerModel();
        timerModel.startTimer = System.currentTimeMillis() / 1000;
        timerModel.current = currentTime;
        timerModel.total = duration;
        // The direction is sent as the string "1" when isToRight is true and "0" otherwise.
        timerModel.type = isToRight ? "1" : "0";
        timerModel.action = ACTION_START;
        getLPSDKContext().getGlobalVM().requestBJTimer(timerModel);
    }

    /**
     * Keeps only the start events from the shared BJ timer stream.
     */
    @Override
    public Observable<LPBJTimerModel> getObservableOfBJTimerStart() {
        return getLPSDKContext().getGlobalVM().getObservableOfBJTimer()
                .filter(LPToolBoxViewModel::isStartAction);
    }

    private static boolean isStartAction(LPBJTimerModel model) {
        return ACTION_START.equals(model.action);
    }

    /**
     * Builds a pause event that carries current, total and direction.
     */
    @Override
    public void requestBJTimerPause(long currentTime, long totalTime, boolean isToRight) {
        LPBJTimerModel timerModel = new LPBJTimerModel();
        timerModel.current = currentTime;
        timerModel.total = totalTime;
        timerModel.type = isToRight ? "1" : "0";
        timerModel.action = ACTION_PAUSE;
        getLPSDKContext().getGlobalVM().requestBJTimer(timerModel);
    }

    @Override
    public Observable<LPBJTimerModel> getObservableOfBJTimerPause() {
        return getLPSDKContext().getGlobalVM().getObservableOfBJTimer()
                .filter(LPToolBoxViewModel::isPauseAction);
    }

    private static boolean isPauseAction(LPBJTimerModel model) {
        return ACTION_PAUSE.equals(model.action);
    }

    /**
     * Only action is set; the other fields keep their defaults.
     */
    @Override
    public void requestBJTimerEnd() {
        LPBJTimerModel timerModel = new LPBJTimerModel();
        timerModel.action = ACTION_STOP;
        getLPSDKContext().getGlobalVM().requestBJTimer(timerModel);
    }

    /**
     * Keeps only stop events and turns each one into true, since the stop event carries no other
     * data.
     */
    @Override
    public Observable<Boolean> getObservableOfBJTimerEnd() {
        return getLPSDKContext().getGlobalVM().getObservableOfBJTimer()
                .filter(LPToolBoxViewModel::isStopAction)
                .map(LPToolBoxViewModel::mapToTrue);
    }

    private static boolean isStopAction(LPBJTimerModel model) {
        return ACTION_STOP.equals(model.action);
    }

    private static Boolean mapToTrue(LPBJTimerModel model) {
        return true;
    }

    /**
     * Forwards to the global view model's requestComponentDestory method, spelled as it is there.
     */
    @Override
    public void requestComponentDestroy(LPConstants.ComponentType componentType) {
        getLPSDKContext().getGlobalVM().requestComponentDestory(componentType);
    }

    @Override
    public Observable<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return getLPSDKContext().getGlobalVM().getObservableOfComponentDestroy();
    }

    @Override
    public void requestOpenWebPage(LPWebPageInfoModel model) {
        getLPSDKContext().getGlobalVM().requestOpenWebPage(model);
    }

    @Override
    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return getLPSDKContext().getGlobalVM().getObservableOfWebPageInfo();
    }

    /**
     * Reads the web page info stored in the global view model, not a copy held by this class.
     */
    @Override
    public LPWebPageInfoModel getWebPageInfo() {
        return getLPSDKContext().getGlobalVM().getWebPageInfo();
    }

    /**
     * Completes every local subject, so current subscribers get onComplete; observables taken from
     * the global view model are not ended here.
     */
    @Override
    public void destroy() {
        disposables.clear();

        snippetPublishSubject.onComplete();
        snippetParticipateSubject.onComplete();
        snippetSubmitSubject.onComplete();
        snippetPullResSubject.onComplete();

        answerRacerStartSubject.onComplete();
        answerRacerEndSubject.onComplete();

    }

}
