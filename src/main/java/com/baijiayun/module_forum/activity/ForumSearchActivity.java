/*
 * Hosts LifeFragment as the search screen. The fragment is added to R.id.container when the view
 * is built, and the search button forwards the typed text to the fragment's searchByKey. The two
 * presenter view callbacks have empty bodies, so this activity renders nothing from the presenter
 * itself.
 */
package com.baijiayun.module_forum.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.bean.ForumBean;
import com.baijiayun.module_forum.fragment.LifeFragment;
import com.baijiayun.module_forum.mvp.contract.ForumSearchContract;
import com.baijiayun.module_forum.mvp.presenter.ForumSearchPresenter;

import java.util.List;

/**
 * 搜索界面 根据输入框进行 搜索帖子贴子
 *
 */
@Route(path = "/forum/search")
public class ForumSearchActivity extends MvpActivity<ForumSearchPresenter> implements ForumSearchContract.IForumSearchView {

    private TextView tvSearch;// 搜索按钮
    private EditText etSearch;// 输入框
    private ImageView pressBack;//返回
    private String keyword;//搜索的内容
    private LifeFragment fragment;

    @Override
    protected ForumSearchPresenter onCreatePresenter() {
        return new ForumSearchPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_activity_search);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        etSearch = (EditText) findViewById(R.id.et_key_word);
        pressBack = (ImageView) findViewById(R.id.img_preses_back);

        fragment = LifeFragment.newInstance();
        // Added once in initView and kept in the field so the click handler can reach the same
        // instance.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    @Override
    protected void registerListener() {

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the text exactly as typed, with no trimming or empty check, so a blank
                // query is passed on too.
                fragment.searchByKey(etSearch.getText().toString());
            }
        });

        pressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back button.
                onBackPressed();
            }
        });


    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void showSuccessData(List<ForumBean> data) {

    }

    @Override
    public void showFailedData(ApiException apiException) {

    }
}
