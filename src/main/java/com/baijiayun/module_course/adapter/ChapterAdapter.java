/*
 * Backs an expandable list of course chapters (groups) and their lessons (children), reading
 * straight from the list passed to the constructor. Group rows show the chapter title and an arrow
 * that follows the expanded flag. Child rows show the lesson title, a bracketed type label and,
 * for the two live types, a start/end date. Tapping a child's icon opens the login screen when no
 * user info is stored; otherwise it hands the lesson to the VideoStatusCall given through setCall.
 * The observer methods keep nothing, so this adapter never reports later changes to the list.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.module_course.CourseConstant;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.call.VideoStatusCall;

import java.util.List;

public class ChapterAdapter implements ExpandableListAdapter {

    /**
     * Held by reference as given, so group and child positions index directly into this list.
     */
    private List<CourseInfoBean.ChapterBean> lists;
    private Context mContext;
    /**
     * Stays null until setCall runs; the click handler returns early while it is null.
     */
    private VideoStatusCall mCall;

    public ChapterAdapter(Context context, List<CourseInfoBean.ChapterBean> chapterBeans) {
        mContext = context;
        this.lists = chapterBeans;
    }

    public void setCall(VideoStatusCall call) {
        mCall = call;
    }

    /**
     * Registered observers are not stored, so no data-set notification ever goes out from this
     * adapter.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A chapter whose child list is null makes size() throw, which is caught here and counted
        // as zero children. A bad groupPosition is also caught and counted as zero.
        try {
            return lists.get(groupPosition).getChild().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public CourseInfoBean.ChapterBean getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public CourseInfoBean.ChapterBean.ChildBean getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, nothing is caught here: a null child list or a bad position
        // throws.
        return lists.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in each chapter, so the first lesson of every chapter has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        View group = null;

        // A recycled row already carries its holder in the tag set at inflation, so findViewById
        // runs only once per row view.
        if (view != null) {
            group = view;
            groupViewHolder = (GroupViewHolder) group.getTag();
        } else {
            groupViewHolder = new GroupViewHolder();
            //导入布局并赋值给convertview
            group = LayoutInflater.from(mContext).inflate(R.layout.course_outgroup_item, null);
            groupViewHolder.titleTv = group.findViewById(R.id.tv_group_name);
            groupViewHolder.arrowIv = group.findViewById(R.id.arrow_img);
            group.setTag(groupViewHolder);
        }

        // The title and arrow are set on every bind, because a recycled row may still show another
        // chapter.
        CourseInfoBean.ChapterBean chapter = getGroup(groupPosition);
        groupViewHolder.titleTv.setText(chapter.getTitle());
        // The arrow points up while the group is expanded and down while it is collapsed.
        groupViewHolder.arrowIv.setImageResource(isExpanded?R.mipmap.common_arrow_up:R.mipmap.common_arrow_down);
        return group;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        View child = null;
        if (view != null) {
            child = view;
            childViewHolder = (ChildViewHolder) child.getTag();
        } else {
            childViewHolder = new ChildViewHolder();
            //导入布局并赋值给convertview
            child = LayoutInflater.from(mContext).inflate(R.layout.course_outchild_item, null);
            childViewHolder.timeTv = child.findViewById(R.id.time);
            childViewHolder.courseTimeTv = child.findViewById(R.id.course_time);
            childViewHolder.downloadIv = child.findViewById(R.id.downVideo);
            childViewHolder.endTimeTv = child.findViewById(R.id.end_time_tv);
            child.setTag(childViewHolder);
        }

        final CourseInfoBean.ChapterBean.ChildBean childBean = getChild(groupPosition, childPosition);
        childViewHolder.timeTv.setText(childBean.getPeriods_title());
        // This is reset to visible on every bind because showLive may have hidden it on a recycled
        // row. Only the live-audio branch can hide it again.
        childViewHolder.downloadIv.setVisibility(View.VISIBLE);
        // A new listener is made on each bind so that it captures this row's childBean and not the
        // lesson of an earlier use of the view.
        childViewHolder.downloadIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user info, the tap goes to the login route with isAgainLogin set
                // to true, and the callback is not called.
                if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
                    ARouter.getInstance().build("/login/LoginActivity")
                            .withBoolean("isAgainLogin", true)
                            .navigation();
                } else {
                    if (mCall == null) return;
                    mCall.getVideoCall(childBean);
                }

            }
        });
        int course_type = childBean.getCourse_type();
        int play_type = childBean.getPlay_type();
        // Only the live-audio case looks at play_type; the live-video case shows the date but
        // leaves the icon visible.
        switch (course_type) {
            case CourseConstant.COURSE_TYPE_LIVE_VIDEO:  //1.视频直播 2.录播3.音频4.线下5、音频直播 8.视频
                childViewHolder.courseTimeTv.setText("[视频直播]");
                childViewHolder.endTimeTv.setText(childBean.getStart_end_date());
                break;
            case CourseConstant.COURSE_TYPE_VIDEO:
                childViewHolder.courseTimeTv.setText("[录播]");
                childViewHolder.endTimeTv.setVisibility(View.INVISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_AUDIO:
                childViewHolder.courseTimeTv.setText("[音频]");
                childViewHolder.endTimeTv.setVisibility(View.INVISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_OUTLINE:
                childViewHolder.courseTimeTv.setText("[线下]");
                childViewHolder.endTimeTv.setVisibility(View.INVISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_LIVE_AUDIO:
                childViewHolder.courseTimeTv.setText("[音频直播]");
                childViewHolder.endTimeTv.setText(childBean.getStart_end_date());
                showLive(childViewHolder, play_type);
                break;
        }
        return child;
    }

    /**
     * The icon is shown only for play_type 4 and is gone for every other value. Values outside 1
     * to 4 keep the "[音频直播]" label set just before this call.
     */
    private void showLive(ChildViewHolder childViewHolder, int play_type) {  //play_type 1.未开始 2.直播中 3.直播结束 4.回放
        if (play_type == 4) {
            childViewHolder.downloadIv.setVisibility(View.VISIBLE);
        } else {
            childViewHolder.downloadIv.setVisibility(View.GONE);
        }

        switch (play_type) {
            case 1:
                childViewHolder.courseTimeTv.setText("[直播]");
                break;
            case 2:
                childViewHolder.courseTimeTv.setText("[直播中]");
                break;
            case 3:
                childViewHolder.courseTimeTv.setText("[回放]");
                break;
            case 4:
                childViewHolder.courseTimeTv.setText("[暂无回放]");
                break;
        }



    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when the list has no chapters.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Every combined id is 0, for both groups and children.
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    /**
     * Caches the title and arrow views found once when a group row is inflated.
     */
    private static class GroupViewHolder {
        TextView titleTv;
        ImageView arrowIv;

    }

    /**
     * Caches the child row's views so that rebinding skips findViewById.
     */
    private static class ChildViewHolder {
        TextView timeTv, courseTimeTv, endTimeTv;
        ImageView downloadIv;
    }
}
