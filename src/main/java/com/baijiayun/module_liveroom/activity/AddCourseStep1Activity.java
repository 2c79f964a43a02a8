/*
 * Hosts the first page of a web course form in a WebView and connects it to native photo capture.
 * Page script reaches the nested JsBridge under the name bjyScriptInterface. A camera or album
 * request goes through a runtime permission check and an activity result, then is compressed with
 * Luban off the main thread and downscaled. The image returns to the page as a Base64 string, and
 * the compressed file is kept in coverFile. The top bar's right text asks the page to run its own
 * nextStep(). When the page answers through iOSTipMessage with its step flag set, the course data
 * and cover path go to AddCourseStep2Activity.
 */
package com.baijiayun.module_liveroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.FileProvider7;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_liveroom.AddCourse;
import com.baijiayun.module_liveroom.R;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import top.zibin.luban.Luban;

public class AddCourseStep1Activity extends BaseActivity {


    private WebView webView;
    private TopBarView mTopView;

    /**
     * Created with the activity so one instance serves both the page, after
     * addJavascriptInterface, and native callers such as the top bar button and onCompressed.
     */
    private JsBridge bjyScriptInterface = new JsBridge();

    private String courseType;
    /**
     * File the camera app writes into. It must survive a process restart while the camera is in
     * front, so onSaveInstanceState saves it and initView restores it under the key photo_file.
     */
    private File mPhotoFile;
    /**
     * Request codes that onActivityResult switches on to tell a camera capture from an album pick.
     */
    public static final int REQ_TAKE_PHOTO = 0x10;
    public static final int REQ_SELECT_PHOTO = 0x08;
    /**
     * Compressed cover image from the last successful pick. Its path goes to step two as the
     * bitmap extra, and it stays null if no image was compressed.
     */
    private File coverFile;
    /**
     * Optional id from the launching intent's courseid extra. When non-empty it is appended to the
     * page URL and passed on to step two.
     */
    private String courseId;


    @Override
    protected void initView(Bundle bundle) {

        setContentView(R.layout.liveroom_activity_webview);

        webView = findViewById(R.id.webview);
        mTopView = findViewById(R.id.topBarView);
        // Restores the camera target after recreation so a REQ_TAKE_PHOTO result can still find
        // the captured file.
        if (bundle != null && bundle.getString("photo_file") != null) {
            mPhotoFile = new File(bundle.getString("photo_file"));
        }

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);


        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);


        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.requestFocus();

        // Page script addresses the bridge by this name, so it must match what the web page calls.
        // Only methods marked @JavascriptInterface are visible to it.
        webView.addJavascriptInterface(bjyScriptInterface, "bjyScriptInterface");

        webView.getSettings().setJavaScriptEnabled(true);

        //缩放
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);

        // courseType and courseid are both optional here. A missing courseType is filled later
        // from the page's own data in iOSTipMessage.
        if (getIntent().getExtras() != null) {
            courseType = getIntent().getExtras().getString("courseType");
            courseId = getIntent().getExtras().getString("courseid");
        }


        // Without a logged-in user there is no token for the URL. The login screen is opened with
        // isAgainLogin set, and the WebView clients below are never installed.
        if (AppUserInfoHelper.getInstance().getUserInfo() != null) {

            try {

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("https://admin.course-portal.example/#/");

                // The path carries the user token as a segment, android=true as the first query
                // parameter, and &id= only for a non-empty courseId. For example, token abc and id
                // 7 give live-step-one/abc?android=true&id=7.
                stringBuilder.append("live-step-one/")
                        .append(AppUserInfoHelper.getInstance().getUserInfo().getUserToken())
                        .append("?")
                        .append("android=true")
                        .append(!TextUtils.isEmpty(courseId) ? "&id=" + courseId : "");


                String url = stringBuilder.toString();

                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } else {
            ARouter.getInstance().build("/login/LoginActivity").withBoolean("isAgainLogin", true).navigation();
            return;
        }


        try {
            webView.setWebChromeClient(new WebChromeClient() {
                // Shows a loading title until progress reaches 100, then the fixed app title.
                public void onProgressChanged(WebView view, int progress) {

                    if (progress == 100) {
                        setTitle("云课堂");
                    } else {
                        setTitle("Loading...");
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                    return super.shouldOverrideKeyEvent(view, event);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Reject pages whose certificate cannot be verified
                    handler.cancel();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    @Override
    protected void registerListener() {
        mTopView.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCourseStep1Activity.this.onBackPressed();
            }

        });

        mTopView.getRightTextView().setText("下一步");

        // Next does not leave this screen directly. It asks the page to run nextStep(), and the
        // page replies through iOSTipMessage, which starts step two.
        mTopView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bjyScriptInterface.nextStep();
            }
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Saves only the camera target path, because the other fields are rebuilt from the intent in
     * initView.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            outState.putString("photo_file", mPhotoFile.getAbsolutePath());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, so the page keeps whatever image it had.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_TAKE_PHOTO:
                    // With EXTRA_OUTPUT the image is read from the file chosen before launch, not
                    // from the result intent.
                    compressImages(mPhotoFile.getAbsolutePath());
                    break;

                case REQ_SELECT_PHOTO:
                    try {
                        // Resolves the gallery's content URI to a file path through FileUtils. Any
                        // exception here is logged and reported with a toast.
                        String photoPath = FileUtils.getImg(this, data.getData());

                        compressImages(photoPath);
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        showToastMsg("图片获取失败");
                    }
                    break;
            }

        }

    }


    /**
     * Requests storage and camera permissions together. RxPermissions emits one combined result,
     * so the camera opens only if all three are granted.
     */
    private void checkCameraPermission() {
        String[] PERMISSION_ARRAY = {Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(PERMISSION_ARRAY)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean perssion) {
                        onResult(perssion);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(Boolean perssion) {
                        if (perssion) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Skips the capture when no camera app can handle the intent.
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                mPhotoFile = null;
                                // A null file means createTempFile failed, and the camera is then
                                // not launched.
                                mPhotoFile = createImageFile();
                                if (mPhotoFile != null) {
                                    // EXTRA_OUTPUT makes the camera write the full-size image to
                                    // mPhotoFile instead of returning a thumbnail.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider7.getUriForFile(AddCourseStep1Activity.this, mPhotoFile));
                                    startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
                                }
                            }
                        }

                    }

                });

    }

    /**
     * Creates an empty .jpg in the app's external Pictures directory, named JPEG_ plus a
     * yyyyMMdd_HHmmss time stamp plus the unique part that createTempFile adds. Returns null if
     * creation throws IOException.
     */
    @SuppressLint("SimpleDateFormat")
    private File createImageFile() {
        // Create an image file name
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        final String imageFileName = "JPEG_" + timeStamp + "_";
        final File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );


        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Compresses the chosen image and hands the result to the page. A null path returns before the
     * loading view is shown.
     */
    private void compressImages(String imgPath) {
        if (imgPath == null) {
            return;
        }
        showLoadV();
        // The map step runs on the IO scheduler and the result is observed on the main thread, so
        // the loading view and bridge calls are touched on the UI thread.
        Observable.just(imgPath)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(@NonNull String filePath) throws Exception {
                        // Reads only the dimensions for the debug log, so no pixels are decoded in
                        // this step.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        float imgWidth = options.outWidth;
                        float imgHeight = options.outHeight;
                        Logger.d("imgWidth:" + imgWidth + "\nimgHeight:" + imgHeight);
                        // Luban's output is emitted as a plain Object, which onNext casts back to
                        // File.
                        return Luban.with(AddCourseStep1Activity.this).load(new File(filePath)).get(filePath);

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object object) {
                        onCompressed((File) object);
                    }

                    @Override
                    public void onError(Throwable e) {
                        closeLoadV();
                        showToastMsg("图片压缩失败");
                    }

                    @Override
                    public void onComplete() {
                        closeLoadV();
                    }

                    // Downsamples the compressed file so its longer side lands near 600 pixels,
                    // encodes it and pushes it to the page. coverFile is updated only after those
                    // steps finish without an exception.
                    public void onCompressed(File imageFile) {
                        closeLoadV();

                        try {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true; //只解析图片边沿 获取宽 高
                            // 这里只是为了获取图片分辨率
                            FileInputStream boundsStream = new FileInputStream(imageFile);
                            BitmapFactory.decodeStream(boundsStream, null, options);
                            boundsStream.close();

                            int initSize = 1;
                            int maxWidth = 600;
                            int MaxWidth = 600;

                            // Only images with a side above 600 pixels are reduced. Smaller ones
                            // decode at full size with inSampleSize 1.
                            if (options.outHeight > maxWidth || options.outWidth > MaxWidth) {
                                double divide = (double)MaxWidth/Math.max(options.outHeight, options.outWidth) ;
                                // The exponent is the rounded number of halvings from the longer
                                // side down to 600. For example, 2400x1800 gives 600/2400 = 0.25,
                                // log 0.25 / log 0.5 = 2, sample size 4 and a 600x450 bitmap.
                                // 1000x800 gives 0.6, about 0.74, rounded to 1, sample size 2 and
                                // 500x400.
                                initSize = (int) Math.pow(2,Math.round(Math.log(divide)/Math.log(0.5d)));
                            }

                            // A fresh Options object clears inJustDecodeBounds so this decode
                            // produces pixels.
                            options = new BitmapFactory.Options();
                            options.inSampleSize = initSize; //压缩
                            FileInputStream fis = new FileInputStream(imageFile);
                            Bitmap bitMap = BitmapFactory.decodeStream(fis, null, options);
                            fis.close();

                            // 这里得到的 bitMap 就是经过缩放后的 图片了
                            String base64 =   encodeImage(bitMap);


                            bjyScriptInterface.v_passBase64String(base64);

                            coverFile = imageFile;


                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    private void checkStoragePermission() {
        String[] PERMISSION_ARRAY = {Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE};
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(PERMISSION_ARRAY)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean permission) {
                        onResult(permission);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(Boolean permission) {
                        if (permission) {
                            Intent takePhotoIntent = new Intent();
                            takePhotoIntent.setAction(Intent.ACTION_PICK);
                            takePhotoIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                            startActivityForResult(takePhotoIntent, REQ_SELECT_PHOTO);
                        }

                    }
                });

    }


    /**
     * Encodes the whole bitmap as PNG bytes, then Base64 with default flags. v_passBase64String
     * splices the result into a JavaScript call.
     */
    public String encodeImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }




    /**
     * Page script calls these methods on the WebView's background bridge thread. Anything touching
     * views or starting a permission request is therefore posted with runOnUiThread.
     */
    final class JsBridge {


        @JavascriptInterface
        public void iOSTakingPicture(String msg) {
            // The msg argument is not used, because the page only triggers the camera flow.
            runOnUiThread(() -> checkCameraPermission());

        }

        @JavascriptInterface
        public void iOSOpenAlbum(String msg) {
            runOnUiThread(() -> checkStoragePermission());

        }
        @JavascriptInterface
        public void iOSTipMessage(String msg) {
        // Parses the page's JSON into AddCourse. Step two starts only when its step flag is set;
        // otherwise the call does nothing.
        AddCourse info = new Gson().fromJson(msg,AddCourse.class);

            if (info.isStep()){
                Intent intent = new Intent(AddCourseStep1Activity.this, AddCourseStep2Activity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info",info);
                // The courseType from the launching intent wins. The page's value is used only
                // when the intent had none.
                bundle.putString("courseType",!TextUtils.isEmpty(courseType)?courseType:info.getCourseType());
                bundle.putString("courseid",courseId);
                // The bitmap extra is added only after a successful compression. Otherwise step
                // two sees an empty path and skips the upload.
                if (coverFile!=null) {
                    bundle.putString("bitmap", coverFile.getAbsolutePath());
                }

                intent.putExtras(bundle);

                startActivity(intent);
            }
        }
        @JavascriptInterface
        public void v_passBase64String(String msg) {
            // Hands the string to the page inside single quotes as a javascript: URL, which is
            // loaded on the UI thread.
            runOnUiThread(() -> webView.loadUrl("javascript:v_passBase64String('" + msg + "')"));
        }


        @JavascriptInterface
        public void showAlert() {

        }

        @JavascriptInterface
        public void nextStep() {
            // Runs the page's own nextStep(), leaving it to the page when to call back with
            // iOSTipMessage.
            runOnUiThread(() -> webView.loadUrl("javascript:nextStep()"));
        }


    }
}
