/*
 * Shows one row per company name from a list supplied by the caller and reports taps by position
 * through OnClickListener. The list is stored by reference, so getItemCount follows whatever size
 * the caller's list has now.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.IndexCompanyBean;

import java.util.List;

public class HomeCompanyAdapter extends RecyclerView.Adapter<HomeCompanyAdapter.CompanyViewHolder> {
    private List<IndexCompanyBean> mList;
    private Context mContext;

    /**
     * Must be set through setListener before any row is tapped, because the row click calls it
     * with no null check.
     */
    private OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public HomeCompanyAdapter(List<IndexCompanyBean> list, Context mContext) {
        this.mList = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public CompanyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_pop, parent, false);
        return new CompanyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CompanyViewHolder holder, final int position) {
        holder.name.setText(mList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position the row had when it was bound; the caller maps that
                // position back to its own list.
                listener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class CompanyViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        public CompanyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_home_company);
        }
    }

    /**
     * Callback that receives the tapped row's position.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
