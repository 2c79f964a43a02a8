/*
 * Fills a ListView with fixed content: two answered entries and two question entries, built in
 * code rather than loaded. SolveAdapter receives both lists together and lays them out in one
 * list.
 */
package com.baijiayun.module_user.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.baijiayun.basic.fragment.LazyFragment;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.adapter.SolveAdapter;
import com.baijiayun.module_user.bean.SolveBean;
import com.baijiayun.module_user.bean.UnSolveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答页面-已解决
 */

public class SolveFragment extends LazyFragment {
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Uses the same user_item_list layout as UnSolveFragment, so both tabs look up the list by
        // the id public_list.
        setContentView(R.layout.user_item_list);
        ListView listView = getViewById(R.id.public_list);
        // A null divider removes the ListView's default separator lines between rows.
        listView.setDivider(null);
        ArrayList<SolveBean> listSolve = new ArrayList<>();
        listSolve.add(new SolveBean("", "刘老师", "回答于: 2018-05-01 13:57",
                "学员您好:要多看多学多听要多看多学多听要多看多学多听要多看多学多听"));
        listSolve.add(new SolveBean("", "刘老师", "回答于: 2018-05-01 13:57",
                "学员您好:要多看多学多听要多看多学多听要多看多学多听要多看多学多听"));

        ArrayList<UnSolveBean> listUnSolve = new ArrayList<>();
        listUnSolve.add(new UnSolveBean("提问时间: 2018-06-05 09:08",
                "悟空坐车买书回旅馆,悟空坐车买书回旅馆",
                "消防安全技术实务",
                "考点:特殊贵重设备用房装修防火要求"));
        listUnSolve.add(new UnSolveBean("提问时间: 2018-06-05 09:08",
                "悟空坐车买书回旅馆,悟空坐车买书回旅馆",
                "消防安全技术实务",
                "考点:特殊贵重设备用房装修防火要求"));
        // The answered list comes first in the arguments and the questions second; UnSolveFragment
        // passes its data in the second position too.
        SolveAdapter adapter = new SolveAdapter(this, listSolve, listUnSolve);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean isLazyFragment() {
        return false;
    }
}
