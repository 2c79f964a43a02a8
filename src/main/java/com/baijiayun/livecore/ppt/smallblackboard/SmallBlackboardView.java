/*
 * Wraps a PptViewPager marked as a small blackboard, fills it through SmallBlackboardPagerAdapter
 * and tracks the current page. initViewpager must run first, because getView, goToPage, initData,
 * notifyDataSetChange and getItemCount all use the pager or adapter it creates. Swipes and
 * goToPage both end in onPageSelected, which records the page and reports its layer string to the
 * callback.
 */
package com.baijiayun.livecore.ppt.smallblackboard;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baijiayun.livecore.ppt.PptViewPager;

import java.util.ArrayList;
import java.util.List;

public class SmallBlackboardView {
    private Context context;
    private PptViewPager viewPager;
    private SmallBlackboardPagerAdapter adapter;
    private IWhiteboardViewCallback whiteboardViewCallback;
    public int currentPageIndex = 0;//当前页
    /**
     * Starts uncapped and is only stored and forwarded by setMaxPage; goToPage here limits pages
     * by the adapter count instead.
     */
    public int maxPageIndex = Integer.MAX_VALUE;//最大页码
    private List<String> layerList;

    public SmallBlackboardView(Context context, IWhiteboardViewCallback whiteboardViewCallback) {
        this.context = context;
        this.whiteboardViewCallback = whiteboardViewCallback;
    }

    public View getView() {
        return viewPager;
    }


    /**
     * 初始化viewPager
     */
    public void initViewpager(int bgResourceId) {
        viewPager = new PptViewPager(context);
        viewPager.setShapeTouchEnable(true);
        //设置适配器
        adapter = new SmallBlackboardPagerAdapter(whiteboardViewCallback);
        adapter.setBgResourceId(bgResourceId);
        viewPager.isSmallBlackboard = true;
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPageIndex = position;
                // layerList must already be set by initData; with no layers the adapter still
                // shows one page, so position 0 can be past the list and the callback is skipped.
                if (position >= layerList.size()) return;
                if (whiteboardViewCallback != null) {
                    whiteboardViewCallback.onPageChange(position, layerList.get(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setMaxPage(int maxPageIndex) {
        this.maxPageIndex = maxPageIndex;
        // initViewpager does not copy this field, so the pager only gets the value when this is
        // called after initViewpager.
        if (viewPager != null) {
            viewPager.maxPageIndex = maxPageIndex;
        }
    }

    public void prePage() {
        goToPage(currentPageIndex - 1);
    }

    public void nextPage() {
        goToPage(currentPageIndex + 1);
    }

    public void goToPage(int pageIndex) {
        // Out-of-range targets are ignored, e.g. prePage on page 0 asks for -1 and nothing moves;
        // with no layers the count is 1, so only page 0 passes.
        if (pageIndex < 0 || pageIndex >= adapter.getCount()) {
            return;
        }
        currentPageIndex = pageIndex;
        viewPager.setCurrentItem(pageIndex, true);
    }

    public void initData(List<String> layerList) {
        // Both this class and the adapter keep their own copies, so later edits to the caller's
        // list change neither.
        this.layerList = new ArrayList<>(layerList);
        adapter.initData(this.layerList);
    }

    public void notifyDataSetChange() {
        adapter.notifyDataSetChanged();
    }

    public int getItemCount() {
        return adapter.getCount();
    }
}
