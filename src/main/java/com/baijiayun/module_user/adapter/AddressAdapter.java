/*
 * Shows a list of saved addresses in a RecyclerView and routes the edit, delete and set-default
 * taps on each row to an OnAddressListener. Each ViewHolder turns a tap into a position from
 * getAdapterPosition plus one of three type codes. The shared onClickListener field maps that code
 * to the matching callback, passing the item at that position. The list keeps the default address
 * at index 0: binding only checks and locks the checkbox there, and setDefault moves the chosen
 * address to the front. The caller reflects its own handling back into the list through
 * setDefault, delete and handleChanged.
 */
package com.baijiayun.module_user.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.module_common.common.bean.Address;
import com.baijiayun.module_user.R;

public class AddressAdapter extends CommonRecyclerAdapter<Address, AddressAdapter.ViewHolder> {

    private OnAddressListener onAddressListener;

    /**
     * Shared by every ViewHolder. Taps are dropped while no OnAddressListener is set, and a type
     * code other than the three constants is ignored.
     */
    private OnAddressActionClickListener onClickListener = new OnAddressActionClickListener() {
        @Override
        public void onClick(int position, View v, int type) {
            if (onAddressListener == null) {
                return;
            }
            switch (type) {
                case ViewHolder.EDIT_TYPE:
                    onAddressListener.onEditClick(position, getItem(position));
                    break;
                case ViewHolder.DELETE_TYPE:
                    onAddressListener.onDeleteClick(position, getItem(position));
                    break;
                case ViewHolder.SET_DEFAULT_TYPE:
                    onAddressListener.onSetDefaultClick(position, getItem(position));
                    break;
            }
        }
    };

    public AddressAdapter(Context context) {
        super(context);
    }

    @Override
    protected AddressAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.public_recycler_item_address, null);
        return new ViewHolder(v, mContext, onClickListener);
    }

    @Override
    protected void onBindViewHolder(AddressAdapter.ViewHolder holder, Address item, int position) {
        holder.nameTv.setText(item.getAddress_name());
        holder.phoneTv.setText(item.getAddress_mobile());
        holder.addressDetailTv.setText(item.getAddress());
        // The checkbox is checked and disabled only when the first row is flagged default
        // (is_default 1). Every other row is reset to unchecked and enabled, which is needed
        // because holders are reused for other positions.
        if (position == 0 && item.getIs_default() == 1) {
            holder.defaultCb.setChecked(true);
            holder.defaultCb.setEnabled(false);
        } else {
            holder.defaultCb.setChecked(false);
            holder.defaultCb.setEnabled(true);
        }
    }


    /**
     * Makes the address at position the default and moves it to the front. For a list [A default,
     * B, C], setDefault(2) sets A's flag to 2, removes C, flags it 1 and inserts it at index 0,
     * giving [C, A, B]. Throws IllegalArgumentException when position is negative or not below the
     * item count.
     */
    public void setDefault(int position) {
        if (getItemCount() <= position || position < 0) {
            throw new IllegalArgumentException("the given position " + position + " is invalid with the total count is " + getItemCount());
        }
        Address address = getItem(0);
        if (address.getIs_default() == 1) {
            address.setIs_default(2);
        }
        address = mItems.remove(position);
        address.setIs_default(1);
        mItems.add(0, address);
        notifyItemMoved(position, 0);
        //重新设置一下新列表的第二项，也就是原来的默认项，为当前状态，否则会复现
        notifyItemChanged(1);
    }

    public void setOnAddressListener(OnAddressListener l) {
        onAddressListener = l;
    }

    /**
     * Removes the item with no bounds check of its own and returns true when that removal left the
     * list empty.
     */
    public boolean delete(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
        return getItemCount() == 0;
    }

    /**
     * Replaces the item at position in place and rebinds only that row.
     */
    public void handleChanged(int position, Address address) {
        mItems.remove(position);
        mItems.add(position, address);
        notifyItemChanged(position);
    }


    /**
     * Looks up the row views once and wires the edit text, the delete text and the default
     * checkbox to the adapter's listener, each with its own type code.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Distinct codes passed to OnAddressActionClickListener.onClick to tell which control was
         * tapped.
         */
        private static final int EDIT_TYPE = 2;
        private static final int DELETE_TYPE = 4;
        private static final int SET_DEFAULT_TYPE = 8;


        TextView nameTv;
        TextView phoneTv;
        TextView addressDetailTv;
        TextView editTv;
        TextView deleteTv;
        CheckBox defaultCb;

        public ViewHolder(View itemView, Context context, final OnAddressActionClickListener listener) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            phoneTv = itemView.findViewById(R.id.tv_phone);
            addressDetailTv = itemView.findViewById(R.id.tv_address_detail);
            editTv = itemView.findViewById(R.id.tv_edit);
            deleteTv = itemView.findViewById(R.id.tv_delete);
            defaultCb = itemView.findViewById(R.id.cb_default);

            deleteTv.setTextColor(ContextCompat.getColorStateList(context, R.color.public_address_selector));
            editTv.setTextColor(ContextCompat.getColorStateList(context, R.color.public_address_selector));
            editTv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(int position, View v) {
                    listener.onClick(position, v, EDIT_TYPE);
                }
            });

            deleteTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    listener.onClick(position, v, DELETE_TYPE);
                }
            });

            defaultCb.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    listener.onClick(position, v, SET_DEFAULT_TYPE);
                }
            });
        }

        /**
         * Declared inside the holder so each click reads that holder's current adapter position.
         * Clicks are not forwarded while getAdapterPosition returns NO_POSITION (-1), as it can
         * while a removal is pending.
         */
        public abstract class OnClickListener implements View.OnClickListener {
            public abstract void onClick(int position, View view);

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (position >= 0) {
                    onClick(position, v);
                }
            }
        }
    }

    public interface OnAddressActionClickListener {

        void onClick(int position, View v, int type);
    }

    public interface OnAddressListener {

        void onEditClick(int position, Address address);

        void onDeleteClick(int position, Address address);

        void onSetDefaultClick(int position, Address address);
    }
}
