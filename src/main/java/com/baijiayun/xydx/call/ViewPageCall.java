/*
 * Page-switch callback; the new current page arrives as a String, not an int.
 */
package com.baijiayun.xydx.call;

public interface ViewPageCall {
    //最终换页面回调
    void CutCurrentViewPage(String curentPage);
}
