package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;

import io.reactivex.Observable;

import java.util.List;

public interface CourseInfoDetailContract {

    interface ICourseInfoDetailView extends BaseView {
        /**
         * 错误布局
         */
        void errorView();
        /**
         * 直接播放课程
         */
        void study(String id);
        /**
         * 返回课程详情
         * @param bean
         */
        void courseInfo(CourseInfoDetailBean bean);

        /**
         * 密码确定验证密码
         * @param bean
         */
        void confirmPassword(CourseInfoDetailBean.InfoBean bean);
        /**
         * 密码确定下单
         * @param bean
         */
        void confirmOrder(CourseInfoDetailBean.InfoBean bean);
        /**
         * 刷新课程状态
         */
        void postResult();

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
         * 返回可领取的优惠券
         * @param beanList
         */
        void successCouponData(List<CouponBean> beanList);
        /**
         * 显示优惠券提示
         *
         * @param position
         * @param couponLength
         */
        void showCouponDialog(int position, int couponLength);

        /**
         * 填写密码dialog
         */
        void showPswDialog();
        /**
         * 刷新评论数据
         */
        void refreshComment(CourseInfoDetailBean courseInfoDetailBean);
    }

    interface ICourseInfoDetailModel extends BaseModel {
        /**
         * 获取课程详情
         */
        Observable<HttpResult<CourseInfoDetailBean>> getCourseInfo(String id);

        /**
         * 收藏课程
         */
        Observable<HttpResult> collect(String id);

        /**
         * 验证密码
         * @param id
         * @param password
         * @return
         */
        Observable<HttpResult> checkPassword(String id, String password);

        /**
         * 加入学习
         * @param catId
         * @return
         */
        Observable<HttpResult> study(String catId);

        /**
         * 免费加入面授课程
         * @param category_id
         * @return
         */
        Observable<HttpResult> freeCourse(String category_id);

    }

    abstract class ICourseInfoDetailPresenter extends IBasePresenter<ICourseInfoDetailView, ICourseInfoDetailModel> {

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
         */
        public abstract void handleJoinClick(String id);
        /**
         * 处理优惠券点击
         *
         * @param position
         * @param couponBean
         */
        public abstract void handleCouponClick(int position, CouponBean couponBean);

        /**
         * 校验密码
         * @param id
         * @param pwd
         */
        public abstract void checkPassword(String id, String pwd);

        /**
         * 加入学习
         * @param courseId
         */
        public abstract void buy(String courseId);
        /**
         * 评论
         * @param id
         */
        public abstract void getComment(String id);

    }
}
