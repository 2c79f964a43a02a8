/*
 * Fetches two counters for the main screen and broadcasts each on RxBus as an RxMessageBean with
 * code 3301, the number carried as a string. getNoticeInfo also saves the is_new flag in shared
 * preferences under notice_type, which requires mView to be a Context. Both handlers act only when
 * the response code is 200 and ignore failures. Because both requests post the same code, a
 * subscriber cannot tell from the code alone which value it received.
 */
package com.baijiayun.xydx.mvp.presenter;

import android.content.Context;

import com.baijiayun.basic.helper.SharedPrefsHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;
import com.baijiayun.xydx.bean.NoticeMessageCount;
import com.baijiayun.xydx.mvp.contract.MainContract;
import com.baijiayun.xydx.mvp.model.MainModel;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;

public class MainPresenter extends MainContract.IMainPresenter {

    public MainPresenter(MainContract.IMainView view) {
        this.mView = view;
        mModel = new MainModel();
    }

    @Override
    public void getNoticeInfo() {
        // The argument 7 goes to the model unchanged; only data.is_new is read from the reply.
        HttpManager.newInstance().commonRequest(mModel.getNoticeInfo(7), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleNotice((JsonObject) baseBeen);
            }

            @Override
            public void onFail(ApiException error) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onPreRequest() {

            }

            public void handleNotice(JsonObject object) {
                // The reply is raw JSON: code must be an int equal to 200, and data.is_new must be
                // an int. Gson's get returns null for a missing key, so an absent field makes the
                // chained call throw.
                if (object.get("code").getAsInt() == 200) {
                    int is_new = object.get("data").getAsJsonObject().get("is_new").getAsInt();
                    // The cast requires the view object to be a Context; its application context
                    // is used for storage.
                    SharedPrefsHelper.saveCommonInfo(((Context) mView).getApplicationContext(), "notice_type", is_new);
                    RxBus.getInstanceBus().post(new RxMessageBean(3301, null, String.valueOf(is_new)));
                }
            }
        });
    }


    @Override
    public void getMessageCount() {
        HttpManager.newInstance().commonRequest(mModel.getMessageCount(), new BJYNetObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccess(Object baseBeen) {
                handleMessageCount((NoticeMessageCount) baseBeen);
            }


            @Override
            public void onFail(ApiException error) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onPreRequest() {

            }

            public void handleMessageCount(NoticeMessageCount messageCount) {
                if (messageCount.getCode() == 200) {
                    // user_message_count is posted under the same code 3301 that getNoticeInfo
                    // uses for is_new.
                    RxBus.getInstanceBus().post(new RxMessageBean(3301, null, String.valueOf(messageCount.getData().getUser_message_count())));
                }
            }
        });
    }
}
