/*
 * Screen registered with ARouter at /address/add_address that builds a top bar titled for adding
 * an address, with a save label on the right. MvpActivity calls onCreatePresenter to obtain an
 * AddAddressPresenter bound to this view, and the view callbacks declared by AddAddressContract
 * arrive on this class.
 */
package com.baijiayun.module_address.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.AddressPickTask;
import com.baijiayun.module_address.R;
import com.baijiayun.module_address.bean.AddressDetails;
import com.baijiayun.module_address.mvp.contract.AddAddressContract;
import com.baijiayun.module_address.mvp.presenter.AddAddressPresenter;

@Route(path = "/address/add_address")
public class AddAddressActivity extends MvpActivity<AddAddressPresenter> implements AddAddressContract.IAddAddressView{
    private TopBarView mTopBarView;
    private AddressPickTask task;

    @Override
    protected AddAddressPresenter onCreatePresenter() {
        // The presenter receives this activity as its view.
        return new AddAddressPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before findViewById, otherwise the lookup finds no top bar.
        setContentView(R.layout.address_activity_addaddress);
        mTopBarView = findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("新增地址");
        mTopBarView.getRightTextView().setText("保存");
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        // A single listener handles all top-bar clicks and branches on the action constant;
        // actions other than the two listed are ignored.
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case TopBarView.ACTION_LEFT_BUTTON:
                        // The left button behaves like the system back key.
                        onBackPressed();
                        break;
                    case TopBarView.ACTION_RIGHT_TEXT:
                        ARouter.getInstance().build("/address/add_address").navigation();
                        break;
                }
            }
        });
    }

    @Override
    public void addAddress(String baseResponse) {

    }

    @Override
    public void setAddressDetails(AddressDetails details) {

    }

    @Override
    public void updateAddress(String baseResponse) {

    }
}
