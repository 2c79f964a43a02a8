/*
 * Records play times for a video across successive startService calls and uploads the watched span
 * once both ends are known. Each intent carries a type: 0 stores its time as the start, and 1
 * stores it as the end and calls commit when start and end are both nonzero and end is after
 * start. videoId, start, end and type live in fields between calls, and a successful upload resets
 * all four.
 */
package com.baijiayun.module_course.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.bean.HttpResult;
import com.baijiayun.basic.libwapper.http.exception.ApiErrorCode;
import com.baijiayun.basic.libwapper.http.exception.ApiException;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.logger.log.Logger;
import com.baijiayun.module_course.api.CourseService;

import io.reactivex.disposables.Disposable;

public class UploadVideoTimeService extends Service {

    private String videoId;
    private long start,end;
    private int type = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // videoId is replaced only by a non-empty extra, so an intent without one keeps the id
        // from an earlier call.
        if(intent != null && !TextUtils.isEmpty(intent.getStringExtra("videoid"))) {
            videoId = intent.getStringExtra("videoid");
        }
        // With no known id the intent's type and time are ignored and the stored values stay as
        // they were.
        if(intent != null && !TextUtils.isEmpty(videoId)) {
            type = intent.getIntExtra("type", 0);
            if(type == 0) {
                start = intent.getLongExtra("time", 0);
            } else if(type == 1) {
                end = intent.getLongExtra("time", 0);
                // Example: start 1000 and end 4000 give 3000, which is above zero, so commit runs;
                // end 900 after start 1000, or any end while start is still 0, does not upload.
                if(start != 0 && end != 0 && end-start > 0) {
                    commit();
                }
            }
        }
        Logger.d("service start videoid = " + videoId + " type = " + type + " starttime = " + start + " endtime = " + end);
        return super.onStartCommand(intent, flags, startId);
    }

    private void commit() {
        // Every value is sent as a string: for start 1000 and end 4000 the call passes "1000",
        // "4000" and then the difference "3000" as both of the last two arguments.
        HttpManager.newInstance().commonRequest(
                HttpManager.newInstance().getService(CourseService.class).commitRecord(videoId, String.valueOf(start), String.valueOf(end), String.valueOf((end - start)), String.valueOf((end - start))),
                new BJYNetObserver() {
                    @Override
                    public void onSuccess(Object data) {
                        handleCommitResult((HttpResult) data);
                    }

                    @Override
                    public void onPreRequest() {

                    }

                    @Override
                    public void onFail(ApiException e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleCommitResult(HttpResult data) {
                        // Fields are cleared only on status SUCCESS_CLIENT; otherwise they are
                        // kept, and a later type 1 intent with a new end commits again using the
                        // old start.
                        if(data.getStatus() == ApiErrorCode.SUCCESS_CLIENT) {
                            Logger.d("上传成功");
                            videoId = "";
                            start = 0;
                            end = 0;
                            type = 0;
                        }
                    }
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }
}
