/*
 * Declares the classroom tools of a live room: timers, answer questions, a race-to-answer game,
 * shared web pages, snippets and component teardown. Each tool follows the same split, where
 * request methods send a command and return void, and matching getObservableOf methods deliver the
 * start, update, end or result events. submitAnswers is the exception, returning a boolean
 * directly. start precedes use and destroy ends it.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPAnswerEndModel;
import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerRacerEndModel;
import com.baijiayun.livecore.models.LPAnswerRacerStartModel;
import com.baijiayun.livecore.models.LPAnswerRecordModel;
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

import io.reactivex.Observable;

import java.util.Map;

public interface ToolBoxVM {

    void start();

    /**
     * Start and pause carry the same timerId, tickTime and countDown values, so the caller
     * supplies the current tick on each change; requestBJTimerEnd takes no arguments.
     */
    void requestBJTimerStart(long timerId, long tickTime, boolean countDown);

    void requestBJTimerPause(long timerId, long tickTime, boolean countDown);

    void requestBJTimerEnd();

    //****************************    计时器相关    ***************************

    void requestTimerStart(LPTimerModel model);

    /**
     * Takes no model, unlike requestTimerStart; its result is seen through
     * getObservableOfTimerRevoke.
     */
    void requestTimerRevoke();

    //****************************    问答相关    ****************************

    /**
     * 发起答题
     * 单选根据correctOption进行判断是否刷新正确率
     * 多选根据correctArray进行判断，每个选项都被判断是否被选中，数组长度大于1并且为true的数量大于1为多选
     * 这两个参数需要通过本方法在发起答题时需要传递进来，并传递给老师端
     */
    void requestAnswerStart(LPAnswerModel answerModel);

    /**
     * 提交答题信息 单选或多选统一使用这个接口
     * correctOption 在发起答题时需要设置正确答案
     * correctArray 在发起答题时需要设置正确答案
     * 这两个参数需要通过本方法在发起答题时需要传递进来，并传递给老师端
     */
    boolean submitAnswers(LPAnswerModel model);

    /**
     * H5 提交答题信息
     */
    boolean submitAnswers(LPAnswerModel model, long answerId);

    //****************************    抢答器相关    ***************************

    /**
     * 抢答器发起
     */
    void requestAnswerRacerStart(int countDown);

    /**
     * 停止抢答器
     */
    void requestAnswerRacerEnd(boolean revoke);

    /**
     * 参与抢答器，向服务器发送抢答结果
     */
    void requestAnswerRacerParticipate(IUserModel user);

    /**
     * 教师端结束本次答题
     */
    void requestAnswerEnd(boolean revoke, long answerId);

    /**
     * 答案pull请求
     */
    void requestAnswerPullReq(String answerId);

    //******************************************************

    void requestOpenWebPage(LPWebPageInfoModel webPageInfo);

    /**
     * Tears down a tool component identified by LPConstants.ComponentType; the matching stream is
     * getObservableOfComponentDestroy.
     */
    void requestComponentDestroy(LPConstants.ComponentType componentType);

    void destroy();

    /**
     * Deprecated string form; the LPSnippetPullReqModel overload below takes a full request model
     * instead.
     */
    @Deprecated
    void requestSnippetPullReq(String componentType);

    void requestSnippetPullReq(LPSnippetPullReqModel res);

    void requestSnippetSubmit(LPSnippetSubmitModel res);

    void requestSnippetPublish(LPSnippetPublishModel res);

    void requestSnippetViewUpdate(LPDocViewUpdateModel res);

    /**
     * Has no argument and pairs with getObservableOfSnippetViewUpdateCache, which is kept apart
     * from the live view-update stream.
     */
    void requestSnippetViewUpdateCache();

    void requestSnippetParticipate(LPSnippetSubmitModel res);

    /**
     * Reads the current page info directly, while getObservableOfWebPageInfo delivers changes over
     * time.
     */
    LPWebPageInfoModel getWebPageInfo();

    Observable<LPTimerModel> getObservableOfTimerStart();

    Observable<LPDataUserModel> getObservableOfTimerRevoke();

    Observable<LPBJTimerModel> getObservableOfBJTimerStart();

    Observable<LPBJTimerModel> getObservableOfBJTimerPause();

    Observable<Boolean> getObservableOfBJTimerEnd();

    /**
     * Pull results come back as a map from Object keys to LPAnswerRecordModel, answering
     * requestAnswerPullReq, which takes the answer id as a String.
     */
    Observable<Map<Object, LPAnswerRecordModel>> getObservableOfAnswerPullRes();

    Observable<LPAnswerModel> getObservableOfAnswerStart();

    Observable<LPAnswerModel> getObservableOfAnswerUpdate();

    Observable<LPAnswerEndModel> getObservableOfAnswerEnd();

    Observable<LPAnswerRacerStartModel> getObservableOfAnswerRacerStart();

    Observable<LPAnswerRacerEndModel> getObservableOfAnswerRacerEnd();

    Observable<LPSnippetPublishModel> getObservableOfSnippetPublish();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetSubmit();

    Observable<LPSnippetSubmitModel> getObservableOfSnippetParticipate();

    Observable<LPSnippetPullResModel> getObservableOfSnippetPullRes();

    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdate();

    Observable<LPDocViewUpdateModel> getObservableOfSnippetViewUpdateCache();

    Observable<LPWebPageInfoModel> getObservableOfWebPageInfo();

    Observable<LPComponentDestroyModel> getObservableOfComponentDestroy();
}
