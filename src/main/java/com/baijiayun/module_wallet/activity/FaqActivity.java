/*
 * Shows the wallet FAQ layout and closes when the top bar's left button is pressed.
 * registerListener needs initView to have run first, because it uses the top bar view that
 * initView finds.
 */
package com.baijiayun.module_wallet.activity;

import android.os.Bundle;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_wallet.R;

/**
 * 常见问题: the wallet's questions and answers, opened from the wallet's top bar.
 */
public class FaqActivity extends BaseActivity {

    private TopBarView mTopBarView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.wallet_activity_faq);
        mTopBarView = findViewById(R.id.topBarView);
    }

    @Override
    protected void registerListener() {
        // Only the left button closes the screen; other top bar actions are ignored.
        mTopBarView.setListener((v, action, extra) -> {
            if (action == TopBarView.ACTION_LEFT_BUTTON) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
