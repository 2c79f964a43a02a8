/*
 * Ties the news list fragment's view to the generic multi-refresh view typed on NewsListBean.
 */
package com.baijiayun.module_news.mvp.contract;

import com.baijiayun.module_common.template.multirefresh.IMultiRefreshView;
import com.baijiayun.module_news.bean.NewsListBean;

public interface NewsListFragmentContact {
    interface INewsListFragmentView extends IMultiRefreshView<NewsListBean> {

    }
}
