/*
 * Shows the logged-in user's profile rows and lets the user replace the avatar with a camera shot
 * or a gallery image. initView binds the rows and restores any pending photo path,
 * registerListener wires the row clicks, and processLogic fills the rows from the cached login
 * user. When that user's company id is 1, processLogic also asks the presenter for the audit
 * status, which comes back through setAuditing. An avatar change runs showAvatarDialog, then a
 * permission request, then the camera or picker activity, then onActivityResult, which passes an
 * image path to compressImages; the compressed file goes to the presenter's uploadHeadImg.
 * mPhotoFile links the camera launch to its result and is kept across recreation through the saved
 * instance state.
 */
package com.baijiayun.module_user.user.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.helper.AppUserInfoHelper;
import com.baijiayun.basic.utils.FileProvider7;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.basic.widget.BJYDialogFactory;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.UserSettingView;
import com.baijiayun.basic.widget.dialog.CommonBottomDialog;
import com.baijiayun.glide.GlideManager;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_user.R;
import com.baijiayun.module_user.bean.AuditingBean;
import com.baijiayun.module_user.bean.UserBean;
import com.baijiayun.module_user.mvp.contract.UserInfoContract;
import com.baijiayun.module_user.mvp.presenter.UserInfoPresent;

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

/**
 * Description: 用户信息
 */
@Route(path = "/user/user_info")
public class UserInfoActivity extends MvpActivity<UserInfoContract.UserInfoPresenter> implements UserInfoContract.UserInfoView {

    /**
     * Request codes for startActivityForResult, each a distinct power of two; onActivityResult
     * reacts to the select-photo, take-photo, company and email codes.
     */
    public static final int REQ_EDIT_USER_NAME = 0x02;
    /**
     * 性别
     */
    public static final int REQ_EDIT_SEX = 0x04;
    /**
     * 选择图片
     */
    public static final int REQ_SELECT_PHOTO = 0x08;
    /**
     * 拍照
     */
    public static final int REQ_TAKE_PHOTO = 0x10;
    /**
     * 学校
     */
    public static final int REQ_COMPANY = 0x20;
    /**
     * 邮箱
     */
    public static final int REQ_EMAIL = 0x40;

    /**
     * 用户
     */
    public static final String EXTRA_USER = "user";
    /**
     * 类型
     */
    public static final String EXTRA_TYPE = "type";


    /**
     * Rows bound in initView; each shows a value on its right side and serves as a click target.
     */
    private TopBarView mTopBarView;
    private UserSettingView mUivAvatar;
    private UserSettingView mUivName;
    private UserSettingView mUivNick;
    private UserSettingView mUivUniversity;
    private UserSettingView mUivPhone;
    private UserSettingView mUivEmail;
    private UserSettingView mUivAddress;

    /**
     * 拍照的临时文件
     */
    private File mPhotoFile;
    /**
     * Built lazily on the first avatar click and reused for later clicks.
     */
    private CommonBottomDialog mTakePhotoDialog;

    @Override
    protected UserInfoPresent onCreatePresenter() {
        return new UserInfoPresent(this,this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app writes into mPhotoFile while this activity may be destroyed; saving the
        // path under "photo_file" lets the take-photo result still find the file.
        if (mPhotoFile != null) {
            outState.putString("photo_file", mPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_personal_info);
        // Reads the same "photo_file" key written in onSaveInstanceState, so a take-photo result
        // that arrives after recreation can still reach the captured file.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            mPhotoFile = new File(savedInstanceState.getString("photo_file"));
        }
        mTopBarView = (TopBarView) findViewById(R.id.topBarView);
        mUivAvatar = (UserSettingView) findViewById(R.id.uiv_avatar);
        mUivName = (UserSettingView) findViewById(R.id.uiv_name);
        mUivNick = (UserSettingView) findViewById(R.id.uiv_nick);
        mUivUniversity = (UserSettingView) findViewById(R.id.uiv_university);
        mUivPhone = (UserSettingView) findViewById(R.id.uiv_phone);
        mUivEmail = (UserSettingView) findViewById(R.id.uiv_email);
        mUivAddress = (UserSettingView) findViewById(R.id.uiv_address);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == TopBarView.ACTION_LEFT_BUTTON)
                    finish();
            }
        });
        // The avatar row opens the take-photo / album bottom dialog.
        mUivAvatar.setOnClickListener(v -> showAvatarDialog());

        // Opens the "/user/email" route with type "name" under the REQ_EMAIL code, so a successful
        // return refreshes the rows in onActivityResult.
        mUivName.setOnClickListener(v ->{
            ARouter.getInstance().build("/user/email")
                    .withString("type", "name")
                    .navigation(this, REQ_EMAIL);
        });
        mUivNick.setOnClickListener(v ->{
        });
        mUivUniversity.setOnClickListener(v ->{
        });
        mUivPhone.setOnClickListener(v ->{
        });
        // Same route with type "email"; a RESULT_OK return reaches the REQ_EMAIL branch and
        // redraws the rows from the cached user.
        mUivEmail.setOnClickListener(v ->{
            ARouter.getInstance().build("/user/email")
                    .withString("type", "email")
                    .navigation(this, REQ_EMAIL);
        });
        // Started without a request code, so returning from the address screen does not refresh
        // this page.
        mUivAddress.setOnClickListener(v ->{
            ARouter.getInstance().build("/user/address").navigation();
        });
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // If no user is cached, the rows keep their layout defaults and no audit request is sent.
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        if (userLoginBean!=null){
            updateUserInfo(userLoginBean);
            // Only company id 1 triggers the audit request; for that id the university row is
            // filled later by setAuditing.
            if (userLoginBean.getCompanyId()==1){
                mPresenter.getAuditing();
            }
        }

    }


    @Override
    public void updateUserInfo(UserLoginBean userLoginBean){
        ImageView ivRightInfo = mUivAvatar.getIvRightInfo();
        // Loads the avatar URL into the row's right-hand image, cropped to a circle.
        GlideManager.getInstance().setCirclePhoto(ivRightInfo, this, userLoginBean.getUserAva());
        mUivName.setRightInfo(userLoginBean.getUserName());
        mUivNick.setRightInfo(userLoginBean.getUserNiceName());
        // Masks the middle of the phone number, e.g. "13812345678" becomes "138" + "****" +
        // "5678"; the number must have at least seven characters.
        mUivPhone.setRightInfo(userLoginBean.getUserPhone().substring(0, 3)+"****"+userLoginBean.getUserPhone().substring(7,userLoginBean.getUserPhone().length()));
        mUivEmail.setRightInfo(userLoginBean.getEmail());
        // For company id 1 the university text is left to setAuditing, which picks it from the
        // audit status.
        if (userLoginBean.getCompanyId()!=1){
            mUivUniversity.setRightInfo(userLoginBean.getCompanyName());
        }
    }

    @Override
    public void setAuditing(AuditingBean auditingBean) {
        // Status values 0 to 3 each set the university row; any other value leaves the row
        // unchanged. Cases 0 and 3 replace the row's click listener so that a tap opens
        // UniversityActivity under REQ_COMPANY, while cases 1 and 2 keep the current listener.
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        switch (auditingBean.getData().getStatus()){
            //未进行关联
            case 0:
                mUivUniversity.setRightInfo("去关联");
                mUivUniversity.setOnClickListener(v ->{
                    Intent showAddressIntent = new Intent(this, UniversityActivity.class);
                    startActivityForResult(showAddressIntent, REQ_COMPANY);
                });
                break;
            //已关联
            case 1:
               mUivUniversity.setRightInfo(userLoginBean.getCompanyName());
                break;
            //审核中
            case 2:
                mUivUniversity.setRightInfo("审核中");
                break;
            //被驳回
            case 3:
                mUivUniversity.setRightInfo("去关联");
                // Shows the rejection text from the response next to the row before it becomes
                // clickable again.
                mUivUniversity.setmReason("被驳回:"+auditingBean.getData().getContent());
                mUivUniversity.setmIsShowReject();
                mUivUniversity.setOnClickListener(v ->{
                    showToastMsg("您上次关联申请被拒，可重新关联");
                    Intent showAddressIntent = new Intent(this, UniversityActivity.class);
                    startActivityForResult(showAddressIntent, REQ_COMPANY);
                });
                break;
        }

    }

    /**
     * The bean goes under the "user" key, the same string as EXTRA_USER that UserSexEditActivity
     * reads back.
     */
    public void startSexEditActivity(UserBean user) {
        Intent intent = new Intent(this, UserSexEditActivity.class);
        intent.putExtra("user",user);
        startActivityForResult(intent, REQ_EDIT_SEX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the switch; the REQ_COMPANY and REQ_EMAIL branches use it, so they expect a
        // cached user.
        UserLoginBean userLoginBean = AppUserInfoHelper.getInstance().getUserInfo();
        // Any result other than RESULT_OK, such as a cancelled picker or camera, is ignored and
        // mPhotoFile stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SELECT_PHOTO:
                    try {
                        // Turns the picked content Uri into a file path; any exception here,
                        // including one from missing result data, is logged and shown as a toast.
                        String path = FileUtils.getImg(this, data.getData());
                        compressImages(path);
                    }catch (Exception e){
                        Logger.e(e.getMessage());
                        showToastMsg("图片获取失败");
                    }
                    break;
                case REQ_TAKE_PHOTO:
                    // The camera wrote into mPhotoFile through EXTRA_OUTPUT, so the result
                    // intent's data is not read.
                    compressImages(mPhotoFile.getAbsolutePath());
                    break;
                case REQ_COMPANY:
                    // Re-fetches the audit status for company id 1, then continues into the
                    // REQ_EMAIL branch.
                    if (userLoginBean.getCompanyId()==1) {
                        mPresenter.getAuditing();
                    }
                    // fall through: refresh the shown info as well
                case REQ_EMAIL:
                    updateUserInfo(userLoginBean);
                    break;

            }
        }
    }


    /**
     * Item index 0 is "take photo" and index 1 is "album", matching the order in which the list is
     * filled; each choice closes the dialog before asking for permissions.
     */
    private void showAvatarDialog() {
        if (mTakePhotoDialog == null) {
            ArrayList<String> list = new ArrayList<>();
            list.add(getString(R.string.user_take_photo));
            list.add(getString(R.string.user_take_from_album));
            mTakePhotoDialog = BJYDialogFactory.buildCommonBottomDialog(this)
                    .setContents(list)
                    .setOnItemClickListener(new CommonBottomDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index, View v, String str) {
                            mTakePhotoDialog.dismiss();
                            if (index == 1) {
                                checkStoragePermission();
                            } else if (index == 0) {
                                checkCameraPermission();
                            }
                        }
                    });
        }
        mTakePhotoDialog.show();
    }

    /**
     * 拍照权限
     */
    private void checkCameraPermission() {
        // The camera path also asks for storage permissions, because the photo is written to a
        // file and later read back for compression.
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // RxPermissions emits one Boolean, true only when every requested permission is granted; a
        // denial simply closes the dialog.
        rxPermissions.request(perms)
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        onPermissionResult((Boolean) value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void onPermissionResult(Boolean value) {
                        if (value) {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera launches only when some app can handle the capture
                            // intent; otherwise nothing happens.
                            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                mPhotoFile = null;
                                // A new temp file is made for each shot; createImageFile returns
                                // null on failure, and in that case the camera is not launched.
                                mPhotoFile = createImageFile();
                                if (mPhotoFile != null) {
                                    // The FileProvider Uri lets the camera app write the full-size
                                    // image into mPhotoFile.
                                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            FileProvider7.getUriForFile(UserInfoActivity.this, mPhotoFile));
                                    startActivityForResult(takePictureIntent, REQ_TAKE_PHOTO);
                                }
                            }
                        }

                        mTakePhotoDialog.dismiss();
                    }
                });
    }

    /**
     * 相册权限
     */
    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        rxPermissions.request(perms).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object value) {
                onPermissionResult((Boolean) value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void onPermissionResult(Boolean value) {
                if (value) {
                    Intent selectAlbum = new Intent();
                    selectAlbum.setAction(Intent.ACTION_PICK);
                    // Picks from external images; the result's data Uri is what onActivityResult
                    // resolves for REQ_SELECT_PHOTO.
                    selectAlbum.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(selectAlbum, REQ_SELECT_PHOTO);
                }

                mTakePhotoDialog.dismiss();
            }
        });
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and an underscore, and createTempFile
     * adds a unique suffix and ".jpg" in the app's external pictures folder. Returns null if
     * creation throws IOException.
     */
    private File createImageFile() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = null;
        try {
            image = File.createTempFile(imageFileName, ".jpg", storageDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private void compressImages(String path) {
        // A null path returns before the loading view is shown, so no closeLoadV is needed.
        if (path == null)
            return;
        showLoadV();
        // Compression runs on the io scheduler and the result is delivered on the main thread for
        // the upload and UI calls.
        Observable.just(path)
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String o) throws Exception {
                        return compressFile(o);
                    }

                    public File compressFile(@NonNull String s) throws Exception {
                        // Decodes bounds only, reading width and height without loading pixels;
                        // the values are used just for the log line.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(s, options);
                        Logger.d("imgWidth:" + (float)options.outWidth + "\nimgHeight:" + (float)options.outHeight);
                        // Luban compresses synchronously on the io thread and returns the
                        // resulting file, which becomes the stream item.
                        return Luban.with(UserInfoActivity.this)
                                .load(new File(s))
                                .get(s);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        uploadAvatar(file);
                    }

                    // Hides the loading view before the upload; onComplete calls closeLoadV again
                    // after this.
                    private void uploadAvatar(File file) {
                        closeLoadV();
                        mPresenter.uploadHeadImg(file);
                    }

                    // Failures from decoding or compression end here and produce a toast instead
                    // of an upload.
                    @Override
                    public void onError(Throwable e) {
                        closeLoadV();
                        showToastMsg("图片压缩失败");
                    }

                    @Override
                    public void onComplete() {
                        closeLoadV();
                    }
                });
    }


}
