/*
 * Binds Address beans to point_item_select rows showing name, mobile and address, and reports the
 * tapped row's id as a String through a SelectCallBack. The adapter keeps the caller's list by
 * reference, so the owner changes that list and then notifies the adapter.
 */
package com.baijiayun.module_point.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_point.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private Context mContext;
    private List<Address> mList;

    /**
     * Set through setCallBack and called on every row click, so it must be set before any row can
     * be tapped.
     */
    private SelectCallBack callBack;

    public AddressAdapter(Context mContext, List<Address> list) {
        this.mContext = mContext;
        this.mList = list;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.point_item_select, viewGroup, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder viewHolder, int position) {
        // Captured as final so the click listener keeps this row's id; for example, an id of 42 is
        // reported as "42".
        final String addressId = String.valueOf(mList.get(position).getId());

        viewHolder.nameText.setText(mList.get(position).getAddress_name());
        viewHolder.phoneText.setText(mList.get(position).getAddress_mobile());
        viewHolder.addressText.setText(mList.get(position).getAddress());

        // Each bind replaces the previous listener, so a recycled row always reports the address
        // it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick(addressId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView addressText;

        public AddressViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            addressText = itemView.findViewById(R.id.tv_address_detail);
        }
    }

    public void setCallBack(SelectCallBack callBack) {
        this.callBack = callBack;
    }

    public interface SelectCallBack {
        void onClick(String addressId);
    }
}
