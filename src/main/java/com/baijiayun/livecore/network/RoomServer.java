/*
 * Declares what a live-room connection must offer: methods that send commands and data, and
 * getters that return RxJava streams carrying the matching server events. The commands cover class
 * start and end, recording, speaking and media publishing, documents, pages, whiteboard shapes,
 * chat bans, blacklists, notices, quizzes, answers, surveys, questions, gifts, broadcasts and
 * debug replies. Every request method returns void, so any reply or resulting event reaches the
 * caller only through one of the returned streams. Most streams are Flowable or Observable, and
 * one is a PublishSubject; getCurrentIpAddress is the only member that returns a plain value.
 */
package com.baijiayun.livecore.network;

import com.baijiayun.livecore.LPForbidAllModel;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPMediaPublishReqModel;
import com.baijiayun.livecore.models.LPPresenterChangeModel;
import com.baijiayun.livecore.models.LPQuestionForbidResModel;
import com.baijiayun.livecore.models.LPQuestionPubModel;
import com.baijiayun.livecore.models.LPQuestionPubTriggerModel;
import com.baijiayun.livecore.models.LPQuestionPullReqModel;
import com.baijiayun.livecore.models.LPQuestionPullResModel;
import com.baijiayun.livecore.models.LPQuestionSendModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.models.LPSpeakInviteModel;
import com.baijiayun.livecore.models.LPSurveyAnswerModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IUserModel;
import com.baijiayun.livecore.models.responsedebug.LPDebugLogInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPRoomDebugDataModel;
import com.baijiayun.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomAnswerSendModel;
import com.baijiayun.livecore.models.roomresponse.LPReRoomStudentAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomActiveUserListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserListMOdel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomBlockedUserModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomClassSwitchModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCloudRecordStartProcessingModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAddModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAllModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishResModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaSubscribeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaSubscribeResModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomNoticeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPageChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeMultipleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomShapeSingleModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStuSpeakApplyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomStudentPPTAuthModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserCountModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserMoreModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomUserStateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomVideoResolutionChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomDocPageModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatAllModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiayun.livecore.models.roomresponse.LPRoomRollCallModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Many requests come in overload pairs, one of which adds a flag or a group number. The interface
 * declares no default methods, so an implementing class must supply every overload itself.
 */
public interface RoomServer {

    /**
     * 发送请求 [只有老师可以调用]
     *
     * @param jsonObject 消息数据
     */
    void sendRequest(JsonObject jsonObject);

    /**
     * 发起上课请求 only teacher
     *
     * @param ratio
     * @param quality
     */
    void requestClassStart(int ratio, int quality, Map<String, Object> definitionMap);

    /**
     * 发起下课请求 only teacher
     */
    void requestClassEnd();

    /**
     * The extra map has Object values, so the compiler does not check what is put into it;
     * implementation and server must agree on its keys and value types.
     */
    void requestRecordCourse(boolean record, LPConstants.LPUserType userType, Map<String, Object> extra);

    /**
     * Returns nothing, so whatever state the server reports for this user id can only come back
     * through a subscribed stream.
     */
    void requestUserState(String userId);

    /**
     * 上麦
     */
    void requestStuSpeakApply(LPUserModel loginUserModel);

    /**
     * 回复上台邀请
     */
    void sendSpeakInviteRes(int agree);

    /**
     * 发送同意是否上麦
     */
    void responseStuSpeakApply(LPUserModel loginUserModel, boolean agree);

    /**
     * 发起媒体控制
     * @param roomResMediaControlModel
     */
    void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel roomResMediaControlModel);

    /**
     * 请求踢人下麦
     *
     * @param userId
     */
    void requestKickOutUser(String userId);

    /**
     * 设置ppt权限
     */
    void requestStudentPPTAuth(boolean cached, LPResRoomStudentPPTAuthModel sourceModel);

    /**
     * 向seed发送码率更改转消息
     */
    void sendRemoteControl(String userId, boolean audioOn, boolean videoOn);

    /**
     * Both bounds are long values, and nothing here fixes their unit or requires startTime to
     * precede endTime; caller and implementation must agree on both.
     */
    void sendClassTime(long startTime, long endTime);

    /**
     * 抽奖
     *
     * @param giftId
     * @param winType
     * @param winners
     */
    void requestAward(String giftId, String winType, HashMap<String, Integer> winners);

    /**
     * 发送题目提交
     */
    void sendQuizSubmit(String toTeacher);

    /**
     * 发送题目请求
     */
    void sendQuizReq(String userNumber);

    /**
     * 向服务器添加活跃用户
     */
    void requestAddActiveUser(IUserModel speaker);

    /**
     * 向服务器清理活跃用户
     */
    void requestRemoveActiveUser(IUserModel speaker);

    /**
     * 请求切换主讲人
     *
     * @param nexPresenter
     */
    void requestSwitchPresenter(String nexPresenter);

    /**
     * 新公告写入服务器广播给其他人
     */
    void requestNoticeChange(String content, String link);

    /**
     * 发送音视频控制请求,to sever 【连麦或上麦】
     */
    void requestMediaPublish(LPMediaModel mediaModel);

    /**
     * 视音频分离,发送音视频控制请求,to sever 【扩展连麦或上麦】
     */
    void requestMediaPublishReq(LPMediaPublishReqModel mediaModel);

    /**
     * 发送音视频取消控制请求,to sever 【取消连麦或上麦】
     */
    void requestMediaUnPublish(String roomId, String userId, String session);

    /**
     * 发送重新推流 to sever
     *
     * @param mediaModel
     */
    void requestMediaRepublish(LPMediaModel mediaModel);

    /**
     * 发送订阅 to sever
     */
    void requestMediaSubscribe(LPResRoomMediaSubscribeModel mediaSubscribeModel);

    /**
     * No user is passed in, so any identity this request carries must come from state held by the
     * implementing object.
     */
    void requestUserActive();

    /**
     * Sends a bare command string with no payload; no set of allowed commands is declared, so a
     * mistyped string is not caught at compile time.
     */
    void sendCommonRequest(String command);

    /**
     * 切换页面
     */
    void requestPageChange(String docId, int pageId);

    /**
     * 新增一页
     */
    void requestPageAdd();

    /**
     * 删除一页
     *
     * @param page
     */
    void requestPageDel(int page);

    /**
     * os send doc to server
     *
     * @param docModel
     */
    void requestDocAdd(LPDocumentModel docModel);

    /**
     * client delete doc
     *
     * @param docId
     */
    void requestDocDel(String docId);

    /**
     * 更新文档属性
     *
     * @param roomResDocUpdateModel
     */
    void requestDocUpdate(LPResRoomDocUpdateModel roomResDocUpdateModel);

    /**
     * request full docs
     */
    void requestDocAll();

    /**
     * Shorter form of the shape add; the overload below adds the isH5 flag, and whatever value
     * this form uses for it is chosen by the implementing class.
     */
    void requestShapeAdd(LPResRoomShapeSingleModel shapeModel, int page);

    /**
     * isH5 is the last parameter of one overload of every shape request, so each shape operation
     * can be sent with or without it.
     */
    void requestShapeAdd(LPResRoomShapeSingleModel shapeModel, int page, boolean isH5);

    /**
     * Identifies the page by a String document id plus an int page number; no range for the page
     * number is declared here.
     */
    void requestShapeAll(String docId, int page);

    /**
     * Adds a userId and the isH5 flag to the shape listing; the two-argument form passes neither.
     */
    void requestShapeAll(String docId, int page, String userId, boolean isH5);

    /**
     * Append takes only the shape model and no page, unlike requestShapeAdd, so any page must
     * already be carried inside the model.
     */
    void requestShapeAppendAdd(LPResRoomShapeSingleModel shapeModel);

    /**
     * Same as the append above, with the isH5 flag added.
     */
    void requestShapeAppendAdd(LPResRoomShapeSingleModel shapeModel, boolean isH5);

    /**
     * Deletion uses its own model type, LPResRoomShapeDelModel, rather than the single-shape model
     * used by add, append and laser.
     */
    void requestShapeDel(LPResRoomShapeDelModel shapeDelModel);

    /**
     * Same deletion with the isH5 flag.
     */
    void requestShapeDel(LPResRoomShapeDelModel shapeDelModel, boolean isH5);

    /**
     * Laser updates reuse the single-shape model, so a laser point is sent in the same structure
     * as a drawn shape.
     */
    void requestShapeLaserUpdate(LPResRoomShapeSingleModel shapeModel);

    /**
     * Laser update with the isH5 flag.
     */
    void requestShapeLaserUpdate(LPResRoomShapeSingleModel shapeModel, boolean isH5);

    /**
     * Update has four overloads: a batch model or a single model, each with or without isH5. Java
     * picks the overload from the argument's static type, so a variable declared as
     * LPResRoomShapeMultipleModel selects this batch form.
     */
    void requestShapeUpdate(LPResRoomShapeMultipleModel shapeModels);

    /**
     * Batch update with the isH5 flag.
     */
    void requestShapeUpdate(LPResRoomShapeMultipleModel shapeModels, boolean isH5);

    /**
     * Single-shape update; chosen when the argument's static type is LPResRoomShapeSingleModel.
     */
    void requestShapeUpdate(LPResRoomShapeSingleModel shapeModel);

    /**
     * Single-shape update with the isH5 flag.
     */
    void requestShapeUpdate(LPResRoomShapeSingleModel shapeModel, boolean isH5);

    /**
     * 请求全员禁言
     */
    void requestForbidAll(LPUserModel from, int group, int duration);

    /**
     * 请求禁言
     */
    void requestForbidChat(LPUserModel from, LPUserModel to, long duration);

    /**
     * 请求用户列表
     */
    void requestUserMore(int start, int end);

    /**
     * Takes no argument, so the roll call being answered has to be tracked by the implementing
     * object.
     */
    void responseRollCall();

    /**
     * 申请解除禁言
     */
    void requestForbidChatAll(int group);

    /**
     * 申请禁言列表
     */
    void requestForbidList();

    /**
     * 请求解除指定黑名单
     */
    void requestBlockedUserFree(String userid);

    /**
     * 请求解除黑名单所有名单
     */
    void requestBlockUserFreeAll();

    /**
     * 请求黑名单列表
     */
    void requestBlockUserList();

    /**
     * 发送礼物
     */
    void requestGiftSend(LPResRoomGiftReceiveModel giftReceiveModel);

    /**
     * 请求服务器发送答案
     *
     * @param sendModel
     * @param from
     * @param to
     */
    void sendAnswerResponse(LPReRoomAnswerSendModel sendModel, String from, String to);

    /**
     * 请求发送广播信息
     */
    void requestBroadcastSend(final String event, final JsonElement msg, boolean needCache, boolean saveHistory);

    /**
     * 请求清除缓存
     */
    void requestBroadcastCache(String event);

    /**
     * 请求发送自定义广播信息
     */
    void requestCustomCastSend(final String event, final JsonElement msg, final boolean needCache, final boolean saveHistory);

    /**
     * 请求清除自定义缓存
     */
    void requestCustomCastCache(String event);

    /**
     * Takes no arguments; any group or user it refers to must come from the implementation's own
     * state.
     */
    void requestGroupInfoReq();

    /**
     * 请求题目信息
     */
    void requestQuizInfo();

    /**
     * force is sent with the quiz id; how it alters the start is not decided by this interface.
     */
    void requestQuizStart(String quizId, boolean force);

    /**
     * Ends a quiz by id alone, with no user or solution data.
     */
    void requestQuizEnd(String quizId);

    /**
     * The solution is a String-to-Object map, so answers of any shape fit, but their structure is
     * not checked at compile time.
     */
    void requestQuizSolution(String quizId, Map<String, Object> solution);

    /**
     * Carries the submitter's id, name and an int role with the solution map. No range or set of
     * values for role is declared.
     */
    void submitQuiz(String quizId, String userId, String userName, int role, Map<String, Object> solution);

    /**
     * Takes the same fields as submitQuiz except role, so a caller cannot pass a role on this
     * path.
     */
    void submitQuizToSuper(String quizId, String userId, String userName, Map<String, Object> solution);

    /**
     * 请求公告
     */
    void requestNotice();

    /**
     * Group-specific form of requestNotice; the no-argument form sends no group.
     */
    void requestNotice(int group);

    /**
     * 请求切换公告
     */
    void requestNoticeChange(int group, String content, String link);

    /**
     * 学生是否允许画笔多点触摸权限
     */
    void requestStudentDrawingAuth(boolean cached, LPReRoomStudentAuthModel studentAuthModel);

    /**
     * 插入问题 仅供学生
     */
    void requestQuestionSend(IUserModel user, String question);

    /**
     * 发布问卷
     */
    void requestQuestionPub(LPQuestionPubTriggerModel questionPubTriggerModel);

    /**
     * The whole pull request, paging included if any, travels inside the model, so this method
     * adds no parameters of its own.
     */
    void requestQuestionPullReq(LPQuestionPullReqModel questionPullReqModel);

    /**
     * Returns nothing; the survey answer model is the only data sent.
     */
    void sendSurveyAnswer(LPSurveyAnswerModel surveyAnswerModel);

    /**
     * 开始答题
     */
    void requestAnswerStart(LPAnswerModel answerModel);

    /**
     * isRevoke and delay travel together. delay is a long with no unit declared here, so caller
     * and implementation must agree on whether it is seconds or milliseconds.
     */
    void requestAnswerEnd(boolean isRevoke, long delay);

    /**
     * Pulls answer data for one account join id; any result is delivered as a raw LPJsonModel on
     * getObservableOfAnswerPullRes.
     */
    void requestAnswerPullReq(String accountJoinId);


    /**
     * Names the survey by id; the reply type on getObservableOfPreviousSurvey is
     * LPResRoomPreviousSurveyModel.
     */
    void requestPreviousSurvey(String surveyId);

    /**
     * Takes no arguments, so which recording it concerns must be known to the implementing object.
     */
    void requestCloudRecordStartProcessing();


    //region h5 course
    void requestH5DocAll();

    /**
     * Deletes by a single String file id; no H5 flag or page is involved.
     */
    void deleteH5Doc(String file_id);
    //endregion

    //region debug
    /**
     * 返回给服务器日志文件描述
     */
    void responseCommandSendLogInfo(LPDebugLogInfoModel debugLogInfoModel, String from, String to);

    /**
     * Like the other debug replies, it carries a from and a to string; the four replies differ
     * only in the model they send.
     */
    void responseCommandSendSettings(LPRoomDebugDataModel settingsModel, String from, String to);

    /**
     * Sends link details in LPRoomDebugDataLinkInfoModel, addressed with the same from and to
     * pair.
     */
    void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel linkInfoModel, String from, String to);

    /**
     * Sends runtime details in LPRoomDebugDataRuntimeInfoModel, addressed with the same from and
     * to pair.
     */
    void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel runtimeInfoModel, String from, String to);
    //endregion

    //region observe
    Observable<LPResRoomDebugModel> getObservableOfCommandReceive();

    /**
     * Returned as a Flowable, which in RxJava 2 supports backpressure, unlike the Observable
     * streams. A subscriber that falls behind is then handled by that Flowable's backpressure
     * strategy rather than buffering without bound.
     */
    Flowable<LPJsonModel> getObservableOfBroadcastReceive();

    /**
     * Also a Flowable of raw LPJsonModel, so subscribers must parse the event and payload
     * themselves.
     */
    Flowable<LPJsonModel> getObservableOfCustomCastReceive();

    /**
     * Custom-cast cache events arrive as raw LPJsonModel on a Flowable.
     */
    Flowable<LPJsonModel> getObservableOfCustomCastCache();

    Observable<LPResRoomLinkTypeChangeModel> getObservableOfLinkTypeChange();

    Observable<LPResRoomVideoResolutionChangeModel> getObservableOfVideoResolutionChange();

    /**
     * Start and update share the element type LPAnswerModel, so a subscriber to both streams tells
     * them apart only by which stream fired.
     */
    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPAnswerModel> getObservableOfAnswerUpdate();

    /**
     * The end event uses LPAnswerEndModel, a different element type from start and update.
     */
    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    Observable<LPResRoomClassStartModel> getObservableOfClassStart();

    Observable<LPResRoomClassEndModel> getObservableOfClassEnd();

    Observable<LPResRoomGroupInfoModel> getObservableOfGroupInfo();

    /**
     * User-in and user-out are Flowables, while user state and active-user streams are
     * Observables.
     */
    Flowable<LPResRoomUserInModel> getObservableOfUserIn();

    Flowable<LPResRoomUserOutModel> getObservableOfUserOut();

    Observable<LPResRoomUserStateModel> getObservableOfUserState();

    /**
     * Add, add-deny and remove all emit LPResRoomUserInModel, so the event kind is known only from
     * the stream that delivered it.
     */
    Observable<LPResRoomUserInModel> getObservableOfActiveUserAdd();

    Observable<LPResRoomUserInModel> getObservableOfActiveUserAddDeny();

    Observable<LPResRoomUserInModel> getObservableOfActiveUserRemove();

    Observable<LPResRoomClassSwitchModel> getObservableOfClassSwitch();

    Observable<LPResRoomNoticeModel> getObservableOfNotice();

    Observable<LPResRoomNoticeModel> getObservableOfNoticeChange();

    Observable<LPResRoomCodeOnlyModel> getObservableOfCallService();

    Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived();

    Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic();

    /**
     * Emits only a Boolean, so a survey close carries no survey details on this stream.
     */
    Observable<Boolean> getObservableOfSurveyClose();

    Observable<LPResRoomModel> getObservableOfPresenterClear();

    Observable<LPPresenterChangeModel> getObservableOfPresenterChange();

    /**
     * 用户离开或进入房间都会发送&接收
     */
    Observable<LPResRoomUserCountModel> getObservableOfUserCountChange();

    /**
     * 收到学生挂起信息
     */
    Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply();

    Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApplyDeny();

    Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes();

    Observable<LPReRoomStudentAuthModel> getObservableOfStudentDrawingAuth();

    Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControlDeny();


    Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl();

    Observable<LPResRoomUserMoreModel> getObservableOfUserMore();

    Observable<LPResRoomForbidListModel> getObservableOfForbidList();

    Observable<LPForbidAllModel> getObservableOfForbidAll();

    Observable<LPRoomForbidChatModel> getObservableOfForbidChat();

    Observable<LPRoomForbidChatAllModel> getObservableOfForbidChatAll();

    Observable<LPResRoomStudentPPTAuthModel> getObservableOfStudentPPTAuth();

    Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive();

    /**
     * Quiz results arrive as raw LPJsonModel rather than a typed model.
     */
    Observable<LPJsonModel> getObservableOfQuizRes();

    Observable<LPJsonModel> getObservableOfAnswerPullRes();

    Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey();

    Observable<LPResRoomCloudRecordStartProcessingModel> getObservableOfCloudRecordStartProcessing();

    /**
     * Returned as a PublishSubject, which in RxJava is both an observer and an observable. Anyone
     * holding it can push values into it as well as subscribe, and a PublishSubject gives a
     * subscriber only values emitted after it subscribed.
     */
    PublishSubject<String> getObservableOfJSCommandNotifier();

    Observable<LPRoomRollCallModel> getObservableOfRollCall();

    /**
     * Document add, delete and update are Flowables, while the full document list is an
     * Observable.
     */
    Flowable<LPResRoomDocAddModel> getObservableOfDocAdd();

    Flowable<LPResRoomDocDelModel> getObservableOfDocDel();

    Observable<LPResRoomDocAllModel> getObservableOfDocAll();

    Flowable<LPResRoomDocUpdateModel> getObservableOfDocUpdate();

    /**
     * H5 document streams reuse the same element types as the regular document streams; only the
     * stream a value arrives on marks it as H5.
     */
    Flowable<LPResRoomDocAddModel> getObservableOfH5DocAdd();

    Flowable<LPResRoomDocDelModel> getObservableOfH5DocDel();

    Observable<LPResRoomDocAllModel> getObservableOfH5DocAll();

    Flowable<LPResRoomDocUpdateModel> getObservableOfH5DocUpdate();

    /**
     * Page add and page delete share LPRoomDocPageModel, so the stream identifies which of the two
     * happened.
     */
    Flowable<LPRoomDocPageModel> getObservableOfPageAdd();

    Flowable<LPResRoomPageChangeModel> getObservableOfPageChange();

    Flowable<LPRoomDocPageModel> getObservableOfPageDel();

    Observable<LPQuestionSendModel> getObservableOfQuestionSendRes();

    Observable<LPQuestionPubModel> getObservableOfQuestionPub();

    Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes();

    Observable<LPQuestionForbidResModel> getObservableOfQuestionForbidRes();

    Observable<LPSpeakInviteModel> getObservableOfSpeakInvite();

    /**
     * 收到自己学生挂起的结果
     */
    Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyResResult();

    /**
     * Several media streams share LPMediaModel, including publish, extended publish, their deny
     * and republish forms. A subscriber must rely on the stream, not the element type, to know
     * which event it got.
     */
    Flowable<LPMediaModel> getObservableOfMedia();

    /**
     * 本地学生推＋音＋视＋流辅流（出错）
     */
    Observable<LPMediaModel> getObservableOfMediaPublishExtDeny();

    /**
     * 本地学生推＋音视频流（出错了）
     */
    Observable<LPMediaModel> getObservableOfMediaPublishDeny();

    /**
     * Typed Observable, unlike getObservableOfMedia and getObservableOfMediaExt, which are
     * Flowables.
     */
    Observable<LPMediaModel> getObservableOfMediaPublishMix();

    /**
     * 本地学生推＋音＋视＋流辅流
     */
    Flowable<LPMediaModel> getObservableOfMediaExt();

    /**
     * 收到推流结果
     */
    Observable<LPResRoomMediaPublishResModel> getObservableOfMediaPublishRes();

    /**
     * 收到订阅结果
     */
    Observable<LPResRoomMediaSubscribeResModel> getObservableOfMediaSubscribe();

    /**
     * 学生列表
     */
    Observable<LPResRoomActiveUserListModel> getObservableOfUserActive();

    /**
     * Shape add, append and laser emit single-shape models; shape all and update emit
     * multiple-shape models; delete emits its own model.
     */
    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd();

    /**
     * The only shape stream typed as Observable rather than Flowable.
     */
    Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAppend();

    Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser();

    Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate();

    Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel();

    /**
     * Emits LPResRoomLoginConflictModel on this stream, spelled as declared.
     */
    Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict();


    /**
     * 收到服务器更新错误的推流结果
     */
    Observable<LPMediaModel> getObservableOfMediaRepublishDeny();

    /**
     * 收到服务器更新错误的扩展推流结果
     */
    Observable<LPMediaModel> getObservableOfMediaRepublishExtDeny();

    /**
     * Republish and extended republish are Flowables, while their deny streams are Observables.
     */
    Flowable<LPMediaModel> getObservableOfMediaRepublish();

    Flowable<LPMediaModel> getObservableOfMediaRepublishExt();

    /**
     * 收到服务器返回的黑名单
     */
    Observable<LPResRoomBlockedUserListMOdel> getObservableOfBlockedUserList();

    /**
     * Freeing one blocked user reports as raw LPJsonModel, while freeing all uses LPResRoomModel.
     */
    Observable<LPJsonModel> getObservableOfBlockedUserFree();


    /**
     * 收到黑名单请求
     */
    Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser();

    /**
     * 收到服务器的清空黑名单集合的请求
     */
    Observable<LPResRoomModel> getObservableOfBlockedUserFreeAll();

    /**
     * Quiz end, start and solution all arrive as raw LPJsonModel.
     */
    Observable<LPJsonModel> getObservableOfQuizEnd();

    /**
     * Emits a whole List of LPQuizModel per event rather than one quiz at a time.
     */
    Observable<List<LPQuizModel>> getObservableOfQuizInfo();

    /**
     * 库内的题目创建
     */
    Observable<LPJsonModel> getObservableOfQuizStart();

    Observable<LPJsonModel> getObservableOfQuizSolution();

    /**
     * Broadcast cache events use the same Flowable of LPJsonModel as live broadcasts, so separate
     * subscriptions are needed to tell them apart.
     */
    Flowable<LPJsonModel> getObservableOfBroadcastCache();

    /**
     * The only member returning a plain value instead of a stream. The return type alone does not
     * say whether it can be null before a connection exists.
     */
    String getCurrentIpAddress();

    //endregion

}
