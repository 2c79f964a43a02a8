// Stand-in for RxPermissions 0.9.5 (com.tbruyelle.rxpermissions2), which Maven Central does not serve.
// request() answers true when every permission is granted in the Android permission state at the
// time of subscription; the ones not granted are asked for from the activity, and the answer is false.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class RxPermissions {

    private static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (!missing.isEmpty()) {
                    mActivity.requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
                }
                return missing.isEmpty();
            }
        });
    }
}
