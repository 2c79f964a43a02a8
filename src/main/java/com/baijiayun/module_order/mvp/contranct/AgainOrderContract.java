/*
 * Declares the view, model and presenter roles for placing an order for a shop item with an
 * optional coupon and coin discount. Each model call returns an Observable of HttpResult. The
 * presenter, typed on both view and model, fetches shop info and usable coupons, handles coupon
 * selection and submits buy. The view renders the price and discounts and launches payment through
 * startPayActivity.
 */
package com.baijiayun.module_order.mvp.contranct;

import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_order.bean.CanCoupon;
import com.baijiayun.module_order.bean.CouponInfoBean;
import com.baijiayun.module_order.bean.OrderPayInfo;
import com.baijiayun.module_order.bean.OrderShopInfo;

import io.reactivex.Observable;

public interface AgainOrderContract {

    interface IAgainOrderView extends BaseView {

        void showContent(OrderShopInfo shopMonthDetail);

        void showPayPrice(int price);

        void showCouponCanUse(CanCoupon couponInfo);

        void refresh();

        void showCouponDiscount(int couponDiscount);

        void hideCouponDiscount();

        void startPayActivity(OrderPayInfo orderPayInfo);

        void payFinished(int orderId, int shopId);

        void showIconNotEnoughDialog();

        void showCouponSelectDialog(CouponInfoBean couponInfo);

        void showPouponDialog(CanCoupon canCoupon);

        void showCouponInfo(int type, int price);
    }


    interface IAgainOrderModel extends BaseModel {

        Observable<HttpResult<OrderShopInfo>> getShopInfo(String shopId);

        Observable<HttpResult<CanCoupon>> getCanUserCoupon(String shopId);

        /**
         * Coupon id and discount coin are sent as strings; OrderPayInfo is the same type the view
         * accepts in startPayActivity.
         */
        Observable<HttpResult<OrderPayInfo>> buy(String shopId, String couponId, String discountCoin);
    }


    abstract class IAgainOrderPresenter extends IBasePresenter<IAgainOrderView, IAgainOrderModel> {

        public abstract void getShopInfo(String shopId);

        public abstract void getCanUserCoupon(String id);

        public abstract void buy(String shopId, String couponId, String discountCoin);

        /**
         * Takes one entry from CanCoupon's usable list, the same CanCoupon type the view shows
         * through showCouponCanUse.
         */
        public abstract void handleSelectCoupon(CanCoupon.IsCanUseBean IsCanUseBean);

        public abstract void showPouponDialog();
    }
}
