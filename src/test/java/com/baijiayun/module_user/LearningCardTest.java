/*
 * Exercises study-card redemption against the backend cards array. The first test opens the redeem
 * screen from the list's top-bar action and tries an empty password, a wrong one, the right one
 * and the same card again. It then returns the result to the list and looks for the single card
 * row. The second test redeems a card whose confirmation leads to the address picker, feeds back
 * an address and checks that the card is marked used. redeem() and positive() hold the shared
 * input and confirm steps, and the @After reset keeps card state from leaking between tests.
 */
package com.baijiayun.module_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.module_common.common.bean.AddressBean;
import com.baijiayun.module_user.activity.AddressActivity;
import com.baijiayun.module_user.activity.LearningCardActivity;
import com.baijiayun.module_user.activity.LearningCardConvertActivity;
import com.baijiayun.xydx.Host;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Study cards: the list by kind, redeeming once only, a card that ships asks for an address. */
@RunWith(RobolectricTestRunner.class)
public class LearningCardTest {

    private static void redeem(LearningCardConvertActivity a, String number, String password) {
        ((EditText) a.findViewById(R.id.code_number_edit)).setText(number);
        ((EditText) a.findViewById(R.id.pwd_edit)).setText(password);
        // Clearing the latest toast first means a wait for a non-null toast can only be satisfied
        // by a toast from this click, not one left by an earlier attempt.
        ShadowToast.reset();
        a.findViewById(R.id.convert_txt).performClick();
    }

    /** Waits for a message dialog (not the loading one) and presses its positive button. */
    private static Dialog positive() {
        // A dismissed dialog stays the latest one until another is shown, so isShowing is checked
        // as well as the positive button's presence.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.baijiayun.basic.R.id.basic_dialog_positive) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(com.baijiayun.basic.R.id.basic_dialog_positive).performClick();
        return d;
    }

    @After
    public void unuseCards() {
        // Every card is set back to used_by 0 after each test, so a card redeemed here is not seen
        // as already used by a later test.
        for (JsonElement c : Host.backend().array("user", "cards")) c.getAsJsonObject().addProperty("used_by", 0);
    }

    @Test
    public void aCardIsRedeemedOnceAndListedByKind() {
        Host.login("13800000001", "123456");
        LearningCardActivity list = Robolectric.buildActivity(LearningCardActivity.class).setup().get();
        ((TopBarView) list.findViewById(R.id.topBarView)).getRightTextView().performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(LearningCardConvertActivity.class.getName(), open.getComponent().getClassName());

        LearningCardConvertActivity a = Robolectric.buildActivity(LearningCardConvertActivity.class, open).setup().get();
        // The assertion follows without a wait, so the empty-field toast must appear during the
        // click itself.
        redeem(a, "XK2024001", "");
        assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
        redeem(a, "XK2024001", "000000");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("卡号或密码错误", ShadowToast.getTextOfLatestToast());
        redeem(a, "XK2024001", "111111");
        // With the right password, confirming the message dialog must leave RESULT_OK as the
        // convert screen's result.
        positive();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        redeem(a, "XK2024001", "111111");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该学习卡已被使用", ShadowToast.getTextOfLatestToast());

        // RESULT_OK is handed back to the list as the answer to the intent it started; after that
        // the list's adapter must reach exactly one item.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        Host.waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Robolectric does not lay out the RecyclerView by itself, so measure and layout are
        // called to create the row views before their texts are checked.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertTrue(Host.texts(list).contains("职业技能学习卡"));
    }

    @Test
    public void aCardThatShipsAsksForAnAddress() {
        Host.login("13800000001", "123456");
        LearningCardConvertActivity a = Robolectric.buildActivity(LearningCardConvertActivity.class).setup().get();
        redeem(a, "TS2024001", "333333");
        // Route capture is armed before the confirming press, so that Host.routed below yields the
        // intent that this press sends.
        Host.routeHere();
        positive();
        Intent pick = Host.routed();
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        // The picker must be opened with the select_address extra set to exactly the string
        // anyString.
        assertEquals("anyString", pick.getStringExtra("select_address"));

        AddressBean home = new AddressBean();
        home.setId(1);
        home.setUser_name("张三");
        home.setMobile("13800000001");
        // This answers the picker as a chosen address would, with an AddressBean of id 1 under the
        // address extra. The next confirm dialog must show that bean's name.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", home));
        Dialog confirm = positive();
        assertEquals("张三", ((android.widget.TextView) confirm.findViewById(R.id.tv_name)).getText().toString());
        Host.waitFor(() -> !confirm.isShowing());
        // The card at index 2 of the backend array is the one redeemed here, and after
        // confirmation its used_by must read 1.
        assertEquals(1, Host.backend().array("user", "cards").get(2).getAsJsonObject().get("used_by").getAsInt());
    }
}
