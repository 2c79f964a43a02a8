/*
 * Shows the home page for one company: a feed drawn by HomeAdapter inside a pull-to-refresh list,
 * under a top bar whose title opens a company picker. On first lazy creation it builds the views,
 * attaches listeners, then asks HomePresenter for the company list and for the page data of the
 * user's company. The presenter answers through the IHomeView callbacks further down. companyId is
 * the shared state: it starts from the logged-in user's info, changes when a company is picked in
 * the pop-up, and is sent with every reload, retry and "more" navigation that needs it. The
 * fetched company list is also cached as JSON in shared preferences.
 */
package com.baijiayun.xydx.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.helper.SharedPrefsHelper;
import com.baijiayun.basic.utils.ColorUtil;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.GsonUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.AttendCourseBeaan;
import com.baijiayun.xydx.bean.IndexCompanyBean;
import com.baijiayun.xydx.bean.NewHomeIndexBean;
import com.baijiayun.xydx.mvp.contract.HomeContact;
import com.baijiayun.xydx.mvp.presenter.HomePresenter;
import com.baijiayun.xydx.ui.activity.OfflineSignActivity;
import com.baijiayun.xydx.ui.activity.QrCaptureActivity;
import com.baijiayun.xydx.ui.adapter.HomeAdapter;
import com.baijiayun.xydx.ui.adapter.HomeCompanyAdapter;
import com.baijiayun.xydx.view.HomePopUpWindow;
import com.baijiayun.xydx.view.listener.OnCourseClickListener;
import com.baijiayun.xydx.view.listener.OnMoreClickListener;
import com.baijiayun.xydx.view.listener.OnNewsClickListener;
import com.baijiayun.xydx.view.listener.OnSubjectClickListener;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 首页
 */

public class HomeFragment extends MvpFragment<HomePresenter> implements HomeContact.IHomeView {
	/**
	 * Shared-preferences key under which saveCompanyData stores the company list as JSON.
	 */
	public static final String SP_KEY_COMPANY = "home_company";

	private SmartRefreshLayout swipeRefreshLayout;
	private RecyclerView mRecyclerView;
	private HomePopUpWindow homePopUpWindow;
	private ImageView qrCodeImg;
	private ImageView imgNotice;
	private HomeAdapter mAdapter;
	private TextView mErrorTxt;
	private TopBarView mTopBarView;
	private TextView mTvTitle;
	/**
	 * Company whose page data is requested; it stays at the int default 0 when no user info exists
	 * at creation.
	 */
	private int companyId;

	/**
	 * Backing list for the company pop-up; created in initView, refilled in place by
	 * showSuccessCompanyData, and indexed by the pop-up's click position.
	 */
	private List<IndexCompanyBean> companyList;

	public HomeFragment() {
	}

	@Override
	protected HomePresenter onCreatePresenter() {
		return new HomePresenter(this);
	}

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_home);
		// initView must run before registerListener, which attaches listeners to the views and
		// pop-up created there; both come before the presenter calls so that results have views to
		// land in.
		initView();
		registerListener();
		mPresenter.getCompanyData();
		// The user's company is read only when user info exists; otherwise the first page request
		// goes out with companyId 0.
		if (AppUserInfoHelper.getInstance().getUserInfo() != null) {
			companyId = AppUserInfoHelper.getInstance().getUserInfo().getCompanyId();
		}
		mPresenter.getHomePageData(companyId);
	}

	@Override
	public boolean isLazyFragment() {
		// Returning true marks this fragment as lazy for the base class, matching the
		// onCreateViewLazy and onResumeLazy overrides used here.
		return true;
	}

	@Override
	public void initView() {
		super.initView();
		//初始化企业列表
		companyList = new ArrayList<>();
		mTopBarView = (TopBarView) findViewById(R.id.top_bar_view);
		homePopUpWindow = new HomePopUpWindow(getActivity());

		View centerCustomView = mTopBarView.getCenterCustomView();
		View rightCustomView = mTopBarView.getRightCustomView();
		// The title and both icons come from the top bar's custom views; registerListener uses
		// mTvTitle, imgNotice and qrCodeImg directly, so the layout must supply both custom views.
		if (centerCustomView != null) {
			mTvTitle = (TextView) centerCustomView.findViewById(R.id.tv_home_title);
			mTvTitle.setTextColor(Color.WHITE);
		}
		if (rightCustomView != null) {
			imgNotice = (ImageView) rightCustomView.findViewById(R.id.iv_notice);
			qrCodeImg = (ImageView) rightCustomView.findViewById(R.id.iv_code);
		}

		swipeRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
		RefreshUtils.getInstance().defaultRefreSh(getActivity(), swipeRefreshLayout);
		swipeRefreshLayout.setEnableLoadMore(false);
		// Pull-to-refresh starts disabled and is switched on only in showSuccessIndexData, so the
		// user cannot refresh before a first page has loaded.
		swipeRefreshLayout.setEnableRefresh(false);
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_home);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
		mAdapter = new HomeAdapter(getActivity());
		mRecyclerView.setAdapter(mAdapter);
		mErrorTxt = (TextView) findViewById(R.id.error_txt);
	}

	@Override
	protected void registerListener() {
		super.registerListener();
		// The position indexes companyList, the same list handed to the pop-up in
		// showSuccessCompanyData; storing the picked id in companyId makes later refreshes,
		// retries and "more" links use that company too.
		homePopUpWindow.setItemOnclick(new HomeCompanyAdapter.OnClickListener() {
			@Override
			public void onClick(int position) {
				//点击条目,关闭弹框，重新请求数据

				homePopUpWindow.dismiss();
				mTvTitle.setText(companyList.get(position).getName());
				companyId = companyList.get(position).getId();
				mPresenter.getHomePageData(companyId);
			}
		});

		//通知
		imgNotice.setOnClickListener(view -> {
			// The notice and QR entries run only when checkLogin passes; the sign-in button below
			// has no such check.
			if (checkLogin()) {
				ARouter.getInstance().build("/notice/notice")
						.navigation();
			}
		});
		//二维码
		qrCodeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (checkLogin()) {
					// Starts the ZXing scanner with the app's own capture screen; the scan result
					// comes back through onActivityResult.
					new IntentIntegrator(getActivity())
							.setCaptureActivity(QrCaptureActivity.class).initiateScan();
				}
			}
		});

		//签到
		mTopBarView.getLeftImageButton().setOnClickListener(view -> {
			ARouter.getInstance().build("/signin/signin")
					.navigation();
		});

		swipeRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getHomePageData(companyId));

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Running total of dy since the listener was added, used as the list's vertical
			// offset.
			int scrolledDistance = 0;
			int threshold = DensityUtil.dp2px(272);

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				scrolledDistance += dy;
				// Three bands: up to 5px the bar is transparent, up to the threshold it blends,
				// beyond it is solid basic_bg. Example: if 272dp is 816px, a total of 408px gives
				// percent 0.5, which is passed to ColorUtil.evaluate between transparent and
				// basic_bg.
				if (scrolledDistance <= 5) {
					mTopBarView.setBackgroundColor(getResources().getColor(R.color.transparent));
				} else if (scrolledDistance <= threshold) {
					float percent = (float) scrolledDistance / threshold;
					mTopBarView.setBackgroundColor(ColorUtil.evaluate(percent, getResources().getColor(R.color.transparent), getResources().getColor(R.color.basic_bg)));
				} else {
					mTopBarView.setBackgroundColor(getResources().getColor(R.color.basic_bg));
				}

			}
		});

		// Passes the pop-up the title view and a vertical offset of 50dp plus the status bar
		// height.
		mTvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//显示企业选择弹框
				homePopUpWindow.change(view, DensityUtil.dp2px(50) + getStatusBarHeight(Objects.requireNonNull(getActivity())));
			}
		});
		mAdapter.setOnMoreClickListener(new OnMoreClickListener() {
			@Override
			public void onMoreClick(int moduleType) {
				// moduleType -1 opens the news list for the current companyId, 7 opens the
				// face-course list, and any other value does nothing.
				if (moduleType == -1) {
					ARouter.getInstance().build("/news/list").withInt("companyid", companyId).navigation();
				} else if (moduleType == 7) {
					ARouter.getInstance().build("/course/facelist")
							.navigation();
				}
			}

			@Override
			public void onMoreCourseClick(int questionTypeId, int sort, int type, int typeId) {
				// Opens the course list with the adapter's sort, type and type id plus the current
				// companyId.
				ARouter.getInstance().build("/course/list")
						.withInt("extra_sort", type)
						.withInt("extra_type", sort)
						.withInt("extra_type_id", typeId)
						.withInt("extra_companyid", companyId)
						.navigation();
			}
		});

		mAdapter.setOnNewsClickListener(new OnNewsClickListener() {
			@Override
			public void onNewsClick(String newsId) {
				ARouter.getInstance().build("/news/detail")
						.withString("news_id", newsId)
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
		mAdapter.setOnCourseClickListener(new OnCourseClickListener() {
			@Override
			public void onCourseClick(String courseId) {
				ARouter.getInstance().build("/course/newinfo")
						.withString("course_id", courseId)
						.navigation();
			}
		});
		// Only messages of type 3301 are handled; their extras hold an unread count as a decimal
		// string, and a count above zero swaps in common_notice_new while zero or less restores
		// common_notice.
		RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
			@Override
			public void accept(RxMessageBean o) throws Exception {
				handleMessage(o);
			}

			public void handleMessage(RxMessageBean message) throws Exception {
				if (message.getMessageType() == 3301) {
					int unreadCount = Integer.parseInt(message.getExtras());
					imgNotice.setImageResource(unreadCount > 0 ? R.mipmap.common_notice_new : R.mipmap.common_notice);
				}

			}
		});
	}

	@Override
	public void showSuccessCompanyData(List<IndexCompanyBean> companyData) {
		//加载企业数据,
		companyList.clear();
		companyList.addAll(companyData);

		homePopUpWindow.setData(companyList);

		//默认第一个
		IndexCompanyBean item = CommonUtil.getItem(companyData, 0);
		if (item != null) {
			mTvTitle.setText(item.getName());
		}

		//保存企业数据到本地
		saveCompanyData(companyData);
	}

	@Override
	public void showSuccessCourseInfo(AttendCourseBeaan attendCourseBeaan) {

	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
	}

	@Override
	public void showSuccessIndexData(NewHomeIndexBean indexBean) {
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
	public void showNoNetWork() {
		mErrorTxt.setVisibility(View.VISIBLE);
		mErrorTxt.setText("无网络");
		swipeRefreshLayout.finishRefresh();
		mErrorTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showLoadView();
				mPresenter.getHomePageData(companyId);
			}
		});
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
				mPresenter.getHomePageData(companyId);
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
				mPresenter.getHomePageData(companyId);
			}
		});
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes that did not come from the scanner,
        // so those results go to the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // Null contents means the scan was cancelled or gave no text, so a toast is shown and
            // nothing is opened.
            if (result.getContents() == null) {
                Toast.makeText(getActivity(), getString(R.string.qrcode_error), Toast.LENGTH_LONG).show();
            } else {
                //扫描后的结果
                String content = result.getContents();
                // Takes the text after the first "id=" up to any next "id=". Example: "a?id=42"
                // splits into ["a?", "42"] and opens OfflineSignActivity with id "42"; "a?id="
                // splits into one element because split drops trailing empty strings, so nothing
                // is opened.
                if (content.contains("id=")) {
                    String courseId[] = content.split("id=");
                    if (courseId.length > 1) {
                        Intent intent = new Intent(getActivity(), OfflineSignActivity.class);
                        intent.putExtra("id", courseId[1]);
                        startActivity(intent);
                    }
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	private void saveCompanyData(List<IndexCompanyBean> companies) {
		// Serialises the whole list with Gson before it is saved under SP_KEY_COMPANY.
		String companyJson = GsonUtils.newInstance().GsonToString(companies);
		SharedPrefsHelper.saveCommonInfo(getActivity(), SP_KEY_COMPANY, companyJson);
	}

	/**
	 * 获取状态栏高度
	 *
	 * @param context context
	 * @return 状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		// 获得状态栏高度
		Resources resources = context.getResources();
		// Looks up the platform's status_bar_height dimension by name and converts it to whole
		// pixels.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}

}
