/*
 * Shows a whole group-buy offer: a summary line with the total user count, a remaining-time line
 * split into day, hour, minute and second, and up to two open groups in GroupItemView rows
 * separated by a divider. showContent stores the bean, fills the rows and refreshes the time. The
 * caller then calls updateTime repeatedly with the current time in milliseconds, which also
 * refreshes the visible rows. Joins from either row are passed up with the offer's spell_id added,
 * and a tap on the summary area reports the whole bean.
 */
package com.baijiayun.module_common.groupbuy.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.module_common.R;
import com.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.baijiayun.module_common.groupbuy.bean.GroupItemBean;
import com.baijiayun.module_common.widget.RoundBackgroundSpan;

import java.util.List;

public class GroupLayoutView extends LinearLayout {

    private TextView descTv, remainTimeTv;
    private GroupItemView groupItemView1, groupItemView2;
    private LinearLayout descLayout;
    private View divider;

    /**
     * Read by updateTime, the summary click and itemListener. Only showContent with a non-null
     * bean sets it.
     */
    private GroupBuyBean itemBean;

    private OnJoinGroupListener onJoinGroupListener;
    private OnGroupBuyClickListener mOnGroupBuyClickListener;

    /**
     * Both rows share this listener, which pairs the offer's spell_id with the row's group id. A
     * row only fires it after its own showContent, and that runs after itemBean is stored here.
     */
    private GroupItemView.OnJoinGroupListener itemListener = new GroupItemView.OnJoinGroupListener() {
        @Override
        public void onJoinGroup(int groupId) {
            if (onJoinGroupListener != null)
                onJoinGroupListener.onJoinGroupClick(itemBean.getSpell_id(), groupId);
        }
    };

    public GroupLayoutView(Context context) {
        this(context, null);
    }

    public GroupLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.common_layout_group_buy_layout, this);

        descTv = (TextView) findViewById(R.id.tv_desc);
        remainTimeTv = (TextView) findViewById(R.id.tv_remain_time);
        groupItemView1 = (GroupItemView) findViewById(R.id.group_item_view1);
        groupItemView2 = (GroupItemView) findViewById(R.id.group_item_view2);
        descLayout = (LinearLayout) findViewById(R.id.ll_desc);
        divider = findViewById(R.id.divider);

        descLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until an offer has been shown.
                if (mOnGroupBuyClickListener != null && itemBean != null) {
                    mOnGroupBuyClickListener.onGroupBuyClick(itemBean);
                }
            }
        });

    }

    public void showContent(GroupBuyBean itemBean) {
        if (itemBean == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        this.itemBean = itemBean;
        descTv.setText(getContext().getString(R.string.common_group_buy_desc, itemBean.getTotal_user_num()));

        // Only the first two groups are shown, and later entries are ignored. A null or empty list
        // hides both rows and the divider; a single group hides the second row and the divider.
        List<GroupItemBean> groupList = itemBean.getGroupList();
        if (groupList == null || groupList.size() == 0) {
            groupItemView1.setVisibility(GONE);
            divider.setVisibility(GONE);
            groupItemView2.setVisibility(GONE);
        } else {
            groupItemView1.setVisibility(VISIBLE);
            groupItemView1.showContent(groupList.get(0));
            if (groupList.size() == 1) {
                divider.setVisibility(GONE);
                groupItemView2.setVisibility(GONE);
            } else {
                divider.setVisibility(VISIBLE);
                groupItemView2.setVisibility(VISIBLE);
                groupItemView2.showContent(groupList.get(1));
            }
        }
        // Set on both rows even when hidden, so a row shown later already forwards joins.
        groupItemView1.setOnJoinGroupListener(itemListener);
        groupItemView2.setOnJoinGroupListener(itemListener);

        // Fills the countdown at once instead of waiting for the caller's next tick.
        updateTime(System.currentTimeMillis());
    }

    public void updateTime(long currentTime) {
        if (itemBean == null)
            return;

        String timeText = null;
        // end_time is in seconds. For example, 90061 seconds left gives 1 day, and the remaining
        // 3661 gives 1 hour, 1 minute and 1 second.
        long delta = itemBean.getEnd_time() - currentTime / 1000;

        int day = (int) (delta / (24 * 3600));
        delta %= 24 * 3600;

        int hour = (int) (delta / 3600), minute, second;
        delta %= 3600;
        minute = (int) (delta / 60);
        second = (int) (delta % 60);
        timeText = getContext().getString(R.string.common_group_buy_remain_time, day, hour, minute, second);
        SpannableStringBuilder builder = new SpannableStringBuilder(timeText);
        RoundBackgroundSpan backgroundSpan = new RoundBackgroundSpan(Color.BLACK, Color.WHITE, 3);
        backgroundSpan.setLeftMarginDp(3);
        backgroundSpan.setRightMarginDp(3);
        backgroundSpan.setLeftPaddingDp(3);
        backgroundSpan.setRightPaddingDp(3);
        // Boxes four fixed two-character ranges (0-2, 3-5, 6-8, 9-11), each with its own clone,
        // because setting the same span object again moves it instead of adding another. The
        // offsets depend on how the string resource is laid out.
        builder.setSpan(backgroundSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(backgroundSpan.clone(), 3, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(backgroundSpan.clone(), 6, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(backgroundSpan.clone(), 9, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        remainTimeTv.setText(builder);

        // Hidden rows are skipped, including ones left over from an earlier offer that had more
        // groups.
        if (groupItemView1.getVisibility() == VISIBLE) {
            groupItemView1.updateTime(currentTime);
        }
        if (groupItemView2.getVisibility() == VISIBLE) {
            groupItemView2.updateTime(currentTime);
        }
    }

    public void setOnJoinGroupListener(OnJoinGroupListener onJoinGroupListener) {
        this.onJoinGroupListener = onJoinGroupListener;
    }

    public void setOnGroupBuyClickListener(OnGroupBuyClickListener onGroupBuyClickListener) {
        mOnGroupBuyClickListener = onGroupBuyClickListener;
    }

    public interface OnJoinGroupListener {
        void onJoinGroupClick(int spellId, int groupId);
    }

    public interface OnGroupBuyClickListener {
        void onGroupBuyClick(GroupBuyBean itemBean);
    }
}
