/*
 * Publishes forum posts of three kinds through the model's post request, uploading any media to
 * object storage first. postPic and postArticle upload their image list on an IO thread, join the
 * returned URLs with commas and call post with type 2 or 3. postVideo may compress the video, then
 * chains uploadPic (the cover) into uploadVideo and finally into post with type 1. The entry
 * methods call showLoadV, and each failure path, like the final post result, calls closeLoadV.
 * Every subscription's disposable is passed to the inherited addSubscribe.
 */
package com.baijiayun.module_forum.mvp.presenter;

import android.content.Context;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_common.common.oss.OssService;
import com.baijiayun.module_common.common.oss.OssServiceUtils;
import com.baijiayun.module_forum.mvp.contract.ForumPostContract;
import com.baijiayun.module_forum.mvp.model.ForumPostModel;
import com.baijiayun.module_forum.video.compress.VideoCompress;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

public class ForumPostPresenter extends ForumPostContract.IForumPostPresenter {

    /**
     * Set by the compression listener's onStart and onSuccess/onFail and used only to log how long
     * the most recent compression took.
     */
    private long startTime;
    private long endTime;
    /**
     * Storage client obtained once in the constructor. It serves multipartUpload for the cover and
     * video and syncPutImage for image lists.
     */
    private OssService ossService;

    /**
     * The context is used only to look up the OSS service.
     */
    public ForumPostPresenter(Context context, ForumPostContract.IForumPostView mView) {
        this.mView = mView;
        this.mModel = new ForumPostModel();
        this.ossService = OssServiceUtils.getInstance(context).getOssService();
    }

    /**
     * Sends one post request built by the model and is also the last step of every upload flow.
     * Callers pass null for fields their type does not fill; for example, postPic passes null
     * vedio and videocapture.
     */
    @Override
    public void post(int type, int isAnonymity, String title, String vedio, String pic, String content, String videocapture) {
        mView.showLoadV();
        HttpManager.newInstance().commonRequest(mModel.post(type, isAnonymity, title, vedio, pic, content, videocapture), new BJYNetObserver() {
            @Override
            public void onSuccess(Object object) {
                handlePostResult((HttpResult<Object>) object);
            }

            // Any result that reaches onSuccess is reported as a successful post; the HttpResult
            // body is not read.
            public void handlePostResult(HttpResult<Object> result) {
                mView.onPostSuccess();
                mView.closeLoadV();
            }

            @Override
            public void onFail(ApiException e) {
                mView.onPostFail();
                mView.closeLoadV();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void postPic(String title, int isAnonymity, String content, List<String> uri_list) {
        mView.showLoadV();
        // An empty list skips uploading and posts type 2 at once with a null pic.
        if (uri_list.size() > 0) {
            // uploadImages runs inside map on an IO thread and blocks until the URLs return.
            // observeOn brings the list back to the main thread, so post and the view calls run
            // there. Any exception thrown by the upload arrives in onError instead of onNext.
            Observable.just(uri_list).map(o -> uploadImages(o)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addSubscribe(d);
                }

                @Override
                public void onNext(List<String> imgs) {
                    postWithImages(imgs);
                }

                public void postWithImages(List<String> result) {
                    // The uploaded URLs become one comma-separated string in the pic field.
                    String resultImages = contactPath(result);
                    post(2, isAnonymity, title, null, resultImages, content, null);
                }

                @Override
                public void onError(Throwable e) {
                    mView.onPostFail();
                    mView.closeLoadV();
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            post(2, isAnonymity, title, null, null, content, null);
        }
    }

    @Override
    public void postArticle(String title, int isAnonymity, String content, List<String> uri_list) {
        mView.showLoadV();
        // Same flow as postPic, except that the final post uses type 3.
        if (uri_list.size() > 0) {
            Observable.just(uri_list).map(o -> uploadImages(o)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<List<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    addSubscribe(d);
                }

                @Override
                public void onNext(List<String> imgs) {
                    postWithImages(imgs);
                }

                public void postWithImages(List<String> result) {
                    String resultImages = contactPath(result);
                    post(3, isAnonymity, title, null, resultImages, content, null);
                }

                @Override
                public void onError(Throwable e) {
                    mView.onPostFail();
                    mView.closeLoadV();
                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            post(3, isAnonymity, title, null, null, content, null);
        }

    }

    @Override
    public void postVideo(String title, int isAnonymity, String content, String path, String capturePath) {
        mView.showLoadV();
        // 长度小于5M不压缩
        long mid = 5 * 1024 * 1024;
        File file = new File(path);
        if (file.length() > mid) {
            // After compression the chain uploads this output file, not the original path.
            String outPutPath = FileUtils.getSDPath() + File.separator + "VID_001.mp4";
            VideoCompress.compressVideoLow(path, outPutPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    startTime = System.currentTimeMillis();
                }

                @Override
                public void onSuccess() {
                    endTime = System.currentTimeMillis();
                    Logger.d("cost time " + (endTime - startTime));
                    // Compression succeeded, so the cover and video uploads start with the
                    // compressed file.
                    uploadPic(title, content, isAnonymity, outPutPath, capturePath);
                }

                @Override
                public void onFail() {
                    // A failed compression ends the chain before any upload starts.
                    endTime = System.currentTimeMillis();
                    mView.onPostFail();
                    mView.closeLoadV();
                }

                @Override
                public void onProgress(float percent) {

                }
            });
        } else {
            uploadPic(title, content, isAnonymity, path, capturePath);
        }
    }

    /**
     * Joins the list with commas and no trailing separator. For example, ["a","b"] builds "a,b,"
     * and then trims to "a,b".
     */
    private String contactPath(List<String> result) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < result.size(); i++) {
            str.append(result.get(i)).append(",");
        }
        String resultImages = str.toString();
        // Drops the final comma. An empty list leaves an empty builder and returns "".
        if (resultImages.length() > 0) {
            resultImages = resultImages.substring(0, resultImages.length() - 1);
        } else {
            resultImages = "";
        }
        return resultImages;
    }

    /**
     * Uploads capturePath as the cover first. uploadVideo starts only after the cover URL arrives,
     * so the two uploads run one after the other. The video path is carried through unchanged.
     */
    private void uploadPic(String title, String content, int isAnonymity, String path, String capturePath) {
        Observable.fromCallable(() -> ossService.multipartUpload(capturePath))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onPostFail();
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(String str) {
                        onCoverUploaded(str);
                    }

                    public void onCoverUploaded(String cover_path) {
                        Logger.d("url" + cover_path);
                        // Hands the cover URL on so the final post can send it as videocapture.
                        uploadVideo(title, content, isAnonymity, path, cover_path);
                    }
                });
    }

    /**
     * Uploads the video on an IO thread and then posts type 1. The URL goes in vedio, and the
     * cover URL from the previous step goes in videocapture.
     */
    private void uploadVideo(String title, String content, int isAnonymity, String path, String cover_path) {
        Observable.fromCallable(() -> ossService.multipartUpload(path))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onPostFail();
                        mView.closeLoadV();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(String str) {
                        onVideoUploaded(str);
                    }

                    public void onVideoUploaded(String url) {
                        Logger.d("url " + url);
                        post(1, isAnonymity, title, url, null, content, cover_path);
                    }
                });
    }

    /**
     * Blocking call that is only invoked inside map on an IO thread; its exceptions reach the
     * subscriber's onError.
     */
    private List<String> uploadImages(List<String> strings) throws Exception {
        return ossService.syncPutImage(strings);
    }
}
