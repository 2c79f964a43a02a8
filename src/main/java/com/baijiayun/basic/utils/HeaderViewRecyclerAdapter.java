/*
 * Puts header views, then the wrapped adapter's items, then footer views into one list. Each outer
 * position is split into these three ranges by subtracting the header count and then the inner
 * item count. Header and footer view types are derived from two fixed bases, and
 * onCreateViewHolder maps a type back to the stored view. The observer registered in the
 * constructor forwards the inner adapter's change events, shifted past the headers. Adding a
 * header or footer refreshes the whole list.
 */
package com.baijiayun.basic.utils;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and shows header views before its items and footer views after them. Header
 * and footer view types are negative so they don't clash with the wrapped adapter's types.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from Integer.MIN_VALUE and footer types from MIN_VALUE / 2, so the two
     * ranges stay apart. An inner view type that falls inside a current header or footer range
     * would be given that header or footer view instead.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner positions move down by the header count: with 2 headers, an inner change at 0
            // for 5 items is reported as outer positions 2 to 6.
            notifyItemRangeChanged(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full refresh rather than translated into outer positions.
            notifyDataSetChanged();
        }
    };

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // Registered here so the inner adapter's notify calls reach this adapter; without it the
        // outer list would not update when the inner data changes.
        mAdapter.registerAdapterDataObserver(mObserver);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mAdapter.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            // With 2 headers, position 1 gets type MIN_VALUE + 1, which onCreateViewHolder turns
            // back into header index 1.
            return HEADER_TYPE_BASE + position;
        }
        int inner = position - getHeaderCount();
        if (inner < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(inner);
        }
        // The footer index is the position minus the headers and the inner items: 2 headers, 5
        // items and position 8 give footer index 1, type MIN_VALUE / 2 + 1.
        return FOOTER_TYPE_BASE + inner - mAdapter.getItemCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each header or footer has its own type, so its holder wraps that one stored view instead
        // of inflating a new one.
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + getHeaderCount()) {
            return new FixedViewHolder(mHeaderViews.get(viewType - HEADER_TYPE_BASE));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + getFooterCount()) {
            return new FixedViewHolder(mFooterViews.get(viewType - FOOTER_TYPE_BASE));
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders need no binding; only positions inside the inner range are
        // passed on, shifted back by the header count.
        int inner = position - getHeaderCount();
        if (inner >= 0 && inner < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, inner);
        }
    }

    /**
     * A holder with no state of its own around a header or footer view.
     */
    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
