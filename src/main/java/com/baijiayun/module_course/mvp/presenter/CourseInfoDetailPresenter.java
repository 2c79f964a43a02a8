/*
 * Drives a course detail screen by issuing network requests through HttpManager and pushing each
 * result to the view held in mView. The course info and comment loaders cache the latest course
 * record in mCourseInfo, and sharing, buying, joining and password checks all read or update that
 * cached record. Buying is a small state machine: buy picks study, the password dialog, joining or
 * ordering from the cached flags, and a successful join loops back into buy. Every request
 * registers its disposable through addSubscribe, and most requests open a loading view in
 * onPreRequest and close it on completion or failure.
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
import com.baijiayun.module_common.common.model.CommonModel;
import com.baijiayun.module_common.coupon.CouponBean;
import com.baijiayun.module_common.coupon.CouponResult;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.mvp.contract.CourseInfoDetailContract;
import com.baijiayun.module_course.mvp.model.CourseInfoDetailModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CourseInfoDetailPresenter extends CourseInfoDetailContract.ICourseInfoDetailPresenter {
    /**
     * Null until a course info or comment request succeeds; buy and handleShare return early while
     * it is null. The join and password handlers flip its flags in place so later buy calls see
     * the new state without reloading.
     */
    private CourseInfoDetailBean.InfoBean mCourseInfo;
    /**
     * Serves the share, coupon collect and coupon list requests, while mModel serves the
     * course-specific ones.
     */
    private CommonModel mCommonModel;

    /**
     * Builds its own models, so each presenter instance has independent request sources and its
     * own cached course.
     */
    public CourseInfoDetailPresenter(CourseInfoDetailContract.ICourseInfoDetailView mView) {
        this.mView = mView;
        mModel = new CourseInfoDetailModel();
        mCommonModel = new CommonModel();
    }

    @Override
    public void getComment(String courseId) {
        HttpManager.newInstance().commonRequest(mModel.getCourseInfo(courseId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                // The cast assumes the observable from getCourseInfo emits HttpResult of
                // CourseInfoDetailBean; any other payload fails here with a ClassCastException.
                handleCommentResult((HttpResult<CourseInfoDetailBean>) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                // Only these two error codes switch the screen to its error view; every other
                // failure just shows the toast.
                if (e.getErrorCode() == 306 || e.getErrorCode() == 210) {
                    mView.errorView();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

            public void handleCommentResult(HttpResult<CourseInfoDetailBean> result) {
                CourseInfoDetailBean response = result.getData();
                // Refreshing comments also replaces the cached course, so flags changed locally by
                // join or password checks are overwritten by server values.
                mCourseInfo = response.getInfo();
                mView.refreshComment(response);
            }
        });

    }

    /**
     * 课程详情
     */
    @Override
    public void getCourseInfo(String courseId) {
        HttpManager.newInstance().commonRequest(mModel.getCourseInfo(courseId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleCourseInfoResult((HttpResult<CourseInfoDetailBean>) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                if (e.getErrorCode() == 306 || e.getErrorCode() == 210) {
                    mView.errorView();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

            public void handleCourseInfoResult(HttpResult<CourseInfoDetailBean> result) {
                CourseInfoDetailBean response = result.getData();
                // Same caching as the comment path, but the view is notified through courseInfo
                // instead of refreshComment.
                mCourseInfo = response.getInfo();
                mView.courseInfo(response);
            }
        });
    }

    @Override
    public void handleShare(int courseId) {
        // Sharing is silently ignored until course info has loaded.
        if (mCourseInfo == null)
            return;
        // Any value other than 1 counts as not public, so the share request is never sent and only
        // a toast is shown.
        if (mCourseInfo.getIs_public() != 1) {
            mView.showToastMsg("非公开课不能分享");
            return;
        }

        HttpManager.newInstance().commonRequest(mCommonModel.getShareInfo(1, courseId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleShareResult((HttpResult<ShareInfo>) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showToastMsg(e.getMessage());
                // Closed here as well as in onComplete because a failed request may not reach
                // onComplete.
                mView.closeLoadV();
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleShareResult(HttpResult<ShareInfo> result) {
                mView.showShare(result.getData());
            }
        });
    }

    /**
     * 收藏课程和取消收藏
     */
    @Override
    public void handleStar(String courseId) {
        HttpManager.newInstance().commonRequest(mModel.collect(courseId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleStarResult((HttpResult) result);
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

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleStarResult(HttpResult result) {
                // Defaults to false so the view always receives a definite star state.
                boolean response = false;
                try {
                    // A null or non-boolean data field throws during the cast or unboxing; the
                    // catch keeps response at false instead of crashing the handler.
                    response = (boolean) result.getData();
                } catch (Exception e) {

                }
                mView.showStarView(response);
                // Called after the star state is shown, whatever value was parsed.
                mView.postResult();
            }
        });
    }


    @Override
    public void buy(String courseId) {
        // Without cached course info there are no flags to decide with, so the click does nothing.
        if (mCourseInfo == null) return;
        //当课程价格为免费时
        if (mCourseInfo.getPrice() == 0) {
            if (mCourseInfo.getIs_add() == 1) {
                mView.study("立即学习");
            } else if (mCourseInfo.getIs_password() == 1) {
                mView.showPswDialog();
            } else {
                handleJoinClick(courseId);
            }
        } else {
            //当课程价格不为为免费时
            if (mCourseInfo.getIs_buy() == 1) {
                mView.study("立即观看");
            } else if (mCourseInfo.getIs_password() == 1) {
                mView.showPswDialog();
            } else {
                handleBuyClick(courseId);
            }
        }
    }

    @Override
    public void handleJoinClick(String courseId) {
        // The loading view opened in onPreRequest stays up after success because onComplete is
        // empty; it is closed later by freeCourse's result handler or by a failure.
        HttpManager.newInstance().commonRequest(mModel.study(courseId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleJoinResult((HttpResult) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleJoinResult(HttpResult result) {
                // Marks the cached course as added before the second request so the buy call in
                // freeCourse takes the study branch instead of joining again.
                mCourseInfo.setIs_add(1);
                freeCourse(courseId);
            }
        });
    }


    @Override
    public void handleBuyClick(String courseId) {
        // A null user info means not logged in, so login comes before order confirmation.
        if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
            mView.jumpToLogin();
        } else {
            // Passes the cached course, which may still be null if this is called directly before
            // info loads.
            mView.confirmOrder(mCourseInfo);
        }
    }

    @Override
    public void checkPassword(String courseId, String psw) {
        // onComplete is empty, so the loading view must be closed explicitly in both the result
        // handler and onFail.
        HttpManager.newInstance().commonRequest(mModel.checkPassword(courseId, psw), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handlePasswordResult((HttpResult) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handlePasswordResult(HttpResult result) {
                mView.closeLoadV();
                // A 201 status is treated as a rejected password and only its message is shown;
                // any other status on a successful response counts as accepted.
                if (result.getStatus() == 201) {
                    mView.showToastMsg(result.getMsg());
                } else {
                    // Clearing the cached password flag lets a later buy skip the dialog and
                    // continue to join or order.
                    mCourseInfo.setIs_password(0);
                    mView.confirmPassword(mCourseInfo);
                }
            }
        });

    }


    @Override
    public void handleCouponClick(int position, CouponBean bean) {
        HttpManager.newInstance().commonRequest(mCommonModel.couponCollect(bean.getId()), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleCouponResult((HttpResult<CouponResult>) result);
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

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            public void handleCouponResult(HttpResult<CouponResult> result) {
                // Non-success statuses produce no toast or dialog; only the loading view is closed
                // in onComplete.
                if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                    mView.showToastMsg(result.getMsg());
                    CouponResult response = result.getData();
                    // The position is passed back unchanged so the view can update the matching
                    // coupon entry.
                    mView.showCouponDialog(position, response.getIs_continue_get());
                }
            }
        });
    }

    @Override
    public void getCouponList(String courseId, String userId) {
        // Runs without a loading view, and its empty onFail means a failed load gives the user no
        // feedback.
        HttpManager.newInstance().commonRequest(mCommonModel.couponList(courseId, userId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleCouponListResult((HttpInfoResult<List<CouponBean>>) result);
            }

            @Override
            public void onFail(ApiException e) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

            public void handleCouponListResult(HttpInfoResult<List<CouponBean>> result) {
                // Reads getInfo from HttpInfoResult rather than getData as the other handlers do.
                mView.successCouponData(result.getInfo());
            }
        });
    }


    /**
     * 如果是免费课程，加入课程后直接进入购买验证流程
     */
    private void freeCourse(String courseId) {
        // Shows no loading view of its own; it relies on the one opened by handleJoinClick and
        // closes it on success or failure.
        HttpManager.newInstance().commonRequest(mModel.freeCourse(courseId), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object result) {
                handleFreeCourseResult((HttpResult) result);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {

            }

            public void handleFreeCourseResult(HttpResult result) {
                // Re-enters buy with is_add already set to 1, so a free course proceeds to study;
                // with a paid price the paid branch runs instead.
                buy(courseId);
                mView.closeLoadV();
            }
        });
    }
}
