/*
 * Declares the roles for the points shop: the presenter pages the goods list and places an
 * exchange of one goods item to be delivered to one address. The model returns each call as an Observable of
 * HttpResult, and the view gets the list pages, a loadFinish flag and a signal once an exchange
 * succeeds.
 */
package com.baijiayun.module_point.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_point.bean.Exchange;
import com.baijiayun.module_point.bean.ShopList;

import io.reactivex.Observable;

public interface PointShopContract {


    abstract class IPointShopPresenter extends IBasePresenter<IPointShopView, IPointShopModel> {
        public abstract void getShopList(boolean refresh);

        public abstract void exChange(String goods_id, String address_id);
    }

    interface IPointShopModel extends BaseModel {
        Observable<HttpResult<ShopList>> getShopList(int page);

        Observable<HttpResult<Exchange>> exChange(String goods_id, String address_id);
    }


    interface IPointShopView extends BaseView {
        void setShopList(ShopList shopList, boolean refresh);

        void loadFinish(boolean hasMore);

        void exChangeResult();
    }


}
