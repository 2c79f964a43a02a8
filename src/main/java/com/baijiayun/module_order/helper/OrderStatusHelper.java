/*
 * Maps numeric order, group-buy and shipping states to display text, text colors and button
 * visibility for order views. Each method is a static lookup with no shared state.
 */
package com.baijiayun.module_order.helper;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.baijiayun.module_order.OrderConstant;
import com.baijiayun.module_order.R;

public class OrderStatusHelper {

    public static String getStatusName(Context context, int status) {
        // Statuses 2 and 8 share the to-collect label, and 3 and 6 share the cancelled label; any
        // other value returns null, so callers must handle a missing name.
        switch (status) {
            case 1:
                return context.getString(R.string.order_unpay);//待付款
            case 2:
            case 8:
                return context.getString(R.string.order_un_receive);//待提货
            case 3:
            case 6:
                return context.getString(R.string.order_canceled);//已取消
            case 7:
                return context.getString(R.string.order_complete);//已完成
            default:
                return null;
        }
    }

    public static int getStatusTvColor(Context context, int status) {
        // Only status 1, awaiting payment, gets the red accent color; every other status uses the
        // normal content color.
        if (status == 1) {
            return ContextCompat.getColor(context, R.color.text_color_red_accent);
        }
        return ContextCompat.getColor(context, R.color.text_color_content);
    }

    public static int getGroupStatusTxt(int groupStatus, int orderStatus) {
        // Returns a string resource id, or 0 for an unknown group status, and 0 is not a resource
        // that can be looked up.
        switch (groupStatus) {
            case OrderConstant.SPELL_TYPE_FINISHED://拼团完成
                return R.string.common_group_status_finished;
            case OrderConstant.SPELL_TYPE_UNFINISHED://拼团中
                return R.string.common_group_status_waiting;
            case OrderConstant.SPELL_TYPE_CANCEL://拼团失败
                // When the order status is 6, a cancelled group shows the auto-cancel text; any
                // other order status gets the plain cancelled text.
                if (orderStatus == 6) {
                    return R.string.common_group_status_auto_cancel;
                }
                return R.string.common_group_status_cancel;
            default:
                return 0;
        }
    }

    public static boolean isShowConfirmShip(int shipStatus) {
        return shipStatus == OrderConstant.SHIP_TYPE_SHIPED || shipStatus == OrderConstant.SHIP_TYPE_PART_SHIPED;
    }

    //是否显示拼团分享按钮
    public static boolean isShowGroupShare(int groupIsLeader) {
        // True only when groupIsLeader equals 2.
        return groupIsLeader == 2 ? true : false;
    }
}
