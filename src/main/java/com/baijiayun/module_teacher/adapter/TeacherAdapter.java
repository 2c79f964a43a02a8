/*
 * Binds each course entry to one list row: cover image, title, a prefixed teacher name and view
 * count, then either a formatted price with its symbol or a free marker. BaseQuickAdapter calls
 * convert for each row it shows and reuses row views, so both price branches set the visibility of
 * all three price views to clear state left by an earlier item.
 */
package com.baijiayun.module_teacher.adapter;

import android.support.annotation.Nullable;

import com.baijiayun.basic.widget.RoundImageView;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.module_teacher.R;
import com.baijiayun.module_teacher.bean.CourseDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class TeacherAdapter extends BaseQuickAdapter<CourseDataBean, BaseViewHolder> {

    public TeacherAdapter(@Nullable List<CourseDataBean> data) {
        super(R.layout.teacher_item_teacher_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseDataBean item) {
        RoundImageView img = helper.getView(R.id.riv_course);
        GlideManager.getInstance().setCommonPhoto(img, mContext, item.getCover());
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_teacher, "讲师：" + item.getTeacher_name())
                .setText(R.id.tv_view_count, item.getPage_view());
        // A price of exactly zero counts as free: the number and symbol are hidden and only the
        // free marker shows.
        if (item.getPrice() == 0) {
            helper.setVisible(R.id.tv_price, false)
                    .setVisible(R.id.tv_price_symbol, false)
                    .setVisible(R.id.tv_price_free, true);
        } else {
            // The price is divided by 100 and printed with two decimals, so 1999 becomes "19.99"
            // and 500 becomes "5.00".
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            helper.setVisible(R.id.tv_price, true)
                    .setVisible(R.id.tv_price_symbol, true)
                    .setVisible(R.id.tv_price_free, false)
                    .setText(R.id.tv_price, decimalFormat.format(item.getPrice() / 100f));
        }
    }
}
