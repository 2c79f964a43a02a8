/*
 * Binds a list of big-shot talks to rows that show the title and a cover loaded through
 * GlideManager. Taps are reported to a BigShotClickListener by position, so the caller decides
 * what happens. The adapter keeps the caller's list reference and only reads from it.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.glide.GlideManager;
import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.BigshotListBean;
import com.baijiayun.xydx.call.BigShotClickListener;

import java.util.List;

/** The big-shot talks: cover and title; a tap plays the talk at that position. */
public class BigShotAdapter extends RecyclerView.Adapter<BigShotAdapter.ViewHolder> {

    private Context mContext;
    private List<BigshotListBean.ListBean> mList;
    /**
     * Optional; until setListener is called, taps are ignored.
     */
    private BigShotClickListener mListener;

    public BigShotAdapter(Context context, List<BigshotListBean.ListBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setListener(BigShotClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bigshot, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BigshotListBean.ListBean bean = mList.get(position);
        holder.tvTitle.setText(bean.getTitle());
        GlideManager.getInstance().setCommonPhoto(holder.imgCover, mContext, bean.getImage());
        // The click reports the position this row was bound with; each rebind replaces the old
        // listener with a new one.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and reused on every bind.
            imgCover = itemView.findViewById(R.id.img_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
