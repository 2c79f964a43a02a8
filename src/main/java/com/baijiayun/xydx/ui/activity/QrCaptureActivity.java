/*
 * Hosts a barcode scanner view and delegates camera handling and decoding to the library's
 * CaptureManager. onCreate sets the layout, wires the back button, then builds the manager from
 * the intent and saved state and starts decoding. Each lifecycle callback, permission result and
 * saved state is forwarded to the manager so the camera opens and closes with the activity.
 */
package com.baijiayun.xydx.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.xydx.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

// 二维码扫描
public class QrCaptureActivity extends AppCompatActivity {

    private DecoratedBarcodeView barcodeScannerView;
    private CaptureManager capture;
    private TopBarView topBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById for the top bar, because initializeContent is what sets the
        // content view.
        barcodeScannerView=initializeContent();
        topBarView = findViewById(R.id.topBarView);
        topBarView.getLeftImageButton().setOnClickListener(v -> onBackPressed());
        capture = new CaptureManager(this, barcodeScannerView);
        // Reads scan options from the launching intent and restores any saved state, so it has to
        // run before decode.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }


    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_qrcapture);
        return (DecoratedBarcodeView) findViewById(R.id.zxing_barcode_scanner);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The activity callback runs first, then the manager resumes the camera; onPause and
        // onDestroy follow the same order.
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull
                                                   int[] grantResults) {
        // Passes the camera permission answer to the manager, which asked for it.
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the key first; the default handling runs only when the view does
        // not consume it.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
