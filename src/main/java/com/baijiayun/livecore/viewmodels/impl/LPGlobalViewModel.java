/*
 * Acts as the room-wide event hub for a live classroom. It subscribes to the room server's streams
 * and to device connectivity, turns raw broadcasts and server replies into typed models, and
 * re-emits them through its own Rx subjects and LPKVOSubject holders for other modules to observe.
 * The constructor seeds the broadcast white list and calls subscribeObservers. After login or
 * relogin, onRoomLaunchSuccess and then onPostRoomLaunchSuccess request user state, forbid state
 * and cached broadcasts; cached replies come back through handleBroadcastCache and live ones
 * through handleBroadcast. Most request methods check the caller's role, send a broadcast or
 * server request, and otherwise report a permission error through the room error listener.
 * Forbid-chat flags, the question list with its paging counters, and the send-rate history are
 * shared state changed from several callbacks; onDestroy disposes the subscriptions and completes
 * the subjects.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.content.res.Resources;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.baijiayun.livecore.LPForbidAllModel;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveSDKContextImpl;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
import com.baijiayun.livecore.models.LPAnswerSheetModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.baijiayun.livecore.models.LPBJTimerModel;
import com.baijiayun.livecore.models.LPComponentDestroyModel;
import com.baijiayun.livecore.models.LPDataUserModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDualTeacherInteractionModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPMessageModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPPresenterLossRateModel;
import com.baijiayun.livecore.models.LPQuestionForbidResModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionPullListItem;
import com.baijiayun.livecore.models.LPQuestionPullReqModel;
import com.baijiayun.livecore.models.LPQuestionPullResItem;
import com.baijiayun.livecore.models.LPQuestionPullResModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPTimerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomAnswerSendModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassSwitchModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStudentPPTAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatAllModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomRollCallModel;
import com.baijiayun.livecore.network.ChatWebSocketServer;
import com.baijiayun.livecore.network.RoomServerConnection;
import com.baijiayun.livecore.utils.LPBroadcastWhiteListUtil;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.log.BJFileLog;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 跨模块层级通讯的ViewModel
 */

public class LPGlobalViewModel extends LPBaseViewModel {

    /**
     * Emits user_out events relayed from the room server, and also synthetic ones built when a
     * teacher enters while a teacher is already recorded.
     */
    private PublishSubject<LPResRoomUserOutModel> publishSubjectUserOut;
    private PublishSubject<LPResRoomUserInModel> publishSubjectUserIn;
    private LPKVOSubject<LPConstants.LPPPTShowWay> pptShowWay = new LPKVOSubject<>(LPConstants.LPPPTShowWay.SHOW_FULL_SCREEN);
    private LPKVOSubject<String> pageInfo = new LPKVOSubject<>("");
    private LPKVOSubject<String> messageContent = new LPKVOSubject<>("");
    private LPKVOSubject<LPMessageModel> mNewMessage = new LPKVOSubject<>(null);
    /**
     * Holds the latest quiz_cache_list payload from either live or cached broadcasts and is read
     * synchronously by getLPQuizCacheModel.
     */
    private LPKVOSubject<LPQuizCacheModel> lpQuizCacheModelLPKVOSubject = new LPKVOSubject<>();
    private PublishSubject<Integer> publishSubjectUserCount;
    private PublishSubject<IAnnouncementModel> publishSubjectAnnouncement;
    private PublishSubject<LPKVModel> publishSubjectForBroadcastRev;
    private PublishSubject<LPKVModel> publishSubjectForBroadcastCacheRev;
    private PublishSubject<LPRoomForbidChatModel> publishSubjectForbidChatUser;
    /**
     * A ReplaySubject, so a view that subscribes after the user-state reply or a forbid event
     * still receives every earlier self-forbid flag, ending with the current one.
     */
    private ReplaySubject<Boolean> publishSubjectForbidChatSelf;
    private PublishSubject<LPResRoomDebugModel> publishSubjectDebug;
    private PublishSubject<Integer> publishSubjectClassStart;
    private PublishSubject<Integer> publishSubjectClassEnd;
    private PublishSubject<String> publishSubjectOfKickOut;
    private PublishSubject<LPResRoomLoginConflictModel> publishSubjectOfLoginConflict;
    private PublishSubject<Boolean> publishSubjectOfShareDesktop;
    private PublishSubject<Boolean> publishSubjectOfPlayMedia;
    private PublishSubject<LPSpeakInviteModel> publishSubjectOfSpeakInvite;
    private PublishSubject<Integer> publishSubjectClassSwitch;
    private PublishSubject<LPAnswerModel> publishSubjectOfAnswerStart;
    private PublishSubject<LPAnswerEndModel> publishSubjectOfAnswerEnd;
    private PublishSubject<LPResRoomModel> publishSubjectPersonalSeek;
    private PublishSubject<LPTimerModel> publishSubjectTimerStart;
    private PublishSubject<LPDataUserModel> publishSubjectTimerRevoke;

    /**
     * Carries LPRoomForbidChatResult for both the room-wide (TYPE_ALL) and the group (TYPE_GROUP)
     * mute state. It is fed by the forbid_all_change broadcast handlers, the forbid-all server
     * replies and the expiry timers.
     */
    private PublishSubject<LPRoomForbidChatResult> publishSubjectforbidAllChat;

    private PublishSubject<LPBJTimerModel> publishSubjectBJTimer;
    private PublishSubject<Boolean> publishSubjectPPTSwitch;
    private PublishSubject<LPComponentDestroyModel> publishSubjectComponentDestroy;
    private PublishSubject<LPAnswerModel> publishSubjectAnswerStart;
    private PublishSubject<LPAnswerEndModel> publishSubjectAnswerEnd;
    private PublishSubject<LPAnswerModel> publishSubjectAnswerUpdate;
    private PublishSubject<Map<Object, LPAnswerRecordModel>> publishSubjectAnswerPullRes;
    private PublishSubject<LPResRoomForbidListModel> publishSubjectGetForbidList;
    private PublishSubject<LPResRoomBlockedUserModel> publishSubjectBlockedUser;
    /**
     * ReplaySubjects, so a document view created after the cached doc_view_update reply still
     * receives the whole sequence of updates.
     */
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfDocViewUpdate;
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfH5DocViewUpdate;

    /**
     * Live snippet_view_update broadcasts go to the first subject and cached ones to the second,
     * so consumers can tell a replay from a fresh change.
     */
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfSnippetViewUpdate;
    private ReplaySubject<LPDocViewUpdateModel> publishSubjectOfSnippetViewUpdateCache;

    /**
     * A ReplaySubject. Live awards reach it at once; cached awards arrive after a 3-second delay
     * and are marked isFromCache.
     */
    private ReplaySubject<LPInteractionAwardModel> publishSubjectOfAward;
    private PublishSubject<LPResRoomCloudRecordStartProcessingModel> publishSubjectOfCloudRecordProcess;
    /**
     * Used as a case label in both broadcast handlers.
     */
    private static final String SNIPPET_VIEW_UPDATE = "snippet_view_update";


    /**
     * Split by the value field of a cached interaction_effect broadcast: gold, like and bomb each
     * have their own stream, and any other value is dropped.
     */
    private PublishSubject<LPDualTeacherInteractionModel> dualTeacherGoldSubject, dualTeacherLikeSubject, dualTeacherBombSubject;
    private PublishSubject<String> publishSubjectMuteAllMic;
    private PublishSubject<Boolean> publishSubjectQuickMute;
    /**
     * Emits the user_id string carried by user_star_change broadcasts, live or cached.
     */
    private io.reactivex.subjects.PublishSubject<String> publishSubjectOfDualTeacherInteraction;

    /**
     * Emits the shared questionList instance itself, so a subscriber that keeps it sees later
     * additions and re-sorts.
     */
    private PublishSubject<List<LPQuestionPullResItem>> publishSubjectOfQuestionQueue;
    /**
     * A ReplaySubject, so the question-forbid flag reaches late subscribers;
     * isQuestionForbidStatus mirrors its last value for the synchronous check in sendQuestion.
     */
    private ReplaySubject<Boolean> publishSubjectOfQuestionForbidStatus;
    private PublishSubject<LPQuestionPubModel> publishSubjectOfQuestionPub;

    /**
     * Emits the classroom start time from classroom_real_start_time broadcasts. It emits 0 when
     * the value is missing or malformed, and also for cached replies while the class has not
     * started.
     */
    private PublishSubject<Long> publishSubjectOfRealStartTime;
    private PublishSubject<LPPresenterLossRateModel> publishSubjectOfPresenterLossRateModel;
    private PublishSubject<LPRedPacketModel> publishSubjectOfRedPacket;

    /**
     * State holders seeded with defaults, so synchronous getters such as getCloudRecordStatus
     * return false before any broadcast arrives; the broadcast handlers overwrite them through
     * setParameter.
     */
    private LPKVOSubject<Boolean> forbidAllAudioSubscribe = new LPKVOSubject<>(false);
    private LPKVOSubject<Boolean> cloudRecordSubscribe = new LPKVOSubject<>(false);
    private LPKVOSubject<Boolean> forbidRaiseHandSubscribe = new LPKVOSubject<>(false);
    private LPKVOSubject<LPDivideGroupModel> divideGroupSubscribe = new LPKVOSubject<>();
    private LPKVOSubject<LPConstants.RoomLayoutMode> roomLayoutSwitchSubscribe = new LPKVOSubject<>(LPConstants.RoomLayoutMode.BOARD);
    private LPKVOSubject<LPPlayerViewUpdateModel> playerViewUpdateSubscribe = new LPKVOSubject<>();
    /**
     * Starts as an empty map and is replaced whole by each paint_color broadcast.
     */
    private LPKVOSubject<Map<String, String>> authPaintColorSubscribe = new LPKVOSubject<>(new HashMap<String, String>());
    private LPKVOSubject<LPWebPageInfoModel> webPageInfoSubscribe = new LPKVOSubject<>();
    private boolean isQuestionForbidStatus = false;

    /**
     * Holds the admin_auth entry for the current user's number. Cached replies set isCache, which
     * suppresses the permission toast in subscribeObservers.
     */
    private LPKVOSubject<LPAdminAuthModel> subjectAdminAuth = new LPKVOSubject<>();

    /**
     * Each Disposable below is released individually in unSubscribeObservers, separately from the
     * disposables composite.
     */
    private Disposable networkSubscription;
    private Disposable broadcastSubscription;
    private Disposable cacheBroadcastSubscription;
    private Disposable subscriptionOfUserCount;
    private Disposable announcementSubscription;
    private Disposable subscriptionOfForbidChat;
    private Disposable subscriptionOfUserStatus;
    private Disposable subscriptionOfSpeakInvite;
    private Disposable subscriptionOfReconnectSuccess;
    private Disposable subscriptionOfRollCall;
    private Disposable subscriptionOfClassStart;
    private Disposable subscriptionOfClassEnd;
    private Disposable subscriptionOfDebug;
    private Disposable subscriptionOfLoginConflict;
    private Disposable subscriptionOfClassSwitch;
    private Disposable subscriptionOfUserOut;
    private Disposable subscriptionOfUserIn;
    private Disposable subscriptionOfForbidList;
    private Disposable subscriptionOfBlockedUser;
    private Disposable subscriptionOfQuestionPullRes;
    private Disposable subscriptionOfQuestionSendRes;
    private Disposable subscriptionOfQuestionPubRes;
    private Disposable subscriptionOfQuestionForbidRes;
    private Disposable disposableOfCloudRecordProcess;

    /**
     * One expiry timer per forbid scope. Each handle…WithTime call disposes the previous timer
     * before starting a new one, so only the latest duration counts.
     */
    private Disposable subscriptionOfForbidChatTimer;
    private Disposable subscriptionOfGroupForbidChatTimer;
    private Disposable subscriptionOfSuperGroupForbidChatTimer;
    /**
     * Written by the expiry timers, which tick on RxJava's computation scheduler, and read on the
     * main thread, hence volatile.
     */
    private volatile boolean isSuperGroupForbidChat;
    private volatile boolean isGroupForbidChat;

    /**
     * Collects the answer, admin-auth and forbid-all subscriptions created in subscribeObservers
     * and is disposed in unSubscribeObservers.
     */
    private CompositeDisposable disposables;

    /**
     * Set by class start and end events and, at launch, from the login model. handleBroadcastCache
     * uses it to decide whether a cached start time is reported.
     */
    private boolean isClassStarted;
    /**
     * Plain flags changed through setForbidAll and setForbidMe. sendSpeakInviteRes updates
     * isForbidMe from an invite answer while isForbidAll is true.
     */
    private boolean isForbidAll;
    private boolean isForbidMe;
    /**
     * Phone roll-call callback. It is cleared in onDestroy and checked for null before each use,
     * including inside the timeout timer.
     */
    private OnPhoneRollCallListener rollCallListener;
    /**
     * Last known online count. The count stream writes it on an io thread, and onRoomLaunchSuccess
     * writes it on the launch thread.
     */
    private int currentUserCount;

    /**
     * Question items, re-sorted by numeric id after every change; this same instance is what the
     * question-queue subject emits.
     */
    private List<LPQuestionPullResItem> questionList = new ArrayList<>();

    // 自定义消息支持的最大长度
    private int maxCustomerBroadcastLength;


    /**
     * Paging counters. questionPageLoaded is questionList.size() / 10 after a pull or send, and
     * maxQuestionPage is the page count derived from the server total. questionPages records page
     * numbers already fetched, so requestPullQuestions does not ask for them twice.
     */
    private int questionPageLoaded = 0;
    private int maxQuestionPage = 1;
    private HashSet<Integer> questionPages = new HashSet<>();
    /**
     * Starts as an empty string and is only exposed through getSubjectObjectOfPresenter.
     */
    private LPKVOSubject<String> subjectObjectOfPresenter;
    private Gson gson;
    /**
     * Base keys from LPBroadcastWhiteListUtil plus partner-configured keys. It decides which
     * custom broadcasts may be sent, requested from cache and forwarded to subscribers.
     */
    private List<LPKVModel> whiteList = new ArrayList<>();
    private LPDebugViewModel debugViewModel;
    /**
     * Starts true, so isNetworkConnected reports connected until the first connectivity event
     * arrives, or for good if the connectivity stream could not be set up.
     */
    private AtomicBoolean isNetworkConnected = new AtomicBoolean(true);
    /**
     * Student PPT-switch restriction flag taken from is_student_can_change_ppt broadcasts; it is
     * false until one arrives.
     */
    private LPKVOSubject<Boolean> forbidOfStudentSwitchPPT = new LPKVOSubject<>(false);
    /**
     * Last admin-auth model seen by the toast subscriber, used to detect a change.
     */
    private LPAdminAuthModel lpAdminAuthModelCache;

    /**
     * The white list is seeded before subscribeObservers so the base keys are present for incoming
     * broadcasts even before onRoomLaunchSuccess rebuilds the list with partner keys.
     */
    public LPGlobalViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
        gson = new Gson();
        whiteList.addAll(LPBroadcastWhiteListUtil.getList());
        subscribeObservers();
    }

    /**
     * Creates the subjects first and subscribes to the room server only afterwards, so every
     * upstream callback emits into an existing subject. Each subscription's Disposable is kept in
     * a field or in disposables for unSubscribeObservers.
     */
    public void subscribeObservers() {

        disposables = new CompositeDisposable();
        publishSubjectUserOut = PublishSubject.create();
        publishSubjectUserIn = PublishSubject.create();
        publishSubjectUserCount = PublishSubject.create();
        publishSubjectAnnouncement = PublishSubject.create();
        publishSubjectForbidChatSelf = ReplaySubject.create();
        publishSubjectForbidChatUser = PublishSubject.create();
        publishSubjectForBroadcastRev = PublishSubject.create();
        publishSubjectForBroadcastCacheRev = PublishSubject.create();
        publishSubjectClassStart = PublishSubject.create();
        publishSubjectClassEnd = PublishSubject.create();
        publishSubjectDebug = PublishSubject.create();
        publishSubjectOfKickOut = PublishSubject.create();
        publishSubjectOfLoginConflict = PublishSubject.create();
        publishSubjectOfShareDesktop = PublishSubject.create();
        publishSubjectOfPlayMedia = PublishSubject.create();
        publishSubjectOfSpeakInvite = PublishSubject.create();
        publishSubjectClassSwitch = PublishSubject.create();
        publishSubjectPersonalSeek = PublishSubject.create();
        publishSubjectOfAnswerStart = PublishSubject.create();
        publishSubjectOfAnswerEnd = PublishSubject.create();
        publishSubjectTimerStart = PublishSubject.create();
        publishSubjectTimerRevoke = PublishSubject.create();
        publishSubjectBJTimer = PublishSubject.create();
        publishSubjectPPTSwitch = PublishSubject.create();
        publishSubjectComponentDestroy = PublishSubject.create();
        publishSubjectAnswerStart = PublishSubject.create();
        publishSubjectAnswerEnd = PublishSubject.create();
        publishSubjectAnswerUpdate = PublishSubject.create();
        publishSubjectAnswerPullRes = PublishSubject.create();
        publishSubjectGetForbidList = PublishSubject.create();
        publishSubjectBlockedUser = PublishSubject.create();
        publishSubjectOfDocViewUpdate = ReplaySubject.create();
        publishSubjectOfH5DocViewUpdate = ReplaySubject.create();
        publishSubjectOfAward = ReplaySubject.create();
        publishSubjectOfSnippetViewUpdate = ReplaySubject.create();
        publishSubjectOfSnippetViewUpdateCache = ReplaySubject.create();
        publishSubjectOfCloudRecordProcess = PublishSubject.create();
        dualTeacherGoldSubject = PublishSubject.create();
        dualTeacherLikeSubject = PublishSubject.create();
        dualTeacherBombSubject = PublishSubject.create();
        publishSubjectMuteAllMic = PublishSubject.create();
        publishSubjectQuickMute = PublishSubject.create();
        publishSubjectOfDualTeacherInteraction = io.reactivex.subjects.PublishSubject.create();
        publishSubjectOfQuestionQueue = PublishSubject.create();
        publishSubjectOfQuestionForbidStatus = ReplaySubject.create();
        publishSubjectOfQuestionPub = PublishSubject.create();
        publishSubjectOfRealStartTime = PublishSubject.create();
        publishSubjectOfPresenterLossRateModel = PublishSubject.create();
        publishSubjectOfRedPacket = PublishSubject.create();

        publishSubjectforbidAllChat = PublishSubject.create();

        subjectObjectOfPresenter = new LPKVOSubject<>("");
        // An IllegalArgumentException here is printed and swallowed. The room then works without
        // connectivity events, and isNetworkConnected keeps its previous value.
        try {
            networkSubscription = ReactiveNetwork.observeNetworkConnectivity(getLPSDKContext().getContext())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(event -> {
                        // CONNECTED sets the flag. Connection types 0 and 4 also report
                        // CODE_ERROR_NETWORK_MOBILE through the room error listener; other types
                        // stay silent.
                        if (event.state() == NetworkInfo.State.CONNECTED) {
                            isNetworkConnected.set(true);
                            int type = event.type();
                            if (type == 0 || type == 4) {
                                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_NETWORK_MOBILE));
                            }
                        } else {
                            // Any other state clears the flag, but only DISCONNECTED raises the
                            // failure error. Transitional states such as CONNECTING change the
                            // flag without an error.
                            isNetworkConnected.set(false);
                            if (event.state() == NetworkInfo.State.DISCONNECTED) {
                                getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_NETWORK_FAILURE, "请检查手机网络是否连接"));
                            }
                        }
                    });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // There is no observeOn here, so handleBroadcast runs on whatever thread the room server
        // emits on. An exception escaping the handler reaches this error callback, which only
        // prints it, and RxJava then treats the subscription as terminated.
        broadcastSubscription = getLPSDKContext().getRoomServer().getObservableOfBroadcastReceive()
                .subscribe(model -> {
                    handleBroadcast(model);
                }, throwable -> {
                    throwable.printStackTrace();
                });

        // Replies to the requests in requestBroadcastCache and requestBroadcastCachePost are
        // routed through a separate handler, so each key can be treated differently from its live
        // counterpart.
        cacheBroadcastSubscription = getLPSDKContext().getRoomServer().getObservableOfBroadcastCache()
                .subscribe(model -> {
                    handleBroadcastCache(model);
                }, throwable -> {
                    throwable.printStackTrace();
                });

        subscriptionOfUserIn = getLPSDKContext().getRoomServer().getObservableOfUserIn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userIn -> {
                    // When a teacher joins and a teacher user is already known, a synthetic
                    // user_out with that teacher's userId, plus the login classId when available,
                    // is emitted ahead of the user_in. Subscribers therefore receive the leave
                    // before the join.
                    if (userIn.getUser().getType() == LPConstants.LPUserType.Teacher && getLPSDKContext().getTeacherUser() != null) {
                        LPResRoomUserOutModel userOut = new LPResRoomUserOutModel();
                        if (getLPSDKContext().getRoomLoginModel() != null) {
                            userOut.classId = getLPSDKContext().getRoomLoginModel().classId;
                        }
                        userOut.userId = getLPSDKContext().getTeacherUser().userId;
                        userOut.messageType = "user_out";
                        publishSubjectUserOut.onNext(userOut);
                    }
                    publishSubjectUserIn.onNext(userIn);
                });

        subscriptionOfUserOut = getLPSDKContext().getRoomServer().getObservableOfUserOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userOut -> {
                    // Only the recorded teacher leaving triggers the cleanup. The steps are a
                    // timer revoke with an empty model, destroy events for tool_answer,
                    // tool_answer_racer and tool_timer, a local answer end, and an answer-end
                    // request to the server.
                    if (getLPSDKContext().getTeacherUser() != null &&
                            getLPSDKContext().getTeacherUser().getUserId().equals(userOut.userId)) {
                        publishSubjectTimerRevoke.onNext(new LPDataUserModel());
                        // One model and one ValueBean are reused for the three destroy events. A
                        // subscriber that stores the model instead of reading it during onNext
                        // will see tool_timer for all three.
                        LPComponentDestroyModel answerDestroy = new LPComponentDestroyModel();
                        LPComponentDestroyModel.ValueBean value = new LPComponentDestroyModel.ValueBean();
                        answerDestroy.value = value;
                        value.component = "tool_answer";
                        publishSubjectComponentDestroy.onNext(answerDestroy);

                        value.component = "tool_answer_racer";
                        publishSubjectComponentDestroy.onNext(answerDestroy);

                        value.component = "tool_timer";
                        publishSubjectComponentDestroy.onNext(answerDestroy);
                        LPAnswerEndModel lpAnswerEndModel = new LPAnswerEndModel();
                        lpAnswerEndModel.isRevoke = false;
                        publishSubjectOfAnswerEnd.onNext(lpAnswerEndModel);
                        getLPSDKContext().getRoomServer().requestAnswerEnd(false, 0L);
                    }
                    // Every departing user is relayed after any teacher cleanup above.
                    if (userOut != null) {
                        publishSubjectUserOut.onNext(userOut);
                    }
                });


        // distinctUntilChanged drops repeats of the same count; for example, counts 30, 30, 31
        // emit 30 and 31. Both the field and the subject are updated on an io thread.
        subscriptionOfUserCount = getLPSDKContext().getRoomServer().getObservableOfUserCountChange()
                .distinctUntilChanged(item -> item.userCount)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(resRoomUserCountModel -> {

                    currentUserCount = resRoomUserCountModel.userCount;
                    publishSubjectUserCount.onNext(resRoomUserCountModel.userCount);
                });


        // Notice changes and notice replies share one path. Sticky notices are filtered out, so
        // only non-sticky announcements reach publishSubjectAnnouncement.
        announcementSubscription = getLPSDKContext().getRoomServer().getObservableOfNoticeChange()
                .mergeWith(getLPSDKContext().getRoomServer().getObservableOfNotice())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(noticeModel -> !noticeModel.isSticky)
                .subscribe(noticeModel -> {
                    publishSubjectAnnouncement.onNext(noticeModel);
                });


        disposables.add(getObservableOfAdminAuth()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    /*suppose the previous pair of declaration variable lpAdminAuthModelCache with the same hashCode will be overriden,then when a tips of authorization change shows to you,
                    it means the current pair of lpAdminAuthModelCache and the previous has different hashCode */
                    if (!model.equals(lpAdminAuthModelCache)
                            && getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Assistant
                            && !model.isCache)
                        Toast.makeText(getLPSDKContext().getContext(), getLPSDKContext().getContext().getString(R.string.lp_class_assistant_permission_update), Toast.LENGTH_SHORT).show();
                    // The cache is updated on every emission, so each model is compared only with
                    // its predecessor. The toast appears only for assistants, and only when a
                    // non-cached model differs from the previous one.
                    lpAdminAuthModelCache = model;
                })
        );


        subscriptionOfForbidChat = getLPSDKContext().getRoomServer().getObservableOfForbidChat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomForbidModel -> {
                    // Only forbid events addressed to the current user's number change the
                    // self-forbid state, but every event, including those for other users, is
                    // still relayed.
                    if (resRoomForbidModel.to.number.equals(getLPSDKContext().getCurrentUser().getNumber())) {
                        handleSelfForbidChatWithTime(resRoomForbidModel.duration);
                    }
                    publishSubjectForbidChatUser.onNext(resRoomForbidModel);
                });

        subscriptionOfUserStatus = getLPSDKContext().getRoomServer().getObservableOfUserState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomUserStateModel -> {
                    // A user state without a forbidSendMessage entry means the user may chat.
                    // False is then emitted directly, and the expiry timer is left untouched.
                    if (resRoomUserStateModel.userState == null || resRoomUserStateModel.userState.forbidSendMessage == null) {
                        publishSubjectForbidChatSelf.onNext(false);
                    } else {
                        handleSelfForbidChatWithTime(resRoomUserStateModel.userState.forbidSendMessage.duration);
                    }
                });

        // A relogin replays the full launch sequence in the same order as the first login,
        // re-requesting states and cached broadcasts.
        subscriptionOfReconnectSuccess = getLPSDKContext().getReLoginPublishSubject().subscribe(integer -> {
            onRoomLaunchSuccess();
            onPostRoomLaunchSuccess();
        });

        // Roll calls are ignored in audition mode and for assistants.
        subscriptionOfRollCall = getLPSDKContext().getRoomServer().getObservableOfRollCall()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<LPRoomRollCallModel>) resRoomRollCallModel -> !getLPSDKContext().isAudition() && getLPSDKContext().getCurrentUser().getType() != LPConstants.LPUserType.Assistant)
                .subscribe(resRoomRollCallModel -> {
                    // Without a listener nothing is shown and no timeout timer starts.
                    if (rollCallListener == null) return;
                    // The timeout fires after duration seconds unless the answer callback below
                    // disposes it first. The listener is checked again when the timer fires
                    // because onDestroy may have cleared it.
                    Disposable disposable = Observable
                            .timer(resRoomRollCallModel.duration, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> {
                                if (rollCallListener != null) {
                                    rollCallListener.onRollCallTimeOut();
                                }
                            });
                    // Answering sends the roll-call response and cancels the pending timeout, so
                    // onRollCallTimeOut is not called after a reply.
                    rollCallListener.onRollCall(resRoomRollCallModel.duration, () -> {
                        getLPSDKContext().getRoomServer().responseRollCall();
                        LPRxUtils.dispose(disposable);
                    });
                });


        subscriptionOfClassStart = getLPSDKContext().getRoomServer().getObservableOfClassStart()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomClassStartModel -> {
                    isClassStarted = true;
                    publishSubjectClassStart.onNext(0);
                });

        subscriptionOfClassEnd = getLPSDKContext().getRoomServer().getObservableOfClassEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomClassEndModel -> {
                    isClassStarted = false;
                    // Ending the class detaches local video and stops publishing, each only when
                    // that state is active, before listeners hear of the end.
                    if (getLPSDKContext().getAVManager().getRecorder().isVideoAttached()) {
                        getLPSDKContext().getAVManager().getRecorder().detachVideo();
                    }
                    if (getLPSDKContext().getAVManager().getRecorder().isPublishing()) {
                        getLPSDKContext().getAVManager().getRecorder().stopPublishing();
                    }
                    publishSubjectClassEnd.onNext(0);
                });

        subscriptionOfDebug = getLPSDKContext().getRoomServer().getObservableOfCommandReceive()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resRoomDebugModel -> {
                    if (resRoomDebugModel == null || resRoomDebugModel.data == null)
                        return;
                    // Returning here only skips the kick-out checks; the subscriber below still
                    // forwards the model to publishSubjectDebug.
                    if (resRoomDebugModel.data.get("command_type") == null) return;
                    String cmdType = resRoomDebugModel.data.get("command_type").getAsString();
                    if ("logout".equals(cmdType)) {
                        // A logout command with code 2 produces no kick-out message; any other
                        // code, or no code, does.
                        if (resRoomDebugModel.data.has("code")) {
                            if (resRoomDebugModel.data.get("code").getAsInt() != 2) {
                                publishSubjectOfKickOut.onNext("您被请出了教室");
                            }
                        } else {
                            publishSubjectOfKickOut.onNext("您被请出了教室");
                        }
                    }

                    // goback kicks the user out only when the command targets the current user's
                    // id.
                    if ("goback".equals(cmdType) && resRoomDebugModel.to.equals(getLPSDKContext().getCurrentUser().userId)) {
                        publishSubjectOfKickOut.onNext("您被请出了教室");
                    }
                })
                .subscribe(resRoomDebugModel -> {
                    publishSubjectDebug.onNext(resRoomDebugModel);
                });

        // Steps run in this order: disconnect the room and chat connections, stop publishing,
        // close every played stream by its key, report CODE_ERROR_LOGIN_CONFLICT, then emit the
        // model. The casts require the context's servers to be RoomServerConnection and
        // ChatWebSocketServer.
        subscriptionOfLoginConflict = getLPSDKContext().getRoomServer().getObservableOfLoginConfict()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomLoginConflictModel -> {
                    ((RoomServerConnection) getLPSDKContext().getRoomServer()).disconnect();
                    ((ChatWebSocketServer) getLPSDKContext().getChatServer()).disconnect();
                    if (getLPSDKContext().getAVManager().getRecorder().isPublishing()) {
                        getLPSDKContext().getAVManager().getRecorder().stopPublishing();
                    }
                    for (String key : getLPSDKContext().getAVManager().getPlayer().getChmUserStream().keySet()) {
                        getLPSDKContext().getAVManager().getPlayer().playAVClose(key);
                    }
                    getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_LOGIN_CONFLICT, "login conflict"));
                    publishSubjectOfLoginConflict.onNext(resRoomLoginConflictModel);
                });


        subscriptionOfSpeakInvite = getLPSDKContext().getRoomServer().getObservableOfSpeakInvite()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomSpeakReqModel -> {
                    publishSubjectOfSpeakInvite.onNext(resRoomSpeakReqModel);
                });


        // Only rooms entered with parent room info react to class switches.
        subscriptionOfClassSwitch = getLPSDKContext().getRoomServer().getObservableOfClassSwitch()
                .filter(model -> getLPSDKContext().getEnterRoomConfig().parentRoomInfo != null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomClassSwitchModel -> {
                    long roomId = ((LiveSDKContextImpl) getLPSDKContext()).getEnterRoomConfig().roomInfo.roomId;
                    // In the parent room, a switch naming a class id other than this room's id is
                    // ignored. A switch with an empty class id is never ignored.
                    if (!TextUtils.isEmpty(resRoomClassSwitchModel.classId) &&
                            ((LiveSDKContextImpl) getLPSDKContext()).isParentRoom() &&
                            !String.valueOf(roomId).equals(resRoomClassSwitchModel.classId)) {
                        return;//ignore
                    }
                    ((LiveSDKContextImpl) getLPSDKContext()).refreshEnterRoomInfo();
                    ((RoomServerConnection) getLPSDKContext().getRoomServer()).disconnect();
                    ((ChatWebSocketServer) getLPSDKContext().getChatServer()).disconnect();
                    // By the time 0 is emitted, the enter-room info has been refreshed and both
                    // connections have been dropped.
                    publishSubjectClassSwitch.onNext(0);
                });

        subscriptionOfForbidList = getLPSDKContext().getRoomServer().getObservableOfForbidList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomForbidListModel -> {
                    publishSubjectGetForbidList.onNext(resRoomForbidListModel);
                });

        subscriptionOfBlockedUser = getLPSDKContext().getRoomServer().getObservableOfBlockedUser()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resRoomBlockedUserModel -> {
                    publishSubjectBlockedUser.onNext(resRoomBlockedUserModel);
                });

        subscriptionOfQuestionPullRes = getLPSDKContext().getRoomServer().getObservableOfQuestionPullRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpQuestionPullResModel -> {
                    // The forbid status is published before the empty-list check, so even an empty
                    // page updates it.
                    publishSubjectOfQuestionForbidStatus.onNext(lpQuestionPullResModel.forbidStatus);
                    isQuestionForbidStatus = lpQuestionPullResModel.forbidStatus;
                    if (lpQuestionPullResModel.list == null || lpQuestionPullResModel.list.isEmpty()) {
                        return;
                    }
                    // A page already recorded is not appended again; the current list is
                    // re-emitted instead.
                    if (questionPages.contains(questionPageLoaded)) {
                        publishSubjectOfQuestionQueue.onNext(questionList);
                        return;
                    }
                    questionPages.add(questionPageLoaded);
                    questionList.addAll(lpQuestionPullResModel.list);
                    // The loaded page index follows the list size. For example, 23 items give 23 /
                    // 10 = 2, which is the page the next pull asks for.
                    questionPageLoaded = questionList.size() / 10;
                    // The comparator parses ids with Integer.parseInt, so ids must be numeric
                    // strings; subtracting them orders the list ascending.
                    Collections.sort(questionList, (o1, o2) ->
                            Integer.parseInt(o1.id) - Integer.parseInt(o2.id));
                    // Computes the ceiling of total / 10. A total of 25 gives 25 / 10 + 1 = 3, a
                    // total of 30 gives 3, and a total of 0 gives 0.
                    if (lpQuestionPullResModel.lpQuestionCategoryModel.total % 10 != 0) {
                        maxQuestionPage = lpQuestionPullResModel.lpQuestionCategoryModel.total / 10 + 1;
                    } else {
                        maxQuestionPage = lpQuestionPullResModel.lpQuestionCategoryModel.total / 10;
                    }
                    publishSubjectOfQuestionQueue.onNext(questionList);
                });

        // A question-send reply received while in audition is not added locally.
        subscriptionOfQuestionSendRes = getLPSDKContext().getRoomServer().getObservableOfQuestionSendRes()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<LPQuestionSendModel>) lpQuestionSendModel -> !getLPSDKContext().isAudition())
                .subscribe(lpQuestionSendModel -> {
                    if (lpQuestionSendModel.lpQuestionCategoryModel.total % 10 != 0) {
                        maxQuestionPage = lpQuestionSendModel.lpQuestionCategoryModel.total / 10 + 1;
                    } else {
                        maxQuestionPage = lpQuestionSendModel.lpQuestionCategoryModel.total / 10;
                    }
                    // The send reply becomes a single LPQuestionPullResItem holding one list item
                    // with the content, sender and time.
                    LPQuestionPullResItem resItem = new LPQuestionPullResItem();
                    resItem.id = lpQuestionSendModel.id;
                    resItem.status = lpQuestionSendModel.status;
                    LPQuestionPullListItem pullListItem = new LPQuestionPullListItem();
                    pullListItem.content = lpQuestionSendModel.content;
                    pullListItem.from = lpQuestionSendModel.from;
                    pullListItem.time = lpQuestionSendModel.time;
                    List<LPQuestionPullListItem> pullListItems = new ArrayList<>();
                    pullListItems.add(pullListItem);
                    resItem.itemList = pullListItems;
                    questionList.add(resItem);
                    Collections.sort(questionList, (o1, o2) ->
                            Integer.parseInt(o1.id) - Integer.parseInt(o2.id));
                    publishSubjectOfQuestionQueue.onNext(questionList);

                    // Page bookkeeping is recomputed after the emission. The resulting page is
                    // marked fetched, so a later pull of it re-emits the list instead of sending a
                    // request.
                    questionPageLoaded = questionList.size() / 10;
                    questionPages.add(questionPageLoaded);

                });

        subscriptionOfQuestionPubRes = getLPSDKContext().getRoomServer().getObservableOfQuestionPub()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<LPQuestionPubModel>) lpQuestionPubModel -> !getLPSDKContext().isAudition() && lpQuestionPubModel != null)
                .subscribe(lpQuestionPubModel -> {
                    // The removal inside the for-each is followed directly by break, so the
                    // iterator is not used again after the list changes.
                    LPQuestionPullResItem oldItem = null;
                    for (LPQuestionPullResItem questionPullResItem : questionList) {
                        if (lpQuestionPubModel.id.equals(questionPullResItem.id)) {
                            oldItem = questionPullResItem;
                            questionList.remove(questionPullResItem);
                            break;
                        }
                    }
                    LPQuestionPullResItem newItem = new LPQuestionPullResItem();
                    newItem.id = lpQuestionPubModel.id;
                    newItem.status = lpQuestionPubModel.status;
                    // A publish without content keeps the old item's entries, or an empty list if
                    // the id was unknown. A publish with content replaces them.
                    if (lpQuestionPubModel.content == null || lpQuestionPubModel.content.isEmpty()) {
                        newItem.itemList = oldItem != null ? oldItem.itemList : new ArrayList<>();
                    } else {
                        newItem.itemList = lpQuestionPubModel.content;
                    }
                    questionList.add(newItem);
                    Collections.sort(questionList, (o1, o2) ->
                            Integer.parseInt(o1.id) - Integer.parseInt(o2.id));
                    if (lpQuestionPubModel.categoryModel.total % 10 != 0) {
                        maxQuestionPage = lpQuestionPubModel.categoryModel.total / 10 + 1;
                    } else {
                        maxQuestionPage = lpQuestionPubModel.categoryModel.total / 10;
                    }
                    // questionPageLoaded is not recomputed here, so this only marks the current
                    // page as fetched again.
                    questionPages.add(questionPageLoaded);
                    publishSubjectOfQuestionPub.onNext(lpQuestionPubModel);
                    publishSubjectOfQuestionQueue.onNext(questionList);
                });

        subscriptionOfQuestionForbidRes = getLPSDKContext().getRoomServer().getObservableOfQuestionForbidRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpQuestionForbidResModel -> {
                    // The forbid applies when either the user id or the number matches the current
                    // user.
                    if (getLPSDKContext().getCurrentUser().getUserId().equals(lpQuestionForbidResModel.to.getUserId()) ||
                            getLPSDKContext().getCurrentUser().getNumber().equals(lpQuestionForbidResModel.to.getNumber())) {
                        publishSubjectOfQuestionForbidStatus.onNext(lpQuestionForbidResModel.isForbid);
                        isQuestionForbidStatus = lpQuestionForbidResModel.isForbid;
                    }
                });

        // Each reply is delayed one second on RxJava's computation scheduler before it is observed
        // on the main thread.
        disposableOfCloudRecordProcess = getLPSDKContext().getRoomServer().getObservableOfCloudRecordStartProcessing()
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpResRoomCloudRecordStartProcessingModel -> {
                    publishSubjectOfCloudRecordProcess.onNext(lpResRoomCloudRecordStartProcessingModel);
                });
        // Answer start and answer end are hidden in audition mode. Updates and pull results pass
        // through unfiltered here, and pull results are filtered later in
        // getObservableOfAnswerPullRes.
        disposables.add(getLPSDKContext().getRoomServer().getObservableOfAnswerStart()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<LPAnswerModel>) answerModel -> !getLPSDKContext().isAudition())
                .subscribe(answerModel -> {
                    publishSubjectAnswerStart.onNext(answerModel);
                }));

        disposables.add(getLPSDKContext().getRoomServer().getObservableOfAnswerEnd()
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<LPAnswerEndModel>) answerModel -> !getLPSDKContext().isAudition())
                .subscribe(answerEndModel -> {
                    publishSubjectAnswerEnd.onNext(answerEndModel);
                }));

        disposables.add(getLPSDKContext().getRoomServer().getObservableOfAnswerUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answerModel -> {
                    publishSubjectAnswerUpdate.onNext(answerModel);
                }));
        disposables.add(getLPSDKContext().getRoomServer().getObservableOfAnswerPullRes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpJsonModel -> {
                    try {
                        // The record object is parsed into a map of LPAnswerRecordModel. A missing
                        // or malformed record is printed, and nothing is emitted.
                        JsonObject jsonObject = lpJsonModel.data.get("record").getAsJsonObject();
                        Type type = new TypeToken<Map<Object, LPAnswerRecordModel>>() {
                        }.getType();
                        Map<Object, LPAnswerRecordModel> map = gson.fromJson(jsonObject, type);
                        publishSubjectAnswerPullRes.onNext(map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
        disposables.add(getLPSDKContext().getRoomServer().getObservableOfForbidChatAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbidAll -> {
                    // Both flags are set silently from the reply's durations and their timers
                    // started; one combined result is then emitted, with the room-wide mute taking
                    // precedence. For example, superDuration 0 and duration 600 make only the
                    // group flag true and emit a forbidden TYPE_GROUP result, while both 0 emit an
                    // unforbidden TYPE_ALL result.
                    handleSuperGroupForbidChatWithTime(false, forbidAll.superDuration);
                    handleGroupForbidChatWithTime(false, forbidAll.duration);
                    LPRoomForbidChatResult forbidChatResult;
                    if(isSuperGroupForbidChat) {
                        forbidChatResult = getForbidChatResult(true, LPConstants.LPForbidChatType.TYPE_ALL);
                    } else if(isGroupForbidChat){
                        forbidChatResult = getForbidChatResult(true, LPConstants.LPForbidChatType.TYPE_GROUP);
                    } else {
                        forbidChatResult = getForbidChatResult(false, LPConstants.LPForbidChatType.TYPE_ALL);
                    }
                    publishSubjectforbidAllChat.onNext(forbidChatResult);
                }));

        disposables.add(getLPSDKContext().getRoomServer().getObservableOfForbidAll()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forbidAll -> {
                    // Group 0 is the room-wide scope, and a group id matching the current user's
                    // group applies the group scope. Forbid-all events for other groups are
                    // ignored. Both handled paths emit through the UI route.
                    if (forbidAll.group == 0) {
                        handleSuperGroupForbidChatWithTime(true, forbidAll.duration);
                    } else if (forbidAll.group == getLPSDKContext().getCurrentUser().groupId) {
                        handleGroupForbidChatWithTime(true, forbidAll.duration);
                    }
                }));

    }

    // 白名单加上合作方配置的自定义广播key
    private void makeCustomBroadcastList() {
        // Rebuilt from the base list on every launch, so repeated calls do not pile up keys.
        // Partner keys are split on commas and paired with the "*" value; an empty key string
        // leaves only the base list.
        whiteList.clear();
        whiteList.addAll(LPBroadcastWhiteListUtil.getList());
        if (getLPSDKContext().getPartnerConfig() != null && getLPSDKContext().getPartnerConfig().customerBroadcast != null) {
            if (TextUtils.isEmpty(getLPSDKContext().getPartnerConfig().customerBroadcast.keys)) {
                return;
            }
            for (String key : getLPSDKContext().getPartnerConfig().customerBroadcast.keys.split(",")) {
                whiteList.add(new LPKVModel(key, "*"));
            }
        }
    }

    /**
     * requestBroadcastCache() 请求之后服务端一次性发回的缓存消息开关
     */
    private void requestBroadcastCache() {
        // Each key asks the server for its cached broadcast, and the replies come back through
        // handleBroadcastCache. The white-listed keys are requested last, including any partner
        // keys added by makeCustomBroadcastList.
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_all_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("cloud_record");
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_raise_hand_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("play_media");
        getLPSDKContext().getRoomServer().requestBroadcastCache("forbid_mic_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("answer_start");
        getLPSDKContext().getRoomServer().requestBroadcastCache("divide_group");
        getLPSDKContext().getRoomServer().requestBroadcastCache("room_layout");
        getLPSDKContext().getRoomServer().requestBroadcastCache("interaction");
        getLPSDKContext().getRoomServer().requestBroadcastCache("user_star_change");
        getLPSDKContext().getRoomServer().requestBroadcastCache("paint_color");
        getLPSDKContext().getRoomServer().requestBroadcastCache("web_page_info");
        getLPSDKContext().getRoomServer().requestBroadcastCache("quiz_cache_list");
        getLPSDKContext().getRoomServer().requestBroadcastCache("is_student_can_change_ppt");
        getLPSDKContext().getRoomServer().requestBroadcastCache("admin_auth");
        getLPSDKContext().getRoomServer().requestBroadcastCache("bjy_timer_countdown");

        /*add white list broadcast*/
        for (LPKVModel kvModel : whiteList) {
            getLPSDKContext().getRoomServer().requestBroadcastCache(kvModel.key);
        }

    }

    /***
     * requestBroadcastCachePost() 请求之后服务端一次性发回的缓存消息开关
     */
    private void requestBroadcastCachePost() {
        // Requested from onPostRoomLaunchSuccess, after the quiz and PPT/drawing permission
        // requests, rather than with the earlier batch.
        getLPSDKContext().getRoomServer().requestBroadcastCache("player_view_update");
        getLPSDKContext().getRoomServer().requestBroadcastCache("doc_view_update");
        getLPSDKContext().getRoomServer().requestBroadcastCache("classroom_real_start_time");
        getLPSDKContext().getRoomServer().requestBroadcastCache("ppt_video_switch");
    }


    /**
     * Synchronized so the main-thread handlers and the expiry timer thread do not interleave the
     * compare and the set. A value equal to the current flag is dropped, so repeated
     * forbid_all_change broadcasts with the same value emit nothing.
     */
    private synchronized void handleSuperGroupForbidChatUI(boolean isForbidAll) {
        if (isForbidAll == isSuperGroupForbidChat) {
            return;
        }
        isSuperGroupForbidChat = isForbidAll;
        LPRoomForbidChatResult forbidChatResult = getForbidChatResult(isForbidAll,
                LPConstants.LPForbidChatType.TYPE_ALL);
        publishSubjectforbidAllChat.onNext(forbidChatResult);
    }

    /**
     * A duration above 0 means forbidden. With isUiUpdate the change goes through
     * handleSuperGroupForbidChatUI and may emit; without it only the flag is set and emitting is
     * left to the caller. A positive duration starts a timer that lifts the mute after that many
     * seconds, for example 86400 for a day-long forbid.
     */
    private void handleSuperGroupForbidChatWithTime(boolean isUiUpdate, long duration) {
        boolean isForbid = duration > 0;
        BJFileLog.d(LPGlobalViewModel.class, "handleSuperGroupForbidChatWithTime isForbid=" + isForbid);
        if (isUiUpdate) {
            handleSuperGroupForbidChatUI(isForbid);
        } else {
            isSuperGroupForbidChat = isForbid;
        }
        LPRxUtils.dispose(subscriptionOfSuperGroupForbidChatTimer);
        if (isForbid) {
            // subscribeOn(trampoline) does not change where Observable.timer ticks, so the expiry
            // runs on RxJava's computation scheduler.
            subscriptionOfSuperGroupForbidChatTimer = Observable.timer(duration, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.trampoline())
                    .subscribe(aLong -> {
                        handleSuperGroupForbidChatUI(false);
                        BJFileLog.d(LPGlobalViewModel.class, "timer forbid chat duration is reach");
                    });
        }
    }

    /**
     * Unlike the room-wide variant, there is no same-value check: with isUiUpdate a result is
     * emitted on every call, even when the flag does not change.
     */
    private void handleGroupForbidChatWithTime(boolean isUiUpdate, long duration) {
        boolean isForbid = duration > 0;
        BJFileLog.d(LPGlobalViewModel.class, "handleGroupForbidChatWithTime isForbid=" + isForbid);
        this.isGroupForbidChat = isForbid;
        if (isUiUpdate) {
            LPRoomForbidChatResult forbidChatResult = getForbidChatResult(isForbid, LPConstants.LPForbidChatType.TYPE_GROUP);
            publishSubjectforbidAllChat.onNext(forbidChatResult);
        }
        LPRxUtils.dispose(subscriptionOfGroupForbidChatTimer);
        if (isForbid) {
            // On expiry the flag is cleared and an unforbidden TYPE_GROUP result is emitted
            // directly from the timer thread.
            subscriptionOfGroupForbidChatTimer = Observable.timer(duration, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.trampoline())
                    .subscribe(aLong -> {
                        isGroupForbidChat = false;
                        LPRoomForbidChatResult forbidChatResult = getForbidChatResult(false, LPConstants.LPForbidChatType.TYPE_GROUP);
                        publishSubjectforbidAllChat.onNext(forbidChatResult);
                        BJFileLog.d(LPGlobalViewModel.class, "timer forbid chat duration is reach");
                    });
        }

    }


    private LPRoomForbidChatResult getForbidChatResult(boolean isForbid, LPConstants.LPForbidChatType type) {
        LPRoomForbidChatResult result = new LPRoomForbidChatResult();
        result.isForbid = isForbid;
        result.type = type;
        return result;
    }

    /**
     * The flag is emitted at once, even when unchanged. A positive duration then schedules a false
     * after that many seconds, replacing any earlier timer, while 0 or less only cancels the
     * timer.
     */
    private void handleSelfForbidChatWithTime(long duration) {
        boolean isForbid = duration > 0;
        BJFileLog.d(LPGlobalViewModel.class, "handleSelfForbidChatWithTime isForbid=" + isForbid);
        publishSubjectForbidChatSelf.onNext(isForbid);
        LPRxUtils.dispose(subscriptionOfForbidChatTimer);
        if (isForbid) {
            subscriptionOfForbidChatTimer = Observable.timer(duration, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.trampoline())
                    .subscribe(aLong -> {
                        publishSubjectForbidChatSelf.onNext(false);
                        BJFileLog.d(LPGlobalViewModel.class, "timer forbid chat duration is reach");
                    });
        }
    }


    /**
     * For a group query while the user is in a group, only the group flag counts; otherwise either
     * flag makes the answer true. For example, with group id 3, room-wide forbidden and group not
     * forbidden, TYPE_GROUP returns false and TYPE_ALL returns true.
     */
    public boolean getForbidAllStatus(LPConstants.LPForbidChatType forbidChatType) {
        if (forbidChatType == LPConstants.LPForbidChatType.TYPE_GROUP && getLPSDKContext().getGroupId() != 0) {
            return isGroupForbidChat;
        } else {
            return isGroupForbidChat || isSuperGroupForbidChat;
        }
    }

    /**
     * Synchronous reads of the latest broadcast-driven state; each returns the holder's default
     * until a live or cached broadcast sets it.
     */
    public boolean getCloudRecordStatus() {
        return cloudRecordSubscribe.getParameter();
    }

    public boolean getForbidAllAudioStatus() {
        return forbidAllAudioSubscribe.getParameter();
    }

    public boolean getForbidRaiseHandStatus() {
        return forbidRaiseHandSubscribe.getParameter();
    }

    public LPPlayerViewUpdateModel getPlayerViewUpdate() {
        return playerViewUpdateSubscribe.getParameter();
    }

    public Map<String, String> getAuthPaintColor() {
        return authPaintColorSubscribe.getParameter();
    }

    public LPWebPageInfoModel getWebPageInfo() {
        return webPageInfoSubscribe.getParameter();
    }

    /**
     * Subscriptions and subjects are released first, then the debug view model. The roll-call
     * listener is cleared last, so a pending roll-call timeout finds it null.
     */
    public void onDestroy() {
        unSubscribeObservers();
        if (debugViewModel != null) {
            debugViewModel.onDestroy();
        }
        rollCallListener = null;
    }

    public boolean isForbidAll() {
        return isForbidAll;
    }

    public boolean isForbidMe() {
        return isForbidMe;
    }

    public void setForbidAll(boolean forbidAll) {
        isForbidAll = forbidAll;
    }

    public void setForbidMe(boolean forbidMe) {
        isForbidMe = forbidMe;
    }


    /**
     * More questions remain while the loaded page index is below the page count. For example, 23
     * loaded items (page 2) and a total of 25 (3 pages) give true.
     */
    public boolean isHasMoreQuestions() {
        return maxQuestionPage > questionPageLoaded;
    }

    public boolean getStudentSwitchPPTState() {
        return forbidOfStudentSwitchPPT.getParameter();
    }

    /**
     * Upstream subscriptions and timers are disposed before the subjects complete, so the server
     * streams stop feeding them first. After completion the subjects accept no further items until
     * subscribeObservers creates new ones.
     */
    private void unSubscribeObservers() {
        LPRxUtils.dispose(networkSubscription);
        LPRxUtils.dispose(subscriptionOfUserOut);
        LPRxUtils.dispose(subscriptionOfUserIn);
        LPRxUtils.dispose(broadcastSubscription);
        LPRxUtils.dispose(cacheBroadcastSubscription);
        LPRxUtils.dispose(subscriptionOfUserCount);
        LPRxUtils.dispose(announcementSubscription);
        LPRxUtils.dispose(subscriptionOfForbidChat);
        LPRxUtils.dispose(subscriptionOfUserStatus);
        LPRxUtils.dispose(subscriptionOfForbidChatTimer);
        LPRxUtils.dispose(subscriptionOfReconnectSuccess);
        LPRxUtils.dispose(subscriptionOfRollCall);
        LPRxUtils.dispose(subscriptionOfClassStart);
        LPRxUtils.dispose(subscriptionOfClassEnd);
        LPRxUtils.dispose(subscriptionOfDebug);
        LPRxUtils.dispose(subscriptionOfLoginConflict);
        LPRxUtils.dispose(subscriptionOfSpeakInvite);
        LPRxUtils.dispose(subscriptionOfClassSwitch);
        LPRxUtils.dispose(subscriptionOfForbidList);
        LPRxUtils.dispose(subscriptionOfBlockedUser);
        LPRxUtils.dispose(disposableOfCloudRecordProcess);
        LPRxUtils.dispose(subscriptionOfQuestionPullRes);
        LPRxUtils.dispose(subscriptionOfQuestionSendRes);
        LPRxUtils.dispose(subscriptionOfQuestionPubRes);
        LPRxUtils.dispose(subscriptionOfQuestionForbidRes);
        LPRxUtils.dispose(subscriptionOfSuperGroupForbidChatTimer);
        LPRxUtils.dispose(subscriptionOfGroupForbidChatTimer);
        publishSubjectUserOut.onComplete();
        publishSubjectUserIn.onComplete();
        publishSubjectUserCount.onComplete();
        publishSubjectAnnouncement.onComplete();
        publishSubjectPersonalSeek.onComplete();
        publishSubjectForbidChatUser.onComplete();
        publishSubjectForbidChatSelf.onComplete();
        publishSubjectForBroadcastRev.onComplete();
        publishSubjectForBroadcastCacheRev.onComplete();
        publishSubjectClassStart.onComplete();
        publishSubjectClassEnd.onComplete();
        publishSubjectDebug.onComplete();
        publishSubjectOfKickOut.onComplete();
        publishSubjectOfLoginConflict.onComplete();
        publishSubjectOfPlayMedia.onComplete();
        publishSubjectOfShareDesktop.onComplete();
        publishSubjectOfSpeakInvite.onComplete();
        publishSubjectClassSwitch.onComplete();
        publishSubjectOfAnswerStart.onComplete();
        publishSubjectOfAnswerEnd.onComplete();
        publishSubjectTimerStart.onComplete();
        publishSubjectTimerRevoke.onComplete();
        publishSubjectBJTimer.onComplete();
        publishSubjectPPTSwitch.onComplete();
        publishSubjectComponentDestroy.onComplete();
        publishSubjectAnswerStart.onComplete();
        publishSubjectAnswerEnd.onComplete();
        publishSubjectAnswerUpdate.onComplete();
        publishSubjectAnswerPullRes.onComplete();
        publishSubjectGetForbidList.onComplete();
        publishSubjectBlockedUser.onComplete();
        publishSubjectOfDocViewUpdate.onComplete();
        publishSubjectOfH5DocViewUpdate.onComplete();
        publishSubjectOfAward.onComplete();
        dualTeacherGoldSubject.onComplete();
        dualTeacherLikeSubject.onComplete();
        dualTeacherBombSubject.onComplete();
        publishSubjectMuteAllMic.onComplete();
        publishSubjectQuickMute.onComplete();
        publishSubjectOfDualTeacherInteraction.onComplete();
        publishSubjectOfQuestionQueue.onComplete();
        publishSubjectOfQuestionPub.onComplete();
        publishSubjectOfRealStartTime.onComplete();
        // These two are null-checked before completion. Completing the cloud-record subject also
        // ends any stream returned earlier by requestCloudRecordStartProcessing.
        if (publishSubjectOfQuestionForbidStatus != null) {
            publishSubjectOfQuestionForbidStatus.onComplete();
        }

        if (publishSubjectOfCloudRecordProcess != null){
            publishSubjectOfCloudRecordProcess.onComplete();
        }

        publishSubjectOfPresenterLossRateModel.onComplete();
        publishSubjectOfRedPacket.onComplete();
        // The composite holds the answer, admin-auth and forbid-all server subscriptions; it is
        // disposed once, guarded by isDisposed.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        publishSubjectOfSnippetViewUpdate.onComplete();
        publishSubjectOfSnippetViewUpdateCache.onComplete();
        publishSubjectforbidAllChat.onComplete();
    }


    /**
     * Order matters: the custom white list is rebuilt before the cache batch so that partner keys
     * are included. A room login model is required. Its started flag and user count become the
     * initial class state and count, and the count is emitted so subscribers get a value without
     * waiting for a change event.
     */
    public void onRoomLaunchSuccess() {
        getLPSDKContext().getRoomServer().requestUserState(getLPSDKContext().getCurrentUser().getNumber());
        getLPSDKContext().getRoomServer().requestForbidChatAll(getLPSDKContext().getCurrentUser().groupId);
        makeCustomBroadcastList();
        requestBroadcastCache();
        isClassStarted = getLPSDKContext().getRoomLoginModel().started;


        // Only a teacher sends the room's scheduled start and end times to the server.
        if (getLPSDKContext().getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            getLPSDKContext().getRoomServer().sendClassTime(getLPSDKContext().getRoomInfo().startTime, getLPSDKContext().getRoomInfo().endTime);
        }

        // Without partner broadcast config the limit keeps its previous value, initially 0.
        // sendBroadCast and sendCustomCast then reject any value whose string form is not empty.
        if (getLPSDKContext().getPartnerConfig() != null && getLPSDKContext().getPartnerConfig().customerBroadcast != null) {
            maxCustomerBroadcastLength = getLPSDKContext().getPartnerConfig().customerBroadcast.maxLength;
        }
        // A new debug view model is created on every launch or relogin, and
        // getPublishSubjectOfDebugVideo needs this to have run.
        debugViewModel = new LPDebugViewModel(getLPSDKContext());
        currentUserCount = getLPSDKContext().getRoomLoginModel().userCount;
        this.publishSubjectUserCount.onNext(getLPSDKContext().getRoomLoginModel().userCount);
    }

    public int getCurrentUserCount() {
        return currentUserCount;
    }

    /**
     * 登录结束
     */
    public void onPostRoomLaunchSuccess() {
        // Only users who are neither teacher nor assistant request their quiz state. Both
        // permission requests pass false with an empty model, and the late cache batch follows
        // them.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().sendQuizReq(getLPSDKContext().getCurrentUser().getNumber());
        }

        //学生获取ppt自己的权限
        getLPSDKContext().getRoomServer().requestStudentPPTAuth(false, new LPResRoomStudentPPTAuthModel());
        //学生获取画笔颜色自己的权限
        getLPSDKContext().getRoomServer().requestStudentDrawingAuth(false, new LPReRoomStudentAuthModel());

        requestBroadcastCachePost();
    }

    private Resources getResources() {
        return getLPSDKContext().getContext().getResources();
    }

    /**
     * Package-private read of the connectivity flag; it stays true until a non-connected event
     * arrives.
     */
    boolean isNetworkConnected() {
        return isNetworkConnected.get();
    }

    /**
     * 禁言请求
     *
     */
    public void requestForbidAllChat(boolean isForbidAll) {
        // Teachers and assistants broadcast a cached forbid_all_change and also send a forbid-all
        // request. Group teachers or assistants send only the request for their group. Anyone else
        // gets a permission error.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            String forbidAllJson = "{forbidAll:" + (isForbidAll ? 1 : 0) + "}";
            JsonElement jsonElement = LPJsonUtils.jsonParser.parse(forbidAllJson);
            getLPSDKContext().getRoomServer().requestBroadcastSend("forbid_all_change", jsonElement, true, true);
            // The duration is 24 * 60 * 60 = 86400 seconds when forbidding, and -1 when lifting;
            // the handlers treat -1 as not forbidden because it is not above 0.
            int duration = isForbidAll ? 24 * 60 * 60 : -1;
            getLPSDKContext().getRoomServer().requestForbidAll(getLPSDKContext().getCurrentUser(),
                    getLPSDKContext().getGroupId(), duration);
        } else if (getLPSDKContext().isGroupTeacherOrAssistant()) {
            int duration = isForbidAll ? 24 * 60 * 60 : -1;
            getLPSDKContext().getRoomServer().requestForbidAll(getLPSDKContext().getCurrentUser(),
                    getLPSDKContext().getGroupId(), duration);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_forbid_chat_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant))));
        }
    }

    public void requestForbidRaiseHand(boolean isForbidRaiseHand) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            // Encoded as 1 or 0. The broadcast handlers read this integer form first and fall back
            // to a boolean read.
            String json = "{forbid:" + (isForbidRaiseHand ? 1 : 0) + "}";
            JsonElement jsonElement = LPJsonUtils.jsonParser.parse(json);
            getLPSDKContext().getRoomServer().requestBroadcastSend("forbid_raise_hand_change", jsonElement, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY));
        }

    }

    public void requestForbidAllAudio(boolean isForbidAllAudio) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            // Unlike the other flags, this one is sent as a JSON boolean, for example
            // {forbid:true}. The handlers' integer read fails on it, and their boolean fallback
            // applies.
            String json = "{forbid:" + isForbidAllAudio + "}";
            JsonElement jsonElement = LPJsonUtils.jsonParser.parse(json);
            getLPSDKContext().getRoomServer().requestBroadcastSend("forbid_mic_change", jsonElement, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY));
        }

    }

    /**
     * Returns an error when every page is loaded or live Q&A is off. When the current page was
     * already fetched, it re-emits the list and still returns an error. Otherwise it requests page
     * questionPageLoaded with 10 items per page and returns null. Students pass status 1 and other
     * roles pass 15.
     */
    public LPError requestPullQuestions() {
        if (questionPageLoaded >= maxQuestionPage || getLPSDKContext().getPartnerConfig().enableLiveQuestionAnswer != 1) {
            return new LPError(LPError.CODE_ERROR_INVALID_ARGUMENT, "没有更多问题信息");
        } else if (questionPages.contains(questionPageLoaded)) {
            publishSubjectOfQuestionQueue.onNext(questionList);
            return new LPError(LPError.CODE_ERROR_INVALID_ARGUMENT, "没有更多问题信息");
        } else {
            LPQuestionPullReqModel lpQuestionPullReqModel = new LPQuestionPullReqModel();
            lpQuestionPullReqModel.page = questionPageLoaded;
            lpQuestionPullReqModel.countPerPage = 10;
            if (getLPSDKContext().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                lpQuestionPullReqModel.status = 1;
            } else {
                lpQuestionPullReqModel.status = 15;
            }
            lpQuestionPullReqModel.number = getLPSDKContext().getCurrentUser().getNumber();
            getLPSDKContext().getRoomServer().requestQuestionPullReq(lpQuestionPullReqModel);
            return null;
        }
    }

    /**
     * Sending is allowed only when questions are not forbidden and live Q&A is on; audition users
     * get their own error with code -36. On success it returns null, and the question appears
     * later through the send-reply subscription.
     */
    public LPError sendQuestion(String question) {
        if (!isQuestionForbidStatus && getLPSDKContext().getPartnerConfig().enableLiveQuestionAnswer == 1) {
            if (getLPSDKContext().isAudition()) {
                return new LPError(-36L, "试听不支持该功能");
            } else {
                getLPSDKContext().getRoomServer().requestQuestionSend(getLPSDKContext().getCurrentUser(), question);
                return null;
            }
        } else {
            return new LPError(LPError.CODE_ERROR_QUESTION_SEND_FORBID, "已被老师禁止提问");
        }
    }

    public Observable<Boolean> getQuestionForbidStatus() {
        return publishSubjectOfQuestionForbidStatus;
    }


    /**
     * The request carries the room's WebRTC type and record signal along with the start/stop flag
     * and the user's type.
     */
    public void requestCloudRecord(boolean isRecord) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            Map<String, Object> liveInfo = new HashMap<>();
            liveInfo.put("webrtc_type", getLPSDKContext().getRoomInfo().webRTCType);
            liveInfo.put("record_signal", getLPSDKContext().getRoomInfo().recordSignal);
            getLPSDKContext().getRoomServer().requestRecordCourse(isRecord, getLPSDKContext().getCurrentUser().type, liveInfo);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_recorder_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant),
                            getResources().getString(R.string.lp_override_cloud_record))));
        }


    }

    /**
     * The model is serialized to a string and parsed back into a JsonElement to get the tree form
     * that requestBroadcastSend takes. The broadcast is cached.
     */
    public void requestDivideGroup(LPDivideGroupModel divideGroupModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            Gson gson = new Gson();
            String json = gson.toJson(divideGroupModel);
            JsonElement jsonElement = gson.fromJson(json, JsonElement.class);
            getLPSDKContext().getRoomServer().requestBroadcastSend("divide_group", jsonElement, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    /**
     * Sent as a bare primitive rather than an object. The handlers read it as an int, or failing
     * that as a string passed to Integer.valueOf.
     */
    public void requestRoomLayoutSwitch(LPConstants.RoomLayoutMode mode) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonElement jsonElement = new JsonPrimitive(mode.getLayoutMode());
            getLPSDKContext().getRoomServer().requestBroadcastSend("room_layout", jsonElement, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }

    }


    /**
     * A cached broadcast. On live receipt the handler fills the model's from field with the
     * broadcast's user_id.
     */
    public void requestPlayerViewUpdate(LPPlayerViewUpdateModel playerViewUpdateModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(playerViewUpdateModel);
            getLPSDKContext().getRoomServer().requestBroadcastSend("player_view_update", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }

    }

    /**
     * && binds tighter than ||. The call is allowed for a group teacher or assistant targeting a
     * user in their own group, or for any teacher or assistant.
     */
    public void forbidSingleChat(IUserModel user, long duration) {
        if (getLPSDKContext().isGroupTeacherOrAssistant() && user.getGroup() == getLPSDKContext().getCurrentUser().getGroup()
                || getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestForbidChat(getLPSDKContext().getCurrentUser(), LPUserModel.newLPUserModel(user), duration);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_forbid_chat_hint, getResources().getString(R.string.lp_override_role_teacher_or_assistant))));
        }

    }


    public void requestAuthPaintColor(Map<String, String> authMap) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(authMap);
            getLPSDKContext().getRoomServer().requestBroadcastSend("paint_color", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    /**
     * Sent with needCache false, unlike most of the role-checked broadcasts here. Receivers always
     * emit on the quick-mute stream, and also on the mute-all stream when muting.
     */
    public void requestQuickMuteAllStudentMic(boolean isMute) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mute", isMute);
            getLPSDKContext().getRoomServer().requestBroadcastSend("mute_all_mic", jsonObject, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    public void requestOpenWebPage(LPWebPageInfoModel webPageInfoModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(webPageInfoModel);
            getLPSDKContext().getRoomServer().requestBroadcastSend("web_page_info", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    /**
     * Sent without a role check and without caching. Receivers parse it into
     * LPPresenterLossRateModel.
     */
    public void sendPresenterUplinkLossRate(LPPresenterLossRateModel model) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
        getLPSDKContext().getRoomServer().requestBroadcastSend("presenter_uplink_loss_rate", jsonObject, false, true);
    }

    /////////////////////////////////////////////EventBus start////////////////////////////////////////////

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastRev() {
        // Emits white-listed custom broadcasts that arrive live; cached ones go to the subject
        // returned below.
        return this.publishSubjectForBroadcastRev;
    }

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastCacheRev() {
        return this.publishSubjectForBroadcastCacheRev;
    }

    public PublishSubject<LPRoomForbidChatModel> getPublishSubjectForbidChatUser() {
        return this.publishSubjectForbidChatUser;
    }

    /**
     * Replays the full history of self-forbid flags to each new subscriber.
     */
    public ReplaySubject<Boolean> getPublishSubjectForbidChatSelf() {
        return this.publishSubjectForbidChatSelf;
    }

    public PublishSubject<Integer> getPublishSubjectClassStart() {
        return this.publishSubjectClassStart;
    }

    public PublishSubject<Integer> getPublishSubjectClassEnd() {
        return this.publishSubjectClassEnd;
    }

    public PublishSubject<Integer> getPublishSubjectClassSwitch() {
        return this.publishSubjectClassSwitch;
    }

    public PublishSubject<LPResRoomDebugModel> getPublishSubjectDebug() {
        return this.publishSubjectDebug;
    }

    /**
     * Streams backed by the KVO holders that the broadcast handlers write; the matching
     * synchronous getters read the current value.
     */
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return cloudRecordSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return forbidRaiseHandSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus() {
        return publishSubjectforbidAllChat;
    }

    public Observable<Boolean> getObservableOfForbidAllAudioSubscribe() {
        return forbidAllAudioSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPDivideGroupModel> getObservableOfDivideGroup() {
        return divideGroupSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return roomLayoutSwitchSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe() {
        return roomLayoutSwitchSubscribe.getParameter();
    }

    public Observable<LPPlayerViewUpdateModel> getObservableOfPlayerViewUpdate() {
        return playerViewUpdateSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<Map<String, String>> getObservableOfAuthPaintColor() {
        return authPaintColorSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public Observable<LPWebPageInfoModel> getObservableOfWebPageInfo() {
        return webPageInfoSubscribe.newObservableOfParameterChanged().toObservable();
    }

    public PublishSubject<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return this.publishSubjectUserIn;
    }

    public PublishSubject<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return this.publishSubjectUserOut;
    }

    public PublishSubject<Integer> getPublishSubjectUserCount() {
        return this.publishSubjectUserCount;
    }

    public Observable<LPConstants.LPPPTShowWay> getObservableOfPPTShowWay() {
        return pptShowWay.newObservableOfParameterChanged().toObservable();
    }

    public Observable<String> getObservableOfPageInfo() {
        return pageInfo.newObservableOfParameterChanged().toObservable();
    }

    public Observable<String> getObservableOfMessageContent() {
        return messageContent.newObservableOfParameterChanged().toObservable();

    }

    public Observable<LPMessageModel> getObservableOfNewMessage() {
        return mNewMessage.newObservableOfParameterChanged().toObservable();
    }

    public Observable<Boolean> getObservableOfShareDesktop() {
        return publishSubjectOfShareDesktop;
    }


    public Observable<Boolean> getObservableOfPlayMedia() {
        return publishSubjectOfPlayMedia;
    }


    public PublishSubject<IAnnouncementModel> getPublishSubjectAnnouncement() {
        return this.publishSubjectAnnouncement;
    }

    public PublishSubject<LPResRoomLoginConflictModel> getPublishSubjectOfLoginConflict() {
        return this.publishSubjectOfLoginConflict;
    }

    /**
     * Emits the same mutable questionList each time, so a subscriber that needs a snapshot must
     * copy it.
     */
    public Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue() {
        return publishSubjectOfQuestionQueue;
    }

    public Observable<LPSpeakInviteModel> getPublishSubjectOfSpeakInvite() {
        return this.publishSubjectOfSpeakInvite;
    }

    //电话点名设置
    public void setOnRollCallListener(OnPhoneRollCallListener onRollCallListener) {
        // Must be set before a roll call arrives; a roll call received with no listener is dropped
        // without a timeout.
        this.rollCallListener = onRollCallListener;
    }

    //一键静音
    public Observable<String> getPublishSubjectMuteAllMic() {
        return publishSubjectMuteAllMic;
    }

    public Observable<Boolean> getObservableOfQuickMute() {
        return publishSubjectQuickMute;
    }

    public boolean isClassStarted() {
        return isClassStarted;
    }

    /**
     * 发布上麦同意与拒绝
     */
    public void sendSpeakInviteRes(int inviteRes) {
        // Applies only while everyone is forbidden: accepting (1) clears isForbidMe, and any other
        // answer sets it. When not forbidden, the flag is left alone and only the answer is sent.
        if (isForbidAll()) {
            setForbidMe(inviteRes != 1 && isForbidAll());
        }
        getLPSDKContext().getRoomServer().sendSpeakInviteRes(inviteRes);
    }

    /**
     * Requires onRoomLaunchSuccess to have created the debug view model; before that,
     * debugViewModel is null.
     */
    public PublishSubject<String> getPublishSubjectOfDebugVideo() {
        return debugViewModel.getPublishSubjectOfDebugVideo();
    }

    public PublishSubject<LPAnswerModel> getPublishSubjectOfAnswerStart() {
        return publishSubjectOfAnswerStart;
    }

    public PublishSubject<LPAnswerEndModel> getPublishSubjectOfAnswerEnd() {
        return publishSubjectOfAnswerEnd;
    }


    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfDocViewUpdate() {
        return publishSubjectOfDocViewUpdate;
    }

    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfH5DocViewUpdate() {
        return publishSubjectOfH5DocViewUpdate;
    }

    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfSnippetViewUpdate() {
        return publishSubjectOfSnippetViewUpdate;
    }
    public ReplaySubject<LPDocViewUpdateModel> getPublishSubjectOfSnippetViewUpdateCache() {
        return publishSubjectOfSnippetViewUpdateCache;
    }

    /////////////////////////////////////////////EventBus end//////////////////////////////////////////////

    public LPDebugViewModel getDebugViewModel() {
        // Null until onRoomLaunchSuccess runs.
        return debugViewModel;
    }

    public Observable<Boolean> getObservableOfForbidStudentSwitchPPT() {
        return forbidOfStudentSwitchPPT.newObservableOfParameterChanged().toObservable();
    }

    /**
     * Static, so send timestamps are shared by every instance in the process. Entries are appended
     * in time order, and isRobot relies on that when it scans backwards.
     */
    private static ArrayList<Long> frequencyControlList;
    private static final long _1second = 1000;
    private static final long _1minute = 60 * _1second;

    /**
     * With these limits, up to 6 sends pass within one second and up to 60 within one minute; see
     * isRobot for the trace.
     */
    private static final long _1secondMaxSignal = 5;
    private static final long _1minuteMaxSignal = 60;


    /**
     * A single instance reused for white-list lookups; each getReusedKVModel call overwrites its
     * key.
     */
    private LPKVModel reusedModel;

    /**
     * Checks run in order: the key must be in the white list, the value's string length must be
     * within maxCustomerBroadcastLength, then the rate limit applies. Only a call that passes all
     * three is recorded in the rate history and sent. Returns null on success; for example, with a
     * limit of 100, a value rendering to 101 characters gets CODE_ERROR_INVALID_SIGNAL_VALUE.
     */
    public LPError sendBroadCast(String key, Object value, boolean needCache) {
        // 白名单处理
        if (!whiteList.contains(getReusedKVModel(key))) {
            // 返回错误对象
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_SIGNAL_KEY);
        }

        // value基本类型或者可转化为json都可以
        if (!(LPJsonUtils.toString(value).length() <= maxCustomerBroadcastLength)) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_SIGNAL_VALUE);
        }

        if (isRobot()) {
            return LPError.getNewError(LPError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH);
        }

        // 发广播
        getLPSDKContext().getRoomServer().requestBroadcastSend(key, LPJsonUtils.toJsonObject(value), needCache, true);
        return null;
    }


    /**
     * Applies the same length and rate checks as sendBroadCast but no white-list check, so any key
     * may be sent this way.
     */
    public LPError sendCustomCast(String key, String jsonValue, boolean noSave, boolean noFilter) {

        if (!(LPJsonUtils.toString(jsonValue).length() <= maxCustomerBroadcastLength)) {
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_SIGNAL_VALUE);
        }

        if (isRobot()) {
            return LPError.getNewError(LPError.CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH);
        }
        getLPSDKContext().getRoomServer().requestCustomCastSend(key, LPJsonUtils.toJsonObject(jsonValue), noSave, noFilter);
        return null;
    }

    // 攻击频率判断
    private boolean isRobot() {
        // Prunes timestamps older than one minute, then decides. With fewer than 5 recent sends
        // the call is recorded and allowed; with 60 or more it is refused. Otherwise it counts the
        // trailing sends within the last second. For example, six sends inside 200 ms are all
        // recorded, and the seventh finds 6 within the second, 6 > 5, so it is refused. Refused
        // calls are not recorded.
        synchronized (this) {
            long firstInsertTimeStamp = System.currentTimeMillis();
            if (frequencyControlList == null) {
                frequencyControlList = new ArrayList<>();
            }
            //超过1分钟数据清除
            Iterator<Long> iterator = frequencyControlList.iterator();
            while (iterator.hasNext()) {
                if (firstInsertTimeStamp - iterator.next() > _1minute) {
                    iterator.remove();
                }
            }

            // 判断1s内(超过5次)和1分钟(超过60次)发送
            if (frequencyControlList.size() >= _1secondMaxSignal) {
                if (frequencyControlList.size() >= _1minuteMaxSignal) {
                    return true;
                }

                int _1secondTimes = 0;
                // Scans from the newest entry and stops at the first one that is a second or more
                // old, which works only because entries are in chronological order.
                for (int f = frequencyControlList.size() - 1; f >= 0; f--) {
                    if (firstInsertTimeStamp - frequencyControlList.get(f) < _1second) {
                        _1secondTimes++;
                    } else {
                        break;
                    }
                }
                if (_1secondTimes > _1secondMaxSignal) {
                    return true;
                } else {
                    frequencyControlList.add(firstInsertTimeStamp);
                    return false;
                }
            } else {
                frequencyControlList.add(firstInsertTimeStamp);
            }
        }
        return false;
    }

    // 复用model，省去gc
    private LPKVModel getReusedKVModel(String key) {
        // The value "*" matches the value that makeCustomBroadcastList gives white-list entries.
        if (reusedModel == null) {
            reusedModel = new LPKVModel();
            reusedModel.value = "*";
        }

        reusedModel.key = key;
        return reusedModel;
    }

    /**
     * Lets callers request a cached broadcast for any white-listed key. Returns null when the
     * request is sent, and an invalid-key error otherwise.
     */
    public LPError requestBroadcastCache(String key) {
        // 白名单
        if (whiteList.contains(getReusedKVModel(key))) {
            getLPSDKContext().getRoomServer().requestBroadcastCache(key);
        } else {
            // 提示key错误
            return LPError.getNewError(LPError.CODE_ERROR_INVALID_SIGNAL_KEY);
        }
        return null;
    }

    private void handleBroadcast(LPJsonModel model) {
        // Dispatches one live broadcast by its key. Most branches catch and print their own parse
        // errors. The key lookup itself and the web_page_info, presenter_uplink_loss_rate and
        // interaction_red_packet branches have no catch.
        String key = model.data.get("key").getAsString();
        switch (key) {
            case "forbid_all_change":
                // 全体禁言
                try {
                    // Gson's getAsString throws for a JSON object, so this pre-check returns early
                    // only for an empty string value. Object values fall through to the parse
                    // below.
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // forbidAll is read as an int first, where 1 means forbidden; if that throws, the
                // same field is read as a boolean.
                try {
                    int forbidAll = model.data.get("value").getAsJsonObject().get("forbidAll").getAsInt();
                    boolean isForbidAll = forbidAll == 1;
                    handleSuperGroupForbidChatUI(isForbidAll);
                } catch (Exception e) {
                    try {
                        if (model.data.get("value") == null) return;
                        boolean isForbidAll = model.data.get("value").getAsJsonObject().get("forbidAll").getAsBoolean();
                        handleSuperGroupForbidChatUI(isForbidAll);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "classroom_real_start_time":
                try {
                    // A non-object value, a value without start_time, or a parse failure each emit
                    // 0. Every path through this case emits a value.
                    if (!model.data.get("value").isJsonObject()) {
                        publishSubjectOfRealStartTime.onNext(0L);
                        return;
                    }
                    if (model.data.get("value").getAsJsonObject().has("start_time")) {
                        publishSubjectOfRealStartTime.onNext(model.data.get("value").getAsJsonObject().get("start_time").getAsLong());
                        return;
                    }
                    publishSubjectOfRealStartTime.onNext(0L);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishSubjectOfRealStartTime.onNext(0L);
                }
                break;
            case "forbid_mic_change":
                //全体静音
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Uses the same int-then-boolean decoding as forbid_all_change, applied to the
                    // forbid field; the result goes to the mic-forbid holder.
                    int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                    boolean isForbid = forbid == 1;
                    forbidAllAudioSubscribe.setParameter(isForbid);
                } catch (Exception e) {
                    try {
                        if (model.data.get("value") == null) return;
                        boolean isForbid = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                        forbidAllAudioSubscribe.setParameter(isForbid);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "cloud_record":
                // 云录制
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {

                }

                try {
                    // A status of 1 means recording started; the boolean fallback handles
                    // true/false payloads.
                    int status = model.data.get("value").getAsJsonObject().get("status").getAsInt();
                    boolean isStart = status == 1;
                    cloudRecordSubscribe.setParameter(isStart);
                } catch (Exception ex) {
                    try {
                        if (model.data.get("value") == null) return;
                        boolean isStart = model.data.get("value").getAsJsonObject().get("status").getAsBoolean();
                        cloudRecordSubscribe.setParameter(isStart);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                break;
            case "forbid_raise_hand_change":
                // 全体举手
                try {
                    // There is no empty-string pre-check here; a missing value fails both reads
                    // and is only printed.
                    int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                    boolean isForbid = forbid == 1;
                    forbidRaiseHandSubscribe.setParameter(isForbid);
                } catch (Exception ex) {
                    try {
                        boolean isForbid = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                        forbidRaiseHandSubscribe.setParameter(isForbid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "divide_group":
                // 分组
                try {
                    JsonObject jsonObject = model.data.get("value").getAsJsonObject();
                    // Parsed with a new Gson instance into LPDivideGroupModel and stored whole.
                    LPDivideGroupModel item = new Gson().fromJson(jsonObject, LPDivideGroupModel.class);
                    divideGroupSubscribe.setParameter(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "room_layout":
                try {
                    // The layout is read as an int; if that throws, it is read as a string and
                    // parsed with Integer.valueOf before RoomLayoutMode.from.
                    int layout = model.data.get("value").getAsInt();
                    roomLayoutSwitchSubscribe.setParameter(LPConstants.RoomLayoutMode.from(layout));
                } catch (Exception e) {
                    try {
                        String layoutStr = model.data.get("value").getAsString();
                        roomLayoutSwitchSubscribe.setParameter(LPConstants.RoomLayoutMode.from(Integer.valueOf(layoutStr)));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "player_view_update":
                // 视图变动
                try {
                    LPPlayerViewUpdateModel viewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPPlayerViewUpdateModel.class);
                    // The sender's user_id is recorded in from; the cached variant does not set
                    // it.
                    viewUpdate.from = model.data.get("user_id").getAsString();
                    playerViewUpdateSubscribe.setParameter(viewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case "share_desktop":
                //共享状态变化
                try {
                    // share_desktop is handled only live; handleBroadcastCache has no case for it.
                    boolean isSharing = model.data.get("value").getAsJsonObject().get("sharing")
                            .getAsBoolean();
                    publishSubjectOfShareDesktop.onNext(isSharing);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case "play_media":
                //播放媒体文件状态变化
                try {
                    boolean isPlaying = model.data.get("value").getAsJsonObject().get("playing")
                            .getAsBoolean();
                    publishSubjectOfPlayMedia.onNext(isPlaying);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case "answer_start":
                // 答题器
                try {
                    // This pre-check swallows its own exception silently, so an object value goes
                    // on to parsing.
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {

                }
                try {
                    // Each option's isRight fills both isCorrect and isRight. A missing option
                    // field aborts the whole parse, and nothing is emitted.
                    JsonArray options = model.data.get("value").getAsJsonObject().get("options").getAsJsonArray();
                    LPAnswerModel lpAnswerModel = new LPAnswerModel();
                    List<LPAnswerSheetOptionModel> optionModels = new ArrayList<>();
                    for (JsonElement option : options) {
                        LPAnswerSheetOptionModel optionModel = new LPAnswerSheetOptionModel();
                        optionModel.isCorrect = option.getAsJsonObject().get("isRight").getAsBoolean();
                        optionModel.isRight = optionModel.isCorrect;
                        optionModel.text = option.getAsJsonObject().get("text").getAsString();
                        optionModels.add(optionModel);
                    }
                    lpAnswerModel.options = optionModels;
                    // isJudgement, countDownTime, startCountDownTime and the sender's user_id are
                    // required. Only description is optional, defaulting to an empty string.
                    boolean isJugement = model.data.get("value").getAsJsonObject().get("isJudgement").getAsBoolean();
                    lpAnswerModel.setType(isJugement);
                    lpAnswerModel.duration = model.data.get("value").getAsJsonObject().get("countDownTime").getAsLong();
                    lpAnswerModel.timeStart = model.data.get("value").getAsJsonObject().get("startCountDownTime").getAsLong();
                    lpAnswerModel.userId = model.data.get("user_id").getAsString();

                    String description = "";
                    try {
                        description = model.data.get("value").getAsJsonObject().get("description").getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lpAnswerModel.setDescription(description);
                    publishSubjectOfAnswerStart.onNext(lpAnswerModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "answer_end":
                // answer_end carries no payload. A non-revoke end model is emitted on the
                // broadcast answer-end stream, not on the server answer-end stream.
                LPAnswerEndModel lpAnswerEndModel = new LPAnswerEndModel();
                lpAnswerEndModel.isRevoke = false;
                publishSubjectOfAnswerEnd.onNext(lpAnswerEndModel);
                break;
            case "tool_timer_start":
                try {
                    // The whole broadcast data, not just its value, is parsed into LPTimerModel;
                    // the revoke case parses it into LPDataUserModel the same way.
                    publishSubjectTimerStart.onNext(gson.fromJson(model.data, LPTimerModel.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "tool_timer_revoke":
                try {
                    publishSubjectTimerRevoke.onNext(gson.fromJson(model.data, LPDataUserModel.class));
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "bjy_timer_countdown":
                try {
                    JsonObject jsonObject = model.data.get("value").getAsJsonObject();
                    LPBJTimerModel bjTimerModel = gson.fromJson(jsonObject, LPBJTimerModel.class);
                    // Live countdowns are marked isCache false; cached replays set it to true.
                    bjTimerModel.isCache = false;
                    publishSubjectBJTimer.onNext(bjTimerModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "ppt_video_switch":
                try {
                    boolean isVideoInMain = model.data.get("value").getAsJsonObject().get("isVideoInMain").getAsBoolean();
                    publishSubjectPPTSwitch.onNext(isVideoInMain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "component_destroy":
                try {
                    LPComponentDestroyModel lpComponentDestroyModel = gson.fromJson(model.data, LPComponentDestroyModel.class);
                    publishSubjectComponentDestroy.onNext(lpComponentDestroyModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "doc_view_update":
                /**
                 * 监听doc_view_update
                 */
                try {
                    LPDocViewUpdateModel docViewUpdate;
                    // A non-object value yields an empty model with an empty all list, still
                    // stamped with the sender's user_id and emitted.
                    if (model.data.get("value").isJsonObject()) {
                        docViewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                    } else {
                        docViewUpdate = new LPDocViewUpdateModel();
                        docViewUpdate.all = new ArrayList<>();
                    }
                    docViewUpdate.userId = model.data.get("user_id").getAsString();
                    publishSubjectOfDocViewUpdate.onNext(docViewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                break;
            case "h5_doc_view_update":
                /**
                 * 监听h5_doc_view_update
                 */
                try {
                    LPDocViewUpdateModel h5DocViewUpdate;
                    if (model.data.get("value").isJsonObject()) {
                        h5DocViewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                    } else {
                        h5DocViewUpdate = new LPDocViewUpdateModel();
                        h5DocViewUpdate.all = new ArrayList<>();
                    }
                    h5DocViewUpdate.userId = model.data.get("user_id").getAsString();
                    publishSubjectOfH5DocViewUpdate.onNext(h5DocViewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                break;
            case SNIPPET_VIEW_UPDATE:
                /**
                 * 监听snippet_view_update
                 */
                try {
                    LPDocViewUpdateModel snippetViewUpdate;
                    // Live snippet updates go to publishSubjectOfSnippetViewUpdate; the cache
                    // handler uses the separate cache subject.
                    if (model.data.get("value").isJsonObject()) {
                        snippetViewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                    } else {
                        snippetViewUpdate = new LPDocViewUpdateModel();
                        snippetViewUpdate.all = new ArrayList<>();
                    }
                    snippetViewUpdate.userId = model.data.get("user_id").getAsString();
                    publishSubjectOfSnippetViewUpdate.onNext(snippetViewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                break;
            case "interaction":
                //互动奖杯
                try {
                    // Only type award is handled. The full data object is parsed into
                    // LPInteractionAwardModel and emitted at once.
                    String type = model.data.get("value").getAsJsonObject().get("type").getAsString();
                    if ("award".equals(type)) {
                        LPInteractionAwardModel lpInteractionAwardModel = new Gson().fromJson(model.data, LPInteractionAwardModel.class);
                        publishSubjectOfAward.onNext(lpInteractionAwardModel);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case "user_star_change":
                try {
                    // Missing or non-object values are ignored; otherwise the user_id inside value
                    // is emitted.
                    if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                        return;
                    }
                    String userId = model.data.get("value").getAsJsonObject().get("user_id").getAsString();
                    publishSubjectOfDualTeacherInteraction.onNext(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "paint_color":
                //获取画笔权限颜色
                try {
                    if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                        return;
                    }
                    // Parsed as a raw Map that replaces the previous paint-colour map.
                    Map map = new Gson().fromJson(model.data.get("value").getAsJsonObject(), Map.class);
                    authPaintColorSubscribe.setParameter(map);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "mute_all_mic":
                // 一键静音
                boolean isMute = false;
                try {
                    // mute is read as a boolean. The integer fallback, where any non-zero value
                    // means muted, runs only when the boolean read throws, and isMute stays false
                    // if both reads fail.
                    isMute = model.data.get("value").getAsJsonObject().get("mute").getAsBoolean();
                } catch (Exception e) {
                    try {
                        if (model.data.get("value").getAsJsonObject().get("mute").getAsInt() != 0) {
                            isMute = true;
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
                // Muting emits an empty string on the mute-all stream. The quick-mute stream gets
                // every result, true or false.
                if (isMute) {
                    publishSubjectMuteAllMic.onNext("");
                }
                publishSubjectQuickMute.onNext(isMute);
                break;
            case "web_page_info":
                //打开外部网页
                if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                    return;
                }
                // Non-object values are ignored. The parse here is not wrapped in a try, so a
                // failure propagates out of handleBroadcast to the subscription's error callback.
                LPWebPageInfoModel webPageInfoModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPWebPageInfoModel.class);
                webPageInfoSubscribe.setParameter(webPageInfoModel);
                break;
            case "quiz_cache_list":
                //预备测验
                try {
                    if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                        return;
                    }
                    LPQuizCacheModel quizCacheModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPQuizCacheModel.class);
                    lpQuizCacheModelLPKVOSubject.setParameter(quizCacheModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "presenter_uplink_loss_rate":
                if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                    return;
                }
                LPPresenterLossRateModel lpPresenterLossRateModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPPresenterLossRateModel.class);
                publishSubjectOfPresenterLossRateModel.onNext(lpPresenterLossRateModel);
                break;
            case "interaction_red_packet":
                //抢红包
                if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                    return;
                }
                // Red packets are emitted for everyone here; audition users are filtered out in
                // getObservableOfRedPacket.
                LPRedPacketModel redPacketModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPRedPacketModel.class);
                publishSubjectOfRedPacket.onNext(redPacketModel);
                break;
            case "is_student_can_change_ppt":
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Uses the same int-then-boolean decoding of the forbid field as the other
                    // switches.
                    int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                    boolean isForbidAll = forbid == 1;
                    forbidOfStudentSwitchPPT.setParameter(isForbidAll);
                } catch (Exception e) {
                    try {
                        if (model.data.get("value") == null) return;
                        boolean isForbidAll = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                        forbidOfStudentSwitchPPT.setParameter(isForbidAll);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "admin_auth":
                try {
                    // The value object is keyed by user number, and only the current user's entry
                    // is parsed. Live models are not marked isCache, so assistants may see the
                    // permission toast.
                    LPAdminAuthModel adminAuthModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject().getAsJsonObject(getLPSDKContext().getCurrentUser().getNumber()), LPAdminAuthModel.class);
                    subjectAdminAuth.setParameter(adminAuthModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                //用户自定义广播
                try {
                    // Any other key is treated as a custom broadcast and forwarded only when
                    // whiteList contains an LPKVModel equal to this key/value pair.
                    JsonElement value = model.data.get("value");
                    LPKVModel kvModel = new LPKVModel(key, value);
                    if (whiteList.contains(kvModel)) {
                        publishSubjectForBroadcastRev.onNext(kvModel);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    // 缓存广播类型的消息
    private void handleBroadcastCache(LPJsonModel model) {
        // Handles replies to the cache requests. Most keys mirror handleBroadcast, and the
        // differences are noted per case.
        String key = model.data.get("key").getAsString();
        switch (key) {
            case "forbid_all_change":
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                }
                // 全体禁言
                try {
                    int forbidAll = model.data.get("value").getAsJsonObject().get("forbidAll").getAsInt();
                    boolean isForbidAll = forbidAll == 1;
                    handleSuperGroupForbidChatUI(isForbidAll);
                } catch (Exception e) {
                    // Unlike the live handler, this boolean fallback has no inner catch, so a
                    // value that fails both reads throws out of handleBroadcastCache.
                    if (model.data.get("value") == null) return;
                    boolean isForbidAll = model.data.get("value").getAsJsonObject().get("forbidAll").getAsBoolean();
                    handleSuperGroupForbidChatUI(isForbidAll);
                }
                break;
            case "classroom_real_start_time":
                try {
                    if (!model.data.get("value").isJsonObject()) {
                        publishSubjectOfRealStartTime.onNext(0L);
                        return;
                    }
                    // A cached start time is reported only while isClassStarted is true; otherwise
                    // 0 is emitted.
                    if (isClassStarted && model.data.get("value").getAsJsonObject().has("start_time")) {
                        publishSubjectOfRealStartTime.onNext(model.data.get("value").getAsJsonObject().get("start_time").getAsLong());
                        return;
                    }
                    publishSubjectOfRealStartTime.onNext(0L);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishSubjectOfRealStartTime.onNext(0L);
                }
                break;
            case "forbid_mic_change":
                //全体静音
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {

                }

                try {
                    int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                    boolean isForbid = forbid == 1;
                    forbidAllAudioSubscribe.setParameter(isForbid);
                } catch (Exception ex) {
                    if (model.data.get("value") == null) return;
                    boolean isForbid = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                    forbidAllAudioSubscribe.setParameter(isForbid);
                }
                break;
            case "cloud_record":
                // 云录制
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int status = model.data.get("value").getAsJsonObject().get("status").getAsInt();
                    boolean isStart = status == 1;
                    cloudRecordSubscribe.setParameter(isStart);
                } catch (Exception ex) {
                    if (model.data.get("value") == null) return;
                    boolean isStart = model.data.get("value").getAsJsonObject().get("status").getAsBoolean();
                    cloudRecordSubscribe.setParameter(isStart);
                }

                break;
            case "divide_group":
                // 分组
                try {
                    // Non-object values are skipped here, whereas the live handler lets them fail
                    // and prints the error.
                    if (!model.data.get("value").isJsonObject()) return;
                    JsonObject jsonObject = model.data.get("value").getAsJsonObject();
                    LPDivideGroupModel item = new Gson().fromJson(jsonObject, LPDivideGroupModel.class);
                    divideGroupSubscribe.setParameter(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "room_layout":
                // 类型
                try {
                    int layout = model.data.get("value").getAsInt();
                    roomLayoutSwitchSubscribe.setParameter(LPConstants.RoomLayoutMode.from(layout));
                } catch (Exception e) {
                    try {
                        String layoutStr = model.data.get("value").getAsString();
                        // An empty layout string is ignored rather than parsed.
                        if (TextUtils.isEmpty(layoutStr)) {
                            return;
                        }
                        roomLayoutSwitchSubscribe.setParameter(LPConstants.RoomLayoutMode.from(Integer.valueOf(layoutStr)));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                break;
            case "player_view_update":
                // 视图变动
                try {
                    // Cached view updates are stored without setting from.
                    LPPlayerViewUpdateModel viewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPPlayerViewUpdateModel.class);
                    playerViewUpdateSubscribe.setParameter(viewUpdate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "forbid_raise_hand_change":
                // 全体举手
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                    boolean isForbid = forbid == 1;
                    forbidRaiseHandSubscribe.setParameter(isForbid);
                } catch (Exception e) {
                    try {
                        boolean isForbid = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                        forbidRaiseHandSubscribe.setParameter(isForbid);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "play_media":
                //播放媒体文件状态变化
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                }
                try {
                    boolean isPlaying = model.data.get("value").getAsJsonObject().get("playing")
                            .getAsBoolean();
                    publishSubjectOfPlayMedia.onNext(isPlaying);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case "doc_view_update":
                try {
                    LPDocViewUpdateModel docViewUpdate;
                    if (model.data.get("value").isJsonObject()) {
                        docViewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                    } else {
                        docViewUpdate = new LPDocViewUpdateModel();
                        docViewUpdate.all = new ArrayList<>();
                    }
                    docViewUpdate.userId = model.data.get("user_id").getAsString();
                    publishSubjectOfDocViewUpdate.onNext(docViewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case "h5_doc_view_update":
                try {
                    LPDocViewUpdateModel h5DocViewUpdate;
                    if (model.data.get("value").isJsonObject()) {
                        h5DocViewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                    } else {
                        h5DocViewUpdate = new LPDocViewUpdateModel();
                        h5DocViewUpdate.all = new ArrayList<>();
                    }
                    h5DocViewUpdate.userId = model.data.get("user_id").getAsString();
                    publishSubjectOfH5DocViewUpdate.onNext(h5DocViewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case SNIPPET_VIEW_UPDATE:
                //划词
                try {
                    LPDocViewUpdateModel snippetViewUpdate;
                    if (model.data.get("value").isJsonObject()) {
                        snippetViewUpdate = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDocViewUpdateModel.class);
                    } else {
                        snippetViewUpdate = new LPDocViewUpdateModel();
                        snippetViewUpdate.all = new ArrayList<>();
                    }
                    snippetViewUpdate.userId = model.data.get("user_id").getAsString();
                    // Cached snippet updates go to the cache subject, keeping them apart from live
                    // ones.
                    publishSubjectOfSnippetViewUpdateCache.onNext(snippetViewUpdate);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case "interaction":
                //互动奖杯
                try {
                    // Type must be present and equal to award. The emission is delayed 3000 ms on
                    // the computation scheduler and marked isFromCache.
                    if (model.data.get("value") == null) return;
                    if (model.data.get("value").getAsJsonObject().get("type") == null) return;
                    String type = model.data.get("value").getAsJsonObject().get("type").getAsString();
                    if ("award".equals(type)) {
                        Observable.timer(3000L, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                            LPInteractionAwardModel lpInteractionAwardModel = new Gson().fromJson(model.data, LPInteractionAwardModel.class);
                            lpInteractionAwardModel.isFromCache = true;
                            publishSubjectOfAward.onNext(lpInteractionAwardModel);
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
            case "interaction_effect":
                //双师互动监听
                try {
                    // interaction_effect is handled only here. The payload's value selects the
                    // gold, like or bomb stream, and any other value is dropped.
                    if (!model.data.get("value").isJsonObject()) return;
                    LPDualTeacherInteractionModel interactionModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject(), LPDualTeacherInteractionModel.class);
                    if ("gold".equals(interactionModel.value)) {
                        dualTeacherGoldSubject.onNext(interactionModel);
                    } else if ("like".equals(interactionModel.value)) {
                        dualTeacherLikeSubject.onNext(interactionModel);
                    } else if ("bomb".equals(interactionModel.value)) {
                        dualTeacherBombSubject.onNext(interactionModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "user_star_change":
                try {
                    if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                        return;
                    }
                    String userId = model.data.get("value").getAsJsonObject().get("user_id").getAsString();
                    publishSubjectOfDualTeacherInteraction.onNext(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "paint_color":
                //画笔权限
                try {
                    if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                        return;
                    }
                    Map map = new Gson().fromJson(model.data.get("value").getAsJsonObject(), Map.class);
                    authPaintColorSubscribe.setParameter(map);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case "web_page_info":
                //打开外部网页
                if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                    return;
                }
                LPWebPageInfoModel webPageInfoModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPWebPageInfoModel.class);
                webPageInfoSubscribe.setParameter(webPageInfoModel);
                break;
            case "quiz_cache_list":
                //预备测验
                try {
                    if (model.data.get("value") == null || !model.data.get("value").isJsonObject()) {
                        return;
                    }
                    LPQuizCacheModel quizCacheModel = LPJsonUtils.parseJsonObject(model.data.getAsJsonObject("value"), LPQuizCacheModel.class);
                    lpQuizCacheModelLPKVOSubject.setParameter(quizCacheModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "is_student_can_change_ppt":
                try {
                    if (TextUtils.isEmpty(model.data.get("value").getAsString())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    int forbid = model.data.get("value").getAsJsonObject().get("forbid").getAsInt();
                    boolean isForbidAll = forbid == 1;
                    forbidOfStudentSwitchPPT.setParameter(isForbidAll);
                } catch (Exception e) {
                    try {
                        if (model.data.get("value") == null) return;
                        boolean isForbidAll = model.data.get("value").getAsJsonObject().get("forbid").getAsBoolean();
                        forbidOfStudentSwitchPPT.setParameter(isForbidAll);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case "admin_auth":
                try {
                    LPAdminAuthModel adminAuthModel = LPJsonUtils.parseJsonObject(model.data.get("value").getAsJsonObject().getAsJsonObject(getLPSDKContext().getCurrentUser().getNumber()), LPAdminAuthModel.class);
                    // Marked isCache so the assistant permission toast is not shown for the
                    // replay.
                    adminAuthModel.isCache = true;
                    subjectAdminAuth.setParameter(adminAuthModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "bjy_timer_countdown":
                try {
                    JsonObject jsonObject = model.data.get("value").getAsJsonObject();
                    LPBJTimerModel bjTimerModel = gson.fromJson(jsonObject, LPBJTimerModel.class);
                    // A cached timer is replayed only while startTimer + current is still later
                    // than the current epoch second and its action is start. For example,
                    // startTimer 1000, current 300 and now 1200 give 100 > 0, so it is emitted
                    // with isCache true; now 1400 gives -100, and nothing is emitted.
                    if (bjTimerModel.startTimer + bjTimerModel.current - System.currentTimeMillis() / 1000 > 0) {
                        if ("start".equals(bjTimerModel.action)) {
                            bjTimerModel.isCache = true;
                            publishSubjectBJTimer.onNext(bjTimerModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "ppt_video_switch":
                try {
                    boolean isVideoInMain = model.data.get("value").getAsJsonObject().get("isVideoInMain").getAsBoolean();
                    publishSubjectPPTSwitch.onNext(isVideoInMain);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Keys with no case here, such as the requested answer_start, fall through to this
            // branch and are forwarded only if white-listed.
            default:
                try {
                    JsonElement value = model.data.get("value");
                    LPKVModel kvModel = new LPKVModel(key, value);
                    if (whiteList.contains(kvModel)) {
                        publishSubjectForBroadcastCacheRev.onNext(kvModel);

                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    public PublishSubject<LPResRoomForbidListModel> getPublishSubjectForbidList() {
        return publishSubjectGetForbidList;
    }

    /**
     * Replies arrive on publishSubjectGetForbidList through the forbid-list subscription set up in
     * subscribeObservers.
     */
    public void requestForbidList() {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestForbidList();
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    public LPKVOSubject<String> getSubjectObjectOfPresenter() {
        return subjectObjectOfPresenter;
    }

    public void requestKickOutUser(String userId) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            getLPSDKContext().getRoomServer().requestKickOutUser(userId);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    public Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser() {
        return publishSubjectBlockedUser;
    }

    public ReplaySubject<LPInteractionAwardModel> getPublishSubjectOfAward() {
        return publishSubjectOfAward;
    }

    /**
     * Sends the request and returns the shared process stream. Replies are delayed one second
     * upstream, so a caller that subscribes right after this call still receives the reply. The
     * stream completes on destroy.
     */
    public Observable<LPResRoomCloudRecordStartProcessingModel> requestCloudRecordStartProcessing() {
        getLPSDKContext().getRoomServer().requestCloudRecordStartProcessing();
        return publishSubjectOfCloudRecordProcess;
    }

    public Observable<LPDualTeacherInteractionModel> getDualTeacherGold() {
        return dualTeacherGoldSubject;
    }

    public Observable<LPDualTeacherInteractionModel> getDualTeacherLike() {
        return dualTeacherLikeSubject;
    }

    public Observable<LPDualTeacherInteractionModel> getDualTeacherBomb() {
        return dualTeacherBombSubject;
    }

    public Observable<String> getDualTeacherInteraction() {
        return publishSubjectOfDualTeacherInteraction;
    }

    public Observable<LPPresenterLossRateModel> getObservableOfPresenterLossRate() {
        return publishSubjectOfPresenterLossRateModel;
    }

    public Observable<LPQuizCacheModel> getObservableOfLPQuizCacheModel() {
        return lpQuizCacheModelLPKVOSubject.newObservableOfParameterChanged().toObservable();
    }

    public LPQuizCacheModel getLPQuizCacheModel() {
        return lpQuizCacheModelLPKVOSubject.getParameter();
    }

    /**
     * The filter runs per emission, dropping each item while the context reports audition.
     */
    public Observable<LPRedPacketModel> getObservableOfRedPacket() {
        return publishSubjectOfRedPacket.filter((Predicate<LPRedPacketModel>) item -> !getLPSDKContext().isAudition());
    }



    /**
     * Returns true when the broadcast was sent, and false after a permission error has been
     * reported.
     */
    public boolean requestAnswerSheetStart(LPAnswerSheetModel answerSheetModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(answerSheetModel);
            getLPSDKContext().getRoomServer().requestBroadcastSend("answer_start", jsonObject, false, true);
            return true;
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
            return false;
        }

    }

    /**
     * Sends an empty object payload; receivers emit a non-revoke end whatever the content.
     */
    public boolean requestAnswerSheetEnd() {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(new Object());
            getLPSDKContext().getRoomServer().requestBroadcastSend("answer_end", jsonObject, false, true);
            return true;
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
            return false;
        }
    }

    /**
     * Only timerModel.value is broadcast, while receivers parse the whole broadcast data into
     * LPTimerModel.
     */
    public void requestTimerStart(LPTimerModel timerModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(timerModel.value);
            getLPSDKContext().getRoomServer().requestBroadcastSend("tool_timer_start", jsonObject, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    public void requestTimerRevoke() {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(new Object());
            getLPSDKContext().getRoomServer().requestBroadcastSend("tool_timer_revoke", jsonObject, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    /**
     * Cached, so a later bjy_timer_countdown cache request can replay it while the countdown is
     * still running.
     */
    public void requestBJTimer(LPBJTimerModel bjTimerModel) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = LPJsonUtils.toJsonObject(bjTimerModel);
            getLPSDKContext().getRoomServer().requestBroadcastSend("bjy_timer_countdown", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    public void requestPPTVideoSwitch(boolean isVideoInMain) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("isVideoInMain", isVideoInMain);
            getLPSDKContext().getRoomServer().requestBroadcastSend("ppt_video_switch", jsonObject, true, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    /**
     * The component type's string is wrapped in a ValueBean; receivers parse the whole data into
     * LPComponentDestroyModel.
     */
    public void requestComponentDestory(LPConstants.ComponentType componentType) {
        if (getLPSDKContext().isTeacherOrAssistant()) {
            LPComponentDestroyModel.ValueBean valueBean = new LPComponentDestroyModel.ValueBean();
            valueBean.component = componentType.getComponentType();
            JsonObject jsonObject = LPJsonUtils.toJsonObject(valueBean);
            getLPSDKContext().getRoomServer().requestBroadcastSend("component_destroy", jsonObject, false, true);
        } else {
            getLPSDKContext().getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                    getResources().getString(R.string.lp_override_role_teacher_or_assistant)));
        }
    }

    /**
     * Emits admin-auth changes from live and cached admin_auth broadcasts; subscribeObservers
     * subscribes to it to show the assistant toast.
     */
    public Observable<LPAdminAuthModel> getObservableOfAdminAuth() {
        return subjectAdminAuth.newObservableOfParameterChanged().toObservable();
    }

    public LPAdminAuthModel getAdminAuth() {
        return subjectAdminAuth.getParameter();
    }

    public PublishSubject<LPComponentDestroyModel> getObservableOfComponentDestroy() {
        return publishSubjectComponentDestroy;
    }

    public PublishSubject<LPTimerModel> getObservableOfTimerStart() {
        return publishSubjectTimerStart;
    }

    public PublishSubject<LPDataUserModel> getObservableOfTimerRevoke() {
        return publishSubjectTimerRevoke;
    }

    public PublishSubject<LPBJTimerModel> getObservableOfBJTimer() {
        return publishSubjectBJTimer;
    }

    public PublishSubject<Boolean> getObservableOfPPTSwitch() {
        return publishSubjectPPTSwitch;
    }

    /**
     * 答题器开始
     *
     * @return publishSubjectAnswerStart
     */
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        return publishSubjectAnswerStart;
    }

    /**
     * 答题器结束
     *
     * @return publishSubjectAnswerEnd
     */
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        return publishSubjectAnswerEnd;
    }

    /**
     * 答题器答案更新
     *
     * @return publishSubjectAnswerUpdate
     */
    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        return publishSubjectAnswerUpdate;
    }

    /**
     * Pull results reach subscribers except while the context reports audition.
     */
    public Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes() {
        return publishSubjectAnswerPullRes.filter((Predicate<Map<Object, LPAnswerRecordModel>>) item -> !getLPSDKContext().isAudition());
    }

    /**
     * A null model returns false without sending anything. The answer is addressed to
     * answerModel.userId, which for models built from answer_start broadcasts is the broadcaster's
     * user_id, and it carries the model's options as the answers.
     */
    public boolean submitAnswers(LPAnswerModel answerModel, long timeUsed) {
        if (answerModel == null) {
            return false;
        }
        LPReRoomAnswerSendModel model = new LPReRoomAnswerSendModel();
        model.commandType = "submit_answer";
        model.toUserId = answerModel.userId;
        model.answers = answerModel.options;
        model.timeUsed = timeUsed;
        getLPSDKContext().getRoomServer().sendAnswerResponse(model, getLPSDKContext().getCurrentUser().getUserId(), model.toUserId);
        return true;
    }

    public Observable<LPQuestionPubModel> getObservableOfQuestionPublish() {
        return publishSubjectOfQuestionPub;
    }

    public Observable<Long> getPublishSubjectOfRealStartTime() {
        return publishSubjectOfRealStartTime;
    }

    /**
     * Emits the kick-out text for logout and goback commands taken from the debug command stream.
     */
    public Observable<String> getObservableOfKickOut() {
        return publishSubjectOfKickOut;
    }
}
