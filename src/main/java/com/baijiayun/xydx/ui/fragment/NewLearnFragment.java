/*
 * Drives a learning home page: a vertical list whose header holds an auto-playing banner and a
 * four-column entrance grid, with sectioned content below. On lazy creation it inflates the
 * layout, binds views and listeners, then asks the presenter for page data, which answers through
 * the show* view callbacks. A success rebuilds the shared datas list in place and refreshes the
 * header-wrapping adapter; failure callbacks show a tappable error text that retries the load.
 * Pull-to-refresh stays disabled until the first success, and scrolling fades the top bar from
 * transparent to the page background.
 */
package com.baijiayun.xydx.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.fragment.MvpFragment;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.utils.ColorUtil;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.HeaderViewRecyclerAdapter;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexBannerData;
import com.baijiayun.xydx.bean.IndexEntranceBean;
import com.baijiayun.xydx.bean.IndexGridBean;
import com.baijiayun.xydx.bean.LearnIndexBean;
import com.baijiayun.xydx.mvp.contract.LearnContract;
import com.baijiayun.xydx.mvp.presenter.LearnPresenter;
import com.baijiayun.xydx.ui.activity.BannerDetailActivity;
import com.baijiayun.xydx.ui.adapter.HomeGridAdapter;
import com.baijiayun.xydx.ui.adapter.NewLearnAdapter;
import com.baijiayun.xydx.utils.GlideImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的学习页面
 */
public class NewLearnFragment extends MvpFragment<LearnPresenter> implements LearnContract.ILearnView {

    private RelativeLayout mTopBarLayout;
    private ImageView mNoticeImg;
    private LinearLayout mSearchLayout;
    private TextView mSearchEdit;
    private TextView mErrorTxt;
    private Banner bannerView;
    private RecyclerView mGridView;
    private SmartRefreshLayout swipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private NewLearnAdapter mAdapter;
    private HeaderViewRecyclerAdapter mHeaderAdapter;
    private HomeGridAdapter gridAdapter;

    /**
     * Raw list mixing String section markers with section payloads; the instance created in
     * initView is passed to NewLearnAdapter and is only cleared and refilled afterwards, never
     * reassigned.
     */
    private List datas;

    @Override
    protected LearnPresenter onCreatePresenter() {
        return new LearnPresenter(this);
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    /**
     * Order matters: the layout must be set before initView looks up views, and registerListener
     * uses views initView assigns, so the data request comes last.
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_learn);
        initView();
        registerListener();
        // The result comes back through showSuccessIndexData or one of showNoData, showNoNetWork
        // and showErrorData.
        mPresenter.getLearnPageData();
    }

    @Override
    public void initView() {
        super.initView();
        // Created before NewLearnAdapter below, which receives this same instance.
        datas = new ArrayList();

        mTopBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        mNoticeImg = (ImageView) findViewById(R.id.notice_img);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mSearchEdit = (TextView) findViewById(R.id.search_edit);
        mErrorTxt = (TextView) findViewById(R.id.error_txt);
        swipeRefreshLayout = (SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshUtils.getInstance().defaultRefreSh(getActivity(), swipeRefreshLayout);
        // Load-more is never switched on here, and refresh stays off until showSuccessIndexData
        // enables it, so pulling does nothing before one successful load.
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setEnableRefresh(false);

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_learn);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter = new NewLearnAdapter(datas, getActivity());
        // The wrapper, not mAdapter, is set on the RecyclerView and notified after reloads, so the
        // header occupies the first row.
        mHeaderAdapter = new HeaderViewRecyclerAdapter(mAdapter);
        // Inflated against the RecyclerView for its layout params but not attached; it joins the
        // list only through addHeaderView.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_learn_fragment, mRecyclerView, false);
        bannerView = (Banner) headerView.findViewById(R.id.home_banner);
        mGridView = (RecyclerView) headerView.findViewById(R.id.home_rv_grid);
        // Auto-play advances the banner every 3000 ms with a depth-page transition.
        bannerView.setBannerStyle(0).setImageLoader(new GlideImageLoader())
                .setBannerAnimation(Transformer.DepthPage)
                .setIndicatorGravity(6).isAutoPlay(true).setDelayTime(3000);
        mGridView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Starts empty so the header has a grid before data arrives; setBannerHolder fills it.
        gridAdapter = new HomeGridAdapter(new ArrayList());
        mGridView.setAdapter(gridAdapter);
        mHeaderAdapter.addHeaderView(headerView);
        mRecyclerView.setAdapter(mHeaderAdapter);

    }

    /**
     * Fills the banner with one title per banner item in the same order, then maps each entrance
     * to an IndexGridBean for the grid. A null banner list leaves the banner untouched, and a null
     * entrance list returns early, keeping the previous grid items and click listener.
     */
    private void setBannerHolder(final LearnIndexBean learnIndex) {
        List<IndexBannerData> lst = learnIndex.getBanner();
        if (null != lst) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < lst.size(); i++) {
                titles.add(lst.get(i).getTitle());
            }
            bannerView.setImages(learnIndex.getBanner())
                    .setBannerTitles(titles)
                    .start();
            bannerView.setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The banner listener reports positions starting at 1, so position 1 maps to
                    // index 0; the list is read again from learnIndex at click time.
                    IndexBannerData banner = learnIndex.getBanner().get(position - 1);
                    Intent intent = new Intent(getActivity(), BannerDetailActivity.class);
                    intent.putExtra("url", banner.getLink());
                    startActivity(intent);
                }
            });
        }

        List<IndexEntranceBean> gridList = learnIndex.getEntrance();
        // Skips the grid update entirely, including the click listener below.
        if (null == gridList)
            return;
        ArrayList<IndexGridBean> newsGrid = new ArrayList<>();
        for (int i = 0; i < gridList.size(); i++) {
            IndexEntranceBean grid = gridList.get(i);
            newsGrid.add(new IndexGridBean(grid.getTitle(), grid.getImage()));
        }


        gridAdapter.setNewData(newsGrid);
        gridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter position matches the gridList index because newsGrid was built
                // one-to-one in the same order and the grid has no header.
                IndexEntranceBean clickEntrance = gridList.get(position);
                ARouter.getInstance().build("/course/list").withInt("extra_sort", clickEntrance.getSort()).withString("extra_title", clickEntrance.getTitle()).navigation();
            }
        });
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        mTopBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/course/search").withInt("id", 1)
                        .navigation();
            }
        });
        mNoticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/notice/notice").navigation();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getLearnPageData();
            }
        });


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The fade distance is 150 dp converted to pixels; both fields live in this one
            // listener instance.
            private int threshold = DensityUtil.dp2px(150);
            private int scrolledY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Accumulating dy tracks the offset since the listener was added; it is not reset
                // when the data reloads.
                scrolledY += dy;
                // Small offsets of up to 5 px keep the bar fully transparent.
                if (scrolledY <= 5) {
                    mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (scrolledY <= threshold) {
                    // Passes the scrolled fraction to ColorUtil.evaluate with transparent as start
                    // and basic_bg as end; e.g. with a 450 px threshold and 225 px scrolled the
                    // fraction is 0.5.
                    mTopBarLayout.setBackgroundColor(ColorUtil.evaluate((float) scrolledY / (float) threshold, getResources().getColor(R.color.transparent), getResources().getColor(R.color.basic_bg)));
                } else {
                    mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.basic_bg));
                }
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 12 with RESULT_OK triggers a reload; any other result is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            mPresenter.getLearnPageData();
        }
    }

    @Override
    public void showSuccessIndexData(LearnIndexBean data) {
        mErrorTxt.setVisibility(View.GONE);
        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.finishRefresh();
        // Clearing first keeps a refresh from appending a second copy of every section.
        datas.clear();

        //显示轮播图
        setBannerHolder(data);

        //学点资讯
        if (data.getInformation() != null && data.getInformation().getList().size() > 0) {
            // Each section is a String marker followed by its content; information, kpbj, ggbj and
            // lbbj add one object each, while dkll and dks spread their items, so two dkll items
            // give three entries: the marker plus both items.
            datas.add("infoTitle");
            datas.add(data.getInformation().getList());
        }
        if (data.getKpbj() != null && data.getKpbj().getList().size() > 0) {
            datas.add("kpblTitle");
            datas.add(data.getKpbj());
        }
        if (data.getDkll() != null && data.getDkll().size() > 0) {
            datas.add("dkllTitle");
            datas.addAll(data.getDkll());
        }
        if (data.getDks() != null && data.getDks().getList().size() > 0) {
            datas.add("dksTitle");
            datas.addAll(data.getDks().getList());
        }
        if (data.getGgbj() != null && data.getGgbj().getList().size() > 0) {
            datas.add("ggbjTitle");
            datas.add(data.getGgbj());
        }
        if (data.getLbbj() != null && data.getLbbj().getList().size() > 0) {
            datas.add("lbbjTitle");
            datas.add(data.getLbbj());
        }
        Logger.d(datas.size() + "");
        // Notifying the wrapper keeps its header offset in step with the refilled data.
        mHeaderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadView() {
        // Each retry tap below calls this before asking the presenter again.
        showLoadV("请稍等...");
    }

    @Override
    public void showNoData() {
        // Stops any running refresh animation; refresh enablement is left as it was, so it stays
        // disabled if no load has succeeded yet.
        swipeRefreshLayout.finishRefresh();
        mErrorTxt.setVisibility(View.VISIBLE);
        mErrorTxt.setText("无数据");
        // Each call installs a fresh listener, so repeated failures leave exactly one retry
        // action.
        mErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadView();
                mPresenter.getLearnPageData();
            }
        });
    }


    @Override
    public void showNoNetWork() {
        swipeRefreshLayout.finishRefresh();
        mErrorTxt.setVisibility(View.VISIBLE);
        // Same retry behaviour as showNoData; only the message differs.
        mErrorTxt.setText("无网络");
        mErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadView();
                mPresenter.getLearnPageData();
            }
        });
    }

    @Override
    public void showErrorData() {
        swipeRefreshLayout.finishRefresh();
        mErrorTxt.setVisibility(View.VISIBLE);
        // Same retry behaviour as the other failure callbacks, with a server-busy message.
        mErrorTxt.setText("服务器繁忙");
        mErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadView();
                mPresenter.getLearnPageData();
            }
        });
    }
}
