/*
 * Opens the user's own posts screen as user 1 and checks that their post appears while another
 * user's post does not.
 */
package com.baijiayun.module_forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.xydx.Host;
import com.baijiayun.xydx.ui.activity.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicTest {

    @Test
    public void myPostsListOnlyTheUsersOwn() {
        Host.login("13800000001", "123456");
        DynamicActivity mine = Robolectric.buildActivity(DynamicActivity.class).setup().get();
        // Waiting for the user's post first makes sure the list has loaded before the absence
        // check, which would otherwise pass on an empty screen.
        Host.waitFor(() -> Host.texts(mine).contains("今天完成了入职培训，收获满满！"));
        assertFalse(Host.texts(mine).contains("安全演练现场"));
    }
}
