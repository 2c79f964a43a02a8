/*
 * Connects the search view to a newly created ForumSearchModel, storing both in the inherited
 * mView and mModel fields.
 */
package com.baijiayun.module_forum.mvp.presenter;

import com.baijiayun.module_forum.mvp.contract.ForumSearchContract;
import com.baijiayun.module_forum.mvp.model.ForumSearchModel;

public class ForumSearchPresenter extends ForumSearchContract.IForumSearchPresenter {
    public ForumSearchPresenter(ForumSearchContract.IForumSearchView mView) {
        this.mView = mView;
        this.mModel = new ForumSearchModel();
    }

    @Override
    public void getForumList() {

    }

    @Override
    public void like(String id) {

    }

    @Override
    public void collection(String id) {

    }
}
