/*
 * Renders course cards for a category list with BaseQuickAdapter, which inflates
 * course_item_course_list per row and calls convert to fill it from a CourseInfoBean.CourseBean.
 * Title and teacher name go through emptyIfNull, and only the first teacher in the list is shown.
 */
package com.baijiayun.module_course.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseInfoBean;
import com.baijiayun.module_course.bean.TeacherBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页分类下课程列表适配器
 */
public class CourseRecomAdapter extends BaseQuickAdapter<CourseInfoBean.CourseBean, BaseViewHolder> {

    public CourseRecomAdapter(@Nullable List<CourseInfoBean.CourseBean> data) {
        super(R.layout.course_item_course_list,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfoBean.CourseBean item) {
        ImageView image = helper.getView(R.id.iv_course);

        //使用Glide加载图片
        GlideManager.getInstance().setCommonPhoto(image, R.mipmap.common_course_dufault,mContext,item.getCover(),true);
        helper.setText(R.id.tv_title, CommonUtil.emptyIfNull(item.getTitle()));
        // A null result leaves the plain label prefix with no name after it.
        TeacherBean teacherBean = CommonUtil.getItem(item.getTeacher(), 0);
        String teacher = "讲师：";
        if(teacherBean!=null){
            teacher = "讲师："+CommonUtil.emptyIfNull(teacherBean.getName());
        }
        helper.setText(R.id.tv_teacher,teacher);
        helper.setText(R.id.tv_browser_count,""+item.getPage_view());
        // Price is a string here, so only the exact text "0" counts as free, and "0.00" takes the
        // paid branch. The flag passed to setGone means visible: true shows the view and false
        // collapses it.
        if("0".equals(item.getPrice())){
            helper.setGone(R.id.tv_price_free,true)
                    .setGone(R.id.tv_price_symbol,false)
                    .setGone(R.id.tv_price,false);
        }else {
            helper.setGone(R.id.tv_price_symbol,true)
                    .setGone(R.id.tv_price,true)
                    .setGone(R.id.tv_price_free,false)
                    .setText(R.id.tv_price, PriceUtil.getCommonPrice(item.getPrice()));
        }
        //设置图标Icon
        if(item.getIs_password()==0){
            helper.setVisible(R.id.iv_course_type,true);
        }else {
            helper.setVisible(R.id.iv_course_type, false);
        }
    }
}
