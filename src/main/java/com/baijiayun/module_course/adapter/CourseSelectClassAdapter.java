/*
 * Drives a class-picker list where each row is a toggle button for one class. Selection lives in
 * stringSet, the ids of the chosen classes. getView fills that set from three sources: the
 * select-all mode set by setSelect, the earlier choices passed through setHaveSelect, and user
 * clicks. Each click toggles one id and notifies the hosting context through SelectClassCall, and
 * callers read the result through getStringSet.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseSelectClassData;
import com.baijiayun.module_course.call.SelectClassCall;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选班列表适配器
 */
public class CourseSelectClassAdapter extends BaseAdapter {

    private List<CourseSelectClassData> courseSelectClassDatas;
    private Context mContext;
    /**
     * Holds the ids of the chosen classes. getStringSet hands out this live set, not a copy.
     */
    private Set<String> stringSet;
    /**
     * When true, every row that gets bound is drawn selected and its id is added to the set.
     */
    private boolean isSelect = false;
    private SelectClassCall mCall;
    /**
     * Starts as an array of nulls sized to the list, until setHaveSelect replaces it.
     */
    private String[] haveSelect;

    public Set<String> getStringSet() {
        return stringSet;
    }

    public CourseSelectClassAdapter(List<CourseSelectClassData> courseSelectClassDatas, Context context) {
        this.courseSelectClassDatas = courseSelectClassDatas;
        this.mContext = context;
        this.stringSet = new HashSet<>();
        this.haveSelect=new String[courseSelectClassDatas.size()];
        // The context must implement SelectClassCall, or this cast throws ClassCastException at
        // construction.
        this.mCall = (SelectClassCall) context;
    }

    /**
     * 记录已选定
     * @param haveSelect
     */
    public void setHaveSelect(String[] haveSelect) {
        this.haveSelect=haveSelect;
    }

    /**
     * 表示如果选班状态选中了此课程，就集合一下
     * @param select
     */
    public void setSelect(boolean select) {
        // Only a switch from true to false clears the set. Turning select-all on, or setting the
        // same value again, keeps the set. Rows change only when the caller refreshes the list.
        if (isSelect && !select) {
            stringSet.clear();
        }
        isSelect = select;
    }

    @Override
    public int getCount() {
        return courseSelectClassDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return courseSelectClassDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassViewHolder viewHolder;
        CourseSelectClassData dataSource = (CourseSelectClassData) getItem(position);
        if(convertView==null){
            viewHolder = new ClassViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.course_selecrclass_item,null);
            viewHolder.classButton = (TextView) convertView.findViewById(R.id.class_bt);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ClassViewHolder) convertView.getTag();
        }
        viewHolder.classButton.setText(dataSource.getTitle());
        final ClassViewHolder clickHolder = viewHolder;

        //选班状态选中，否则就是未选中
        if(isSelect){
            clickHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_yes_bg);
            clickHolder.classButton.setTextColor(Color.WHITE);
            stringSet.add(dataSource.getId());
        }else {
            // The unselected style is applied first and then overridden if the id is in the set,
            // because a recycled row may still carry the selected style.
            viewHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_no_bg);
            viewHolder.classButton.setTextColor(mContext.getResources().getColor(R.color.course_rl_bg));
            //已在Set中则显示选中
            if (stringSet.contains(dataSource.getId())){
                viewHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_yes_bg);
                viewHolder.classButton.setTextColor(Color.WHITE);
            }
            //表示已经选定过
            if(haveSelect!=null&&haveSelect.length!=0){

                // An id from haveSelect is added back to the set each time its row is bound, so it
                // shows as selected on every redraw.
                if(Arrays.asList(haveSelect).contains(dataSource.getId())){
                    stringSet.add(dataSource.getId());

                    viewHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_yes_bg);
                    viewHolder.classButton.setTextColor(Color.WHITE);
                }else if (!stringSet.contains(dataSource.getId())) {
                    viewHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_no_bg);
                    viewHolder.classButton.setTextColor(mContext.getResources().getColor(R.color.course_rl_bg));
                }
            }
        }
        final CourseSelectClassData finalDataSource = dataSource;
        // The captured finals let the listener act on this row's data and holder. A click toggles
        // set membership and the style directly, without redrawing the list.
        viewHolder.classButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击切换选中状态
                if (stringSet.contains(finalDataSource.getId())) {
                    stringSet.remove(finalDataSource.getId());
                    clickHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_no_bg);
                    clickHolder.classButton.setTextColor(mContext.getResources().getColor(R.color.course_rl_bg));
                } else {
                    stringSet.add(finalDataSource.getId());
                    clickHolder.classButton.setBackgroundResource(R.drawable.course_selectclass_yes_bg);
                    clickHolder.classButton.setTextColor(Color.WHITE);
                }
                mCall.userSelectOcc();
            }

        });
        return convertView;
    }
    class ClassViewHolder{
        TextView classButton;
    }
}
