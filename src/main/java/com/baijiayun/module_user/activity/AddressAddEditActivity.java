/*
 * Adds a new address or edits an existing one, chosen by the "type" extra (0 add, 1 edit) and the
 * "addressid" extra. With an id present, processLogic asks the presenter for the details, which
 * come back through showAddressDetail to fill the form. The region is picked in a dialog whose
 * choice goes to the presenter, and the presenter returns the joined text through showFullAddress.
 * Save sends the typed fields and the default flag; when the presenter reports success through
 * editResult, the screen returns RESULT_OK and closes.
 */
package com.baijiayun.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.AddressPickDialog;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.AddressDetailBean;
import com.baijiayun.module_user.mvp.contract.AddressAddEditContract;
import com.baijiayun.module_user.mvp.presenter.AddressAddEditPresenter;

@Route(path = "/user/add_edit_address")
public class AddressAddEditActivity extends MvpActivity<AddressAddEditPresenter> implements AddressAddEditContract.IAddressAddEditView {
    private TopBarView mTopBarView;
    private EditText etName;
    private EditText etMobile;
    private EditText etAddress;
    private RelativeLayout rlLocation;
    private TextView tvDefault;
    private TextView tvFullAddress;
    /**
     * "1" marks the address as default and "2" as not; the default toggle and a loaded detail both
     * change it.
     */
    private String isdefault = "2";//默认不是默认地址
    /**
     * This class never reassigns it, so every edit sends "2" here.
     */
    private String isCorrectDefault = "2";//默认不是默认地址
    /**
     * Stays -1 when no id extra is passed, which skips the detail request.
     */
    private int addressid;//地址id
    private ImageView defaultImg;
    private int type;//地址类型，0-添加，1-编辑

    @Override
    protected AddressAddEditPresenter onCreatePresenter() {
        return new AddressAddEditPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_edit_address);
        etName = findViewById(R.id.et_receiver);
        etMobile = findViewById(R.id.et_mobile);
        etAddress = findViewById(R.id.et_address);
        rlLocation = findViewById(R.id.rl_location);
        tvDefault = findViewById(R.id.tv_default_address);
        mTopBarView = findViewById(R.id.topBarView);
        tvFullAddress = findViewById(R.id.tv_full_address);
        defaultImg = findViewById(R.id.img_default);
        addressid = getIntent().getIntExtra("addressid", -1);
        type = getIntent().getIntExtra("type", 0);
        mTopBarView.getRightTextView().setText("保存");
    }

    @Override
    protected void registerListener() {
        mTopBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent exactly as typed. The picked region is not part of this call,
                // because it already went to the presenter through handleAddressPicked.
                String name = etName.getText().toString();
                String mobile = etMobile.getText().toString();
                String address = etAddress.getText().toString();
                if (type == 0) {
                    mPresenter.addAddress(name, mobile, address, isdefault);
                } else {
                    mPresenter.editAddress(String.valueOf(addressid), name, mobile, address, isdefault, isCorrectDefault);
                }
            }
        });

        rlLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter supplies the names shown first in the dialog by calling
                // showAddressPick back.
                mPresenter.handleAddressPick();
            }
        });

        tvDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping switches the flag: "2" becomes "1" with the yellow mark, and the next
                // tap goes back to "2" with the grey one. Any value other than "2" counts as set,
                // so a loaded "0" turns into "2" on the first tap.
                if (isdefault.equals("2")) {
                    isdefault = "1";
                    defaultImg.setImageResource(R.drawable.circle_yellow);
                } else {
                    isdefault = "2";
                    defaultImg.setImageResource(R.drawable.circle_grey);
                }
            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Only an incoming id triggers the request, so add mode starts with an empty form.
        if (addressid != -1) {
            mPresenter.getAddressDetail(String.valueOf(addressid));
        }
    }

    @Override
    public void editResult() {
        showToastMsg("成功");
        // The reply Intent carries no extras, so AddressActivity reloads its list but does not
        // patch a row in place.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showAddressPick(String defaultProvinceName, String defaultCityName, String defaultCountyName) {
        BJYDialogFactory
                .buildAddressPickDialog(this)
                .init(defaultProvinceName, defaultCityName, defaultCountyName)
                .setOnAddressPickListener(new AddressPickDialog.OnAddressPickListener() {
                    @Override
                    public void onAddressPick(String provinceName, String cityName, String countyName, String provinceId, String cityId, String countyId) {
                        // The dialog reports all names first and then all ids; here they are
                        // reordered into name and id pairs for each level.
                        mPresenter.handleAddressPicked(provinceName, provinceId, cityName, cityId, countyName, countyId);
                    }
                })
                .show();
    }

    @Override
    public void showFullAddress(String mFullAddress) {
        tvFullAddress.setText(mFullAddress);
    }

    @Override
    public void showAddressDetail(AddressDetailBean addressDetailBean) {
        etName.setText(addressDetailBean.getAddress_name());
        etMobile.setText(addressDetailBean.getAddress_mobile());
        etAddress.setText(addressDetailBean.getAddress());
        // The default flag is turned into text, so a value of 1 becomes "1" and shows the yellow
        // mark, while any other value shows grey.
        isdefault = String.valueOf(addressDetailBean.getIs_default());
        if ("1".equals(isdefault)) {
            defaultImg.setImageResource(R.drawable.circle_yellow);
        } else {
            defaultImg.setImageResource(R.drawable.circle_grey);
        }
        // The three region names are joined with "-", for example "A-B-C"; a missing name appears
        // as the text "null".
        tvFullAddress.setText(addressDetailBean.getProvince_name() + "-"
                + addressDetailBean.getCity_name() + "-"
                + addressDetailBean.getCounty_name());
    }
}
