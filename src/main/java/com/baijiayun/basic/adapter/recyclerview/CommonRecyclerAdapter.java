/*
 * Base RecyclerView adapter that keeps a flat list of items of type T and turns row clicks into
 * item callbacks. Subclasses create and bind holders through the two abstract hooks.
 * onCreateViewHolder tags each row view with its holder and attaches one shared click listener,
 * which reads the holder's adapter position and looks up the item in mItems. Each mutator changes
 * mItems and then fires the matching RecyclerView notification, so the list should be changed only
 * through them to keep the view in step.
 */
package com.baijiayun.basic.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter封装的基本类,提供一般view的数据类
 */
public abstract class CommonRecyclerAdapter<T, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {
    /**
     * Backing list for every position; getItems hands out this same list, so edits made through it
     * send no notifications.
     */
    @NonNull
    protected List<T> mItems = new ArrayList<>();

    protected LayoutInflater mInflater;
    @Nullable
    protected OnItemClickListener<T> onItemClickListener;
    @NonNull
    protected final Context mContext;
    protected OnClickListener onClickListener;

    public CommonRecyclerAdapter(@NonNull Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // One listener instance serves all rows and reads onItemClickListener at click time, so a
        // listener set after rows were created still receives clicks.
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v, mItems.get(position));
                }
            }
        };
    }

    protected abstract V onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(V holder, T item, int position);

    @Override
    public V onCreateViewHolder(ViewGroup parent, int viewType) {
        V holder = onCreateDefaultViewHolder(parent, viewType);
        if (holder != null) {
            // The tag lets the shared OnClickListener get back from the clicked view to its
            // holder, and so to the holder's current position.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(onClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(V holder, int position) {
        onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @MainThread
    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View v, T item);
    }

    public void addAll(List<T> items) {
        addAll(items, false);
    }

    /**
     * With isRefresh the old items are dropped first, and a refresh with null or empty input still
     * notifies so the emptied list is shown. Example: with 3 items, appending 2 without refresh
     * gives startPos 3 and notifyItemRangeInserted(3, 2).
     */
    public void addAll(List<T> items, boolean isRefresh) {
        if (isRefresh) {
            mItems.clear();
        }
        if (items != null && items.size() > 0) {
            int startPos = mItems.size();
            mItems.addAll(items);
            if (!isRefresh) {
                notifyItemRangeInserted(startPos, items.size());
            } else {
                notifyDataSetChanged();
            }
        } else if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Null items are ignored; a new item always lands at the end, at index size - 1.
     */
    final void addItem(T item) {
        if (item != null) {
            mItems.add(item);
            notifyItemInserted(mItems.size() - 1);
        }
    }

    @NonNull
    public final List<T> getItems() {
        return mItems;
    }

    /**
     * Returns null instead of throwing for any index outside 0..size-1.
     */
    @Nullable
    public final T getItem(int pos) {
        if (pos >= 0 && pos < mItems.size()) {
            return mItems.get(pos);
        }
        return null;
    }

    /**
     * Removes only the first element equal to item; the index is taken before removal so the
     * notification names the slot the item occupied.
     */
    public final void removeItem(T item) {
        if (mItems.contains(item)) {
            int itemIndex = mItems.indexOf(item);
            mItems.remove(item);
            notifyItemRemoved(itemIndex);
        }
    }

    protected final void removeItem(int position) {
        if (getItemCount() > position) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    protected final void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public abstract static class OnClickListener implements View.OnClickListener {
        protected OnClickListener() {
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time rather than bind time, so it stays right after
            // inserts and removals; a negative value, meaning the holder has no adapter position,
            // is dropped.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            if (holder != null) {
                int position = holder.getAdapterPosition();
                if (position >= 0) {
                    onClick(position, v);
                }
            }
        }

        public abstract void onClick(int position, View v);
    }
}
