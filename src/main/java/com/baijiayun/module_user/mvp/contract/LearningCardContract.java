/*
 * MVP contract for the learning card list. getLearningCardInfo asks the model for the cards, which
 * arrive as one HttpResult wrapping a List. The list is then passed to dataSuccess on a
 * MultiStateView-based view.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_user.bean.LearningCardBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * desc   : 学习卡
 */

public interface LearningCardContract {
    interface ILearningCardView extends MultiStateView{
        void dataSuccess(List<LearningCardBean> data);
    }

    abstract class ILearningCardPresenter extends IBasePresenter<ILearningCardView, ILearningCardModel>{
        public abstract void getLearningCardInfo();

    }

    interface ILearningCardModel extends BaseModel{
        Observable<HttpResult<List<LearningCardBean>>> getLearningCardInfo();
    }

}
