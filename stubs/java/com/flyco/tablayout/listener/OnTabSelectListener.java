// Stand-in for FlycoTabLayout 2.1.2 (com.flyco.tablayout), which Maven Central does not serve.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
