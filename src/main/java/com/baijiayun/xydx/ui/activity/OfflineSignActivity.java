/*
 * Shows the details of an offline course and lets the user sign in to it, with
 * OfflineSignPresenter doing the data work. initView reads the course id from the "id" intent
 * extra, and processLogic passes it as an int to getCourseId. The presenter answers through
 * showSuccessCourseInfo, which fills the course card and sets the sign button's state, or through
 * errorView, which hides the content. After a sign attempt, signResult shows a result popup and
 * reloads the course so the button reflects the new status.
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.mvp.contract.OfflineSignContract;
import com.baijiayun.xydx.mvp.presenter.OfflineSignPresenter;
import com.baijiayun.xydx.view.SignResultPop;

// 线下课程签到
public class OfflineSignActivity extends MvpActivity<OfflineSignPresenter> implements OfflineSignContract.IOfflineSignView {

    private TopBarView topBarView;
    private TextView commitTv;
    private SignResultPop pop;
    private String id;
    private TextView titleTv;
    private TextView subTitleTv;
    private TextView teacherTv;
    private TextView timeTv;
    private ImageView coverImg;
    private LinearLayout linearLayout;


    @Override
    protected OfflineSignPresenter onCreatePresenter() {
        return new OfflineSignPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_offline_sign);
        topBarView = findViewById(R.id.topBarView);
        linearLayout = findViewById(R.id.ll);
        coverImg = findViewById(R.id.img_course_cover);
        titleTv = findViewById(R.id.tv_course_title);
        subTitleTv = findViewById(R.id.tv_course_content);
        timeTv = findViewById(R.id.tv_course_time);
        teacherTv = findViewById(R.id.tv_course_teacher);
        commitTv = findViewById(R.id.tv_sign);
        pop = new SignResultPop(this);
        // Stored as a string and parsed in processLogic and signResult; a missing or non-numeric
        // extra makes Integer.parseInt throw NumberFormatException.
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void registerListener() {
        topBarView.getLeftImageButton().setOnClickListener(v -> onBackPressed());
        // The click only fires while the button is clickable, which showSuccessCourseInfo turns
        // off once the course is signed.
        commitTv.setOnClickListener(v -> mPresenter.sign());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getCourseId(Integer.parseInt(id));
    }

    @Override
    public void signResult(boolean result) {
        if (result) {
            pop.setDefaultTitle("签到成功");
            pop.setDefaultImg(R.drawable.sign_success);
            // The popup is anchored to the top bar view in both outcomes; only the title and image
            // differ.
            pop.show(topBarView);
        } else {
            pop.setDefaultTitle("签到失败");
            pop.setDefaultImg(R.drawable.sign_fail);
            pop.show(topBarView);
        }
        // Reloading after either outcome refreshes is_sign, so a successful sign switches the
        // button to its signed, unclickable state.
        mPresenter.getCourseId(Integer.parseInt(id));
    }

    @Override
    public void showSuccessCourseInfo(AttendCourseBeaan data) {
        GlideManager.getInstance().setCommonPhoto(coverImg, this, data.getList().getCover());
        titleTv.setText(data.getList().getBasis_title());
        subTitleTv.setText(data.getList().getChapter_title());
        timeTv.setText(data.getList().getStart_date());
        teacherTv.setText(data.getList().getTeacher());
        // is_sign 0 means not yet signed: the button reads sign, is clickable and uses the blue
        // background; any other value shows signed and disables it.
        if (data.getList().getIs_sign() == 0) {
            commitTv.setText("签到");
            commitTv.setClickable(true);
            commitTv.setBackgroundResource(R.drawable.bg_sign_commit_blue);
        } else {
            commitTv.setText("已签到");
            commitTv.setClickable(false);
            commitTv.setBackgroundResource(R.drawable.bg_sign_commit);
        }

    }

    @Override
    public void errorView() {
        // Hides the content container, leaving only the top bar visible.
        linearLayout.setVisibility(View.GONE);
    }
}
