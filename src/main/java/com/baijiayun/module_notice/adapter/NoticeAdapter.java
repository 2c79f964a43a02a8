/*
 * Binds each NoticeBean to a notice_item_list row: title, description, creation time and an unread
 * marker.
 */
package com.baijiayun.module_notice.adapter;

import android.support.annotation.Nullable;

import com.baijiayun.module_notice.R;
import com.baijiayun.module_notice.bean.NoticeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * NoticeAdapter
 * 消息
 */

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {

    public NoticeAdapter(@Nullable List<NoticeBean> data) {
        super(R.layout.notice_item_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean item) {
        // Every hyphen in created_at becomes a dot. The marker shows only when is_read equals
        // UNREAD (2), so READ or any other value hides it.
        helper.setText(R.id.notice_title_txt, item.getMessage_title())
                .setText(R.id.notice_content_txt, item.getMessage_desc())
                .setText(R.id.notice_date_txt, item.getCreated_at().replace("-","."))
                .setVisible(R.id.notice_img, item.getIs_read() == NoticeBean.UNREAD);
    }
}
