/*
 * Supplies the views of a three-tab dropdown filter menu from a list of top-level DropFilterItem
 * entries. Tab 0 is a two-level list, and tabs 1 and 2 are single lists of each entry's children.
 * Each view's item clicks fill a DropFilterResult sized by the number of entries. They then report
 * the chosen title to the OnTitleListener and pass the result to the OnFilterDoneListener. The
 * built list views are kept in fields so setOneTab, setTwoTab and setThreeTab can check an item,
 * which works only after getView has built that tab.
 */
package com.baijiayun.module_course.view.dropdown;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baijiayun.basic.adapter.MenuAdapter;
import com.baijiayun.basic.adapter.Simple1TextAdapter;
import com.baijiayun.basic.adapter.Simple2TextAdapter;
import com.baijiayun.basic.adapter.SimpleTextAdapter;
import com.baijiayun.basic.interfaces.OnFilterItemClickListener;
import com.baijiayun.basic.utils.CommonUtil;
import com.baijiayun.basic.utils.UIUtil;
import com.baijiayun.basic.widget.FilterCheckedTextView;
import com.baijiayun.basic.widget.typeview.DoubleListView;
import com.baijiayun.basic.widget.typeview.SingleListView;

import java.util.ArrayList;
import java.util.List;

public class DropMenuAdapter implements MenuAdapter {
    /**
     * Tab 0 view; only createDoubleListView sets it, so it is null until getView(0) builds it.
     */
    private DoubleListView<DropFilter, DropFilter> mComTypeDoubleListView;
    /**
     * Tab 1 view that setTwoTab checks; getView keeps the fallback views it builds for other tabs
     * from replacing it.
     */
    private SingleListView<DropFilter> sortSingleListView;
    private SingleListView<DropFilter> screenSingleListView;

    private final Context mContext;
    private final String[] titles;
    private final List<DropFilterItem> menuBeans;
    private OnFilterDoneListener onFilterDoneListener;
    private OnTitleListener onTitleListener;
    private MultiGridAdapter multiGridAdapter;

    /**
     * Number of top-level entries, or 0 for a null list; every DropFilterResult here is created
     * with this size.
     */
    private int size;

    public DropMenuAdapter(Context context, String[] titles, List<DropFilterItem> menuBeans) {
        this.mContext = context;
        this.titles = titles;
        this.menuBeans = menuBeans;
        size = menuBeans == null ? 0 : menuBeans.size();
    }

    /**
     * First builds a fallback sort list over an empty list, so any position without a usable entry
     * still returns a view. That covers an index past the list, a null entry, or a position above
     * 2.
     */
    @Override
    public View getView(int position, FrameLayout parentContainer) {
        List<DropFilter> data = new ArrayList<>();
        // createSortListView overwrites sortSingleListView as a side effect, so the previous
        // reference is saved here to be put back below.
        SingleListView<DropFilter> sortView = sortSingleListView;
        View view = createSortListView(position, data);
        // For tabs other than 1, this keeps the fallback from replacing the sort view that
        // setTwoTab targets. For tab 1, case 1 rebuilds the field anyway when an entry exists.
        if (position != 1) {
            sortSingleListView = sortView;
        }
        if (menuBeans != null && menuBeans.size() > position && menuBeans.get(position) != null) {
            DropFilter menuBean = menuBeans.get(position);
            switch (position) {
                case 0:
                    view = createDoubleListView(position, menuBean.getChild());
                    break;
                case 1:
                    view = createSortListView(position, menuBean.getChild());
                    break;
                case 2:
                    view = createScreenListView(position, menuBean.getChild());
                    break;
            }
        }
        return view;
    }

    /**
     * One result object is created per built view and reused for every click, so each click
     * overwrites its id before it is reported. onTitleListener is called without a null check, so
     * it has to be set before the user can pick an item.
     */
    private View createSortListView(final int index, List<? extends DropFilter> list) {
        final DropFilterResult result = DropFilterResult.defaultResult(size);
        sortSingleListView = new SingleListView<DropFilter>(mContext).adapter(new Simple2TextAdapter<DropFilter>(null, mContext) {
            @Override
            public String provideText(DropFilter item) {
                return item.getTitle();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                int dp15 = UIUtil.dp(mContext, 15);
                checkedTextView.setPadding(dp15, dp15, 0, dp15);
            }
        }).onItemClick(new OnFilterItemClickListener<DropFilter>() {
            @Override
            public void onItemClick(DropFilter item, int position) {
                result.setId(item.getId());
                onTitleListener.onTitle(index, item.getTitle(), position);
                onFilterDone(index, result);
            }
        });
        // The cast is unchecked; it compiles because of generic erasure, and the list is only read
        // as DropFilter items.
        sortSingleListView.setList((List<DropFilter>) list, 0);
        return sortSingleListView;
    }

    /**
     * Same wiring as the sort list, but the view is stored in screenSingleListView for
     * setThreeTab.
     */
    private View createScreenListView(final int index, List<? extends DropFilter> list) {
        final DropFilterResult result = DropFilterResult.defaultResult(size);
        screenSingleListView = new SingleListView<DropFilter>(mContext).adapter(new Simple2TextAdapter<DropFilter>(null, mContext) {
            @Override
            public String provideText(DropFilter item) {
                return item.getTitle();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                int dp15 = UIUtil.dp(mContext, 15);
                checkedTextView.setPadding(dp15, dp15, 0, dp15);
            }
        }).onItemClick(new OnFilterItemClickListener<DropFilter>() {
            @Override
            public void onItemClick(DropFilter item, int position) {
                result.setId(item.getId());
                onTitleListener.onTitle(index, item.getTitle(), position);
                onFilterDone(index, result);
            }
        });
        screenSingleListView.setList((List<DropFilter>) list, 0);
        return screenSingleListView;
    }

    /**
     * Two-pane list: the left pane shows the entry's children, and the right pane shows the
     * children of the picked left item. The shared result records the left id as parentID and the
     * right id as id.
     */
    private View createDoubleListView(final int index, List<? extends DropFilter> list) {
        final DropFilterResult result = DropFilterResult.defaultResult(size);
        DoubleListView<DropFilter, DropFilter> dlv = new DoubleListView<>(mContext);
        mComTypeDoubleListView = dlv.leftAdapter(new Simple1TextAdapter<DropFilter>(null, mContext) {
            @Override
            public String provideText(DropFilter item) {
                return item.getTitle();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                checkedTextView.setPadding(UIUtil.dp(mContext, 44), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
            }
        })
                .rightAdapter(new SimpleTextAdapter<DropFilter>(null, mContext) {
                    @Override
                    public String provideText(DropFilter item) {
                        return item.getTitle();
                    }

                    @Override
                    protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                        checkedTextView.setPadding(UIUtil.dp(mContext, 30), UIUtil.dp(mContext, 15), 0, UIUtil.dp(mContext, 15));
                        checkedTextView.setBackgroundResource(android.R.color.white);
                    }
                })
                .onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<DropFilter, DropFilter>() {
                    @Override
                    public List<DropFilter> provideRightList(DropFilter item, int position) {
                        // Every left click updates parentID before the right list is handed back.
                        List<? extends DropFilter> child = item.getChild();
                        result.setParentID(item.getId());
                        // A left item with no children and id 0 completes the filter at once,
                        // reporting itself with id 0 and item index 0. Any other left item only
                        // supplies its children.
                        if (CommonUtil.isEmpty(child) && item.getId() == 0) {
                            result.setId(item.getId());
                            onTitleListener.onTitle(index, item.getTitle(), 0);
                            onFilterDone(index, result);
                        }
                        // The returned child list, possibly null or empty, is what this callback
                        // gives back for the right pane.
                        return (List<DropFilter>) child;
                    }
                })
                .onRightItemClickListener(new DoubleListView.OnRightItemClickListener<DropFilter, DropFilter>() {
                    @Override
                    public void onRightItemClick(DropFilter leftItem, DropFilter rightItem) {
                        // Picking a right item sets id while parentID keeps the last left item.
                        // The reported title is the right item's, with item index always 0.
                        result.setId(rightItem.getId());
                        onTitleListener.onTitle(index, rightItem.getTitle(), 0);
                        onFilterDone(index, result);
                    }
                });

        mComTypeDoubleListView.setLeftList((List<DropFilter>) list, 0);
        // The right pane starts with the first left entry's children; for example, a left list
        // [All, Math] starts with All's children. When there are none, or the left list is null or
        // empty, an empty list is used instead of null.
        List<DropFilter> rightList = (list != null && list.size() > 0) ? (List<DropFilter>) list.get(0).getChild() : null;
        if (rightList == null) {
            rightList = new ArrayList<>();
        }

        mComTypeDoubleListView.setRightList(rightList, -1);

        mComTypeDoubleListView.getLeftListView().setBackgroundColor(mContext.getResources().getColor(com.baijiayun.module_course.R.color.color_bg_fafafa));
        return mComTypeDoubleListView;
    }

    /**
     * Grid view for multi-select sections: the confirm callback stores the received ids in the
     * shared result before reporting it under this tab index.
     */
    private View createMultiGridView(final int index, List<? extends DropFilter> list) {

        final DropFilterResult result = DropFilterResult.defaultResult(size);
        multiGridAdapter = new MultiGridAdapter(mContext, list);
        return new MultiGridView(mContext)
                .setAdapter(multiGridAdapter)
                .setFilterConfirmListener(new MultiGridView.FilterConfirmListener() {
                    @Override
                    public void filterConfirm(List<Integer> ids) {
                        result.setFilterIDs(ids);
                        onFilterDone(index, result);
                    }
                });
    }


    @Override
    public int getMenuCount() {
        // The tab count comes from titles, not from menuBeans, so it can exceed the entries;
        // getView then returns its fallback view for the extra tabs.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Tab 3 gets no bottom margin; every other tab gets a 140dp bottom margin.
        if (position == 3) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    /**
     * The listener is optional, and results are dropped when none is set.
     */
    private void onFilterDone(int position, DropFilterResult result) {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(position, result);
        }
    }

    /**
     * Needs getView(0) to have run, since mComTypeDoubleListView is null before that; it checks
     * the right item before the left one.
     */
    public void setOneTab(int firstId, int secondId) {
        mComTypeDoubleListView.setRightChecked(secondId);
        mComTypeDoubleListView.setLeftChecked(firstId);
    }

    /**
     * sortSingleListView stays null until getView(1) runs, because getView restores the saved
     * reference for every other position.
     */
    public void setTwoTab(int id) {
        sortSingleListView.setChecked(id);
    }

    /**
     * Needs getView(2) with a non-null entry at index 2; before that the field is null.
     */
    public void setThreeTab(int id) {
        screenSingleListView.setChecked(id);
    }

    /**
     * position is the tab index that was passed to the create method.
     */
    public interface OnFilterDoneListener {
        void onFilterDone(int position, DropFilterResult result);
    }

    /**
     * item is the clicked row index for single lists and always 0 for the two-level list.
     */
    public interface OnTitleListener {
        void onTitle(int position, String title, int item);
    }

    public void setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }
}
