/*
 * Binds each CourseBean to a course list row. The row shows the cover through GlideManager with a
 * default image, the title, and the first teacher's name after a "讲师：" prefix. It also shows a
 * type icon when is_password is non-zero, the page-view text, and either a formatted price with
 * its symbol or a free label. Every bind sets the visibility of each toggled view, so recycled
 * rows never keep a previous course's state.
 */
package com.baijiayun.module_course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseBean;
import com.baijiayun.module_course.bean.TeacherBean;

public class CourseAdapter extends CommonRecyclerAdapter<CourseBean, CourseAdapter.ViewHolder> {

    public CourseAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout params from the XML are not applied
        // against the RecyclerView.
        return new ViewHolder(mInflater.inflate(R.layout.course_item_course_list, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CourseBean bean, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.ivCourse
                , R.mipmap.common_course_dufault, mContext, bean.getCover(), true);
        holder.tvTitle.setText(CommonUtil.emptyIfNull(bean.getTitle()));
        // Takes the first teacher. A null result is handled below and leaves only the "讲师："
        // prefix.
        TeacherBean teacherBean = CommonUtil.getItem(bean.getTeacher(), 0);
        String teacher = "讲师：" + (teacherBean == null ? "" : CommonUtil.emptyIfNull(teacherBean.getName()));
        holder.tvTeacher.setText(teacher);

        // Any non-zero value shows the icon, not only 1.
        if (bean.getIs_password()==0) {  //1.表示需要密码 0.则不需要密码
            holder.ivCourseType.setVisibility(View.INVISIBLE);
        }else{
            holder.ivCourseType.setVisibility(View.VISIBLE);
        }
        holder.tvBrowserCount.setText(bean.getPage_view());
        // Only the exact string "0" counts as free. "0.00", "" or null all go to the priced branch
        // and through PriceUtil.
        if ("0".equals(bean.getPrice())) {
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvPriceSymbol.setVisibility(View.GONE);
            holder.tvPriceFree.setVisibility(View.VISIBLE);
        } else {
            // Both branches set all three price views, so a recycled row never shows a price and
            // the free label together.
            holder.tvPrice.setText(PriceUtil.getCommonPrice(bean.getPrice()));
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPriceSymbol.setVisibility(View.VISIBLE);
            holder.tvPriceFree.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views once, at construction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCourse;
        TextView tvTitle;
        TextView tvTeacher;
        ImageView ivCourseType;
        TextView tvBrowserCount;
        TextView tvPrice;
        TextView tvPriceSymbol;
        TextView tvPriceFree;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCourse = itemView.findViewById(R.id.iv_course);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTeacher = itemView.findViewById(R.id.tv_teacher);
            ivCourseType = itemView.findViewById(R.id.iv_course_type);
            tvBrowserCount = itemView.findViewById(R.id.tv_browser_count);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPriceSymbol = itemView.findViewById(R.id.tv_price_symbol);
            tvPriceFree = itemView.findViewById(R.id.tv_price_free);
        }

    }
}
