/*
 * Screen that only inflates the course-type layout in initView; processLogic and registerListener
 * have empty bodies, so it loads no data and attaches no handlers.
 */
package com.baijiayun.module_live.activity;

import android.os.Bundle;

import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.module_live.R;

public class CourseTypeActivity extends BaseActivity {
    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.live_activity_course_type);
    }

    @Override
    protected void processLogic(Bundle bundle) {

    }

    @Override
    protected void registerListener() {

    }
}
