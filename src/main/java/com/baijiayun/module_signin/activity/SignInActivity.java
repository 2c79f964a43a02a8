/*
 * Shows this month's sign-in calendar and lets the user sign in for today. processLogic loads the
 * sign list, and showSignList refills mDays, the cell list the adapter shares, and sets the button
 * and the run-of-days text. The sign button disables itself, posts the sign-in, shows the points
 * or the server message, and reloads the list so the grid and the button match the server.
 */
package com.baijiayun.module_signin.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.RouterConstant;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_signin.R;
import com.baijiayun.module_signin.adapter.SignInAdapter;
import com.baijiayun.module_signin.api.HttpApiService;
import com.baijiayun.module_signin.bean.SignBean;
import com.baijiayun.module_signin.bean.SignIn;
import com.baijiayun.module_signin.bean.SignList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * 每日签到: this month's calendar with the signed days, the run of days signed, and the sign button.
 */
@Route(path = RouterConstant.SIGN_IN_ACTIVITY)
public class SignInActivity extends BaseActivity {

    private TopBarView mTopBarView;
    private TextView mDaysTv;
    private TextView mSignTv;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is handed to SignInAdapter, so showSignList clears and refills it in
     * place rather than assigning a new list.
     */
    private final List<SignBean> mDays = new ArrayList<>();
    private SignInAdapter mAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.signin_activity_signin);
        mTopBarView = findViewById(R.id.topBarView);
        mDaysTv = findViewById(R.id.tv_sign_days);
        mSignTv = findViewById(R.id.tv_sign);
        mRecyclerView = findViewById(R.id.rv_sign);
        // Seven columns give one column per weekday, so the blank cells before day 1 place it
        // under its weekday.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        mAdapter = new SignInAdapter(mDays, this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> {
            if (action == TopBarView.ACTION_LEFT_BUTTON) {
                finish();
            }
        });
        mSignTv.setOnClickListener(v -> signIn());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getSignList();
    }

    private void getSignList() {
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).getSignList(),
                new BJYNetObserver<HttpResult<SignList>>() {
                    @Override
                    public void onPreRequest() {
                    }

                    @Override
                    public void onSuccess(HttpResult<SignList> result) {
                        // A reply with another status or no data only shows its message and leaves
                        // the grid and the button as they were.
                        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT && result.getData() != null) {
                            showSignList(result.getData());
                        } else {
                            showToastMsg(result.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ApiException e) {
                        showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void signIn() {
        HttpManager.newInstance().commonRequest(HttpManager.newInstance().getService(HttpApiService.class).signIn(),
                new BJYNetObserver<SignIn>() {
                    @Override
                    public void onPreRequest() {
                        // The button is disabled at once so repeated taps do not send a second
                        // sign-in.
                        mSignTv.setEnabled(false);
                    }

                    @Override
                    public void onSuccess(SignIn result) {
                        if (result.getStatus() == ApiErrorCode.SUCCESS_CLIENT && result.getData() != null) {
                            showToastMsg("签到成功，获得" + result.getData().getSign_integral() + "积分");
                        } else {
                            showToastMsg(result.getMsg());
                        }
                        // The list is reloaded whatever the status, and showSignList then
                        // re-enables the button only when y_sign is not 1.
                        getSignList();
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // No reload follows a failed request, so the button is re-enabled here.
                        mSignTv.setEnabled(true);
                        showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /** Lays this month out from its first weekday (blank cells before it) and marks the signed days. */
    private void showSignList(SignList list) {
        boolean signedToday = list.getY_sign() == 1;
        mSignTv.setEnabled(!signedToday);
        mSignTv.setText(signedToday ? R.string.signin_signed : R.string.signin_sign);
        mDaysTv.setText(getString(R.string.signin_days_format, list.getL_count()));

        Calendar c = Calendar.getInstance();
        // Builds the prefix of the current month as a four-digit year, a dash, a two-digit month
        // and a dash; Calendar.MONTH is zero-based, so 2 becomes 03.
        String month = String.format("%04d-%02d-", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        List<Integer> signed = new ArrayList<>();
        if (list.getSign_data() != null) {
            for (SignList.SignDataBean day : list.getSign_data()) {
                if (day.getSign_date() != null && day.getSign_date().startsWith(month)) {
                    // After that prefix the day sits at characters 8 and 9, so a suffix of 07
                    // gives 7; a shorter string throws StringIndexOutOfBoundsException and a
                    // non-digit day throws NumberFormatException.
                    signed.add(Integer.parseInt(day.getSign_date().substring(8, 10)));
                }
            }
        }
        mDays.clear();
        // Moving to day 1 makes DAY_OF_WEEK the weekday the month starts on.
        c.set(Calendar.DATE, 1);
        // Calendar.SUNDAY is 1, so a month starting on Wednesday (4) gets three blank cells and a
        // Sunday start gets none; blank cells keep date 0.
        for (int i = Calendar.SUNDAY; i < c.get(Calendar.DAY_OF_WEEK); i++) {
            mDays.add(new SignBean());
        }
        // getActualMaximum gives this month's length, from 28 to 31.
        for (int d = 1; d <= c.getActualMaximum(Calendar.DATE); d++) {
            SignBean bean = new SignBean();
            bean.setDate(d);
            bean.setSignin(signed.contains(d));
            mDays.add(bean);
        }
        mAdapter.notifyDataSetChanged();
    }
}
