/*
 * Client for the room's signalling channel. Every request method builds a JsonObject whose
 * message_type names the command and passes it to sendRequest, which merges debugParams into it,
 * serializes it and queues the text on wsClient through sendRawMessage. Incoming text arrives in
 * onMessage, which looks up the ResponseListener registered for its message_type, turns the
 * payload into that listener's model class, calls the listener, and forwards doc, page and user
 * messages as raw text to jsCommandSubject. Each getObservableOf... method builds its
 * emitter-backed stream once and caches it in a field. onStateChanged runs a heart-beat timer only
 * while Connected, and disconnect completes the notification subjects.
 */
package com.baijiayun.livecore.network;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2_ws.BJMessageBody;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.livecore.LPForbidAllModel;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.listener.IDebugSignallingListener;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPCloudRecordModel;
import com.baijiayun.livecore.models.LPDataModel;
import com.baijiayun.livecore.models.LPDocumentModel;
import com.baijiayun.livecore.models.LPInteractionAwardModel;
import com.baijiayun.livecore.models.LPIpAddress;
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
import com.baijiayun.livecore.models.LPSignalUserLoginModel;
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
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocAttachModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDelModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocDetachModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocLibraryListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomDocUpdateModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomForbidListModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomGroupInfoModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLinkTypeChangeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomLoginModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaControlModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaPublishResModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaSubscribeModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMediaSubscribeResModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomMyGiftModel;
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
import com.baijiayun.livecore.utils.LPFlowable;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPObservable;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.utils.LPWSResponseEmitter;
import com.baijiayun.livecore.utils.LPWSResponseEmitterFlowable;
import com.baijiayun.log.BJFileLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RoomServerConnection extends LPWSServer implements RoomServer {

    /**
     * Values carried in the message_type field. In the shown methods, a sender uses the *_req or
     * *_trigger name and the matching stream listens for the *_res or bare name. For example,
     * requestDocAdd sends doc_add_trigger and getObservableOfDocAdd listens for doc_add. LOGIN_REQ
     * is also used as a plain substring marker when the outgoing queue is searched.
     */
    private static final String LOGIN_REQ = "login_req";
    private static final String LOGIN_RES = "login_res";
    private static final String LOGIN_CONFLICT = "login_conflict";
    private static final String USER_ACTIVE_REMOVE = "user_active_remove";
    private static final String USER_ACTIVE_ADD_DENY = "user_active_add_deny";
    private static final String CLASS_START_TRIGGER = "class_start_trigger";
    private static final String CLASS_START = "class_start";
    private static final String CLASS_END_TRIGGER = "class_end_trigger";
    private static final String CLASS_END = "class_end";
    private static final String NOTICE_CHANGE_TRIGGER = "notice_change_trigger";
    private static final String NOTICE_CHANGE = "notice_change";
    private static final String NOTICE_REQ = "notice_req";
    private static final String NOTICE_RES = "notice_res";
    private static final String DOC_ALL_REQ = "doc_all_req";
    private static final String DOC_ALL_RES = "doc_all_res";
    private static final String DOC_ATTACH_REQ = "doc_attach_req";
    private static final String DOC_ATTACH_RES = "doc_attach_res";
    private static final String DOC_DETACH_REQ = "doc_detach_req";
    private static final String DOC_DETACH_RES = "doc_detach_res";
    private static final String DOC_LIBRARY_LIST_REQ = "doc_library_list_req";
    private static final String DOC_LIBRARY_LIST_RES = "doc_library_list_res";
    private static final String DOC_ADD_TRIGGER = "doc_add_trigger";
    private static final String DOC_ADD = "doc_add";
    private static final String DOC_DEL_TRIGGER = "doc_del_trigger";
    private static final String DOC_DEL = "doc_del";
    private static final String DOC_UPDATE_TRIGGER = "doc_update_trigger";
    private static final String DOC_UPDATE = "doc_update";
    private static final String PAGE_CHANGE_TRIGGER = "page_change_trigger";
    private static final String PAGE_CHANGE = "page_change";
    private static final String BROADCAST_CACHE_REQ = "broadcast_cache_req";
    private static final String BROADCAST_CACHE_RES = "broadcast_cache_res";
    private static final String BROADCAST_SEND = "broadcast_send";
    private static final String BROADCAST_RECEIVE = "broadcast_receive";
    private static final String CUSTOMCAST_CACHE_REQ = "customcast_cache_req";
    private static final String CUSTOMCAST_CACHE_RES = "customcast_cache_res";
    private static final String CUSTOMCAST_SEND = "customcast_send";
    private static final String CUSTOMCAST_RECEIVE = "customcast_receive";
    private static final String USER_STATE_REQ = "user_state_req";
    private static final String USER_STATE_RES = "user_state_res";
    private static final String USER_ACTIVE_REQ = "user_active_req";
    private static final String USER_ACTIVE_RES = "user_active_res";
    private static final String USER_MORE_REQ = "user_more_req";
    private static final String USER_MORE_RES = "user_more_res";
    private static final String USER_IN = "user_in";
    private static final String USER_OUT = "user_out";
    private static final String USER_COUNT_CHANGE = "user_count_change";
    private static final String BLOCKED_USER_LIST_REQ = "blocked_user_list_req";
    private static final String BLOCKED_USER_LIST_RES = "blocked_user_list_res";
    private static final String BLOCKED_USER_FREE_TRIGGER = "blocked_user_free_trigger";
    private static final String BLOCKED_USER_FREE_TRIGGER_RES = "blocked_user_free_trigger_res";
    private static final String BLOCKED_USER_FREE_ALL_TRIGGER = "blocked_user_free_all_trigger";
    private static final String BLOCKED_USER_FREE_ALL_TRIGGER_RES = "blocked_user_free_all_trigger_res";
    private static final String USER_ACTIVE_ADD_TRIGGER = "user_active_add_trigger";
    private static final String USER_ACTIVE_REMOVE_TRIGGER = "user_active_remove_trigger";
    private static final String USER_ACTIVE_ADD = "user_active_add";
    private static final String MEDIA_PUBLISH_REQ = "media_publish_req";
    private static final String MEDIA_PUBLISH_RES = "media_publish_res";
    private static final String MEDIA_UNPUBLISH = "media_unpublish";
    private static final String MEDIA_SUBSCRIBE_REQ = "media_subscribe_req";
    private static final String MEDIA_SUBSCRIBE_RES = "media_subscribe_res";
    private static final String VIDEO_RESOLUTION_CHANGE = "video_resolution_change";
    private static final String SPEAK_APPLY_REQ = "speak_apply_req";
    private static final String SPEAK_APPLY_DENY = "speak_apply_deny";
    private static final String SPEAK_APPLY_RES = "speak_apply_res";
    private static final String SPEAK_APPLY_RES_RESULT = "speak_apply_res_result";
    private static final String MEDIA_REMOTE_CONTROL_TRIGGER = "media_remote_control_trigger";
    private static final String MEDIA_REMOTE_CONTROL = "media_remote_control";
    private static final String MEDIA_REMOTE_CONTROL_DENY = "media_remote_control_deny";
    private static final String MEDIA_REMOTE_CONTROL_RES = "media_remote_control_res";
    private static final String SPEAK_INVITE_REQ = "speak_invite_req";
    private static final String SPEAK_INVITE_RES = "speak_invite_res";
    /**
     * The student-layer forms of the shape messages have no constants of their own; the shape
     * senders build them at run time by putting s_ in front of these names, e.g. s_shape_all_req.
     */
    private static final String SHAPE_ALL_REQ = "shape_all_req";
    private static final String SHAPE_ALL_RES = "shape_all_res";
    private static final String SHAPE_ADD_TRIGGER = "shape_add_trigger";
    private static final String SHAPE_ADD = "shape_add";
    private static final String SHAPE_DEL_TRIGGER = "shape_del_trigger";
    private static final String SHAPE_DEL = "shape_del";
    private static final String SHAPE_UPDATE_TRIGGER = "shape_update_trigger";
    private static final String SHAPE_UPDATE = "shape_update";
    private static final String SHAPE_LASER_TRIGGER = "shape_laser_trigger";
    private static final String SHAPE_LASER = "shape_laser";
    private static final String PAGE_ADD_TRIGGER = "page_add_trigger";
    private static final String PAGE_ADD = "page_add";
    private static final String PAGE_DEL_TRIGGER = "page_del_trigger";
    private static final String PAGE_DEL = "page_del";
    private static final String H5_DOC_ALL_REQ = "h5_doc_all_req";
    private static final String H5_DOC_ALL_RES = "h5_doc_all_res";
    private static final String H5_DOC_ADD = "h5_doc_add";
    private static final String H5_DOC_DEL_TRIGGER = "h5_doc_del_trigger";
    private static final String H5_DOC_DEL = "h5_doc_del";
    private static final String H5_DOC_UPDATE = "h5_doc_update";
    private static final String GIFT_SEND = "gift_send";
    private static final String GIFT_RECEIVE = "gift_receive";
    private static final String MY_GIFT_REQ = "my_gift_req";
    private static final String MY_GIFT_RES = "my_gift_res";
    /**
     * Sent by sendHeartBeat on every tick of the timer started in onStateChanged.
     */
    private static final String HEART_BEAT = "heart_beat";
    private static final String MEDIA_PUBLISH_TRIGGER = "media_publish_trigger";
    private static final String MEDIA_PUBLISH = "media_publish";
    private static final String MEDIA_PUBLISH_EXT = "media_publish_ext";
    private static final String MEDIA_REPUBLISH_TRIGGER = "media_republish_trigger";
    private static final String MEDIA_REPUBLISH = "media_republish";
    private static final String MEDIA_REPUBLISH_EXT = "media_republish_ext";
    private static final String MEDIA_PUBLISH_DENY = "media_publish_deny";
    private static final String MEDIA_PUBLISH_EXT_DENY = "media_publish_ext_deny";
    private static final String MEDIA_REPUBLISH_DENY = "media_republish_deny";
    private static final String MEDIA_REPUBLISH_EXT_DENY = "media_republish_ext_deny";
    private static final String MEDIA_PUBLISH_MIX = "media_publish_mix";
    private static final String PRESENTER_CHANGE = "presenter_change";
    private static final String PRESENTER_CLEAR = "presenter_clear";
    private static final String PRESENTER_CHANGE_TRIGGER = "presenter_change_trigger";
    private static final String QUIZ_START_TRIGGER = "quiz_start_trigger";
    private static final String QUIZ_START = "quiz_start";
    private static final String QUIZ_END_TRIGGER = "quiz_end_trigger";
    private static final String QUIZ_END = "quiz_end";
    private static final String QUIZ_SOLUTION_TRIGGER = "quiz_solution_trigger";
    private static final String QUIZ_SOLUTION = "quiz_solution";
    private static final String QUIZ_SUBMIT = "quiz_submit";
    private static final String QUIZ_SUBMIT_TOSUPER = "quiz_submit_tosuper";
    private static final String PARENT_ROOM_QUIZ_REQ = "parent_room_quiz_req";
    private static final String PARENT_ROOM_QUIZ_RES = "parent_room_quiz_res";
    private static final String QUIZ_REQ = "quiz_req";
    private static final String QUIZ_RES = "quiz_res";
    private static final String LINK_TYPE_CHANGE = "link_type_change";
    private static final String MESSAGE_SEND_FORBID_TRIGGER = "message_send_forbid_trigger";
    private static final String MESSAGE_SEND_FORBID = "message_send_forbid";
    private static final String GET_FORBID_LIST = "get_forbid_list";
    private static final String GET_FORBID_LIST_RES = "get_forbid_list_res";
    private static final String MESSAGE_SEND_FORBID_ALL_REQ = "message_send_forbid_all_req";
    private static final String MESSAGE_SEND_FORBID_ALL_RES = "message_send_forbid_all_res";
    private static final String MESSAGE_SEND_FORBID_ALL_TRIGGER = "message_send_forbid_all_trigger";
    private static final String MESSAGE_SEND_FORBID_ALL = "message_send_forbid_all";
    private static final String CLASS_SWITCH = "class_switch";
    private static final String STUDENT_PAINT_SWITCH = "student_paint_switch";
    private static final String SHAPE_APPEND_TRIGGER = "shape_append_trigger";
    private static final String SHAPE_APPEND = "shape_append";
    private static final String COMMAND_SEND = "command_send";
    private static final String COMMAND_RECEIVE = "command_receive";
    private static final String RUNTIME_INFO_REQ = "runtime_info_req";
    private static final String RUNTIME_INFO_RES = "runtime_info_res";
    private static final String LINK_INFO_REQ = "link_info_req";
    private static final String LINK_INFO_RES = "link_info_res";
    private static final String USER_LINK_SWITCH_TRIGGER = "user_link_switch_trigger";
    private static final String USER_MEDIA_CONTROL_TRIGGER = "user_media_control_trigger";
    private static final String AV_PLAY_BUFFER_ADD_TRIGGER = "av_play_buffer_add_trigger";
    private static final String UPLINK_LINK_TYPE_CHANGE_TRIGGER = "uplink_link_type_change_trigger";
    private static final String DOWNLINK_LINK_TYPE_CHANGE_TRIGGER = "downlink_link_type_change_trigger";
    private static final String UDP_UPLINK_SERVER_SWITCH_TRIGGER = "udp_uplink_server_switch_trigger";
    private static final String UDP_DOWNLINK_SERVER_SWITCH_TRIGGER = "udp_downlink_server_switch_trigger";
    private static final String CALL_SERVICE_REQ = "call_service_req";
    private static final String CALL_SERVICE_RES = "call_service_res";
    private static final String MOCK_CLEAR_CACHE = "mock_clear_cache";
    private static final String ROLL_CALL = "roll_call";
    private static final String ROLL_CALL_RES = "roll_call_res";
    private static final String SURVEY_PREV_REQ = "survey_prev_req";
    private static final String SURVEY_PREV_RES = "survey_prev_res";
    private static final String SURVEY_RECEIVE = "survey_receive";
    private static final String SURVEY_ANSWER_SEND = "survey_answer_send";
    private static final String SURVEY_ANSWER_COUNT = "survey_answer_count";
    private static final String SURVEY_CLOSE_RECEIVE = "survey_close_receive";
    private static final String ANSWER_END = "answer_end";
    private static final String ANSWER_UPDATE = "answer_update";
    private static final String ANSWER_PULL_REQ = "answer_pull_req";
    private static final String ANSWER_PULL_RES = "answer_pull_res";

    private static final String GROUP_INFO_REQ = "group_info_req";
    private static final String GROUP_INFO = "group_info";
    private static final String STUDENT_PAINT_SWITCH_TRIGGER = "student_paint_switch_trigger";
    private static final String BLOCKED_USER = "blocked_user";

    private static final String CLOUD_RECORD_COMMAND_SEND = "cloud_record_command_send";
    private static final String CLOUD_RECORD_COMMAND_ACCEPT = "cloud_record_command_accept";
    private static final String STUDENT_AUTH_SWITCH = "student_auth_switch";
    private static final String STUDENT_AUTH_SWITCH_TRIGGER = "student_auth_switch_trigger";

    private static final String QUESTION_SEND_REQ = "question_send_req";
    private static final String QUESTION_SEND_RES = "question_send_res";
    private static final String QUESTION_PULL_REQ = "question_pull_req";
    private static final String QUESTION_PULL_RES = "question_pull_res";
    private static final String QUESTION_PUB_TRIGGER = "question_pub_trigger";
    private static final String QUESTION_PUB = "question_pub";
    private static final String QUESTION_SWITCH_FORBID_RES = "question_switch_forbid_res";

    private static final String SNIPPET_PUBLISH_TRIGGER = "snippet_publish_trigger";
    private static final String SNIPPET_PUBLISH = "snippet_publish";
    private static final String SNIPPET_PARTICIPATE_TRIGGER = "snippet_participate_trigger";
    private static final String SNIPPET_PARTICIPATE = "snippet_participate";
    private static final String SNIPPET_SUBMIT_TRIGGER = "snippet_submit_trigger";
    private static final String SNIPPET_SUBMIT = "snippet_submit";
    private static final String SNIPPET_PULL_REQ = "snippet_pull_req";
    private static final String SNIPPET_PULL_RES = "snippet_pull_res";

    private static final String ANSWER_START_TRIGGER = "answer_start_trigger";
    private static final String ANSWER_START = "answer_start";
    private static final String ANSWER_END_TRIGGER = "answer_end_trigger";


    // events
    private Observable<LPResRoomLoginModel> loginResObservable;
    /**
     * Each stream field stays null until its getter first runs; from then on that getter returns
     * the same instance, so every caller shares one stream per message_type.
     */
    private Observable<LPResRoomUserStateModel> userStateObservable;
    private Observable<LPResRoomLoginConflictModel> loginConflictObservable;
    private Observable<LPResRoomActiveUserListModel> activeUserListObservable;
    private Observable<LPResRoomUserMoreModel> userMoreObservable;
    private Observable<LPResRoomUserCountModel> userCountObservable;
    /**
     * The user_in and user_out Flowables use BackpressureStrategy.BUFFER, so values are held until
     * a slow subscriber requests them rather than being dropped.
     */
    private Flowable<LPResRoomUserInModel> userInFlowable;
    private Flowable<LPResRoomUserOutModel> userOutFlowable;
    private Flowable<LPResRoomShapeSingleModel> shapeAppendFlowable;
    private Flowable<LPResRoomShapeSingleModel> shapeLaserFlowable;
    private Observable<LPResRoomMediaPublishResModel> mediaPublishResObservable;
    private Flowable<LPRoomDocPageModel> pageAddFlowable;
    private Flowable<LPRoomDocPageModel> pageDelFlowable;
    private Observable<LPResRoomStuSpeakApplyModel> stuSpeakApplyObservable;
    private Observable<LPResRoomStuSpeakApplyModel> stuSpeakApplyDenyObservable;
    private Observable<LPResRoomMediaControlModel> speakApplyResResultObservable;
    private Observable<LPResRoomMediaControlModel> mediaRemoteControlObservable;
    private Observable<LPResRoomMediaControlModel> mediaRemoteControlDenyObservable;
    private Observable<LPResRoomMediaControlModel> speakApplyResObservable;
    private Observable<LPRoomForbidChatModel> forbidChatObservable;
    private Observable<LPResRoomMediaSubscribeResModel> mediaSubscribeObservable;
    private Observable<LPRoomForbidChatAllModel> forbidChatAllObservable;
    private Observable<LPForbidAllModel> forbidAllObservable;
    private Observable<LPResRoomDebugModel> commandReceiveObservable;
    private Observable<LPResRoomCodeOnlyModel> callServiceObservable;
    /**
     * Extra key/value pairs that sendRequest writes into every outgoing JSON message;
     * sendQuizSubmitRaw reads user_id and class_id from it.
     */
    private HashMap<String, Object> debugParams;

    /**
     * Publish and republish announcements for the main and ext media are Flowables; the deny and
     * mix variants are plain Observables.
     */
    private Flowable<LPMediaModel> mediaPublishFlowable;
    private Flowable<LPMediaModel> mediaPublishExtFlowable;
    private Observable<LPMediaModel> mediaPublishMixObservable;
    private Observable<LPMediaModel> mediaPublishDenyObservable;
    private Observable<LPMediaModel> mediaPublishExtDenyObservable;
    private Flowable<LPMediaModel> mediaRepublishFlowable;
    private Flowable<LPMediaModel> mediaRepublishExtFlowable;
    private Observable<LPMediaModel> mediaRepublishDenyObservable;
    private Observable<LPMediaModel> mediaRepublishExtDenyObservable;

    private Observable<LPRoomRollCallModel> rollCallObservable;
    private Observable<LPPresenterChangeModel> presenterChangeObservable;
    private Observable<LPSpeakInviteModel> speakInviteObservable;
    private Observable<LPResRoomLinkTypeChangeModel> linkTypeChangeObservable;
    private Observable<LPResRoomClassSwitchModel> classSwitchObservable;
    private Observable<LPResRoomVideoResolutionChangeModel> videoResolutionChangeObservable;
    private Observable<LPResRoomClassStartModel> classStartObservable;
    private Observable<LPResRoomClassEndModel> classEndObservable;
    private Observable<LPResRoomNoticeModel> noticeChangeObservable;
    private Observable<LPResRoomNoticeModel> noticeObservable;
    private Observable<LPResRoomDocAllModel> docAllObservable;
    private Observable<LPResRoomDocAttachModel> docAttachObservable;
    private Observable<LPResRoomDocDetachModel> docDetachObservable;
    private Observable<LPResRoomDocLibraryListModel> docLibraryListObservable;
    private Flowable<LPResRoomDocAddModel> docAddFlowable;
    private Flowable<LPResRoomDocDelModel> docDelFlowable;
    private Flowable<LPResRoomDocUpdateModel> docUpdateFlowable;
    private Flowable<LPResRoomPageChangeModel> pageChangeFlowable;
    private Observable<LPResRoomDocAllModel> h5DocAllObservable;
    private Flowable<LPResRoomDocAddModel> h5DocAddFlowable;
    private Flowable<LPResRoomDocDelModel> h5DocDelFlowable;
    private Flowable<LPResRoomDocUpdateModel> h5DocUpdateFlowable;
    private Observable<LPResRoomGiftReceiveModel> giftReceiveObservable;
    private Observable<LPResRoomMyGiftModel> myGiftObservable;
    private Observable<LPResRoomShapeMultipleModel> shapeAllObservable;
    private Flowable<LPResRoomShapeSingleModel> shapeAddFlowable;
    private Flowable<LPResRoomShapeDelModel> shapeDelFlowable;
    private Flowable<LPResRoomShapeMultipleModel> shapeUpdateFlowable;

    /**
     * Broadcast and custom-cast payloads stay raw JSON in LPJsonModel, because their value shape
     * depends on the key the sender chose.
     */
    private Flowable<LPJsonModel> broadcastCacheFlowable;
    private Flowable<LPJsonModel> broadcastReceiveFlowable;
    private Flowable<LPJsonModel> customCastCacheFlowable;
    private Flowable<LPJsonModel> customCastReceiveFlowable;
    private Observable<LPResRoomForbidListModel> forbidListObservable;
    private Observable<LPResRoomModel> presenterClearObservable;
    private Observable<LPJsonModel> quizSolutionObservable;
    private Observable<LPJsonModel> quizResObservable;
    /**
     * Holds the list already decoded by parseQuizList, not the raw parent_room_quiz_res payload.
     */
    private Observable<List<LPQuizModel>> quizInfoObservable;

    private Observable<LPJsonModel> quizStartObservable;

    private Observable<LPJsonModel> quizEndObservable;

    /**
     * Carries only the fact that survey_close_receive arrived; the payload is dropped in the
     * mapping function.
     */
    private Observable<Boolean> surveyCloseObservable;

    private Observable<LPResRoomPreviousSurveyModel> previousSurveyObservable;
    private Observable<LPResRoomSurveyReceiveModel> surveyReceivedObservable;
    private Observable<LPResRoomSurveyStatisticWrapModel> surveyStatisticObservable;

    private Observable<LPResRoomGroupInfoModel> groupInfoObservable;
    private Observable<LPReRoomStudentAuthModel> studentDrawingAuthObservable;
    private Observable<LPResRoomBlockedUserModel> blockedUserObservable;
    private Observable<LPJsonModel> blockedUserFreeObservable;
    private Observable<LPResRoomModel> blockedUserFreeAllObservable;
    private Observable<LPResRoomBlockedUserListMOdel> blockedUserListObservable;

    private Observable<LPResRoomCloudRecordStartProcessingModel> cloudRecordStartProcessingObservable;
    private Observable<LPResRoomStudentPPTAuthModel> studentPPTAuthObservable;
    // 提问
    private Observable<LPQuestionSendModel> questionSendResObservable;
    private Observable<LPQuestionPullResModel> questionPullResObservable;
    private Observable<LPQuestionPubModel> questionPubObservable;
    private Observable<LPQuestionForbidResModel> questionForbidResObservable;
    // 答题
    private Observable<LPAnswerModel> answerStartObservable;
    private Observable<LPAnswerEndModel> answerEndObservable;
    private Observable<LPAnswerModel> answerUpdateObservable;
    private Observable<LPJsonModel> answerPullResObservable;




    /**
     * Listens for user_active_add_deny, which arrives in place of an add when a
     * requestAddActiveUser is refused.
     */
    private Observable<LPResRoomUserInModel> activeUserAddDenyObservable;

    private Observable<LPJsonModel> genericJsonObservable;


    /**
     * websocket********************
     */
    private Disposable heartBeatDisposable;

    /**
     * debug********************
     */
    private IDebugSignallingListener debugSignallingListener;

    /**
     * A null argument becomes an empty map, so sendRequest and sendQuizSubmitRaw always find a
     * map. A non-null map is stored by reference, so later changes the caller makes to it show up
     * in every message sent afterwards.
     */
    public void setDebugParams(HashMap<String, Object> debugParams) {
        if (debugParams == null) {
            this.debugParams = new HashMap<String, Object>();
        } else {
            this.debugParams = debugParams;
        }
    }

    /**
     * onMessage reports each handled key to this listener while it is set; disconnect sets it back
     * to null.
     */
    public void setDebugSignallingListener(IDebugSignallingListener debugSignallingListener) {
        this.debugSignallingListener = debugSignallingListener;
    }

    public void setGroupId(int gid) {
        this.groupId = gid;
    }

    private int groupId = 0;

    /**
     * Sends a broadcast_send with key interaction whose value carries the target, type award and
     * the record map, with options all and cache both true. requestClassEnd calls this with two
     * empty strings and an empty map, so an award broadcast always goes out just before
     * class_end_trigger.
     */
    @Override
    public void requestAward(String userid, String from, HashMap<String, Integer> record) {
        LPInteractionAwardModel interactionAwardModel = new LPInteractionAwardModel();
        interactionAwardModel.messageType = BROADCAST_SEND;
        interactionAwardModel.key = "interaction";
        interactionAwardModel.userId = userid;
        interactionAwardModel.value.to = from;
        interactionAwardModel.value.type = "award";
        interactionAwardModel.value.record = record;
        interactionAwardModel.options.all = true;
        interactionAwardModel.options.cache = true;
        JsonObject jsonObject = LPJsonUtils.toJsonObject(interactionAwardModel);
        // The removal happens only when both ids are empty. It strips the top-level from member
        // and the to and type members inside value, leaving key, record and options.
        if (TextUtils.isEmpty(userid) && TextUtils.isEmpty(from)) {
            jsonObject.remove("from");
            jsonObject.getAsJsonObject("value").remove("to");
            jsonObject.getAsJsonObject("value").remove("type");
        }
        sendRequest(jsonObject);
    }

    /**
     * Names the client and creates jsCommandSubject and the two active-user fields. It then passes
     * consumers to b on emitter streams for user_active_add and user_active_remove, so every such
     * message is relayed through emitActiveUserAdd or emitActiveUserRemove. The Disposables
     * returned are kept and released in disconnect.
     */
    public RoomServerConnection() {
        setClientName(RoomServerConnection.class.getSimpleName());
        jsCommandSubject = PublishSubject.create();
        activeUserAddSubject = io.reactivex.subjects.PublishSubject.create();
        activeUserRemoveSubject = io.reactivex.subjects.PublishSubject.create();
        // The stream is built once here and is not exposed; getObservableOfActiveUserAdd hands out
        // activeUserAddSubject, which this consumer feeds.
        activeUserAddDisposable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomUserInModel.class, USER_ACTIVE_ADD))
                .subscribe(new Consumer<LPResRoomUserInModel>() {
                    @Override
                    public void accept(LPResRoomUserInModel model) throws Exception {
                        emitActiveUserAdd(model);
                    }
                });
        activeUserRemoveDisposable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomUserInModel.class, USER_ACTIVE_REMOVE))
                .subscribe(new Consumer<LPResRoomUserInModel>() {
                    @Override
                    public void accept(LPResRoomUserInModel model) throws Exception {
                        emitActiveUserRemove(model);
                    }
                });

    }

    /**
     * Passes only the address data to LPWSServer. jsCommandSubject, the active-user fields and
     * their relays set up in the no-argument constructor are not created here, so the getters that
     * return them give null for an instance built this way.
     */
    public RoomServerConnection(String domain, int port, ArrayList<LPIpAddress> ipList) {
        super(domain, port, ipList);
    }

    /**
     * Sends login_req with speak state, token, class name, partner_id taken from gatewayToken, the
     * user and a support block. Because its text contains login_req, sendRawMessage drops
     * duplicate copies of it and onSentMessageFailure moves it to the front of the queue. The
     * reply arrives on getLoginResObservable.
     */
    public void requestLogin(String className, LPConstants.LPSpeakState speakState, LPSignalUserLoginModel userModel, String token, int teacherPreferredLinkType, int linkTypeConsistency, String gatewayToken, boolean check_unique) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", LOGIN_REQ);
        jsonParam.addProperty("speak_state", speakState.getType());
        jsonParam.addProperty("token", token);
        jsonParam.addProperty("class_name", className);
        // check_unique goes on the wire as the number 1 or 0, not as a JSON boolean.
        jsonParam.addProperty("check_unique", check_unique ? 1 : 0);
        jsonParam.addProperty("partner_id", gatewayToken);
        JsonObject supportParams = new JsonObject();
        // points_decoder is always 2; the two link-type arguments are passed through unchanged.
        supportParams.addProperty("points_decoder", 2);
        supportParams.addProperty("teacher_preferred_link_type", teacherPreferredLinkType);
        supportParams.addProperty("link_type_consistency", linkTypeConsistency);
        jsonParam.add("support", supportParams);
        // The user model is serialized to text and parsed back so it can be nested as a
        // JsonElement under user.
        JsonElement element = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel));
        jsonParam.add("user", element);
        sendRequest(jsonParam);
    }

    /**
     * Carries no fields of its own; debugParams entries are still merged in by sendRequest.
     */
    private void sendHeartBeat() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", HEART_BEAT);
        sendRequest(jsonParam);
    }

    /**
     * The cached value for key comes back as broadcast_cache_res on getObservableOfBroadcastCache.
     */
    @Override
    public void requestBroadcastCache(String key) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", BROADCAST_CACHE_REQ);
        jsonParam.addProperty("key", key);
        sendRequest(jsonParam);
    }

    /**
     * Same as requestBroadcastCache but for custom casts; the reply is customcast_cache_res on
     * getObservableOfCustomCastCache.
     */
    @Override
    public void requestCustomCastCache(String key) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", CUSTOMCAST_CACHE_REQ);
        jsonParam.addProperty("key", key);
        sendRequest(jsonParam);
    }

    /**
     * The survey id goes out under the field name number. The answer arrives as survey_prev_res on
     * getObservableOfPreviousSurvey.
     */
    @Override
    public void requestPreviousSurvey(String surveyId) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", SURVEY_PREV_REQ);
        jsonParam.addProperty("number", surveyId);
        sendRequest(jsonParam);
    }

    /**
     * Answers to requestPreviousSurvey, parsed into LPResRoomPreviousSurveyModel.
     */
    @Override
    public Observable<LPResRoomPreviousSurveyModel> getObservableOfPreviousSurvey() {
        if (previousSurveyObservable == null) {
            previousSurveyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomPreviousSurveyModel.class, SURVEY_PREV_RES));
        }
        return previousSurveyObservable;
    }

    /**
     * Pushed by the server when a survey is delivered; no request from this class triggers it.
     */
    @Override
    public Observable<LPResRoomSurveyReceiveModel> getObservableOfSurveyReceived() {
        if (surveyReceivedObservable == null) {
            surveyReceivedObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomSurveyReceiveModel.class, SURVEY_RECEIVE));
        }
        return surveyReceivedObservable;
    }

    /**
     * Listens for survey_answer_count and parses it as the statistics wrapper model.
     */
    @Override
    public Observable<LPResRoomSurveyStatisticWrapModel> getObservableOfSurveyStatistic() {
        if (surveyStatisticObservable == null) {
            surveyStatisticObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomSurveyStatisticWrapModel.class, SURVEY_ANSWER_COUNT));
        }
        return surveyStatisticObservable;
    }

    /**
     * The whole answer model is nested under survey_list rather than merged into the top level.
     */
    @Override
    public void sendSurveyAnswer(LPSurveyAnswerModel answerModel) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", SURVEY_ANSWER_SEND);
        jsonParam.add("survey_list", LPJsonUtils.toJsonObject(answerModel));
        sendRequest(jsonParam);
    }

    /**
     * Each survey_close_receive is read as LPJsonModel, and the function passed to c discards it
     * and returns true, since the close carries no other data.
     */
    @Override
    public Observable<Boolean> getObservableOfSurveyClose() {
        if (surveyCloseObservable == null) {
            surveyCloseObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, SURVEY_CLOSE_RECEIVE)).map(new Function() {
                @Override
                public Object apply(Object t) {
                    return toTrue((LPJsonModel) t);
                }

                public Boolean toTrue(LPJsonModel lpJsonModel) {
                    return true;
                }
            });
        }
        return surveyCloseObservable;
    }

    /**
     * Stays raw JSON; callers read the quiz fields from the LPJsonModel data themselves.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        if (quizStartObservable == null) {
            quizStartObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, QUIZ_START));
        }
        return quizStartObservable;
    }

    /**
     * Same raw-JSON form as quiz start, keyed to quiz_end.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        if (quizEndObservable == null) {
            quizEndObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, QUIZ_END));
        }
        return quizEndObservable;
    }

    /**
     * The answer map becomes the solution object and the group goes out as user_group. This sends
     * quiz_submit through sendRequest, so debugParams are merged too.
     */
    @Override
    public void submitQuiz(String quizID, String userNumber, String userName, int group, Map<String, Object> lpQuizAnswerModelMap) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", QUIZ_SUBMIT);
        jsonParam.addProperty("quiz_id", quizID);
        jsonParam.addProperty("user_number", userNumber);
        jsonParam.addProperty("user_name", userName);
        jsonParam.addProperty("user_group", group);
        jsonParam.add("solution", LPJsonUtils.toJsonObject(lpQuizAnswerModelMap));
        sendRequest(jsonParam);
    }

    /**
     * Same fields as submitQuiz minus the group, under quiz_submit_tosuper.
     */
    @Override
    public void submitQuizToSuper(String quizID, String userNumber, String userName, Map<String, Object> lpQuizAnswerModelMap) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", QUIZ_SUBMIT_TOSUPER);
        jsonParam.addProperty("quiz_id", quizID);
        jsonParam.addProperty("user_number", userNumber);
        jsonParam.addProperty("user_name", userName);
        jsonParam.add("solution", LPJsonUtils.toJsonObject(lpQuizAnswerModelMap));
        sendRequest(jsonParam);
    }

    /**
     * The user number goes under user_number; the reply arrives as quiz_res on
     * getObservableOfQuizRes.
     */
    @Override
    public void sendQuizReq(String userNumber) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", QUIZ_REQ);
        jsonParam.addProperty("user_number", userNumber);
        sendRequest(jsonParam);
    }

    /**
     * The list arrives as get_forbid_list_res on getObservableOfForbidList.
     */
    @Override
    public void requestForbidList() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", GET_FORBID_LIST);
        sendRequest(jsonParam);
    }

    /**
     * Paired with requestForbidList.
     */
    @Override
    public Observable<LPResRoomForbidListModel> getObservableOfForbidList() {
        if (forbidListObservable == null) {
            forbidListObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomForbidListModel.class, GET_FORBID_LIST_RES));
        }
        return forbidListObservable;
    }

    /**
     * Kicking out is a command_send addressed to the user number with data.command_type set to
     * logout; it has no dedicated message type.
     */
    @Override
    public void requestKickOutUser(String userNumber) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.addProperty("to", userNumber);
        JsonObject data = new JsonObject();
        data.addProperty("command_type", "logout");
        jsonParam.add("data", data);
        sendRequest(jsonParam);
    }

    /**
     * Listens for blocked_user. No sender in this class produces that key, so it arrives
     * unprompted.
     */
    @Override
    public Observable<LPResRoomBlockedUserModel> getObservableOfBlockedUser() {
        if (blockedUserObservable == null) {
            blockedUserObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomBlockedUserModel.class, BLOCKED_USER));
        }
        return blockedUserObservable;
    }

    /**
     * A null or empty number returns before anything is built, so no message is sent and no reply
     * will come.
     */
    @Override
    public void requestBlockedUserFree(String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", BLOCKED_USER_FREE_TRIGGER);
        jsonParam.addProperty("user_number", number);
        sendRequest(jsonParam);
    }

    /**
     * Reply to requestBlockedUserFree, kept as raw JSON.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfBlockedUserFree() {
        if (blockedUserFreeObservable == null) {
            blockedUserFreeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, BLOCKED_USER_FREE_TRIGGER_RES));
        }
        return blockedUserFreeObservable;
    }

    /**
     * The list arrives as blocked_user_list_res on getObservableOfBlockedUserList.
     */
    @Override
    public void requestBlockUserList() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", BLOCKED_USER_LIST_REQ);
        sendRequest(jsonParam);
    }

    /**
     * Paired with requestBlockUserList.
     */
    @Override
    public Observable<LPResRoomBlockedUserListMOdel> getObservableOfBlockedUserList() {
        if (blockedUserListObservable == null) {
            blockedUserListObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomBlockedUserListMOdel.class, BLOCKED_USER_LIST_RES));
        }
        return blockedUserListObservable;
    }

    /**
     * Frees every blocked user at once; the acknowledgement arrives on
     * getObservableOfBlockedUserFreeAll.
     */
    @Override
    public void requestBlockUserFreeAll() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", BLOCKED_USER_FREE_ALL_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Parsed only to LPResRoomModel, so only the fields common to room responses are available.
     */
    @Override
    public Observable<LPResRoomModel> getObservableOfBlockedUserFreeAll() {
        if (blockedUserFreeAllObservable == null) {
            blockedUserFreeAllObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomModel.class, BLOCKED_USER_FREE_ALL_TRIGGER_RES));
        }
        return blockedUserFreeAllObservable;
    }

    /**
     * The model is serialized first and message_type is added afterwards, so the trigger name
     * always wins over anything the model holds. The result comes back as message_send_forbid.
     */
    @Override
    public void requestForbidChat(LPUserModel from, LPUserModel to, long duration) {
        LPRoomForbidChatModel forbidChatModel = new LPRoomForbidChatModel();
        forbidChatModel.duration = duration;
        forbidChatModel.from = from;
        forbidChatModel.to = to;
        JsonObject jsonParam = LPJsonUtils.toJsonObject(forbidChatModel);
        jsonParam.addProperty("message_type", MESSAGE_SEND_FORBID_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Sends a request for the chat-forbid-all state of one group; the answer is
     * message_send_forbid_all_res on getObservableOfForbidChatAll.
     */
    @Override
    public void requestForbidChatAll(int group) {
        LPLogger.d("******LPRoomServer", "requestForbidChatAll : " + group);
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("group", group);
        jsonParam.addProperty("message_type", MESSAGE_SEND_FORBID_ALL_REQ);
        sendRequest(jsonParam);
    }

    /**
     * Unlike requestForbidChatAll, this sends the trigger that changes the state, carrying sender,
     * group and duration. The broadcast comes back as message_send_forbid_all.
     */
    @Override
    public void requestForbidAll(LPUserModel from, int group, int duration) {
        LPForbidAllModel forbidAllModel = new LPForbidAllModel();
        forbidAllModel.from = from;
        forbidAllModel.group = group;
        forbidAllModel.duration = duration;
        JsonObject jsonParam = LPJsonUtils.toJsonObject(forbidAllModel);
        jsonParam.addProperty("message_type", MESSAGE_SEND_FORBID_ALL_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Main-layer form: an empty layer and false, so the plain shape_all_req is sent with no layer
     * field.
     */
    @Override
    public void requestShapeAll(String docId, int page) {
        requestShapeAll(docId, page, "", false);
    }

    /**
     * The prefix is chosen at run time, e.g. isStudentLayer true gives s_shape_all_req, false
     * gives shape_all_req. The answer arrives on getObservableOfShapeAll.
     */
    @Override
    public void requestShapeAll(String docId, int page, String layer, boolean isStudentLayer) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", isStudentLayer ? "s_" + SHAPE_ALL_REQ : SHAPE_ALL_REQ);
        jsonParam.addProperty("doc_id", docId);
        jsonParam.addProperty("page", page);
        // layer is sent only for the student layer; for the main layer the argument is ignored.
        if (isStudentLayer) {
            jsonParam.addProperty("layer", layer);
        }
        sendRequest(jsonParam);
    }

    /**
     * Main-layer form of requestShapeAdd.
     */
    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel shapeModel, int shouldAddHistory) {
        requestShapeAdd(shapeModel, shouldAddHistory, false);
    }

    /**
     * Serializes the shape model, then edits the nested shape object before sending. This assumes
     * the serialized model holds a shape member.
     */
    @Override
    public void requestShapeAdd(LPResRoomShapeSingleModel shapeModel, int shouldAddHistory, boolean studentLayer) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeModel);
        JsonObject shapeObject = jsonParam.getAsJsonObject("shape");
        // hasAppend carries the caller's int as given. index is removed, so the local position is
        // never sent.
        shapeObject.addProperty("hasAppend", shouldAddHistory);
        shapeObject.remove("index");
        // For non-text shapes the font fields are removed, so only text shapes carry fontItalic
        // and fontWeight.
        if (shapeModel.shape.text == null) {
            shapeObject.remove("fontItalic");
            shapeObject.remove("fontWeight");
        }
        jsonParam.addProperty("message_type", studentLayer ? "s_" + SHAPE_ADD_TRIGGER : SHAPE_ADD_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Main-layer form of requestShapeAppendAdd.
     */
    @Override
    public void requestShapeAppendAdd(LPResRoomShapeSingleModel shapeSingleModel) {
        requestShapeAppendAdd(shapeSingleModel, false);
    }

    /**
     * Append messages never carry font fields, whether or not the shape has text, unlike
     * requestShapeAdd.
     */
    @Override
    public void requestShapeAppendAdd(LPResRoomShapeSingleModel shapeModel, boolean studentLayer) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeModel);
        JsonObject shapeObject = jsonParam.getAsJsonObject("shape");
        shapeObject.remove("fontItalic");
        shapeObject.remove("fontWeight");
        jsonParam.addProperty("message_type", studentLayer ? "s_" + SHAPE_APPEND_TRIGGER : SHAPE_APPEND_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Main-layer form of requestShapeDel.
     */
    @Override
    public void requestShapeDel(LPResRoomShapeDelModel shapeDelModel) {
        requestShapeDel(shapeDelModel, false);
    }

    /**
     * The delete model is sent as serialized, with only message_type added; the shape_del echo
     * arrives on getObservableOfShapeDel.
     */
    @Override
    public void requestShapeDel(LPResRoomShapeDelModel shapeDelModel, boolean studentLayer) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeDelModel);
        jsonParam.addProperty("message_type", studentLayer ? "s_" + SHAPE_DEL_TRIGGER : SHAPE_DEL_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Main-layer form of the multiple-shape update.
     */
    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel shapeModel) {
        requestShapeUpdate(shapeModel, false);
    }

    /**
     * Multi-shape update: the model is serialized as is with shape_update_trigger or
     * s_shape_update_trigger.
     */
    @Override
    public void requestShapeUpdate(LPResRoomShapeMultipleModel shapeModel, boolean studentLayer) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeModel);
        jsonParam.addProperty("message_type", studentLayer ? "s_" + SHAPE_UPDATE_TRIGGER : SHAPE_UPDATE_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Main-layer form of the single-shape update.
     */
    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel shapeModel) {
        requestShapeUpdate(shapeModel, false);
    }

    /**
     * Single-shape overload; it sends the same message_type as the multiple-shape form, so the
     * receiver sees one update key for both.
     */
    @Override
    public void requestShapeUpdate(LPResRoomShapeSingleModel shapeModel, boolean studentLayer) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeModel);
        jsonParam.addProperty("message_type", studentLayer ? "s_" + SHAPE_UPDATE_TRIGGER : SHAPE_UPDATE_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * This one-argument form always uses the main-layer shape_laser_trigger, with no s_ prefix.
     */
    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel shapeModel) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeModel);
        jsonParam.addProperty("message_type", SHAPE_LASER_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Layer-aware laser update; the echo for the main layer is shape_laser on
     * getObservableOfShapeLaser.
     */
    @Override
    public void requestShapeLaserUpdate(LPResRoomShapeSingleModel shapeModel, boolean studentLayer) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(shapeModel);
        jsonParam.addProperty("message_type", studentLayer ? "s_" + SHAPE_LASER_TRIGGER : SHAPE_LASER_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * The debug settings go back as a command_send whose data is the serialized settings, with
     * the given from and to.
     */
    @Override
    public void responseCommandSendSettings(LPRoomDebugDataModel settings, String from, String to) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.add("data", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(settings)));
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.addProperty("from", from);
        jsonParam.addProperty("to", to);
        sendRequest(jsonParam);
    }

    /**
     * Same command_send envelope as responseCommandSendSettings, with the log info as data.
     */
    @Override
    public void responseCommandSendLogInfo(LPDebugLogInfoModel logInfoModel, String from, String to) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.add("data", LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(logInfoModel)));
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.addProperty("from", from);
        jsonParam.addProperty("to", to);
        sendRequest(jsonParam);
    }

    /**
     * Same envelope, carrying link info as data.
     */
    @Override
    public void responseCommandSendLinkInfo(LPRoomDebugDataLinkInfoModel linkInfoModel, String from, String to) {
        JsonObject jsonParam = new JsonObject();
        JsonElement jsonElement = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(linkInfoModel));
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.addProperty("from", from);
        jsonParam.addProperty("to", to);
        jsonParam.add("data", jsonElement);
        sendRequest(jsonParam);
    }

    /**
     * Same envelope, carrying runtime info as data.
     */
    @Override
    public void responseCommandSendRuntimeInfo(LPRoomDebugDataRuntimeInfoModel runtimeInfoModel, String from, String to) {
        JsonObject jsonParam = new JsonObject();
        JsonElement jsonElement = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(runtimeInfoModel));
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.addProperty("from", from);
        jsonParam.addProperty("to", to);
        jsonParam.add("data", jsonElement);
        sendRequest(jsonParam);
    }

    /**
     * Writes command_type link_feedback into the caller's data object itself, so the passed
     * JsonObject is changed, then wraps it in a command_send from/to envelope.
     */
    public void sendLinkFeedback(String from, String to, JsonObject data) {
        JsonObject jsonParam = new JsonObject();

        data.addProperty("command_type", "link_feedback");
        jsonParam.add("data", data);
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.addProperty("from", from);
        jsonParam.addProperty("to", to);
        sendRequest(jsonParam);
    }


    /**
     * Parses the caller's string into a JsonObject and goes through sendRequest, so debugParams
     * are merged into it as well.
     */
    @Override
    public void sendCommonRequest(String jsonString) {
        sendRequest(LPJsonUtils.toJsonObject(jsonString));
    }

    /**
     * The answer model is sent as data in a command_send envelope, addressed with the given from
     * and to.
     */
    @Override
    public void sendAnswerResponse(LPReRoomAnswerSendModel answerSendModel, String from, String to) {
        JsonObject jsonParam = new JsonObject();
        JsonObject data = LPJsonUtils.toJsonObject(answerSendModel);
        jsonParam.addProperty("message_type", COMMAND_SEND);
        jsonParam.add("data", data);
        jsonParam.addProperty("from", from);
        jsonParam.addProperty("to", to);
        sendRequest(jsonParam);
    }

    /**
     * Goes through sendQuizSubmitRaw rather than sendRequest, so the string is not parsed and
     * debugParams beyond class_id and user_id are not added.
     */
    @Override
    public void sendQuizSubmit(String lpQuizSolutionModelString) {
        sendQuizSubmitRaw(lpQuizSolutionModelString);
    }

    /**
     * Broadcasts the class time under key class_time with no options block.
     */
    @Override
    public void sendClassTime(long startTime, long endTime) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", BROADCAST_SEND);
        jsonParam.addProperty("key", "class_time");
        // The value is built from unquoted-key text and parsed by LPJsonUtils.jsonParser; e.g. 100
        // and 200 give value {"start":100,"end":200}.
        jsonParam.add("value", LPJsonUtils.jsonParser.parse("{start: " + startTime + ", end: " + endTime + "}"));
        sendRequest(jsonParam);
    }

    /**
     * Replies with media_remote_control_res addressed by user_id; the two booleans are sent
     * unchanged under audio_on and video_on.
     */
    @Override
    public void sendRemoteControl(String userId, boolean audioOn, boolean videoOn) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", MEDIA_REMOTE_CONTROL_RES);
        jsonParam.addProperty("user_id", userId);
        jsonParam.addProperty("audio_on", audioOn);
        jsonParam.addProperty("video_on", videoOn);
        sendRequest(jsonParam);
    }

    /**
     * confirm is sent as the caller's int, without mapping.
     */
    @Override
    public void sendSpeakInviteRes(int confirm) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", SPEAK_INVITE_RES);
        jsonParam.addProperty("confirm", confirm);
        sendRequest(jsonParam);
    }

    /**
     * The invitation arrives under speak_invite_req; this client answers it with
     * sendSpeakInviteRes.
     */
    @Override
    public Observable<LPSpeakInviteModel> getObservableOfSpeakInvite() {
        if (speakInviteObservable == null) {
            speakInviteObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPSpeakInviteModel.class, SPEAK_INVITE_REQ));
        }
        return speakInviteObservable;
    }

    /**
     * Pushed by the server as link_type_change; no request in this class asks for it.
     */
    @Override
    public Observable<LPResRoomLinkTypeChangeModel> getObservableOfLinkTypeChange() {
        if (linkTypeChangeObservable == null) {
            linkTypeChangeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomLinkTypeChangeModel.class, LINK_TYPE_CHANGE));
        }
        return linkTypeChangeObservable;
    }

    /**
     * The new presenter's id goes under presenter_id; the result arrives as presenter_change on
     * getObservableOfPresenterChange.
     */
    @Override
    public void requestSwitchPresenter(String userId) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", PRESENTER_CHANGE_TRIGGER);
        jsonParam.addProperty("presenter_id", userId);
        sendRequest(jsonParam);
    }

    /**
     * The model is serialized, then message_type and a cache flag are added; the result arrives as
     * student_paint_switch.
     */
    @Override
    public void requestStudentDrawingAuth(boolean cached, LPReRoomStudentAuthModel model) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
        jsonObject.addProperty("message_type", STUDENT_PAINT_SWITCH_TRIGGER);
        jsonObject.addProperty("cache", cached);
        sendRequest(jsonObject);
    }

    /**
     * Same pattern as requestStudentDrawingAuth, but uses student_auth_switch_trigger and the PPT
     * model.
     */
    @Override
    public void requestStudentPPTAuth(boolean cached, LPResRoomStudentPPTAuthModel model) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(model);
        jsonObject.addProperty("message_type", STUDENT_AUTH_SWITCH_TRIGGER);
        jsonObject.addProperty("cache", cached);
        sendRequest(jsonObject);
    }

    /**
     * Paired with requestStudentDrawingAuth through student_paint_switch.
     */
    @Override
    public Observable<LPReRoomStudentAuthModel> getObservableOfStudentDrawingAuth() {
        if (studentDrawingAuthObservable == null) {
            studentDrawingAuthObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPReRoomStudentAuthModel.class, STUDENT_PAINT_SWITCH));
        }
        return studentDrawingAuthObservable;
    }

    /**
     * Paired with requestStudentPPTAuth through student_auth_switch.
     */
    @Override
    public Observable<LPResRoomStudentPPTAuthModel> getObservableOfStudentPPTAuth() {
        if (studentPPTAuthObservable == null) {
            studentPPTAuthObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomStudentPPTAuthModel.class, STUDENT_AUTH_SWITCH));
        }
        return studentPPTAuthObservable;
    }

    /**
     * Every JSON request goes out through here, except the quiz text sent by sendQuizSubmitRaw.
     * Any exception along the way, including one from serialization, is logged and swallowed, so
     * callers never learn that a send failed.
     */
    @Override
    public void sendRequest(JsonObject jsonParam) {
        try {
            // A debugParams key replaces a property of the same name already in the message. Only
            // String, Boolean, Integer, Long and JsonObject values are copied; a Double or a Map,
            // for example, is skipped. Example: {"class_id":"c1"} turns
            // {"message_type":"notice_req"} into {"message_type":"notice_req","class_id":"c1"}.
            if (debugParams != null) {
                for (String key : debugParams.keySet()) {
                    Object val = debugParams.get(key);
                    if (val instanceof String) {
                        jsonParam.addProperty(key, String.valueOf(val));
                    } else if (val instanceof Boolean) {
                        jsonParam.addProperty(key, (Boolean) val);
                    } else if (val instanceof Integer) {
                        jsonParam.addProperty(key, (Integer) val);
                    } else if (val instanceof Long) {
                        jsonParam.addProperty(key, (Long) val);
                    } else if (val instanceof JsonObject) {
                        jsonParam.add(key, (JsonObject) val);
                    }
                }
            }

            sendRawMessage(LPJsonUtils.toString(jsonParam));

        } catch (Exception e) {
            LPLogger.e(e);
        }
    }

    /**
     * Sends a quiz JSON string the caller built, without parsing it, adding class_id and user_id
     * from debugParams at its end. The string must end with its closing brace, because that last
     * character is cut off before the tail is added.
     */
    private void sendQuizSubmitRaw(String s) {
        String userId = "";
        String classId = "";
        String tail = "";

        try {
            if (debugParams != null) {
                userId = debugParams.containsKey("user_id") ? debugParams.get("user_id").toString() : "";
                classId = debugParams.containsKey("class_id") ? debugParams.get("class_id").toString() : "";
                // With class_id "c1" and user_id "u9", {"quiz_id":"q"} becomes
                // {"quiz_id":"q","class_id":"c1","user_id":"u9"}. A key missing from debugParams
                // gives an empty string value, and the values are inserted as raw text.
                tail = ",\"class_id\":\"" + classId + "\",\"user_id\":\"" + userId + "\"}";
            }
            int len = s.length();
            // An empty s makes substring(0, -1) throw; the catch logs it and nothing is sent.
            s = s.substring(0, len - 1) + tail;
            sendRawMessage(s);
        } catch (Exception e) {
            LPLogger.e(e);
        }
    }

    //region Other functions

    @Override
    public void requestRecordCourse(boolean isRecord, LPConstants.LPUserType startFrom, Map<String, Object> extraInfo) {
        // Cloud recording is started or stopped through a broadcast_send built from a record
        // model. Its options have all and cache set, and its value has is_sdk set, the operator
        // and the caller's extra class info.
        LPCloudRecordModel recordModel = new LPCloudRecordModel();
        recordModel.options = new LPCloudRecordModel.LPRecordOptionModel();
        recordModel.value = new LPCloudRecordModel.LPRecordValueModel();

        recordModel.options.all = true;
        recordModel.options.cache = true;
        recordModel.value.is_sdk = true;
        // Recording on is sent as status 1, off as 0.
        recordModel.value.status = isRecord ? 1 : 0;
        recordModel.value.class_info = extraInfo;
        recordModel.value.operator = startFrom;
        JsonObject jsonObject = LPJsonUtils.toJsonObject(recordModel);
        jsonObject.addProperty("message_type", BROADCAST_SEND);
        sendRequest(jsonObject);
    }

    /**
     * Created lazily by getReconnectObservable; onReconnect passes clients to it only if it
     * exists.
     */
    private PublishSubject<BJWebSocketClient> reconnectSubject;

    /**
     * Creates the subject on first call. Nothing is buffered before then, so reconnects that
     * happen earlier reach no subscriber.
     */
    public PublishSubject<BJWebSocketClient> getReconnectObservable() {
        if (reconnectSubject == null) {
            reconnectSubject = PublishSubject.create();
        }
        return reconnectSubject;
    }

    /**
     * Fed by onFailure only after getFailureObservable has created it.
     */
    private PublishSubject<BJWebSocketClient> failureSubject;

    /**
     * Lazily created like getReconnectObservable. disconnect completes it, so subscribers see the
     * stream end.
     */
    public PublishSubject<BJWebSocketClient> getFailureObservable() {
        if (failureSubject == null) {
            failureSubject = PublishSubject.create();
        }
        return failureSubject;
    }

    /**
     * Gets the wall-clock time of each heart beat, from onHeartBeatTick.
     */
    private PublishSubject<Long> heartBeatSubject;

    /**
     * Lazily created; ticks that happen before the first call are not recorded.
     */
    public PublishSubject<Long> getHeartBeatObservable() {
        if (heartBeatSubject == null) {
            heartBeatSubject = PublishSubject.create();
        }
        return heartBeatSubject;
    }

    /**
     * Builds the timer chain from Flowable.a with 30 and TimeUnit.SECONDS and the Android
     * main-thread scheduler, and passes each Long it delivers to onHeartBeatTick. The returned
     * Disposable is the only handle to the chain.
     */
    private Disposable startHeartBeatTimer() {
        return Flowable.interval(30L, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        onHeartBeatTick(tick);
                    }
                });
    }

    /**
     * Sends the heart beat first, then publishes System.currentTimeMillis() rather than the tick
     * count. The field is read into a local once, so a subject created meanwhile is simply picked
     * up on the next tick.
     */
    private void onHeartBeatTick(Long tick) {
        sendHeartBeat();
        PublishSubject<Long> subject = heartBeatSubject;
        if (subject != null) {
            subject.onNext(System.currentTimeMillis());
        }
    }

    /**
     * Ties the heart-beat timer to the connection state. The base handling runs first, then the
     * timer is started on Connected and stopped on any other state.
     */
    @Override
    public void onStateChanged(BJWebSocketClient client, BJWebSocketClient.State state) {
        super.onStateChanged(client, state);
        // Each Connected state starts a new timer and stores its Disposable in
        // heartBeatDisposable.
        if (state == BJWebSocketClient.State.Connected) {
            /* 计时，上报服务器心跳 */
            heartBeatDisposable = startHeartBeatTimer();
        } else {
            // A null or already-disposed handle is skipped, so repeated non-Connected states do no
            // harm.
            if (heartBeatDisposable != null && !heartBeatDisposable.isDisposed()) {
                heartBeatDisposable.dispose();
            }
        }
    }

    /**
     * Hands one serialized message to wsClient, after trimming duplicate login requests from the
     * pending request queue.
     */
    private void sendRawMessage(String s) {
        int position = 0;
        Iterator<BJMessageBody> iterator = wsClient.getRequestQueue().iterator();
        while (iterator.hasNext()) {
            String content = iterator.next().getContent();
            // Only queued entries identical to s count, and only when s contains the text
            // login_req anywhere. The first match stays and later matches are removed through the
            // iterator. Example: a queue holding the same login twice loses the second copy before
            // s is passed to sendMessage. Other messages leave the queue untouched.
            if (content.equals(s) && s.contains(LOGIN_REQ)) {
                position++;
                if (position > 1) {
                    iterator.remove();
                }
            }
        }
        // login requests carry the auth token, so their content is not logged
        LPLogger.d("send signal" + (s.contains(LOGIN_REQ) ? LOGIN_REQ : s));
        // The message is handed to wsClient even when an identical one is still queued.
        wsClient.sendMessage(s);
    }

    /**
     * A failed message whose content contains login_req is removed and put back at index 0 of the
     * request queue, ahead of everything else waiting. Other failed messages stay where the base
     * handling left them.
     */
    @Override
    public void onSentMessageFailure(BJWebSocketClient client, BJMessageBody message) {
        super.onSentMessageFailure(client, message);
        if (message.getContent().contains(LOGIN_REQ)) {
            wsClient.getRequestQueue().remove(message);
            wsClient.getRequestQueue().add(0, message);
        }
    }

    /**
     * Gets the raw text of every handled doc, page or user message from onMessage. Created only by
     * the no-argument constructor and completed in disconnect.
     */
    private PublishSubject<String> jsCommandSubject;

    /**
     * Returns the subject itself, so holders can also push values into it.
     */
    @Override
    public PublishSubject<String> getObservableOfJSCommandNotifier() {
        return jsCommandSubject;
    }

    /**
     * Dispatches one incoming text frame. It parses the text, picks the ResponseListener by
     * message_type, optionally logs it, builds the model, calls the listener, forwards doc, page
     * and user keys to jsCommandSubject, and finally reports the key to the debug listener.
     */
    @Override
    public void onMessage(BJWebSocketClient client, String json) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(json);
        // message_type decides everything that follows: which listener runs, which model class is
        // built, whether the text is logged and whether it is forwarded.
        String key = jsonObject.get("message_type").getAsString();
        LPWSServer.ResponseListener emitter = responseListeners.get(key);

        // When no listener is registered under the key, the payload is only logged as a warning
        // and dropped. It then never reaches jsCommandSubject or the debug listener either.
        if (emitter == null) {
            LPLogger.w("已被取消订阅:" + LPJsonUtils.toString(jsonObject));
            return;
        }

        // user_count_change and shape_append are kept out of the file log; every other handled
        // message is written there in full before it is parsed.
        if (!USER_COUNT_CHANGE.equals(key) && !SHAPE_APPEND.equals(key)) {
            BJFileLog.d(RoomServerConnection.class, "onMessage:" + LPJsonUtils.toString(jsonObject));
        }

        // A listener with no model class ends handling here, before any callback, forwarding or
        // debug report.
        Class clazz = emitter.clazz;
        if (clazz == null) {
            return;
        }
        LPDataModel data;
        // LPJsonModel listeners get the untouched JsonObject in data and read fields themselves;
        // any other class is parsed with LPJsonUtils.parseJsonObject.
        if (LPJsonModel.class.equals(clazz)) {
            data = new LPJsonModel();
            ((LPJsonModel) data).data = jsonObject;
        } else {
            // doc_all_res / doc_add payloads: escaped "\r" sequences are replaced with "*bj_r" before parsing
            boolean isDocAllRes = key.contains(DOC_ALL_RES) || key.contains(DOC_ADD);
            // The check uses contains, so keys such as h5_doc_add also match doc_add and get the
            // same substitution. The text is re-parsed only in that case; other keys keep the
            // already parsed object.
            jsonObject = isDocAllRes ? LPJsonUtils.toJsonObject(jsonObject.toString().replace("\\r", "*bj_r")) : jsonObject;
            data = (LPDataModel) LPJsonUtils.parseJsonObject(jsonObject, clazz);
        }

        // The listener gets the model before the raw text is forwarded below.
        if (emitter.listener != null) {
            emitter.listener.onResponseModel(data);
        }

        // The prefix test matches page_change and user_in, for example, but not shape_add. The
        // original json string is forwarded, not the re-serialized or substituted object.
        if (key.startsWith("doc")
                || key.startsWith("page") || key.startsWith("user")) {
            jsCommandSubject.onNext(json);
        }

        // The debug listener gets only the key, and never for the key held in
        // EventNames.userCountChangeEvent.
        if (debugSignallingListener != null) {
            if (EventNames.userCountChangeEvent.equals(key)) return;

            debugSignallingListener.onDebugSignalling(key);
        }
    }

    /**
     * The base onFailure is not called here. The client is passed on only if getFailureObservable
     * has already created failureSubject.
     */
    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {
        if (failureSubject != null) {
            failureSubject.onNext(client);
        }
    }

    /**
     * Runs the base reconnect handling and then passes the client to reconnectSubject if it
     * exists.
     */
    @Override
    public void onReconnect(BJWebSocketClient client) {
        super.onReconnect(client);
        if (reconnectSubject != null) {
            reconnectSubject.onNext(client);
        }
    }

    @Override
    public void onClose(BJWebSocketClient client) {
        super.onClose(client);
    }

    /**
     * The base disconnect runs first; then the subjects are completed, the active-user relays are
     * disposed and the debug listener is cleared. A completed PublishSubject delivers nothing
     * further, so subscribers must obtain new streams from a new connection.
     */
    @Override
    public void disconnect() {
        super.disconnect();
        // Each subject is completed only if it was ever created, since the lazy ones may still be
        // null.
        if (reconnectSubject != null) {
            reconnectSubject.onComplete();
        }

        if (failureSubject != null) {
            failureSubject.onComplete();
        }

        if (jsCommandSubject != null) {
            jsCommandSubject.onComplete();
        }
        // Only the add subject is completed here; both relays are released, one directly and one
        // through LPRxUtils.dispose.
        if (activeUserAddSubject != null) {
            activeUserAddSubject.onComplete();
        }
        if (activeUserAddDisposable != null) {
            activeUserAddDisposable.dispose();
        }

        LPRxUtils.dispose(activeUserRemoveDisposable);
        // Cleared last, so onMessage stops reporting keys from here on.
        debugSignallingListener = null;
    }
    //endregion

    @Override
    public void requestCloudRecordStartProcessing() {
        // Sends cloud_record_command_send with command start_processing; the acknowledgement
        // arrives as cloud_record_command_accept.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", CLOUD_RECORD_COMMAND_SEND);
        jsonObject.addProperty("command", "start_processing");
        sendRequest(jsonObject);
    }

    /**
     * Paired with requestCloudRecordStartProcessing.
     */
    @Override
    public Observable<LPResRoomCloudRecordStartProcessingModel> getObservableOfCloudRecordStartProcessing() {
        if (cloudRecordStartProcessingObservable == null) {
            cloudRecordStartProcessingObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomCloudRecordStartProcessingModel.class, CLOUD_RECORD_COMMAND_ACCEPT));
        }
        return cloudRecordStartProcessingObservable;
    }

    /**
     * Filled by the relays created in the constructor and returned directly by the active-user
     * getters.
     */
    private io.reactivex.subjects.PublishSubject<LPResRoomUserInModel> activeUserAddSubject;
    private io.reactivex.subjects.PublishSubject<LPResRoomUserInModel> activeUserRemoveSubject;


    /**
     * Handles for the constructor's user_active_add and user_active_remove relays, released in
     * disconnect.
     */
    private Disposable activeUserAddDisposable;
    private Disposable activeUserRemoveDisposable;

    /**
     * Called from the constructor's user_active_add consumer with the parsed model.
     */
    private void emitActiveUserAdd(LPResRoomUserInModel inModel) {
        activeUserAddSubject.onNext(inModel);
    }

    /**
     * Counterpart of emitActiveUserAdd for user_active_remove messages.
     */
    private void emitActiveUserRemove(LPResRoomUserInModel inModel) {
        activeUserRemoveSubject.onNext(inModel);
    }

    /**
     * Builds the user object by hand from IUserModel getters rather than serializing the model, so
     * only id, number, type, name, avatar and end_type are sent.
     */
    @Override
    public void requestAddActiveUser(IUserModel iuserModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", USER_ACTIVE_ADD_TRIGGER);
        JsonObject user = new JsonObject();
        user.addProperty("id", iuserModel.getUserId());
        user.addProperty("number", iuserModel.getNumber());
        // type is the ordinal of the getType() enum, so reordering that enum changes the number
        // sent, whereas end_type uses getEndType().getType().
        user.addProperty("type", iuserModel.getType().ordinal());
        user.addProperty("name", iuserModel.getName());
        user.addProperty("avatar", iuserModel.getAvatar());
        user.addProperty("end_type", iuserModel.getEndType().getType());
        jsonObject.add("user", user);
        sendRequest(jsonObject);
    }

    /**
     * Returns the field filled by the constructor's relay; for an instance built with the address
     * constructor it is null.
     */
    @Override
    public Observable<LPResRoomUserInModel> getObservableOfActiveUserAdd() {
        return activeUserAddSubject;
    }

    /**
     * Same hand-built user block as requestAddActiveUser, sent as user_active_remove_trigger.
     */
    @Override
    public void requestRemoveActiveUser(IUserModel iuserModel) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", USER_ACTIVE_REMOVE_TRIGGER);
        JsonObject user = new JsonObject();
        user.addProperty("id", iuserModel.getUserId());
        user.addProperty("number", iuserModel.getNumber());
        user.addProperty("type", iuserModel.getType().ordinal());
        user.addProperty("name", iuserModel.getName());
        user.addProperty("avatar", iuserModel.getAvatar());
        user.addProperty("end_type", iuserModel.getEndType().getType());
        jsonObject.add("user", user);
        sendRequest(jsonObject);
    }

    /**
     * Returns the field fed by the user_active_remove relay.
     */
    @Override
    public Observable<LPResRoomUserInModel> getObservableOfActiveUserRemove() {
        return activeUserRemoveSubject;
    }

    /**
     * Unlike the add and remove streams, this one is a lazily cached emitter stream, not a relayed
     * field.
     */
    @Override
    public Observable<LPResRoomUserInModel> getObservableOfActiveUserAddDeny() {
        if (activeUserAddDenyObservable == null) {
            activeUserAddDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomUserInModel.class, USER_ACTIVE_ADD_DENY));
        }
        return activeUserAddDenyObservable;
    }

    /**
     * The asker goes under from, built with the same six fields as the active-user requests; the
     * server's answer is question_send_res.
     */
    @Override
    public void requestQuestionSend(IUserModel iuserModel, String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", QUESTION_SEND_REQ);
        JsonObject from = new JsonObject();
        from.addProperty("id", iuserModel.getUserId());
        from.addProperty("number", iuserModel.getNumber());
        from.addProperty("type", iuserModel.getType().ordinal());
        from.addProperty("name", iuserModel.getName());
        from.addProperty("avatar", iuserModel.getAvatar());
        from.addProperty("end_type", iuserModel.getEndType().getType());
        jsonObject.add("from", from);
        jsonObject.addProperty("content", content);
        sendRequest(jsonObject);
    }

    /**
     * Copies page, count_per_page, status and number from the model into the message by hand; no
     * other model fields are sent.
     */
    @Override
    public void requestQuestionPullReq(LPQuestionPullReqModel model) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", QUESTION_PULL_REQ);
        jsonObject.addProperty("page", model.page);
        jsonObject.addProperty("count_per_page", model.countPerPage);
        jsonObject.addProperty("status", model.status);
        jsonObject.addProperty("number", model.number);
        sendRequest(jsonObject);
    }

    /**
     * Paired with requestQuestionPullReq.
     */
    @Override
    public Observable<LPQuestionPullResModel> getObservableOfQuestionPullRes() {
        if (questionPullResObservable == null) {
            questionPullResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionPullResModel.class, QUESTION_PULL_RES));
        }
        return questionPullResObservable;
    }

    /**
     * Paired with requestQuestionSend.
     */
    @Override
    public Observable<LPQuestionSendModel> getObservableOfQuestionSendRes() {
        if (questionSendResObservable == null) {
            questionSendResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionSendModel.class, QUESTION_SEND_RES));
        }
        return questionSendResObservable;
    }

    /**
     * Sets messageType on the caller's model itself before serializing it, so the passed model
     * keeps question_pub_trigger afterwards.
     */
    @Override
    public void requestQuestionPub(LPQuestionPubTriggerModel model) {
        model.messageType = QUESTION_PUB_TRIGGER;
        sendRequest(LPJsonUtils.toJsonObject(model));
    }

    /**
     * The published question is broadcast back as question_pub.
     */
    @Override
    public Observable<LPQuestionPubModel> getObservableOfQuestionPub() {
        if (questionPubObservable == null) {
            questionPubObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionPubModel.class, QUESTION_PUB));
        }
        return questionPubObservable;
    }

    /**
     * Listens for question_switch_forbid_res; no sender in this class produces the matching
     * request.
     */
    @Override
    public Observable<LPQuestionForbidResModel> getObservableOfQuestionForbidRes() {
        if (questionForbidResObservable == null) {
            questionForbidResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPQuestionForbidResModel.class, QUESTION_SWITCH_FORBID_RES));
        }
        return questionForbidResObservable;
    }

    // 答题
    @Override
    public void requestAnswerStart(LPAnswerModel model) {
        // Overwrites messageType on the caller's model with answer_start_trigger before
        // serializing it; the broadcast returns as answer_start.
        model.messageType = ANSWER_START_TRIGGER;
        sendRequest(LPJsonUtils.toJsonObject(model));
    }

    /**
     * Paired with requestAnswerStart.
     */
    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerStart() {
        if (answerStartObservable == null) {
            answerStartObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPAnswerModel.class, ANSWER_START));
        }
        return answerStartObservable;
    }

    /**
     * is_revoke and delay are sent as given; the result arrives as answer_end.
     */
    @Override
    public void requestAnswerEnd(boolean isRevoke, long delay) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", ANSWER_END_TRIGGER);
        jsonObject.addProperty("is_revoke", isRevoke);
        jsonObject.addProperty("delay", delay);
        sendRequest(jsonObject);
    }

    /**
     * Paired with requestAnswerEnd.
     */
    @Override
    public Observable<LPAnswerEndModel> getObservableOfAnswerEnd() {
        if (answerEndObservable == null) {
            answerEndObservable =  LPObservable.create(new LPWSResponseEmitter<>(this, LPAnswerEndModel.class, ANSWER_END));
        }
        return answerEndObservable;
    }

    /**
     * Uses the same model as answer start, keyed to answer_update.
     */
    @Override
    public Observable<LPAnswerModel> getObservableOfAnswerUpdate() {
        if (answerUpdateObservable == null) {
            answerUpdateObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPAnswerModel.class, ANSWER_UPDATE));
        }
        return answerUpdateObservable;
    }

    /**
     * A null or empty id is left out, so the request carries only its message_type.
     */
    @Override
    public void requestAnswerPullReq(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", ANSWER_PULL_REQ);
        if (!TextUtils.isEmpty(id)) {
            jsonObject.addProperty("id", id);
        }
        sendRequest(jsonObject);
    }

    /**
     * The pull reply stays raw JSON, unlike the start and update streams.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfAnswerPullRes() {
        if (answerPullResObservable == null) {
            answerPullResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, ANSWER_PULL_RES));
        }
        return answerPullResObservable;
    }

    //endregion

    //region Gets
    public Observable<LPResRoomLoginModel> getLoginResObservable() {
        // Reply stream for requestLogin. It is not part of the RoomServer interface and is reached
        // through this class directly.
        if (loginResObservable == null) {
            loginResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomLoginModel.class, LOGIN_RES));
        }
        return loginResObservable;
    }

    /**
     * Listens for login_conflict, which the server pushes without a request from this class.
     */
    @Override
    public Observable<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        if (loginConflictObservable == null) {
            loginConflictObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomLoginConflictModel.class, LOGIN_CONFLICT));
        }
        return loginConflictObservable;
    }

    /**
     * Built with BackpressureStrategy.BUFFER, so cached broadcasts are queued until the subscriber
     * requests them; paired with requestBroadcastCache.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastCache() {
        if (broadcastCacheFlowable == null) {
            broadcastCacheFlowable = Flowable.create(new LPWSResponseEmitterFlowable(this, LPJsonModel.class, BROADCAST_CACHE_RES), BackpressureStrategy.BUFFER);
        }
        return broadcastCacheFlowable;
    }

    /**
     * Live broadcasts under the same BUFFER strategy; what requestBroadcastSend sends is received
     * here.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfBroadcastReceive() {
        if (broadcastReceiveFlowable == null) {
            broadcastReceiveFlowable = Flowable.create(new LPWSResponseEmitterFlowable(this, LPJsonModel.class, BROADCAST_RECEIVE), BackpressureStrategy.BUFFER);
        }
        return broadcastReceiveFlowable;
    }

    /**
     * Custom-cast counterpart of getObservableOfBroadcastCache.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfCustomCastCache() {
        if (customCastCacheFlowable == null) {
            customCastCacheFlowable = Flowable.create(new LPWSResponseEmitterFlowable(this, LPJsonModel.class, CUSTOMCAST_CACHE_RES), BackpressureStrategy.BUFFER);
        }
        return customCastCacheFlowable;
    }

    /**
     * Custom-cast counterpart of getObservableOfBroadcastReceive.
     */
    @Override
    public Flowable<LPJsonModel> getObservableOfCustomCastReceive() {
        if (customCastReceiveFlowable == null) {
            customCastReceiveFlowable = Flowable.create(new LPWSResponseEmitterFlowable(this, LPJsonModel.class, CUSTOMCAST_RECEIVE), BackpressureStrategy.BUFFER);
        }
        return customCastReceiveFlowable;
    }

    /**
     * Reply to requestUserState.
     */
    @Override
    public Observable<LPResRoomUserStateModel> getObservableOfUserState() {
        if (userStateObservable == null) {
            userStateObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomUserStateModel.class, USER_STATE_RES));
        }
        return userStateObservable;
    }

    /**
     * Reply to requestUserActive.
     */
    @Override
    public Observable<LPResRoomActiveUserListModel> getObservableOfUserActive() {
        if (activeUserListObservable == null) {
            activeUserListObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomActiveUserListModel.class, USER_ACTIVE_RES));
        }
        return activeUserListObservable;
    }

    /**
     * Reply to requestUserMore.
     */
    @Override
    public Observable<LPResRoomUserMoreModel> getObservableOfUserMore() {
        if (userMoreObservable == null) {
            userMoreObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomUserMoreModel.class, USER_MORE_RES));
        }
        return userMoreObservable;
    }

    /**
     * user_count_change is also kept out of the file log in onMessage.
     */
    @Override
    public Observable<LPResRoomUserCountModel> getObservableOfUserCountChange() {
        if (userCountObservable == null) {
            userCountObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomUserCountModel.class, USER_COUNT_CHANGE));
        }
        return userCountObservable;
    }

    /**
     * user_in also reaches jsCommandSubject, because its key starts with user.
     */
    @Override
    public Flowable<LPResRoomUserInModel> getObservableOfUserIn() {
        if (userInFlowable == null) {
            userInFlowable = Flowable.create(new LPWSResponseEmitterFlowable(this, LPResRoomUserInModel.class, USER_IN), BackpressureStrategy.BUFFER);
        }
        return userInFlowable;
    }

    /**
     * user_out is buffered and forwarded to jsCommandSubject like user_in.
     */
    @Override
    public Flowable<LPResRoomUserOutModel> getObservableOfUserOut() {
        if (userOutFlowable == null) {
            userOutFlowable = Flowable.create(new LPWSResponseEmitterFlowable(this, LPResRoomUserOutModel.class, USER_OUT), BackpressureStrategy.BUFFER);
        }
        return userOutFlowable;
    }

    /**
     * Broadcast that follows a requestClassStart.
     */
    @Override
    public Observable<LPResRoomClassStartModel> getObservableOfClassStart() {
        if (classStartObservable == null) {
            classStartObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomClassStartModel.class, CLASS_START));
        }
        return classStartObservable;
    }

    /**
     * Broadcast that follows requestClassEnd.
     */
    @Override
    public Observable<LPResRoomClassEndModel> getObservableOfClassEnd() {
        if (classEndObservable == null) {
            classEndObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomClassEndModel.class, CLASS_END));
        }
        return classEndObservable;
    }

    /**
     * Broadcast after either requestNoticeChange overload.
     */
    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNoticeChange() {
        if (noticeChangeObservable == null) {
            noticeChangeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomNoticeModel.class, NOTICE_CHANGE));
        }
        return noticeChangeObservable;
    }

    /**
     * Reply to either requestNotice overload.
     */
    @Override
    public Observable<LPResRoomNoticeModel> getObservableOfNotice() {
        if (noticeObservable == null) {
            noticeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomNoticeModel.class, NOTICE_RES));
        }
        return noticeObservable;
    }

    /**
     * doc_all_res payloads have escaped \r replaced with *bj_r in onMessage before they are parsed
     * into this model.
     */
    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfDocAll() {
        if (docAllObservable == null) {
            docAllObservable = LPObservable.create(
                    new LPWSResponseEmitter<>(this, LPResRoomDocAllModel.class, DOC_ALL_RES));
        }
        return docAllObservable;
    }

    /**
     * Built with LPFlowable.create rather than Flowable.create, so the strategy is whatever
     * LPFlowable applies.
     */
    @Override
    public Flowable<LPResRoomDocUpdateModel> getObservableOfDocUpdate() {
        if (docUpdateFlowable == null) {
            docUpdateFlowable = LPFlowable.create(
                    new LPWSResponseEmitterFlowable<>(this, LPResRoomDocUpdateModel.class, DOC_UPDATE));

        }
        return docUpdateFlowable;
    }

    /**
     * Reply to requestDocAttach; not part of the RoomServer interface.
     */
    public Observable<LPResRoomDocAttachModel> getDocAttachObservable() {
        if (docAttachObservable == null) {
            docAttachObservable = LPObservable.create(
                    new LPWSResponseEmitter<>(this, LPResRoomDocAttachModel.class, DOC_ATTACH_RES));

        }
        return docAttachObservable;
    }

    /**
     * Reply to requestDocDetach.
     */
    public Observable<LPResRoomDocDetachModel> getDocDetachObservable() {
        if (docDetachObservable == null) {
            docDetachObservable = LPObservable.create(
                    new LPWSResponseEmitter<>(this, LPResRoomDocDetachModel.class, DOC_DETACH_RES));

        }
        return docDetachObservable;
    }

    /**
     * Reply to requestDocLibraryList.
     */
    public Observable<LPResRoomDocLibraryListModel> getDocLibraryListObservable() {
        if (docLibraryListObservable == null) {
            docLibraryListObservable = LPObservable.create(
                    new LPWSResponseEmitter<>(this, LPResRoomDocLibraryListModel.class, DOC_LIBRARY_LIST_RES));

        }
        return docLibraryListObservable;
    }

    /**
     * doc_add payloads get the same \r substitution as doc_all_res before they are parsed.
     */
    @Override
    public Flowable<LPResRoomDocAddModel> getObservableOfDocAdd() {
        if (docAddFlowable == null) {
            docAddFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomDocAddModel.class, DOC_ADD));
        }
        return docAddFlowable;
    }

    /**
     * Broadcast following requestDocDel.
     */
    @Override
    public Flowable<LPResRoomDocDelModel> getObservableOfDocDel() {
        if (docDelFlowable == null) {
            docDelFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomDocDelModel.class, DOC_DEL));
        }
        return docDelFlowable;
    }

    /**
     * Broadcast following requestPageChange; it is forwarded to jsCommandSubject as well.
     */
    @Override
    public Flowable<LPResRoomPageChangeModel> getObservableOfPageChange() {
        if (pageChangeFlowable == null) {
            pageChangeFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomPageChangeModel.class, PAGE_CHANGE));
        }
        return pageChangeFlowable;
    }

    /**
     * Incoming gifts; requestGiftSend sends gift_send, which is a different key.
     */
    @Override
    public Observable<LPResRoomGiftReceiveModel> getObservableOfGiftReceive() {
        if (giftReceiveObservable == null) {
            giftReceiveObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomGiftReceiveModel.class, GIFT_RECEIVE));
        }
        return giftReceiveObservable;
    }

    /**
     * Reply to requestMyGift.
     */
    public Observable<LPResRoomMyGiftModel> getMyGiftObservable() {
        if (myGiftObservable == null) {
            myGiftObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMyGiftModel.class, MY_GIFT_RES));
        }
        return myGiftObservable;
    }

    /**
     * 申请发言
     */
    @Override
    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApply() {
        // The incoming key is speak_apply_req, the same name requestStuSpeakApply sends, so one
        // role's request is another role's event.
        if (stuSpeakApplyObservable == null) {
            stuSpeakApplyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomStuSpeakApplyModel.class, SPEAK_APPLY_REQ));
        }
        return stuSpeakApplyObservable;
    }

    /**
     * Listens for speak_apply_deny and is marked deprecated.
     */
    @Override
    @Deprecated
    public Observable<LPResRoomStuSpeakApplyModel> getObservableOfStuSpeakApplyDeny() {
        if (stuSpeakApplyDenyObservable == null) {
            stuSpeakApplyDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomStuSpeakApplyModel.class, SPEAK_APPLY_DENY));
        }
        return stuSpeakApplyDenyObservable;
    }

    /**
     * Listens for speak_apply_res_result, a separate key from speak_apply_res.
     */
    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyResResult() {
        if (speakApplyResResultObservable == null) {
            speakApplyResResultObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMediaControlModel.class, SPEAK_APPLY_RES_RESULT));
        }
        return speakApplyResResultObservable;
    }

    /**
     * Incoming command_receive debug commands; the responseCommandSend... methods reply with
     * command_send.
     */
    @Override
    public Observable<LPResRoomDebugModel> getObservableOfCommandReceive() {
        if (commandReceiveObservable == null) {
            commandReceiveObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomDebugModel.class, COMMAND_RECEIVE));
        }
        return commandReceiveObservable;
    }

    /**
     * Answered with responseRollCall.
     */
    @Override
    public Observable<LPRoomRollCallModel> getObservableOfRollCall() {
        if (rollCallObservable == null) {
            rollCallObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPRoomRollCallModel.class, ROLL_CALL));
        }
        return rollCallObservable;
    }

    /**
     * Broadcast following requestForbidChat.
     */
    @Override
    public Observable<LPRoomForbidChatModel> getObservableOfForbidChat() {
        if (forbidChatObservable == null) {
            forbidChatObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPRoomForbidChatModel.class, MESSAGE_SEND_FORBID));
        }
        return forbidChatObservable;
    }

    /**
     * Reply to requestForbidChatAll.
     */
    @Override
    public Observable<LPRoomForbidChatAllModel> getObservableOfForbidChatAll() {
        if (forbidChatAllObservable == null) {
            forbidChatAllObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPRoomForbidChatAllModel.class, MESSAGE_SEND_FORBID_ALL_RES));
        }
        return forbidChatAllObservable;
    }

    /**
     * Broadcast following requestForbidAll, parsed into the same model the request was built from.
     */
    @Override
    public Observable<LPForbidAllModel> getObservableOfForbidAll() {
        if (forbidAllObservable == null) {
            forbidAllObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPForbidAllModel.class, MESSAGE_SEND_FORBID_ALL));
        }
        return forbidAllObservable;
    }

    /**
     * Reply to requestCallService.
     */
    @Override
    public Observable<LPResRoomCodeOnlyModel> getObservableOfCallService() {
        if (callServiceObservable == null) {
            callServiceObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomCodeOnlyModel.class, CALL_SERVICE_RES));
        }
        return callServiceObservable;
    }

    /**
     * Answers requestShapeAll for either layer. The emitter gets an extra true argument that the
     * shape streams share.
     */
    @Override
    public Observable<LPResRoomShapeMultipleModel> getObservableOfShapeAll() {
        if (shapeAllObservable == null) {
            shapeAllObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomShapeMultipleModel.class, SHAPE_ALL_RES, true));
        }
        return shapeAllObservable;
    }

    /**
     * Echo of requestShapeAdd; built with the same extra true argument.
     */
    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAdd() {
        if (shapeAddFlowable == null) {
            shapeAddFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomShapeSingleModel.class, SHAPE_ADD, true));
        }
        return shapeAddFlowable;
    }

    /**
     * Echo of requestShapeAppendAdd. shape_append is also kept out of the file log in onMessage.
     */
    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeAppend() {
        if (shapeAppendFlowable == null) {
            shapeAppendFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomShapeSingleModel.class, SHAPE_APPEND, true));
        }
        return shapeAppendFlowable;
    }

    /**
     * Echo of requestShapeDel.
     */
    @Override
    public Flowable<LPResRoomShapeDelModel> getObservableOfShapeDel() {
        if (shapeDelFlowable == null) {
            shapeDelFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomShapeDelModel.class, SHAPE_DEL, true));
        }
        return shapeDelFlowable;
    }

    /**
     * Pushed class switches; no sender in this class.
     */
    @Override
    public Observable<LPResRoomClassSwitchModel> getObservableOfClassSwitch() {
        if (classSwitchObservable == null) {
            classSwitchObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomClassSwitchModel.class, CLASS_SWITCH));
        }
        return classSwitchObservable;
    }

    /**
     * Both requestShapeUpdate overloads produce shape_update, so updates of one shape or many
     * arrive here as the multiple-shape model.
     */
    @Override
    public Flowable<LPResRoomShapeMultipleModel> getObservableOfShapeUpdate() {
        if (shapeUpdateFlowable == null) {
            shapeUpdateFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomShapeMultipleModel.class, SHAPE_UPDATE, true));
        }
        return shapeUpdateFlowable;
    }

    /**
     * Unlike the other shape streams, this one has no extra true argument.
     */
    @Override
    public Flowable<LPResRoomShapeSingleModel> getObservableOfShapeLaser() {
        if (shapeLaserFlowable == null) {
            shapeLaserFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomShapeSingleModel.class, SHAPE_LASER));
        }
        return shapeLaserFlowable;
    }

    /**
     * Reply to requestMediaPublishReq.
     */
    @Override
    public Observable<LPResRoomMediaPublishResModel> getObservableOfMediaPublishRes() {
        if (mediaPublishResObservable == null) {
            mediaPublishResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMediaPublishResModel.class, MEDIA_PUBLISH_RES));
        }
        return mediaPublishResObservable;
    }

    /**
     * Announces media_publish for the main media.
     */
    @Override
    public Flowable<LPMediaModel> getObservableOfMedia() {
        if (mediaPublishFlowable == null) {
            mediaPublishFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMediaModel.class, MEDIA_PUBLISH));
        }
        return mediaPublishFlowable;
    }

    /**
     * The ext counterpart of getObservableOfMedia.
     */
    @Override
    public Flowable<LPMediaModel> getObservableOfMediaExt() {
        if (mediaPublishExtFlowable == null) {
            mediaPublishExtFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMediaModel.class, MEDIA_PUBLISH_EXT));
        }
        return mediaPublishExtFlowable;
    }

    /**
     * Mixed-stream announcements as an Observable.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaPublishMix() {
        if (mediaPublishMixObservable == null) {
            mediaPublishMixObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, MEDIA_PUBLISH_MIX));
        }
        return mediaPublishMixObservable;
    }

    /**
     * Refusal of a main media publish.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaPublishDeny() {
        if (mediaPublishDenyObservable == null) {
            mediaPublishDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, MEDIA_PUBLISH_DENY));
        }
        return mediaPublishDenyObservable;
    }

    /**
     * Refusal of an ext media publish.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaPublishExtDeny() {
        if (mediaPublishExtDenyObservable == null) {
            mediaPublishExtDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, MEDIA_PUBLISH_EXT_DENY));
        }
        return mediaPublishExtDenyObservable;
    }

    /**
     * Refusal of a main republish.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaRepublishDeny() {
        if (mediaRepublishDenyObservable == null) {
            mediaRepublishDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, MEDIA_REPUBLISH_DENY));
        }
        return mediaRepublishDenyObservable;
    }

    /**
     * Refusal of an ext republish.
     */
    @Override
    public Observable<LPMediaModel> getObservableOfMediaRepublishExtDeny() {
        if (mediaRepublishExtDenyObservable == null) {
            mediaRepublishExtDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPMediaModel.class, MEDIA_REPUBLISH_EXT_DENY));
        }
        return mediaRepublishExtDenyObservable;
    }

    /**
     * Pushed resolution changes; no sender in this class.
     */
    @Override
    public Observable<LPResRoomVideoResolutionChangeModel> getObservableOfVideoResolutionChange() {
        if (videoResolutionChangeObservable == null) {
            videoResolutionChangeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomVideoResolutionChangeModel.class, VIDEO_RESOLUTION_CHANGE));
        }
        return videoResolutionChangeObservable;
    }

    /**
     * Result of requestSwitchPresenter.
     */
    @Override
    public Observable<LPPresenterChangeModel> getObservableOfPresenterChange() {
        if (presenterChangeObservable == null) {
            presenterChangeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPPresenterChangeModel.class, PRESENTER_CHANGE));
        }
        return presenterChangeObservable;
    }

    /**
     * Parsed only to LPResRoomModel, since a clear has no presenter to describe.
     */
    @Override
    public Observable<LPResRoomModel> getObservableOfPresenterClear() {
        if (presenterClearObservable == null) {
            presenterClearObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomModel.class, PRESENTER_CLEAR));
        }
        return presenterClearObservable;
    }

    /**
     * Broadcast after requestQuizSolution, kept as raw JSON.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        if (quizSolutionObservable == null) {
            quizSolutionObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, QUIZ_SOLUTION));
        }
        return quizSolutionObservable;
    }

    /**
     * Reply to sendQuizReq, raw JSON.
     */
    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        if (quizResObservable == null) {
            quizResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, QUIZ_RES));
        }
        return quizResObservable;
    }

    /**
     * Reply to requestQuizInfo. The parent_room_quiz_res payload is read as LPJsonModel and mapped
     * through c into a quiz list.
     */
    @Override
    public Observable<List<LPQuizModel>> getObservableOfQuizInfo() {
        if (quizInfoObservable == null) {
            quizInfoObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPJsonModel.class, PARENT_ROOM_QUIZ_RES)).map(new Function() {
                @Override
                public Object apply(Object t) {
                    return parseQuizList((LPJsonModel) t);
                }
            });
        }
        return quizInfoObservable;
    }

    /**
     * Decodes the list member with a fresh Gson and a TypeToken for List<LPQuizModel>. When list
     * is absent, the element is null and Gson returns null instead of an empty list.
     */
    private List<LPQuizModel> parseQuizList(LPJsonModel lpJsonModel) {
        Gson gson = new Gson();
        return gson.fromJson(lpJsonModel.data.get("list"), new TypeToken<List<LPQuizModel>>() {
        }.getType());
    }

    /**
     * Main-media republish announcements.
     */
    @Override
    public Flowable<LPMediaModel> getObservableOfMediaRepublish() {
        if (mediaRepublishFlowable == null) {
            mediaRepublishFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMediaModel.class, MEDIA_REPUBLISH));
        }
        return mediaRepublishFlowable;
    }

    /**
     * Ext-media republish announcements.
     */
    @Override
    public Flowable<LPMediaModel> getObservableOfMediaRepublishExt() {
        if (mediaRepublishExtFlowable == null) {
            mediaRepublishExtFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPMediaModel.class, MEDIA_REPUBLISH_EXT));
        }
        return mediaRepublishExtFlowable;
    }
    //endregion

    //region Requests and Messages
    @Override
    public void requestUserActive() {
        // Its reply arrives on getObservableOfUserActive.
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", USER_ACTIVE_REQ);
        sendRequest(jsonParam);
    }

    /**
     * A negative group leaves the group field out, e.g. group -1 sends only count; group 0 is
     * sent.
     */
    @Override
    public void requestUserMore(int count, int group) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", USER_MORE_REQ);
        jsonParam.addProperty("count", count);
        if (group >= 0) {
            jsonParam.addProperty("group", group);
        }
        sendRequest(jsonParam);
    }

    @Override
    public void requestClassStart(int ratio, int quality, Map<String, Object> definitionMap) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", CLASS_START_TRIGGER);
        // The camera fields and the definition map are sent only when ratio and quality are both
        // not -1 and the map is non-null; otherwise just the trigger goes out.
        if (ratio != -1 && quality != -1 && definitionMap != null) {
            jsonParam.addProperty("camera_ratio", ratio);
            jsonParam.addProperty("camera_quality", quality);
            jsonParam.add("large_class_definition", LPJsonUtils.toJsonObject(definitionMap));
        }
        sendRequest(jsonParam);
    }

    @Override
    public void requestClassEnd() {
        // The award broadcast with both ids empty is sent first, so on the wire it always comes
        // just before class_end_trigger.
        requestAward("", "", new HashMap<>());
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", CLASS_END_TRIGGER);
        sendRequest(jsonParam);
    }

    /**
     * Room-wide notice: no group field is sent.
     */
    @Override
    public void requestNoticeChange(String content, String link) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", NOTICE_CHANGE_TRIGGER);
        jsonParam.addProperty("content", content);
        jsonParam.addProperty("link", link);
        sendRequest(jsonParam);
    }

    /**
     * Same as the two-argument form plus an explicit group.
     */
    @Override
    public void requestNoticeChange(int group, String content, String link) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", NOTICE_CHANGE_TRIGGER);
        jsonParam.addProperty("content", content);
        jsonParam.addProperty("link", link);
        jsonParam.addProperty("group", group);
        sendRequest(jsonParam);
    }

    /**
     * Room-wide notice request with no group.
     */
    @Override
    public void requestNotice() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", NOTICE_REQ);
        sendRequest(jsonParam);
    }

    /**
     * Adds group; replies for both forms arrive on getObservableOfNotice.
     */
    @Override
    public void requestNotice(int group) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", NOTICE_REQ);
        jsonParam.addProperty("group", group);
        sendRequest(jsonParam);
    }

    /**
     * The reply's \r sequences are substituted in onMessage before it reaches
     * getObservableOfDocAll.
     */
    @Override
    public void requestDocAll() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", DOC_ALL_REQ);
        sendRequest(jsonParam);
    }

    /**
     * The library entry is nested under doc; the result is doc_attach_res.
     */
    public void requestDocAttach(LPResRoomDocLibraryListModel.LPAttachDocModel model) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", DOC_ATTACH_REQ);
        jsonObject.add("doc", LPJsonUtils.toJsonObject(model));
        sendRequest(jsonObject);
    }

    /**
     * Same shape as requestDocAttach, using doc_detach_req.
     */
    public void requestDocDetach(LPResRoomDocLibraryListModel.LPAttachDocModel model) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", DOC_DETACH_REQ);
        jsonObject.add("doc", LPJsonUtils.toJsonObject(model));
        sendRequest(jsonObject);
    }

    /**
     * Reply is doc_library_list_res on getDocLibraryListObservable.
     */
    public void requestDocLibraryList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", DOC_LIBRARY_LIST_REQ);
        sendRequest(jsonObject);
    }

    /**
     * The document is nested under doc after its id member is removed, so the id is never sent
     * when adding a document.
     */
    @Override
    public void requestDocAdd(LPDocumentModel docModel) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", DOC_ADD_TRIGGER);
        JsonObject docJson = LPJsonUtils.toJsonObject(docModel);
        docJson.remove("id");
        jsonParam.add("doc", docJson);
        sendRequest(jsonParam);
    }

    /**
     * Only the id is sent; the broadcast is doc_del.
     */
    @Override
    public void requestDocDel(String docId) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", DOC_DEL_TRIGGER);
        jsonParam.addProperty("doc_id", docId);
        sendRequest(jsonParam);
    }

    @Override
    public void requestPageChange(String docId, int page) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", PAGE_CHANGE_TRIGGER);
        jsonParam.addProperty("doc_id", docId);
        jsonParam.addProperty("page", page);
        // For the doc whose id is "0", the page number is also sent as page_id; requestPageAdd and
        // requestPageDel address that same doc.
        if ("0".equals(docId)) {
            jsonParam.addProperty("page_id", page);
        }
        sendRequest(jsonParam);
    }

    /**
     * The model's own message_type is removed and replaced, so what goes out is always gift_send
     * even though the model is the receive model.
     */
    @Override
    public void requestGiftSend(LPResRoomGiftReceiveModel giftReceiveModel) {
        JsonObject jsonParam = LPJsonUtils.toJsonObject(giftReceiveModel);
        jsonParam.remove("message_type");
        jsonParam.addProperty("message_type", GIFT_SEND);
        sendRequest(jsonParam);
    }

    /**
     * The applicant goes under from; speak_apply_req is also the key that
     * getObservableOfStuSpeakApply listens to.
     */
    @Override
    public void requestStuSpeakApply(LPUserModel userModel) {
        JsonObject jsonParam = new JsonObject();
        JsonElement jsonElement = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel));
        jsonParam.add("from", jsonElement);
        jsonParam.addProperty("message_type", SPEAK_APPLY_REQ);
        sendRequest(jsonParam);
    }

    @Override
    public void responseStuSpeakApply(LPUserModel userModel, boolean accept) {
        JsonObject jsonParam = new JsonObject();
        JsonElement jsonElement = LPJsonUtils.jsonParser.parse(LPJsonUtils.toString(userModel));
        jsonParam.add("user", jsonElement);
        // Acceptance sends speak_state 0 and refusal sends 1; the user goes under user.
        if (accept) {
            jsonParam.addProperty("speak_state", 0);
        } else {
            jsonParam.addProperty("speak_state", 1);
        }
        jsonParam.addProperty("message_type", SPEAK_APPLY_RES);
        sendRequest(jsonParam);
    }

    /**
     * Reply on getMyGiftObservable; not part of the RoomServer interface.
     */
    public void requestMyGift() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", MY_GIFT_REQ);
        sendRequest(jsonParam);
    }

    //region Send
    @Override
    public void responseRollCall() {
        // Answer to a roll_call event; it carries only its message_type and the debugParams.
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", ROLL_CALL_RES);
        sendRequest(jsonParam);
    }

    /**
     * The control model is serialized and then tagged with the trigger name; the result comes back
     * on getObservableOfMediaRemoteControl.
     */
    @Override
    public void requestMediaRemoteControlTrigger(LPResRoomMediaControlModel mediaControlModel) {
        JsonObject jsonObject = LPJsonUtils.toJsonObject(mediaControlModel);
        jsonObject.addProperty("message_type", MEDIA_REMOTE_CONTROL_TRIGGER);
        sendRequest(jsonObject);
    }

    /**
     * Sets messageType on the caller's model before serializing, so the model keeps
     * media_publish_trigger afterwards.
     */
    @Override
    public void requestMediaPublish(LPMediaModel mediaModel) {
        mediaModel.messageType = MEDIA_PUBLISH_TRIGGER;
        sendRequest(LPJsonUtils.toJsonObject(mediaModel));
    }

    /**
     * Same as requestMediaPublish with media_republish_trigger.
     */
    @Override
    public void requestMediaRepublish(LPMediaModel mediaModel) {
        mediaModel.messageType = MEDIA_REPUBLISH_TRIGGER;
        sendRequest(LPJsonUtils.toJsonObject(mediaModel));
    }

    /**
     * Reply on getObservableOfUserState.
     */
    @Override
    public void requestUserState(String userNumber) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", USER_STATE_REQ);
        jsonParam.addProperty("user_number", userNumber);
        sendRequest(jsonParam);
    }

    /**
     * Builds the options block from unquoted text, e.g. true and false give
     * {"cache":true,"all":false}; value is passed as given.
     */
    @Override
    public void requestBroadcastSend(String key, JsonElement value, boolean needsCache, boolean needsDispatchToAll) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", BROADCAST_SEND);
        jsonParam.addProperty("key", key);
        jsonParam.add("value", value);
        jsonParam.add("options", LPJsonUtils.jsonParser.parse("{cache: " + needsCache + ", all: " + needsDispatchToAll + "}"));
        sendRequest(jsonParam);
    }

    /**
     * Custom-cast counterpart of requestBroadcastSend with the same options form.
     */
    @Override
    public void requestCustomCastSend(String key, JsonElement value, boolean needsCache, boolean needsDispatchToAll) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", CUSTOMCAST_SEND);
        jsonParam.addProperty("key", key);
        jsonParam.add("value", value);
        jsonParam.add("options", LPJsonUtils.jsonParser.parse("{cache: " + needsCache + ", all: " + needsDispatchToAll + "}"));
        sendRequest(jsonParam);
    }

    /**
     * The teacher argument is sent as user_number; the reply is call_service_res.
     */
    public void requestCallService(String teacher, String userId, String class_id) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", CALL_SERVICE_REQ);
        jsonParam.addProperty("user_number", teacher);
        jsonParam.addProperty("class_id", class_id);
        jsonParam.addProperty("user_id", userId);
        sendRequest(jsonParam);
    }

    @Override
    public void requestMediaPublishReq(LPMediaPublishReqModel model) {
        model.messageType = MEDIA_PUBLISH_REQ;
        // An empty session becomes null on the caller's model before serialization, so it is not
        // sent as an empty string; messageType on the model is overwritten too.
        if (TextUtils.isEmpty(model.session)) {
            model.session = null;
        }
        sendRequest(LPJsonUtils.toJsonObject(model));
    }

    /**
     * The room id is sent as class_id, the user id as user_id and the session as session_id, with
     * route always master.
     */
    @Override
    public void requestMediaUnPublish(String roomId, String userId, String session) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", MEDIA_UNPUBLISH);
        jsonParam.addProperty("class_id", roomId);
        jsonParam.addProperty("user_id", userId);
        jsonParam.addProperty("session_id", session);
        jsonParam.addProperty("route", "master");
        sendRequest(jsonParam);
    }

    /**
     * Mutates the caller's model to media_subscribe_req before serializing; the reply is
     * media_subscribe_res.
     */
    @Override
    public void requestMediaSubscribe(LPResRoomMediaSubscribeModel mediaSubscribeModel) {
        mediaSubscribeModel.messageType = MEDIA_SUBSCRIBE_REQ;
        sendRequest(LPJsonUtils.toJsonObject(mediaSubscribeModel));
    }

    /**
     * Paired with requestMediaSubscribe.
     */
    @Override
    public Observable<LPResRoomMediaSubscribeResModel> getObservableOfMediaSubscribe() {
        if (mediaSubscribeObservable == null) {
            mediaSubscribeObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMediaSubscribeResModel.class, MEDIA_SUBSCRIBE_RES));
        }
        return mediaSubscribeObservable;
    }

    /**
     * Listens for speak_apply_res, the same key responseStuSpeakApply sends.
     */
    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfSpeakApplyRes() {
        if (speakApplyResObservable == null) {
            speakApplyResObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMediaControlModel.class, SPEAK_APPLY_RES));
        }
        return speakApplyResObservable;
    }

    /**
     * Result of requestMediaRemoteControlTrigger.
     */
    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControl() {
        if (mediaRemoteControlObservable == null) {
            mediaRemoteControlObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMediaControlModel.class, MEDIA_REMOTE_CONTROL));
        }
        return mediaRemoteControlObservable;
    }

    /**
     * Refusal of a remote control request.
     */
    @Override
    public Observable<LPResRoomMediaControlModel> getObservableOfMediaRemoteControlDeny() {
        if (mediaRemoteControlDenyObservable == null) {
            mediaRemoteControlDenyObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomMediaControlModel.class, MEDIA_REMOTE_CONTROL_DENY));
        }
        return mediaRemoteControlDenyObservable;
    }


    //endregion

    //region Doc request
    @Override
    public void requestDocUpdate(LPResRoomDocUpdateModel updateModel) {
        // The update model is serialized as is, and doc_update_trigger is added; the echo is
        // doc_update.
        JsonObject jsonParam = LPJsonUtils.toJsonObject(updateModel);
        jsonParam.addProperty("message_type", DOC_UPDATE_TRIGGER);
        sendRequest(jsonParam);
    }
    //endregion

    @Override
    public void requestPageAdd() {
        // Always adds a page to the doc with id "0"; the result arrives on getObservableOfPageAdd.
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", PAGE_ADD_TRIGGER);
        jsonParam.addProperty("doc_id", "0");
        sendRequest(jsonParam);
    }

    /**
     * Removes page pageNum from doc "0", sent as page_id, the same field requestPageChange uses
     * for that doc.
     */
    @Override
    public void requestPageDel(int pageNum) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", PAGE_DEL_TRIGGER);
        jsonParam.addProperty("doc_id", "0");
        jsonParam.addProperty("page_id", pageNum);
        sendRequest(jsonParam);
    }

    /**
     * Both page streams parse into LPRoomDocPageModel and are also forwarded to jsCommandSubject.
     */
    @Override
    public Flowable<LPRoomDocPageModel> getObservableOfPageAdd() {
        if (pageAddFlowable == null) {
            pageAddFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPRoomDocPageModel.class, PAGE_ADD));
        }
        return pageAddFlowable;
    }

    /**
     * Paired with requestPageDel.
     */
    @Override
    public Flowable<LPRoomDocPageModel> getObservableOfPageDel() {
        if (pageDelFlowable == null) {
            pageDelFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPRoomDocPageModel.class, PAGE_DEL));
        }
        return pageDelFlowable;
    }

    /**
     * The quizId argument is sent as quiz_id, and force becomes force_join 1 or 0.
     */
    @Override
    public void requestQuizStart(String quizId, boolean force) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", QUIZ_START_TRIGGER);
        jsonParam.addProperty("quiz_id", quizId);
        jsonParam.addProperty("force_join", force ? 1 : 0);
        sendRequest(jsonParam);
    }

    /**
     * Result arrives as quiz_end.
     */
    @Override
    public void requestQuizEnd(String quizID) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", QUIZ_END_TRIGGER);
        jsonParam.addProperty("quiz_id", quizID);
        sendRequest(jsonParam);
    }

    /**
     * The solution map is nested under solution; the broadcast comes back on
     * getObservableOfQuizSolution.
     */
    @Override
    public void requestQuizSolution(String quizID, Map<String, Object> data) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", QUIZ_SOLUTION_TRIGGER);
        jsonParam.addProperty("quiz_id", quizID);
        jsonParam.add("solution", LPJsonUtils.toJsonObject(data));
        sendRequest(jsonParam);
    }

    /**
     * Reply is parent_room_quiz_res, decoded into a list by getObservableOfQuizInfo.
     */
    @Override
    public void requestQuizInfo() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", PARENT_ROOM_QUIZ_REQ);
        sendRequest(jsonParam);
    }

    /**
     * Reply is group_info, not a *_res name.
     */
    @Override
    public void requestGroupInfoReq(){
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", GROUP_INFO_REQ);
        sendRequest(jsonParam);
    }

    /**
     * Paired with requestGroupInfoReq.
     */
    @Override
    public Observable<LPResRoomGroupInfoModel> getObservableOfGroupInfo() {
        if (groupInfoObservable == null) {
            groupInfoObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPResRoomGroupInfoModel.class, GROUP_INFO));
        }
        return groupInfoObservable;
    }

    /**
     * Reply on getObservableOfH5DocAll, which parses into the same model as the normal doc list.
     */
    @Override
    public void requestH5DocAll() {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", H5_DOC_ALL_REQ);
        sendRequest(jsonParam);
    }

    /**
     * h5_doc_all_res does not contain doc_all_res or doc_add, so it is parsed without the \r
     * substitution.
     */
    @Override
    public Observable<LPResRoomDocAllModel> getObservableOfH5DocAll() {
        if (h5DocAllObservable == null) {
            h5DocAllObservable = LPObservable.create(
                    new LPWSResponseEmitter<>(this, LPResRoomDocAllModel.class, H5_DOC_ALL_RES));

        }
        return h5DocAllObservable;
    }

    /**
     * Sends h5_doc_del_trigger with the id; the echo is h5_doc_del.
     */
    @Override
    public void deleteH5Doc(String docId) {
        JsonObject jsonParam = new JsonObject();
        jsonParam.addProperty("message_type", H5_DOC_DEL_TRIGGER);
        jsonParam.addProperty("doc_id", docId);
        sendRequest(jsonParam);
    }

    /**
     * Its key contains doc_add, so onMessage applies the \r substitution here too.
     */
    @Override
    public Flowable<LPResRoomDocAddModel> getObservableOfH5DocAdd() {
        if (h5DocAddFlowable == null) {
            h5DocAddFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomDocAddModel.class, H5_DOC_ADD));
        }
        return h5DocAddFlowable;
    }

    /**
     * Paired with deleteH5Doc.
     */
    @Override
    public Flowable<LPResRoomDocDelModel> getObservableOfH5DocDel() {
        if (h5DocDelFlowable == null) {
            h5DocDelFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomDocDelModel.class, H5_DOC_DEL));
        }
        return h5DocDelFlowable;
    }

    /**
     * Pushed H5 doc updates; no sender in this class.
     */
    @Override
    public Flowable<LPResRoomDocUpdateModel> getObservableOfH5DocUpdate() {
        if (h5DocUpdateFlowable == null) {
            h5DocUpdateFlowable = LPFlowable.create(new LPWSResponseEmitterFlowable<>(this, LPResRoomDocUpdateModel.class, H5_DOC_UPDATE));
        }
        return h5DocUpdateFlowable;
    }
}
