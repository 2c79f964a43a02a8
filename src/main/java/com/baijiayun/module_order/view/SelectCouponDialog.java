/*
 * Bottom-sheet dialog that lets the user pick a coupon from a CanCoupon bean, split into two
 * ViewPager pages: usable and unusable. Callers set the bean and an optional listener through
 * chained setters before the dialog is shown, because the pages are built from the bean when the
 * view is created. Choosing a usable coupon closes the dialog and passes the chosen item to the
 * listener. The unusable page has no selection listener, so choosing is only possible on the
 * usable page.
 */
package com.baijiayun.module_order.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.adapter.ViewPageAdapter;
import com.baijiayun.basic.fragment.BaseFragment;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.bean.CanCoupon;
import com.baijiayun.module_order.fragment.CouponFragment;
import com.baijiayun.module_order.fragment.NotUserCouponFragment;

import java.util.ArrayList;

public class SelectCouponDialog extends DialogFragment {
    /**
     * Must be set through setCouponInfoBean before onViewCreated runs, because its lists are read
     * there without null checks.
     */
    private CanCoupon mCouponInfoBean;
    private ImageView mCloseIv;
    private OnCouponSelectDialogListener mOnCouponSelectDialogListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.order_dialog_coupon_select, container);
        // Pins the dialog window to the bottom and stretches it across the width. The exact size
        // is set in onResume.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        return dialogView;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The height is fixed at 500dp, converted to pixels for the device, and the width always
        // matches the parent.
        params.height = DensityUtil.dp2px(500);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0f;
        getDialog().getWindow().setAttributes(params);
        // The attributes are applied before super.onResume(), so the size is already in place as
        // the dialog resumes.
        super.onResume();
    }

    /**
     * Returns this so the setters can be chained when the dialog is built.
     */
    public SelectCouponDialog setCouponInfoBean(CanCoupon couponInfoBean) {
        mCouponInfoBean = couponInfoBean;
        return this;
    }

    @Override
    public int getTheme() {
        // Gives the dialog the shared bottom-dialog style.
        return R.style.CommonBottomDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseIv = view.findViewById(R.id.iv_close);
        ViewPager mViewPager = view.findViewById(R.id.viewpager);
        ViewPagerIndicator indicator = view.findViewById(R.id.view_pager_indicator);
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        // Page 0 is the usable list. It is also the only page whose selections are reported back.
        CouponFragment canUseFragment = CouponFragment.newInstance(mCouponInfoBean.getIs_can__use(), true);
        fragments.add(canUseFragment);
        // Page 1 holds the unusable coupons.
        NotUserCouponFragment notCanUser = NotUserCouponFragment.newInstance(mCouponInfoBean.getIs_notcan_use(), false);
        fragments.add(notCanUser);
        mViewPager.setAdapter(new ViewPageAdapter(getChildFragmentManager(),fragments));
        // The indicator starts on the usable page. Its first two child views are then relabelled
        // with the size of each coupon list.
        indicator.setViewPager(mViewPager,0);
        ((TextView) indicator.getChildAt(0)).setText(getString(R.string.order_usable_coupon,mCouponInfoBean.getIs_can__use().size()));
        ((TextView) indicator.getChildAt(1)).setText(getString(R.string.order_unusable_coupon,mCouponInfoBean.getIs_notcan_use().size()));
        // The position argument is ignored; only the selected coupon is passed on.
        canUseFragment.setOnCouponSelectListener(new CouponFragment.OnCouponSelectListener() {
            @Override
            public void onCouponSelect(CanCoupon.IsCanUseBean data, int position) {
                // The dialog closes before the listener runs, and a missing listener just means
                // the choice is dropped.
                dismiss();
                if (mOnCouponSelectDialogListener != null) {
                    mOnCouponSelectDialogListener.onCouponItemSelected(data);
                }
            }
        });
        // The close icon only dismisses the dialog and does not notify the listener.
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Optional listener, returned for chaining. If none is set, choosing a coupon only closes the
     * dialog.
     */
    public SelectCouponDialog setOnCouponSelectDialogListener(OnCouponSelectDialogListener onCouponSelectDialogListener) {
        mOnCouponSelectDialogListener = onCouponSelectDialogListener;
        return this;
    }

    private void initDialog() {
    }

    public interface OnCouponSelectDialogListener {
        void onCouponItemSelected(CanCoupon.IsCanUseBean data);
    }
}
