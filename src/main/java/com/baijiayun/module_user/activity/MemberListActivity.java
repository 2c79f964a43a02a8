/*
 * Shows the VIP membership options passed in by the launching Intent as a vertical list, and sends
 * the tapped option on to MemberStoreActivity. initView builds the list, its divider, padding and
 * adapter, and registerListener wires the back button, item taps and an RxBus subscription.
 * registerListener relies on initView having run first, because it uses mTopBarView and mAdapter.
 * processLogic fills the adapter from the "memberlist" extra. When a matching order message
 * arrives, the screen opens MemberCenterActivity and closes itself.
 */
package com.baijiayun.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.adapter.MemberListAdapter;
import com.baijiayun.module_user.bean.VipInfoBean;
import com.baijiayun.module_user.mvp.contract.MemberListContract;
import com.baijiayun.module_user.mvp.presenter.MemberListPresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;

import java.util.ArrayList;

/**
 * 会员列表
 */
@Route(path = "/user/memberlist")
public class MemberListActivity extends MvpActivity<MemberListContract.IMemberListPresenter>
        implements MemberListContract.IMemberListView {

    private MultipleStatusView mMultipleStatusView;
    private TopBarView mTopBarView;
    private RecyclerView mRecyclerView;
    private MemberListAdapter mAdapter;


    @Override
    protected MemberListContract.IMemberListPresenter onCreatePresenter() {
        return new MemberListPresenter(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.user_activity_member_list);
        mMultipleStatusView = findViewById(R.id.multiStatusView);
        mMultipleStatusView.setContentViewResId(R.layout.basic_layout_recycler);
        mRecyclerView = findViewById(R.id.recyclerView);
        mTopBarView = findViewById(R.id.topBarView);
        mAdapter = new MemberListAdapter(this);
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL).setLineWidthDp(3));
        // Adds 10 dp of top and bottom padding, converted to pixels for the device's density, so
        // the first and last rows do not touch the edges.
        mRecyclerView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> {
            switch (action) {
                case TopBarView.ACTION_LEFT_BUTTON:
                    finish();
                    break;
                default:
                    break;
            }
        });

        // The tapped VipInfoBean goes out under the key "member", which
        // MemberStoreActivity.processLogic reads back with getParcelableExtra.
        mAdapter.setVipClickListener((item, position) -> {
            Intent intent = new Intent(MemberListActivity.this, MemberStoreActivity.class);
            intent.putExtra("member", item);
            startActivity(intent);
        });
        //接收订单支付成功的消息
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, o -> {
            // The callback value is cast back to RxOrderMessage, the class this activity
            // registered for on the bus.
            RxOrderMessage refreshMineMessage = (RxOrderMessage) o;
            handleOrderMessage(refreshMineMessage);
        });
    }

    private void handleOrderMessage(RxOrderMessage refreshMineMessage) throws Exception {
        // Only the pair actionType 333 and shopType 5 leads to the member center; any other order
        // message is ignored here.
        if (refreshMineMessage.getActionType() == 333
                && refreshMineMessage.getShopType() == 5) {
            // 支付成功 跳转至会员中心
            Intent intent = new Intent(this, MemberCenterActivity.class);
            startActivity(intent);
            // Finishing removes this list from the back stack, so pressing back on the member
            // center does not return to it.
            finish();
        }
    }

    @Override
    protected void processLogic(Bundle bundle) {
        // The caller must put the plans as a Parcelable ArrayList under "memberlist"; the adapter
        // receives whatever list that key holds.
        ArrayList<VipInfoBean> memberList = getIntent().getParcelableArrayListExtra("memberlist");
        mAdapter.addAll(memberList);
    }
}
