/*
 * Tests of QR check-in. scan taps the home tab's QR icon, checks that the capture screen was
 * requested, and feeds MainActivity a scanner result as zxing's Intents.Scan extras, or a
 * cancellation. It returns whatever MainActivity started next. The check-in page is then built
 * from that intent, or from one made by hand, and checked for its texts, the sign button's label,
 * the result popup and toasts. The last test destroys one page before its data arrives and
 * requires that RxJava reports no errors.
 */
package com.baijiayun.xydx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.xydx.ui.activity.MainActivity;
import com.baijiayun.xydx.ui.activity.OfflineSignActivity;
import com.baijiayun.xydx.ui.activity.QrCaptureActivity;
import com.google.zxing.client.android.Intents;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The home tab's scan, the scanned code handed back through MainActivity, the check-in. */
@RunWith(RobolectricTestRunner.class)
public class QrCheckInTest {

    /** Taps the QR icon of the home tab and answers the scan the way the scanner answers it. */
    private static Intent scan(MainActivity main, String contents) {
        // The capture activity is never run. Its result is injected with receiveResult, the way it
        // would come back.
        main.findViewById(R.id.iv_code).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(QrCaptureActivity.class.getName(), capture.getComponent().getClassName());
        Intent result = null;
        if (contents != null) {
            result = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, contents)
                    .putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        }
        // A null contents stands for a cancelled scan: RESULT_CANCELED with no data. Any other
        // value comes back as a QR_CODE result with RESULT_OK.
        shadowOf(main).receiveResult(capture, contents == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        // Returns null when MainActivity opened nothing for this result.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void scannedClassCodeChecksInOnceAndShowsTheResult() {
        Host.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent sign = scan(main, "http://127.0.0.1/offline/sign?id=2");
        // The id query parameter of the scanned URL, here 2, must reach OfflineSignActivity as the
        // string extra "id".
        assertEquals(OfflineSignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("2", sign.getStringExtra("id"));

        OfflineSignActivity page = Robolectric.buildActivity(OfflineSignActivity.class, sign).setup().get();
        TextView commit = page.findViewById(R.id.tv_sign);
        // The button shows the check-in label only once the class has loaded. Clicking it earlier
        // would not test the check-in.
        Host.waitFor(() -> "签到".contentEquals(commit.getText()));
        assertTrue(Host.texts(page).containsAll(java.util.Arrays.asList("新员工线下集训", "第二天：规章制度", "王老师")));

        commit.performClick();
        Host.waitFor(() -> "已签到".contentEquals(commit.getText()));
        // The result popup is taken from the application's shadow, as the most recent popup shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals("签到成功", ((TextView) pop.getContentView().findViewById(R.id.tv_sign_result)).getText().toString());

        // a second check-in of the same class is refused by the backend and shown as its message
        commit.performClick();
        Host.waitFor(() -> "您已签到，请勿重复签到".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void codeOfAClassTheUserIsNotInShowsWhy() {
        Host.login("13800000001", "123456");
        // Opens the page for class "3" with an explicit component, skipping the scan. The first
        // user is not enrolled in that class.
        Intent sign = new Intent().putExtra("id", "3");
        OfflineSignActivity page = Robolectric.buildActivity(OfflineSignActivity.class,
                sign.setClassName("com.baijiayun.xydx", OfflineSignActivity.class.getName())).setup().get();
        Host.waitFor(() -> "您未报名该课程".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the content container ll stays GONE.
        assertEquals(View.GONE, page.findViewById(R.id.ll).getVisibility());
    }

    @Test
    public void codeWithoutAnIdOpensNothingAndACancelledScanSaysSo() {
        Host.login("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An address with no id and "id=" with an empty value must both open nothing. A cancelled
        // scan also opens nothing and leaves the qrcode_error toast as the latest one.
        assertNull(scan(main, "https://example.com/welcome"));
        assertNull(scan(main, "id="));
        assertNull(scan(main, null));
        assertEquals(main.getString(R.string.qrcode_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageClosedBeforeItsClassArrivesThenOpenedAgain() {
        Host.login("13800000001", "123456");
        Intent sign = new Intent().putExtra("id", "2").setClassName("com.baijiayun.xydx", OfflineSignActivity.class.getName());
        List<Throwable> thrown = new ArrayList<>();
        // Errors that RxJava cannot hand to a subscriber go to this handler and are collected. The
        // list must stay empty. The finally block restores the default handler so other tests are
        // unaffected.
        RxJavaPlugins.setErrorHandler(thrown::add);
        try {
            // The first page runs its whole lifecycle through to destroy at once, before its class
            // request can answer.
            Robolectric.buildActivity(OfflineSignActivity.class, sign).create().start().resume().pause().stop().destroy();
            // A second page built from the same intent must still load the class normally.
            OfflineSignActivity page = Robolectric.buildActivity(OfflineSignActivity.class, sign).setup().get();
            Host.waitFor(() -> Host.texts(page).contains("新员工线下集训"));
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(Collections.emptyList(), thrown);
    }
}
