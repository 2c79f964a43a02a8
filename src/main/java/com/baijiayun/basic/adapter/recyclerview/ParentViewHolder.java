/*
 * Base holder for parent rows that toggles between expanded and collapsed when clicked. It calls
 * onExpansionToggled to change the view, then reports the holder's adapter position to the
 * registered listener. The adapter keeps mExpanded in step with its own state by calling
 * setExpanded at bind time.
 */
package com.baijiayun.basic.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    private boolean mExpanded=false;
    private ParentItemExpandCollapseListener expandCollapseListener;
    public ParentViewHolder(View itemView) {
        super(itemView);
    }
    public abstract void onExpansionToggled(boolean isExpanded);
    @Override
    public void onClick(View v) {
        if (mExpanded){
            collapseView();
        }else {
            expandView();
        }
    }
    public void setExpanded(boolean expanded){
        mExpanded = expanded;
    }
    /**
     * The flag is updated before the listener runs; with no listener set, only the view and the
     * flag change.
     */
    private void expandView(){
        onExpansionToggled(true);
        setExpanded(true);
        if (expandCollapseListener!=null){
            expandCollapseListener.onParentItemExpanded(getAdapterPosition());
        }
    }
    private void collapseView(){
        onExpansionToggled(false);
        setExpanded(false);
        if (expandCollapseListener!=null){
            expandCollapseListener.onParentItemCollapsed(getAdapterPosition());
        }
    }
    public void setParentItemExpandCollapseListener(ParentItemExpandCollapseListener expandCollapseListener){
        this.expandCollapseListener = expandCollapseListener;
    }
    public interface ParentItemExpandCollapseListener{
        void onParentItemExpanded(int posisition);
        void onParentItemCollapsed(int position);
    }
}
