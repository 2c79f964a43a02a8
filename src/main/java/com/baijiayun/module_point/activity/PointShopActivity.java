/*
 * Lists points-shop products in a paged list and runs point exchanges from it. Tapping a row opens
 * the product detail page, while the adapter's callback starts an exchange straight from the list.
 * Both store the chosen id in goodsId, which the confirm dialog and the address-picker result read
 * later. For products that need an address, the exchange waits for onActivityResult; for others it
 * is sent at once with an empty address, and a successful exchange comes back through
 * exChangeResult as a toast.
 */
package com.baijiayun.module_point.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.helper.RefreshUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_point.R;
import com.baijiayun.module_point.adapter.ShopListAdapter;
import com.baijiayun.module_point.bean.ShopList;
import com.baijiayun.module_point.mvp.contract.PointShopContract;
import com.baijiayun.module_point.mvp.presenter.PointShopPresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

@Route(path = "/point/shop_list")
public class PointShopActivity extends MvpActivity<PointShopPresenter> implements PointShopContract.IPointShopView {

    private RecyclerView mRecycler;
    private TopBarView mTopBarView;
    private SmartRefreshLayout smartRefreshLayout;
    private ShopListAdapter mAdapter;
    /**
     * Request code for the address picker, checked in onActivityResult before any result is used.
     */
    private final static int REQ_SELECT_ADDRESS = 0x30;
    /**
     * Holds the id of the last tapped or exchanged product across the dialog and the picker round
     * trip, since onActivityResult has no other way to know the product.
     */
    private String goodsId = "";

    @Override
    protected PointShopPresenter onCreatePresenter() {
        return new PointShopPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.point_activity_shop);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getShopList(true);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getShopList(false);
            }
        });
        mRecycler = findViewById(R.id.recyclerView);
        mTopBarView = findViewById(R.id.topBarView);
        mTopBarView.getCenterTextView().setText("积分商城");
        mAdapter = new ShopListAdapter(new ArrayList<>());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((v, action, extra) -> {
            if (action == TopBarView.ACTION_LEFT_BUTTON) {
                onBackPressed();
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the id is passed, so the detail page's address flag falls back to its
                // default of true.
                goodsId = String.valueOf(mAdapter.getData().get(position).getId());
                ARouter.getInstance().build("/point/goods_details")
                        .withString("id", goodsId)
                        .navigation();
            }
        });
        mAdapter.setCallBack(new ShopListAdapter.CallBack() {
            @Override
            public void onClick(int id, boolean isAddress) {
                // The adapter reports the product id and whether it needs an address; the id is
                // stored before the dialog opens.
                goodsId = String.valueOf(id);
                showConfirmDialog(isAddress);
            }
        });
    }

    private void showConfirmDialog(boolean needAddress) {
        CommonMDDialog dialog = new CommonMDDialog(this);
        dialog.setContentTxt("您确定要兑换商品吗?");
        dialog.setNegativeTxt("取消");
        dialog.setOnNegativeClickListener(new CommonMDDialog.OnNegativeClickListener() {
            @Override
            public void negativeClick() {
                dialog.dismiss();
            }
        });
        dialog.setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
            @Override
            public void positiveClick() {
                // With an address, the request is sent from onActivityResult; without one, the
                // presenter is called now with an empty address.
                if (needAddress) {
                    Intent intent = new Intent(PointShopActivity.this, SelectAddressActivity.class);
                    startActivityForResult(intent, REQ_SELECT_ADDRESS);
                } else {
                    mPresenter.exChange(goodsId, "");
                }
                // The dialog closes right after either branch starts, before the picker returns or
                // the request completes.
                dialog.dismiss();
            }
        });
        dialog.setPositiveTxt("确定");
        dialog.show();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The first load is a refresh, so the adapter's empty list is replaced.
        mPresenter.getShopList(true);
    }

    @Override
    public void setShopList(ShopList data, boolean isRefresh) {
        if (isRefresh) {
            // Only the list inside ShopList is shown; refresh replaces rows and load-more appends
            // them.
            mAdapter.setNewData(data.getList());
        } else {
            mAdapter.addData(data.getList());
        }
    }

    @Override
    public void exChangeResult() {
        // Shows only the success text; nothing here refreshes the list or the balance.
        showToastMsg("兑换成功");
    }

    @Override
    public void loadFinish(boolean hasMore) {
        RefreshUtils.getInstance().finishLoading(hasMore, smartRefreshLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                String address = data.getStringExtra("address");
                if (address != null) {
                    // Uses the goodsId stored before the picker opened, so a later tap that
                    // changes the field also changes which product is exchanged.
                    mPresenter.exChange(goodsId, address);
                }
            }
        }
    }
}
