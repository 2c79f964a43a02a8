/*
 * Lays out a multi-section filter as alternating rows: each even row holds a section title and the
 * following odd row a four-column grid of that section's children. initFilter builds every row
 * directly into a LinearLayout, and mChildAdapters records each grid's GridAdapter in section
 * order. getFilterId therefore returns one selected id per section in that order. reset and
 * setCourseType act on those recorded adapters, so they only take effect after adapter has been
 * called.
 */
package com.baijiayun.module_course.view.dropdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.UIUtil;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.R;

import java.util.ArrayList;
import java.util.List;

public class MultiGridAdapter {


    private List<? extends DropFilter> mFilters;
    private Context mContext;
    private List<GridAdapter> mChildAdapters = new ArrayList<>();

    public MultiGridAdapter(Context context, List<? extends DropFilter> filterList) {
        this.mFilters = filterList;
        this.mContext = context;
    }


    /**
     * Two rows per section, so 3 sections give 6 rows; 0 when the list is null.
     */
    public int getCount() {
        return this.mFilters == null ? 0 : mFilters.size() * 2;
    }


    /**
     * 0 for a title row and 1 for a grid row. The section index is position / 2, so position 5 is
     * the grid of section 2.
     */
    public int getItemViewType(int position) {
        return position % 2;
    }


    public View getView(final int position, View convertView) {

        View view = convertView;
        if (convertView == null) {
            if (getItemViewType(position) == 0) {
                view = View.inflate(this.mContext, R.layout.main_item_list_filter_title, null);
            } else {
                view = new GridView(this.mContext) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // An AT_MOST height far above any screen lets the grid measure all its
                        // rows instead of scrolling inside its parent.
                        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) + 50);
                    }
                };
                GridView gv = (GridView) view;
                gv.setNumColumns(4);
                GridAdapter adapter = new GridAdapter(mContext);
                // The adapter is recorded only when a grid is newly created, so a recycled
                // convertView adds nothing to mChildAdapters.
                mChildAdapters.add(adapter);
                gv.setAdapter(adapter);
                gv.setHorizontalSpacing(UIUtil.dp(mContext, 12));
                gv.setVerticalSpacing(UIUtil.dp(mContext, 18));
                view.setPadding(UIUtil.dp(mContext, 10), 0, UIUtil.dp(mContext, 10), UIUtil.dp(mContext, 15));
            }

        }
        if (getItemViewType(position) == 0) {//标题是textview
            TextView title = (TextView) view;
            title.setText(this.mFilters.get(position / 2).getTitle());
        } else {//grid
            GridView grid = (GridView) view;
            GridAdapter adapter = (GridAdapter) grid.getAdapter();
            // setFilterList also resets this grid's selection to 0.
            adapter.setFilterList(mFilters.get(position / 2).getChild());
        }
        return view;
    }

    /**
     * Title rows report disabled and grid rows report enabled.
     */
    public boolean isEnabled(int position) {
        return position % 2 != 0;
    }

    public void reset() {
        for (GridAdapter adapter : mChildAdapters) {
            adapter.reset();
        }
    }

    public void adapter(LinearLayout filterGroup) {

        initFilter(filterGroup);
    }

    private void initFilter(LinearLayout filterGroup) {

        // Old rows and adapters are cleared only when there is something to rebuild; with no
        // sections the group keeps its previous rows.
        if (getCount() > 0) {
            filterGroup.removeAllViews();
            mChildAdapters.clear();
        }
        for (int i = 0; i < getCount(); i++) {
            // A null convertView makes getView create a fresh row each time, so each grid adds its
            // adapter in section order.
            filterGroup.addView(getView(i, null));
        }
    }

    public List<Integer> getFilterId() {

        List<Integer> filterIDs = new ArrayList<>();
        for (GridAdapter adapter : mChildAdapters) {
            filterIDs.add(adapter.getSelectedId());
        }
        return filterIDs;
    }

    /**
     * Requires at least one grid adapter, because index 0 is read without a check. The first
     * section takes the given type as its selection, and all later sections go back to 0.
     */
    public void setCourseType(int type) {
        for (int i = 1; i < this.mChildAdapters.size(); i++) {
            this.mChildAdapters.get(i).reset();
        }

        this.mChildAdapters.get(0).reset(type);
    }

    /**
     * GridView的Adapter
     */
    public final static class GridAdapter extends BaseAdapter {

        private final Context mContext;

        private List<? extends DropFilter> mFilterList;
        /**
         * Id of the chosen item; setFilterList and reset() set it back to 0.
         */
        private Integer mSelectedId = 0;

        public GridAdapter(Context context) {
            this.mContext = context;
        }

        public void setFilterList(List<? extends DropFilter> cats) {
            mFilterList = cats;
            mSelectedId = getDefaultSelectedId();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mFilterList == null ? 0 : mFilterList.size();
        }

        @Override
        public DropFilter getItem(int position) {
            return mFilterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null) {
                view = View.inflate(mContext, R.layout.main_item_grid_filter, null);
                // The listener is attached only on first inflation and captures the position the
                // view was inflated for.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d("v is enable? " + v.isSelected() + " position=" + position + " mSelectedId=" + mSelectedId);
                        // Selection is stored by id, not position, and the redraw marks the newly
                        // chosen item.
                        mSelectedId = mFilterList.get(position).getId();
                        notifyDataSetChanged();
                    }
                });
            }
            DropFilter filterType = getItem(position);
            // The chosen item is drawn selected and disabled; the others are drawn enabled and
            // unselected.
            view.setSelected(filterType.getId() == mSelectedId);
            ((TextView) view).setEnabled(filterType.getId() != mSelectedId);
            ((TextView) view).setText(filterType.getTitle());
            return view;

        }

        public void reset() {
            reset(getDefaultSelectedId());
        }

        public void reset(int defaultId) {
            this.mSelectedId = defaultId;
            notifyDataSetChanged();
        }

        public Integer getSelectedId() {
            return mSelectedId;
        }

        public void setSelectId(int id) {
            this.mSelectedId = id;
            notifyDataSetChanged();
        }

        /**
         * Fixed at 0, so reset() without an argument and setFilterList always select id 0.
         */
        private int getDefaultSelectedId() {
            return 0;
        }
    }
}
