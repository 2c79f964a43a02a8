/*
 * Adapter that gives each Address its own row inflated from address_item_address, using the
 * supplied list as its data.
 */
package com.baijiayun.module_address.adapter;

import android.support.annotation.Nullable;

import com.baijiayun.module_address.R;
import com.baijiayun.module_address.bean.Address;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    /**
     * The list may be null, as the annotation allows.
     */
    public AddressListAdapter(@Nullable List<Address> data) {
        super(R.layout.address_item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {

    }
}
