/*
 * Shows a RecyclerView grid or list of SignBean day cells, each inflated from signin_item_signin
 * with one view type. Binding first resets the current-day icon, then shows the day number unless
 * it is 0 and shows the signed icon for signed-in entries. A signed-in entry whose day equals the
 * device's current day of month shows only the current icon. The holder looks up its three views
 * once per inflation, and binding reuses them.
 */
package com.baijiayun.module_signin.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.module_signin.R;
import com.baijiayun.module_signin.bean.SignBean;

import java.util.Calendar;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder> {

    /**
     * Held by reference, so getItemCount and binding follow later changes to the caller's list,
     * but the adapter is only redrawn when it is notified.
     */
    private List<SignBean> mList;
    private Context mContext;

    public SignInAdapter(List<SignBean> list, Context context) {
        this.mList = list;
        mContext = context;
    }

    @Override
    @NonNull
    public SignInViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.signin_item_signin, parent, false);

        return new SignInViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every item shares the one layout created in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull SignInViewHolder holder, int position) {

        final SignBean bean = mList.get(position);

        // Holders are recycled, so this reset is needed; without it a holder last used for today's
        // cell would keep the current icon on another day.
        holder.currentIcon.setVisibility(View.GONE);
        // A date of 0 hides the number text entirely.
        if (bean.getDate() == 0) {
            holder.dateText.setVisibility(View.GONE);
        } else {
            holder.dateText.setVisibility(View.VISIBLE);
            // Appending "" makes a String; passing the int to setText would make Android treat it
            // as a string resource id.
            holder.dateText.setText(bean.getDate() + "");
        }
        if (bean.isSignin()) {
            holder.signedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.signedIcon.setVisibility(View.GONE);
        }

        // Today's signed-in day shows only the "current" icon
        Calendar c = Calendar.getInstance();
        // Calendar.DATE is the day of month, so only the day is compared. For example, a signed
        // entry with date 15 matches on the 15th of any month, and then both the signed icon and
        // the number are hidden.
        if (bean.isSignin() && c.get(Calendar.DATE) ==
                bean.getDate()) {
            holder.currentIcon.setVisibility(View.VISIBLE);
            holder.signedIcon.setVisibility(View.GONE);
            holder.dateText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class SignInViewHolder extends RecyclerView.ViewHolder {

        ImageView currentIcon;
        ImageView signedIcon;
        TextView dateText;

        public SignInViewHolder(@NonNull View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_sign_date);
            signedIcon = (ImageView) itemView.findViewById(R.id.img_p_signin);
            currentIcon = itemView.findViewById(R.id.img_curr_signin);
        }
    }
}
