/*
 * Feeds a list widget from two parallel int arrays, drawable resource ids for icons and string
 * resource ids for labels, one row per label. Rows are recycled through an AttrViewHolder kept in
 * each view's tag.
 */
package com.baijiayun.module_user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.module_user.R;

public class ListAttrAdapter extends BaseAdapter {

    private Activity mActivity;
    private int[] mImage, mTextList;

    public ListAttrAdapter(Activity mActivity, int[] mImage, int[] mTextList) {

        this.mActivity = mActivity;
        this.mImage = mImage;
        this.mTextList = mTextList;
    }

    @Override
    public int getCount() {
        // The row count comes from mTextList alone, so mImage needs at least as many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        return mTextList.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label's string resource id, boxed as an Integer.
        return mTextList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        AttrViewHolder holder;
        // A new row is inflated and its views looked up only when there is no view to recycle;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new AttrViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.user_item_user_attr, null);
            holder.icon = view.findViewById(R.id.iv_attr_icon);
            holder.label = view.findViewById(R.id.tv_attr_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (AttrViewHolder) convertView.getTag();
        }
        holder.icon.setBackground(mActivity.getResources().getDrawable(mImage[position]));
        holder.label.setText(mTextList[position]);
        return view;
    }

    class AttrViewHolder {
        ImageView icon;
        TextView label;
    }
}
