/*
 * Edits one name field and sends it to the presenter to save. The starting text comes from the
 * EXTRA_NAME extra set by newInstance. The right top-bar action trims the input and, when it is
 * not empty, passes it to the presenter's updateUserInfo. The finishEdit view callback returns the
 * name under UserInfoActivity.EXTRA_USER with RESULT_OK and closes the screen.
 */
package com.baijiayun.module_user.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.UserBean;
import com.baijiayun.module_user.mvp.contract.UserNameEditContact;
import com.baijiayun.module_user.mvp.presenter.UserNameEditPresenter;

public class UserNameEditActivity extends MvpActivity<UserNameEditContact.IUserNameEditPresenter> implements UserNameEditContact.IUserNameEditView {

    public static final String EXTRA_NAME = "name";
    private TopBarView mTopBarView;
    private EditText mChangeNameEdit;
    private UserBean userBean;

    /**
     * Starts the screen with a plain startActivity, with no request code; userName becomes the
     * initial text.
     */
    public static void newInstance(Context context,String userName){
        context.startActivity(new Intent(context, UserNameEditActivity.class).putExtra(EXTRA_NAME,userName));
    }

    @Override
    protected UserNameEditContact.IUserNameEditPresenter onCreatePresenter() {
        return new UserNameEditPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_user_name_edit);
        mTopBarView =  getViewById(R.id.topBarView);
        mChangeNameEdit = getViewById(R.id.change_name_edit);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON){
                    finish();
                }
                if (action == TopBarView.ACTION_RIGHT_TEXT){
                    // Trimming means an input of only spaces counts as empty and shows the tip
                    // instead of saving.
                    String editName = mChangeNameEdit.getText().toString().trim();
                    if (StringUtils.isEmpty(editName)){
                        showToastMsg(getString(R.string.user_info_tip));
                    }else {
                        mPresenter.updateUserInfo(editName);
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        if (userBean != null) {
            mChangeNameEdit.setText(userBean.getUser_nickname());
        }
        // The extra, when present, overrides any text set just above.
        String name = getIntent().getStringExtra(EXTRA_NAME);
        if (name != null) {
            mChangeNameEdit.setText(name);
        }
    }

    @Override
    public void finishEdit(String name) {
        // The name is returned under the "user" key, not under EXTRA_NAME.
        Intent intent = new Intent();
        intent.putExtra(UserInfoActivity.EXTRA_USER,name);
        setResult(RESULT_OK,intent);
        finish();
    }
}
