/*
 * Contract for a chat view model: a capped pool of messages read by position, a stream that fires
 * on each change, emoticon setup and teardown.
 */
package com.baijiayun.playback.viewmodel;

import com.baijiayun.playback.bean.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.imodels.IMessageModel;

import io.reactivex.Observable;

import java.util.List;

public interface ChatVM {

    void setMessagePoolSize(int poolSize);

    int getMessageCount();

    IMessageModel getMessage(int pos);

    Observable<List<IMessageModel>> getObservableOfNotifyDataChange();

    void setExpressions(List<LPExpressionModel> expressions);

    void destroy();

}
