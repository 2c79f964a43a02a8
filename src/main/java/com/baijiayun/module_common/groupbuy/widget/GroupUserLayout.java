/*
 * Lays out a grid of user avatars in centered rows of five, padding the list with placeholder
 * entries up to a minimum count. setUserList copies the given users into its own list and rebuilds
 * every child view from scratch. A non-empty entry loads its avatar and shows the launcher label
 * when isOpenUser holds; an empty entry shows a fixed placeholder image.
 */
package com.baijiayun.module_common.groupbuy.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.groupbuy.bean.GroupUserItem;

import java.util.ArrayList;
import java.util.List;

public class GroupUserLayout extends LinearLayout {

    /**
     * The layout's own copy of the entries, so later changes to the caller's list do not reach the
     * grid until setUserList runs again.
     */
    private List<GroupUserItem> mUserList;
    private int mCurrentItemCount;

    public GroupUserLayout(Context context) {
        this(context, null);
    }

    public GroupUserLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupUserLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mUserList = new ArrayList<>();
    }

    public void setUserList(List<GroupUserItem> userList, int leastSize) {
        mUserList.clear();
        mUserList.addAll(userList);
        // pad with empty placeholders up to the minimum size
        for (int i = mUserList.size(); i < leastSize; i++) {
            // For example, 2 users with leastSize 7 add 5 placeholders. A leastSize at or below
            // the list size adds nothing.
            mUserList.add(GroupUserItem.makeEmptyUser());
        }
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Each call discards all rows and inflates new item views, so the work grows with the list
        // size on every update.
        removeAllViews();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = null;

        // five users per row
        for (int i = 0; i < mUserList.size(); i++) {
            UserItemHolder userItem = getUserItem(mUserList.get(i));
            // A new row starts at indices 0, 5, 10 and so on. For example, 7 entries give a row of
            // five and a row of two, each centered.
            if (i % 5 == 0) {
                linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                rowParams.gravity = Gravity.CENTER_HORIZONTAL;
                addView(linearLayout, rowParams);
            }
            linearLayout.addView(userItem.rootView, layoutParams);
        }

        requestLayout();
    }

    private UserItemHolder getUserItem(GroupUserItem item) {
        // Inflated without a parent, so its size comes from the wrap-content params passed when it
        // is added to a row.
        UserItemHolder userItemHolder = new UserItemHolder(inflate(getContext(),
                R.layout.common_layout_group_user_item, null));
        if (!item.isEmpty()) {
            GlideManager.getInstance().setCommonPhoto(userItemHolder.headIv, getContext(), item.getAvatar());
            userItemHolder.launcherTv.setVisibility(item.isOpenUser() ? VISIBLE : GONE);
        } else {
            userItemHolder.headIv.setImageResource(R.mipmap.common_group_user_empty);
        }

        return userItemHolder;
    }

    private static class UserItemHolder {

        View rootView;
        TextView launcherTv;
        ImageView headIv;

        public UserItemHolder(View rootView) {
            this.rootView = rootView;
            launcherTv = (TextView) rootView.findViewById(R.id.tv_launcher);
            headIv = (ImageView) rootView.findViewById(R.id.iv_head);
        }
    }
}
