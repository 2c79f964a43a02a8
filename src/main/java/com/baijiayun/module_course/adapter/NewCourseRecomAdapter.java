/*
 * Binds each recommended course from the course detail response to the shared course list row:
 * cover, title, teacher line, view count and price. Null text is shown as empty.
 */
package com.baijiayun.module_course.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_course.R;
import com.baijiayun.module_course.bean.CourseInfoDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 课程详情里的推荐课程
 */
public class NewCourseRecomAdapter extends BaseQuickAdapter<CourseInfoDetailBean.CourseBean, BaseViewHolder> {

    public NewCourseRecomAdapter(@Nullable List<CourseInfoDetailBean.CourseBean> data) {
        super(R.layout.course_item_course_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfoDetailBean.CourseBean item) {
        ImageView image = helper.getView(R.id.iv_course);
        GlideManager.getInstance().setCommonPhoto(image, R.mipmap.common_course_dufault, mContext, item.getCover(), true);
        helper.setText(R.id.tv_title, CommonUtil.emptyIfNull(item.getTitle()));
        helper.setText(R.id.tv_teacher, "讲师：" + CommonUtil.emptyIfNull(item.getTeacher_name()));
        helper.setText(R.id.tv_browser_count, CommonUtil.emptyIfNull(item.getPage_view()));
        // Price is a string, and only exactly "0" counts as free. Null, "0.00" and any other value
        // take the paid branch and are formatted by PriceUtil. Each branch sets all three price
        // views because rows are recycled and would otherwise keep the previous item's visibility.
        if ("0".equals(item.getPrice())) {
            helper.setGone(R.id.tv_price_free, true)
                    .setGone(R.id.tv_price_symbol, false)
                    .setGone(R.id.tv_price, false);
        } else {
            helper.setGone(R.id.tv_price_symbol, true)
                    .setGone(R.id.tv_price, true)
                    .setGone(R.id.tv_price_free, false)
                    .setText(R.id.tv_price, PriceUtil.getCommonPrice(item.getPrice()));
        }
    }
}
