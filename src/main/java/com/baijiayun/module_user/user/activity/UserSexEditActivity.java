/*
 * Lets the user mark female or male and sends the choice to the presenter. processLogic hands the
 * UserBean from the EXTRA_USER extra to the presenter's handleSexSelected. showMaleView,
 * showFeMaleView and showDefaultView each set which check image is visible, so at most one is
 * shown. The right top-bar action calls the presenter's updateUserInfo with no arguments, and
 * finishEdit returns the int type under EXTRA_USER with RESULT_OK.
 */
package com.baijiayun.module_user.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.UserBean;
import com.baijiayun.module_user.mvp.contract.UserEditSexContact;
import com.baijiayun.module_user.mvp.presenter.UserSexEditPresenter;

public class UserSexEditActivity extends MvpActivity<UserEditSexContact.IUserSexEditPresenter> implements UserEditSexContact.IUserSexEditView {

    private TopBarView mTopBarView;
    private LinearLayout mFemaleLayout;
    private LinearLayout mMaleLayout;
    private ImageView mFemalSelectedImg;
    private ImageView mMaleSelectedImg;

    @Override
    protected UserEditSexContact.IUserSexEditPresenter onCreatePresenter() {
        return new UserSexEditPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_user_sex_edit);
        mTopBarView =  getViewById(R.id.topBarView);
        mFemaleLayout = getViewById(R.id.female_layout);
        mMaleLayout = getViewById(R.id.male_layout);
        mFemalSelectedImg = getViewById(R.id.female_selected_img);
        mMaleSelectedImg = getViewById(R.id.male_selected_img);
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
                    mPresenter.updateUserInfo();
                }
            }
        });
        mFemaleLayout.setOnClickListener(view -> {
        });
        mMaleLayout.setOnClickListener(view -> {
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Reads the bean under the same key that UserInfoActivity.startSexEditActivity writes; if
        // the extra is absent, null is passed to the presenter.
        UserBean userBean  = getIntent().getParcelableExtra(UserInfoActivity.EXTRA_USER);
        mPresenter.handleSexSelected(userBean);
    }

    @Override
    public void finishEdit(int type) {
        Intent intent = new Intent();
        // The result is an int stored under the same "user" key that carried the UserBean in, so
        // the receiver must read it as an int.
        intent.putExtra(UserInfoActivity.EXTRA_USER,type);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showMaleView() {
        mFemalSelectedImg.setVisibility(View.GONE);
        mMaleSelectedImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFeMaleView() {
        mFemalSelectedImg.setVisibility(View.VISIBLE);
        mMaleSelectedImg.setVisibility(View.GONE);
    }

    @Override
    public void showDefaultView() {
        // Hides both check images for a state that is neither female nor male.
        mFemalSelectedImg.setVisibility(View.GONE);
        mMaleSelectedImg.setVisibility(View.GONE);
    }
}
