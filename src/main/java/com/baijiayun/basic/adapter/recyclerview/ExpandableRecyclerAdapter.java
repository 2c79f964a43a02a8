/*
 * Adapter for a two-level list in which each parent row can show or hide its children inline.
 * mParentItems holds one ParentWrapper per parent along with its expanded flag, while mItems is
 * the flat list actually shown: wrappers, plus the child objects of expanded parents placed right
 * after them. A parent holder's click reaches the listener field, which expands or collapses the
 * wrapper at that position by splicing its children into or out of mItems and sending range
 * notifications. The view type comes from the kind of element at a position, so subclasses only
 * create and bind the two holder types.
 */
package com.baijiayun.basic.adapter.recyclerview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 父布局可以展开和折叠的多层级列表
 */
public abstract class ExpandableRecyclerAdapter<C, P extends ExpandableRecyclerAdapter.ParentItem<C>, PVH extends ParentViewHolder, CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds returned by getItemViewType: wrappers are parents, and any other non-null element
     * is a child.
     */
    private static final int TYPE_CHILD = 1;
    private static final int TYPE_PARENT = 2;

    @NonNull
    protected final LayoutInflater mInflater;
    @NonNull
    protected final Context mContext;
    @NonNull
    protected List<ParentWrapper> mParentItems;
    /**
     * Mixed list of ParentWrapper and C objects; a RecyclerView position is an index into this
     * list.
     */
    @NonNull
    protected List<Object> mItems;
    @Nullable
    private OnChildClickListener<C> onChildClickListener;
    private OnClickListener childClickListener = new OnClickListener() {
        @Override
        public void onClick(int position, View v) {
            // Index 0 always holds a parent, since children are only inserted after one, so
            // position > 0 lets through child rows only.
            if (onChildClickListener != null && position > 0) {
                C item = (C) getListItem(position);
                onChildClickListener.onChildClick(position, item);
            }
        }
    };
    /**
     * Receives toggles from ParentViewHolder; the instanceof check skips positions that do not
     * hold a parent.
     */
    private ParentViewHolder.ParentItemExpandCollapseListener listener = new ParentViewHolder.ParentItemExpandCollapseListener() {
        @Override
        public void onParentItemExpanded(int position) {
            Object item = getListItem(position);
            if (item instanceof ParentWrapper) {
                expandParentItem((ParentWrapper) item, position);
            }
        }

        @Override
        public void onParentItemCollapsed(int position) {
            Object item = getListItem(position);
            if (item instanceof ParentWrapper) {
                collapseParentItem((ParentWrapper) item, position);
            }
        }
    };

    public ExpandableRecyclerAdapter(@NonNull Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItems = new ArrayList<>();
        mParentItems = new ArrayList<>();
    }

    /**
     * Children are removed from the highest index down so earlier removals do not shift the ones
     * still to go. Example: a parent at 2 with 3 children loses indices 5, 4 and 3, then
     * notifyItemRangeRemoved(3, 3). A null child list only flips the flag.
     */
    private void collapseParentItem(@NonNull ParentWrapper parentWrapper, int position) {
        if (parentWrapper.isExpanded()) {
            parentWrapper.setExpanded(false);
            List<C> child = parentWrapper.getParentItem().getChildList();
            if (child != null) {
                int cSize = child.size();
                for (int i = cSize - 1; i >= 0; i--) {
                    mItems.remove(position + i + 1);
                }
                notifyItemRangeRemoved(position + 1, cSize);
            }
        }
    }

    /**
     * Children go in right after the parent, in list order; a parent at 2 with 2 children puts
     * them at 3 and 4 and notifies the range (3, 2). The expanded check stops the same children
     * being inserted twice.
     */
    private void expandParentItem(@NonNull ParentWrapper parentWrapper, int position) {
        if (!parentWrapper.isExpanded()) {
            parentWrapper.setExpanded(true);
            List<C> child = parentWrapper.getParentItem().getChildList();
            if (child != null) {
                int cSize = child.size();
                for (int i = 0; i < cSize; i++) {
                    mItems.add(position + i + 1, child.get(i));
                }
                notifyItemRangeInserted(position + 1, cSize);
            }
        }
    }

    protected Object getListItem(int position) {
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case TYPE_PARENT:
                // Only parent holders get the expand and collapse listener; they are neither
                // tagged nor given childClickListener.
                viewHolder = createParentViewHolder();
                ((PVH) viewHolder).setParentItemExpandCollapseListener(listener);
                return viewHolder;
            case TYPE_CHILD:
                viewHolder = createChildViewHolder();
                // Child rows use the tag-and-position scheme of OnClickListener, so the tag must
                // hold the holder itself.
                viewHolder.itemView.setOnClickListener(childClickListener);
                viewHolder.itemView.setTag(viewHolder);
                return viewHolder;
            default:
                throw new IllegalStateException("Null View Type");
        }
    }

    public abstract PVH createParentViewHolder();

    public abstract CVH createChildViewHolder();

    public void setOnChildClickListener(OnChildClickListener<C> listener) {
        onChildClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_PARENT) {
            PVH ph = (PVH) holder;
            ParentWrapper pw = (ParentWrapper) getListItem(position);
            // Copies the wrapper's flag into the recycled holder so that its next click toggles in
            // the right direction.
            ph.setExpanded(pw.isExpanded);
            onBindParentViewHolder((P) pw.getParentItem(), ph, pw.isExpanded);
        } else if (type == TYPE_CHILD) {
            onBindChildViewHolder((C) getListItem(position), (CVH) holder);
        }
    }

    public abstract void onBindParentViewHolder(P parent, PVH holder, boolean isExpanded);

    public abstract void onBindChildViewHolder(C child, CVH holder);

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces all content; every parent starts collapsed, so mItems holds only wrappers until one
     * is expanded.
     */
    public void addItems(List<P> parentWrapperList) {
        mParentItems.clear();
        mItems.clear();
        for (P pWrapper : parentWrapperList) {
            mParentItems.add(new ParentWrapper(pWrapper));
        }
        mItems.addAll(mParentItems);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getListItem(position);
        if (item instanceof ParentWrapper) {
            return TYPE_PARENT;
        } else if (item != null) {
            return TYPE_CHILD;
        } else {
            // A null element makes this throw, so the lists returned by getChildList must not
            // contain null.
            throw new IllegalStateException("Null object added");
        }
    }

    protected static abstract class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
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

    /**
     * Pairs a parent with its expanded state; the adapter's list holds these wrappers, not the raw
     * parents.
     */
    public static class ParentWrapper {
        private ParentItem mParentItem;
        private boolean isExpanded;

        public ParentWrapper(ParentItem parentItem) {
            mParentItem = parentItem;
            isExpanded = false;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public ParentItem getParentItem() {
            return mParentItem;
        }

        public void setParentItem(ParentItem parentItem) {
            mParentItem = parentItem;
        }
    }

    public interface OnChildClickListener<C> {
        void onChildClick(int position, C child);
    }

    public interface ParentItem<C> {
        @Nullable
        List<C> getChildList();
    }
}
