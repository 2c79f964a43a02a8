package com.baijiayun.basic.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The activity that hosts the app's dialog fragments (BaseDialogFragment).
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {
}
