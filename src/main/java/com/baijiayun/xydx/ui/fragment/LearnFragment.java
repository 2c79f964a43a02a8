/*
 * Shows the classroom page: a pull-to-refresh list filled by LearnAdapter from LearnPresenter,
 * with a top bar holding the search and notice entries. On lazy creation it builds the views,
 * attaches listeners and requests the page data once. The presenter replies through the ILearnView
 * callbacks, and pull-to-refresh, taps on the error text and a successful return from the guess
 * screen all repeat the same getLearnPageData request. Most adapter callbacks only route to
 * another screen by ARouter path, carrying the clicked id; no company id is sent from this page.
 */
package com.baijiayun.xydx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.utils.ColorUtil;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.LearnIndexBean;
import com.baijiayun.xydx.mvp.contract.LearnContract;
import com.baijiayun.xydx.mvp.presenter.LearnPresenter;
import com.baijiayun.xydx.ui.adapter.LearnAdapter;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;
import com.baijiayun.xydx.view.listener.OnGuessClickListener;
import com.baijiayun.xydx.view.listener.OnMoreClickListener;
import com.baijiayun.xydx.view.listener.OnNewsClickListener;
import com.baijiayun.xydx.view.listener.OnSubjectClickListener;
import com.baijiayun.xydx.view.listener.onCourseFreeClickListener;
import com.baijiayun.xydx.view.listener.onTeacherClickListener;
import com.baijiayun.xydx.view.listener.onTeacherSayClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 课堂
 */

public class LearnFragment extends MvpFragment<LearnPresenter> implements LearnContract.ILearnView {

	private RelativeLayout mTopBarLayout;
	private ImageView mNoticeImg;
	private LinearLayout mSearchLayout;
	private TextView mSearchEdit;
	private TextView mErrorTxt;
	private SmartRefreshLayout swipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private LearnAdapter mAdapter;

	public LearnFragment() {
	}


	@Override
	protected LearnPresenter onCreatePresenter() {
		return new LearnPresenter(this);
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_learn);
		// initView must run before registerListener, which binds listeners to the views and
		// adapter created there.
		initView();
		registerListener();
		mPresenter.getLearnPageData();
	}

	@Override
	public void initView() {
		super.initView();
		mTopBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
		mNoticeImg = (ImageView) findViewById(R.id.notice_img);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
		mSearchEdit = (TextView) findViewById(R.id.search_edit);
		mErrorTxt = (TextView) findViewById(R.id.error_txt);
		swipeRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
		RefreshUtils.getInstance().defaultRefreSh(getActivity(), swipeRefreshLayout);
		swipeRefreshLayout.setEnableLoadMore(false);
		// Pull-to-refresh stays off until showSuccessIndexData turns it on after the first
		// successful load.
		swipeRefreshLayout.setEnableRefresh(false);

		mRecyclerView = (RecyclerView) findViewById(R.id.rv_learn);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mAdapter = new LearnAdapter(getActivity());
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		mTopBarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		mSearchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The search area opens the course search screen; the notice icon below opens
				// notices without a login check.
				ARouter.getInstance().build("/course/search")
						.navigation();
			}
		});

		mNoticeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ARouter.getInstance().build("/notice/notice")
						.navigation();
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshLayout) {
				mPresenter.getLearnPageData();
			}
		});

		// Fades the top bar as the list scrolls: up to 5px transparent, up to 150dp blended,
		// beyond that solid basic_bg. Example: if 150dp is 450px, a running total of 225px gives
		// percent 0.5 for ColorUtil.evaluate.
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			int scrolledDistance = 0;
			int threshold = DensityUtil.dp2px(150);
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scrolledDistance += dy;
				if (scrolledDistance <= 5) {
					mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
				} else if (scrolledDistance <= threshold) {
					float percent = (float) scrolledDistance / threshold;
					mTopBarLayout.setBackgroundColor(ColorUtil.evaluate(percent, getResources().getColor(R.color.transparent), getResources().getColor(R.color.basic_bg)));
				} else {
					mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.basic_bg));
				}
			}
		});

		mAdapter.setmOnGuessClickListener(new OnGuessClickListener() {
			@Override
			public void onGuessClick() {
				// Without user info the guess screen is not opened and the user is sent to login;
				// otherwise it opens with request code 12 so its outcome reaches onActivityResult.
				if(AppUserInfoHelper.getInstance().getUserInfo() == null){
					jumpToLogin();
				} else {
					ARouter.getInstance().build("/guess/me").navigation(getActivity(), 12);
				}
			}
		});

		mAdapter.setOnNewsClickListener(new OnNewsClickListener() {
			@Override
			public void onNewsClick(String newsId) {
				ARouter.getInstance().build("/news/detail")
						.withString("news_id",newsId)
						.navigation();
			}
		});

		mAdapter.setOnSubjectClickListener(new OnSubjectClickListener() {
			@Override
			public void onSubjectClick(String courseId, String title) {
				ARouter.getInstance().build("/course/newinfo")
						.withString("course_id", courseId)
						.navigation();
			}
		});

		//点击老师头像
		mAdapter.setTeacherClickListener(new onTeacherClickListener() {
			@Override
			public void onTeacherItemClickListener(String teacherId) {
				ARouter.getInstance().build("/teacher/detail")
						.withString("teacher_id", teacherId)
						.navigation();
			}
		});

		//点击老师的的Item
		mAdapter.setTeacherSayClickListener(new onTeacherSayClickListener() {
			@Override
			public void onTeacherSayItemClickListener(String id) {
				// Opens the bigshot info screen with index -1 and the clicked item's id.
				ARouter.getInstance().build("/bigshot/bigshotinfo")
						.withInt("index", -1)
						.withString("id", id)
						.navigation();
			}
		});

		//免费课程点击
		mAdapter.setOnCourseFreeClickListener(new onCourseFreeClickListener() {
			@Override
			public void onCourseFreeClick(String courseId) {
				ARouter.getInstance().build("/course/newinfo")
						.withString("course_id", courseId)
						.navigation();
			}
		});

		//课程点击
		mAdapter.setOnCourseClickListener(new OnCourseClickListener() {
			@Override
			public void onCourseClick(String courseId) {
				ARouter.getInstance().build("/course/newinfo")
						.withString("course_id", courseId)
						.navigation();
			}
		});

		mAdapter.setOnMoreClickListener(new OnMoreClickListener() {
			@Override
			public void onMoreClick(int moduleType) {
				// News, subject, free-course and course types open their list screens without
				// arguments; values matching no case do nothing.
				switch (moduleType){
					case OnMoreClickListener.TYPE_NEWS:
						ARouter.getInstance().build("/news/list").navigation();
						break;
					case OnMoreClickListener.TYPE_SUBJECT:
						ARouter.getInstance().build("/course/list").navigation();
						break;
					case OnMoreClickListener.TYPE_TEACHER:
						showToastMsg("teacher");
						break;
					case OnMoreClickListener.TYPE_TEACHER_SAY:
						showToastMsg("teachersay");
						break;
					case OnMoreClickListener.TYPE_COURSE_FREE:
						ARouter.getInstance().build("/course/list")
								.navigation();
						break;
					case OnMoreClickListener.TYPE_COURSE:
						ARouter.getInstance().build("/course/list")
								.navigation();
						break;
				}
			}

			@Override
			public void onMoreCourseClick(int questionTypeId, int sort, int type, int typeId) {
				// Opens the course list with the adapter's sort, type and type id.
				ARouter.getInstance().build("/course/list")
						.withInt("extra_sort", type)
						.withInt("extra_type", sort)
						.withInt("extra_type_id", typeId)
						.navigation();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//猜你想学返回
		if(resultCode == Activity.RESULT_OK && requestCode == 12){
			mPresenter.getLearnPageData();
		}
	}

	@Override
	public boolean isLazyFragment() {
		return true;
	}

	@Override
	public void showSuccessIndexData(LearnIndexBean indexBean) {
		// Hides any error text, enables pull-to-refresh, ends a running refresh animation, then
		// gives the data to the adapter.
		mErrorTxt.setVisibility(View.GONE);
		swipeRefreshLayout.setEnableRefresh(true);
		swipeRefreshLayout.finishRefresh();
		mAdapter.setData(indexBean);
	}

	@Override
	public void showLoadView() {
		showLoadV("请稍等...");
	}

	@Override
	public void showNoData() {
		mErrorTxt.setVisibility(View.VISIBLE);
		mErrorTxt.setText("无数据");
		swipeRefreshLayout.finishRefresh();
		mErrorTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadView();
				mPresenter.getLearnPageData();
			}
		});
	}

	@Override
	public void showNoNetWork() {
		mErrorTxt.setVisibility(View.VISIBLE);
		mErrorTxt.setText("无网络");
		swipeRefreshLayout.finishRefresh();
		mErrorTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadView();
				mPresenter.getLearnPageData();
			}
		});
	}

	@Override
	public void showErrorData() {
		mErrorTxt.setVisibility(View.VISIBLE);
		mErrorTxt.setText("服务器繁忙");
		swipeRefreshLayout.finishRefresh();
		mErrorTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadView();
				mPresenter.getLearnPageData();
			}
		});
	}
}
