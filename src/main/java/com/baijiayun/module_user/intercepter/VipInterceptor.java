/*
 * An ARouter interceptor that gates only navigation to "/user/membercenter". Every other path
 * continues at once, and so do VIP users. For a non-VIP user the original navigation is never
 * continued: the VIP plan list is fetched, and the user is routed to a plan page instead. init
 * stores the context weakly, and the view reference points to the same object only when that
 * object implements MultiStateView. The network callbacks in process read both references to show
 * or close loading and to navigate, so init must run before process, because process calls get()
 * on both fields.
 */
package com.baijiayun.module_user.intercepter;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpListResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.module_user.api.HttpApiService;
import com.baijiayun.module_user.bean.VipInfoBean;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * desc   : vip拦截器
 */
@Interceptor(name = "vip",priority = 9)
public class VipInterceptor implements IInterceptor {

    /**
     * Held weakly so the interceptor does not keep the context alive; get() may return null, and
     * each use here checks for that.
     */
    private WeakReference<Context> mContext;
    /**
     * Never itself null after init: it holds either the context, when it implements
     * MultiStateView, or a reference to null, so callbacks only need to check get().
     */
    private WeakReference<MultiStateView> mView;

    @Override
    public void process(final Postcard postcard, final InterceptorCallback callback) {
        // Only this route is gated; any other path passes through unchanged.
        if (!"/user/membercenter".equals(postcard.getPath())) {
            callback.onContinue(postcard);
            return;
        }
        postcard.getExtras();
        boolean isVip = AppUserInfoHelper.getInstance().getUserInfo().isVip();
        if (!isVip) {
            // Non-VIP branch: onContinue is never called here, so the member center does not open;
            // onComplete and onFail both interrupt the navigation.
            HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).getVipList(), new BJYNetObserver<HttpListResult<VipInfoBean>>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onSuccess(HttpListResult<VipInfoBean> result) {
                    handleVipList(result);
                }

                @Override
                public void onComplete() {
                    if (mView.get() != null) {
                        mView.get().closeLoadV();
                    }
                    // Interrupts even after a successful fetch, because the user is sent to a plan
                    // page rather than the member center.
                    callback.onInterrupt(null);
                }

                // Routes by list size: a null or empty list closes loading and navigates nowhere;
                // one plan opens "/user/memberstore" with that plan; two or more, e.g. three, open
                // "/user/memberlist" with all of them. The cast needs getList() to return an
                // ArrayList. Nothing navigates if the context has been collected.
                public void handleVipList(HttpListResult<VipInfoBean> result) {
                    List<VipInfoBean> list = result.getList();
                    Context context = mContext.get();
                    if(list==null||list.size()==0){
                        if (mView.get() != null) {
                            mView.get().closeLoadV();
                        }
                        return;
                    }
                    if (context != null) {
                        if(list.size()>1){
                            ARouter.getInstance().build("/user/memberlist")
                                    .withParcelableArrayList("memberlist", (ArrayList<VipInfoBean>)list).navigation(context);
                        }else{
                            ARouter.getInstance().build("/user/memberstore")
                                    .withParcelable("member", list.get(0)).navigation(context);
                        }
                    }
                }

                @Override
                public void onFail(ApiException e) {
                    // Closes loading and shows the error text only while the view is alive, then
                    // interrupts so the member center stays closed.
                    MultiStateView view = mView.get();
                    if (view != null) {
                        view.closeLoadV();
                        view.showToastMsg(e.getMessage());
                    }
                    callback.onInterrupt(null);
                }

                @Override
                public void onPreRequest() {
                    // The loading state opened here is closed by onComplete, onFail or the
                    // empty-list branch.
                    if (mView.get() != null) {
                        mView.get().showLoadV();
                    }
                }
            });
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
        // Called before any process call, and sets up both weak references.
        mContext = new WeakReference<>(context);
        if (context instanceof MultiStateView) {
            mView = new WeakReference<>((MultiStateView) context);
        } else {
            mView = new WeakReference<>(null);
        }
    }
}
