/*
 * Declares the three roles for the exchange record list: the presenter pages records on request,
 * the model fetches one page as an Observable of HttpListResult, and the view receives each page plus a flag
 * for whether more can be loaded.
 */
package com.baijiayun.module_point.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_point.bean.ExchangeRecord;

import io.reactivex.Observable;

import java.util.List;

public interface ExchangeRecordContract {

    abstract class IEchangeRecordPresenter extends IBasePresenter<IExchangeRecordView, IExchangeRecordModel> {
        public abstract void getRecord(boolean refresh);
    }

    interface IExchangeRecordModel extends BaseModel {
        Observable<HttpListResult<ExchangeRecord>> getRecord(int page);
    }


    interface IExchangeRecordView extends BaseView {
        void setRecord(boolean refresh, List<ExchangeRecord> records);

        void loadFinish(boolean hasMore);
    }


}
