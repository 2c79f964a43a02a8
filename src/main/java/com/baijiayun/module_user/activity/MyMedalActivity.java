/*
 * Loads the user's medals from the network and shows them in a three-column grid. initView gives
 * the adapter an empty list, so the grid can exist before data arrives. processLogic sends the
 * getMedal request through HttpManager. On success, handleMedalResult swaps in the returned list.
 * The request's Disposable goes to addSubscribe, and the pre-request, failure and completion
 * callbacks do nothing, so after a failure the grid stays empty.
 */
package com.baijiayun.module_user.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.adapter.MedalAdapter;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.MedalBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的勋章页
 */
@Route(path = "/user/medal")
public class MyMedalActivity extends BaseActivity {
    private TopBarView mTopBarView;
    private RecyclerView mRv;
    private MedalAdapter mAdapter;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.user_activity_my_medal);
        mTopBarView = findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("我的勋章");
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new GridLayoutManager(this,3));
        // Starts with an empty list, which setNewData later replaces as a whole.
        mAdapter = new MedalAdapter(new ArrayList<>());
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> {
            switch (action) {
                case TopBarView.ACTION_LEFT_BUTTON:
                    // The back arrow takes the same path as the system back key. Other top-bar
                    // actions fall through and are ignored.
                    onBackPressed();
                    break;
            }
        });
    }

    @Override
    protected void processLogic(Bundle bundle) {
        HttpManager.newInstance().commonRequest(
                HttpManager.newInstance().getService(HttpApiService.class).getMedal(),
                new BJYNetObserver<HttpResult<List<MedalBean>>>() {
                    @Override
                    public void onSuccess(HttpResult<List<MedalBean>> result) {
                        handleMedalResult(result);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the base activity's addSubscribe, so it is
                        // tracked together with the activity's other subscriptions.
                        addSubscribe(d);
                    }
                }
        );
    }

    private void handleMedalResult(HttpResult<List<MedalBean>> result) {
        // The result's data list is passed as-is, replacing whatever the grid showed before.
        List<MedalBean> medalBeanList = result.getData();
        mAdapter.setNewData(medalBeanList);
    }
}
