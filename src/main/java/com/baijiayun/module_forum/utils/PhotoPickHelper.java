/*
 * Lets an Activity pick images from the gallery or camera and get back compressed copies. pick
 * asks for phone state, storage and camera permissions and, once they are granted, opens the
 * Matisse picker under REQUEST_CODE_CHOOSE. The host Activity must forward its own
 * onActivityResult to this helper's onActivityResult for anything to come back. The chosen paths
 * are compressed by Luban on an I/O thread into an external storage folder, and the new paths
 * reach the listener on the main thread. The subscriptions all go into one CompositeDisposable
 * that onDestroy clears.
 */
package com.baijiayun.module_forum.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.baijiayun.basic.utils.DisplayUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 图片选取
 */
public class PhotoPickHelper {
    /**
     * Links the picker launched in pick to the check in onActivityResult; a result arriving under
     * any other code is reported as a failure.
     */
    private static final int REQUEST_CODE_CHOOSE = 0x11;
    private Activity mActivity;
    private static final String TAG = PhotoPickHelper.class.getSimpleName();

    public interface onImagePickListener {
        void onSuccess(List<String> pathList);

        void onFailed();
    }

    public PhotoPickHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Holds the permission request and every compression job so onDestroy can stop them; clear
     * leaves the container usable if picking starts again.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void pickVideo() {

    }

    public void pick(final int maxSelectable) {
        RxPermissions rxPermissions = new RxPermissions(mActivity);
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // RxPermissions emits one Boolean for the whole array, true only when all three
        // permissions are granted.
        compositeDisposable.add(rxPermissions.request(permissions).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Thumbnails are sized for three columns, e.g. a 1080 px wide screen
                            // asks for 360 px cells; capture(true) adds a camera entry that shares
                            // its photo through the given FileProvider authority.
                            Matisse.from(mActivity)
                                    .choose(MimeType.ofImage())
                                    .countable(true)
                                    .captureStrategy(
                                            new CaptureStrategy(true, "com.baijiayun.xydx.FileProvider"))
                                    .capture(true)
                                    .maxSelectable(maxSelectable)
                                    .thumbnailScale(0.85f)
                                    .gridExpectedSize(DisplayUtils.getScreenWidth(mActivity) / 3)
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .imageEngine(new com.zhihu.matisse.engine.impl.GlideEngine())
                                    .forResult(REQUEST_CODE_CHOOSE);
                        } else {
                            // On denial only a toast appears; no listener is called, since the
                            // listener is only supplied later through onActivityResult.
                            Toast.makeText(mActivity, "需要权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, final onImagePickListener imageListener) {
        // Cancelled picks and results for other request codes both end in onFailed, so a host that
        // forwards every result sees onFailed for unrelated requests too.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Log.d("Matisse", "mSelected: " + mSelected);
            compressImages(mSelected, imageListener);
        } else {
            if (imageListener != null) {
                imageListener.onFailed();
            }
        }
    }

    private void compressImages(List<String> mSelected, final onImagePickListener imageListener) {
        // The first observeOn moves the blocking Luban compression off the main thread; the second
        // brings the files back so the listener can touch views.
        compositeDisposable.add(Flowable.just(mSelected)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> filePaths) throws Exception {
                        return Luban.with(mActivity)
                                .setTargetDir(getPath())
                                .load(filePaths)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any compression error is reported through onFailed and logged;
                        // onErrorResumeNext then turns it into an empty completion, so the
                        // one-argument subscribe never receives an error and onSuccess is not
                        // called.
                        if (imageListener != null) {
                            imageListener.onFailed();
                        }
                        Log.e(TAG, throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.<List<File>>empty())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) {
                        List<String> pathList = new ArrayList<>();
                        for (File file : files) {
                            Log.i(TAG, file.getAbsolutePath());
                            pathList.add(file.getAbsolutePath());
                        }
                        if (imageListener != null) {
                            imageListener.onSuccess(pathList);
                        }
                    }
                }));
    }

    private String getPath() {
        // Points at a Luban/image folder on external storage; mkdirs returns false when the folder
        // already exists, and the same path is returned either way.
        String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {
            return path;
        }
        return path;
    }

    public void onDestroy() {
        // Stops pending permission and compression work so no listener call lands after the host
        // is destroyed.
        compositeDisposable.clear();
        deleteTemp();
    }

    private void deleteTemp() {

    }
}
