/*
 * View contract for paged lists: receives each page of items, then learns whether more pages
 * remain.
 */
package com.baijiayun.module_common.template.multirecycler;

import com.baijiayun.basic.mvp.MultiStateView;

import java.util.List;

public interface IMultiRecyclerView<T> extends MultiStateView {
    void dataSuccess(List<T> list, boolean isRefresh);

    void loadFinish(boolean hasMore);
}
