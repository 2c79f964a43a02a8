/*
 * Callback for a click on a filter item, given the item and its position.
 */
package com.baijiayun.basic.interfaces;

public interface OnFilterItemClickListener<DATA> {

    void onItemClick(DATA data, int position);

}
