/*
 * Fills a ListView with three fixed question entries and no answered entries, using the same
 * layout and SolveAdapter as SolveFragment.
 */
package com.baijiayun.module_user.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.baijiayun.basic.fragment.LazyFragment;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.adapter.SolveAdapter;
import com.baijiayun.module_user.bean.UnSolveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答页面-未解决
 */

public class UnSolveFragment extends LazyFragment {
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.user_item_list);
        ListView listView = getViewById(R.id.public_list);
        listView.setDivider(null);
        ArrayList<UnSolveBean> data = new ArrayList<>();
        data.add(new UnSolveBean("提问时间: 2018-06-05 09:08",
                "悟空坐车买书回旅馆,悟空坐车买书回旅馆",
                "消防安全技术实务",
                "考点:特殊贵重设备用房装修防火要求"));
        data.add(new UnSolveBean("提问时间: 2018-06-05 09:08",
                "悟空坐车买书回旅馆,悟空坐车买书回旅馆",
                "消防安全技术实务",
                "考点:特殊贵重设备用房装修防火要求"));
        data.add(new UnSolveBean("提问时间: 2018-06-05 09:08",
                "悟空坐车买书回旅馆,悟空坐车买书回旅馆",
                "消防安全技术实务",
                "考点:特殊贵重设备用房装修防火要求"));
        // Null goes in the answered-list position, so the adapter gets only the question list.
        SolveAdapter adapter = new SolveAdapter(this, null, data);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
