/*
 * Edits a shipping address and returns it to the caller. The screen fills its fields from an
 * optional AddressBean extra. The user can type a name and phone, or fill both from a contact
 * picked in the system contacts app. A region picker sends its choice to the presenter, and the
 * display text comes back through showFullAddress. On save the typed fields go to the presenter;
 * when it reports success through finishSave, the saved bean and any list position received at
 * launch are returned with RESULT_OK and the screen closes.
 */
package com.baijiayun.module_user.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.AddressPickDialog;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.mvp.contract.AddressEditContact;
import com.baijiayun.module_user.mvp.presenter.AddressEditPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AddressEditActivity extends MvpActivity<AddressEditContact.IAddressEditPresenter> implements AddressEditContact.IAddressEditView {
    /**
     * Request code for the contact pick; onActivityResult matches on it to tell a contact result
     * apart from any other result.
     */
    private static final int REQ_CONTRACT = 2;
    /**
     * Key used both for the incoming address to edit and for the saved address returned in the
     * result intent.
     */
    public static final String EXTRA_ADDRESS = "extra_address";
    /**
     * Optional list index supplied by the caller and echoed back unchanged in the result when
     * present.
     */
    public static final String EXTRA_POSITION = "extra_position";
    private TopBarView mTopBarView;
    private LinearLayout contactLayout;
    private EditText nameEt;
    private EditText phoneEt;
    private EditText detailAddressEt;
    private TextView addressTv;

    @Override
    protected AddressEditContact.IAddressEditPresenter onCreatePresenter() {
        return new AddressEditPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_public_activity_address_edit);
        StatusBarUtil.setStatusBarColor(this);
        mTopBarView = findViewById(R.id.topBarView);
        contactLayout = findViewById(R.id.ll_contact);
        nameEt = findViewById(R.id.et_name);
        phoneEt = findViewById(R.id.et_phone);
        detailAddressEt = findViewById(R.id.et_detail_address);
        addressTv = findViewById(R.id.tv_address);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Action value 2 goes back and action value 3 validates and saves; any other value
                // is ignored.
                switch (action) {
                    case TopBarView.ACTION_LEFT_BUTTON:
                        onBackPressed();
                        break;
                    case TopBarView.ACTION_RIGHT_TEXT:
                        String name = nameEt.getText().toString().trim();
                        String phone = phoneEt.getText().toString().trim();
                        String detailAddress = detailAddressEt.getText().toString().trim();
                        String address = addressTv.getText().toString().trim();
                        // All four shown values must be non-empty after trimming, so a region must
                        // have been picked before saving; on failure a toast is shown and nothing
                        // is sent to the presenter.
                        if (StringUtils.isEmpty(name) || StringUtils.isEmpty(phone) || StringUtils.isEmpty(detailAddress) || StringUtils.isEmpty(address)) {
                            showToastMsg(getString(R.string.public_address_empty_tip));
                            break;
                        }
                        // The region text itself is not passed here; the region names and ids
                        // reach the presenter earlier through handleAddressPicked.
                        mPresenter.handleSaveAddress(name, phone, detailAddress);
                        break;
                }
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts picker is launched only after READ_CONTACTS is granted, because its
                // result is read through a ContentResolver query in onActivityResult; a denial
                // does nothing.
                new RxPermissions(AddressEditActivity.this).request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent=new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            //设置能够选择的响应的type为"vnd.android.cursor.dir/phone_v2"
                            intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                            // The type limits the picker to phone-number rows, so the returned Uri
                            // can be queried for the DISPLAY_NAME and NUMBER columns below.
                            startActivityForResult(intent,REQ_CONTRACT);
                        }
                    }
                });

            }
        });
        addressTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleAddressPick();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getParcelableExtra yields null when the caller sent no address, and that null is passed
        // on as is.
        AddressBean addressBean = getIntent().getParcelableExtra(EXTRA_ADDRESS);
        mPresenter.handleExtra(addressBean);
    }


    @Override
    public void showAddress(AddressBean address) {
        // The bean's consignee value feeds the detail-address box, while getFullAddress feeds the
        // region text.
        nameEt.setText(address.getUser_name());
        phoneEt.setText(address.getMobile());
        addressTv.setText(address.getFullAddress());
        detailAddressEt.setText(address.getConsignee());
    }

    @Override
    public void showAddressPick(String province, String city, String district) {
        // A new dialog is built on each call, preset with the current province, city and district
        // names; the picked names and ids are forwarded to the presenter rather than shown here
        // directly.
        BJYDialogFactory.buildAddressPickDialog(this).init(province, city, district).setOnAddressPickListener(new AddressPickDialog.OnAddressPickListener() {
            @Override
            public void onAddressPick(String provinceNm, String cityNm, String franchiseNm, String provinceId, String cityId, String franchiseId) {
                mPresenter.handleAddressPicked(provinceNm, cityNm, franchiseNm, provinceId, cityId, franchiseId);
            }
        }).show();
    }

    @Override
    public void showFullAddress(String fullAddress) {
        addressTv.setText(fullAddress);
    }

    @Override
    public void finishSave(AddressBean addressBean) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ADDRESS, addressBean);
        // -1 is the default for a missing extra, so the position is put into the result only when
        // the caller supplied one.
        int position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        if (position != -1) {
            intent.putExtra(EXTRA_POSITION, position);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked; resultCode is not
        // examined.
        if (requestCode == REQ_CONTRACT && data != null) {
            Uri uri = data.getData();
            String name = null;
            String phoneNum = null;
            ContentResolver cr = getContentResolver();
            Cursor mCursor = null;
            if (uri != null) {
                mCursor = cr.query(uri,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
            }
            if (mCursor != null) {
                // If the cursor has several rows, each row overwrites the previous one, so the
                // last row's name and number win; with no rows both stay null and the fields are
                // cleared.
                while (mCursor.moveToNext()) {
                    name = mCursor.getString(
                            mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    //获取"data1"里面的内容
                    phoneNum = mCursor.getString(mCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
                mCursor.close();
            }

            //去掉电话里面的“-”和空格
            if (phoneNum != null) {
                // Hyphens first become spaces, then all spaces are removed, e.g. "138-1234 5678"
                // becomes "13812345678".
                phoneNum = phoneNum.replaceAll("-", " ").replaceAll(" ", "");
            }
            nameEt.setText(name);
            phoneEt.setText(phoneNum);
        }
    }
}
