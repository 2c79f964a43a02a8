/*
 * Shows one open group as a row: creator name and avatar, a description with a colored part, and a
 * countdown to the group's end. showContent must run before updateTime or the join button can do
 * anything, because both depend on the stored bean. Callers then pass the current time in
 * milliseconds to updateTime to refresh the countdown. Tapping the join button reports the group
 * id only while time remains.
 */
package com.baijiayun.module_common.groupbuy.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_common.R;
import com.baijiayun.module_common.groupbuy.bean.GroupItemBean;

public class GroupItemView extends RelativeLayout {

    private TextView groupBuyTv, nameTv, descTv, timeTv;

    private ImageView headIv;

    /**
     * Set by showContent and read by the click handler and updateTime. It stays null until a
     * non-null bean is shown.
     */
    private GroupItemBean itemBean;

    private OnJoinGroupListener joinGroupListener;

    public GroupItemView(Context context) {
        this(context, null);
    }

    public GroupItemView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupItemView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_layout_group_buy_item, this);

        groupBuyTv = (TextView) findViewById(R.id.tv_group_buy);
        nameTv = (TextView) findViewById(R.id.tv_name);
        descTv = (TextView) findViewById(R.id.tv_desc);
        timeTv = (TextView) findViewById(R.id.tv_time);
        headIv = (ImageView) findViewById(R.id.iv_head);

        groupBuyTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // end_time is in seconds, so the clock is divided by 1000. Once the end is reached
                // or passed, the tap is dropped.
                if (itemBean == null || itemBean.getEnd_time() - System.currentTimeMillis() / 1000 <= 0)
                    return;
                if (joinGroupListener != null)
                    joinGroupListener.onJoinGroup(itemBean.getGroup_id());
            }
        });
    }

    public void showContent(GroupItemBean itemBean) {
        // A null bean leaves whatever was shown before.
        if (itemBean == null)
            return;

        this.itemBean = itemBean;
        setVisibility(VISIBLE);
        nameTv.setText(itemBean.getUser_nickname());
        GlideManager.getInstance().setCommonPhoto(headIv, getContext(), itemBean.getAvatar());
        String desc = getContext().getString(R.string.common_group_buy_item_desc, itemBean.getResidue_num());
        SpannableStringBuilder builder = new SpannableStringBuilder(desc);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.pink));
        // Colors characters 4 and 5 of the formatted text pink. The offsets are fixed, so they
        // depend on how the string resource is laid out.
        builder.setSpan(colorSpan, 4, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        descTv.setText(builder);
    }

    public void updateTime(long currentTime) {
        if (itemBean == null)
            return;
        // Seconds left, clamped to zero once the end passes. For example, 3725 gives 1 hour, 2
        // minutes and 5 seconds; hours are not capped at 24.
        long delta = itemBean.getEnd_time() - currentTime / 1000;
        if (delta < 0)
            delta = 0;
        int hour, minute, second;
        hour = (int) (delta / 3600);
        delta %= 3600;
        minute = (int) (delta / 60);
        second = (int) (delta % 60);
        timeTv.setText(getContext().getString(R.string.common_group_buy_time, hour, minute, second));
    }

    public void setOnJoinGroupListener(OnJoinGroupListener joinGroupListener) {
        this.joinGroupListener = joinGroupListener;
    }

    public interface OnJoinGroupListener {
        void onJoinGroup(int groupId);
    }
}
