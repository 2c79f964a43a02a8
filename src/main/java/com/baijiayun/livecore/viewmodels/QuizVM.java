/*
 * Declares quiz handling for both teacher and student roles: teachers import, save, list, start,
 * end, grade and export quizzes, while students receive room quizzes, submit answers and receive
 * results and solutions. Requests are split from their results, with start, end, result and
 * solution notifications arriving as LPJsonModel streams. The cache list can be read directly or
 * observed after requestQuizCacheList.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.models.LPJsonModel;
import com.baijiayun.livecore.models.LPQuizCacheModel;
import com.baijiayun.livecore.models.LPQuizModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface QuizVM {

    /**
     * Returns a stream of Boolean rather than an LPError, like deleteQuiz, so success is observed
     * by subscribing.
     */
    Observable<Boolean> importExcel(String url);

    Observable<List<LPQuizModel>> getObservableOfListQuiz();

    /**
     * Detail and export both need a quizId together with an LPExamQuizType, while
     * getObservableOfQuizInfo needs only the id.
     */
    Observable<LPQuizModel> getObservableOfQuizDetail(long quizId, LPConstants.LPExamQuizType type);

    Observable<LPQuizModel> getObservableOfQuizInfo(long quizId);

    Observable<Boolean> deleteQuiz(long quizId);

    //---- 教师端 handle 练习题
    void sendQuizReq();

    //---- 教师端 handle 练习题
    void requestRoomQuiz();

    //---- 学生端 handle 练习题
    Observable<List<LPQuizModel>> getObservableOfRoomQuiz();

    //---- 教师端 handle 练习题
    LPError saveQuiz(LPQuizModel quiz);

    //---- 教师端 handle 练习题 发放
    LPError requestQuizStart(String quizId, boolean gradedQuiz);

    //---- 教师端 handle 练习题 回收
    LPError requestQuizEnd(String quizId);

    //---- 教师端 handle 练习题
    void requestQuizCacheList();

    //---- 学生端 handle 练习题
    void submitQuiz(String quizId, Map<String, Object> answers);

    //---- 老师端 方法名在学生端
    void submitQuizToSuper(String quizId, Map<String, Object> answers);

    //---- 分数返回
    Observable<LPQuizCacheModel> getObservableOfQuizCacheList();

    //---- 学生端 handle 练习题
    void destroy();

    //---- 教师端 handle 练习题
    //---- RM
    Observable<LPJsonModel> getObservableOfQuizStart();

    //---- 学生端、教师端 handle 练习题 回收
    //---- RM
    Observable<LPJsonModel> getObservableOfQuizEnd();

    //---- 分数返回
    //---- RM
    Observable<LPJsonModel> getObservableOfQuizRes();

    //---- 学生端 答案返回
    //---- RM
    Observable<LPJsonModel> getObservableOfQuizSolution();

    LPQuizCacheModel getQuizCacheList();

    String getRoomToken();

    Observable<String> getObservableOfExportUrl(long quiz, LPConstants.LPExamQuizType type);

    //---- 教师端 handle 练习题 批阅
    LPError requestQuizSolution(String quizId, Map<String, Object> solution);

    @Deprecated
    //---- 学生端 handle 练习题 提交(该接口目前只用于接收)
    void sendSubmit(String quizId);
}
