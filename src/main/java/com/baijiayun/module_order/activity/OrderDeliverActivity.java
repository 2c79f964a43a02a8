/*
 * Shows the delivery tracking list for one order. initView sets up a vertical list with 1dp
 * divider lines, and processLogic fills the adapter with the parcelable shipment list and shows
 * the order number, both taken from the launching intent.
 */
package com.baijiayun.module_order.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.adapter.OrderDeliverAdapter;

import java.util.ArrayList;

/**
 * 订单物流信息页面
 */
public class OrderDeliverActivity extends BaseActivity {

    /**
     * Keys callers must use when starting this page: EXTRA_DELIVER_INFO holds a parcelable list
     * and EXTRA_ORDER_NUMBER holds a string.
     */
    public static final String EXTRA_DELIVER_INFO = "deliver_info";
    public static final String EXTRA_ORDER_NUMBER = "order_number";

    private TopBarView topBarView;
    private TextView orderNumberTv;
    private RecyclerView recyclerView;
    private OrderDeliverAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_activity_order_deliver);

        topBarView = getViewById(R.id.topBarView);
        orderNumberTv = getViewById(R.id.tv_order_number);
        recyclerView = getViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL, false)
                .setLineWidthDp(1)
                .setLineColor(ContextCompat.getColor(this, R.color.common_line_color3)));
        adapter = new OrderDeliverAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {
        // Every top bar action goes back, not only the back button, because the action code is
        // ignored.
        topBarView.setListener((v, action, extra) -> onBackPressed());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The list is read without an element type, so the adapter receives whatever parcelables
        // the caller stored under this key.
        ArrayList shipInfos = getIntent().getParcelableArrayListExtra(EXTRA_DELIVER_INFO);
        adapter.addAll(shipInfos);
        // A missing order number extra appears as the text "null", because string concatenation
        // turns a null reference into that word.
        orderNumberTv.setText(" 订单编号：" + getIntent().getStringExtra(EXTRA_ORDER_NUMBER));
    }
}
