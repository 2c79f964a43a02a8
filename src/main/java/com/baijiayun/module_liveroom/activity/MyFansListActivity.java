/*
 * Shows a teacher's fans or the users they follow, chosen by the "type" extra, in a vertical list.
 * initView reads the "teacherid" and "type" extras, sets the title and binds the adapter to mList.
 * registerListener routes the adapter's follow taps to the presenter and its avatar taps to
 * another user's live room. processLogic asks the presenter for the list once, and the presenter
 * hands rows back through showSuccessData.
 */
package com.baijiayun.module_liveroom.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.DividerDecoration;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_liveroom.R;
import com.baijiayun.module_liveroom.adapter.MyFansListAdapter;
import com.baijiayun.module_liveroom.bean.FansListBean;
import com.baijiayun.module_liveroom.callback.FollowCallBack;
import com.baijiayun.module_liveroom.mvp.contract.MyFansListContract;
import com.baijiayun.module_liveroom.mvp.presenter.MyFansListPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/userinfo/fansfollow")
public class MyFansListActivity extends MvpActivity<MyFansListPresenter> implements MyFansListContract.IMyFansListView {
    private RecyclerView mRecycler;
    private TopBarView mTopBar;
    /**
     * The adapter is built on this list in initView, so showSuccessData adds rows here and then
     * notifies the adapter.
     */
    private List<FansListBean.ListBean> mList;
    private MyFansListAdapter mAdapter;
    private int teacherid;
    /**
     * 1 gives the "my follows" title; any other value, including the default 0, gives "my fans".
     * It is passed to the presenter unchanged.
     */
    private int type;

    @Override
    protected MyFansListPresenter onCreatePresenter() {
        return new MyFansListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.liveroom_activity_myfans);
        mRecycler = findViewById(R.id.rv_myfans_list);
        mTopBar = findViewById(R.id.topBarView);
        // Falls back to 0 when the extra is absent.
        teacherid = getIntent().getIntExtra("teacherid", 0);
        type = getIntent().getIntExtra("type", 0);
        mTopBar.getCenterTextView().setText(type == 1 ? "我的关注" : "我的粉丝");
        mList = new ArrayList<>();
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyFansListAdapter(mList, this);
        mRecycler.setAdapter(mAdapter);
        DividerDecoration dg = new DividerDecoration(this, DividerItemDecoration.VERTICAL);
        // A 30 margin on each side keeps the dividers from reaching either edge of the list.
        dg.setDividerLeftMargin(30);
        dg.setDivideRightMargin(30);
        mRecycler.addItemDecoration(dg);
        mRecycler.clearAnimation();
    }

    @Override
    protected void registerListener() {
        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdapter.setmCallBack(new FollowCallBack() {
            @Override
            public void follow(int id) {
                mPresenter.doFollow(String.valueOf(id));
            }

            @Override
            public void avatar(String name, String id) {
                // Passing isSelf "0" makes OthersLiveRoomActivity take the room's uid and title
                // from these "id" and "title" extras, not from the signed-in user.
                ARouter.getInstance().build("/liveroom/others")
                        .withString("isSelf", "0")
                        .withString("title", name)
                        .withString("id", id)
                        .navigation();
            }
        });

    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {

        // The rows come back through showSuccessData.
        mPresenter.getFansList(teacherid, type);

    }

    @Override
    public void showSuccessData(List<FansListBean.ListBean> data) {
        // Rows are appended, not replaced, so a second delivery would show every row twice.
        this.mList.addAll(data);
        this.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void followSuccess(String msg) {
        // Only the message is shown; the list is not reloaded after a follow.
        showToastMsg(msg);

    }
}
