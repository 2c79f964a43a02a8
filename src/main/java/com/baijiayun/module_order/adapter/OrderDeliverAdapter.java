/*
 * Shows delivery history as a list in which each DeliveryInfo row shows its action text and its
 * creation time, both set as given with no formatting.
 */
package com.baijiayun.module_order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.DeliveryInfo;

public class OrderDeliverAdapter extends CommonRecyclerAdapter<DeliveryInfo, OrderDeliverAdapter.ViewHolder> {
  public OrderDeliverAdapter(Context context) {
    super(context);
  }

  @Override
  protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
    // The row is inflated without a parent, so its root layout params are not taken from the
    // RecyclerView.
    return new ViewHolder(mInflater.inflate(R.layout.order_recycler_item_deliver, null));
  }

  @Override
  protected void onBindViewHolder(ViewHolder holder, DeliveryInfo bean, int position) {
    holder.descTv.setText(bean.getOrder_action());
    holder.timeTv.setText(bean.getCreated_at());
  }


  /**
   * Looks up the two text views once per holder so binding only sets text.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    TextView timeTv;
    TextView descTv;

    public ViewHolder(View itemView) {
      super(itemView);
      descTv = itemView.findViewById(R.id.tv_desc);
      timeTv = itemView.findViewById(R.id.tv_time);
    }
  }
}
