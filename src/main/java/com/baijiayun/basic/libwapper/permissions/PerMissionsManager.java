/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome to a
 * PerMissionCall as one boolean. newInstance lazily creates a shared instance with a null check,
 * then a second check inside a lock on the class. The constructor is public, so separate instances
 * can still be made. The subscription is not stored anywhere, and errors and completion are
 * ignored, so the callback only fires when a result arrives.
 */
package com.baijiayun.basic.libwapper.permissions;

import android.app.Activity;

import com.baijiayun.basic.libwapper.permissions.interfaces.PerMissionCall;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class PerMissionsManager {

    private static PerMissionsManager instance;

    public PerMissionsManager() {
    }

    public static PerMissionsManager newInstance() {
        if (instance == null) {
            synchronized (PerMissionsManager.class) {
                if (instance == null) {
                    instance = new PerMissionsManager();
                }
            }
        }
        return instance;
    }

    /**
     * RxPermissions.request emits a single Boolean that is true only if every listed permission
     * was granted.
     */
    public void getUserPerMissions(Activity activity, final PerMissionCall perMissionCall, String... permissons
    ) {
        new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                .request(permissons)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The Object cast assumes the Boolean from request(); a different item
                        // type would throw ClassCastException here.
                        handleResult((Boolean) o);
                    }


                    // The callback receives the same value that was emitted: true when all
                    // permissions were granted, false otherwise.
                    public void handleResult(Boolean rxBooleanResult) {
                        if (rxBooleanResult) {
                            perMissionCall.userPerMissionStatus(true);
                        } else {
                            perMissionCall.userPerMissionStatus(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
