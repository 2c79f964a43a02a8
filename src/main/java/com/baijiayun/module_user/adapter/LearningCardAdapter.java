/*
 * Lists learning cards in a RecyclerView, showing each card's name and a line built from the
 * user_learning_card_number string with the card number as its format argument.
 */
package com.baijiayun.module_user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.LearningCardBean;

public class LearningCardAdapter extends CommonRecyclerAdapter<LearningCardBean, LearningCardAdapter.ViewHolder> {

    public LearningCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.user_item_list_learning_card, null);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LearningCardBean item, int position) {
        holder.nameTxt.setText(item.getName());
        holder.infoTxt.setText(mContext.getString(R.string.user_learning_card_number, item.getNumber()));
    }


    /**
     * Holds the three views looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt;
        View lineView;
        TextView infoTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.name_txt);
            lineView = itemView.findViewById(R.id.line_view);
            infoTxt = itemView.findViewById(R.id.info_txt);
            // Draws only this line view with a software layer instead of the hardware-accelerated
            // path; the rest of the row is unaffected.
            lineView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }
}
