/*
 * Mediates quiz actions between the room server, a web server and a shared quiz cache. Teacher and
 * assistant actions such as start, end, solution, save and delete first record the quiz's new
 * status in the cache model and broadcast it under one key, so clients share one status map.
 * Students submit answers and request quiz state through the room server. Incoming quiz start,
 * end, solution and result events are passed on only outside audition sessions. Web calls join a
 * host chosen by deploy type with a fixed path and carry the user number, room id and room token.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.viewmodels.QuizVM;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LPQuizViewModel extends LPBaseViewModel implements QuizVM {
    /**
     * Last cache model built by updateQuizCacheStatus; every update re-reads the global copy
     * first, so this field only holds the most recent broadcast.
     */
    private LPQuizCacheModel quizCacheModel;
    private final static String LIST_QUIZ_PATH = "web/quiz/listQuiz";// 获取试题列表
    private final static String SAVE_QUIZ_PATH = "web/quiz/saveQuiz"; //保存试题
    private final static String DELETE_QUIZ_PATH = "web/quiz/deleteQuiz"; //删除试题
    private final static String GET_QUIZ_DETAIL_PATH = "web/quiz/getQuizDetail"; //获取试题详情
    private final static String IMPORT_EXCEL_PATH = "web/quiz/importExcel"; //导入Excel 路径
    private final static String GET_EXPORT_URL_PATH = "web/quiz/getExportUrl";  // 获取导出地址
    private final static String GET_QUIZ_INFO_PATH = "web/quiz/getQuizInfo";  // 获取试题信息
    /**
     * Same key is used to send the cache and, in requestQuizCacheList, to request the cached copy.
     */
    private final static String QUIZ_CACHE_LIST_KEY = "quiz_cache_list";  // 试题状态缓存的广播 key


    private final static String NO_PERMISSION_MESSAGE = "权限错误";

    public LPQuizViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
    }

    @Override
    public void destroy() {
    }

    /**
     * 更新试题缓存状态并广播
     */
    private void updateQuizCacheStatus(String currentQuizId, LPConstants.LPQuizCacheStauts status) {
        // Starting from the global cache keeps other quizzes' statuses; when none exists a model
        // with an empty map is made. E.g. an existing map {a: START} plus ending b broadcasts {a:
        // START, b: END} with updatedQuizId b, each value being the status's getType().
        quizCacheModel = getQuizCacheList();
        if (quizCacheModel == null) {
            quizCacheModel = new LPQuizCacheModel();
            quizCacheModel.quizStatusList = new HashMap<>();
        }
        quizCacheModel.quizStatusList.put(currentQuizId, status.getType());
        quizCacheModel.updatedQuizId = currentQuizId;
        getLPSDKContext().getRoomServer().requestBroadcastSend(QUIZ_CACHE_LIST_KEY, LPJsonUtils.toJsonObject(quizCacheModel), true, true);
    }

    private String getWebHost() {
        // Indexes HOSTS_WEB by the deploy type's number, so every deploy type needs a matching
        // array entry.
        return LPConstants.HOSTS_WEB[getLPSDKContext().getDeployType().getType()];
    }

    private String getUserNumber() {
        // Assumes a current user exists; every web request reads it.
        return getLPSDKContext().getCurrentUser().getNumber();
    }

    private long getRoomId() {
        return getLPSDKContext().getRoomInfo().roomId;
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizStart() {
        // The lambda ignores the event and checks only the audition flag, so audition clients get
        // no quiz starts; end, solution and result below follow the same rule.
        return getLPSDKContext().getRoomServer().getObservableOfQuizStart().filter(lpJsonModel -> shouldHandleQuizStart(lpJsonModel));
    }

    private boolean shouldHandleQuizStart(LPJsonModel lpJsonModel) {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizEnd() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizEnd().filter(lpJsonModel -> shouldHandleQuizEnd(lpJsonModel));
    }

    private boolean shouldHandleQuizEnd(LPJsonModel lpJsonModel) {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizSolution() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizSolution().filter(lpJsonModel -> shouldHandleQuizSolution(lpJsonModel));
    }

    private boolean shouldHandleQuizSolution(LPJsonModel lpJsonModel) {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public Observable<LPJsonModel> getObservableOfQuizRes() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizRes().filter(lpJsonModel -> shouldHandleQuizRes(lpJsonModel));
    }

    private boolean shouldHandleQuizRes(LPJsonModel lpJsonModel) {
        return !getLPSDKContext().isAudition();
    }

    @Override
    public void sendSubmit(String currentQuizId) {
        getLPSDKContext().getRoomServer().sendQuizSubmit(currentQuizId);
    }

    @Override
    public String getRoomToken() {
        return getLPSDKContext().getRoomToken();
    }

    @Override
    public void sendQuizReq() {
        String userNumber = getLPSDKContext().getCurrentUser().getNumber();
        getLPSDKContext().getRoomServer().sendQuizReq(userNumber);
    }

    @Override
    public LPError requestQuizStart(String currentQuizId, boolean isShowSuperResult) {
        // Non teachers and assistants get the error built from code -13, and neither the cache nor
        // the room server is touched; the status broadcast then goes out before the start request.
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }
        updateQuizCacheStatus(currentQuizId, LPConstants.LPQuizCacheStauts.QUIZ_START);
        getLPSDKContext().getRoomServer().requestQuizStart(currentQuizId, isShowSuperResult);
        return null;
    }

    @Override
    public LPError requestQuizEnd(String currentQuizId) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }
        updateQuizCacheStatus(currentQuizId, LPConstants.LPQuizCacheStauts.QUIZ_END);
        getLPSDKContext().getRoomServer().requestQuizEnd(currentQuizId);
        return null;
    }

    @Override
    public LPError requestQuizSolution(String currentQuizId, Map<String, Object> content) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY);
        }
        updateQuizCacheStatus(currentQuizId, LPConstants.LPQuizCacheStauts.QUIZ_SOLUTION);
        getLPSDKContext().getRoomServer().requestQuizSolution(currentQuizId, content);
        return null;
    }

    @Override
    public void submitQuiz(String currentQuizId, Map<String, Object> answerMap) {
        String userNumber = getLPSDKContext().getCurrentUser().getNumber();
        String userName = getLPSDKContext().getCurrentUser().getName();
        // Group is sent with the answers here but not in submitQuizToSuper.
        int group = getLPSDKContext().getCurrentUser().getGroup();
        getLPSDKContext().getRoomServer().submitQuiz(currentQuizId, userNumber, userName, group, answerMap);
    }

    @Override
    public void submitQuizToSuper(String currentQuizId, Map<String, Object> answerMap) {
        String userNumber = getLPSDKContext().getCurrentUser().getNumber();
        String userName = getLPSDKContext().getCurrentUser().getName();
        getLPSDKContext().getRoomServer().submitQuizToSuper(currentQuizId, userNumber, userName, answerMap);
    }

    @Override
    public void requestRoomQuiz() {
        // Pairs with getObservableOfRoomQuiz, which returns the room server's quiz info stream.
        getLPSDKContext().getRoomServer().requestQuizInfo();
    }

    @Override
    public Observable<List<LPQuizModel>> getObservableOfRoomQuiz() {
        return getLPSDKContext().getRoomServer().getObservableOfQuizInfo();
    }

    @Override
    public Observable<List<LPQuizModel>> getObservableOfListQuiz() {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            // Non teachers and assistants get a stream that fails with the permission message and
            // no request is built.
            return Observable.error(new RuntimeException(NO_PERMISSION_MESSAGE));
        }
        return getLPSDKContext().getWebServer().getQuizList(getWebHost() + LIST_QUIZ_PATH
                , getUserNumber(), getRoomId(), getRoomToken());
    }

    @Override
    @SuppressLint("CheckResult")
    public LPError saveQuiz(LPQuizModel quizModel) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            // The permission failure is returned as an error here; otherwise null comes back at
            // once, before the save has answered.
            return LPError.getNewError(LPError.CODE_ERROR_PERMISSION_DENY, NO_PERMISSION_MESSAGE);
        }
        getLPSDKContext().getWebServer().submitQuiz(getWebHost() + SAVE_QUIZ_PATH
                        , getUserNumber(), getRoomId(), getRoomToken(), quizModel)
                .subscribe(s -> onQuizSaved(s), Throwable::printStackTrace);
        return null;
    }

    private void onQuizSaved(String quizId) {
        // An empty reply means no id, so nothing is broadcast; a non-empty one is marked QUIZ_ADD.
        if (!TextUtils.isEmpty(quizId)) {
            updateQuizCacheStatus(quizId, LPConstants.LPQuizCacheStauts.QUIZ_ADD);
        }
    }

    @Override
    public Observable<Boolean> deleteQuiz(long quizId) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return Observable.error(new RuntimeException(NO_PERMISSION_MESSAGE));
        }
        // The delete status is broadcast at call time, before the returned stream is subscribed.
        updateQuizCacheStatus(String.valueOf(quizId), LPConstants.LPQuizCacheStauts.QUIZ_DELETE);
        return getLPSDKContext().getWebServer().submitQuizAnswer(getWebHost() + DELETE_QUIZ_PATH
                , getUserNumber(), quizId, getRoomId(), getRoomToken());
    }

    @Override
    public Observable<LPQuizModel> getObservableOfQuizDetail(long quizId, LPConstants.LPExamQuizType quizType) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return Observable.error(new RuntimeException(NO_PERMISSION_MESSAGE));
        }
        return getLPSDKContext().getWebServer().getExamQuiz(getWebHost() + GET_QUIZ_DETAIL_PATH
                , getUserNumber(), quizId, quizType, getRoomId(), getRoomToken());
    }

    @Override
    public Observable<Boolean> importExcel(String filePath) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return Observable.error(new RuntimeException(NO_PERMISSION_MESSAGE));
        }
        // filePath comes before the user number in this call, unlike the other web calls.
        return getLPSDKContext().getWebServer().uploadQuizAttachment(getWebHost() + IMPORT_EXCEL_PATH
                , filePath, getUserNumber(), getRoomId(), getRoomToken());
    }


    @Override
    public Observable<String> getObservableOfExportUrl(long paperId, LPConstants.LPExamQuizType quizType) {
        if (!getLPSDKContext().isTeacherOrAssistant()) {
            return Observable.error(new RuntimeException(NO_PERMISSION_MESSAGE));
        }
        return getLPSDKContext().getWebServer().getQuizDownloadUrl(getWebHost() + GET_EXPORT_URL_PATH
                , getUserNumber(), paperId, quizType, getRoomId(), getRoomToken());
    }

    @Override
    public Observable<LPQuizModel> getObservableOfQuizInfo(long quizId) {
        // Opposite to the other web methods, teachers and assistants get the permission failure
        // and only other users reach the request.
        if (getLPSDKContext().isTeacherOrAssistant()) {
            return Observable.error(new RuntimeException(NO_PERMISSION_MESSAGE));
        }
        return getLPSDKContext().getWebServer().getQuizDetail(getWebHost() + GET_QUIZ_INFO_PATH
                , getUserNumber(), quizId, getRoomId(), getRoomToken());
    }

    @Override
    public Observable<LPQuizCacheModel> getObservableOfQuizCacheList() {
        // Cache updates arrive through the global VM, not from this class's quizCacheModel field.
        return getLPSDKContext().getGlobalVM().getObservableOfLPQuizCacheModel();
    }

    @Override
    public LPQuizCacheModel getQuizCacheList() {
        return getLPSDKContext().getGlobalVM().getLPQuizCacheModel();
    }

    @Override
    public void requestQuizCacheList() {
        // Requests the cached broadcast stored under QUIZ_CACHE_LIST_KEY, the key
        // updateQuizCacheStatus sends under.
        getLPSDKContext().getRoomServer().requestBroadcastCache(QUIZ_CACHE_LIST_KEY);
    }
}
