/*
 * Lists the user's saved addresses and lets them add, edit, delete or mark a default, each action
 * going through the presenter and ending in a fresh reload of the list. Add and edit open
 * AddressAddEditActivity for a result, and a RESULT_OK reply triggers the reload. When started
 * with a non-empty "select_address" extra, the screen also works as a picker: tapping a row
 * returns that address as an AddressBean and closes.
 */
package com.baijiayun.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.adapter.AddressAdapter;
import com.baijiayun.module_user.mvp.contract.AddressContact;
import com.baijiayun.module_user.mvp.presenter.AddressPresenter;

import java.util.List;

@Route(path = "/user/address")
public class AddressActivity extends MvpActivity<AddressContact.IAddressPresenter> implements AddressContact.IAddressView {
    /**
     * These request codes tell onActivityResult whether the add or the edit screen has returned.
     */
    private static final int REQ_EDIT_ADDRESS = 16;//编辑地址
    private static final int REQ_ADD_ADDRESS = 32;//添加地址
    private CommonMDDialog deleteDialog;
    /**
     * The row chosen for deletion is kept in fields because the confirm dialog is built once; its
     * listener reads these fields, so each confirmation acts on the row tapped most recently, not
     * the first.
     */
    private int pendingDeletePosition;
    private Address pendingDeleteAddress;
    private AddressAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private MultipleStatusView mMultipleStateView;
    private TopBarView mTopBarView;
    /**
     * Shown by showNoData and hidden again when data arrives.
     */
    private RelativeLayout emptyLayput;
    /**
     * Only set in processLogic, before the first load; while false, row taps do nothing.
     */
    private boolean isSelectAddress = false;

    @Override
    protected AddressContact.IAddressPresenter onCreatePresenter() {
        return new AddressPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_public_activity_address);
        mMultipleStateView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        mMultipleStateView.setContentViewResId(R.layout.basic_layout_recycler);
        mTopBarView = (TopBarView) getViewById(R.id.topBarView);
        mRecyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        // Adds 10dp above the first row and below the last, to match the 10dp divider set below.
        mRecyclerView.setPadding(0, DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(this, LinearLayoutManager.VERTICAL).setLineWidthDp(10));
        mAdapter = new AddressAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        emptyLayput = (RelativeLayout) getViewById(R.id.rl_empty);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case TopBarView.ACTION_LEFT_BUTTON:
                        AddressActivity.this.onBackPressed();
                        break;
                    case TopBarView.ACTION_RIGHT_TEXT:
                        Intent intent = new Intent(AddressActivity.this, AddressAddEditActivity.class);
                        // No "type" or "addressid" extra is sent, so the edit screen falls back to
                        // type 0 and id -1 and opens empty in add mode.
                        startActivityForResult(intent, REQ_ADD_ADDRESS);
                        break;
                    default:
                        break;
                }
            }
        });

        mMultipleStateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getAddressList();
            }
        });

        mAdapter.setOnAddressListener(new AddressAdapter.OnAddressListener() {
            @Override
            public void onDeleteClick(final int position, final Address address) {
                pendingDeletePosition = position;
                pendingDeleteAddress = address;
                if (deleteDialog == null) {
                    deleteDialog = BJYDialogFactory.buildMDDialog(AddressActivity.this)
                            .setContentTxt(R.string.public_address_deleta_tip)
                            .setPositiveTxt(R.string.common_confirm)
                            .setNegativeTxt(R.string.common_cancel)
                            .setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                                @Override
                                public void positiveClick() {
                                    // On confirm, the presenter receives the stored position and
                                    // id; the list is then reloaded through deleteAddress.
                                    mPresenter.handleDelete(pendingDeletePosition, pendingDeleteAddress.getId());
                                    deleteDialog.dismiss();
                                }
                            });
                }
                deleteDialog.show();
            }

            @Override
            public void onEditClick(int position, Address address) {
                Intent intent = new Intent(AddressActivity.this, AddressAddEditActivity.class);
                // Type 1 selects edit mode, and the id makes the edit screen load that address's
                // details.
                intent.putExtra("type", 1);
                intent.putExtra("addressid", address.getId());
                startActivityForResult(intent, REQ_EDIT_ADDRESS);
            }

            @Override
            public void onSetDefaultClick(int position, Address address) {
                // Only the id and the two trailing "1" flags carry values; every other argument is
                // an empty string.
                mPresenter.editAddress(String.valueOf(address.getId()), "", "", "", "", "", "", "1", "1");
            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, Object item) {
                handleItemClick(position, view, (Address) item);
            }

            // The row's fields are copied one by one; the full address string goes into
            // region_lv1.
            public void handleItemClick(int position, View view, Address item) {
                if (isSelectAddress) {
                    Intent intent = new Intent();
                    // the picker reads the address as an AddressBean
                    AddressBean bean = new AddressBean();
                    bean.setId(item.getId());
                    bean.setUser_name(item.getAddress_name());
                    bean.setMobile(item.getAddress_mobile());
                    bean.setRegion_lv1(item.getAddress());
                    intent.putExtra("address", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Any non-empty value of the extra turns on picker mode; a missing or empty one leaves the
        // screen in list mode.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("select_address"))) {
            isSelectAddress = true;
        }
        mPresenter.getAddressList();
    }

    @Override
    public void showLoadView() {
        mMultipleStateView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStateView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        // Only the empty layout is shown here; the status view is left in whatever state it was
        // already in.
        emptyLayput.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorData() {
        mMultipleStateView.showError();
    }

    @Override
    public void dataSuccess(List<Address> data) {
        // The content state is shown and the empty layout hidden first, so a list that was empty
        // earlier does not stay covered.
        mMultipleStateView.showContent();
        mRecyclerView.setVisibility(View.VISIBLE);
        emptyLayput.setVisibility(View.GONE);
        mAdapter.addAll(data, true);
    }

    @Override
    public void deleteAddress(int position) {
        // The position is not used; the whole list is fetched again instead.
        mPresenter.getAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the list is left as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_ADD_ADDRESS || requestCode == REQ_EDIT_ADDRESS) {
                mPresenter.getAddressList();
            }
            if (requestCode == REQ_EDIT_ADDRESS) {
                // The edit screen's editResult returns an empty Intent, so in that case the
                // position is -1 and only the reload above takes effect; a row is patched in place
                // only when the result carries "extra_position".
                int position = data.getIntExtra("extra_position", -1);
                if (position != -1) {
                    mAdapter.handleChanged(position, (Address) data.getParcelableExtra("extra_address"));
                }
            }
        }
    }

    @Override
    public void setAddressDefault(int position) {

    }
}
