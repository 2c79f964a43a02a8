/*
 * Lays out two single-choice ListViews side by side and drives the right one from the left. Set
 * both adapters with leftAdapter and rightAdapter before setting any list or allowing any tap,
 * because the click handlers and setLeftList/setRightList use them directly. A left tap lets the
 * ListView check that row, then replaces the right list with what the left listener returns and
 * clears the right check. A right tap pairs the checked left item with the tapped right item.
 */
package com.baijiayun.basic.widget.typeview;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baijiayun.basic.adapter.SimpleTextAdapter;

import java.util.List;

/**
 * A two-level filter: a tap on a left row asks for that item's children and shows them on the
 * right; a tap on a right row reports both items.
 */
public class DoubleListView<LEFTD, RIGHTD> extends LinearLayout {

    private final ListView mLeftListView;
    private final ListView mRightListView;
    private SimpleTextAdapter<LEFTD> mLeftAdapter;
    private SimpleTextAdapter<RIGHTD> mRightAdapter;
    private OnLeftItemClickListener<LEFTD, RIGHTD> mOnLeftItemClickListener;
    private OnRightItemClickListener<LEFTD, RIGHTD> mOnRightItemClickListener;

    public DoubleListView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mLeftListView = newListView(context);
        mRightListView = newListView(context);
        // Width 0 with weight 1 on both lists gives each one half of the width.
        addView(mLeftListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mRightListView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LEFTD item = mLeftAdapter.getItem(position);
                if (mOnLeftItemClickListener != null) {
                    // Without a left listener the right list keeps its old rows. -1 clears any
                    // right check, because an old position means nothing in the new list.
                    setRightList(mOnLeftItemClickListener.provideRightList(item, position), -1);
                }
            }
        });
        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getCheckedItemPosition returns -1 when no left row is checked (for example after
                // setLeftList with -1), and the range check then gives a null left item.
                int leftPosition = mLeftListView.getCheckedItemPosition();
                LEFTD leftItem = leftPosition >= 0 && leftPosition < mLeftAdapter.getCount()
                        ? mLeftAdapter.getItem(leftPosition) : null;
                if (mOnRightItemClickListener != null) {
                    mOnRightItemClickListener.onRightItemClick(leftItem, mRightAdapter.getItem(position));
                }
            }
        });
    }

    private static ListView newListView(Context context) {
        ListView listView = new ListView(context);
        // In single choice mode the ListView checks the tapped row itself, so the click handlers
        // never check rows by hand.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDivider(null);
        listView.setSelector(android.R.color.transparent);
        return listView;
    }

    public DoubleListView<LEFTD, RIGHTD> leftAdapter(SimpleTextAdapter<LEFTD> adapter) {
        mLeftAdapter = adapter;
        mLeftListView.setAdapter(adapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> rightAdapter(SimpleTextAdapter<RIGHTD> adapter) {
        mRightAdapter = adapter;
        mRightListView.setAdapter(adapter);
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> onLeftItemClickListener(OnLeftItemClickListener<LEFTD, RIGHTD> listener) {
        mOnLeftItemClickListener = listener;
        return this;
    }

    public DoubleListView<LEFTD, RIGHTD> onRightItemClickListener(OnRightItemClickListener<LEFTD, RIGHTD> listener) {
        mOnRightItemClickListener = listener;
        return this;
    }

    public void setLeftList(List<LEFTD> list, int checkedPosition) {
        mLeftAdapter.setList(list);
        setLeftChecked(checkedPosition);
    }

    public void setRightList(List<RIGHTD> list, int checkedPosition) {
        mRightAdapter.setList(list);
        setRightChecked(checkedPosition);
    }

    public void setLeftChecked(int position) {
        setChecked(mLeftListView, position);
    }

    public void setRightChecked(int position) {
        setChecked(mRightListView, position);
    }

    private static void setChecked(ListView listView, int position) {
        // Any position outside 0..count-1 clears the choice: with 5 rows, both -1 and 5 leave no
        // row checked.
        if (position >= 0 && position < listView.getCount()) {
            listView.setItemChecked(position, true);
        } else {
            listView.clearChoices();
        }
    }

    public ListView getLeftListView() {
        return mLeftListView;
    }

    public interface OnLeftItemClickListener<LEFTD, RIGHTD> {
        /**
         * The returned list is passed to the right adapter's setList as it is.
         */
        List<RIGHTD> provideRightList(LEFTD item, int position);
    }

    public interface OnRightItemClickListener<LEFTD, RIGHTD> {
        void onRightItemClick(LEFTD leftItem, RIGHTD rightItem);
    }
}
