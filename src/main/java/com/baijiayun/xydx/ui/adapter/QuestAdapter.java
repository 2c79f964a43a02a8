/*
 * Shows one cell per question: a TextView with the question number, styled by question type and
 * answer state. getView reuses convertView through a holder kept in its tag, then picks a
 * background and text color. Type 5 gets the essay style; otherwise is_right values 1, 2 and 3 get
 * the right, error and not-done styles.
 */
package com.baijiayun.xydx.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baijiayun.xydx.R;
import com.baijiayun.xydx.bean.CuntQuesData;

import java.util.List;

public class QuestAdapter extends ListBaseAdapter<CuntQuesData>{

    private Context mContext;

    public QuestAdapter(List<CuntQuesData> mData, Context context) {
        super(mData, context);
        mContext = context;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final QuestViewHolder holder;
        if (convertView == null) {
            holder = new QuestViewHolder();
            // With a null parent, the layout_ attributes on the root of dotest_question_tv are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dotest_question_tv, null);
            holder.questTv = convertView.findViewById(R.id.quest_tv);
            convertView.setTag(holder);
        } else {
            holder = (QuestViewHolder) convertView.getTag();
        }

        holder.questTv.setText(getItem(position).getQues_number());

        // The type check runs first, so it overrides any is_right value; for other types is_right
        // must be non-null, since equals is called on it.
        if ("5".equals(getItem(position).getQues_type())){
            holder.questTv.setBackgroundResource(R.drawable.essay_question_bg);
            holder.questTv.setTextColor(Color.BLACK);
        }else if (getItem(position).getIs_right().equals("1")){
            holder.questTv.setBackgroundResource(R.drawable.right_bg);
            holder.questTv.setTextColor(Color.WHITE);
        }else if (getItem(position).getIs_right().equals("2")){
            holder.questTv.setBackgroundResource(R.drawable.error_bg);
            holder.questTv.setTextColor(Color.WHITE);
        }else if (getItem(position).getIs_right().equals("3")){
            holder.questTv.setBackgroundResource(R.drawable.no_do_bg);
            holder.questTv.setTextColor(Color.BLACK);
        }

        return convertView;
    }

    class QuestViewHolder {
        TextView questTv;
    }
}
