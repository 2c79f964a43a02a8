// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh), which Maven Central does not serve.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
