/*
 * Shows the user's saved addresses as a list and returns the tapped one to the activity that
 * started it. The presenter loads the addresses in processLogic and hands them to showAddList,
 * which refills the list that the adapter also holds. Tapping a row sets RESULT_OK, puts the
 * address id in the "address" extra and finishes. The "Add" button opens the add/edit screen with
 * request code 101, and a successful return reloads the list.
 */
package com.baijiayun.module_point.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.adapter.AddressAdapter;
import com.baijiayun.module_point.mvp.contract.SelectAddressContract;
import com.baijiayun.module_point.mvp.presenter.SelectAddressPresenter;
import com.baijiayun.module_point.utils.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/point/select_address")
public class SelectAddressActivity extends MvpActivity<SelectAddressPresenter> implements SelectAddressContract.ISelectAddressView {

    private TopBarView mTopBar;
    private RecyclerView mRecycler;
    private AddressAdapter mAdapter;
    /**
     * Owned here and shared by reference with mAdapter, so it is only changed in place and never
     * reassigned; reassigning it would leave the adapter showing the old list.
     */
    private List<Address> mList;

    @Override
    protected SelectAddressPresenter onCreatePresenter() {
        return new SelectAddressPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.point_activity_select);
        mTopBar = findViewById(R.id.topBarView);

        // The right text view also serves as the add button, whose click is wired in
        // registerListener.
        mTopBar.getCenterTextView().setText("选择地址");
        mTopBar.getRightTextView().setText("新增");

        mRecycler = findViewById(R.id.rv_select_add);

        mList = new ArrayList<>();
        mAdapter = new AddressAdapter(this, mList);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
        DividerDecoration itemDecoration = new DividerDecoration(this, 1);
        itemDecoration.setDividerColorId(R.color.text_333333);
        mRecycler.addItemDecoration(itemDecoration);


    }

    @Override
    protected void registerListener() {
        // This method reads views and the adapter created in initView, so initView must already
        // have run.
        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTopBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 must match the check in onActivityResult, or adding an address
                // will not refresh the list.
                ARouter.getInstance().build("/user/add_edit_address").navigation(SelectAddressActivity.this, 101);
            }
        });

        mAdapter.setCallBack(new AddressAdapter.SelectCallBack() {
            @Override
            public void onClick(String addressId) {
                Intent intent = new Intent();
                intent.putExtra("address", addressId);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // This only starts the load; the rows appear when the presenter calls showAddList.
        mPresenter.getAddressList();
    }

    @Override
    public void showAddList(List<Address> list) {
        // Clearing first means a reload after adding an address replaces the rows instead of
        // appending duplicates.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Only a RESULT_OK return for request 101 triggers a reload, so a cancelled add/edit
        // leaves the list unchanged.
        if(resultCode == RESULT_OK && requestCode == 101){
            mPresenter.getAddressList();
        }
    }
}
