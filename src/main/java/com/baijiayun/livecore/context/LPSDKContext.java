/*
 * Declares the room context shared by the live-room components. It exposes the room and chat login
 * results, the server connections, the view models, the current user and role, and the feature and
 * partner configuration of one session. Beside these getters sit setters for the teacher user, the
 * error listener and the current PPT URL, plus methods that add a failed PPT URL or a debug log
 * entry. Implementations therefore also act as a small mutable store that other components read
 * through the same interface.
 */
package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livecore.hubble.LPHubbleManager;
import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPLoginModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.chatresponse.LPResChatLoginModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPFeatureConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.network.ChatServer;
import com.baijiayun.livecore.network.LPWebServer;
import com.baijiayun.livecore.network.RoomServer;
import com.baijiayun.livecore.utils.LPSDKTaskQueue;
import com.baijiayun.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiayun.livecore.viewmodels.impl.LPMediaViewModel;
import com.baijiayun.livecore.wrapper.LPAVManager;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface LPSDKContext {
    void onDestroy();

    void setLaunchListener(LPLaunchListener launchListener);

    LPRoomInfo getRoomInfo();

    List<LPExpressionModel> getExpressions();

    LPLoginModel getMasterInfo();

    LPResRoomLoginModel getRoomLoginModel();

    LPResChatLoginModel getChatLoginModel();

    RoomServer getRoomServer();

    ChatServer getChatServer();

    LPWebServer getWebServer();

    String getDefaultPicHost();

    LPIpAddress getMasterServerIpAddress();

    String getVersion();

    Context getContext();

    LPAVManager getAVManager();

    LPGlobalViewModel getGlobalVM();

    LPMediaViewModel getMediaVM();

    boolean isTeacherOrAssistant();

    boolean isGroupTeacherOrAssistant();

    /**
     * The three task-queue factories each take their own listener, so every queue returned reports
     * to the listener passed when it was created.
     */
    LPSDKTaskQueue createInitialTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener);

    LPSDKTaskQueue createChatTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener);

    LPSDKTaskQueue createRoomTaskQueue(LPSDKTaskQueue.LPTaskQueueListener listener);

    String getRoomToken();

    LPConstants.LPUserType getRole();

    int getGroupId();

    boolean isGroupLive();

    boolean isAudition();

    String[] getAuditionEndInfo();

    /**
     * A PublishSubject delivers only items emitted after a subscriber attaches, so any component
     * that needs these Integer values must subscribe before they are emitted.
     */
    PublishSubject<Integer> getReLoginPublishSubject();

    /**
     * Pairs with updateDebugLog, which takes one entry at a time.
     */
    ArrayList<String> getDebugLog();

    void updateDebugLog(String log);

    LPHubbleManager getHubbleManager();

    LPConstants.LPDeployType getDeployType();

    LPUserModel getCurrentUser();

    LPUserModel getTeacherUser();

    void setTeacherUser(LPUserModel teacherModel);

    float getMicVolumeLevel();

    LPMediaModel getMediaInfo();

    boolean isGenerateCourseReport();

    boolean isCommentAvailable();

    List<String> getBackupPicHosts();

    OnLiveRoomListener getRoomErrorListener();

    void setErrorListener(OnLiveRoomListener roomListener);

    void setCurrentPPTUrl(String currentPPTUrl);

    String getCurrentPPTUrl();

    /**
     * Failed URLs are added one at a time here and read back as a String-to-Integer map through
     * getPPTLoadFailRecord.
     */
    void addPPTLoadFailUrl(String url);

    HashMap<String, Integer> getPPTLoadFailRecord();

    boolean enableGroupUsersPublic();

    boolean enableMyGroupUsersPublish();

    LPFeatureConfig getFeatureConfig();

    LPEnterRoomNative getEnterRoomConfig();

    boolean enableMultiWhiteboard();

    boolean isSupportMixStreaming();

    LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    String getPartnerId();
}
