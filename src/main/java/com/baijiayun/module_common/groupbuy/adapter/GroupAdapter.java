/*
 * Binds a list of GroupItemBean entries to rows, and each row is a GroupItemView built in code.
 * Binding fills the row, shows its countdown as of bind time, and gives the row the join listener
 * stored on the adapter.
 */
package com.baijiayun.module_common.groupbuy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.module_common.groupbuy.bean.GroupItemBean;
import com.baijiayun.module_common.groupbuy.widget.GroupItemView;

public class GroupAdapter extends CommonRecyclerAdapter<GroupItemBean, GroupAdapter.ViewHolder> {

    /**
     * Each row gets this listener when it is bound. A listener set later reaches only rows bound
     * after that.
     */
    private GroupItemView.OnJoinGroupListener joinGroupListener = null;

    public GroupAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new GroupItemView(mContext));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GroupItemBean item, int position) {
        GroupItemView itemView = (GroupItemView) holder.itemView;
        itemView.showContent(item);
        itemView.updateTime(System.currentTimeMillis());
        itemView.setOnJoinGroupListener(joinGroupListener);
    }

    public void setJoinGroupListener(GroupItemView.OnJoinGroupListener joinGroupListener) {
        this.joinGroupListener = joinGroupListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            // The view is created without a parent, so full width and content height are set here
            // for the RecyclerView.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }
}
