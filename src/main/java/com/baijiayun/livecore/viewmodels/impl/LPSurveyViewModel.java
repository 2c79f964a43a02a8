/*
 * Exposes the room server's survey streams to callers as interface types, and forwards survey
 * answers and previous-survey requests to the server. Only the previous-survey stream is cached,
 * and it is rebuilt after destroy. The other getters build a fresh stream on each call.
 */
package com.baijiayun.livecore.viewmodels.impl;

import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPSurveyAnswerModel;
import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomPreviousSurveyModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyReceiveModel;
import com.baijiayun.livecore.models.roomresponse.LPResRoomSurveyStatisticWrapModel;
import com.baijiayun.livecore.viewmodels.SurveyVM;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class LPSurveyViewModel extends LPBaseViewModel implements SurveyVM{
    /**
     * Built lazily on the first requestPreviousSurvey and dropped by destroy.
     */
    private Observable<IPreviousSurveyModel> previousSurveyObservable;

    public LPSurveyViewModel(LPSDKContext sdkContext) {
        super(sdkContext);
    }

    @Override
    public void destroy() {
        previousSurveyObservable = null;
    }

    @Override
    public Observable<IPreviousSurveyModel> requestPreviousSurvey(String surveyId) {
        // Every call sends a new request but returns the same stream object until destroy resets
        // it.
        if (previousSurveyObservable == null) {
            previousSurveyObservable = getLPSDKContext().getRoomServer().getObservableOfPreviousSurvey()
                    .map(LPSurveyViewModel::toPreviousSurveyModel);
        }

        getLPSDKContext().getRoomServer().requestPreviousSurvey(surveyId);
        return previousSurveyObservable;
    }

    @Override
    public Observable<ISurveyReceiveModel> getObservableOfSurveyReceive() {
        return getLPSDKContext().getRoomServer().getObservableOfSurveyReceived()
                .map(new Function<ISurveyReceiveModel, ISurveyReceiveModel>() {
                    @Override
                    public ISurveyReceiveModel apply(ISurveyReceiveModel iSurveyReceiveModel) {
                        // The cast assumes every element is an LPResRoomSurveyReceiveModel, and
                        // any other ISurveyReceiveModel throws ClassCastException. toReceiveModel
                        // returns its argument unchanged.
                        return toReceiveModel((LPResRoomSurveyReceiveModel) iSurveyReceiveModel);
                    }

                    public ISurveyReceiveModel toReceiveModel(LPResRoomSurveyReceiveModel resModel) {
                        return resModel;
                    }
                });
    }

    @Override
    public void sendAnswer(int surveyId, String speedKey, String secretId, List<String> answerList, int duration) {
        // The arguments are packed into one answer model in constructor order.
        getLPSDKContext().getRoomServer().sendSurveyAnswer(new LPSurveyAnswerModel(surveyId, speedKey, secretId, answerList, duration));
    }

    @Override
    public Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic() {
        return getLPSDKContext().getRoomServer().getObservableOfSurveyStatistic()
                .map(new Function<LPResRoomSurveyStatisticWrapModel, ISurveyStatisticModel>() {
                    @Override
                    public ISurveyStatisticModel apply(LPResRoomSurveyStatisticWrapModel statisticWrapModel) {
                        // Only the wrapped statisticModel field is handed on, and the wrapper
                        // itself is discarded.
                        return toStatisticModel(statisticWrapModel);
                    }

                    public ISurveyStatisticModel toStatisticModel(LPResRoomSurveyStatisticWrapModel wrapModel) {
                        return wrapModel.statisticModel;
                    }
                });
    }

    @Override
    public Observable<Boolean> getObservableOfSurveyClose() {
        // Passed through without change.
        return getLPSDKContext().getRoomServer().getObservableOfSurveyClose();
    }

    /**
     * Returns the same object, typed as the interface.
     */
    private static IPreviousSurveyModel toPreviousSurveyModel(LPResRoomPreviousSurveyModel resModel) {
        return resModel;
    }
}
