/*
 * Extends the paged-list view contract with a hook for signalling that no results came back.
 */
package com.baijiayun.module_common.template.multirefresh;

import com.baijiayun.module_common.template.multirecycler.IMultiRecyclerView;

public interface IMultiRefreshView<T> extends IMultiRecyclerView<T> {

    void showNoMoreToast();

}
