/*
 * Declares everything an app can ask of one live classroom: what the room is, who is in it, its
 * permissions and layout, and the commands that change them. Members come in three shapes. Plain
 * getters return a snapshot value. Request and send methods issue commands. getObservableOf
 * methods return j values typed by the event they carry. Much of the state appears twice, as a
 * snapshot getter and as a stream, for example getForbidAllChatStatus and
 * getObservableOfForbidAllChatStatus, so a caller can read the current value and then follow its
 * changes. The room lifecycle runs through reconnect, switchRoom and quitRoom, and per-feature
 * work goes to the view models handed out in the component section.
 */
package com.baijiayun.livecore.context;

import android.support.annotation.Nullable;

import com.baijiayun.livecore.listener.LPLaunchListener;
import com.baijiayun.livecore.listener.OnPhoneRollCallListener;
import com.baijiayun.livecore.listener.OnWebrtcStreamStatsListener;
import com.baijiayun.livecore.models.LPAdminAuthModel;
import com.baijiayun.livecore.models.LPCheckRecordStatusModel;
import com.baijiayun.livecore.models.LPDivideGroupModel;
import com.baijiayun.livecore.models.LPDocViewUpdateModel;
import com.baijiayun.livecore.models.LPDualTeacherInteractionModel;
import com.baijiayun.livecore.models.LPExpressionModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPKVModel;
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
import com.baijiayun.livecore.models.LPUploadScreenshotResult;
import com.baijiayun.livecore.models.imodels.IAnnouncementModel;
import com.baijiayun.livecore.models.imodels.IForbidChatModel;
import com.baijiayun.livecore.models.imodels.IFreeCallResultModel;
import com.baijiayun.livecore.models.imodels.IGiftModel;
import com.baijiayun.livecore.models.imodels.ILoginConflictModel;
import com.baijiayun.livecore.models.imodels.IUserInModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.launch.LPFeatureConfig;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.roomresponse.LPExpReportProgressModel;
import com.baijiayun.livecore.models.roomresponse.LPExpReportTaskModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.H5CoursewareVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.QuizVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.SurveyVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.impl.ShapeVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播房间
 */
public interface LiveRoom {

    // ================================================================
    //                      基本信息区
    // ================================================================

    /**
     * 获取直播间 id
     *
     * @return 直播间 id
     */
    long getRoomId();


    /**
     * 查询直播间是否是公网 www 环境
     *
     * @return 是否是公网 www 环境
     */
    boolean isWWWEnvironment();

    /**
     * 查询直播间是否是生产环境
     *
     * @return 是否是生产环境
     */
    boolean isProEnvironment();


    /**
     * 是否是父房间
     *
     * @return true：父房间
     */
    boolean isParentRoom();

    /**
     * 获取自定义的老师称谓
     */
    String getCustomizeTeacherLabel();

    /**
     * Assistant-role counterpart of getCustomizeTeacherLabel above. The two are separate calls, so
     * a screen that names both roles must query each one. The signature does not say whether the
     * text can be null or empty, so any screen that shows it should settle its own fallback.
     */
    String getCustomizeAssistantLabel();

    /**
     * 获取客服默认的异常提示信息
     */
    String getCustomerSupportDefaultExceptionMessage();

    /**
     * 当前用户是否是分组的老师或助教
     *
     * @return true：是，false：否。
     */
    boolean isGroupTeacherOrAssistant();

    /**
     * 当前用户是否是老师
     */
    boolean isTeacher();

    /**
     * 当前用户是否是老师或助教
     */
    boolean isTeacherOrAssistant();


    /**
     * 获取讲师用户对象
     *
     * @return 讲师的User
     */
    IUserModel getTeacherUser();

    /**
     * 获取主持人用户对象
     *
     * @return 主持人的User 或空
     */
    IUserModel getPresenterUser();

    /**
     * 获取房间背景 url
     */
    String getRoomBackgroundUrl();

    /**
     * 获取房间白板的背景图
     */
    String getWhiteboardBackgroundUrl();

    /**
     * @return true：当前房间是试听房间，false：非试听房间
     */
    boolean isAudition();

    /**
     * @return 试听房间的描述内容
     */
    String[] getAuditionTip();

    // ================================================================
    //                      直播间信息区
    // ================================================================

    /**
     * 获取直播间标题
     *
     * @return 直播间标题
     */
    String getRoomTitle();

    /**
     * 获取当前直播间的PPT视频交换状态
     */
    Observable<Boolean> getObservableOfPPTVideoSwitch();

    /**
     * 观察是否要在学生端播放媒体
     */
    Observable<Boolean> getObservableOfPlayMedia();

    /**
     * 用户进入房间
     */
    Observable<IUserInModel> getObservableOfUserIn();

    /**
     * 用户离开房间（带用户信息）
     */
    Observable<IUserModel> getObservableOfUserOutWithUserModel();

    /**
     * 长连接断开后重连的事件
     */
    Observable<Integer> getObservableOfReconnected();

    /**
     * Stream of login conflict events, each carried as an ILoginConflictModel. It sits beside
     * getObservableOfReconnected but is a separate stream. A caller who wants to know why the
     * connection state changed must subscribe to both. Nothing here ties a conflict to a following
     * reconnect or quit, so any handling such as leaving the room is left to the subscriber.
     */
    Observable<ILoginConflictModel> getObservableOfLoginConflict();

    /**
     * 获取当前用户
     *
     * @return 当前用户
     */
    IUserModel getCurrentUser();

    /**
     * 向房间内其他人发送礼物
     *
     * @param giftId 礼物 id
     */
    void sendGift(float giftCount, int giftId);

    /**
     * 收到礼物
     */
    Observable<IGiftModel> getObservableOfGift();

    /**
     * @return 表情数据Bean的集合
     */
    List<LPExpressionModel> getExpressions();


    // ================================================================
    //                      直播间权限信息区
    // ================================================================

    /**
     * 参数说明参见 {@link LPInteractionAwardModel}
     */
    Observable<LPInteractionAwardModel> getObservableOfAward();

    /**
     * 发起奖励
     */
    void requestAward(String userNumber, HashMap<String, Integer> record);

    /**
     * 参数说明参见 {@link LPResRoomForbidListModel}
     */
    Observable<LPResRoomForbidListModel> getObservableOfForbidList();

    /**
     * 请求全体禁言
     */
    LPError requestForbidAllChat(boolean forbid);

    /**
     * 参数说明参见 {@link LPRoomForbidChatResult}
     */
    Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus();


    /**
     * 获取全员禁音状态
     *
     * @return true:禁音，false：未禁音
     */
    public boolean getForbidAllAudioStatus();

    /**
     * 获取全员禁言状态
     *
     * @return true:禁言，false：未禁言
     */
    public boolean getForbidAllChatStatus();

    /**
     * 获取举手禁用状态
     */
    public boolean getForbidRaiseHandStatus();

    /**
     * 全员禁音状态
     */
    public Observable<Boolean> getObservableOfForbidAllAudioStatus();

    /**
     * 禁言状态改变，参数说明参见 {@link IForbidChatModel}
     */
    Observable<IForbidChatModel> getObservableOfForbidChat();

    /**
     * 禁言某个用户
     *
     * @param user     被禁言的用户
     * @param duration 禁言时长
     */
    LPError forbidChat(IUserModel user, long duration);

    /**
     * 当前用户是否被禁言
     */
    public Observable<Boolean> getObservableOfIsSelfChatForbid();


    /**
     * 请求禁言列表
     */
    void requestForbidList();

    /**
     * 获取禁言状态
     *
     * @param forbidType LPForbidChatType
     * @return 禁言状态
     */
    boolean getForbidStatus(LPConstants.LPForbidChatType forbidType);

    /**
     * 同屏权限
     */
    Observable<Boolean> getObservableOfShareDesktop();

    /**
     * 禁止用户提问的状态
     */
    public Observable<Boolean> getObservableOfQuestionForbidStatus();

    /**
     * 请求禁用/开启 举手
     *
     * @param forbid 是否禁用 举手
     */
    public void requestForbidRaiseHand(boolean forbid);

    /**
     * 举手禁用状态
     */
    public Observable<Boolean> getObservableOfForbidRaiseHand();

    /**
     * 禁用/开启 所有人语音
     *
     * @param forbid 禁用所有人语音
     */
    public void requestForbidAllAudio(boolean forbid);

    // ================================================================
    //                      直播间状态区
    // ================================================================

    /**
     * @return true：课程已开始，false：课程未开始
     */
    boolean isClassStarted();

    /**
     * 查询房间是否支持 WebRTC 连麦
     *
     * @return true：支持，false：不支持
     */
    boolean isUseWebRTC();

    /**
     * 查询房间是否支持合流
     */
    boolean isSupportMixedStreaming();

    /**
     * 获取分组 id
     *
     * @return 分组 id
     */
    int getGroupId();

    /**
     * 获取课程是否生成报告
     *
     * @return 是否支持生成报告
     */
    boolean isGenerateCourseReport();

    /**
     * 是否展示评价
     */
    boolean isShowEvaluation();

    /**
     * 获取自动打开摄像机状态
     */
    boolean getAutoOpenCameraStatus();

    /**
     * 获取是否需要在服务端录制
     */
    boolean getCloudRecordStatus();

    /**
     * 获取自动开启云录制的状态
     */
    int getAutoStartCloudRecordStatus();

    /**
     * @return 小班课堂模板类型
     */
    LPConstants.SmallClassTemplateType getSmallClassTemplateType();

    /**
     * 当前课程布局样式
     */
    public LPConstants.TemplateType getTemplateType();

    /**
     * 当前是否全屏讲课或全屏问答
     *
     * @return 当前布局
     */
    public LPConstants.RoomLayoutMode getRoomLayoutSwitchSubscribe();

    /**
     * 课程开始
     */
    public void requestClassStart();

    /**
     * 课程结束
     */
    public void requestClassEnd();

    /**
     * 课程开始
     */
    public Observable<Integer> getObservableOfClassStart();

    /**
     * 课程结束
     */
    public Observable<Integer> getObservableOfClassEnd();

    /**
     * 课程切换
     */
    public Observable<Integer> getObservableOfClassSwitch();


    /**
     * 房间布局切换，只有老师，助教才有权限
     *
     * @param mode 房间布局类型
     */
    public void requestRoomLayoutSwitch(final LPConstants.RoomLayoutMode mode);

    /**
     * 房间布局切换
     */
    public Observable<LPConstants.RoomLayoutMode> getObservableOfRoomLayoutSwitch();

    /**
     * 课程是否结束
     *
     * @return true:结束，false:未结束
     */
    public boolean isQuit();

    // ================================================================
    //                      操作区
    // ================================================================

    /**
     * 从长连接断开重连后，重进房间
     */
    public void reconnect(LPLaunchListener listener);

    /**
     * 退出直播间
     */
    public void quitRoom();

    /**
     * 切换房间
     */
    public void switchRoom(LPLaunchListener listener);

    // ================================================================
    //                      广播发送
    // ================================================================

    /**
     * 发送发言邀请
     *
     * @param uid 用户 id
     */
    public void sendSpeakInvite(int uid);

    /**
     * 发言邀请
     */
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    // ================================================================
    //                      组件区
    // ================================================================

    /**
     * 获取播放器
     */
    public LPPlayer getPlayer();

    /**
     * 获取录制器
     */
    public <T extends LPRecorder> T getRecorder();

    /**
     * @return 学生连麦队列 ViewModel
     */
    public SpeakQueueVM getSpeakQueueVM();

    /**
     * 根据接收抽象类实例化标注vm
     *
     * @param receiverListener 接收
     * @return 标注VM
     */
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener receiverListener);

    /**
     * @return 文档 ViewModel
     */
    public DocListVM getDocListVM();

    /**
     * @return 聊天 ViewModel
     */
    public ChatVM getChatVM();

    /**
     * @return 在线用户 ViewModel
     */
    public OnlineUserVM getOnlineUserVM();

    /**
     * @return 工具箱 ViewModel
     */
    public ToolBoxVM getToolBoxVM();

    /**
     * @return 问卷调查器 ViewModel
     */
    public SurveyVM getSurveyVM();

    /**
     * @return 签到器/抢答器 ViewModel
     */
    public QuizVM getQuizVM();

    /**
     * @return H5课件 ViewModel
     */
    public H5CoursewareVM getH5CoursewareVM();

    /**
     * @return 公告变化
     */
    public Observable<IAnnouncementModel> getObservableOfAnnouncementChange();

    /**
     * 请求公告
     *
     * @param type 公告类型
     */
    public void requestAnnouncement(int type);

    /**
     * No-argument overload of requestAnnouncement(int type). The signature does not show which
     * announcement type the implementation picks. Both overloads return void, so the fetched
     * announcement never comes back from the call. In this interface, announcement data is carried
     * only by getObservableOfAnnouncementChange. Subscribe to that stream before calling, or a
     * reply that arrives first can be missed.
     */
    public void requestAnnouncement();


    /**
     * 发起一条公告
     *
     * @param content 公告内容
     */
    public LPError changeRoomAnnouncement(String content, String url);

    /**
     * 更新一条公告
     *
     * @param id      公告id
     * @param content 公告内容
     */
    public LPError changeRoomAnnouncement(int id, String content, String url);


    /**
     * @return 插播桌面通知
     */
    public Observable<LPPlayerViewUpdateModel> getObservableOfPlayerViewUpdate();

    /**
     * 播放媒体广播 / 插播桌面请求
     *
     * @param viewUpdateModel 插播桌面通知Bean
     */
    public void requestPlayerViewUpdate(LPPlayerViewUpdateModel viewUpdateModel);

    /**
     * @return 最后一次插播桌面通知
     */
    public LPPlayerViewUpdateModel getPlayerViewUpdate();

    /**
     * @return 文档视图更新
     */
    public Observable<LPDocViewUpdateModel> getObservableOfDocViewUpdate();


    /**
     * @return 红包动画
     */
    public Observable<LPRedPacketModel> getObservableOfRedPacket();

    /**
     * 领取红包
     *
     * @param redPacketId 红包 id
     */
    public Observable<LPShortResult> requestCloudRobRedPacket(int redPacketId);

    /**
     * 获取红包排名列表
     *
     * @param redPacketId 红包ID
     * @return 红包排名列表
     */
    public Observable<LPShortResult> requestCloudRedPacketRankList(int redPacketId);


    // ================================================================
    //                      问答
    // ================================================================

    /**
     * @return 返回是否还有更多问题
     */
    public boolean isHasMoreQuestions();


    /**
     * 加载更多问题
     */
    public LPError loadMoreQuestions();

    /**
     * 发送问题
     *
     * @param content 问题内容
     */
    public LPError sendQuestion(String content);

    /**
     * 问题列表
     */
    public Observable<List<LPQuestionPullResItem>> getObservableOfQuestionQueue();

    /**
     * 发布问题
     */
    public void requestQuestionPub(LPQuestionPubTriggerModel data);

    /**
     * 问题发布
     */
    public Observable<LPQuestionPubModel> getObservableOfQuestionPublish();

    // ================================================================
    //                 房间权限信息获取
    // ================================================================

    /**
     * @return 管理权限
     */
    public LPAdminAuthModel getAdminAuth();

    /**
     * @return 管理权限 Subscribe
     */
    public Observable<LPAdminAuthModel> getObservableOfAdminAuth();

    /**
     * 踢人
     *
     * @param userId 用户 id
     */
    public void requestKickOutUser(String userId);

    // ================================================================
    //                      课堂报告
    // ================================================================
    /**
     * 获取报告进度
     */
    public Observable<LPExpReportProgressModel> requestExpReportProgress();

    /**
     * 获取报告ID
     */
    public Observable<LPExpReportTaskModel> requestExpReportTask();

    /**
     * 获取是否支持云录制
     */
    public Observable<LPCheckRecordStatusModel> requestIsCloudRecordAllowed();

    /**
     * 主动开始/停止云录制
     *
     * @param record
     */
    public LPError requestCloudRecord(boolean record);

    /**
     * Returns a j of LPResRoomCloudRecordStartProcessingModel, so its result comes back
     * asynchronously. This differs from requestCloudRecord, which returns an LPError straight
     * away. It belongs with the other cloud recording calls in this section:
     * requestIsCloudRecordAllowed, which checks support, and requestCloudRecord, which starts or
     * stops recording. What the model holds is defined by that model class, not by this interface.
     */
    public Observable<LPResRoomCloudRecordStartProcessingModel> requestCloudRecordStartProcessing();

    /**
     * Stream form of the cloud recording flag. The snapshot getters getCloudRecordStatus and
     * getAutoStartCloudRecordStatus give a value only at the moment they are read. Code that must
     * react when recording turns on or off, for example after requestCloudRecord succeeds, should
     * subscribe here rather than poll those getters.
     */
    public Observable<Boolean> getObservableOfCloudRecordStatus();

    /**
     * 获取广播 Subscribe
     */
    public Observable<LPKVModel> getObservableOfBroadcast();

    /**
     * 自动获取缓存 Subscribe
     */
    public Observable<LPKVModel> getObservableOfBroadcastCache();

    /**
     * 广播增加、修改消息
     *
     * @param key       需要广播的消息（value的String关键字）
     * @param value     需要广播的内容
     * @param isCache   是否需要缓存（true:自动进入房间推送之前的广播）
     */
    @Nullable
    public LPError sendBroadcast(String key, Object value, boolean isCache);

    /**
     * 广播获取缓存
     *
     * @param key 需要查询的key
     */
    @Nullable
    public LPError requestBroadcastCache(String key);

    /**
     * 获取配置
     */
    public LPFeatureConfig getFeatureConfig();

    /**
     * 获取合作方配置
     */
    public LPEnterRoomNative.LPPartnerConfig getPartnerConfig();

    // ================================================================
    //                      操作反馈
    // ================================================================


    /**
     * 踢人通知
     */
    public Observable<String> getObservableOfKickOut();


    /**
     * 设置直播间监听
     *
     * @param listener OnLiveRoomListener
     */
    public void setOnLiveRoomListener(OnLiveRoomListener listener);

    /**
     * 获取当前房间在线人数
     *
     * @return 当前房间人数
     */
    public int getCurrentUserCount();

    /**
     * 获取房间最大候补人数
     *
     * @return 房间最大候补人数
     */
    public int getMaxBackUpUsers();

    /**
     * 获取房间最大在线人数
     *
     * @return 房间最大在线人数
     */
    public int getMaxActiveUsers();

    /**
     * Pushes the room's user count as an Integer each time it changes. It is the stream companion
     * of getCurrentUserCount, which only gives the value at the moment of the call. The limits
     * from getMaxActiveUsers and getMaxBackUpUsers are plain getters with no stream, so a screen
     * comparing the live count against them has to read them separately.
     */
    public Observable<Integer> getObservableOfUserNumberChange();

    /**
     * User-leave stream that carries only a String. getObservableOfUserOutWithUserModel carries a
     * full IUserModel instead. The two are separate streams, so a subscriber that needs the
     * departing user's details should use the model-carrying one rather than resolve the String
     * itself.
     */
    public Observable<String> getObservableOfUserOut();

    /**
     * 参数说明参见 {@link LPResRoomBlockedUserModel}
     */
    public Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser();

    // ================================================================
    //                      点名
    // ================================================================

    /**
     * 设置点名监听
     *
     * @param onPhoneRollCallListener OnPhoneRollCallListener
     */
    public void setOnRollCallListener(OnPhoneRollCallListener onPhoneRollCallListener);


    // ================================================================
    //                      多师大班
    // ================================================================

    /**
     * 获取开始上课的实际时间
     */
    public Observable<Long> getObservableOfRealStartTime();

    /**
     * 发送主讲的上行丢包率
     *
     * @param model
     */
    public void sendPresenterUplinkLossRate(LPPresenterLossRateModel model);

    /**
     * 获取老师的丢包率和上行速率
     */
    public Observable<LPPresenterLossRateModel> getObservableOfLPPresenterLossRate();

    /**
     * 请求分组
     */
    public void requestDivideGroup(LPDivideGroupModel model);

    /**
     * 分组
     */
    public Observable<LPDivideGroupModel> getObservableOfDivideGroup();


    // ================================================================
    //                      WebRTC
    // ================================================================

    /**
     * 获取webrtc的token
     */
    public String getWebRTCToken();

    /**
     * 设置 webrtc 流状态监听
     */
    public void setOnWebrtcStreamStats(int period, OnWebrtcStreamStatsListener listener);

    /**
     * 获取音视频日志文件路径
     */
    public String getAVLogFilePath();

    /**
     * 获取当前用户在小班课中的位置
     */
    public String getSmallClassUserPosition();


    /**
     * 获取画笔颜色
     */
    public Map<String, String> getAuthPaintColor();

    /**
     * 设置画笔颜色
     *
     * @param map
     */
    public void requestAuthPaintColor(Map<String, String> map);

    /**
     * 获取画笔颜色
     */
    public Observable<Map<String, String>> getObservableOfAuthPaintColor();


    /**
     * 弹幕
     */
    public Observable<LPDualTeacherInteractionModel> getDualTeacherInteractionBomb();

    /**
     * 点赞
     */
    public Observable<LPDualTeacherInteractionModel> getDualTeacherInteractionLike();

    /**
     * 奖杯
     */
    public Observable<LPDualTeacherInteractionModel> getDualTeacherInteractionGold();

    // 双师大班用户星星变化, uid
    public Observable<String> getDualTeacherUserStarChange();

    // 双师大班主讲连麦静音
    public Observable<String> getObservableOfMuteAllMicInDualTeacher();

    // 一键静音所有学生麦克风
    public Observable<Boolean> getObservableOfQuickMuteAllStudentMic();

    /**
     * Command half of the one-click microphone mute. It returns void, so neither success nor the
     * new state comes back from the call. Both appear only on
     * getObservableOfQuickMuteAllStudentMic, whose Boolean is the value a UI toggle should show.
     * It is separate from requestForbidAllAudio and getObservableOfForbidAllAudioStatus, which
     * keep their own flag.
     */
    public void quickMuteAllStudentMic(boolean mute);

    // ================================================================
    //                      扩展区
    // ================================================================

    /**
     * 调试信息
     */
    public Observable<LPResRoomDebugModel> getObservableOfDebug();

    /**
     * 向js发起公用请求Common
     */
    public void sendJSCommonRoomRequest(String content);

    /**
     * 上传截图
     */
    public Observable<LPUploadScreenshotResult>
    uploadScreenshot(String accessToken, String classId, String userId,
                     String nickname, String userNumber, int userType,
                     int position, int type, String blob);

    /**
     * 获取play back播放进度状态
     */
    public Observable<LPPlaybackProcessStatusModel> requestPlaybackProcessStatus();

    /**
     * 请求抢电话连麦
     *
     * @return 请求结果
     */
    public Observable<IFreeCallResultModel> requestFreeCall();

    /**
     * Returns the room's type as an LPConstants.LPRoomType value. It is read synchronously, like
     * the other room descriptors at the end of the interface.
     */
    public LPConstants.LPRoomType getRoomType();

    /**
     * Returns the room's media type as an LPConstants.LPMediaType. It is a separate axis from
     * getRoomType, so code that branches on how media is carried should read this value and not
     * infer it from the room type.
     */
    public LPConstants.LPMediaType getRoomMediaType();

    /**
     * Plain boolean query, declared without the public modifier used by its neighbours. In an
     * interface that changes nothing, since every method declared there is public. The signature
     * alone does not say how it relates to getRoomType.
     */
    boolean isLiveRoom();

    /**
     * 请求云端红包
     */
    public Observable<LPShortResult> requestRedPacketStudent();


}
