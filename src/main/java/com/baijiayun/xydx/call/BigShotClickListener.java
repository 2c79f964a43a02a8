/*
 * Item click callback that hands over only the clicked item's position.
 */
package com.baijiayun.xydx.call;

public interface BigShotClickListener {
    void onClick(int position);

}
