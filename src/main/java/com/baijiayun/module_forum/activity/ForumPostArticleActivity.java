/*
 * Lets the user compose a text post with up to nine images and send it through the presenter. The
 * image grid is backed by mList, which keeps a single "tail" marker as its last entry, so the list
 * size is always one more than the number of real images. Picked image paths come back through
 * onActivityResult and are put in front of the marker. The send click checks the content, copies
 * the list without the marker and calls postArticle. The presenter then reports back through
 * onPostSuccess or onPostFail.
 */
package com.baijiayun.module_forum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.DisplayUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_forum.R;
import com.baijiayun.module_forum.adapter.PicPickAdapter;
import com.baijiayun.module_forum.mvp.contract.ForumPostContract;
import com.baijiayun.module_forum.mvp.presenter.ForumPostPresenter;
import com.baijiayun.module_forum.utils.PhotoPickHelper;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhihu.matisse.internal.ui.widget.MediaGridInset;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 发布动态 文字界面
 *
 */
@Route(path = "/forum/post_article")
public class ForumPostArticleActivity extends MvpActivity<ForumPostPresenter> implements ForumPostContract.IForumPostView {


    private TopBarView mTopBar;
    private CheckBox cbNoName;
    private RecyclerView mRecyclerView;
    private EditText etTitle;//标题
    private EditText etContent;//正文
    private PicPickAdapter mAdater;
    private List<String> mList;
    private PhotoPickHelper mPickUtil;
    /**
     * Cap on real images; checks against it must allow for the extra "tail" entry in mList.
     */
    private int mMaxCountPick = 9;

    @Override
    protected ForumPostPresenter onCreatePresenter() {
        return new ForumPostPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_activity_post_article);
        mTopBar = findViewById(R.id.top_bar_view);
        mRecyclerView = findViewById(R.id.rv_imgs);
        etTitle = findViewById(R.id.et_card_title);
        etContent = findViewById(R.id.et_card_content);
        cbNoName = findViewById(R.id.cb_no_name);
        // The list starts holding only the marker, so size 1 means zero images.
        mList = new ArrayList<>();
        mList.add("tail");
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        int spacing = DisplayUtils.dp2px(this, 4f);
        // The inset uses the same column count (3) as the layout manager, with 4dp spacing
        // converted to pixels.
        mRecyclerView.addItemDecoration(new MediaGridInset(3, spacing, false));
        mAdater = new PicPickAdapter(mList, this);
        mRecyclerView.setAdapter(mAdater);

        mPickUtil = new PhotoPickHelper(this);
    }

    @Override
    protected void registerListener() {

        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mAdater.setCallBack(new PicPickAdapter.PicCallBack() {
            @Override
            public void onItemClick(int pos) {
                //添加图片
                int size = mList.size();
                // Size includes the marker, so 9 images give size 10 and show the toast. With 3
                // images, size 4 asks the picker for 9 - 4 + 1 = 6 more, which reaches exactly 9.
                if (size > mMaxCountPick) {
                    showToastMsg("最多可添加" + mMaxCountPick + "张图片");
                } else {
                    mPickUtil.pick(mMaxCountPick - size + 1);
                }

            }

            @Override
            public void onItemRemove(int pos) {
                //移除
                mList.remove(pos);
                // Moves the marker back to the end after a removal; remove(Object) drops only the
                // first "tail", so the list never holds two.
                mList.remove("tail");
                mList.add("tail");
                mAdater.notifyDataSetChanged();
            }
        });

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String length = s.length() + "/200";
            }
        });
        //发送帖子
        addSubscribe(
                RxView.clicks(mTopBar.getRightTextView()).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = etContent.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            showToastMsg("请输入内容");
                            return;
                        } else if (content.length() > 200) {
                            showToastMsg("最多支持200个文字");
                            return;
                        }
                        // Works on a copy so mList and the grid keep their marker while the
                        // request runs.
                        List<String> paths = new ArrayList<>(mList);
                        paths.remove("tail");//移除尾部的添加按钮功能
                        // Anonymous checkbox checked sends 1, unchecked sends 2.
                        mPresenter.postArticle(etTitle.getText().toString(), cbNoName.isChecked() ? 1 : 2, content, paths);
                    }
                })
        );
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {


    }

    /**
     * 接收选择的图片并在界面回显
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper gets the raw result plus a listener and calls back with the chosen paths.
        mPickUtil.onActivityResult(requestCode, resultCode, data, new PhotoPickHelper.onImagePickListener() {
            @Override
            public void onSuccess(List<String> paths) {
                //获取到了图片路径

                mList.addAll(paths);
                // New paths were appended after the marker, so it is moved back to the end: [a,
                // tail] plus [b, c] becomes [a, tail, b, c], then [a, b, c, tail].
                mList.remove("tail");
                mList.add("tail");
                mAdater.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
                //没有选择图片
            }
        });
    }


    @Override
    public void onPostSuccess() {
        showToastMsg("发布成功");
        finish();
    }

    @Override
    public void onPostFail() {
        showToastMsg("发布失败");
        // Restores the marker only if it is absent, keeping at most one entry.
        if (!mList.contains("tail")) {
            mList.add("tail");
        }
    }
}
