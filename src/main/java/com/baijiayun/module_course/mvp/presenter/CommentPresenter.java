/*
 * Loads a course's comments page by page and posts new comments, reporting results to the comment
 * view. getComments(String) stores the course id and starts a refresh. Later getComments(boolean)
 * calls reuse that stored id, so the String overload must run first. The page counter is shared
 * between calls: a refresh resets it, each non-empty response advances it, and every request asks
 * for page + 1. postComment does not touch paging and calls the view only when the server reports
 * success.
 */
package com.baijiayun.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.module_course.bean.CommentsBean;
import com.baijiayun.module_course.mvp.contract.CommentContract;
import com.baijiayun.module_course.mvp.model.CommentModel;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CommentPresenter extends CommentContract.ICommentPresenter {
    /**
     * Counts the pages already loaded; 0 means none, so the next request asks for page 1.
     */
    private int page = 0;
    private String mCourseId;


    public CommentPresenter(CommentContract.ICommentView mView) {
        super(mView);
        this.mView = mView;
        this.mModel=new CommentModel();
    }

    @Override
    public void getComments(String courseId) {
        this.mCourseId = courseId;
        getComments(true);
    }

    @Override
    public void getComments(final boolean refresh) {
        if (refresh) {
            // For example, after two loads page is 2 and a load-more asks for page 3. A refresh
            // drops page back to 0 and asks for page 1 again.
            page = 0;
        }
        HttpManager.newInstance()
                .commonRequest(mModel.getComments(mCourseId, page + 1), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handleComments((HttpListResult<CommentsBean>) o);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException ex) {

                        mView.loadFinish(false);
                    }


                    public void handleComments(HttpListResult<CommentsBean> commentsBeanHttpListResult) {
                        List<CommentsBean> list = commentsBeanHttpListResult.getList();
                        // A null list ends loading with false and leaves both the data and page
                        // untouched.
                        if (list == null) {
                            mView.loadFinish(false);
                        } else if (list.size() == 0) {
                            if (refresh) {
                                mView.dataSuccess(list,true);
                            } else {
                                mView.loadFinish(false);
                            }
                        } else {

                            mView.dataSuccess(list, refresh);
                            // advance so the next load requests the following page
                            page++;
                            // The flag is true only when exactly ten comments came back: 10 gives
                            // true and 7 gives false.
                            mView.loadFinish(list.size() == 10);
                        }
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        CommentPresenter.this.addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void postComment(String courseId, String content, String grade) {
        HttpManager.newInstance()
                .commonRequest(mModel.postComment(courseId, content, grade), new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePostResult((HttpResult<?>) o);

                    }


                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException ex) {

                    }


                    public void handlePostResult(HttpResult<?> basicResult) {
                        // Only a SUCCESS_CLIENT status calls postSuccess. Other statuses, and
                        // failures reaching onFail, produce no view call at all.
                        if (basicResult.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            mView.postSuccess();
                        }
                    }


                    @Override
                    public void onSubscribe(Disposable d) {
                        CommentPresenter.this.addSubscribe(d);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
