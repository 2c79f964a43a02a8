/*
 * MVP contract for buying a VIP plan. The presenter is given a VipInfoBean through setVipInfo,
 * tracks the selected option through selectVip, and places an order through downOrder when
 * handleBuy runs. The view then starts payment with the order title, shop id, goods attribute and
 * price.
 */
package com.baijiayun.module_user.mvp.contract;

import com.baijiayun.basic.bean.DownOrderData;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_user.bean.VipInfoBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MemberStoreContract {
    interface IMemberStoreView extends BaseView {
        void handleSelectionChanged(int itemPos, boolean needRecycle);
        void startPayActivity(String orderTitle, int shopId, String goodsAtr, int price);
    }

    abstract class IMemberStorePresenter extends IBasePresenter<IMemberStoreView, IMemberStoreModel> {

        public abstract void selectVip(int pos);

        public abstract void setVipInfo(VipInfoBean vipInfoBean);

        public abstract void handleBuy();
    }

    interface IMemberStoreModel extends BaseModel {
        /**
         * The map holds the order request fields as strings; the result is a list of
         * DownOrderData.
         */
        Observable<HttpListResult<DownOrderData>> downOrder(Map<String,String> map);
    }
}
