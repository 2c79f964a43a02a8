/*
 * Renders a list of push targets where each row has a name with a leading state icon, a message
 * and an optional tips icon. The icon reflects both is_push and the bean's select flag. Tapping
 * the name flips that flag and rebinds the row. Selection lives only in the PushBean objects of
 * the list passed in, so whoever holds that list sees every toggle.
 */
package com.baijiayun.module_liveroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baijiayun.module_liveroom.R;
import com.baijiayun.module_liveroom.bean.PushBean;

import java.util.List;

public class PushListAdapter extends RecyclerView.Adapter<PushListAdapter.PushViewHolder> {
    private List<PushBean> mList;
    private Context mContext;
    /**
     * Compared against getIs_push; only rows equal to PUSH get the selected or unselect icon, and
     * any other value shows the disabled one.
     */
    public static final int PUSH = 1;
    public static final int NOTPUSH = 2;

    public PushListAdapter(List<PushBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public PushViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.liveroom_item_push, viewGroup, false);
        return new PushViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PushViewHolder pushViewHolder, final int position) {
        final PushBean item = mList.get(position);
        // INVISIBLE rather than GONE keeps the header's space on rows after the first, while only
        // the first row shows it.
        if (position==0){
            pushViewHolder.tvHeader.setVisibility(View.VISIBLE);
        }else {
            pushViewHolder.tvHeader.setVisibility(View.INVISIBLE);
        }
        pushViewHolder.pushName.setText(item.getName());
        pushViewHolder.pushTips.setText(item.getMess());
        // TextUtils.isEmpty treats null and an empty string alike, so rows without content hide
        // the tips icon but keep its space.
        if (TextUtils.isEmpty(item.getContent())) {
            pushViewHolder.tipsIcon.setVisibility(View.INVISIBLE);
        } else {
            pushViewHolder.tipsIcon.setVisibility(View.VISIBLE);
        }
        Drawable drawable;
        if (item.getIs_push() == PUSH) {
            if (item.isSelect()) {
                drawable = mContext.getResources().getDrawable(R.drawable.selected);
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.unselect);
            }
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.disabled);
        }
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        pushViewHolder.pushName.setCompoundDrawables(drawable, null, null, null);
        pushViewHolder.tipsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, item.getContent(), Toast.LENGTH_SHORT).show();
            }
        });
        pushViewHolder.pushName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips select for every row, including non-PUSH ones, whose icon still stays the
                // disabled one after the rebind.
                if (item.isSelect()) {
                    item.setSelect(false);
                } else {
                    item.setSelect(true);
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to the enclosing adapter.
     */
    class PushViewHolder extends RecyclerView.ViewHolder {
        private TextView pushName;
        private TextView pushTips, tvHeader;
        private ImageView tipsIcon;

        public PushViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader=itemView.findViewById(R.id.tv);
            pushName = itemView.findViewById(R.id.tv_push_name);
            pushTips = itemView.findViewById(R.id.tv_push_tips);
            tipsIcon = itemView.findViewById(R.id.img_tips);

        }
    }
}
