/*
 * Shows a paged, refreshable list of orders and sends each user action to navigation, a dialog or
 * the order presenter. The base refresh fragment owns the list data and adapter. This class
 * supplies the adapter, the list styling and an OrderPresenter built with itself as the view. Row
 * taps and adapter callbacks open the order detail route or the pay screen, and RxBus messages of
 * certain types reload the list through initData. The presenter calls back into payOrder,
 * showCommentDialog, showReceiveOrder and share, and an optional 50 ms timer rewrites the time
 * part of unpaid orders' created_at so those rows tick down.
 */
package com.baijiayun.module_order.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.bean.ShareInfo;
import com.baijiayun.basic.helper.JPushHelper;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.dialog.CommentDialog;
import com.baijiayun.basic.widget.dialog.CommonMDDialog;
import com.baijiayun.module_common.common.base.BaseMultiRefreshFragment;
import com.baijiayun.module_order.R;
import com.baijiayun.module_order.activity.PayOrderActivity;
import com.baijiayun.module_order.adapter.OrderListAdapter;
import com.baijiayun.module_order.adapter.OrderListCallBack;
import com.baijiayun.module_order.bean.OrderData;
import com.baijiayun.module_order.mvp.contranct.OrderContract;
import com.baijiayun.module_order.mvp.presenter.OrderPresenter;
import com.baijiayun.rxbus.RxBus;
import com.baijiayun.rxbus.taskBean.RxMessageBean;
import com.baijiayun.rxbus.taskBean.RxOrderMessage;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class OrderListFragment
        extends BaseMultiRefreshFragment<OrderData, OrderPresenter>
        implements OrderContract.OrderView {

    /**
     * Created on the first showCommentDialog call and reused after that; only its commit listener
     * is replaced for each order.
     */
    private CommentDialog commentDialog;

    @Override
    public boolean isLazyFragment() {
        return true;
    }


    @Override
    protected OrderPresenter onCreatePresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        // Gives a vertical list with 10dp padding above and below and a 5dp divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setPadding(0, DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10));
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, 1).setLineWidthDp(5));
    }

    @Override
    public BaseQuickAdapter<OrderData, BaseViewHolder> getRecyclerAdapter() {
        // Starts with an empty list; rows are filled later by the base class's refresh and
        // load-more handling.
        return new OrderListAdapter(new ArrayList<>());
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's own data so the position matches the row on screen; the
                // detail route receives the numeric id as a string.
                OrderData data = mAdapter.getData().get(position);
                ARouter.getInstance().build("/order/orderdetails").withString("id", String.valueOf(data.getId())).navigation();
            }
        });
        // Child-view clicks are received but do nothing; row actions arrive through the
        // OrderListCallBack set below instead.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        // Registered with this fragment as the key; an RxMessageBean whose type is 3401 reloads
        // the list through initData, and any other type is ignored.
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleRxMessage((RxMessageBean) o);
            }

            public void handleRxMessage(RxMessageBean rxMessageBean) throws Exception {
                if (rxMessageBean.getMessageType() == 3401) {
                    initData();
                }
            }
        });
        // Action types 333 and 444 both trigger a full reload; every other order action type is
        // ignored.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleRxOrderMessage((RxOrderMessage) o);
            }

            public void handleRxOrderMessage(RxOrderMessage rxOrderMessage) throws Exception {
                int actionType = rxOrderMessage.getActionType();
                switch (actionType) {
                    case 333:
                    case 444:
                        initData();
                        break;
                }
            }
        });
        ((OrderListAdapter) mAdapter).setCallBack(new OrderListCallBack() {
            @Override
            public void goPay(String orderId, String price) {
                Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                intent.putExtra("orderNum", orderId);
                // Turns the decimal price string into a rounded integer count of hundredths, so
                // "12.5" gives 1250. A price that is not a number makes Float.parseFloat throw.
                int p = Math.round(Float.parseFloat(price) * 100);
                intent.putExtra("orderPrice", p);
                startActivity(intent);
            }

            @Override
            public void goEvalute(String id) {
                // Opens the same detail route as a row tap, with the given id, rather than the
                // comment dialog in this fragment.
                ARouter.getInstance().build("/order/orderdetails").withString("id", id).navigation();
            }
        });
    }

    @Override
    public void payOrder(int price, int shopId, String orderNum, int payType, int shopType) {
        // Unlike goPay, this receives the price already as an int and also passes pay type, shop
        // id and shop type; shopType is sent as a String extra, so the pay screen has to read it
        // with getStringExtra.
        Intent intent = new Intent(mActivity, PayOrderActivity.class);
        intent.putExtra("orderNum", orderNum);
        intent.putExtra("orderPrice", price);
        intent.putExtra("PayType", payType);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopType", String.valueOf(shopType));
        startActivity(intent);
    }

    @Override
    public void refreshItemCommented(int order_id) {

    }

    @Override
    public void showCommentDialog(int orderId, int reviewType, int shopId) {
        // Built fresh on each call so that a commit posts this call's orderId, reviewType and
        // shopId; blank content shows a toast and posts nothing.
        CommentDialog.CommentCommitListener commitListener = new CommentDialog.CommentCommitListener() {
                        @Override
                        public void commentCommit(String content, int start_num) {
                            if (StringUtils.isEmpty(content)) {
                                showToastMsg("请输入评价内容！");
                                return;
                            }
                            mPresenter.postComment(content, start_num, orderId, reviewType, shopId);
                        }
                    };
        // The dialog is built once; later calls only swap the listener so that an earlier order's
        // ids are not posted again.
        if (commentDialog == null) {
            commentDialog = BJYDialogFactory.buildCommentDialog(mActivity)
                    .setCommentCommitListener(commitListener);
        } else {
            commentDialog.setCommentCommitListener(commitListener);
        }
        commentDialog.show();
    }

    @Override
    public void showReceiveOrder(final int orderId, final int shopId) {
        // A new confirmation dialog is built on every call; confirming asks the presenter to mark
        // the order received and then dismisses the dialog, while cancel makes no presenter call.
        final CommonMDDialog dialog = BJYDialogFactory.buildMDDialog(mActivity);
        dialog.setTitleTxt(R.string.common_tip)
                .setContentTxt(R.string.order_receive_tip)
                .setPositiveTxt(R.string.common_confirm)
                .setNegativeTxt(R.string.common_cancel)
                .setOnPositiveClickListener(new CommonMDDialog.OnPositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        mPresenter.receiveOrder(orderId, shopId);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void share(ShareInfo shareInfo) {
        // A null share payload returns at once without calling openShare.
        if (shareInfo == null) {
            return;
        }
        JPushHelper.ShareListener listener = new JPushHelper.ShareListener(this);
        JPushHelper.getInstance().openShare(mActivity, shareInfo, listener);
    }

    @Override
    protected void countDown() {

    }

    /**
     * The single ticking timer, kept so it can be cancelled; it is null when no countdown is
     * running.
     */
    CountDownTimer mCountDownTimer;

    //倒计时减去一个步长（50毫秒）
    private String minusOneSecond(String date, int hour, int minute, int second, int millis) {

        // Borrows from the next larger unit when the current one is zero, refilling lower units to
        // 59 and millis to 950, one 50 ms step below a full second. For example, hour 1 with zero
        // minutes, seconds and millis becomes 0:59:59:950, and all-zero input stays at zero.
        if (millis > 0) {
            millis -= 50;
        } else {
            if (second > 0) {
                second -= 1;
                millis = 950;
            } else {
                if (minute > 0) {
                    minute -= 1;
                    second = 59;
                    millis = 950;
                } else {
                    if (hour > 0) {
                        hour -= 1;
                        minute = 59;
                        second = 59;
                        millis = 950;
                    } else {
                        //时，分，秒均为00，不再减
                        hour = 0;
                        minute = 0;
                        second = 0;
                        millis = 0;
                    }
                }
            }
        }

        // Hours, minutes and seconds are not zero-padded, but millis always has three digits, so a
        // result of 5:3:7 with millis 50 is written "date 5:3:7:050". startCountDown parses this
        // four-part form on later ticks.
        return date + " " + hour + ":" + minute + ":" + second + ":" + (millis < 100 ? (millis < 10 ? "00" + millis : "0" + millis) : millis + "");
    }

    /**
     * Cancels and clears the timer; it does nothing when no timer is running, so it can be called
     * more than once.
     */
    public void stopCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticking so the timer no longer updates list rows after the fragment is
        // destroyed.
        stopCountDownTimer();
    }

    public void startCountDown() {
        // Any running timer is cancelled first so that two timers never tick the same rows.
        stopCountDownTimer();
        // Integer.MAX_VALUE ms is about 24.8 days, so the timer runs until it is stopped; onFinish
        // does nothing.
        long countTime = Integer.MAX_VALUE;

        mCountDownTimer = new CountDownTimer(countTime, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Index i into mList is also used as the adapter position for notifyItemChanged,
                // so both must hold the same rows in the same order.
                for (int i = 0; i < mList.size(); i++) {
                    OrderData item = mList.get(i);
                    if (item.getOrder_status() == 1) {//待付款，需要时间
                        if (TextUtils.isEmpty(item.getCreated_at())) {
                            continue;
                        }
                        // Only the part after the first space is treated as a time; a value
                        // without a space is left unchanged.
                        String[] str = item.getCreated_at().split(" ");
                        if (str.length > 1) {
                            String[] str2 = str[1].split(":");
                            // A three-part h:m:s value is decremented with millis 0, so the first
                            // tick takes off a whole second: time "10:00:05" becomes "10:0:4:950".
                            // A part that is not a number makes Integer.parseInt throw.
                            if (str2.length == 3) {
                                int hour = Integer.parseInt(str2[0]);
                                int minute = Integer.parseInt(str2[1]);
                                int second = Integer.parseInt(str2[2]);
                                String oddCreatedAt = item.getCreated_at().split(" ")[0];

                                // Keeps the text before the first space, appends the decremented
                                // time, writes it back to the item and redraws that row.
                                item.setCreated_at(minusOneSecond(oddCreatedAt, hour, minute, second, 0));
                                mAdapter.notifyItemChanged(i);
                            }

                            // This is the four-part form written by minusOneSecond; each later
                            // tick takes off 50 ms, so 10:0:4:950 becomes 10:0:4:900.
                            if (str2.length == 4) {
                                int hour = Integer.parseInt(str2[0]);
                                int minute = Integer.parseInt(str2[1]);
                                int second = Integer.parseInt(str2[2]);
                                int millisecond = Integer.parseInt(str2[3]);
                                String oddCreatedAt = item.getCreated_at().split(" ")[0];

                                item.setCreated_at(minusOneSecond(oddCreatedAt, hour, minute, second, millisecond));
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        };
        mCountDownTimer.start();
    }
}
