/*
 * Fills a ListView with two kinds of question rows: unresolved questions from unSolvelist and
 * resolved answers from solveList. While both lists have items left they alternate, with an
 * unresolved row at each even position and a resolved row at the next odd one. Once the shorter
 * list runs out, the rest of the longer list follows. getItemViewType picks the row kind,
 * dataIndex maps the list position to an index in that kind's list, and getView inflates or
 * recycles the matching layout and fills it.
 */
package com.baijiayun.module_user.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.SolveBean;
import com.baijiayun.module_user.bean.UnSolveBean;
import com.baijiayun.module_user.fragment.UnSolveFragment;

import java.util.ArrayList;

/**
 * 问题适配器
 */
public class SolveAdapter extends BaseAdapter {

    /**
     * Row type codes. They must stay within 0 and 1 because getViewTypeCount returns 2.
     */
    private static final int TYPE_SOLVE = 0;
    private static final int TYPE_UNSOLVE = 1;
    private Fragment fragment;
    private ArrayList<SolveBean> solveList;
    private ArrayList<UnSolveBean> unSolvelist;


    public SolveAdapter(Fragment fragment, ArrayList<SolveBean> solveList, ArrayList<UnSolveBean> unSolvelist) {
        this.fragment = fragment;
        this.solveList = solveList;
        this.unSolvelist = unSolvelist;
    }

    /**
     * Two view types make ListView recycle a convertView only into a row of the same type, which
     * keeps the holder casts in getView valid.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Example with 3 resolved and 1 unresolved item: paired is 1, so position 0 is unresolved and
     * position 1 resolved. Positions 2 and 3 fall past paired*2 and are resolved, because
     * unSolvelist is not longer than paired. With solveList null every row is unresolved.
     */
    @Override
    public int getItemViewType(int position) {
        if (solveList != null) {
            int paired = pairedCount();
            if (position >= paired * 2) {
                return unSolvelist != null && unSolvelist.size() > paired ? TYPE_UNSOLVE : TYPE_SOLVE;
            }
            if (position % 2 == 1) {
                return TYPE_SOLVE;
            } else {
                return TYPE_UNSOLVE;
            }
        }
        return TYPE_UNSOLVE;
    }

    private int pairedCount() {
        return Math.min(solveList.size(), unSolvelist == null ? 0 : unSolvelist.size());
    }

    /**
     * Inside the alternating part both lists advance once per pair, so the index is position / 2.
     * After it, the paired items already shown are subtracted. For 3 resolved and 1 unresolved
     * item, positions 0 to 3 map to indexes 0, 0, 1 and 2.
     */
    private int dataIndex(int position) {
        if (solveList == null) {
            return position;
        }
        int paired = pairedCount();
        return position < paired * 2 ? position / 2 : position - paired;
    }


    /**
     * With both lists present the count is their total size; with only unSolvelist it is that
     * list's size.
     */
    @Override
    public int getCount() {
        if (solveList == null && unSolvelist != null) {
            return unSolvelist.size();
        }
        if (solveList != null && unSolvelist != null) {
            return solveList.size() + unSolvelist.size();
        }
        return 10;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        int index = dataIndex(position);

        //未解决的问题
        if (type == TYPE_UNSOLVE) {
            UnSolveViewHolder unSolveViewHolder;
            if (convertView == null) {
                unSolveViewHolder = new UnSolveViewHolder();
                // Inflation goes through the fragment's activity, so getView needs the fragment to
                // be attached.
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.user_item_fragment_unsolve, null);
                unSolveViewHolder.data = (TextView) convertView.findViewById(R.id.unsolve_tv_data);
                unSolveViewHolder.test = (TextView) convertView.findViewById(R.id.unsolve_tv_test);
                unSolveViewHolder.question = (TextView) convertView.findViewById(R.id.unsolve_tv_question);
                unSolveViewHolder.course = (TextView) convertView.findViewById(R.id.unsolve_tv_course);
                unSolveViewHolder.fxkoala = (TextView) convertView.findViewById(R.id.unsolve_tv_fxkoala);
                unSolveViewHolder.line = convertView.findViewById(R.id.view_line);
                convertView.setTag(unSolveViewHolder);

            } else {
                unSolveViewHolder = (UnSolveViewHolder) convertView.getTag();

            }
            // Compares the exact class, so a subclass of UnSolveFragment keeps the divider line.
            if (fragment.getClass() == UnSolveFragment.class) {
                unSolveViewHolder.line.setVisibility(View.GONE);
            }
            unSolveViewHolder.data.setText(unSolvelist.get(index).getData());
            unSolveViewHolder.question.setText(unSolvelist.get(index).getQuestion());
            unSolveViewHolder.course.setText(unSolvelist.get(index).getCourse());
            unSolveViewHolder.fxkoala.setText(unSolvelist.get(index).getFxkoala());

        }


        //已经解决的问题
        if (type == TYPE_SOLVE) {
            SolveViewHolder solveViewHolder;
            if (convertView == null) {
                solveViewHolder = new SolveViewHolder();
                convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.user_item_fragment_solve, null);
                solveViewHolder.icon = (ImageView) convertView.findViewById(R.id.solve_iv_icon);
                solveViewHolder.name = (TextView) convertView.findViewById(R.id.solve_tv_name);
                solveViewHolder.date = (TextView) convertView.findViewById(R.id.solve_tv_date);
                solveViewHolder.answer = (TextView) convertView.findViewById(R.id.solve_tv_answer);
                convertView.setTag(solveViewHolder);

            } else {
                solveViewHolder = (SolveViewHolder) convertView.getTag();

            }

            // index comes from dataIndex, which for a resolved row already points into solveList.
            solveViewHolder.name.setText(solveList.get(index).getTeacherName());
            solveViewHolder.date.setText(solveList.get(index).getDate());
            solveViewHolder.answer.setText(solveList.get(index).getContent());

        }

        return convertView;
    }

    /**
     * Caches a resolved row's looked-up views in the row view's tag.
     */
    class SolveViewHolder {
        ImageView icon;
        TextView name;
        TextView date;
        TextView answer;
    }

    /**
     * Caches an unresolved row's looked-up views, including the divider line, in the row view's
     * tag.
     */
    class UnSolveViewHolder {
        TextView data;
        TextView test;
        TextView question;
        TextView course;
        TextView fxkoala;
        View line;
    }

}
