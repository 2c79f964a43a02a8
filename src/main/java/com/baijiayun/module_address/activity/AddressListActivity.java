/*
 * Screen at route /address/address_list that lists the user's delivery addresses. initView builds
 * the RecyclerView with an adapter over an empty list, processLogic asks the presenter to load the
 * list, and the presenter hands results back through setAddressList, which appends them to the
 * adapter.
 */
package com.baijiayun.module_address.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_address.R;
import com.baijiayun.module_address.adapter.AddressListAdapter;
import com.baijiayun.module_address.bean.Address;
import com.baijiayun.module_address.mvp.contract.AddressListContract;
import com.baijiayun.module_address.mvp.presenter.AddressListPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/address/address_list")
public class AddressListActivity extends MvpActivity<AddressListPresenter> implements AddressListContract.IAddressListView{

    private RecyclerView mRecycler;
    private TopBarView mTopBarView;
    private AddressListAdapter mAdapter;

    @Override
    protected AddressListPresenter onCreatePresenter() {
        return new AddressListPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.address_activity_address);
        mRecycler = findViewById(R.id.recyclerView);
        mTopBarView = findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("我的收获地址");
        mTopBarView.getRightTextView().setText("新增地址");

        // The adapter starts empty so the list can render before any data arrives; setAddressList
        // depends on this field being assigned here.
        mAdapter = new AddressListAdapter(new ArrayList<>());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only the left button is handled; taps on the right label do nothing.
                if (action == TopBarView.ACTION_LEFT_BUTTON) {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Starts the load; results return asynchronously through setAddressList.
        mPresenter.getAddressList();
    }

    @Override
    public void setAddressList(List<Address> addressList) {
        // addData appends to the rows already held and refreshes the list, rather than replacing
        // them.
        mAdapter.addData(addressList);
    }
}
