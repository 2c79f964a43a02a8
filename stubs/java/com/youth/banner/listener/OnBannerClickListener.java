// Stand-in for youth Banner 1.4.10 (com.youth.banner), which Maven Central does not serve.
package com.youth.banner.listener;

/** Gets the clicked page's position counted from 1, as the library's older listener does. */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
