package com.baijiayun.module_order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baijiayun.module_order.activity.AgainOrderActivity;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyCourseTest {

    private AgainOrderActivity open(String shopId) {
        Intent intent = new Intent().putExtra(AgainOrderActivity.EXTRA_ID, shopId).putExtra(AgainOrderActivity.EXTRA_NAME, "王老师");
        AgainOrderActivity a = Robolectric.buildActivity(AgainOrderActivity.class, intent).setup().get();
        TextView title = a.findViewById(R.id.tv_title);
        Host.waitFor(() -> title.getText().length() > 0);
        return a;
    }

    @Test
    public void aCourseBoughtWithCoinsClosesWithSuccessAndCannotBeBoughtTwice() {
        Host.login("13800000001", "123456");
        AgainOrderActivity a = open("1");
        assertEquals("19.90", ((TextView) a.findViewById(R.id.pay_price_txt)).getText().toString());
        a.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(a::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());

        AgainOrderActivity again = open("1");
        again.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(() -> "已购买该课程".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tooFewCoinsPromptsARecharge() {
        Host.login("13800000002", "654321");
        AgainOrderActivity a = open("3");
        a.findViewById(R.id.post_order_tv).performClick();
        Host.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertTrue(!a.isFinishing());
    }
}
