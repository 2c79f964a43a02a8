/*
 * Shows the user's coin balance and a paged history of coin changes, and links to the FAQ and
 * recharge screens. On every resume it asks the presenter for the balance and for page 1 of the
 * history, 10 entries per page. The presenter answers through sumDataSuccess, historyDataSuccess
 * or historyDataFail. The curPage field is shared state: the load-more listener raises it before
 * each request, and the callbacks read it to decide whether to replace or append rows, lowering it
 * again when a request fails.
 */
package com.baijiayun.module_wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.utils.DisplayUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_wallet.R;
import com.baijiayun.module_wallet.adapter.WalletAdapter;
import com.baijiayun.module_wallet.bean.WalletBean;
import com.baijiayun.module_wallet.bean.WalletHistory;
import com.baijiayun.module_wallet.mvp.contract.WalletContract;
import com.baijiayun.module_wallet.mvp.presenter.WalletPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/wallet/wallet")
public class WalletActivity extends MvpActivity<WalletPresenter> implements WalletContract.IWalletView {

    private static final String[] SPINNER_DATA = {"近一个月", "近三个月", "近一年"};

    private TopBarView mTopBarView;
    private TextView mTvSum,mTvRecharge;
    private Spinner mSpinner;
    private RecyclerView mRv;
    private WalletAdapter mAdapter;
    /**
     * 1-based number of the last requested history page: reset to 1 on resume, raised by
     * load-more, lowered on failure.
     */
    private int curPage = 1;

    @Override
    protected WalletPresenter onCreatePresenter() {
        return new WalletPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.wallet_activity_wallet);
        mTopBarView = (TopBarView) findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("钱包");
        mTopBarView.getRightTextView().setText(" 常见问题");
        mTvSum = (TextView) findViewById(R.id.tv_sum);
        mTvRecharge = (TextView) findViewById(R.id.tv_recharge);
        mSpinner = (Spinner) findViewById(R.id.spinner);
        mRv = (RecyclerView) findViewById(R.id.rv);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, SPINNER_DATA);
        // Converts 20dp to pixels so the drop-down opens the same visual distance below the
        // spinner on any screen density.
        mSpinner.setDropDownVerticalOffset(DisplayUtils.dp2px(this, 20));
        mSpinner.setAdapter(adapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter starts with an empty mutable list, so rows appear only after the first
        // historyDataSuccess.
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mAdapter = new WalletAdapter(new ArrayList<WalletHistory>());
        mRv.setAdapter(mAdapter);

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action){
                    // back button
                    case TopBarView.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    // right text ("常见问题")
                    case TopBarView.ACTION_RIGHT_TEXT:
                        Intent intent = new Intent(WalletActivity.this, FaqActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        mTvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WalletActivity.this,ChargeActivity.class);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        //设置加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increments so that the request and the later historyDataSuccess see the same
                // page; for example, after page 1 the first scroll to the bottom asks for page 2
                // with limit 10.
                mPresenter.getWalletHistory(++curPage,10);
            }
        }, mRv);
    }

    @Override
    public void showLoadView() {
    }

    @Override
    public void showErrorData() {

    }

    @Override
    public void showNoData() {

    }

    @Override
    public void showNoNetWork() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //拿余额
        mPresenter.getWalletSum();
        // Reset before requesting so that historyDataSuccess treats the reply as a fresh list and
        // replaces rows instead of appending to data loaded before the screen was left.
        curPage = 1;
        //拿消费记录
        mPresenter.getWalletHistory(curPage,10);
    }

    @Override
    public void sumDataSuccess(WalletBean bean) {
        // Formatting a double with %s prints Double.toString, so a balance of 12 shows as "12.0".
        mTvSum.setText(String.format("%s",bean.getGold_coin()));
    }

    @Override
    public void historyDataSuccess(List<WalletHistory> histories) {
        // Page 1 replaces the whole list, which also covers a reload on resume after earlier pages
        // were appended.
        if (curPage == 1){
            mAdapter.setNewData(histories);
        }else {
            // A page shorter than the limit of 10 means the server has no more rows, so load-more
            // is ended; for example, 7 rows on page 3 stops further requests, while a full page
            // keeps load-more armed.
            if (histories.size()< 10){
                mAdapter.loadMoreEnd();
            }else {
                mAdapter.loadMoreComplete();
            }
            mAdapter.addData(histories);
        }
        //没有数据不显示footLoadingView
        mAdapter.disableLoadMoreIfNotFullPage(mRv);

    }

    @Override
    public void historyDataFail(ApiException e) {
        // Undoes the pre-increment from load-more so that a retry asks for the same page again; a
        // failed page 1 leaves curPage at 1.
        if (curPage > 1) {
            curPage--;
        }
        mAdapter.loadMoreFail();
    }
}
