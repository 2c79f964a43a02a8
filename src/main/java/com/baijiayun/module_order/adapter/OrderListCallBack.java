/*
 * Receives the pay and review actions raised by OrderListAdapter's row buttons.
 */
package com.baijiayun.module_order.adapter;

public interface OrderListCallBack {

    void goPay(String orderNum,String price);

    void goEvalute(String goodId);

}
