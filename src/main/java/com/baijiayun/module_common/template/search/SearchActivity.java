/*
 * Subclasses supply the list styling, the adapter, item click handling and the preferences file
 * and key for history. Keyword searches and page loads go to the presenter with the type read from
 * the intent. The presenter calls back into the view methods to show results or loading, empty or
 * error text, to save the keyword and to report whether more pages exist. mLoading and mHasMore
 * together gate load-more, so only one request runs at a time.
 */
package com.baijiayun.module_common.template.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.SharedPrefsUtil;
import com.baijiayun.module_common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 搜索页模板：输入关键字搜索，结果分页加载，搜索记录按子类给的 SharedPreferences 文件和键保存
 */
public abstract class SearchActivity<T> extends MvpActivity<SearchContract.SearchPresenter<T>> implements SearchContract.SearchView<T> {
    /**
     * Intent extra key for the int type passed to every presenter call; a missing extra gives 0.
     */
    public static final String EXTRA_TYPE = "id";
    /**
     * History keeps at most this many keywords, newest first.
     */
    private static final int MAX_HISTORY = 10;

    private EditText mSearchEdit;
    private View mHistoryLayout;
    private LinearLayout mHistoryList;
    private RecyclerView mRecyclerView;
    private TextView mStateTv;
    private CommonRecyclerAdapter mAdapter;
    private int mType;
    private boolean mHasMore;
    private boolean mLoading;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_search);
        mSearchEdit = (EditText) findViewById(R.id.et_search);
        mHistoryLayout = findViewById(R.id.ll_history);
        mHistoryList = (LinearLayout) findViewById(R.id.ll_history_list);
        mStateTv = (TextView) findViewById(R.id.tv_state);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRecyclerStyle(mRecyclerView);
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty string, which getHistory reads back as an empty list,
                // and the history panel is then rebuilt empty.
                SharedPrefsUtil.putValue(SearchActivity.this, getSPFileName(), getSPKeyName(), "");
                showHistoryLayout(true);
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning true consumes it,
                // and other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mSearchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<T>() {
            @Override
            public void onItemClick(int position, View v, T item) {
                onListItemClick(position, item);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when scrolling down, when the list cannot scroll
                // further down, when the presenter has reported more pages and when no request is
                // in flight. mHasMore starts false, so nothing loads until a callback sets it.
                if (dy > 0 && mHasMore && !mLoading && !recyclerView.canScrollVertically(1)) {
                    // Set before the request so scroll events that arrive during it do not start
                    // duplicate loads.
                    mLoading = true;
                    mPresenter.getCourseList(mType, false);
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        showHistoryLayout(true);
    }

    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            showToastMsg("请输入搜索内容");
            return;
        }
        // Writing the key back lets a tapped history word fill the box, with the cursor placed at
        // its end.
        mSearchEdit.setText(key);
        mSearchEdit.setSelection(key.length());
        // Cleared again by finishLoadMore, LoadMore or any state message routed through showState.
        mLoading = true;
        mPresenter.handleSearch(mType, key);
    }

    private List<String> getHistory() {
        // History is stored as one string with keywords separated by newlines.
        String saved = SharedPrefsUtil.getValue(this, getSPFileName(), getSPKeyName(), "");
        List<String> history = new ArrayList<>();
        if (!TextUtils.isEmpty(saved)) {
            // Copied into an ArrayList because Arrays.asList is fixed-size, while saveSearchString
            // removes and inserts items.
            history.addAll(Arrays.asList(saved.split("\n")));
        }
        return history;
    }

    @Override
    public void saveSearchString(String search) {
        if (TextUtils.isEmpty(search)) {
            return;
        }
        List<String> history = getHistory();
        // Moves a repeated keyword to the front instead of duplicating it: [a, b, c] searched with
        // b becomes [b, a, c]. With 10 entries, a new keyword pushes the last one out.
        history.remove(search);
        history.add(0, search);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        SharedPrefsUtil.putValue(this, getSPFileName(), getSPKeyName(), TextUtils.join("\n", history));
    }

    @Override
    public void showHistoryLayout(boolean hasHistory) {
        mHistoryLayout.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        // With false only the panel is hidden; the results list and state text keep their current
        // visibility.
        if (!hasHistory) {
            return;
        }
        mRecyclerView.setVisibility(View.GONE);
        mStateTv.setVisibility(View.GONE);
        // Rebuilt from stored history on each call, so the panel reflects what is saved at that
        // moment.
        mHistoryList.removeAllViews();
        for (final String word : getHistory()) {
            TextView wordTv = (TextView) getLayoutInflater().inflate(R.layout.common_item_search_history, mHistoryList, false);
            wordTv.setText(word);
            wordTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(word);
                }
            });
            mHistoryList.addView(wordTv);
        }
    }

    @Override
    public void dataSuccess(List<T> list, boolean isRefresh) {
        mStateTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Passes isRefresh through to the adapter's addAll.
        mAdapter.addAll(list, isRefresh);
    }

    @Override
    public void finishLoadMore(boolean hasMore) {
        // Records whether more pages exist and releases the loading gate; LoadMore below does
        // exactly the same.
        mHasMore = hasMore;
        mLoading = false;
    }

    @Override
    public void LoadMore(boolean hasMore) {
        mHasMore = hasMore;
        mLoading = false;
    }

    private void showState(String text) {
        // Every state message releases the loading gate, so a failed or empty load does not block
        // later loads.
        mLoading = false;
        mRecyclerView.setVisibility(View.GONE);
        mStateTv.setVisibility(View.VISIBLE);
        mStateTv.setText(text);
    }

    @Override
    public void showLoadView() {
        showState(getString(R.string.common_loading));
    }

    @Override
    public void showNoNetWork() {
        showState(getString(R.string.common_network_error));
    }

    @Override
    public void showNoData() {
        showState(getString(R.string.common_search_empty));
    }

    @Override
    public void showErrorData() {
        showState(getString(R.string.common_load_error));
    }

    /**
     * Called once in initView, before the adapter is attached.
     */
    protected abstract void initRecyclerStyle(RecyclerView recyclerView);

    /**
     * Called once in initView; its click listener and the scroll listener are attached to this
     * same adapter.
     */
    protected abstract CommonRecyclerAdapter getAdapter();

    protected abstract void onListItemClick(int position, T item);

    /**
     * File and key naming where this screen's history is kept; both are read on every history load
     * and write, so they should stay constant.
     */
    protected abstract String getSPFileName();

    protected abstract String getSPKeyName();
}
