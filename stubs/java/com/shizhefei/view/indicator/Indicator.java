// Stand-in for ViewPagerIndicator 1.1.7 (com.shizhefei), which Maven Central does not serve.
package com.shizhefei.view.indicator;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setScrollBar(ScrollBar scrollBar);

    void setOnTransitionListener(OnTransitionListener listener);

    abstract class IndicatorAdapter {

        private DataSetObserver observer;

        public void registDataSetObserver(DataSetObserver observer) {
            this.observer = observer;
        }

        public void notifyDataSetChanged() {
            if (observer != null) {
                observer.onChanged();
            }
        }

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }
}
