/*
 * Tests the address book: form checks in AddressAddEditActivity, and adding, making default,
 * deleting and picking an address for another screen. It also tests that a second delete removes
 * the row tapped then. The region picker is bypassed by reading MvpActivity's mPresenter field
 * through reflection and calling handleAddressPicked. The second test seeds two addresses straight
 * into the backend's address array and removes them in finally, so later tests see the data as it
 * was.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.activity.AddressActivity;
import com.baijiayun.module_user.activity.AddressAddEditActivity;
import com.baijiayun.module_user.mvp.presenter.AddressAddEditPresenter;
import com.baijiayun.xydx.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Measures the list and lays it out at 1080x1920 on each call so its rows exist as child views
     * and findViewHolderForAdapterPosition can return them.
     */
    private static RecyclerView list(AddressActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Returns the form activity so a caller can wait for it to finish after a valid save.
     */
    private static AddressAddEditActivity form(String name, String mobile, String detail) throws Exception {
        AddressAddEditActivity a = Robolectric.buildActivity(AddressAddEditActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_receiver)).setText(name);
        ((EditText) a.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) a.findViewById(R.id.et_address)).setText(detail);
        // mPresenter is declared on MvpActivity rather than on the subclass, so getDeclaredField
        // must be called on MvpActivity.class.
        Field f = com.baijiayun.basic.activity.MvpActivity.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        // the region picker hands its choice to the presenter: names and ids in its order
        ((AddressAddEditPresenter) f.get(a)).handleAddressPicked("上海市", "310000", "上海市", "310100", "徐汇区", "310104");
        // The three region names are joined with "-" in province, city, district order.
        assertEquals("上海市-上海市-徐汇区", ((android.widget.TextView) a.findViewById(R.id.tv_full_address)).getText().toString());
        ShadowToast.reset();
        ((TopBarView) a.findViewById(R.id.topBarView)).getRightTextView().performClick();
        return a;
    }

    @Test
    public void addressesAreCheckedAddedMadeDefaultDeletedAndPicked() throws Exception {
        Host.login("13800000001", "123456");
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class).setup().get();
        Host.waitFor(() -> list(book).getAdapter().getItemCount() > 0);
        int before = list(book).getAdapter().getItemCount();

        // "12345" fails the phone check first; with a valid phone, an empty detail fails next.
        form("李雷", "12345", "漕溪北路88号");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        form("李雷", "13912345678", "");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        AddressAddEditActivity ok = form("李雷", "13912345678", "漕溪北路88号");
        Host.waitFor(ok::isFinishing);

        ((TopBarView) book.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Intent add = shadowOf(book).getNextStartedActivity();
        assertEquals(AddressAddEditActivity.class.getName(), add.getComponent().getClassName());
        shadowOf(book).receiveResult(add, Activity.RESULT_OK, new Intent());
        Host.waitFor(() -> list(book).getAdapter().getItemCount() == before + 1);
        assertTrue(Host.texts(book).contains("漕溪北路88号"));

        // the new one becomes the default and comes first
        list(book).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_default).performClick();
        Host.waitFor(() -> Host.texts(book).indexOf("李雷") < Host.texts(book).indexOf("张三"));

        // Row 0 is now the new default, so after the confirm dialog it is 李雷 who disappears.
        list(book).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(com.baijiayun.basic.R.id.basic_dialog_positive).performClick();
        Host.waitFor(() -> !Host.texts(book).contains("李雷"));

        // picking for a study card hands back an AddressBean
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("select_address", "1")).setup().get();
        // The list is back to its starting size because the added address was deleted.
        Host.waitFor(() -> list(picker).getAdapter().getItemCount() == before);
        list(picker).findViewHolderForAdapterPosition(0).itemView.performClick();
        AddressBean picked = shadowOf(picker).getResultIntent().getParcelableExtra("address");
        assertEquals("13800000001", picked.getMobile());
    }

    @Test
    public void aSecondDeleteRemovesTheAddressThenTapped() {
        Host.login("13800000002", "654321");
        // The test adds rows to this array and later reads it back, relying on the backend serving
        // addresses from it.
        com.google.gson.JsonArray all = Host.backend().array("user", "addresses");
        for (int i = 0; i < 2; i++) {
            // Ids 901 and 902 are above 900, which is how finally finds them; is_default is 1 for
            // 王五 and 2 for 赵六.
            all.add(new com.google.gson.JsonParser().parse("{\"id\": " + (901 + i) + ", \"user_id\": 2, \"address_name\": \""
                    + (i == 0 ? "王五" : "赵六") + "\", \"address_mobile\": \"13800000002\", \"province_id\": \"110000\", "
                    + "\"province_name\": \"北京市\", \"city_id\": \"110100\", \"city_name\": \"北京市\", \"county_id\": \"110108\", "
                    + "\"county_name\": \"海淀区\", \"address\": \"学院路" + (i + 1) + "号\", \"is_default\": " + (i + 1) + "}"));
        }
        try {
            AddressActivity book = Robolectric.buildActivity(AddressActivity.class).setup().get();
            // This user has only the two seeded addresses, so the wait is for exactly 2 rows.
            Host.waitFor(() -> list(book).getAdapter().getItemCount() == 2);
            list(book).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.baijiayun.basic.R.id.basic_dialog_positive).performClick();
            Host.waitFor(() -> list(book).getAdapter().getItemCount() == 1 && !Host.texts(book).contains("王五"));

            // the next delete takes the address tapped now, not the one deleted before
            list(book).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete).performClick();
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.baijiayun.basic.R.id.basic_dialog_positive).performClick();
            Host.waitFor(() -> !all.toString().contains("赵六"));
        } finally {
            // Walks from the end so removals do not shift the indexes still to be checked; being
            // in finally, it runs even when a wait or assert fails.
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("id").getAsInt() > 900) all.remove(i);
            }
        }
    }
}
