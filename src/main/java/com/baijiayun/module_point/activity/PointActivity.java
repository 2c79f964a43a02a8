/*
 * Shows the user's point balance and a paged history of point changes, with routes to exchange
 * records, the points shop, the point rules and the course list. The presenter feeds setPoint with
 * the balance and setPointFlow with history pages, which either replace or extend the adapter.
 * loadFinish closes the refresh layout's current gesture. Tapping the rules text asks the
 * presenter for the rule content, and ruleSuccess opens it in a shared web-view screen.
 */
package com.baijiayun.module_point.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.adapter.PointFlowAdapter;
import com.baijiayun.module_point.bean.Point;
import com.baijiayun.module_point.bean.PointFlow;
import com.baijiayun.module_point.bean.PointRule;
import com.baijiayun.module_point.mvp.contract.PointContract;
import com.baijiayun.module_point.mvp.presenter.PointPresenter;
import com.baijiayun.module_point.utils.DividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/point/point_flow")
public class PointActivity extends MvpActivity<PointPresenter> implements PointContract.IPointView {
    private TopBarView mTopBarView;
    private TextView tvPoint;
    private TextView tvExchange;
    private RecyclerView mRecycler;
    private PointFlowAdapter mAdapter;
    private SmartRefreshLayout swipeRefreshLayout;
    private TextView mPointRuleTv;
    private TextView tvBuyCourse;

    @Override
    protected PointPresenter onCreatePresenter() {
        return new PointPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.point_activity_point);
        mTopBarView = findViewById(R.id.topBarView);
        swipeRefreshLayout = findViewById(R.id.refreshLayout);
        // A pull-down reloads the balance and asks for the first history page, so both parts of
        // the screen update together.
        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getPoint();
                mPresenter.getPointFlow(true);
            }
        });
        swipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks only for further history rows; the balance is not fetched again.
                mPresenter.getPointFlow(false);
            }
        });
        tvExchange = findViewById(R.id.tv_exchange_gift);
        mTopBarView.getCenterTextView().setText("我的积分");
        mTopBarView.getRightTextView().setText("兑换记录");
        tvPoint = findViewById(R.id.tv_point);
        mRecycler = findViewById(R.id.recyclerView);
        tvBuyCourse = findViewById(R.id.tv_buy_course);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PointFlowAdapter(new ArrayList<>());
        mRecycler.setAdapter(mAdapter);
        // Vertical dividers inset 15 units from each side of the list rows.
        DividerDecoration itemDecoration = new DividerDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDividerLeftMargin(15);
        itemDecoration.setDivideRightMargin(15);
        mRecycler.addItemDecoration(itemDecoration);
        mPointRuleTv = findViewById(R.id.tv_point_rule);
    }

    @Override
    protected void registerListener() {
        mPointRuleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule text is fetched on each tap, not cached; the result arrives in
                // ruleSuccess.
                mPresenter.getPointRUle();
            }
        });
        mTopBarView.setListener((v, action, extra) -> {
            if (action == TopBarView.ACTION_LEFT_BUTTON) {
                onBackPressed();
            }
        });
        // The top bar's right text ("兑换记录") opens the exchange-record screen.
        mTopBarView.getRightTextView().setOnClickListener(view -> {
            ARouter.getInstance().build("/point/point_exchangerecord")
                    .navigation();
        });
        tvExchange.setOnClickListener(v -> ARouter.getInstance().build("/point/shop_list")
                .navigation());

        // Opens the course list with fixed sort and type extras.
        tvBuyCourse.setOnClickListener(view -> {
            ARouter.getInstance()
                    .build("/course/list")
                    .withInt("extra_sort", 0)
                    .withInt("extra_type_id", 6)
                    .withInt("extra_type", 1)
                    .navigation();
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first history load passes false, so its rows go through addData onto the adapter's
        // empty list.
        mPresenter.getPointFlow(false);
        mPresenter.getPoint();
    }

    @Override
    public void setPoint(Point point) {
        // Two fixed decimals: a balance of 12.5 shows as "12.50" and 3 as "3.00".
        DecimalFormat format = new DecimalFormat("0.00");
        tvPoint.setText(format.format(point.getUser_integral()));
    }

    @Override
    public void setPointFlow(List<PointFlow.ListBean> data, boolean isRefresh) {
        // true replaces the shown rows and false appends them.
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            mAdapter.addData(data);
        }
    }

    @Override
    public void loadFinish(boolean hasMore) {
        // Ends whichever gesture is running, and hasMore sets whether load-more stays available.
        RefreshUtils.getInstance().finishLoading(hasMore, swipeRefreshLayout);
    }

    @Override
    public void ruleSuccess(PointRule bean) {
        // The rule text travels as the "data" extra with a fixed title; the target screen is
        // reached only through its route path.
        ARouter.getInstance().build("/setting/webview_activity")
                .withString("data",bean.getIntegral_content())
                .withString("title","积分规则")
                .navigation();
    }
}
