/*
 * Base activity that shows one tab per classify item, each tab backed by a fragment, with an
 * indicator strip linked to the pager. initView builds the views and the adapter. processLogic
 * then takes the classify list from the intent extra, or asks the presenter to load it for
 * mCompanyId, and both routes end in dataSuccess, which fills the adapter. Subclasses supply the
 * page title, each item's tab title and type, and the fragment class, while the presenter reports
 * loading, empty, error and no-network states through the MultiStateView callbacks.
 */
package com.baijiayun.module_common.template.viewpager;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.IndicatorAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.template.multirecycler.MultiRecyclerFragment;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.DrawableBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerActivity<C extends Parcelable, P extends ViewPagerContact.ViewPagerPresenter> extends MvpActivity<P> implements ViewPagerContact.IViewPagerView<C> {
    protected ViewPager mViewPager;
    private ScrollIndicatorView mPagerIndicator;
    private IndicatorViewPager indicatorViewPager;
    private TopBarView mTopBarView;
    private MultipleStatusView mMultipleStateView;
    private IndicatorAdapter mPagerAdapter;
    /**
     * Company id passed to the classify request; it stays 0 unless setmCompanyId runs before
     * processLogic.
     */
    private int mCompanyId;
    /**
     * Intent key for a parcelable list of classify items; when it is present the network request
     * is skipped.
     */
    public static String EXTRA_CLASSIFY = "extra_classify";

    public void setmCompanyId(int mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_view_pager);
        mMultipleStateView = (MultipleStatusView) getViewById(R.id.multiStatusView);
        mMultipleStateView.setContentViewResId(R.layout.common_layout_view_pager);
        mTopBarView = (TopBarView) getViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText(getPageTitleRes());

        mViewPager = (ViewPager) getViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one alive, so neighbouring tab fragments are
        // not rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        //ViewPagerIndicator 导航栏
        mPagerIndicator = (ScrollIndicatorView) getViewById(R.id.view_pager_indicator);
        //设置导航滚动条
        mPagerIndicator.setSplitAuto(true);
        mPagerIndicator.setScrollBar(new DrawableBar(this, R.drawable.basic_shape_pager_indicator_primary, ScrollBar.Gravity.BOTTOM) {
            @Override
            public int getHeight(int position) {

                // The underline is fixed at 2dp high, while its width is left to the DrawableBar
                // default.
                return DensityUtil.dp2px(2.0F);
            }

            @Override
            public int getWidth(int position) {
                return super.getWidth(position);
            }
        });
        //设置indicator与viewpager联动
        indicatorViewPager = new IndicatorViewPager(mPagerIndicator, mViewPager);
        //设置顶部indicator的文字颜色渐变
        mPagerIndicator.setOnTransitionListener(new OnTransitionTextListener().setColor(getResources().getColor(R.color.basic_bg), getResources().getColor(R.color.text_color_accent)));

        // Adapter items arrive as Object and are cast back to C, so the list passed to dataSuccess
        // must hold only C; title and fragment creation are delegated to the activity's
        // overridable methods.
        mPagerAdapter = new IndicatorAdapter<C>(getSupportFragmentManager(), this) {
            @Override
            protected Fragment getFragment(Object o) {
                return classifyFragment((C) o);
            }

            @Override
            protected String getTitle(Object o) {
                return classifyTitle((C) o);
            }

            protected String classifyTitle(C classify) {
                return ViewPagerActivity.this.getClassifyTitle(classify);
            }

            protected Fragment classifyFragment(C classify) {
                return ViewPagerActivity.this.instanceFragment(classify);
            }
        };
        //给indicator设置适配器
        indicatorViewPager.setAdapter(mPagerAdapter);
    }


    /**
     * Default page is a MultiRecyclerFragment built from the item's type and the subclass's
     * fragment class; override this to build pages differently.
     */
    protected Fragment instanceFragment(C classify){
        return MultiRecyclerFragment.newInstance(getClassifyType(classify), getFragmentClass());

    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Every top bar action, whatever its action code, is treated as back.
                ViewPagerActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle state) {
        // Only a missing extra triggers the request; an empty but non-null list goes straight to
        // dataSuccess without showing the empty state.
        ArrayList<C> list = getIntent().getParcelableArrayListExtra(EXTRA_CLASSIFY);
        if (list==null){
            mPresenter.getClassify(mCompanyId);
        }else {
            dataSuccess(list);
        }
    }


    @Override
    public void dataSuccess(List<C> list) {
        // Relies on the adapter created in initView, so initView must have run before any result
        // arrives.
        mPagerAdapter.setData(list);
        mMultipleStateView.showContent();
    }

    @Override
    public void showLoadView() {
        mMultipleStateView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        mMultipleStateView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        mMultipleStateView.showEmpty();
    }

    @Override
    public void showErrorData() {
        mMultipleStateView.showError();
    }

    protected abstract int getPageTitleRes();
    public abstract String getClassifyTitle(C classify);
    protected abstract int getClassifyType(C classify);
    protected abstract Class<? extends ViewPagerFragment> getFragmentClass();
}
