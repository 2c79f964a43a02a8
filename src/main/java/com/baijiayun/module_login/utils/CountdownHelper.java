/*
 * Counts down on a TextView: on each tick it disables the view and shows the seconds left, then
 * re-enables it with a prompt text when the time runs out.
 */
package com.baijiayun.module_login.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时辅助类
 */
public class CountdownHelper extends CountDownTimer {
    private TextView mTextView;

    public CountdownHelper(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Integer division truncates, so 59500 ms left shows "59s".
        mTextView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setText("点击获取验证码");
    }

}
