/*
 * Implements the live room that an app holds after entering a classroom. It builds a
 * LiveSDKContextImpl, runs its launch task queue with progress reporting, delayed retries and
 * failure reporting, and then hands itself to the launch listener. Once launched, most calls
 * forward to the SDK context's global view model, room server, web server or AV manager. Feature
 * view models are created on first request and cached in fields. Switching room, reconnecting and
 * quitting all destroy those cached view models first, so later getters build fresh ones for the
 * new session. Every successful launch installs a kick-out subscription that quits the room.
 */
package com.baijiayun.livecore.context;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.R;
import com.baijiayun.livecore.hubble.LPHubbleManager;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.listener.OnWebrtcStreamStatsListener;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPCheckRecordStatusModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDualTeacherInteractionModel;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPGiftModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPLoginModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPPlayerViewUpdateModel;
import com.baijiayun.livecore.models.LPPresenterLossRateModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel;
import com.baijiayun.livecore.models.LPQuestionPullResItem;
import com.baijiayun.livecore.models.LPRedPacketModel;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPTSModel;
import com.baijiayun.livecore.models.LPUploadScreenshotResult;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.imodels.IForbidChatModel;
import com.baijiayun.livecore.models.imodels.IFreeCallResultModel;
import com.baijiayun.livecore.models.imodels.IGiftModel;
import com.baijiayun.livecore.models.imodels.ILoginConflictModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.imodels.IUserInModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPFeatureConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPExpReportProgressModel;
import com.baijiayun.livecore.models.roomresponse.LPExpReportTaskModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LPSDKTaskQueue;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.QuizVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPH5CoursewareViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPOnlineUsersViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPQuizViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPSurveyViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPToolBoxViewModel;
import com.baijiayun.livecore.viewmodels.impl.PPTVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.log.BJFileLog;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用于和直播教室进行交互的负责人，包含直播相关操作和调用等
 */
public class LiveRoomContext implements LiveRoom {

    /**
     * SDK context that nearly every method delegates to. It is created once in the constructor and
     * released through onDestroy in quitRoom; the field is never set back to null in this class.
     */
    private LiveSDKContextImpl sdkContext;
    /**
     * Set to true by quitRoom and reported through isQuit(); the constructor starts it at false.
     */
    private boolean isQuit = false;

    /**
     * Counts consecutive failed launch steps during the initial entry. It drops back to 0 whenever
     * a step completes without error, so the three-retry limit applies to each unbroken run of
     * failures, not to the whole launch.
     */
    private int retryCount = 0;

    /**
     * Initial entry queue, kept in a field so the retry timer's callback can resume it.
     */
    private LPSDKTaskQueue taskQueue;
    /**
     * Subscription to kick-out events. observeKickOut disposes it before resubscribing and
     * quitRoom disposes it, so at most one subscription is live.
     */
    private Disposable kickOutDisposable;
    /**
     * Pending delayed retry. It is disposed when the launch finally fails, so a queued retry
     * cannot restart the queue after onLaunchError.
     */
    private Disposable retryDisposable;
    /**
     * Room-level error listener. requestClassStart and requestClassEnd drop their errors when it
     * is null.
     */
    private OnLiveRoomListener liveRoomListener;
    /**
     * Cached feature view models, each built by its getter on first use. destroyViewModels
     * destroys the non-null ones and sets those fields back to null, so the next getter call
     * rebuilds a view model against the current session.
     */
    private ChatVM chatVM;
    private SpeakQueueVM speakQueueVM;
    private DocListVM docListVM;
    private SurveyVM surveyVM;
    private QuizVM quizVM;
    private OnlineUserVM onlineUserVM;
    private ToolBoxVM toolBoxVM;
    private ShapeVM shapeVM;
    private H5CoursewareVM h5CoursewareVM;

    /**
     * Builds the SDK context from the application context and the deploy type, then registers this
     * room with the hubble manager. It records time_page_open as the current epoch millis; every
     * later successful launch adds time_client_ready to the same enter-room payload.
     */
    public LiveRoomContext(Context applicationContext) {
        if (sdkContext == null) {
            sdkContext = new LiveSDKContextImpl(applicationContext, LiveSDK.getDeployType());
            isQuit = false;
        }

        LPHubbleManager hubbleManager = sdkContext.getHubbleManager();
        // Registration happens before any enterRoom call, so hubble already knows this room when
        // the launch queue later reports failures or success.
        hubbleManager.initLiveRoom(this);
        hubbleManager.enterRoomPayloadPut("time_page_open", String.valueOf(System.currentTimeMillis()));
    }


    /**
     * Code-based entry without user type or number; both are passed on as null.
     */
    public void enterRoom(final String code, final String userName, LPLaunchListener listener) {
        enterRoom(code, userName, null, null, listener);
    }

    /**
     * Enters with a room code. A blank LPRoomInfo is installed, the current user is created with
     * id -1 and the given name, and the code is stored. For a Teacher entrant the current user
     * also becomes the teacher user. Logging starts before the launch queue, so the enter line
     * reaches the log file.
     */
    public void enterRoom(final String code,
                          final String userName,
                          LPConstants.LPUserType userType,
                          String number,
                          LPLaunchListener listener) {
        final LPRoomInfo roomInfo = new LPRoomInfo();
        // Room info is installed right away, so room-info getters and the null checks in quitRoom
        // and switchRoom see a non-null object as soon as entry begins.
        sdkContext.setRoomInfo(roomInfo);
        sdkContext.initCurrentUser(-1, null, userName, number, userType);
        sdkContext.setEnterCode(code);
        // Only a Teacher entrant sets the teacher user here; for every other role this step leaves
        // it untouched.
        if (userType == LPConstants.LPUserType.Teacher) {
            sdkContext.setTeacherUser(sdkContext.getCurrentUser());
        }

        initLogFile();
        String currentUser = sdkContext.getCurrentUser().toString();
        BJFileLog.d(LiveRoomContext.class, "enterRoom code=" + code + ", user=" + currentUser);
        startInitialTaskQueue(listener);
    }

    /**
     * Id-based entry. Unlike the code path, the room id goes onto the room info before launch, and
     * the caller supplies user id, number, avatar and an invite code in place of an enter code.
     */
    public void enterRoomById(long roomId,
                              int userId,
                              String userNumber,
                              String userName,
                              LPConstants.LPUserType userType,
                              String userAvatar,
                              String inviteCode,
                              LPLaunchListener listener) {
        LPRoomInfo roomInfo = new LPRoomInfo();
        roomInfo.roomId = roomId;
        sdkContext.setRoomInfo(roomInfo);
        sdkContext.setInviteCode(inviteCode);
        sdkContext.initCurrentUser(userId, userNumber, userName, userAvatar, userType);
        if (userType == LPConstants.LPUserType.Teacher) {
            sdkContext.setTeacherUser(sdkContext.getCurrentUser());
        }

        initLogFile();
        String currentUser = sdkContext.getCurrentUser().toString();
        BJFileLog.d(LiveRoomContext.class, "enterRoom roomId=" + roomId + ", user=" + currentUser);
        startInitialTaskQueue(listener);
    }

    /**
     * Starts file logging in a bj_live_log folder under the app's external files directory.
     * getExternalFilesDir returns null when shared storage is unavailable; in that case file
     * logging is not started and entry continues normally.
     */
    private void initLogFile() {
        File externalFile = sdkContext.getContext().getExternalFilesDir(null);
        if (externalFile == null) {
            return;
        }
        File logDir = new File(externalFile.getAbsolutePath() + File.separator + "bj_live_log");
        // The result of mkdirs is not checked; BJFileLog is given the path either way.
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        BJFileLog.setLogDirPath(logDir.getAbsolutePath());
        BJFileLog.start(sdkContext.getContext());
        BJFileLog.d(LiveRoomContext.class,
                "-------------------------------------------enterRoom----------------------------------------------------");
    }

    /**
     * The same listener becomes the SDK context's error listener, so errors raised inside the
     * context and errors raised by methods here reach one callback. quitRoom clears only the local
     * field.
     */
    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        liveRoomListener = listener;
        sdkContext.setErrorListener(liveRoomListener);
    }

    /**
     * Runs the initial launch queue. After each task the listener reports progress and returns
     * true to pause the queue when that task failed. It then schedules taskQueue.retry() after a
     * delay that grows with each consecutive failure. When all tasks pass, onTaskQueueFinished
     * completes setup and hands this room to the launch listener.
     */
    private void startInitialTaskQueue(final LPLaunchListener launchListener) {
        // The launch listener stays on the SDK context only while the launch runs; the success
        // path clears it.
        sdkContext.setLaunchListener(launchListener);
        final LiveRoomContext liveRoom = this;
        taskQueue = sdkContext.createInitialTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {

            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
                sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "尝试进入教室");
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem taskItem) {
                // Progress is reported as the task's index out of the total task count. This
                // happens before the error check, so failing steps are reported too.
                if (launchListener != null) {
                    launchListener.onLaunchSteps(taskQueue.getIndexOfTask(taskItem), taskQueue.getTaskCount());
                }
                boolean isError = taskItem.getError() != null;
                if (isError) {
                    // Worked numbers: the first failure waits 1 s, the second 2 s and the third 3
                    // s, since the timer delay equals retryCount. A fourth consecutive failure
                    // raises retryCount to 4, which reports to hubble and ends the launch with
                    // onLaunchError.
                    retryCount++;
                    if (retryCount > 3) {
                        // Hubble hears of a failure only once retries are exhausted. The first
                        // argument is 0 for the network-monitor, web-enter and enter-room tasks, 1
                        // for the master-server task and 2 for the room-login task; any other task
                        // type sends nothing.
                        if (taskItem instanceof LiveSDKContextImpl.NetworkMonitorTask ||
                                taskItem instanceof LiveSDKContextImpl.WebEnterRoomTask ||
                                taskItem instanceof LiveSDKContextImpl.EnterRoomTask) {
                            sdkContext.getHubbleManager().onUpLoadFail(0, "-1", "-1", "", 0, 0, 0, 0);

                        } else if (taskItem instanceof LiveSDKContextImpl.MasterServerTask) {
                            sdkContext.getHubbleManager().onUpLoadFail(1, "-1", "-1", "", 0, 0, 0, 0);
                        } else if (taskItem instanceof LiveSDKContextImpl.RoomLoginTask) {
                            sdkContext.getHubbleManager().onUpLoadFail(2, "-1", "-1", "", 0, 0, 0, 0);
                        }
                    }
                    // An error with code -41 skips retrying, even on the first failure, and goes
                    // straight to the failure branch.
                    if (retryCount <= 3 && !shouldStopRetry(taskItem.getError())) {
                        // Observable.timer emits a single 0 on a computation scheduler; observeOn
                        // moves the retry onto the main thread, and retryTaskQueue ignores the
                        // emitted value.
                        retryDisposable = Observable.timer(retryCount, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) {
                                        retryTaskQueue(aLong);
                                    }
                                });
                        sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "进入教室出错");
                    } else {
                        // Any pending retry is cancelled so the queue is not restarted after the
                        // failure has been reported and the queue stopped.
                        LPRxUtils.dispose(retryDisposable);
                        assert launchListener != null;
                        launchListener.onLaunchError(taskItem.getError());
                        taskQueue.stop();
                    }
                } else {
                    // A successful step clears the counter, so a later failure again gets the full
                    // three retries.
                    retryCount = 0;
                }
                // Returning true pauses the queue at the failing task; only retry() from the timer
                // resumes it.
                return isError;
            }

            private void retryTaskQueue(Long aLong) {
                taskQueue.retry();
            }

            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                taskQueue.stop();
                sdkContext.getHubbleManager().enterRoomPayloadPut("time_client_ready", String.valueOf(System
                        .currentTimeMillis()));
                sdkContext.getHubbleManager().enterRoom();
                getOnlineUserVM(); //生成onlineUserVM
                sdkContext.getGlobalVM().onRoomLaunchSuccess();
                launchListener.onLaunchSuccess(liveRoom);
                sdkContext.setLaunchListener(null);
                sdkContext.getGlobalVM().onPostRoomLaunchSuccess();
                observeKickOut();
            }
        });
        taskQueue.start();
    }

    /**
     * 错误码为 -41 时不再重试
     */
    private boolean shouldStopRetry(LPError error) {
        if (error.getCode() == LPError.CODE_ERROR_DEVICE_NOT_SUPPORTED) return true;
        return false;
    }

    /**
     * Switches rooms within this same object. View models are destroyed and SDK resources released
     * before a new room queue is built from the context's current state. Unlike the initial entry,
     * no progress is reported and there is no retry: a failing task pauses the queue and nothing
     * here resumes it.
     */
    @Override
    public void switchRoom(final LPLaunchListener listener) {

        //清理当前教室资源
        destroyViewModels();
        // Resources are released before the new queue is created, so the new room's tasks start
        // from a released context rather than the old session.
        sdkContext.releaseResources();
        sdkContext.setLaunchListener(listener);
        //创建教室资源
        sdkContext.createRoomTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue lpsdkMiddleServiceLoginTaskQueue) {

            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem nextTask) {
                if (nextTask.getError() == null) {
                    // no failure to log
                } else if (sdkContext.getRoomInfo() != null) {
                    sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + sdkContext.getRoomInfo().roomId + "-" + sdkContext.getCurrentUser().getUserId() + "-" + "切换教室失败");
                } else {
                    sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "切换教室失败");
                }
                // True pauses the switch queue at the failed task.
                return nextTask.getError() != null;
            }

            // Same finish sequence as the initial entry. It also writes a switch-success debug
            // line that includes room id and user id when room info exists.
            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                taskQueue.stop();
                sdkContext.getHubbleManager().enterRoomPayloadPut("time_client_ready", String.valueOf(System
                        .currentTimeMillis()));
                sdkContext.getHubbleManager().enterRoom();
                getOnlineUserVM();
                sdkContext.getGlobalVM().onRoomLaunchSuccess();
                listener.onLaunchSuccess(LiveRoomContext.this);
                sdkContext.setLaunchListener(null);
                if (sdkContext.getRoomInfo() != null) {
                    sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + sdkContext.getRoomInfo().roomId + "-" + sdkContext.getCurrentUser().getUserId() + "-" + "切换教室成功");
                } else {
                    sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "切换教室成功");
                }
                sdkContext.getGlobalVM().onPostRoomLaunchSuccess();
                observeKickOut();
            }
        }).start();
    }

    public PublishSubject<String> getPublishSubjectOfDebugVideo() {
        return sdkContext.getGlobalVM().getPublishSubjectOfDebugVideo();
    }

    public List<String> getBackupPicHosts() {
        return sdkContext.getBackupPicHosts();
    }

    public String getDefaultPicHost() {
        return sdkContext.getDefaultPicHost();
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return sdkContext.isTeacherOrAssistant();
    }

    @Override
    public boolean isTeacher() {
        return sdkContext.isTeacher();
    }

    @Override
    public boolean isGroupTeacherOrAssistant() {
        return sdkContext.isGroupTeacherOrAssistant();
    }

    /**
     * Reconnects to the current room and user. Cached view models are destroyed and the SDK
     * context's reconnect() runs before the reconnect queue is created. Each task's progress goes
     * to the listener, and a failed task pauses the queue with no retry scheduled.
     */
    @Override
    public void reconnect(final LPLaunchListener listener) {
        destroyViewModels();
        sdkContext.reconnect();
        sdkContext.setLaunchListener(listener);

        sdkContext.createReconnectTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
            @Override
            public void onTaskQueueShouldStart(LPSDKTaskQueue lpsdkMiddleServiceLoginTaskQueue) {
                sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "尝试进入教室");
            }

            @Override
            public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue taskQueue, LPSDKTaskQueue.TaskItem nextTask) {
                if (listener != null) {
                    listener.onLaunchSteps(taskQueue.getIndexOfTask(nextTask), taskQueue.getTaskCount());
                }
                return nextTask.getError() != null;
            }

            // On success the same sequence as the initial entry runs, including a fresh kick-out
            // subscription, which replaces the one left from before the reconnect.
            @Override
            public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
                taskQueue.stop();
                sdkContext.getHubbleManager().enterRoomPayloadPut("time_client_ready", String.valueOf(System.currentTimeMillis
                        ()));
                sdkContext.getHubbleManager().enterRoom();
                getOnlineUserVM();
                sdkContext.getGlobalVM().onRoomLaunchSuccess();
                listener.onLaunchSuccess(LiveRoomContext.this);
                sdkContext.setLaunchListener(null);
                sdkContext.getGlobalVM().onPostRoomLaunchSuccess();
                observeKickOut();
            }
        }).start();
    }

    /**
     * Every successful launch, switch and reconnect calls this method. Disposing first keeps a
     * single subscriber; otherwise each relaunch would add another subscriber that also quits the
     * room.
     */
    private void observeKickOut() {
        LPRxUtils.dispose(kickOutDisposable);
        final LiveRoomContext liveRoom = this;
        kickOutDisposable = getObservableOfKickOut()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String lpKickOutModel) {
                        liveRoom.onKickOut(lpKickOutModel);
                    }
                });
    }

    /**
     * The user id in the event is not inspected; any emission on the kick-out stream quits this
     * room.
     */
    private void onKickOut(String userId) {
        quitRoom();
    }

    /**
     * This getter and the other room-info getters below read getRoomInfo() directly and rely on an
     * enterRoom call having installed it. getSmallClassTemplateType is the exception: it falls
     * back to DEFAULT when room info is missing.
     */
    @Override
    public int getMaxActiveUsers() {
        return sdkContext.getRoomInfo().maxActiveUsers;
    }

    @Override
    public int getMaxBackUpUsers() {
        return sdkContext.getRoomInfo().maxBackupUsers;
    }

    @Override
    public String getRoomBackgroundUrl() {
        return sdkContext.getRoomInfo().roomBackgroundUrl;
    }

    @Override
    public String getWhiteboardBackgroundUrl() {
        return sdkContext.getRoomInfo().whiteboardUrl;
    }

    @Override
    public Observable<Boolean> getObservableOfQuestionForbidStatus() {
        return sdkContext.getGlobalVM().getQuestionForbidStatus();
    }

    @Override
    public void requestForbidList() {
        sdkContext.getGlobalVM().requestForbidList();
    }

    /**
     * 发送踢出学生消息
     */
    @Override
    public void requestKickOutUser(String userId) {
        sdkContext.getGlobalVM().requestKickOutUser(userId);
    }


    /**
     * 获取班级管理列表 - 被封禁用户
     */
    @Override
    public Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser() {
        return sdkContext.getGlobalVM().getObservableOfBlockedUser();
    }

    @Override
    public Observable<LPDocViewUpdateModel> getObservableOfDocViewUpdate() {
        return sdkContext.getGlobalVM().getPublishSubjectOfDocViewUpdate();
    }

    @Override
    public Observable<LPInteractionAwardModel> getObservableOfAward() {
        return sdkContext.getGlobalVM().getPublishSubjectOfAward();
    }

    /**
     * The award request is sent with the current user's number as sender, along with the award
     * type and the map of award counts.
     */
    @Override
    public void requestAward(String awardType, HashMap<String, Integer> awards) {
        sdkContext.obtainRoomServer().requestAward(getCurrentUser().getNumber(), awardType, awards);
    }

    /**
     * 获取班级管理列表 - 被禁言用户
     */
    @Override
    public Observable<LPResRoomForbidListModel> getObservableOfForbidList() {
        return sdkContext.getGlobalVM().getPublishSubjectForbidList();
    }

    public String getRoomToken() {
        return sdkContext.getRoomToken();
    }

    @Override
    public LPRecorder getRecorder() {
        return sdkContext.getAVManager().getRecorder();
    }

    @Override
    public LPPlayer getPlayer() {
        return sdkContext.getAVManager().getPlayer();
    }

    @Override
    public IUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public int getGroupId() {
        return sdkContext.getGroupId();
    }

    @Override
    public IUserModel getTeacherUser() {
        return sdkContext.getTeacherUser();
    }

    /**
     * Resolves the presenter in three steps. It returns the teacher when the speak queue has not
     * been built or names no presenter. Otherwise it returns the matching user from the speak
     * queue list, or failing that, the online user with that id. This getter never builds the
     * speak queue itself, so before getSpeakQueueVM or getOnlineUserVM has run it always returns
     * the teacher user.
     */
    @Override
    public IUserModel getPresenterUser() {
        if (speakQueueVM == null) {
            // 初始化上麦队列后，presenter才有可能不为教师
            return getTeacherUser();
        }

        if (TextUtils.isEmpty(speakQueueVM.getPresenter())) {
            return getTeacherUser();
        }

        List<IMediaModel> speakList = speakQueueVM.getSpeakQueueList();
        for (IMediaModel mediaModel : speakList) {
            // Matches by comparing each speaker's user id string with the presenter id.
            if (mediaModel.getUser().getUserId().equals(speakQueueVM.getPresenter())) {
                return mediaModel.getUser();
            }
        }

        //上麦队列中找不到时，从在线用户中查找
        return getOnlineUserVM().getUserById(speakQueueVM.getPresenter());
    }

    /**
     * Unlike the other getters, this one also starts the view model right after building it.
     * getOnlineUserVM calls it, so every launch success path creates and starts the speak queue.
     * It returns null only when there is no SDK context.
     */
    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        if (speakQueueVM == null) {
            if (sdkContext == null) {
                return null;
            }
            speakQueueVM = new LPSpeakQueueViewModel(sdkContext);
            speakQueueVM.start();
        }
        return speakQueueVM;
    }

    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) {
            chatVM = new LPChatViewModel(sdkContext);
        }
        return chatVM;
    }

    @Override
    public H5CoursewareVM getH5CoursewareVM() {
        if (h5CoursewareVM == null) {
            h5CoursewareVM = new LPH5CoursewareViewModel(sdkContext);
        }
        return h5CoursewareVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new LPDocListViewModel(sdkContext);
        }
        return docListVM;
    }

    /**
     * Builds the online-user view model over the global view model and the speak queue, creating
     * and starting the speak queue first if needed. Every launch success path calls it before
     * onRoomLaunchSuccess, so both view models exist by then.
     */
    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (sdkContext == null) {
            return null;
        }
        if (onlineUserVM == null) {
            onlineUserVM = new LPOnlineUsersViewModel(sdkContext, sdkContext.getGlobalVM(), getSpeakQueueVM());
        }
        return onlineUserVM;
    }

    @Override
    public ToolBoxVM getToolBoxVM() {
        if (toolBoxVM == null) {
            toolBoxVM = new LPToolBoxViewModel(sdkContext);
        }
        return toolBoxVM;
    }

    /**
     * Not cached: each call returns a new PPT view model. All of them share the cached doc-list
     * view model, which is created here if missing.
     */
    public PPTVM createPPTViewModel(PPTVM.LPPPTFragmentInterface listener) {
        return new LPPPTViewModel(listener, sdkContext, getDocListVM());
    }

    /**
     * One shape view model is shared. The first call creates it with the given listener; later
     * calls add their listener to that same instance and return it. destroyViewModels drops the
     * instance, so after a switch, reconnect or quit, the next call builds a new one and earlier
     * listeners are not carried over.
     */
    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener listener) {
        if (shapeVM == null) {
            shapeVM = new LPShapeViewModel(sdkContext, getDocListVM(), listener);
        } else {
            ((LPShapeViewModel) shapeVM).addShapeReceiver(listener);
        }
        return shapeVM;
    }

    @Override
    public int getAutoStartCloudRecordStatus() {
        return sdkContext.getRoomInfo().autoStartCloudRecord;
    }

    @Override
    public SurveyVM getSurveyVM() {
        if (surveyVM == null) {
            surveyVM = new LPSurveyViewModel(sdkContext);
        }
        return surveyVM;
    }

    @Override
    public QuizVM getQuizVM() {
        if (quizVM == null) {
            quizVM = new LPQuizViewModel(sdkContext);
        }
        return quizVM;
    }

    @Override
    public boolean isLiveRoom() {
        return true;
    }

    /**
     * Quit order: the flag is set first, so isQuit() already reports true during teardown. Then
     * view models are destroyed, a leave entry with room and user id is logged when room info
     * exists, and the SDK context is destroyed. Finally the listener and kick-out subscription are
     * released and file logging is stopped. A kick-out event reaches this method through
     * onKickOut.
     */
    @Override
    public void quitRoom() {
        isQuit = true;
        LPRxUtils.dispose(retryDisposable);
        destroyViewModels();
        if (sdkContext != null) {
            if (sdkContext.getRoomInfo() != null) {
                sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + sdkContext.getRoomInfo().roomId + "-" + sdkContext.getCurrentUser().getUserId() + "-" + "离开教室");
            } else {
                sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "离开教室");
            }
            sdkContext.onDestroy();
        }
        liveRoomListener = null;
        LPRxUtils.dispose(kickOutDisposable);
        BJFileLog.stop();
    }

    /**
     * Destroys each cached view model that exists and sets its field to null. Fields that are
     * already null are skipped, so a second call does nothing for them.
     */
    private void destroyViewModels() {
        if (speakQueueVM != null) {
            speakQueueVM.destroy();
            speakQueueVM = null;
        }
        if (chatVM != null) {
            chatVM.destroy();
            chatVM = null;
        }
        if (docListVM != null) {
            docListVM.destroy();
            docListVM = null;
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
            onlineUserVM = null;
        }

        if (surveyVM != null) {
            surveyVM.destroy();
            surveyVM = null;
        }
        if (quizVM != null) {
            quizVM.destroy();
            quizVM = null;
        }
        if (toolBoxVM != null) {
            toolBoxVM.destroy();
            toolBoxVM = null;
        }
        if (shapeVM != null) {
            shapeVM.destroy();
            shapeVM = null;
        }
        if (h5CoursewareVM != null) {
            ((LPH5CoursewareViewModel) h5CoursewareVM).destroy();
            h5CoursewareVM = null;
        }
    }

    /**
     * Teachers cannot send gifts; the call returns without any notice. Otherwise the gift model is
     * filled locally, with the current user as sender, the teacher user as receiver and the
     * current epoch millis as timestamp, and sent through the room server.
     */
    @Override
    public void sendGift(float coin, int type) {
        if (getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            return;
        }

        LPResRoomGiftReceiveModel model = new LPResRoomGiftReceiveModel();
        model.from = sdkContext.getCurrentUser();
        model.gift = new LPGiftModel();
        model.gift.amount = coin;
        model.gift.type = type;
        model.gift.timestamp = System.currentTimeMillis();
        model.to = sdkContext.getTeacherUser();

        sdkContext.obtainRoomServer().requestGiftSend(model);
    }

    /**
     * The map only upcasts each server model to the IGiftModel interface; the object itself is
     * passed through.
     */
    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        return sdkContext.obtainRoomServer().getObservableOfGiftReceive().map(new Function<LPResRoomGiftReceiveModel, IGiftModel>() {
            @Override
            public IGiftModel apply(LPResRoomGiftReceiveModel giftReceiveModel) throws Exception {
                return giftReceiveModel;
            }
        });
    }

    /**
     * Issues no request in this method. It returns the room server's call-service response stream
     * with each code-only model upcast to IFreeCallResultModel.
     */
    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return sdkContext.obtainRoomServer()
                .getObservableOfCallService()
                .map(new Function<LPResRoomCodeOnlyModel, IFreeCallResultModel>() {
                    @Override
                    public IFreeCallResultModel apply(LPResRoomCodeOnlyModel adminResultModel) throws Exception {
                        return adminResultModel;
                    }
                });
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return sdkContext.getGlobalVM().getPublishSubjectUserIn().map(new Function<LPResRoomUserInModel, IUserInModel>() {
            @Override
            public IUserInModel apply(LPResRoomUserInModel userInModel) throws Exception {
                return userInModel;
            }
        });
    }

    /**
     * Emits only the id of each departing user. getObservableOfUserOutWithUserModel gives full
     * user models; it takes them from the online-user view model and creates that view model if
     * needed.
     */
    @Override
    public Observable<String> getObservableOfUserOut() {
        return sdkContext.getGlobalVM()
                .getPublishSubjectUserOut()
                .map(new Function<LPResRoomUserOutModel, String>() {
                    @Override
                    public String apply(LPResRoomUserOutModel userOutModel) throws Exception {
                        return userOutModel.userId;
                    }
                });
    }

    @Override
    public Observable<IUserModel> getObservableOfUserOutWithUserModel() {
        return getOnlineUserVM().getObservableOfUserOut();
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return sdkContext.getGlobalVM().getPublishSubjectUserCount();
    }

    @Override
    public int getCurrentUserCount() {
        return sdkContext.getGlobalVM().getCurrentUserCount();
    }

    @Override
    public Observable<Integer> getObservableOfClassSwitch() {
        return sdkContext.getGlobalVM().getPublishSubjectClassSwitch();
    }

    /**
     * Start is refused with error -15 when the room login model already shows the class started,
     * and with -13 for any non-teacher. Both errors go only to the room listener and are dropped
     * when none is set. A teacher sends a start request carrying a definition code and the
     * partner's large-class definition, then broadcasts the real start time.
     */
    @Override
    public void requestClassStart() {

        // The started flag comes from the room login model fetched at entry, not from the live
        // class-start stream.
        if (sdkContext.getRoomLoginModel().started) {
            if (liveRoomListener != null) {
                liveRoomListener.onError(
                        LPError.getNewError(LPError.CODE_ERROR_STATUS_ERROR,
                                getResources().getString(R.string.lp_class_already_start_hint,
                                        getResources().getString(R.string.lp_override_class_start))));
            }
            return;
        }

        if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            int resolution = -1;
            // Definition codes: LOW gives 0, HIGH 2, _720 4 and _1080 6; any other definition
            // leaves -1. For example, a recorder set to _720 sends 4.
            switch (getRecorder().getVideoDefinition()) {
                case LOW:
                    resolution = 0;
                    break;
                case HIGH:
                    resolution = 2;
                    break;
                case _720:
                    resolution = 4;
                    break;
                case _1080:
                    resolution = 6;
                    break;
            }
            sdkContext.obtainRoomServer().requestClassStart(0, resolution, sdkContext.getPartnerConfig().largeClassDefinition);

            // 记录上课时间
            LPTSModel lpTimeModel = new LPTSModel();
            lpTimeModel.ts = System.currentTimeMillis();
            // The LPTSModel holding the current epoch millis is converted to JSON and broadcast
            // under the key classroom_real_start_time, with both boolean flags set to true.
            sdkContext.obtainRoomServer().requestBroadcastSend("classroom_real_start_time", LPJsonUtils.toJsonObject(lpTimeModel), true, true);
        } else if (null != liveRoomListener) {
            liveRoomListener.onError(
                    new LPError(LPError.CODE_ERROR_PERMISSION_DENY,
                            getResources().getString(R.string.lp_class_start_hint,
                                    getResources().getString(R.string.lp_override_role_teacher),
                                    getResources().getString(R.string.lp_override_class_start))));
        }
    }

    private Resources getResources() {
        return sdkContext.getContext().getResources();
    }

    @Override
    public Observable<Integer> getObservableOfClassStart() {
        return sdkContext.getGlobalVM().getPublishSubjectClassStart();
    }

    /**
     * Only a teacher can end class; anyone else gets error -13 on the listener and nothing is
     * sent. Unlike start, there is no check against the current class state.
     */
    @Override
    public void requestClassEnd() {
        if (sdkContext.getCurrentUser().type == LPConstants.LPUserType.Teacher) {
            sdkContext.obtainRoomServer().requestClassEnd();
        } else if (null != liveRoomListener) {
            liveRoomListener.onError(
                    new LPError(LPError.CODE_ERROR_PERMISSION_DENY, getResources().getString(R.string.lp_class_end_hint,
                            getResources().getString(R.string.lp_override_role_teacher),
                            getResources().getString(R.string.lp_override_class_end))));
        }
    }

    @Override
    public Observable<Integer> getObservableOfClassEnd() {
        return sdkContext.getGlobalVM().getPublishSubjectClassEnd();
    }

    @Override
    public Observable<LPResRoomDebugModel> getObservableOfDebug() {
        return sdkContext.getGlobalVM().getPublishSubjectDebug();
    }

    @Override
    public Observable<Long> getObservableOfRealStartTime() {
        return sdkContext.getGlobalVM().getPublishSubjectOfRealStartTime();
    }

    @Override
    public Observable<String> getObservableOfKickOut() {
        return sdkContext.getGlobalVM().getObservableOfKickOut();
    }


    /**
     * Each conflict event passes through onLoginConflict inside the map, so the debug entry is
     * written once per event for every subscription to this stream.
     */
    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        final LiveRoomContext liveRoom = this;
        return sdkContext.getGlobalVM()
                .getPublishSubjectOfLoginConflict()
                .map(new Function<LPResRoomLoginConflictModel, ILoginConflictModel>() {

                    @Override
                    public ILoginConflictModel apply(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) throws
                            Exception {
                        return liveRoom.onLoginConflict(lpResRoomLoginConflictModel);
                    }
                });
    }

    private ILoginConflictModel onLoginConflict(LPResRoomLoginConflictModel model) {
        sdkContext.updateDebugLog(System.currentTimeMillis() + "#" + "登录冲突");
        return model;
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return sdkContext.getGlobalVM().getObservableOfCloudRecordStatus();
    }

    /**
     * Permission rule also used by requestForbidAllChat, both changeRoomAnnouncement overloads and
     * forbidChat. Only assistants are checked, and only when an admin-auth model exists; teachers,
     * students and assistants without an auth model pass. A denied call returns error -13 and
     * sends nothing, while a call that goes through returns null.
     */
    @Override
    public LPError requestCloudRecord(boolean on) {
        if (isAssistant() && getAdminAuth() != null) {
            if (!getAdminAuth().cloudRecord) {
                return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
            }
        }
        sdkContext.getGlobalVM().requestCloudRecord(on);
        return null;
    }

    @Override
    public Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    @Override
    public LPError requestForbidAllChat(boolean on) {
        if (isAssistant() && getAdminAuth() != null) {
            if (!getAdminAuth().forbidAndKick) {
                return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
            }
        }
        sdkContext.getGlobalVM().requestForbidAllChat(on);
        return null;
    }

    /**
     * Always forwards the global request. When turning the ban on, it also sends a remote media
     * control for each non-teacher in the speak queue: audio off, video unchanged, speak_state 0,
     * or 1 when that speaker's video is already off. For example, a student with video on stays up
     * with audio muted, while an audio-only student gets speak_state 1. Turning the ban off sends
     * only the global request.
     */
    @Override
    public void requestForbidAllAudio(boolean on) {
        sdkContext.getGlobalVM().requestForbidAllAudio(on);

        if (on) {
            List<IMediaModel> speakList = speakQueueVM.getSpeakQueueList();
            for (IMediaModel media : speakList) {
                if (media.getUser().getType() == LPConstants.LPUserType.Teacher) {
                    continue;
                }
                LPResRoomMediaControlModel model = new LPResRoomMediaControlModel();
                // The cast requires each speaker's user object to be an LPUserModel.
                model.user = (LPUserModel) media.getUser();
                // This loop runs only when on is true, so audio_on is always false here.
                model.audio_on = !on;
                model.video_on = media.isVideoOn();
                model.speak_state = 0;
                if (on && !media.isVideoOn()) {
                    model.speak_state = 1; // 被禁言的时候 没上台视频下台
                }
                sdkContext.obtainRoomServer()
                        .requestMediaRemoteControlTrigger(model);
            }
        }
    }


    @Override
    public void requestDivideGroup(LPDivideGroupModel groupModel) {
        sdkContext.getGlobalVM().requestDivideGroup(groupModel);
    }

    @Override
    public void requestRoomLayoutSwitch(LPConstants.RoomLayoutMode roomLayoutMode) {
        sdkContext.getGlobalVM().requestRoomLayoutSwitch(roomLayoutMode);
    }

    @Override
    public boolean getForbidAllAudioStatus() {
        return sdkContext.getGlobalVM().getForbidAllAudioStatus();
    }

    /**
     * Same as getForbidStatus with TYPE_ALL.
     */
    @Override
    public boolean getForbidAllChatStatus() {
        return sdkContext.getGlobalVM().getForbidAllStatus(LPConstants.LPForbidChatType.TYPE_ALL);
    }

    @Override
    public boolean getForbidStatus(LPConstants.LPForbidChatType type) {
        return sdkContext.getGlobalVM().getForbidAllStatus(type);
    }

    /**
     * Answers false when the SDK context or global view model is missing, instead of dereferencing
     * them.
     */
    @Override
    public boolean getCloudRecordStatus() {
        if (sdkContext != null && sdkContext.getGlobalVM() != null) {
            return sdkContext.getGlobalVM().getCloudRecordStatus();
        } else {
            return false;
        }
    }


    /**
     * This stream, the self-chat-forbid stream and the forbid-all-audio stream are switched to the
     * main thread here; the other streams in this class are returned without observeOn.
     */
    @Override
    public Observable<LPDivideGroupModel> getObservableOfDivideGroup() {
        return sdkContext.getGlobalVM().getObservableOfDivideGroup()
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public LPConstants.LPMediaType getRoomMediaType() {
        return sdkContext.getRoomInfo().mediaType;
    }

    @Override
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange() {
        return sdkContext.getGlobalVM().getPublishSubjectAnnouncement();
    }

    @Override
    public void requestAnnouncement() {
        sdkContext.obtainRoomServer().requestNotice();
    }

    @Override
    public void requestAnnouncement(int noticeType) {
        sdkContext.obtainRoomServer().requestNotice(noticeType);
    }

    /**
     * Compares the current user's type with Assistant; the permission checks use it to decide
     * whether admin-auth flags apply.
     */
    public boolean isAssistant() {
        return sdkContext.getCurrentUser().getType() == LPConstants.LPUserType.Assistant;
    }

    @Override
    public LPError changeRoomAnnouncement(String content, String url) {
        if (isAssistant() && getAdminAuth() != null) {
            if (!getAdminAuth().notice) {
                return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
            }
        }
        sdkContext.obtainRoomServer().requestNoticeChange(content, url);
        return null;
    }

    @Override
    public LPError changeRoomAnnouncement(int noticeType, String content, String url) {
        if (isAssistant() && getAdminAuth() != null) {
            if (!getAdminAuth().notice) {
                return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
            }
        }
        sdkContext.obtainRoomServer().requestNoticeChange(noticeType, content, url);
        return null;
    }

    /**
     * Forbids chat for one user, passing userModel and duration unchanged to the global view model.
     * The assistant forbidAndKick permission applies.
     */
    @Override
    public LPError forbidChat(IUserModel userModel, long duration) {
        if (isAssistant() && getAdminAuth() != null) {
            if (!getAdminAuth().forbidAndKick) {
                return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
            }
        }
        sdkContext.getGlobalVM().forbidSingleChat(userModel, duration);
        return null;
    }

    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        return sdkContext.getGlobalVM()
                .getPublishSubjectForbidChatUser()
                .map(new Function<LPRoomForbidChatModel, IForbidChatModel>() {
                    @Override
                    public IForbidChatModel apply(LPRoomForbidChatModel userModel) throws Exception {
                        return userModel;
                    }
                });
    }

    @Override
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatSelf().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllAudioStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllAudioSubscribe().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void setOnRollCallListener(OnPhoneRollCallListener rollCallListener) {
        sdkContext.getGlobalVM().setOnRollCallListener(rollCallListener);
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return sdkContext.getGlobalVM().getPublishSubjectForBroadcastRev();
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcastCache() {
        return sdkContext.getGlobalVM().getPublishSubjectForBroadcastCacheRev();
    }

    @Override
    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch() {
        return sdkContext.getGlobalVM().getObservableOfRoomLayoutSwitch();
    }

    @Override
    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe() {
        return sdkContext.getGlobalVM().getRoomLayoutSwitchSubscribe();
    }

    /**
     * Both broadcast calls return the global view model's error result unchanged, with isCache and
     * the key passed through.
     */
    @Override
    public LPError sendBroadcast(String key, Object value, boolean isCache) {
        return sdkContext.getGlobalVM().sendBroadCast(key, value, isCache);
    }

    @Override
    public LPError requestBroadcastCache(String key) {
        return sdkContext.getGlobalVM().requestBroadcastCache(key);
    }

    /**
     * Every relogin emission is mapped to 0, so subscribers learn only that a reconnect happened,
     * not the value it carried.
     */
    @Override
    public Observable<Integer> getObservableOfReconnected() {
        return sdkContext.getReLoginPublishSubject().map(new Function<Integer, Integer>() {
            @Override
            public Integer apply(Integer integer) throws Exception {
                return 0;
            }
        });
    }

    @Override
    public String getRoomTitle() {
        return sdkContext.getRoomInfo().title;
    }

    @Override
    public long getRoomId() {
        return sdkContext.getRoomInfo().roomId;
    }

    @Override
    public LPConstants.LPRoomType getRoomType() {
        return sdkContext.getRoomInfo().roomType;
    }

    @Override
    public boolean isClassStarted() {
        return sdkContext.getGlobalVM().isClassStarted();
    }

    /**
     * Returns null when the SDK context, enter-room config or partner config is missing; otherwise
     * it returns the partner's default exception message, which may itself be null.
     */
    @Override
    public String getCustomerSupportDefaultExceptionMessage() {
        if (sdkContext == null || sdkContext.getEnterRoomConfig() == null || sdkContext.getPartnerConfig() == null) {
            return null;
        }
        return sdkContext.getPartnerConfig().customerDefaultExceptionMessage;
    }

    @Override
    public boolean isQuit() {
        return isQuit;
    }

    /**
     * The room id is sent as its decimal text; both requests below build the same string, one by
     * concatenation and one with String.valueOf.
     */
    @Override
    public Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed() {
        return sdkContext.getWebServer().checkRecordStatus(sdkContext.getRoomInfo().roomId + "");
    }

    @Override
    public Observable<LPPlaybackProcessStatusModel> requestPlaybackProcessStatus() {
        return sdkContext.getWebServer().getPlaybackStatus(String.valueOf(sdkContext.getRoomInfo().roomId));
    }

    @Override
    public boolean getForbidRaiseHandStatus() {
        return sdkContext.getGlobalVM().getForbidRaiseHandStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidRaiseHand() {
        return sdkContext.getGlobalVM().getObservableOfForbidRaiseHand();
    }

    @Override
    public void requestForbidRaiseHand(boolean on) {
        sdkContext.getGlobalVM().requestForbidRaiseHand(on);
    }

    /**
     * True only when speakCameraTurnOn equals 1; any other value gives false.
     */
    @Override
    public boolean getAutoOpenCameraStatus() {
        return sdkContext.getRoomInfo().speakCameraTurnOn == 1;
    }

    @Override
    public Observable<Boolean> getObservableOfShareDesktop() {
        return sdkContext.getGlobalVM().getObservableOfShareDesktop();
    }

    @Override
    public Observable<Boolean> getObservableOfPlayMedia() {
        return sdkContext.getGlobalVM().getObservableOfPlayMedia();
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return sdkContext.getPartnerConfig();
    }

    @Override
    public LPFeatureConfig getFeatureConfig() {
        return sdkContext.getFeatureConfig();
    }

    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        return sdkContext.getGlobalVM().getPublishSubjectOfSpeakInvite();
    }

    @Override
    public void sendSpeakInvite(int speak_invite_type) {
        sdkContext.getGlobalVM().sendSpeakInviteRes(speak_invite_type);
    }

    @Override
    public void sendJSCommonRoomRequest(String data) {
        sdkContext.obtainRoomServer().sendCommonRequest(data);
    }

    @Override
    public void requestPlayerViewUpdate(LPPlayerViewUpdateModel updateModel) {
        sdkContext.getGlobalVM().requestPlayerViewUpdate(updateModel);
    }

    @Override
    public Observable<LPPlayerViewUpdateModel> getObservableOfPlayerViewUpdate() {
        return sdkContext.getGlobalVM().getObservableOfPlayerViewUpdate();
    }

    @Override
    public LPPlayerViewUpdateModel getPlayerViewUpdate() {
        return sdkContext.getGlobalVM().getPlayerViewUpdate();
    }

    @Override
    public Observable<LPResRoomCloudRecordStartProcessingModel> requestCloudRecordStartProcessing() {
        return sdkContext.getGlobalVM().requestCloudRecordStartProcessing();
    }

    public PublishSubject<String> getJSCommandNotifier() {
        return sdkContext.obtainRoomServer().getObservableOfJSCommandNotifier();
    }

    public LPLoginModel getMasterInfo() {
        return sdkContext.getMasterInfo();
    }

    public LPResRoomLoginModel getRoomLoginModel() {
        return sdkContext.getRoomLoginModel();
    }

    /**
     * Reads the log path from the AV manager's live player, so it needs the AV manager and that
     * player to exist.
     */
    @Override
    public String getAVLogFilePath() {
        return sdkContext.getAVManager().getLivePlayer().getLogFilePath();
    }

    @Override
    public Observable<LPDualTeacherInteractionModel> getDualTeacherInteractionGold() {
        return sdkContext.getGlobalVM().getDualTeacherGold();
    }

    @Override
    public Observable<LPDualTeacherInteractionModel> getDualTeacherInteractionLike() {
        return sdkContext.getGlobalVM().getDualTeacherLike();
    }

    @Override
    public Observable<LPDualTeacherInteractionModel> getDualTeacherInteractionBomb() {
        return sdkContext.getGlobalVM().getDualTeacherBomb();
    }

    @Override
    public Observable<String> getDualTeacherUserStarChange() {
        return sdkContext.getGlobalVM().getDualTeacherInteraction();
    }

    @Override
    public boolean isUseWebRTC() {
        return sdkContext.getAVManager().isUseWebRTC();
    }


    @Override
    public LPError loadMoreQuestions() {
        return sdkContext.getGlobalVM().requestPullQuestions();
    }


    /**
     * Null, empty or whitespace-only content is rejected locally with error -29 and nothing is
     * sent. Otherwise the global view model's result is returned as is.
     */
    @Override
    public LPError sendQuestion(String content) {
        if (TextUtils.isEmpty(content) || content.trim().isEmpty()) {
            return new LPError(LPError.CODE_ERROR_INVALID_ARGUMENT, "问答内容不能为空！");
        }
        return sdkContext.getGlobalVM().sendQuestion(content);
    }

    @Override
    public Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue() {
        return sdkContext.getGlobalVM().getObservableOfQuestionQueue();
    }

    @Override
    public Observable<LPQuestionPubModel> getObservableOfQuestionPublish() {
        return sdkContext.getGlobalVM().getObservableOfQuestionPublish();
    }

    @Override
    public boolean isHasMoreQuestions() {
        return sdkContext.getGlobalVM().isHasMoreQuestions();
    }

    @Override
    public void requestQuestionPub(LPQuestionPubTriggerModel model) {
        sdkContext.obtainRoomServer().requestQuestionPub(model);
    }

    @Override
    public Observable<String> getObservableOfMuteAllMicInDualTeacher() {
        return sdkContext.getGlobalVM().getPublishSubjectMuteAllMic();
    }

    @Override
    public Observable<Boolean> getObservableOfQuickMuteAllStudentMic() {
        return sdkContext.getGlobalVM().getObservableOfQuickMute();
    }

    @Override
    public void quickMuteAllStudentMic(boolean isForbid) {
        sdkContext.getGlobalVM().requestQuickMuteAllStudentMic(isForbid);
    }

    @Override
    public void requestAuthPaintColor(Map<String, String> userIdsMap) {
        sdkContext.getGlobalVM().requestAuthPaintColor(userIdsMap);
    }

    @Override
    public Observable<Map<String, String>> getObservableOfAuthPaintColor() {
        return sdkContext.getGlobalVM().getObservableOfAuthPaintColor();
    }

    @Override
    public Map<String, String> getAuthPaintColor() {
        return sdkContext.getGlobalVM().getAuthPaintColor();
    }

    @Override
    public Observable<LPUploadScreenshotResult> uploadScreenshot(String accessToken, String classId, String userId, String nickname, String userNumber, int userType, int position, int type, String blob) {
        return sdkContext.getWebServer().requestUploadScreenshot(accessToken, classId, userId, nickname, userNumber, userType, position, type, blob);
    }

    /**
     * Takes the token entry of the master info's webRTCInfo and turns it into text with
     * String.valueOf.
     */
    @Override
    public String getWebRTCToken() {
        return String.valueOf(sdkContext.getMasterInfo().webRTCInfo.get("token"));
    }

    @Override
    public Observable<LPPresenterLossRateModel> getObservableOfLPPresenterLossRate() {
        return sdkContext.getGlobalVM().getObservableOfPresenterLossRate();
    }

    @Override
    public void sendPresenterUplinkLossRate(LPPresenterLossRateModel uplinkLoseRate) {
        sdkContext.getGlobalVM().sendPresenterUplinkLossRate(uplinkLoseRate);
    }

    @Override
    public void setOnWebrtcStreamStats(int period, OnWebrtcStreamStatsListener listener) {
        sdkContext.getAVManager().setOnWebrtcStreamStats(period, listener);
    }

    @Override
    public boolean isSupportMixedStreaming() {
        return sdkContext.isSupportMixStreaming();
    }

    @Override
    public Observable<LPRedPacketModel> getObservableOfRedPacket() {
        return sdkContext.getGlobalVM().getObservableOfRedPacket();
    }

    /**
     * Builds the grabbing user's JSON from the current user's id, number, name and numeric type.
     * It is posted together with the room id, room token and red packet id.
     */
    @Override
    public Observable<LPShortResult> requestCloudRobRedPacket(int hongbaoId) {
        JsonObject user = new JsonObject();
        user.addProperty("id", sdkContext.getCurrentUser().userId);
        user.addProperty("number", sdkContext.getCurrentUser().number);
        user.addProperty("name", sdkContext.getCurrentUser().name);
        user.addProperty("type", sdkContext.getCurrentUser().getType().getType());
        return sdkContext.getWebServer().addRedPackageRecord(sdkContext.getRoomInfo().roomId, sdkContext.getRoomToken(), hongbaoId, user);
    }

    /**
     * The rank list request goes out with room id, room token, red packet id and partner id as
     * separate arguments.
     */
    @Override
    public Observable<LPShortResult> requestCloudRedPacketRankList(int hongbaoId) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("room_id", sdkContext.getRoomInfo().roomId);
        jsonObject.addProperty("partner_id", sdkContext.getPartnerId());
        jsonObject.addProperty("red_package_id", hongbaoId);
        jsonObject.addProperty("token", sdkContext.getRoomToken());

        return sdkContext.getWebServer()
                .getRedPackageRankList(sdkContext.getRoomInfo().roomId, sdkContext.getRoomToken(), hongbaoId, sdkContext.getPartnerId());
    }

    /**
     * The student red packet request identifies the student by the current user's number, along
     * with room id, room token and partner id.
     */
    @Override
    public Observable<LPShortResult> requestRedPacketStudent() {
        return sdkContext.getWebServer()
                .exportStudentScore(sdkContext.getRoomInfo().roomId, sdkContext.getRoomToken(), sdkContext.getCurrentUser().number, sdkContext.getPartnerId());
    }

    /**
     * Exact, case-sensitive match on "pro"; a null specialEnvironment gives false.
     */
    @Override
    public boolean isProEnvironment() {
        return "pro".equals(sdkContext.getEnterRoomConfig().specialEnvironment);
    }

    /**
     * True for a null or empty specialEnvironment, or for "www" in any letter case, such as "WWW".
     * Both environment checks need the enter-room config to be set.
     */
    @Override
    public boolean isWWWEnvironment() {
        return TextUtils.isEmpty(sdkContext.getEnterRoomConfig().specialEnvironment) || "www".equals(sdkContext.getEnterRoomConfig().specialEnvironment.toLowerCase());
    }

    @Override
    public String getCustomizeTeacherLabel() {
        return sdkContext.getPartnerConfig().teacherLabel;
    }


    @Override
    public String getCustomizeAssistantLabel() {
        return sdkContext.getPartnerConfig().assistantLabel;
    }

    @Override
    public boolean isParentRoom() {
        return sdkContext.isParentRoom();
    }

    @Override
    public LPConstants.TemplateType getTemplateType() {
        return sdkContext.getTemplateType();
    }

    /**
     * Falls back to DEFAULT when no room info is set.
     */
    @Override
    public LPConstants.SmallClassTemplateType getSmallClassTemplateType() {
        if (sdkContext.getRoomInfo() == null) {
            return LPConstants.SmallClassTemplateType.DEFAULT;
        }
        return sdkContext.getRoomInfo().templateType;
    }

    @Override
    public String getSmallClassUserPosition() {
        return sdkContext.getPartnerConfig().smallClassUserPosition;
    }

    @Override
    public String[] getAuditionTip() {
        return sdkContext.getAuditionEndInfo();
    }

    @Override
    public boolean isAudition() {
        return sdkContext.isAudition();
    }

    @Override
    public Observable<LPAdminAuthModel> getObservableOfAdminAuth() {
        return sdkContext.getGlobalVM().getObservableOfAdminAuth();
    }

    @Override
    public LPAdminAuthModel getAdminAuth() {
        return sdkContext.getGlobalVM().getAdminAuth();
    }


    /**
     * Both report calls identify the room by id and room token.
     */
    @Override
    public Observable<LPExpReportTaskModel> requestExpReportTask() {
        return sdkContext.getWebServer().getExpReportTask(getRoomId(), sdkContext.getRoomToken());
    }

    @Override
    public Observable<LPExpReportProgressModel> requestExpReportProgress() {
        // Only a finished report, status 1, gets a url. It is the web host for the current deploy
        // type followed by web/room/emotionReport?room_id=<id>&token=<token>; for room 123 the url
        // ends in emotionReport?room_id=123&token= plus the token. Other statuses pass through
        // with their url unchanged.
        return sdkContext.getWebServer().getExpReportProgress(getRoomId(), sdkContext.getRoomToken())
                .map(new Function<LPExpReportProgressModel, LPExpReportProgressModel>() {
                    @Override
                    public LPExpReportProgressModel apply(LPExpReportProgressModel model) throws Exception {
                        if (model.status == 1) {
                            model.url = LPConstants.HOSTS_WEB[LiveSDK.getDeployType().getType()]
                                    .concat("web/room/emotionReport?")
                                    .concat("room_id=" + getRoomId())
                                    .concat("&token=" + sdkContext.getRoomToken());
                        }
                        return model;
                    }
                });
    }

    @Override
    public boolean isGenerateCourseReport() {
        return sdkContext.isGenerateCourseReport();
    }

    @Override
    public boolean isShowEvaluation() {
        // True only when hasClassEndEvaluation equals 1.
        return sdkContext.getRoomInfo().hasClassEndEvaluation == 1;
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        return sdkContext.getExpressions();
    }

    private void requestPPTVideoSwitch(boolean push) {
        sdkContext.getGlobalVM().requestPPTVideoSwitch(push);
    }

    @Override
    public Observable<Boolean> getObservableOfPPTVideoSwitch() {
        return sdkContext.getGlobalVM().getObservableOfPPTSwitch();
    }
}
