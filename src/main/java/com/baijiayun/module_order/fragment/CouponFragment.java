/*
 * Shows the usable coupons passed in its arguments and lets the user pick at most one, then hands
 * that choice to a registered listener when the use button is tapped. newInstance packs the list
 * and an enable flag into the argument Bundle, and onCreateView reads them back and builds either
 * an empty view or the list. mPreSelected holds the chosen row, with -1 meaning none. The item
 * click handler toggles it and the button handler reads it.
 */
package com.baijiayun.module_order.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.fragment.BaseFragment;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.adapter.CouponUseSelectListAdapter;
import com.baijiayun.module_order.bean.CanCoupon;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends BaseFragment {

    private ArrayList<CanCoupon.IsCanUseBean> coupons;
    private LinearLayout mContainerLayout;
    private TextView mUseTxt;
    private RecyclerView mRecyclerView;
    private CouponUseSelectListAdapter mAdapter;
    /**
     * Index into coupons of the current choice, or -1 for none; each new fragment instance starts
     * unselected.
     */
    private int mPreSelected = -1;
    private OnCouponSelectListener mListener;

    /**
     * The list is cast to ArrayList before it goes into the Bundle, so callers must pass an
     * ArrayList instance. enable controls whether the use button is visible and is also passed to
     * the adapter.
     */
    public static CouponFragment newInstance(List<CanCoupon.IsCanUseBean> coupons, boolean enable) {

        Bundle args = new Bundle();
        CouponFragment fragment = new CouponFragment();
        args.putParcelableArrayList("coupons", (ArrayList<? extends Parcelable>) coupons);
        args.putBoolean("enable", enable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);

        setContentView(R.layout.order_fragment_coupon);
        mContainerLayout = getViewById(R.id.container_layout);
        coupons = getArguments().getParcelableArrayList("coupons");
        boolean enable = getArguments().getBoolean("enable");

        // A null or empty list takes the empty branch, which never assigns mUseTxt, mRecyclerView
        // or mAdapter.
        boolean isEmptyView = coupons == null || coupons.size() == 0;
        if (isEmptyView) {
            View emptyView = View.inflate(mActivity, R.layout.order_coupon_empty_view, null);
            // When enable is false, the empty view's description is replaced by the
            // order_no_not_usable_coupon string; otherwise the layout's own text stays.
            if (!enable) {
               ((TextView)emptyView.findViewById(R.id.desc_txt)).setText(R.string.order_no_not_usable_coupon);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Inserted at index 0 of the container, so it sits before the other children and fills
            // the parent.
            mContainerLayout.addView(emptyView, 0, params);
        } else {
            mUseTxt = getViewById(R.id.use_txt);
            mUseTxt.setVisibility(enable ? View.VISIBLE : View.GONE);
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL).setLineWidthDp(10));
            // The 10dp padding on every side adds to the 10dp divider lines between rows.
            mRecyclerView.setPadding(DensityUtil.dp2px(10),DensityUtil.dp2px(10),DensityUtil.dp2px(10),DensityUtil.dp2px(10));
            mAdapter = new CouponUseSelectListAdapter(mActivity);
            mAdapter.setEnable(enable);
            mAdapter.addAll(coupons);
            mRecyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CanCoupon.IsCanUseBean>() {
                @Override
                public void onItemClick(int position, View itemView, CanCoupon.IsCanUseBean item) {
                    selectCoupon(position, itemView, item);
                }

                // Toggles a single selection. With nothing chosen, tapping row 2 selects 2;
                // tapping 2 again returns to -1; tapping 4 while 2 is chosen moves to 4. The
                // adapter receives both the new and the old index so it can refresh both rows.
                public void selectCoupon(int position, View itemView, CanCoupon.IsCanUseBean item) {
                    int preSelect = mPreSelected;
                    if (mPreSelected == -1) {
                        mPreSelected = position;
                    } else if (position == mPreSelected) {
                        mPreSelected = -1;   //cancel select
                    } else {
                        mPreSelected = position;
                    }
                    mAdapter.setSelection(mPreSelected, preSelect);
                    // The use button is enabled only while a coupon is chosen.
                    mUseTxt.setEnabled(mPreSelected != -1);
                }
            });

            mUseTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the coupon at mPreSelected together with that index; with no
                    // listener registered, the tap does nothing.
                    if (mListener != null) {
                        mListener.onCouponSelect(coupons.get(mPreSelected), mPreSelected);
                    }
                }
            });

        }



    }

    /**
     * Can be called before or after the view is built, because the button handler reads mListener
     * at tap time.
     */
    public void setOnCouponSelectListener(OnCouponSelectListener listener) {
        mListener = listener;
    }


    public interface OnCouponSelectListener {
        void onCouponSelect(CanCoupon.IsCanUseBean coupon, int position);
    }
}
