/*
 * Shows a list of year groups, where each row holds a year label and a nested list of that year's
 * courses. getView reuses the row's holder and builds a fresh CourseItemContentAdapter for the
 * row's course list. It also wires item clicks in that nested list to open the course detail
 * screen with the clicked course's id.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiayun.basic.utils.ToActivityUtil;
import com.baijiayun.basic.widget.MyListView;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.activity.CourseInfoActivity;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.CourseItemListBean;

import java.util.List;

//课程列表总适配器
public class CourseItemAdapter extends BaseAdapter {


    /**
     * Holds one entry per row. getCount and getItem read it directly, so it must be non-null.
     */
    private List<CourseItemListBean> courseItemListBeans;
    private Context mContext;

    public CourseItemAdapter(List<CourseItemListBean> courseItemListBeans,Context context) {
        this.courseItemListBeans = courseItemListBeans;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return courseItemListBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return courseItemListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder;
        CourseItemListBean dataSource = (CourseItemListBean) getItem(position);
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the view tag.
        if(convertView==null){
            viewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_item_adapter_courseitem_layout,null);
            viewHolder.courseList = (MyListView) convertView.findViewById(R.id.courseitem_lv);
            viewHolder.yearText = (TextView) convertView.findViewById(R.id.courseitem_tv);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // A new inner adapter is made on every bind, so a recycled row shows the current year's
        // courses and not those of the row it held before.
        CourseItemContentAdapter courseItemContentAdapter = new CourseItemContentAdapter(dataSource.getCourseList(),mContext);
        viewHolder.courseList.setAdapter(courseItemContentAdapter);

       viewHolder.yearText.setText(dataSource.getYear());
        //设置点击事件
        viewHolder.courseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CourseBean item = (CourseBean) parent.getItemAtPosition(position);
                //跳转课程详情页面
                ToActivityUtil.newInsance().toNextActivity(mContext, CourseInfoActivity.class,new String[][]{{"course_id",""+item.getId()}});
            }
        });
        return convertView;
    }
    class ItemViewHolder{
       MyListView courseList;
        TextView yearText;
    }
}
