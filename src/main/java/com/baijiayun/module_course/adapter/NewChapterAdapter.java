/*
 * Feeds an ExpandableListView with course chapters as groups and their lessons as children. Group
 * rows show the chapter title and an arrow that matches the expanded state. Child rows show the
 * lesson title, a status label chosen from course type and play type, and an optional time range.
 * They also show a download icon whose click either routes to login or hands the lesson to the
 * NewVideoStatusCall set through setCall.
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
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.baijiayun.module_course.call.NewVideoStatusCall;

import java.util.List;

public class NewChapterAdapter implements ExpandableListAdapter {
    private Context mContext;
    private List<CourseInfoDetailBean.ChapterBean> lists;
    /**
     * Optional. Until setCall gives it a value, download clicks from a logged-in user do nothing.
     */
    private NewVideoStatusCall mCall;
    public NewChapterAdapter(Context mContext, List<CourseInfoDetailBean.ChapterBean> chapterBeans) {
        this.mContext = mContext;
        lists = chapterBeans;
    }

    public void setCall(NewVideoStatusCall mCall) {
        this.mCall = mCall;
    }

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
        // A null child list or a group index out of range makes this report zero children instead
        // of throwing.
        try{
            return lists.get(groupPosition).getChild().size();
        }catch (Exception e){
            return 0;
        }

    }

    @Override
    public CourseInfoDetailBean.ChapterBean getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public CourseInfoDetailBean.ChapterBean.ChildBean getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no guard, so it relies on being asked only for
        // positions that the count reported.
        return lists.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they stay stable only while the chapter list and its
        // children are unchanged.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A group view is inflated once per new row, and its views are kept in the tag for reuse.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_outgroup_item, null);
            holder.groupName=(TextView) convertView.findViewById(R.id.tv_group_name);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.arrow_img);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        CourseInfoDetailBean.ChapterBean chapter = getGroup(groupPosition);
        holder.groupName.setText(chapter.getTitle());
        // The arrow points up while the group is expanded and down while it is collapsed.
        holder.arrowIcon.setImageResource(isExpanded ? R.mipmap.common_arrow_up : R.mipmap.common_arrow_down);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_outchild_item, null);
            holder.time=(TextView) convertView.findViewById(R.id.time);
            holder.courseTime=(TextView) convertView.findViewById(R.id.course_time);
            holder.downloadIcon=(ImageView) convertView.findViewById(R.id.downVideo);
            holder.endTime=(TextView) convertView.findViewById(R.id.end_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final CourseInfoDetailBean.ChapterBean.ChildBean child = getChild(groupPosition, childPosition);
        holder.time.setText(child.getPeriods_title());
        // Offline lessons hide the download icon and every other type shows it, though the
        // live-audio branch below may hide it again.
        if (child.getCourse_type()==CourseConstant.COURSE_TYPE_OUTLINE){
            holder.downloadIcon.setVisibility(View.GONE);
        }else{
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }
        // The listener is replaced on every bind so a recycled row acts on its current lesson.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored user info the user counts as logged out, so the login screen
                // opens with isAgainLogin set to true and the callback is skipped.
                if (AppUserInfoHelper.getInstance().getUserInfo() == null) {
                    ARouter.getInstance().build("/login/LoginActivity")
                            .withBoolean("isAgainLogin", true)
                            .navigation();
                } else {
                    if (mCall==null){
                        return;
                    }
                    mCall.getVideoCall(child);
                }
            }
        });
        final int type = child.getCourse_type();
        final int playType = child.getPlay_type();
        // Live video and live audio take their label from play types 1 to 4 (not started, in
        // progress, replay, replay not generated) and show the time range. Recorded video and
        // audio hide the time with INVISIBLE, which keeps its space. Offline lessons show the time
        // range.
        switch (type){
            case CourseConstant.COURSE_TYPE_LIVE_VIDEO:
                if (child.getPlay_type()==1){
                    holder.courseTime.setText("[未开始]");
                }else if (child.getPlay_type()==2){
                    holder.courseTime.setText("[进行中]");
                }else if (child.getPlay_type()==3){
                    holder.courseTime.setText("[回放]");
                }else if (child.getPlay_type()==4){
                    holder.courseTime.setText("[回放未生成]");
                }else {
                    holder.courseTime.setText("[视频直播]");
                }
                holder.endTime.setText(child.getStart_end_date());
                holder.endTime.setVisibility(View.VISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_VIDEO:
                holder.courseTime.setText("[录播]");
                holder.endTime.setVisibility(View.INVISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_AUDIO:
                holder.courseTime.setText("[音频]");
                holder.endTime.setVisibility(View.INVISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_OUTLINE:
                holder.courseTime.setText("[线下]");
                holder.endTime.setText(child.getStart_end_date());
                holder.endTime.setVisibility(View.VISIBLE);
                break;
            case CourseConstant.COURSE_TYPE_LIVE_AUDIO:
                if (child.getPlay_type()==1){
                    holder.courseTime.setText("[未开始]");
                }else if (child.getPlay_type()==2){
                    holder.courseTime.setText("[进行中]");
                }else if (child.getPlay_type()==3){
                    holder.courseTime.setText("[回放]");
                }else if (child.getPlay_type()==4){
                    holder.courseTime.setText("[回放未生成]");
                }else {
                    holder.courseTime.setText("[音频直播]");
                }
                holder.endTime.setText(child.getStart_end_date());
                holder.endTime.setVisibility(View.VISIBLE);
                // showLive then overrides the label and the icon for live audio. For play type 2
                // the label first set to [进行中] becomes [直播中] and the icon is hidden, while play
                // type 4 shows the icon.
                showLive(holder,playType);
                break;
        }
        return convertView;
    }
    /**
     * Only play type 4 keeps the download icon visible. For a play type outside 1 to 4, the label
     * set by the caller is left as it is.
     */
    private void showLive(ChildViewHolder holder,int playType){
        if (playType==4){
            holder.downloadIcon.setVisibility(View.VISIBLE);
        }else{
            holder.downloadIcon.setVisibility(View.GONE);
        }
        switch (playType){
            case 1:
                holder.courseTime.setText("[直播]");
                break;
            case 2:
                holder.courseTime.setText("[直播中]");
                break;
            case 3:
                holder.courseTime.setText("[回放]");
                break;
            case 4:
                holder.courseTime.setText("[暂无回放]");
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
        // Sets the top bit to mark a child id, places the group's low 31 bits above bit 32, and
        // places the child's low 32 bits below it. For example, group 2 with child 5 gives
        // 0x8000000200000005.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // Group ids leave the top bit clear, so they never equal a child id. For example, group 2
        // gives 0x0000000200000000.
        return (groupId & 0x7FFFFFFFL) << 32;
    }

    private static class GroupViewHolder {
        TextView groupName;
        ImageView arrowIcon;
    }

    private static class ChildViewHolder {
        TextView time;
        TextView courseTime;
        TextView endTime;
        ImageView downloadIcon;

    }
}
