/*
 * MVP contract for a detail screen: the presenter loads the detail, share information, and collect
 * or delete actions, while the model returns RxJava Observables of HttpResult. Detail data arrives
 * typed and goes to showBigShotInfo. Collect and delete use a raw HttpResult with no payload type,
 * so the view's showCollection and showDelete only signal completion. Share data is requested by
 * int id rather than token.
 */
package com.baijiayun.xydx.mvp.contract;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.xydx.bean.BigShotInfo;

import io.reactivex.Observable;

public interface BigshotinfoContract {

    abstract class IBigshotinfoPresenter extends IBasePresenter<IBigshotinfoView, IBigshotinfoModel> {
        /**
         * IBigshotinfoModel declares no share call; the result reaches the view through showShare
         * as a ShareInfo.
         */
        public abstract void getShareInfo(int id);

        public abstract void getBigShotInfo(String token);

        public abstract void doCollect(String token);

        public abstract void doDelete(String token);
    }

    interface IBigshotinfoModel extends BaseModel {
        Observable<HttpResult<BigShotInfo>> getBigShotInfo(String token);

        /**
         * Raw HttpResult carries no typed payload, which is why the matching view callbacks take
         * no arguments.
         */
        Observable<HttpResult> doCollect(String token);

        Observable<HttpResult> doDelete(String token);
    }

    interface IBigshotinfoView extends BaseView {
        void showBigShotInfo(BigShotInfo data);

        void showShare(ShareInfo data);

        void showCollection();

        void showDelete();
    }
}
