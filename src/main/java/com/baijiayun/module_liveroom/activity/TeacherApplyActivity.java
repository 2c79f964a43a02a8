/*
 * Runs the teacher application form, which needs a name, an introduction and an uploaded photo.
 * Tapping the photo image or its label opens a bottom dialog with two choices. "Take photo" asks
 * for storage and camera permission and starts the camera writing into a temp file. "Album" asks
 * for storage permission and starts a picker. onActivityResult turns either result into a file
 * path and calls compressImages. That method compresses the image on an io thread and hands the
 * file to presenter.uploadHeadImg, and uploadPicSuccess then stores the returned URL in picUrl and
 * shows the picture. Submit calls presenter.commit only when all three fields are set, and
 * commitResult toasts and closes the screen. The camera file path is saved in onSaveInstanceState
 * and restored in initView, so the camera result still finds the file after the activity is
 * recreated.
 */
package com.baijiayun.module_liveroom.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.utils.FileProvider7;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.dialog.CommonBottomDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_liveroom.R;
import com.baijiayun.module_liveroom.mvp.contract.TeacherApplyContract;
import com.baijiayun.module_liveroom.mvp.presenter.TeacherApplyPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import top.zibin.luban.Luban;

public class TeacherApplyActivity extends MvpActivity<TeacherApplyPresenter> implements TeacherApplyContract.ITeacherApplyView {
    private TopBarView mTopBar;
    private EditText etName;
    private EditText etInfo;
    private ImageView imgAvatar;
    private TextView tvAvatar;
    /**
     * The camera's output file. It is set just before the camera starts and read back in
     * onActivityResult for REQ_TAKE_PHOTO.
     */
    private File mPhotoFile;
    private CommonBottomDialog mTakePhotoDialog;
    /**
     * Set only by uploadPicSuccess. While it is empty, submit is refused.
     */
    private String picUrl;
    public static final int REQ_SELECT_PHOTO = 8;
    /**
     * Works out to 16. This keeps the two request codes distinct for the switch in
     * onActivityResult.
     */
    public static final int REQ_TAKE_PHOTO = REQ_SELECT_PHOTO * 2;

    @Override
    protected TeacherApplyPresenter onCreatePresenter() {
        return new TeacherApplyPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.liveroom_activity_applyteacher);
        mTopBar = (TopBarView) findViewById(R.id.topBarView);
        mTopBar.getCenterTextView().setText("讲师申请");
        mTopBar.getRightTextView().setText("提交");
        etName = (EditText) findViewById(R.id.et_teacher_name);
        etInfo = (EditText) findViewById(R.id.et_teacher_info);
        imgAvatar = (ImageView) findViewById(R.id.img_add_avatar);
        tvAvatar = (TextView) findViewById(R.id.tv_add_avatar);
        // Restores the path written in onSaveInstanceState, so a camera result after the activity
        // is recreated still has its file.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo_file"));
        }


    }

    @Override
    protected void registerListener() {
        mTopBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty does not trim, so a field holding only spaces passes this
                // check.
                if (TextUtils.isEmpty(etName.getText().toString()) || TextUtils.isEmpty(etInfo.getText().toString())) {
                    showToastMsg("请填写必填项");
                    return;
                }
                // A photo is chosen on this screen, but it only counts once the upload has set
                // picUrl.
                if (TextUtils.isEmpty(picUrl)) {
                    showToastMsg("请添加照片");
                    return;
                }
                // commitResult runs when the presenter reports success.
                mPresenter.commit(etName.getText().toString(), picUrl, etInfo.getText().toString());

            }
        });
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });
        tvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarDialog();
            }
        });
    }

    private void showAvatarDialog() {
        // The dialog is built once, on the first tap, and reused after that.
        if (mTakePhotoDialog == null) {
            ArrayList<String> contents = new ArrayList<>();
            contents.add(getString(R.string.user_take_photo));
            contents.add(getString(R.string.user_take_from_album));
            mTakePhotoDialog = BJYDialogFactory.buildCommonBottomDialog(this)
                    .setContents(contents)
                    .setOnItemClickListener(new CommonBottomDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int i, View view, String s) {
                            mTakePhotoDialog.dismiss();
                            // The index follows the order the choices were added: 0 is the camera
                            // and 1 is the album.
                            if (i == 1) {
                                checkStoragePermission();
                            } else if (i == 0) {
                                checkCameraPermission();
                            }
                        }
                    });
        }
        mTakePhotoDialog.show();
    }

    private void checkStoragePermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // RxPermissions emits one combined result for the request, which is true only when every
        // listed permission is granted.
        new RxPermissions(this).request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                if (value) {
                    Intent photoPickerIntent = new Intent();
                    photoPickerIntent.setAction(Intent.ACTION_PICK);
                    photoPickerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image comes back in onActivityResult as a content Uri in the
                    // result intent.
                    startActivityForResult(photoPickerIntent, REQ_SELECT_PHOTO);
                }
                // The dialog is dismissed whether or not permission was granted; a denial simply
                // ends the flow.
                mTakePhotoDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void checkCameraPermission() {
        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        new RxPermissions(this).request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean value) {
                if (value) {
                    // The camera also needs storage permission, because it writes into the app's
                    // pictures directory.
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                        // A new file is made for each attempt, so a photo from a cancelled earlier
                        // attempt is never reused.
                        mPhotoFile = null;
                        mPhotoFile = createImageFile();
                        // Continue only if the File was successfully created
                        if (mPhotoFile != null) {
                            // Android 7.0下FileProvider
                            Uri photoURI = FileProvider7.getUriForFile(TeacherApplyActivity.this, mPhotoFile);
                            // The camera writes the full-size image to this Uri. onActivityResult
                            // therefore reads the path from mPhotoFile instead of from the result
                            // intent.
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                            startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
                        }
                    }
                }
                mTakePhotoDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private File createImageFile() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile puts a random part between this prefix and ".jpg", so two files made in
        // the same second still get different names.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // This is the app's own external pictures directory. If it is null, createTempFile falls
        // back to the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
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
        // Returns null if the file could not be created, and the caller then skips starting the
        // camera.
        return image;
    }

    private void compressImages(String filePath) {
        // A null path, for example from a failed album lookup, stops here without showing the
        // loading view.
        if (filePath == null) {
            return;
        }
        // The loading view closes in onNext, onError or onComplete, whichever runs first; closing
        // it again later has no further effect.
        showLoadV();
        Observable.just(filePath)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String path) throws Exception {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, decodeFile only fills outWidth and
                        // outHeight and allocates no bitmap. The sizes are used only for the log
                        // line.
                        options.inJustDecodeBounds = true;//只返回图片大小
                        BitmapFactory.decodeFile(path, options);
                        Logger.d("imgWidth:" + (float) options.outWidth + "\n" +
                                "imgHeight:" + (float) options.outHeight);
                        // Luban compresses the file and returns the result synchronously.
                        // subscribeOn(Schedulers.io()) keeps that work off the main thread, and
                        // observeOn brings the result back to it.
                        return Luban.with(TeacherApplyActivity.this)
                                .load(new File(path))
                                .get(path);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull File value) {
                        onImageCompressed(value);
                    }

                    public void onImageCompressed(@NonNull File value) {
                        closeLoadV();
                        // The upload result comes back through uploadPicSuccess.
                        mPresenter.uploadHeadImg(value);

                    }

                    @Override
                    public void onError(Throwable e) {
                        closeLoadV();
                        // Any failure, in the size probe or in the compression, ends up here.
                        showToastMsg("图片处理失败");
                    }

                    @Override
                    public void onComplete() {
                        closeLoadV();
                    }
                });
    }

    @Override
    public void commitResult() {
        showToastMsg("成功");
        // The form is closed only after a successful submit.
        finish();
    }

    @Override
    public void uploadPicSuccess(String url) {
        // Setting picUrl is what lets submit go ahead; the image view shows the uploaded URL, not
        // the local file.
        picUrl = url;
        GlideManager.getInstance().setCommonPhoto(imgAvatar, this, url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and camera results are ignored, and picUrl keeps any earlier
        // upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECT_PHOTO:
                    try {
                        // The album result's content Uri is turned into a file path. Any exception
                        // here, including missing result data, shows the failure toast instead.
                        String filePath = FileUtils.getImg(this, data.getData());
                        compressImages(filePath);
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                        showToastMsg("图片获取失败");
                    }
                    break;
                case REQ_TAKE_PHOTO:
                    // The camera returns no data of its own, so the path comes from mPhotoFile,
                    // set before launch or restored from saved state.
                    String filePath = mPhotoFile.getAbsolutePath();
                    compressImages(filePath);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPhotoFile != null) {
            // Saved only when a camera file exists; initView reads it back under the same
            // "photo_file" key.
            outState.putString("photo_file", mPhotoFile.getAbsolutePath());
        }
    }
}
