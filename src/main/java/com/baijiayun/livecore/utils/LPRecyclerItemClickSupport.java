/*
 * Gives a RecyclerView item-level click and long-click callbacks that report the adapter position.
 * One instance is kept per RecyclerView in a view tag, so addTo returns the same object on
 * repeated calls and registers only one attach listener. Each time a child view is attached, the
 * shared View listeners are set on it if the matching item listener is non-null. On a click they
 * look up the child's ViewHolder and pass its adapter position on. removeFrom drops the tag and
 * the attach listener.
 */
package com.baijiayun.livecore.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baijiayun.livecore.R;

public class LPRecyclerItemClickSupport {

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * One listener is shared by every child view. The position is read at click time, so it can be
     * RecyclerView.NO_POSITION (-1) while adapter changes are still pending.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The null check is repeated here because setting an item listener to null later does
            // not unset the View listener on children that are already attached.
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // Returning false means the long click is not consumed.
            return false;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener mAttachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Listeners are installed only on attach, so an item listener set after children are
            // on screen reaches them only once they are attached again.
            if (mOnItemClickListener != null) {
                view.setOnClickListener(mOnClickListener);
            }
            if (mOnItemLongClickListener != null) {
                view.setOnLongClickListener(mOnLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    /**
     * The constructor is private, so addTo is the only way to create one. Storing the tag here is
     * what lets addTo find this instance on its next call.
     */
    private LPRecyclerItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.lp_item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static LPRecyclerItemClickSupport addTo(RecyclerView view) {
        LPRecyclerItemClickSupport support = (LPRecyclerItemClickSupport) view.getTag(R.id.lp_item_click_support);
        if (support == null) {
            support = new LPRecyclerItemClickSupport(view);
        }
        return support;
    }

    /**
     * Returns null when no support was attached. Click listeners already set on child views are
     * left in place.
     */
    public static LPRecyclerItemClickSupport removeFrom(RecyclerView view) {
        LPRecyclerItemClickSupport support = (LPRecyclerItemClickSupport) view.getTag(R.id.lp_item_click_support);
        if (support != null) {
            support.detach(view);
        }
        return support;
    }

    public LPRecyclerItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public LPRecyclerItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    private void detach(RecyclerView view) {
        view.removeOnChildAttachStateChangeListener(mAttachListener);
        view.setTag(R.id.lp_item_click_support, null);
    }

    public interface OnItemClickListener {

        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {

        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
