/*
 * Adapter for the nested course list inside each year row, with one row per CourseBean showing
 * title, cover image, start date and watch-progress widgets. Holders are cached in the view tag so
 * recycled rows skip the view lookups.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.utils.DateUtils;

import java.util.List;

public class CourseItemContentAdapter extends BaseAdapter {
    /**
     * Backs getCount and getItem, so a null list fails on the first getCount call.
     */
    private List<CourseBean> courseItemListData;
    private Context mContext;

    public CourseItemContentAdapter(List<CourseBean> courseItemListData, Context context) {
        this.courseItemListData = courseItemListData;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return courseItemListData.size();
    }

    @Override
    public Object getItem(int position) {
        return courseItemListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder viewHolder;
        CourseBean dataSource = (CourseBean) getItem(position);
        // Inflation and lookups happen only for a fresh row. Otherwise the holder stored in the
        // tag is reused, and every field below is reassigned so no value from the previous row
        // remains.
        if(convertView==null){
            viewHolder = new ContentViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_item_adapter_courseritem_content_layout,null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.courselist_img);
            viewHolder.watchProgress = (TextView) convertView.findViewById(R.id.watchprogress);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ContentViewHolder) convertView.getTag();

        }
        viewHolder.title.setText(dataSource.getTitle());
        //使用Glide加载图片
        GlideManager.getInstance().setCommonPhoto(viewHolder.cover, R.mipmap.common_course_dufault,mContext,dataSource.getCover(),true);
        viewHolder.watchProgress.setText("观看进度12%");
        // The raw start play date is converted by DateUtils.timesTwo before it is shown.
        viewHolder.time.setText(DateUtils.timesTwo(dataSource.getStart_play_date()));
        viewHolder.progressBar.setProgress(12);
        return convertView;
    }
    class ContentViewHolder{
        TextView title;
        ImageView cover;
        TextView watchProgress;
        ProgressBar progressBar;
        TextView time;
    }
}
