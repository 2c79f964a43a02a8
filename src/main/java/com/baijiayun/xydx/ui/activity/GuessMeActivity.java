/*
 * Shows a grid of interest tags fetched from the server and submits the ones the user selects.
 * initView creates an empty list, hands that same list to a GuessAdapter and attaches the adapter
 * to the TagFlowLayout. processLogic requests the tag list, and handleGuessList appends the
 * results and preselects the entries the server marks with is_selection 1. Tapping the right text
 * in the top bar joins the selected items' ids with commas and posts them through confirm. A
 * successful confirm sets RESULT_OK and closes the screen, so a caller started for a result can
 * react to it.
 */
package com.baijiayun.xydx.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResultList;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.api.MainApiService;
import com.baijiayun.xydx.bean.GuessBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/guess/me")
public class GuessMeActivity extends BaseActivity {

    TagFlowLayout tagFlowLayout;
    TopBarView topBarView;
    GuessAdapter mAdapter;
    /**
     * Filled only by handleGuessList; the selection handler reads it by the positions the flow
     * layout reports, so its order must match the adapter's.
     */
    List<GuessBean> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guessme);

        tagFlowLayout = findViewById(R.id.id_flowlayout);
        topBarView = findViewById(R.id.topBarView);
        topBarView.getCenterTextView().setText("猜我更精准");
        topBarView.getRightTextView().setText("确定");
        list = new ArrayList<>();
        mAdapter = new GuessAdapter(this, list);
        tagFlowLayout.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(v -> onBackPressed());

        // The handler indexes list, so list must already hold the fetched tags when it runs, or
        // every selected position would be out of range.
        topBarView.getRightTextView().setOnClickListener(v -> {
            StringBuilder stringBuilder = new StringBuilder();
            // Each selected position is mapped to its tag id in the set's iteration order; with
            // positions 0 and 2 holding ids 5 and 9, the result is "5,9".
            for (Integer position : tagFlowLayout.getSelectedList()) {
                // A comma goes only between ids, never before the first; with nothing selected the
                // string stays empty and an empty value is still sent to confirm.
                if (stringBuilder.length() != 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(list.get(position).getId());
            }
            Logger.d(stringBuilder.toString());
            confirm(stringBuilder.toString());
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getGuessList();
    }

    private void getGuessList() {
        // getGuessList returns the request, and commonRequest runs it, with results arriving in
        // the observer below.
        Observable<HttpResultList<GuessBean>> request = HttpManager.newInstance().getService(MainApiService.class).getGuessList();
        HttpManager.newInstance().commonRequest(request, new BJYNetObserver<HttpResultList<GuessBean>>() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(HttpResultList<GuessBean> data) {
                handleGuessList(data);
            }

            @Override
            public void onFail(ApiException e) {
                // Network or API failures only show a toast; the list stays empty and the layout
                // unchanged.
                showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    public void handleGuessList(HttpResultList<GuessBean> guessBeanHttpResultList) {
        // Only a success status adds data; otherwise nothing is added, but notifyDataChanged below
        // still redraws the layout.
        if (guessBeanHttpResultList.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            // Appends rather than replaces, so a second successful call would list every tag
            // twice.
            list.addAll(guessBeanHttpResultList.getData());
            Set<Integer> selected = new HashSet<>();
            // Indices run over the whole list, so each preselected position matches what the
            // adapter shows.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIs_selection() == 1) {
                    selected.add(i);
                }
            }
            // Selection is set before notifyDataChanged, so the redraw can apply the selected
            // style to those tags.
            mAdapter.setSelectedList(selected);
        }
        mAdapter.notifyDataChanged();
    }

    private void confirm(String ids) {
        Observable<HttpResultList> request = HttpManager.newInstance().getService(MainApiService.class).confirm(ids);
        HttpManager.newInstance().commonRequest(request, new BJYNetObserver<HttpResultList>() {
            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSuccess(HttpResultList data) {
                handleConfirmResult(data);
            }

            @Override
            public void onFail(ApiException e) {
                showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    public void handleConfirmResult(HttpResultList httpResultList) {
        // On a non-success status the screen stays open with no message.
        if (httpResultList.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
            showToastMsg("添加成功");
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Builds each tag as a TextView from R.layout.tv showing the title, and swaps background and
     * text color as tags are selected or cleared.
     */
    static class GuessAdapter extends TagAdapter<GuessBean> {

        Context context;

        public GuessAdapter(Context context,List<GuessBean> datas) {
            super(datas);
            this.context=context;
        }

        @Override
        public View getView(FlowLayout parent, int position, GuessBean guess) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.tv,
                    parent, false);
            tv.setText(guess.getTitle());
            return tv;
        }

        // selected style
        @Override
        public void onSelected(int position, View view) {
            // The base implementation runs first, then the selected background and white text are
            // applied.
            super.onSelected(position, view);
            view.setBackground(context.getResources().getDrawable(R.drawable.bg_guess_me_selected));
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.white));
        }

        // unselected style
        @Override
        public void unSelected(int position, View view) {
            super.unSelected(position, view);
            view.setBackground(context.getResources().getDrawable(R.drawable.bg_guess_me));
            ((TextView) view).setTextColor(context.getResources().getColor(R.color.color_e08d38));
        }
    }
}
