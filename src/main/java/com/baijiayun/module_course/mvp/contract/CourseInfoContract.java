package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_common.common.bean.CourseDetailBean;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_course.bean.BjyToken;
import com.baijiayun.module_course.bean.CourseInfoBean;

import io.reactivex.Observable;

import java.util.List;

public interface CourseInfoContract {
    interface ICourseInfoModule extends BaseModel {
        /**
         * 获取课程详情
         */
        Observable<HttpResult<CourseInfoBean>> getCourseInfo(String id);

        /**
         * 收藏课程
         */
        Observable<HttpResult> collect( String id);

        /**
         * 验证密码
         * @param id
         * @param password
         * @return
         */
        Observable<HttpResult> checkPassword(  String id, String password);

        /**
         * 加入学习
         * @param catId
         * @return
         */
        Observable<HttpResult> study(String catId);

        /**
         * 获取bjyToken
         * @param id
         * @param type
         * @return
         */
        Observable<HttpResult<BjyToken>> getBjyToken( String id, String type);

        /**
         * 发送验证码
         * @param phone
         * @param type
         * return
         */
        Observable<HttpResult> sendCode(String phone, String type);

        /**
         * 验证验证码
         * @param phone
         * @param code
         * @param type
         * @return
         */
        Observable<HttpResult> verifyCode(String phone, String code, String type);

        /**
         * 免费加入面授课程
         * @param category_id
         * @return
         */
        Observable<HttpResult> freeCourse(String category_id);
    }

    abstract class ICourseInfoPresenter extends IBasePresenter<ICourseInfoView, ICourseInfoModule> {

        /**
         * 获取课程详情
         */
        public abstract void getCourseInfo(String id);

        /**
         * 获取优惠券列表
         *
         * @param id
         */
        public abstract void getCouponList(String id, String userId);

        /**
         * 处理收藏
         *
         * @param id
         */
        public abstract void handleStar(String id);

        /**
         * 分享
         */

        public abstract void handleShare(int courseId);


        /**
         * 去购买
         *
         * @param id
         */
        public abstract void handleBuyClick(String id);

        /**
         * 立即参加
         *
         * @param id
         * @param bean
         */
        public abstract void handleJoinClick(String id, CourseDetailBean bean);

        /**
         * 检测密码
         *
         * @param id
         * @param psw
         * @param bean
         */
        public abstract void checkPassword(String id, String psw, CourseDetailBean bean);

        /**
         * 处理优惠券点击
         *
         * @param position
         * @param couponBean
         */
        public abstract void handleCouponClick(int position, CouponBean couponBean);

        /**
         * 处理购买成功
         */
        public abstract void handleBuySuccess();

    }

    interface ICourseInfoView extends MultiStateView {

        /**
         * 返回课程详情
         * @param bean
         */
        void successCourseInfo(CourseInfoBean bean);

        /**
         * 返回可领取的优惠券
         * @param beanList
         */
        void successCouponData(List<CouponBean> beanList);

        /**
         * 显示收藏状态
         * @param isStar
         */
        void showStarView(boolean isStar);

        /**
         * 展示分销
         * @param shareInfo
         */
        void showShare(ShareInfo shareInfo);

        /**
         * 显示购买界面
         */
        void showBuyView(CourseDetailBean bean);

        /**
         * bjytoken
         *
         * @param bjyToken
         */
        void successBjyToken(BjyToken bjyToken);

        /**
         * 显示优惠券提示
         *
         * @param position
         * @param couponLength
         */
        void showCouponDialog(int position, int couponLength);

        /**
         * 展示验证密码界面
         * @param bean
         */
        void confirmPassword(CourseDetailBean bean);

        /**
         * 确定下单
         * @param bean
         */
        void confirmOrder(CourseDetailBean bean);

        /**
         * 恢复正常状态
         */
        void postResult();
    }
}
