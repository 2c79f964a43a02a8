/*
 * Shows the signed-in user's membership: avatar, nickname, membership class name, expiry date and
 * the book, document and course discounts. On start the presenter is asked for member info. It
 * returns the membership data and the user's login data together through dataSuccess, which fills
 * every view. The status bar is made translucent over the header image, and useDefaultImmersive
 * returns false to match.
 */
package com.baijiayun.module_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.MemberBean;
import com.baijiayun.module_user.mvp.contract.MemberCenterContract;
import com.baijiayun.module_user.mvp.presenter.MemberCenterPresenter;

/**
 * desc:会员中心
 */
@Route(path = "/user/membercenter")
public class MemberCenterActivity extends MvpActivity<MemberCenterContract.IMemberCenterPresenter> implements MemberCenterContract.IMemberCenterView {
    private ImageView mBackImg, mHeadImg;
    private TextView mNameTxt, mDescTxt, mExpiredTimeTxt, mBookDiscountTxt, mDocDiscoutnTxt, mCourseDiscountTxt;

    @Override
    protected MemberCenterContract.IMemberCenterPresenter onCreatePresenter() {
        return new MemberCenterPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The translucent status bar is applied before the layout is set and pairs with
        // useDefaultImmersive returning false below.
        StatusBarUtil.setTranslucentForImageViewInFragment(this);
        setContentView(R.layout.user_activity_member_center);
        mBackImg = getViewById(R.id.iv_back);
        mHeadImg = getViewById(R.id.head_img);
        mNameTxt = getViewById(R.id.name_txt);
        mDescTxt = getViewById(R.id.desc_txt);
        mExpiredTimeTxt = getViewById(R.id.expired_time_txt);
        mBookDiscountTxt = getViewById(R.id.book_discount_txt);
        mDocDiscoutnTxt = getViewById(R.id.doc_discount_txt);
        mCourseDiscountTxt = getViewById(R.id.course_discount_txt);
    }

    @Override
    protected void registerListener() {
        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean useDefaultImmersive() {
        return false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getMemberInfo();
    }

    @Override
    public void dataSuccess(MemberBean.VipDataBean bean, UserLoginBean userBean) {

        // The avatar loads from userBean.getUserAva, with common_default_head passed as the
        // default image.
        GlideManager.getInstance().setCommonPhoto(mHeadImg, R.mipmap.common_default_head, MemberCenterActivity.this, userBean.getUserAva(), false);
        mNameTxt.setText(userBean.getUserNiceName());
        mDescTxt.setText(bean.getClassify_name());
        // end_at is converted by TimeUtils.getChinaDate and inserted into the shared expiry format
        // string.
        mExpiredTimeTxt.setText(getString(R.string.common_expired_time_format,
                TimeUtils.getChinaDate(bean.getEnd_at())));
        // Each discount value is inserted as the bean returns it into its own format string
        // resource.
        mBookDiscountTxt.setText(getString(R.string.user_book_discount_format, bean.getBook_discount()));
        mDocDiscoutnTxt.setText(getString(R.string.user_doc_discount_format, bean.getArticle_discount()));
        mCourseDiscountTxt.setText(getString(R.string.user_course_discount_format, bean.getCourse_discount()));

    }
}
