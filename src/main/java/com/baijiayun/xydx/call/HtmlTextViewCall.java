/*
 * Callbacks for HTML text rendering: load completion, link taps, and image taps carrying the full
 * image list and index.
 */
package com.baijiayun.xydx.call;

import java.util.List;

public interface HtmlTextViewCall {
    //加载完成回调
    void done(boolean has);

    //点击事件回调
    void linkFixCall(String url);

    void imageClicked(List<String> imageurls, int position);
}
