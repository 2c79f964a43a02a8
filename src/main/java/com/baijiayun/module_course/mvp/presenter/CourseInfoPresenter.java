/*
 * Drives the course detail screen: it loads the course detail and its coupons, and handles
 * sharing, starring, claiming a coupon, joining, buying and checking a course password. Each
 * action sends one request through HttpManager.commonRequest with an anonymous observer. That
 * observer registers its disposable through addSubscribe and passes the outcome to mView. The only
 * state kept between calls is mCourseInfo, which a successful getCourseInfo fills in. handleShare
 * and handleBuyClick both read it, so they depend on the detail having loaded first. Joining runs
 * two requests in a chain: study first, then freeCourse.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpInfoResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_common.common.bean.CourseDetailBean;
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponResult;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.mvp.contract.CourseInfoContract;
import com.baijiayun.module_course.mvp.model.CourseInfoModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CourseInfoPresenter extends CourseInfoContract.ICourseInfoPresenter {
    /**
     * Detail part of the latest successful course-info response. It stays null until getCourseInfo
     * succeeds and is replaced on every later success.
     */
    private CourseDetailBean mCourseInfo;
    /**
     * Model for the endpoints this screen shares with other modules (coupon list, share info,
     * coupon collect), used alongside mModel from the contract base class.
     */
    private CommonModel mCommonModel;

    public CourseInfoPresenter(CourseInfoContract.ICourseInfoView view) {
        mView = view;
        mModel = new CourseInfoModel();
        mCommonModel = new CommonModel();
    }

    @Override
    public void getCourseInfo(String classId) {
        // The load view is shown before the request is sent. On success the detail is cached and
        // the full bean goes to the view. On failure the error page is shown together with a toast
        // of the exception message. onComplete does no view work here.
        HttpManager.newInstance().commonRequest(mModel.getCourseInfo(classId),
                new BJYNetObserver<HttpResult<CourseInfoBean>>() {

                    @Override
                    public void onPreRequest() {
                        mView.showLoadView();
                    }

                    @Override
                    public void onSuccess(HttpResult<CourseInfoBean> courseInfoResult) {
                        handleCourseInfo(courseInfoResult);
                    }

                    private void handleCourseInfo(HttpResult<CourseInfoBean> courseInfoResult) {
                        CourseInfoBean courseInfo = courseInfoResult.getData();
                        // Cached so that handleShare and handleBuyClick can use the detail later
                        // without another request.
                        mCourseInfo = courseInfo.getInfo();
                        mView.successCourseInfo(courseInfo);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showErrorData();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getCouponList(String courseId, String userId) {
        // This request shows no loading view and ignores failures, so a failed coupon fetch leaves
        // the page unchanged. The list is read with getInfo() because the response type is
        // HttpInfoResult rather than HttpResult.
        HttpManager.newInstance().commonRequest(mCommonModel.couponList(courseId, userId),
                new BJYNetObserver<HttpInfoResult<List<CouponBean>>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSuccess(HttpInfoResult<List<CouponBean>> listResult) {
                        handleCouponList(listResult);
                    }

                    private void handleCouponList(HttpInfoResult<List<CouponBean>> listResult) {
                        mView.successCouponData(listResult.getInfo());
                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void handleShare(int courseId) {
        // Sharing does nothing, with no toast, until getCourseInfo has succeeded at least once.
        if (mCourseInfo == null)
            return;

        // Only a course whose is_public equals 1 can be shared. For any other value, 0 included, a
        // toast is shown and no request is sent.
        if (mCourseInfo.getIs_public() != 1) {
            mView.showToastMsg("非公开课不能分享");
            return;
        }

        // The overlay opened by showLoadV is closed in both onFail and onComplete, so it closes
        // whether the request fails or succeeds.
        HttpManager.newInstance().commonRequest(mCommonModel.getShareInfo(1, courseId),
                new BJYNetObserver<HttpResult<ShareInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSuccess(HttpResult<ShareInfo> shareInfoHttpResult) {
                        handleShareInfo(shareInfoHttpResult);
                    }

                    private void handleShareInfo(HttpResult<ShareInfo> result) {
                        mView.showShare(result.getData());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    @Override
    public void handleStar(String classId) {

        HttpManager.newInstance().commonRequest(mModel.collect(classId),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        handleStarResult(result);
                    }

                    // The untyped data is cast to boolean. Any exception becomes false: null data
                    // fails on unboxing and a non-Boolean value fails the cast. For example, data
                    // true gives showStarView(true), and data null gives showStarView(false).
                    // postResult is then called in either case.
                    private void handleStarResult(HttpResult result) {
                        boolean star;
                        try {
                            star = (boolean) result.getData();
                        } catch (Exception e) {
                            star = false;
                        }
                        mView.showStarView(star);
                        mView.postResult();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    @Override
    public void handleCouponClick(int position, CouponBean bean) {

        // The coupon is claimed by its id. position is kept by the closure so the dialog can refer
        // back to the row the user tapped.
        HttpManager.newInstance().commonRequest(mCommonModel.couponCollect(bean.getId()),
                new BJYNetObserver<HttpResult<CouponResult>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSuccess(HttpResult<CouponResult> couponResultHttpResult) {
                        handleCouponCollect(couponResultHttpResult);

                    }

                    private void handleCouponCollect(HttpResult<CouponResult> result) {
                        // The dialog appears only when the status equals
                        // ApiErrorCode.SUCCESS_CLIENT. With any other status the view stays as it
                        // is, apart from onComplete closing the overlay.
                        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            CouponResult couponResult = result.getData();
                            mView.showCouponDialog(position, couponResult.getIs_continue_get());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    @Override
    public void handleJoinClick(String classId, CourseDetailBean info) {

        // The overlay opened here is deliberately left open after the study request succeeds,
        // because onComplete is empty. freeCourse closes it once the second request succeeds or
        // fails. Only a failure of this first request closes it right away.
        HttpManager.newInstance().commonRequest(mModel.study(classId),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        handleJoinResult(result);
                    }

                    private void handleJoinResult(HttpResult result) {
                        CourseDetailBean courseDetail = info;
                        // This changes the caller's bean in place, so the caller's object also
                        // shows is_add as 1 before freeCourse runs.
                        courseDetail.setIs_add(1);
                        freeCourse(classId, courseDetail);

                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.showToastMsg(e.getMessage());
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void handleBuyClick(String classId) {
        // A user who is not logged in is sent to login and no order is started.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            mView.jumpToLogin();
            return;
        }
		// The cached mCourseInfo is passed on, not classId, so this sends null if the detail has
		// not loaded yet.
		mView.confirmOrder(mCourseInfo);

    }

	@Override
	public void handleBuySuccess() {
	}

    /**
     * Second step of joining. Its onPreRequest is empty, so no second overlay is opened. On
     * success it shows the buy view with the bean already marked is_add = 1 and closes the overlay
     * that handleJoinClick opened. On failure it closes the overlay and shows a toast.
     */
    private void freeCourse(String classId, CourseDetailBean courseDetail) {
        HttpManager.newInstance().commonRequest(mModel.freeCourse(classId),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        handleFreeCourse(result);
                    }

                    private void handleFreeCourse(HttpResult result) {
                        mView.showBuyView(courseDetail);
                        mView.closeLoadV();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkPassword(String classId, String password, CourseDetailBean courseDetail) {
        // Sends the entered password for the class. The overlay is closed inside the success
        // handler and in onFail, because onComplete does nothing here.
        HttpManager.newInstance().commonRequest(mModel.checkPassword(classId, password),
                new BJYNetObserver<HttpResult>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        handleCheckPassword(result);
                    }

                    private void handleCheckPassword(HttpResult result) {
                        mView.closeLoadV();
                        // When the status is 201, the server message is shown and the bean is left
                        // unchanged. Any other success status clears is_password to 0, refreshes
                        // the buy view and confirms the password to the view.
                        if (result.getStatus() == 201) {
                            mView.showToastMsg(result.getMsg());
                        } else {
                            courseDetail.setIs_password(0);
                            mView.showBuyView(courseDetail);
                            mView.confirmPassword(courseDetail);
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
