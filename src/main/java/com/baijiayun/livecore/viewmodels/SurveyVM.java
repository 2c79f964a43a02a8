/*
 * Declares survey handling: answering a survey by id, name, submitted data, option ids and status,
 * fetching earlier surveys of a room, and observing survey arrival, closing and answer statistics
 * until destroy.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.imodels.IPreviousSurveyModel;
import com.baijiayun.livecore.models.imodels.ISurveyReceiveModel;
import com.baijiayun.livecore.models.imodels.ISurveyStatisticModel;

import io.reactivex.Observable;

import java.util.List;

public interface SurveyVM {

    void sendAnswer(int surveyId, String surveyName, String submitData, List<String> optionIds, int status);

    Observable<IPreviousSurveyModel> requestPreviousSurvey(String roomId);

    Observable<ISurveyReceiveModel> getObservableOfSurveyReceive();

    Observable<Boolean> getObservableOfSurveyClose();

    Observable<ISurveyStatisticModel> getObservableOfAnswerStatistic();

    void destroy();
}
