/*
 * Integer codes for order status, group-buy status and shipping status. Each group is numbered on
 * its own, so the same number means different things depending on which field it is compared with.
 */
package com.baijiayun.module_order;

/**
 * 订单参数类
 */
public interface OrderConstant {
    int ORDER_TYPE_ALL = 0;        //全部订单状态
    int ORDER_TYPE_UN_PAY = 1;     //待付款
    int ORDER_TYPE_PAYED = 2;    //待发货或待成团
    int ORDER_TYPE_CANCELED = 3;      //已取消或拼团失败
    int ORDER_TYPE_DELETE = 4;   //已删除
    /**
     * No order type uses 5; the codes go from 4 to 6.
     */
    int ORDER_TYPE_REFUND = 6;  //已退款
    int ORDER_TYPE_COMPLETE = 7;      //已完成
    int ORDER_TYPE_UN_RECEIVE = 8;      //待收货

    int SPELL_TYPE_FINISHED = 1;    //拼团成功
    int SPELL_TYPE_UNFINISHED = 2;   //拼团中
    int SPELL_TYPE_CANCEL = 3;     //拼团失败

    /**
     * 1 未发货，2 部分发货，3 已发货，4 已收货
     */
    int SHIP_TYPE_TO_SHIP = 1;
    int SHIP_TYPE_PART_SHIPED = 2;
    int SHIP_TYPE_SHIPED = 3;
    int SHIP_TYPE_COMPLETE = 4;
}
