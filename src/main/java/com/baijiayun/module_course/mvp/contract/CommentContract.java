/*
 * Contract for a paged comment list and comment posting. The model fetches one page of comments by
 * course id and posts content with a grade. The view gets each batch with an isLoad flag, learns
 * whether more pages exist, and is told when a post succeeds.
 */
package com.baijiayun.module_course.mvp.contract;

import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.IBasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_course.bean.CommentsBean;

import io.reactivex.Observable;

import java.util.List;

public interface CommentContract {
    interface ICommentModel extends BaseModel {
        Observable<HttpListResult<CommentsBean>> getComments(String id, int page);

        Observable<HttpResult> postComment(String id, String content, String grade);

    }

    /**
     * The view is handed to the IBasePresenter constructor, so subclasses must call this with
     * their view.
     */
    abstract class ICommentPresenter extends IBasePresenter<ICommentView, ICommentModel> {
        public ICommentPresenter(ICommentView iBaseView) {
            super(iBaseView);
        }

        /**
         * The model takes an explicit page number, but these overloads take only an id or a
         * refresh flag. Any page counter or stored id therefore lives in the implementing
         * presenter.
         */
        public abstract void getComments( String id);
        public abstract void getComments(boolean refresh);
        public abstract void postComment(String id, String content, String grade);
    }


    interface ICommentView extends MultiStateView {
        void dataSuccess(List<CommentsBean> commentsBeans, boolean isLoad);

        void loadFinish(boolean canLoad);

        void postSuccess();
    }
}
