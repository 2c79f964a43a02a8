/*
 * Adds a load-more footer to a RecyclerView and calls the callback's doLoadMore when scrolling
 * stops on the last item. The constructor reuses or wraps the given adapter in a
 * HeaderViewRecyclerAdapter, appends the inflated footer and installs a scroll listener.
 * onScrolled records the last visible position, which onScrollStateChanged then reads. The
 * isLoadingMore flag blocks repeated requests until the caller reports back through one of the
 * onLoadComplete or onLoadMoreFailed methods, which also set the footer's visibility and text.
 */
package com.baijiayun.basic.utils;

import android.support.annotation.ColorRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.basic.R;

public class RecyclerViewUtil {

    RecyclerCallBack mCallBack;
    RecyclerView mRecyclerView;
    View mLoadMoreView;
    ProgressBar loadmore_progress;
    TextView tv_loadmore_retry;

    /**
     * Set true when a scroll starts a load; while it is true, further scroll triggers are ignored.
     * The caller's report methods assign it, so passing true to them keeps scroll loading off, for
     * example after the last page.
     */
    private boolean isLoadingMore = false;
    /**
     * Refreshed on every onScrolled call and stays 0 until the first scroll.
     */
    private int lastVisibleItemPosition;

    public RecyclerViewUtil(RecyclerCallBack callBack, RecyclerView recyclerView, RecyclerView.Adapter orgAdapter) {
        mCallBack = callBack;
        mRecyclerView = recyclerView;

        // A vertical LinearLayoutManager is installed only when none is set. The scroll listener
        // casts to LinearLayoutManager, so a preset manager must be one, or a subclass such as
        // GridLayoutManager.
        if (null == mRecyclerView.getLayoutManager()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        }

        // The RecyclerView is passed as parent only for layout params; the adapter attaches the
        // view as a footer.
        mLoadMoreView = LayoutInflater.from(mRecyclerView.getContext()).inflate(R.layout.basic_layout_loadmore, mRecyclerView, false);
        tv_loadmore_retry = (TextView) mLoadMoreView.findViewById(R.id.loadmore_tv_loadmore);
        loadmore_progress = (ProgressBar) mLoadMoreView.findViewById(R.id.loadmore_progress);
        tv_loadmore_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the footer shows the retry text set by onLoadMoreFailed, so taps
                // on the other messages do nothing.
                if(tv_loadmore_retry.getText().toString().equals("点击重试")){
                    callBack.doLoadMore();
                }
            }
        });

        HeaderViewRecyclerAdapter headerViewRecyclerAdapter;
        // Reusing an existing wrapper keeps the headers and footers it already holds; the
        // load-more footer is appended either way.
        if (orgAdapter instanceof HeaderViewRecyclerAdapter) {
            headerViewRecyclerAdapter = (HeaderViewRecyclerAdapter) orgAdapter;
        } else {
            headerViewRecyclerAdapter = new HeaderViewRecyclerAdapter(orgAdapter);
        }
        headerViewRecyclerAdapter.addFooterView(mLoadMoreView);
        // The wrapper becomes the adapter, so the counts and positions the layout manager reports
        // include header and footer rows.
        recyclerView.setAdapter(headerViewRecyclerAdapter);

        final HeaderViewRecyclerAdapter finalHeaderViewRecyclerAdapter = headerViewRecyclerAdapter;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                //总数大于列表中内容和头尾之和说明不是首屏，且已经滑倒底部
                if (visibleItemCount > finalHeaderViewRecyclerAdapter.getHeaderCount() + finalHeaderViewRecyclerAdapter.getFooterCount()) {
                    // Example: with totalItemCount 21, a stop at lastVisibleItemPosition 20
                    // triggers a load, but a stop at 19 does not.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition >= totalItemCount - 1)) {
                        if (!isLoadingMore) {
                            isLoadingMore = true;
                            // Hides any earlier message and shows the spinner before the request
                            // starts.
                            tv_loadmore_retry.setVisibility(View.INVISIBLE);
                            mLoadMoreView.setVisibility(View.VISIBLE);
                            loadmore_progress.setVisibility(View.VISIBLE);
                            callBack.doLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView,int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Hides the whole footer; the argument becomes the new flag value.
     */
    public void onLoadComplete(boolean isLoadingMore) {
        mLoadMoreView.setVisibility(View.GONE);
        this.isLoadingMore = isLoadingMore;
    }

    //  grid型将footerview状态置可见，并设置背景色
    public void onLoadCompleteGrid(boolean isLoadingMore, @ColorRes int id){
        // Keeps the footer on screen as a blank coloured row, with no text and no spinner.
        mLoadMoreView.setVisibility(View.VISIBLE);
        tv_loadmore_retry.setVisibility(View.INVISIBLE);
        loadmore_progress.setVisibility(View.GONE);
        this.isLoadingMore = isLoadingMore;
        mLoadMoreView.setBackgroundResource(id);
    }

    //footerview设置背景色
    public void setFooterBackground(@ColorRes int id){
        mLoadMoreView.setBackgroundResource(id);
    }

    //提示只提供三个月内数据可查询
    public void onLoadCompleteWithinThreeMonth(boolean isLoadingMore) {
        // Shows a fixed text message in place of the spinner; the argument becomes the new flag
        // value.
        mLoadMoreView.setVisibility(View.VISIBLE);
        loadmore_progress.setVisibility(View.GONE);
        tv_loadmore_retry.setVisibility(View.VISIBLE);
        tv_loadmore_retry.setText("仅支持近三个月内数据查询");
        this.isLoadingMore = isLoadingMore;
    }

    //没有更多数据时的footer
    public void onLoadCompleteExpert(boolean isLoadingMore) {
        // Same footer state as the method above, with a different fixed message.
        mLoadMoreView.setVisibility(View.VISIBLE);
        loadmore_progress.setVisibility(View.GONE);
        tv_loadmore_retry.setVisibility(View.VISIBLE);
        tv_loadmore_retry.setText("没有更多啦");
        this.isLoadingMore = isLoadingMore;
    }

    public void onLoadMoreFailed(){
        // Resetting the flag lets both a scroll and a tap on the retry text call doLoadMore again.
        isLoadingMore=false;
        loadmore_progress.setVisibility(View.INVISIBLE);
        tv_loadmore_retry.setText("点击重试");
        tv_loadmore_retry.setVisibility(View.VISIBLE);
    }

    public void showLoadMore(boolean show) {
        // Changes visibility only; the loading flag is left as it is.
        mLoadMoreView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the caller; doLoadMore is invoked from the scroll listener and from the retry
     * tap.
     */
    public interface RecyclerCallBack{
        void doLoadMore();
        void doRefresh();
    }

}
