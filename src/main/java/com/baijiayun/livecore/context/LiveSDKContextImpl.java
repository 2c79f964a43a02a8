/*
 * Holds the state of one live-classroom session (room info, current user, partner config, server
 * connections, view models and debug logs) and builds the task queues that carry a user into the
 * room. The initial queue checks connectivity, fetches enter-room data by room id or by enter
 * code, asks the master server for server addresses, then logs into the room server, while a
 * separate queue logs into chat. Each task writes shared fields that the next one reads:
 * applyEnterRoomConfig fills roomInfo, partnerConfig and masterServerIp, MasterServerTask fills
 * masterInfo, and RoomLoginTask reads them, so the tasks must run in that order. Collaborators are
 * created lazily and torn down by reconnect, releaseResources and onDestroy. A room-server reply
 * can move the session into a parent room by appending new master and room-login tasks to the
 * running queue.
 */
package com.baijiayun.livecore.context;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.ixtavan.baijiashilian.liveplayer.LivePlayer;
import com.baijiahulian.common.cache.sp.SharePreferenceUtil;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.hubble.LPHubbleManager;
import com.baijiayun.livecore.listener.IDebugSignallingListener;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPLoginModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPRoomServerAdditionUserModel;
import com.baijiayun.livecore.models.LPSignalUserLoginModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.chatresponse.LPResChatLoginModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPFeatureConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.ChatServer;
import com.baijiayun.livecore.network.ChatWebSocketServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.network.RoomServer;
import com.baijiayun.livecore.network.RoomServerConnection;
import com.baijiayun.livecore.network.ServerInfoServer;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LPSDKTaskQueue;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.wrapper.LPAVManager;
import com.baijiayun.livecore.wrapper.impl.LPAVManagerImpl;
import com.baijiayun.livecore.wrapper.model.LPMediaServerInfoModel;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveSDKContextImpl implements LPSDKContext {
    /**
     * Used for the package manager, shared preferences, the window service and network
     * observation; it is final, so every lazily built collaborator gets the same instance.
     */
    private final Context context;
    /**
     * getWebServer uses deployType.getType() as an index into LPConstants.HOSTS_WEB, and every
     * array built in initHostsWeb has three entries.
     */
    private final LPConstants.LPDeployType deployType;
    /**
     * The room the tasks currently log into. applyEnterRoomConfig sets it from the server reply,
     * and a switch into the parent room or refreshEnterRoomInfo replaces it, so it can differ from
     * enterRoomConfig.roomInfo.
     */
    private LPRoomInfo roomInfo;
    private String partnerId;
    /**
     * Filled lazily by getVersion from manifest meta-data and passed to the web server when it is
     * first built.
     */
    private String version;
    private RoomServerConnection roomServer;
    private ChatWebSocketServer chatServer;
    /**
     * When non-empty, createInitialTaskQueue fetches enter-room data with WebEnterRoomTask instead
     * of EnterRoomTask.
     */
    private String enterCode;


    /**
     * Set by MasterServerTask when the master server answers. RoomLoginTask and ChatLoginTask read
     * server URLs and user ids from it without a null check, so they must run after that task
     * succeeds.
     */
    private LPLoginModel masterInfo;
    private LPGlobalViewModel globalViewModel;
    /**
     * The full enter-room reply. It is not replaced when the session moves to the parent room,
     * which lets refreshEnterRoomInfo restore the original room and user later.
     */
    private LPEnterRoomNative enterRoomConfig;
    /**
     * Must be created by initCurrentUser before any queue runs: applyEnterRoomConfig and the tasks
     * write and read its fields without null checks.
     */
    private LPSignalUserLoginModel currentUser;
    private LPHubbleManager hubbleManager;

    private LPWebServer webServer;

    public boolean isParentRoom() {
        return parentRoom;
    }

    /**
     * True once RoomLoginTask has connected to a room whose id differs from the room in the
     * original enter-room reply, that is, after a move into the parent room.
     */
    private boolean parentRoom = false;
    private LPEnterRoomNative.LPParentRoomInfo parentRoomInfo;

    private LPEnterRoomNative.LPPartnerConfig partnerConfig;

    private LPUserModel teacherUser;

    @Override
    public RoomServer getRoomServer() {
        return obtainRoomServer();
    }

    @Override
    public PublishSubject<Integer> getReLoginPublishSubject() {
        // Creates the subject on the first call and returns the same one afterwards; none of the
        // teardown methods reset it, so subscribers stay attached across reconnects.
        return reLoginSubject == null ? reLoginSubject = PublishSubject.create() : reLoginSubject;
    }

    @Override
    public ChatServer getChatServer() {
        return obtainChatServer();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public LPLoginModel getMasterInfo() {
        return masterInfo;
    }

    public void setRoomInfo(LPRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public String getRoomToken() {
        return roomToken;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    private String inviteCode;
    private String roomToken;


    /**
     * Seeds the local user before entering a room; applyEnterRoomConfig later overwrites name,
     * number, avatar, group and type with the server's userData, while joinTime keeps the device
     * clock at this call.
     */
    public void initCurrentUser(int groupId, String userNumber, String
            userName, String userAvatar, LPConstants.LPUserType role) {
        currentUser = new LPSignalUserLoginModel();
        currentUser.name = userName;
        currentUser.number = userNumber;
        currentUser.avatar = userAvatar;
        currentUser.endType = LPConstants.LPEndType.Android;
        currentUser.joinTime = new Date();
        currentUser.status = LPConstants.LPUserState.Online;
        currentUser.type = role;
        currentUser.groupId = groupId;
    }

    /**
     * A teacher counts here only with group id 0; a teacher with a nonzero group id is reported by
     * isGroupTeacherOrAssistant instead, so the two checks never both hold.
     */
    public boolean isTeacher() {
        if (currentUser == null) return false;
        return currentUser.getType() == LPConstants.LPUserType.Teacher && currentUser.groupId == 0;
    }

    @Override
    public boolean isTeacherOrAssistant() {
        return currentUser != null && ((currentUser.getType() == LPConstants.LPUserType.Teacher || currentUser.getType() == LPConstants.LPUserType.Assistant) && currentUser.groupId == 0);
    }

    public boolean isAssistant() {
        if (currentUser == null) return false;
        return currentUser.getType() == LPConstants.LPUserType.Assistant && currentUser.groupId == 0;
    }

    @Override
    public boolean isGroupTeacherOrAssistant() {
        return currentUser != null && ((currentUser.getType() == LPConstants.LPUserType.Teacher || currentUser.getType() == LPConstants.LPUserType.Assistant) && currentUser.groupId != 0);
    }

    @Override
    public boolean isSupportMixStreaming() {
        // Reads partnerConfig, roomInfo and currentUser without null checks, so it is only valid
        // after enter-room data has been applied. Example: pureWebrtcLargeClass 0, a Multi room,
        // webRTCType 1 and a Student user give true; any teacher gives false.
        return partnerConfig.pureWebrtcLargeClass == 0 && roomInfo.roomType == LPConstants.LPRoomType.Multi && roomInfo.webRTCType != 0 && currentUser.type == LPConstants.LPUserType.Student;
    }

    @Override
    public LPUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public int getGroupId() {
        // Dereferences currentUser directly, so initCurrentUser must have run first.
        return currentUser.groupId;
    }

    @Override
    public void setTeacherUser(LPUserModel teacherUser) {
        this.teacherUser = teacherUser;
    }

    public void setEnterCode(String enterCode) {
        this.enterCode = enterCode;
    }

    @Override
    public LPUserModel getTeacherUser() {
        return teacherUser;
    }

    @Override
    public LPIpAddress getMasterServerIpAddress() {
        LPIpAddress address = new LPIpAddress();
        if (!TextUtils.isEmpty(masterServerAddress)) {
            String[] split = masterServerAddress.split(":");
            if (split.length == 3) {
                address.ipAddr = split[1];
                address.port = Integer.valueOf(split[2]);
            } else if (split.length == 2) {
                address.ipAddr = split[0];
                address.port = Integer.valueOf(split[1]);
            }
        }
        return address;
    }

    @Override
    public LPResRoomLoginModel getRoomLoginModel() {
        // Lazily creates an empty model so callers never receive null; onDestroy clears the field,
        // so the next call after it starts with a fresh empty model.
        return roomLoginModel == null ? roomLoginModel = new LPResRoomLoginModel() : roomLoginModel;
    }

    @Override
    public LPResChatLoginModel getChatLoginModel() {
        return chatLoginModel == null ? chatLoginModel = new LPResChatLoginModel() : chatLoginModel;
    }

    @Override
    public String getPartnerId() {
        return partnerId;
    }

    /**
     * Package-private, so instances are only built from inside this package.
     */
    LiveSDKContextImpl(Context context, LPConstants.LPDeployType deployType) {
        this.context = context;
        this.deployType = deployType;
        // Wrapped with Collections.synchronizedList because tasks, the debug listener and
        // updateDebugLog all append to it. getDebugLog copies it with addAll, which reads it
        // through the list's own synchronized toArray.
        debugLogs = Collections.synchronizedList(new ArrayList<String>());
        pptLoadFailCounts = new HashMap<>();
        // Rewrites the static LPConstants.HOSTS_WEB on every construction, so the most recently
        // built context decides the hosts that any later web server uses.
        initHostsWeb();
    }

    private static void initHostsWeb() {
        String suffix = TextUtils.isEmpty(LiveSDK.customEnvironmentSuffix) ? "live-platform.example" : LiveSDK.customEnvironmentSuffix;
        if (suffix.contains("://")) {
            // a custom environment given with its scheme is the web host itself
            LPConstants.HOSTS_WEB = new String[]{suffix + "/", suffix + "/", suffix + "/"};
        } else if (!TextUtils.isEmpty(LiveSDK.customEnvironmentPrefix)) {
            if ("at".equals(LiveSDK.customEnvironmentInfix)) {
                LPConstants.HOSTS_WEB = new String[]{"https://" + LiveSDK.customEnvironmentPrefix + ".test-" + LiveSDK.customEnvironmentInfix + "." + suffix + "/",
                        "https://" + LiveSDK.customEnvironmentPrefix + ".beta-" + LiveSDK.customEnvironmentInfix + "." + suffix + "/",
                        "https://" + LiveSDK.customEnvironmentPrefix + "." + LiveSDK.customEnvironmentInfix + "." + suffix + "/"};
            } else {
                LPConstants.HOSTS_WEB = new String[]{"https://" + LiveSDK.customEnvironmentPrefix + "." + LiveSDK.customEnvironmentInfix + "." + suffix + "/",
                        "https://" + LiveSDK.customEnvironmentPrefix + "." + LiveSDK.customEnvironmentInfix + "." + suffix + "/",
                        "https://" + LiveSDK.customEnvironmentPrefix + "." + LiveSDK.customEnvironmentInfix + "." + suffix + "/"};
            }
        } else if ("www".equals(LiveSDK.customAPIPrefix)) {
            LPConstants.HOSTS_WEB = new String[]{"https://" + "test-" + LiveSDK.customAPIPrefix + "." + suffix + "/",
                    "https://" + "beta-" + LiveSDK.customAPIPrefix + "." + suffix + "/",
                    "https://" + LiveSDK.customAPIPrefix + "." + suffix + "/"};
        } else {
            // Any API prefix other than "www" gets the same host in all three slots, so the deploy
            // type has no effect on the web host.
            LPConstants.HOSTS_WEB = new String[]{"https://" + LiveSDK.customAPIPrefix + "." + suffix + "/",
                    "https://" + LiveSDK.customAPIPrefix + "." + suffix + "/",
                    "https://" + LiveSDK.customAPIPrefix + "." + suffix + "/"};
        }
    }

    /**
     * Called at the end of applyEnterRoomConfig, after partnerConfig is parsed. A partner-supplied
     * webview URL wins; otherwise the default page is used, with a "test-" host only for the Test
     * deploy type. The result goes into the static LPConstants.BASE_ANIM_PPT_URL.
     */
    private void initPPTUrl() {
        if (TextUtils.isEmpty(partnerConfig.livePPTWebviewUrl)) {
            String host = "www";
            switch (LiveSDK.getDeployType()) {
                case Test:
                    host = "test-" + host;
                    break;
                default:
                    break;
            }

            LPConstants.BASE_ANIM_PPT_URL = "https://" + host + ".live-platform.example/js-sdk/latest/whiteboard/webview.html";
        } else {
            LPConstants.BASE_ANIM_PPT_URL = partnerConfig.livePPTWebviewUrl;
        }
    }

    /**
     * Builds the room connection on first use and wires two hooks. Connection failures are sent on
     * the main thread to onSocketDisconnected, and debug signalling is appended to the debug log
     * as "timestamp#roomId-message". Because reconnect and the teardown methods null roomServer
     * and dispose roomDisposable, the next call builds a new connection with a new subscription.
     */
    public RoomServerConnection obtainRoomServer() {
        if (roomServer == null) {
            roomServer = new RoomServerConnection();
            roomDisposable = roomServer.getFailureObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSocketDisconnected);

            roomServer.setDebugSignallingListener(new IDebugSignallingListener() {
                @Override
                public void onDebugSignalling(String s) {
                    // Reads getRoomInfo() when each message arrives, so after a move into the
                    // parent room the entries carry the parent room id.
                    updateDebugLog(System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + s);
                }
            });
        }
        return roomServer;
    }

    private void onSocketDisconnected(BJWebSocketClient client) {
        // Every failure of the room connection is reported as a lost-connection error to the
        // current error listener, which by default only logs it.
        getRoomErrorListener().onError(new LPError(LPError.CODE_ERROR_ROOMSERVER_LOSE_CONNECTION, "服务已断开，请确认网络连接，并尝试重连"));
    }

    private LPSDKTaskQueue taskQueue;

    public ChatWebSocketServer obtainChatServer() {
        if (chatServer == null) {
            // Built with this context as its argument; the chat login task then sets its address
            // from masterInfo before connecting.
            chatServer = new ChatWebSocketServer(this);
        }
        return chatServer;
    }

    @Override
    public LPWebServer getWebServer() {
        if (webServer == null) {
            webServer = LPWebServer.getNewInstance(context, LPConstants.HOSTS_WEB[deployType.getType()], getVersion());
        }
        LPLogger.d("WebServerHost", LPConstants.HOSTS_WEB[deployType.getType()]);
        return webServer;
    }

    @Override
    public LPMediaModel getMediaInfo() {
        return mediaInfo == null ? mediaInfo = new LPMediaModel() : mediaInfo;
    }

    @Override
    public LPFeatureConfig getFeatureConfig() {
        // Reads from enterRoomConfig without a null check, so it is only valid after enter-room
        // data has been applied.
        return enterRoomConfig.featureConfig;
    }

    private LPAVManager avManager;

    @Override
    public LPAVManager getAVManager() {
        return avManager == null ? avManager = new LPAVManagerImpl(this) : avManager;
    }

    @Override
    public LPMediaViewModel getMediaVM() {
        return mediaViewModel == null ? mediaViewModel = new LPMediaViewModel(this) : mediaViewModel;
    }

    @Override
    public String getVersion() {
        if (TextUtils.isEmpty(version)) {
            try {
                version = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
                        .getString("BJHLLivePlayerCoreVersion");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    @Override
    public LPConstants.LPUserType getRole() {
        // Dereferences the current user without a check; initCurrentUser must have run first.
        return getCurrentUser().type;
    }

    @Override
    public LPGlobalViewModel getGlobalVM() {
        return globalViewModel == null ? globalViewModel = new LPGlobalViewModel(this) : globalViewModel;
    }

    @Override
    public boolean isCommentAvailable() {
        return commentAvailable;
    }

    public void setCommentAvailable(boolean commentAvailable) {
        this.commentAvailable = commentAvailable;
    }

    /**
     * Starts true and changes only through setCommentAvailable.
     */
    private boolean commentAvailable = true;
    private LPMediaModel mediaInfo;

    @Override
    public OnLiveRoomListener getRoomErrorListener() {
        if (roomErrorListener == null) {
            roomErrorListener = new OnLiveRoomListener() {
                @Override
                public void onError(LPError error) {
                    Log.e("LiveRoomError", "code:" + error.getCode() + " message:" + error.getMessage());
                }
            };
        }
        return roomErrorListener;
    }

    @Override
    public void setErrorListener(OnLiveRoomListener roomErrorListener) {
        this.roomErrorListener = roomErrorListener;

    }

    @Override
    public LPConstants.LPDeployType getDeployType() {
        return deployType;
    }

    private LPMediaViewModel mediaViewModel;
    private OnLiveRoomListener roomErrorListener;
    private Disposable roomDisposable;

    private LPSDKTaskQueue.LPTaskQueueListener taskQueueListener;
    /**
     * Starts as an empty string rather than null, so getCurrentPPTUrl never returns null unless a
     * caller sets it to null.
     */
    private String currentPPTUrl = "";

    /**
     * The order of the steps is required. The network check comes first, the enter-room task fills
     * roomInfo, partnerConfig and masterServerIp, the master task needs masterServerIp and fills
     * masterInfo, and the room login needs masterInfo. The queue and its listener are kept in
     * fields so reconnect and onDestroy can stop it.
     */
    @Override
    public LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        taskQueueListener = queueListener;
        taskQueue = new LPSDKTaskQueue(queueListener);
        taskQueue.addTaskItem(this.new NetworkMonitorTask(null));
        // A non-empty enter code selects the code-based lookup, which also returns the room info;
        // otherwise roomInfo must already hold the room id, set through setRoomInfo.
        if (!TextUtils.isEmpty(enterCode)) {
            taskQueue.addTaskItem(new WebEnterRoomTask(null));
        } else {
            taskQueue.addTaskItem(this.new EnterRoomTask(null));
        }
        taskQueue.addTaskItem(this.new MasterServerTask(null));
        taskQueue.addTaskItem(this.new RoomLoginTask(null));
        return taskQueue;
    }

    @Override
    public LPSDKTaskQueue createChatTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        LPSDKTaskQueue chatTaskQueue = new LPSDKTaskQueue(queueListener);
        chatTaskQueue.addTaskItem(this.new ChatLoginTask(null));
        return chatTaskQueue;
    }

    @Override
    public LPSDKTaskQueue createRoomTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        LPSDKTaskQueue roomTaskQueue = new LPSDKTaskQueue(queueListener);
        roomTaskQueue.addTaskItem(this.new MasterServerTask(null));
        roomTaskQueue.addTaskItem(this.new RoomLoginTask(null));
        return roomTaskQueue;
    }

    /**
     * Disposes the room-failure subscription, then stops and drops chat data, view models, both
     * sockets and the AV manager. Unlike reconnect it leaves the task queue and its listener
     * alone, and unlike onDestroy it keeps the debug log, masterInfo, the room login model and the
     * hubble manager.
     */
    void releaseResources() {
        LPRxUtils.dispose(roomDisposable);
        if (chatLoginModel != null) {
            chatLoginModel = null;
        }
        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }
        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }
        if (roomServer != null) {
            roomServer.disconnect();
            roomServer = null;
        }
        if (chatServer != null) {
            chatServer.disconnect();
            chatServer = null;
        }
        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
    }

    /**
     * Skips the enter-room step and reuses the stored enter-room data; like createRoomTaskQueue,
     * the queue it returns is not stored in taskQueue.
     */
    LPSDKTaskQueue createReconnectTaskQueue(LPSDKTaskQueue.LPTaskQueueListener queueListener) {
        LPSDKTaskQueue queue = new LPSDKTaskQueue(queueListener);
        queue.addTaskItem(this.new NetworkMonitorTask(null));
        queue.addTaskItem(this.new MasterServerTask(null));
        queue.addTaskItem(this.new RoomLoginTask(null));
        return queue;
    }

    /**
     * Clears the queue listener first, then stops the running queue. A queue still in the Initial
     * state has not started, so it is left alone.
     */
    void reconnect() {
        taskQueueListener = null;
        if (taskQueue != null && taskQueue.getState() != LPSDKTaskQueue.TaskQueueState.Initial)
            taskQueue.stop();
        // Disposing the failure subscription before the room server is disconnected below means
        // that disconnect cannot reach onSocketDisconnected through it.
        LPRxUtils.dispose(roomDisposable);
        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }
        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }
        if (roomServer != null) {
            roomServer.disconnect();
            roomServer = null;
        }
        if (chatServer != null) {
            chatServer.disconnect();
            chatServer = null;
        }
        if (chatLoginModel != null) {
            chatLoginModel = null;
        }
    }

    @Override
    public List<LPExpressionModel> getExpressions() {
        // Returns a new empty list when no partner config has been applied yet; otherwise it
        // returns the config's own list, not a copy.
        return partnerConfig == null ? new ArrayList<LPExpressionModel>() : partnerConfig.expressions;
    }

    @Override
    public void onDestroy() {
        pptLoadFailCounts.clear();
        taskQueueListener = null;
        if (taskQueue != null && taskQueue.getState() != LPSDKTaskQueue.TaskQueueState.Initial)
            taskQueue.stop();
        if (mediaViewModel != null) {
            mediaViewModel.stop();
            mediaViewModel = null;
        }
        if (globalViewModel != null) {
            globalViewModel.onDestroy();
            globalViewModel = null;
        }
        if (roomServer != null) {
            roomServer.disconnect();
            roomServer = null;
        }
        LPRxUtils.dispose(roomDisposable);
        if (chatServer != null) {
            chatServer.disconnect();
            chatServer = null;
        }
        if (debugLogs != null) {
            debugLogs.clear();
        }
        masterInfo = null;
        roomLoginModel = null;
        if (hubbleManager != null) {
            hubbleManager.exitRoom();
            hubbleManager.onDestroy();
            hubbleManager = null;
        }
        if (avManager != null) {
            avManager.destroy();
            avManager = null;
        }
        launchListener = null;
    }

    @Override
    public LPHubbleManager getHubbleManager() {
        // Lazily created and shared by all tasks, which record connect and login timestamps
        // through it; onDestroy clears it, so a later call builds a new one.
        return hubbleManager == null ? hubbleManager = new LPHubbleManager(context, this) : hubbleManager;
    }

    @Override
    public void setLaunchListener(LPLaunchListener launchListener) {
        this.launchListener = launchListener;
    }

    @Override
    public ArrayList<String> getDebugLog() {
        ArrayList<String> debugLogList = new ArrayList<>();
        debugLogList.addAll(debugLogs);
        return debugLogList;
    }

    @Override
    public void updateDebugLog(String log) {
        if (debugLogs != null) {
            this.debugLogs.add(log);
        }
    }

    @Override
    public LPEnterRoomNative getEnterRoomConfig() {
        return enterRoomConfig;
    }

    @Override
    public List<String> getBackupPicHosts() {
        return partnerConfig.backupPicHosts;
    }

    @Override
    public String getDefaultPicHost() {
        return partnerConfig.defaultPicHost;
    }

    public LPConstants.TemplateType getTemplateType() {
        return partnerConfig.templateName;
    }

    @Override
    public boolean enableMultiWhiteboard() {
        // Only the exact string "0" turns multi-whiteboard off; null or any other value leaves it
        // on.
        return !"0".equals(partnerConfig.enableMultiWhiteboard);
    }

    @Override
    public boolean enableGroupUsersPublic() {
        if (roomInfo.isGroupLive != 0) {
            return false;
        }
        if (roomInfo.newGroupLive == 2 || roomInfo.newGroupLive == 1) {
            return partnerConfig.liveClassSwitchKeepGroupNew == 1;
        }
        return false;
    }

    @Override
    public boolean enableMyGroupUsersPublish() {
        if (isTeacherOrAssistant()) {
            return false;
        }
        return roomInfo.enableGroupUsersPublic == 0;
    }

    @Override
    public boolean isGroupLive() {
        return roomInfo.isGroupLive != 0 || roomInfo.newGroupLive != 0;
    }

    @Override
    public String[] getAuditionEndInfo() {
        // Always a two-element array, tip first and link second; either element may be null if the
        // partner config lacks it.
        return new String[]{partnerConfig.auditionEndTip, partnerConfig.auditionEndLink};
    }

    @Override
    public boolean isAudition() {
        return currentUser.isAudition;
    }

    @Override
    public boolean isGenerateCourseReport() {
        return partnerConfig.enableGenerateCourseExp == 1;
    }

    @Override
    public float getMicVolumeLevel() {
        if (getCurrentUser() == null) {
            return 100f;
        }
        float volumeLevel;
        if (getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            volumeLevel = partnerConfig.liveTeacherSpeakerCustomVolume;
        } else {
            volumeLevel = partnerConfig.liveStudentSpeakerCustomVolume;
        }
        if (volumeLevel < 0) {
            volumeLevel = 0f;
        } else if (volumeLevel > 100) {
            volumeLevel = 100f;
        }
        return volumeLevel;
    }

    private LPLaunchListener launchListener;

    /**
     * Returns an error to refuse entry or null on success. The new-small-group check runs before
     * anything is stored. LivePlayer parameters, partnerConfig and enterRoomConfig are set before
     * the forbidden-device and template checks, so a reply rejected there still leaves them in
     * place, while roomInfo, the user fields and the token change only once every check passes.
     */
    private LPError applyEnterRoomConfig(LPEnterRoomNative enterRoom) {
        // Since && binds tighter than ||, this rejects a NewSmallGroup room when either the
        // special environment is "www" (any case) or webRTCType is 0.
        if (enterRoom.roomInfo.roomType == LPConstants.LPRoomType.NewSmallGroup && (!TextUtils.isEmpty(enterRoom.specialEnvironment) && enterRoom.specialEnvironment.equalsIgnoreCase("www") || enterRoom.roomInfo.webRTCType == 0)) {
            return new LPError(LPError.CODE_ERROR_NEW_SMALL_COURSE, "请使用pc客户端进入该课程");
        }
        // The partner config is turned into its string form and parsed again as an org.json object
        // for LivePlayer. A parse failure only skips LivePlayer.setParameter; the typed parse
        // below still runs.
        String partnerConfigStr = enterRoom.partnerConfig.toString();

        JSONObject partnerConfigObject = null;
        try {
            partnerConfigObject = new JSONObject(partnerConfigStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (partnerConfigObject != null) {
            LivePlayer.setParameter(partnerConfigObject);
        }
        partnerConfig = LPJsonUtils.parseJsonObject(enterRoom.partnerConfig, LPEnterRoomNative.LPPartnerConfig.class);
        enterRoomConfig = enterRoom;
        if (enterRoomConfig.roomInfo.forbiddenEndTypes != null) {
            for (Integer endType : enterRoomConfig.roomInfo.forbiddenEndTypes) {
                // Any entry equal to the Android end type rejects entry, regardless of its
                // position in the list.
                if (endType == LPConstants.LPEndType.Android.getType()) {
                    Log.e("ENTER_ROOM_FORBIDDEN", "前方自爆，请非战斗人员撤离");
                    return new LPError(LPError.CODE_ERROR_ENTER_ROOM_FORBIDDEN, "禁止进入教室");
                }
            }
        }
        // The second small-class template is refused unless isLargeScreenDevice measures a
        // diagonal of at least 7 inches.
        if (enterRoom.roomInfo.templateType == LPConstants.SmallClassTemplateType.SECOND && !isLargeScreenDevice(context)) {
            Log.e("ENTER_ROOM_FORBIDDEN", "手机不支持第二套模板");
            return new LPError(LPError.CODE_ERROR_ENTER_ROOM_FORBIDDEN, "手机不支持第二套模板");
        }
        this.roomInfo = enterRoom.roomInfo;
        this.parentRoomInfo = enterRoom.parentRoomInfo;
        this.partnerId = enterRoom.partnerId;
        currentUser.avatar = enterRoom.userData.avatar;
        currentUser.name = enterRoom.userData.name;
        // An empty or "0" number from the server is replaced by a device-generated number; see
        // getOrCreateUserNumber.
        currentUser.number = getOrCreateUserNumber(enterRoom.userData.number);
        currentUser.groupId = enterRoom.userData.groupId;
        currentUser.type = enterRoom.userData.type;
        // Audition users are marked invisible as well as flagged; other users keep the status set
        // by initCurrentUser.
        if (enterRoom.userData.isAudition == 1) {
            currentUser.isAudition = true;
            currentUser.status = LPConstants.LPUserState.Invisible;
        }
        currentUser.audition_duration = enterRoom.userData.auditionDuration;
        this.roomToken = enterRoom.token;
        // masterServerIp is only set when ms.wssIp is present, and it takes ms.url rather than
        // wssIp. When the condition fails, any earlier value stays; if none was ever set,
        // MasterServerTask fails with invalid params.
        if (partnerConfig != null && partnerConfig.ms != null && !TextUtils.isEmpty(partnerConfig.ms.wssIp)) {
            this.masterServerIp = new LPIpAddress();
            this.masterServerIp.url = partnerConfig.ms.url;
        }
        initPPTUrl();
        return null;
    }

    /**
     * Computes the physical diagonal from pixel size and per-axis dpi. Example: 1080x1920 at 420
     * dpi gives 2.57 by 4.57 inches, a diagonal of about 5.2, so false; 1600x2560 at 280 dpi gives
     * about 10.8, so true.
     */
    private boolean isLargeScreenDevice(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        float widthInches = metrics.widthPixels / metrics.xdpi;
        float heightInches = metrics.heightPixels / metrics.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0));

        return diagonalInches >= 7.0;
    }

    /**
     * For an empty or "0" number, reuses the number stored in shared preferences if it was
     * generated less than 24 hours ago (86,400,000 ms). Otherwise it generates 100 times the
     * current milliseconds plus a random 0..99 and stores it with the time. Example: time
     * 1,700,000,000,000 and random 42 give "170000000000042". Reuse does not refresh the stored
     * time, so the window counts from generation.
     */
    private String getOrCreateUserNumber(String speNumber) {
        if (TextUtils.isEmpty(speNumber) || speNumber.equals("0")) {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(context, "liveplayer_sp_usernumber");
            long lastTime = spUtil.getLongValue("timeStamp", 0);
            String prevNumberStr = spUtil.getStringValue("userNumber", "");

            long curTime = System.currentTimeMillis();
            // A stored time of 0 means nothing was ever saved, so a new number is generated even
            // though the difference would be large anyway.
            if (curTime - lastTime < 24 * 3600 * 1000 && lastTime != 0) {
                return prevNumberStr;
            }

            long longNumber = 100 * curTime + (new Random()).nextInt(100);
            prevNumberStr = String.valueOf(longNumber);
            spUtil.putLong("timeStamp", curTime);
            spUtil.putString("userNumber", prevNumberStr);
            return prevNumberStr;
        } else {
            return speNumber;
        }
    }

    @Override
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    private String masterServerAddress;
    private LPIpAddress masterServerIp;

    /**
     * Fetches enter-room data by room id, so roomInfo must already hold that id; the reply goes
     * through applyEnterRoomConfig. Both a refused reply and a request failure set the task error
     * and also notify the launch listener, if any.
     */
    public class EnterRoomTask extends LPSDKTaskQueue.TaskItem<LPEnterRoomNative> {
        private Disposable enterRoomDisposable;

        EnterRoomTask(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            enterRoomDisposable = getWebServer().enterRoom(roomInfo.roomId, currentUser.groupId,
                    currentUser.number, currentUser.name, currentUser.type, currentUser.avatar, inviteCode)
                    .subscribe(this::onEnterRoomResult, this::onEnterRoomError);
        }

        private void onEnterRoomResult(LPEnterRoomNative response) {
            LPError error = applyEnterRoomConfig(response);
            if (error != null) {
                if (launchListener != null) {
                    launchListener.onLaunchError(error);
                }
                setError(error);
            } else {
                setResult(response);
            }
        }

        private void onEnterRoomError(Throwable error) {
            // The failure entry is only logged when some room info exists to go with it.
            if (getRoomInfo() != null)
                debugLogs.add(System.currentTimeMillis() + "#连接教室失败");
            setError(LPError.getNewError(error));
            if (launchListener != null) {
                launchListener.onLaunchError(LPError.getNewError(error));
            }
        }

        @Override
        public void onCancel() {
            LPRxUtils.dispose(enterRoomDisposable);
        }
    }

    /**
     * Fetches enter-room data by enter code, name and avatar only, so unlike EnterRoomTask it
     * needs no roomInfo beforehand; the reply supplies it.
     */
    public class WebEnterRoomTask extends LPSDKTaskQueue.TaskItem<LPEnterRoomNative> {
        private Disposable enterRoomDisposable;

        WebEnterRoomTask(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            enterRoomDisposable = getWebServer().quickEnterRoom(enterCode, currentUser.name, currentUser.avatar)
                    .subscribe(this::onEnterRoomResult, this::onEnterRoomError);
        }

        private void onEnterRoomResult(LPEnterRoomNative response) {
            LPError error = applyEnterRoomConfig(response);
            if (error != null) {
                if (launchListener != null) {
                    launchListener.onLaunchError(error);
                }
                setError(error);
            } else {
                setResult(response);
            }
        }

        private void onEnterRoomError(Throwable error) {
            // Logged unconditionally, since roomInfo may not exist yet for a code-based entry.
            debugLogs.add(System.currentTimeMillis() + "#连接教室失败");
            setError(LPError.getNewError(error));
            if (launchListener != null) {
                launchListener.onLaunchError(LPError.getNewError(error));
            }
        }

        @Override
        public void onCancel() {
            LPRxUtils.dispose(enterRoomDisposable);
        }
    }


    /**
     * Asks the master server for the addresses of the room, chat and media servers. The socket is
     * created once per task instance and reused on reruns until onCancel drops it; the reply
     * arrives through the server-info observable and becomes masterInfo.
     */
    public class MasterServerTask extends LPSDKTaskQueue.TaskItem<LPLoginModel> {
        private ServerInfoServer masterServerSocket;
        private Disposable masterLoginDisposable;
        private Disposable masterConnectDisposable;

        MasterServerTask(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            if (masterServerSocket == null) {
                if (masterServerIp == null) {
                    // masterServerIp is only set by applyEnterRoomConfig when the partner config
                    // carries master-server data; without it the task fails at once.
                    setError(new LPError(LPError.CODE_ERROR_INVALID_PARAMS, "master server is null"));
                    return;
                } else {
                    masterServerSocket = new ServerInfoServer(masterServerIp.url, partnerConfig.ms.proxy);
                    masterConnectDisposable = masterServerSocket.getConnectionStateSubject()
                            .subscribe(this::onMasterSocketEvent);
                }
            }
            // An already connected socket is dropped first, so every run starts from a new
            // connection.
            if (masterServerSocket.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                masterServerSocket.disconnect();
            }
            try {
                masterServerSocket.connect();
            } catch (Exception e) {
                masterServerSocket.disconnect();
                setError(LPError.getNewError(LPError.CODE_ERROR_HOST_UNKNOW));
                e.printStackTrace();
                return;
            }
            if (getRoomInfo() != null)
                debugLogs.add(System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-尝试连接MasterServer");

            // Recorded for getMasterServerIpAddress.
            masterServerAddress = masterServerSocket.getCurrentIpAddress();
            // The subscription is made before the request below is sent, so the reply has a
            // subscriber when it comes back.
            masterLoginDisposable = masterServerSocket.getServerInfoObservable()
                    .subscribe(this::onMasterLoginResult);
            // Defaults a missing room type to Multi because roomType.getType() is sent in the
            // request below.
            if (roomInfo.roomType == null) {
                roomInfo.roomType = LPConstants.LPRoomType.Multi;
            }
            // The parent room id is sent when the enter-room reply names a parent room; otherwise
            // an empty string goes in its place.
            if (parentRoomInfo != null && parentRoomInfo.parentRoomInfo != null) {
                masterServerSocket.sendServerInfoRequest(String.valueOf(roomInfo.roomId), String.valueOf(parentRoomInfo.parentRoomInfo.roomId),
                        String.valueOf(currentUser.number), currentUser.type, roomInfo.roomType.getType(), roomInfo.linkCapability,
                        partnerConfig.liveUDPForeignProxy, partnerConfig.liveTCPForeignProxy, roomInfo.audioCodec,
                        roomInfo.webRTCType, partnerConfig.msConfig, partnerId);
            } else {
                masterServerSocket.sendServerInfoRequest(String.valueOf(roomInfo.roomId), "", String.valueOf(currentUser.number),
                        currentUser.type, roomInfo.roomType.getType(), roomInfo.linkCapability,
                        partnerConfig.liveUDPForeignProxy, partnerConfig.liveTCPForeignProxy, roomInfo.audioCodec,
                        roomInfo.webRTCType, partnerConfig.msConfig, partnerId);
            }
        }

        private void onMasterSocketEvent(BJWebSocketClient state) {
            // connection state changes of the master server are ignored
        }

        /**
         * Stores the reply as masterInfo and copies the user id and WebRTC info onto the current
         * user before completing the task, so the room login that follows can read them.
         */
        private void onMasterLoginResult(LPLoginModel event) {
            getHubbleManager().enterRoomPayloadPut("time_ms_connect", String.valueOf(System.currentTimeMillis()));
            masterInfo = event;
            currentUser.userId = String.valueOf(event.userId);
            currentUser.webRTCInfo = event.webRTCInfo;
            setResult(event);
            if (getRoomInfo() != null)
                debugLogs.add(System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-MasterServer连接成功");
        }

        /**
         * Nulling the socket makes the next run of this instance build a new ServerInfoServer.
         */
        @Override
        public void onCancel() {
            if (masterServerSocket != null) {
                masterServerSocket.disconnect();
                masterServerSocket = null;
            }
            LPRxUtils.dispose(masterLoginDisposable);
            LPRxUtils.dispose(masterConnectDisposable);
        }
    }

    /**
     * Connects to the room server named in masterInfo and sends the login request; the reply on
     * the main thread decides success, a mapped error, or a move into the parent room.
     */
    public class RoomLoginTask extends LPSDKTaskQueue.TaskItem<LPResRoomLoginModel> {
        private Disposable roomLoginDisposable;

        RoomLoginTask(LPSDKTaskQueue.LPTaskItemListener l) {
            super(l);
        }

        @Override
        public void run() {
            RoomServerConnection server = obtainRoomServer();

            if (server.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                server.disconnect();
            }
            try {
                // Uses the parent room server when the room being entered is the enter-room
                // reply's parent room. If this lookup throws, for instance because a nested parent
                // field is null, the catch falls back to the normal room server.
                if (getEnterRoomConfig().parentRoomInfo != null && roomInfo.roomId == getEnterRoomConfig().parentRoomInfo.parentRoomInfo.roomId) {
                    server.setAddress(masterInfo.parentRoomServer.url);
                } else {
                    server.setAddress(masterInfo.roomServer.url);
                }
            } catch (Exception e) {
                server.setAddress(masterInfo.roomServer.url);
            }
            // Backup proxy addresses from the master server go to the connection along with the
            // main address.
            server.setBackupIpAddrs(masterInfo.roomServerProxyList);
            roomAdditionUser = new LPRoomServerAdditionUserModel();
            roomAdditionUser.userId = String.valueOf(masterInfo.userId);
            roomAdditionUser.groupId = currentUser.groupId;
            roomAdditionUser.number = currentUser.number;
            roomAdditionUser.type = currentUser.type;
            // Debug parameters describe the sender of each signal: class id, user id and a JSON
            // copy of the user summary built above.
            HashMap<String, Object> signalParams = new HashMap<>();
            signalParams.put("class_id", String.valueOf(roomInfo.roomId));
            signalParams.put("user_id", String.valueOf(masterInfo.userId));
            signalParams.put("signal_send_by", LPJsonUtils.toJsonObject(roomAdditionUser));
            server.setDebugParams(signalParams);
            server.setGroupId(currentUser.groupId);
            try {
                server.connect();
            } catch (Exception e) {
                server.disconnect();
                setError(LPError.getNewError(LPError.CODE_ERROR_HOST_UNKNOW));
                e.printStackTrace();
                return;
            }
            // Computed after connecting: true when the room being entered differs from the room in
            // the original enter-room reply.
            parentRoom = roomInfo.roomId != enterRoomConfig.roomInfo.roomId;
            // Multi rooms start with limited speaking, and every other room type starts free.
            LPConstants.LPSpeakState speakState = LPConstants.LPSpeakState.Free;
            if (roomInfo.roomType == LPConstants.LPRoomType.Multi) {
                speakState = LPConstants.LPSpeakState.Limit;
            }
            getHubbleManager().enterRoomPayloadPut("time_rs_connect", String.valueOf(System.currentTimeMillis()));
            // Called for its side effect of creating the global view model before the login reply
            // can arrive.
            getGlobalVM();
            roomLoginDisposable = server.getLoginResObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRoomLoginResult);
            // LiveSDK.checkTeacherUnique is static, and nothing in this class sets it back to
            // true, so once a non-teacher logs in it stays false for later logins in the process.
            if (currentUser != null && currentUser.type != LPConstants.LPUserType.Teacher) {
                LiveSDK.checkTeacherUnique = false;
            }
            server.requestLogin(roomInfo.title, speakState, currentUser, roomToken, partnerConfig.liveTeacherPreferredLinkType.getType(),
                    partnerConfig.liveLinkTypeConsistency, partnerId, LiveSDK.checkTeacherUnique);
        }

        /**
         * Nonzero codes map to errors: 2 gives -10, 3 gives -21, 5 gives -40 with the audition tip
         * and link, and any other gives -7. Code 4 only notifies the launch listener with -39 for
         * teachers and does not set a task error. Code 0 completes the login, or moves the session
         * into the parent room.
         */
        private void onRoomLoginResult(LPResRoomLoginModel event) {
            if (event.code != 0) {
                String debugInfo = "";
                if (event.code == 2) {
                    if (getRoomInfo() != null)
                        if (currentUser.getUserId() != null)
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + currentUser.getUserId() + "-RoomServer连接失败， 房间人数超过限制";
                        else
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-RoomServer连接失败， 房间人数超过限制";
                    setError(LPError.getNewError(-10L, "房间人数超过限制"));
                    if (launchListener != null) {
                        launchListener.onLaunchError(LPError.getNewError(-10L, "房间人数超过限制"));
                    }
                } else if (event.code == 3) {
                    if (getRoomInfo() != null)
                        if (currentUser.getUserId() != null)
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + currentUser.getUserId() + "-RoomServer连接失败， 您已被踢出房间";
                        else
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-RoomServer连接失败， 您已被踢出房间";
                    setError(LPError.getNewError(-21L, "您已被踢出房间"));
                    if (launchListener != null) {
                        launchListener.onLaunchError(LPError.getNewError(-21L, "您已被踢出房间"));
                    }
                } else if (event.code == 4) {
                    if (launchListener != null && currentUser != null && currentUser.type == LPConstants.LPUserType.Teacher) {
                        launchListener.onLaunchError(LPError.getNewError(-39L));
                    }
                } else if (event.code == 5) {
                    if (getRoomInfo() != null)
                        if (currentUser.getUserId() != null)
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + currentUser.getUserId() + "-RoomServer连接失败， 试听参加码过期";
                        else
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-RoomServer连接失败， 试听参加码过期";
                    setError(LPError.getNewError(-40, partnerConfig.auditionEndTip, partnerConfig.auditionEndLink));
                    if (launchListener != null) {
                        launchListener.onLaunchError(LPError.getNewError(-40, partnerConfig.auditionEndTip, partnerConfig.auditionEndLink));
                    }
                } else {
                    if (getRoomInfo() != null)
                        if (currentUser.getUserId() != null)
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + currentUser.getUserId() + "-roomserver登录失败";
                        else
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-roomserver登录失败";
                    setError(LPError.getNewError(-7L, "enter roomserver failed"));
                    if (launchListener != null) {
                        launchListener.onLaunchError(LPError.getNewError(-7L, "roomserver登录失败"));
                    }
                }
                // An empty debugInfo here means code 4 or no room info; the generic failure line
                // is logged only when room info exists.
                if (TextUtils.isEmpty(debugInfo)) {
                    if (getRoomInfo() != null) {
                        if (currentUser.getUserId() != null)
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + currentUser.getUserId() + "-RoomServer连接失败";
                        else
                            debugInfo = System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-RoomServer连接失败";
                        debugLogs.add(debugInfo);
                    }
                } else {
                    debugLogs.add(debugInfo);
                }
            } else {
                if (getRoomInfo() != null)
                    if (currentUser.getUserId() != null)
                        debugLogs.add(System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-" + currentUser.getUserId() + "-RoomServer连接成功");
                    else
                        debugLogs.add(System.currentTimeMillis() + "#" + getRoomInfo().roomId + "-RoomServer连接成功");
                // On a switchClass reply while still in the original room, this run ends without a
                // result. It swaps the user, room and token to the parent values, drops the room
                // connection and its failure subscription, restarts the global view model's
                // observers, and appends new master and room-login tasks to the paused queue
                // before resuming it. If any step throws, the code falls through and completes the
                // login in the current room.
                if (event.switchClass == 1 && !parentRoom) {
                    //小班课切换大班课
                    onCancel();
                    try {
                        LPEnterRoomNative.LPEnterRoomParentUser enterRoomParentUser = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser;
                        currentUser.groupId = enterRoomParentUser.groupId;
                        currentUser.name = enterRoomParentUser.name;
                        // Takes the parent user's number unless it is empty or "0", in which case
                        // the current number is kept; getOrCreateUserNumber returns either
                        // unchanged unless it is still empty or "0".
                        currentUser.number = getOrCreateUserNumber(TextUtils.isEmpty(enterRoomParentUser.number) || "0".equals(enterRoomParentUser.number) ? currentUser.number : enterRoomParentUser.number);
                        currentUser.avatar = enterRoomParentUser.avatar;
                        currentUser.type = enterRoomParentUser.type;
                        roomInfo = getEnterRoomConfig().parentRoomInfo.parentRoomInfo;
                        roomToken = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.token;
                        LPRxUtils.dispose(roomDisposable);
                        roomServer.disconnect();
                        getGlobalVM().onDestroy();
                        // Nulling the field makes the appended RoomLoginTask's call to
                        // obtainRoomServer build a new connection with a new failure subscription.
                        roomServer = null;
                        getGlobalVM().subscribeObservers();
                        getQueue().pause();
                        getQueue().appendTaskItemAtTailDuringProcessing(new MasterServerTask(null));
                        getQueue().appendTaskItemAtTailDuringProcessing(new RoomLoginTask(null));
                        getQueue().resume();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Success path: the reply is kept for getRoomLoginModel, then media server data
                // from masterInfo and the room is handed to the AV manager.
                roomLoginModel = event;
                getHubbleManager().enterRoomPayloadPut("time_rs_login", String.valueOf(System.currentTimeMillis()));
                LPMediaServerInfoModel serverInfoModel = new LPMediaServerInfoModel();
                serverInfoModel.roomId = roomInfo.roomId;
                serverInfoModel.rtcType = roomInfo.webRTCType;
                serverInfoModel.webRTCInfo = masterInfo.webRTCInfo;
                serverInfoModel.webRTCSignalUrl = masterInfo.webRTCSignalUrl;
                serverInfoModel.cdnDomains = masterInfo.cdnDomains;
                // With link-type consistency 1, both directions use the link type from the
                // server's reply. Otherwise teachers and assistants use their preferred type both
                // ways, while students download with the student type and upload with the teacher
                // type.
                if (partnerConfig.liveLinkTypeConsistency == 1) {
                    serverInfoModel.downLinkType = event.linkType;
                    serverInfoModel.upLinkType = event.linkType;
                } else if (currentUser.getType() == LPConstants.LPUserType.Teacher || currentUser.getType() == LPConstants.LPUserType.Assistant) {
                    serverInfoModel.downLinkType = partnerConfig.liveTeacherPreferredLinkType;
                    serverInfoModel.upLinkType = partnerConfig.liveTeacherPreferredLinkType;
                } else {
                    serverInfoModel.downLinkType = partnerConfig.liveStudentPreferredLinkType;
                    serverInfoModel.upLinkType = partnerConfig.liveTeacherPreferredLinkType;
                }
                serverInfoModel.downLinkServerList = masterInfo.downlinkServerList;
                // The user id is narrowed to int here; an error from the AV manager fails the
                // task, and only a null error completes it with the login reply.
                LPError avError = getAVManager().init((int) masterInfo.userId, serverInfoModel);
                if (avError == null) {
                    setError(null);
                    setResult(event);
                } else {
                    setError(avError);
                }
            }
        }

        @Override
        public void onCancel() {
            LPRxUtils.dispose(roomLoginDisposable);
        }
    }

    /**
     * Logs into chat using the chat server URL and proxy list from masterInfo, so it must run
     * after MasterServerTask. The reply is stored as chatLoginModel and completes the task.
     */
    private class ChatLoginTask extends LPSDKTaskQueue.TaskItem<LPResChatLoginModel> {
        private Disposable chatDisposable;

        ChatLoginTask(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            // Reuses an existing chat connection if there is one, dropping it first when already
            // connected so each run starts a new connection.
            chatServer = obtainChatServer();
            if (chatServer.getWSConnectionState() == BJWebSocketClient.State.Connected) {
                chatServer.disconnect();
            }
            chatServer.setAddress(masterInfo.chatServer.url);
            chatServer.setBackupIpAddrs(masterInfo.chatServerProxyList);
            chatServer.connect();
            getHubbleManager().enterRoomPayloadPut("time_cs_connect", String.valueOf(System.currentTimeMillis()));
            chatDisposable = chatServer.getLoginObservable()
                    .filter(response -> isContextAvailable(response))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onChatLoginResult);
            // The login is sent after subscribing above, so the reply has a subscriber when it
            // arrives.
            chatServer.login(String.valueOf(roomInfo.roomId), currentUser, partnerId);
        }

        private boolean isContextAvailable(LPResChatLoginModel response) {
            return context != null;
        }

        private void onChatLoginResult(LPResChatLoginModel response) {
            getHubbleManager().enterRoomPayloadPut("time_cs_login", String.valueOf(System.currentTimeMillis()));
            chatLoginModel = response;
            setResult(response);

        }

        @Override
        public void onCancel() {
            LPRxUtils.dispose(chatDisposable);
        }
    }

    /**
     * Watches connectivity off the main thread and reports on it. DISCONNECTED or UNKNOWN sets a
     * network error and CONNECTED completes with true, while other states are ignored. The
     * subscription stays active until onCancel, so later changes keep calling setError or
     * setResult.
     */
    public class NetworkMonitorTask extends LPSDKTaskQueue.TaskItem<Boolean> {
        private Disposable networkDisposable;

        NetworkMonitorTask(LPSDKTaskQueue.LPTaskItemListener listener) {
            super(listener);
        }

        @Override
        public void run() {
            networkDisposable = ReactiveNetwork.observeNetworkConnectivity(getContext())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onNetworkChanged);
        }

        private void onNetworkChanged(Connectivity connectivity) {
            LPLogger.i("network is : " + connectivity.typeName());
            if (connectivity.state() == NetworkInfo.State.DISCONNECTED || connectivity.state() == NetworkInfo.State.UNKNOWN) {
                if (debugLogs != null)
                    debugLogs.add(System.currentTimeMillis() + "#离开教室，原因： 网络错误");
                this.setError(LPError.getNewError(LPError.CODE_ERROR_NETWORK_FAILURE, "网络错误，当前网络为 " + connectivity.typeName()));
            } else if (connectivity.state() == NetworkInfo.State.CONNECTED) {
                setResult(true);
            }
        }

        @Override
        public void onCancel() {
            LPRxUtils.dispose(networkDisposable);
        }
    }

    private LPResChatLoginModel chatLoginModel;
    private LPResRoomLoginModel roomLoginModel;

    private List<String> debugLogs;

    private PublishSubject<Integer> reLoginSubject;
    private LPRoomServerAdditionUserModel roomAdditionUser;

    /**
     * Maps each PPT URL to the number of load failures reported for it; onDestroy clears it.
     */
    private HashMap<String, Integer> pptLoadFailCounts;

    @Override
    public String getCurrentPPTUrl() {
        return currentPPTUrl;
    }

    @Override
    public void setCurrentPPTUrl(String currUrl) {
        this.currentPPTUrl = currUrl;
    }

    @Override
    public void addPPTLoadFailUrl(String loadFailUrl) {
        if (TextUtils.isEmpty(loadFailUrl)) {
            return;
        }

        if (pptLoadFailCounts.containsKey(loadFailUrl)) {
            int currCount = pptLoadFailCounts.get(loadFailUrl);
            pptLoadFailCounts.put(loadFailUrl, currCount + 1);
        } else {
            pptLoadFailCounts.put(loadFailUrl, 1);
        }
    }

    @Override
    public HashMap<String, Integer> getPPTLoadFailRecord() {
        // Returns the live map rather than a copy, so later reports show up in what the caller
        // holds.
        return pptLoadFailCounts;
    }

    /**
     * Flips the user, room and token between the two rooms. When parentRoom is true it restores
     * the original enter-room values; otherwise it loads the parent values, following the same
     * number rule as the switch in RoomLoginTask. parentRoom itself is not changed here; the next
     * RoomLoginTask run recomputes it.
     */
    public void refreshEnterRoomInfo() {
        if (parentRoom) {
            currentUser.groupId = getEnterRoomConfig().userData.groupId;
            currentUser.name = getEnterRoomConfig().userData.name;
            currentUser.number = getOrCreateUserNumber(getEnterRoomConfig().userData.number);
            currentUser.avatar = getEnterRoomConfig().userData.avatar;
            currentUser.type = getEnterRoomConfig().userData.type;
            roomInfo = getEnterRoomConfig().roomInfo;
            roomToken = getEnterRoomConfig().token;
        } else {
            // This branch reads parentRoomInfo.enterRoomParentUser without a null check, so the
            // enter-room reply must include a parent room.
            currentUser.groupId = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.groupId;
            currentUser.number = getOrCreateUserNumber(TextUtils.isEmpty(getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.number) || "0".equals(getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.number) ? currentUser.number : getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.number);
            currentUser.avatar = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.avatar;
            currentUser.type = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.type;
            currentUser.name = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.name;
            roomInfo = getEnterRoomConfig().parentRoomInfo.parentRoomInfo;
            roomToken = getEnterRoomConfig().parentRoomInfo.enterRoomParentUser.token;
        }
        // The teacher record belongs to the room just left, so it is cleared until setTeacherUser
        // is called again.
        teacherUser = null;
    }

}
