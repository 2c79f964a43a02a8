/*
 * Lets the user write a text post, attach up to nine pictures and publish it. mList holds the
 * picked image paths followed by a "tail" sentinel, and every change moves the sentinel back to
 * the end before the PicPickAdapter grid is redrawn. The pick buttons open PhotoPickHelper with
 * the number of slots left, and the chosen paths return through onActivityResult. The top bar's
 * right text publishes the post with the sentinel stripped out, and onPostSuccess closes the
 * screen.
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
import android.widget.ImageView;
import android.widget.TextView;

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

@Route(path = "/forum/post_txt")
public class ForumPostActivity extends MvpActivity<ForumPostPresenter> implements ForumPostContract.IForumPostView {
    private TopBarView mTopBarView;
    private EditText mEdtPost;
    private TextView mTvCount;
    private ImageView mIvPick;
    private PhotoPickHelper mPickUtil;
    private PicPickAdapter mPickAdapter;
    private List<String> mList;
    /**
     * Picture limit. The size checks compare it with mList.size(), which includes the sentinel.
     */
    private int mMaxCountPick = 9;
    private CheckBox cbNoName;

    @Override
    protected ForumPostPresenter onCreatePresenter() {
        return new ForumPostPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.forum_activity_post_txt);
        mTopBarView = findViewById(R.id.top_bar_view);
        mEdtPost = findViewById(R.id.edt_post);
        mTvCount = findViewById(R.id.tv_count);
        mIvPick = findViewById(R.id.iv_pick);
        cbNoName = findViewById(R.id.cb_no_name);
        mList = new ArrayList<>();
        // The sentinel goes in first, so the list size is always the picture count plus one.
        mList.add("tail");

        RecyclerView rv = findViewById(R.id.rv_img);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        int horizontalSpacing = DisplayUtils.dp2px(this, 4.0F);
        // Three columns with 4dp gaps, matching the GridLayoutManager span.
        rv.addItemDecoration(new MediaGridInset(3, horizontalSpacing, false));
        mPickAdapter = new PicPickAdapter(mList, this);
        rv.setAdapter(mPickAdapter);

        mPickUtil = new PhotoPickHelper(this);
    }

    @Override
    protected void registerListener() {
        mPickAdapter.setCallBack(new PicPickAdapter.PicCallBack() {
            @Override
            public void onItemRemove(int position) {
                mList.remove(position);
                // Removing by value then appending keeps "tail" last after any removal.
                mList.remove("tail");
                mList.add("tail");
                mPickAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemClick(int position) {
                int size = mList.size();
                // size counts the sentinel. With 0 pictures, size 1 asks for 9. With 4 pictures,
                // size 5 asks for 5, which reaches 9. With 9 pictures, size 10 shows the limit
                // toast.
                if (size > mMaxCountPick) {
                    showToastMsg("最多可添加" + mMaxCountPick + "张图片");
                } else {
                    mPickUtil.pick(mMaxCountPick - size + 1);
                }
            }
        });
        mTopBarView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEdtPost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows only the current length against 200; for example, 37 characters display
                // "37/200". Input is not cut here.
                String count = s.toString().length() + "/200";
                mTvCount.setText(count);
            }
        });
        mIvPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int size = mList.size();
                if (size > mMaxCountPick) {
                    showToastMsg("最多可添加" + mMaxCountPick + "张图片");
                } else {
                    mPickUtil.pick(mMaxCountPick - size + 1);
                }
            }
        });
        addSubscribe(RxView.clicks(mTopBarView.getRightTextView())
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = mEdtPost.getText().toString();
                        if (TextUtils.isEmpty(content)) {
                            showToastMsg("请输入内容");
                        } else {
                            // Works on a copy so removing the sentinel leaves the grid's list
                            // intact. The presenter gets null, 1 when cbNoName is checked and 2
                            // otherwise, the text, and the bare paths.
                            List<String> pics = new ArrayList<>(mList);
                            pics.remove("tail");
                            mPresenter.postPic(null, cbNoName.isChecked() ? 1 : 2, content, pics);
                        }
                    }
                }));
    }

    @Override
    public void onPostSuccess() {
        showToastMsg("发布成功");
        finish();
    }

    @Override
    public void onPostFail() {
        showToastMsg("发布失败");
        // Puts the sentinel back only if it is missing, so the grid keeps its trailing item.
        if (!mList.contains("tail"))
            mList.add("tail");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPickUtil.onActivityResult(requestCode, resultCode, data, new PhotoPickHelper.onImagePickListener() {
            @Override
            public void onSuccess(List<String> data) {
                // New paths land after the sentinel, and the sentinel is then moved back: [a,
                // tail] plus [b, c] becomes [a, b, c, tail]. onFailed leaves the list unchanged.
                mList.addAll(data);
                mList.remove("tail");
                mList.add("tail");
                mPickAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the pick helper release its own resources once the activity is torn down.
        mPickUtil.onDestroy();
    }

    /**
     * Nothing is loaded at start; the screen begins with only the sentinel in the grid.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
