/*
 * Redeems a learning card from a typed card number and password. The convert button validates both
 * fields and hands them to the presenter, which answers through view callbacks: a prompt to set an
 * address, a dialog showing the chosen address with confirm and give-up buttons, or a success
 * dialog. Choosing or changing an address opens the address list through ARouter for a result, and
 * the returned AddressBean goes back to the presenter. Confirming in the address dialog reruns the
 * same validation and redemption with the current field values, and confirming the success dialog
 * sets RESULT_OK for the caller.
 */
package com.baijiayun.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.mvp.contract.LearningCardConvertContract;
import com.baijiayun.module_user.mvp.presenter.LearningCardConvertPresenter;

public class LearningCardConvertActivity extends MvpActivity<LearningCardConvertContract.ILearningCardConvertPresenter> implements LearningCardConvertContract.ILearningCardConvertView {
    private EditText mCodeNumberEdit;
    private EditText mPasswordEdit;
    private TextView mConvertTxt;
    private TopBarView mTopBarView;
    /**
     * Success dialog, built on the first success and reused afterwards.
     */
    private CommonMDDialog commonDialog;
    /**
     * Address confirmation dialog, created once; its inner text views are cached in the fields
     * below and refilled on each showAddressDialog call.
     */
    private CommonMDDialog mAddressDialog;
    public static final int REQUEST_CONVERT_LEARNING_CARD = 0x01;
    /**
     * Request code for the address list; onActivityResult matches on it.
     */
    private static final int REQ_SELECT_ADDRESS = 23;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mDetailAddressTv;
    private TextView mChangeAddresstv;
    /**
     * Prompt to set an address, built once and reused.
     */
    private CommonMDDialog selectAddressDialog;

    @Override
    protected LearningCardConvertContract.ILearningCardConvertPresenter onCreatePresenter() {
        return new LearningCardConvertPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Nothing is loaded on start; all work begins from the convert button.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_learning_card_convert);
        mCodeNumberEdit = getViewById(R.id.code_number_edit);
        mPasswordEdit = getViewById(R.id.pwd_edit);
        mConvertTxt = getViewById(R.id.convert_txt);
        mTopBarView = getViewById(R.id.topBarView);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Every top bar action goes back, whatever its action value.
                onBackPressed();
            }
        });
        mConvertTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertLearingCard();
            }
        });
    }

    @Override
    public void convertSuccess() {
        // The address dialog is closed first, so only the success dialog remains on screen.
        if (mAddressDialog != null && mAddressDialog.isShowing()) {
            mAddressDialog.dismiss();
        }
        if (commonDialog == null) {
            commonDialog = BJYDialogFactory.buildMDDialog(this).setTitleTxt(R.string.common_tip).setContentTxt(R.string.user_convert_success)
                    .setPositiveTxt(R.string.common_confirm)
                    .setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                        @Override
                        public void positiveClick() {
                            setResult(RESULT_OK);
                            commonDialog.dismiss();
                        }
                    });
            // Outside touches do not dismiss this dialog, so it is not closed that way without
            // passing through the confirm handler that sets RESULT_OK.
            commonDialog.setCanceledOnTouchOutside(false);
        }
        commonDialog.show();
    }

    /**
     * 显示设置地址dialog
     */
    @Override
    public void showSetAddressDialog() {
        if (selectAddressDialog == null) {
            // Only a positive handler is attached; it closes this prompt before opening the
            // address list.
            selectAddressDialog = BJYDialogFactory.buildMDDialog(this).setTitleTxt(R.string.common_tip)
                    .setContentTxt(R.string.user_learning_card_address_tip)
                    .setPositiveTxt(R.string.user_set_address)
                    .setNegativeTxt(R.string.user_give_up_convert)
                    .setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                        @Override
                        public void positiveClick() {
                            selectAddressDialog.dismiss();
                            selectAddress();
                        }
                    });
        }
        selectAddressDialog.show();
    }

    /**
     * 跳转到选择地址页面
     */
    private void selectAddress() {
        // Opens the "/user/address" route for a result under REQ_SELECT_ADDRESS with a
        // select_address string extra; the chosen address comes back in onActivityResult.
        ARouter.getInstance()
                .build("/user/address")
                .withString("select_address", "anyString")
                .navigation(LearningCardConvertActivity.this, REQ_SELECT_ADDRESS);
    }

    /**
     * 显示地址dialog
     */
    @Override
    public void showAddressDialog(AddressBean addressBean) {
        if (mAddressDialog == null) {
            mAddressDialog = BJYDialogFactory.buildMDDialog(this).setTitleTxt(R.string.common_tip)
                    .setCustomView(R.layout.user_layout_learning_card_address)
                    .setPositiveTxt(R.string.common_confirm)
                    .setNegativeTxt(R.string.user_give_up_convert)
                    .setOnClickListener(new CommonMDDialog.OnClickListener() {
                        @Override
                        public void negativeClick() {
                            // Giving up notifies the presenter through cancelConvert before the
                            // dialog closes.
                            mPresenter.cancelConvert();
                            mAddressDialog.dismiss();
                        }

                        @Override
                        public void positiveClick() {
                            // Confirm does not dismiss the dialog; it reruns convertLearingCard,
                            // and convertSuccess closes the dialog once redemption succeeds.
                            convertLearingCard();
                        }
                    });
            mNameTv = mAddressDialog.findViewById(R.id.tv_name);
            mPhoneTv = mAddressDialog.findViewById(R.id.tv_phone);
            mDetailAddressTv = mAddressDialog.findViewById(R.id.tv_detail_address);
            mChangeAddresstv = mAddressDialog.findViewById(R.id.tv_change_address);
            // Changing the address opens the address list while this dialog stays open; a later
            // showAddressDialog call refills these same cached views.
            mChangeAddresstv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress();
                }
            });
        }
        mDetailAddressTv.setText(addressBean.getFullAddress());
        mNameTv.setText(addressBean.getUser_name());
        mPhoneTv.setText(StringUtils.getEncryptPhoneNum(addressBean.getMobile()));
        // show is skipped when the dialog is already visible, so a refill after an address change
        // updates the open dialog in place.
        if (!mAddressDialog.isShowing()) {
            mAddressDialog.show();
        }
    }

    /**
     * 兑换学习卡
     */
    private void convertLearingCard() {
        String codeNumver = mCodeNumberEdit.getText().toString().trim();
        String pwd = mPasswordEdit.getText().toString().trim();
        // Both trimmed fields must be non-empty; otherwise a toast is shown and the presenter is
        // not called.
        if (StringUtils.isEmpty(codeNumver) || StringUtils.isEmpty(pwd)) {
            showToastMsg(getString(R.string.user_learning_card_redemption_toast));
        } else {
            mPresenter.convertLearningCard(codeNumver, pwd);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_ADDRESS && resultCode == RESULT_OK) {
            // The address list returns its choice under the "address" key; a missing bean is
            // ignored.
            AddressBean addressBean = data.getParcelableExtra("address");
            if (addressBean != null) {
                mPresenter.handleSelectAddress(addressBean);
            }
        }
    }
}
