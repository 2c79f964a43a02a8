/*
 * Fetches playback room data, video info and expression info from the platform's HTTP API, and
 * downloads files. Each is exposed as a cold RxJava Observable whose subscribe runs a blocking
 * request and reports through onNext or LPRxUtils.onError. Endpoints come from arrays indexed by
 * BJYPlayerSDK.DEPLOY_TYPE.getType(), or are built from CUSTOM_DOMAIN when one is set.
 * requestRoomData, requestVideoInfo and downloadTo tag their calls with the loader instance, which
 * cancel uses to abort them. Video info is parsed with an instance Gson that decodes CDNInfo
 * entries through CDNEncUrlDeserializer.
 */
package com.baijiayun.playback.dataloader;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCall;
import com.baijiahulian.common.networkv2.BJNetRequestManager;
import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.BJYPlayerSDK;
import com.baijiayun.playback.bean.Data;
import com.baijiayun.playback.bean.ExpressionBean;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;
import com.baijiayun.playback.util.PBUtils;
import com.baijiayun.videoplayer.bean.CDNInfo;
import com.baijiayun.videoplayer.bean.VideoData;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.util.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;

public class PlayerDataLoader {

    /**
     * Each endpoint array lists test, beta and production in that order; the index from
     * DEPLOY_TYPE must stay within 0 to 2.
     */
    private final String[] playInfoUrls = new String[]{
            BJYPlayerSDK.BASE_TEST_URL + "/appapi/playback/getPlayInfo",
            BJYPlayerSDK.BASE_BETA_URL + "/appapi/playback/getPlayInfo",
            BJYPlayerSDK.BASE_URL + "/appapi/playback/getPlayInfo"
    };
    /**
     * Each custom path begins with a host suffix, so it is appended right after CUSTOM_DOMAIN and
     * the domain becomes the start of the host name.
     */
    private final String[] playInfoCustomPaths = new String[]{
            ".test-at.videocloud.example/appapi/playback/getPlayInfo",
            ".beta-at.videocloud.example/appapi/playback/getPlayInfo",
            ".at.videocloud.example/appapi/playback/getPlayInfo"
    };
    private final String[] playUrls = new String[]{
            BJYPlayerSDK.BASE_TEST_URL + "/vod/video/getPlayUrl",
            BJYPlayerSDK.BASE_BETA_URL + "/vod/video/getPlayUrl",
            BJYPlayerSDK.BASE_URL + "/vod/video/getPlayUrl",

    };
    private final String[] playUrlCustomPaths = new String[]{
            ".test-at.videocloud.example/vod/video/getPlayUrl",
            ".beta-at.videocloud.example/vod/video/getPlayUrl",
            ".at.videocloud.example/vod/video/getPlayUrl"
    };

    private final String[] expressionUrls = new String[]{
            BJYPlayerSDK.BASE_TEST_URL + "/appapi/playback/getExpressionInfo",
            BJYPlayerSDK.BASE_BETA_URL + "/appapi/playback/getExpressionInfo",
            BJYPlayerSDK.BASE_URL + "/appapi/playback/getExpressionInfo"
    };
    private final String[] expressionCustomPaths = new String[]{
            ".test-at.videocloud.example/appapi/playback/getExpressionInfo",
            ".beta-at.videocloud.example/appapi/playback/getExpressionInfo",
            ".at.videocloud.example/appapi/playback/getExpressionInfo"
    };

    /**
     * Shared for null responses, socket timeouts and unresolved hosts alike.
     */
    private LPError timeoutError = new LPError(LPError.CODE_ERROR_NETWORK_FAILURE, "连接超时,请检查网络连接");

    private BJNetRequestManager requestManager;
    private Gson gson;

    private String userAgent;

    private String getBaseUrl(boolean fetchPlayInfo) {
        int i = BJYPlayerSDK.DEPLOY_TYPE.getType();

        if (TextUtils.isEmpty(BJYPlayerSDK.CUSTOM_DOMAIN)) {
            return fetchPlayInfo ? playInfoUrls[i] : playUrls[i];
        }

        String customPath = fetchPlayInfo ? playInfoCustomPaths[i] : playUrlCustomPaths[i];
        // a custom domain given with its scheme ("http://host:port") is the base itself
        if (BJYPlayerSDK.CUSTOM_DOMAIN.contains("://")) return BJYPlayerSDK.CUSTOM_DOMAIN.concat(customPath.substring(customPath.indexOf('/')));
        String customUrl = "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN);
        return customUrl.concat(customPath);
    }

    /**
     * Same selection rules as getBaseUrl, applied to the expression endpoint.
     */
    private String getExpressionUrl() {
        int i = BJYPlayerSDK.DEPLOY_TYPE.getType();

        if (TextUtils.isEmpty(BJYPlayerSDK.CUSTOM_DOMAIN)) {
            return expressionUrls[i];
        }

        if (BJYPlayerSDK.CUSTOM_DOMAIN.contains("://")) return BJYPlayerSDK.CUSTOM_DOMAIN.concat(expressionCustomPaths[i].substring(expressionCustomPaths[i].indexOf('/')));
        String customUrl = "https://".concat(BJYPlayerSDK.CUSTOM_DOMAIN);
        return customUrl.concat(expressionCustomPaths[i]);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public PlayerDataLoader() {
        // The instance Gson with the CDNInfo adapter serves video info only; room data goes
        // through PBJsonUtils and expression info through a new plain Gson.
        BJNetworkClient client = new BJNetworkClient.Builder().setUnCheckCertificate(false).build();
        requestManager = new BJNetRequestManager(client);
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CDNInfo.class, new CDNEncUrlDeserializer());
        gson = builder.create();
    }

    /**
     * With the no-argument constructor userAgent stays null, and requests then send an empty
     * User-Agent header.
     */
    public PlayerDataLoader(String userAgent) {
        this();
        this.userAgent = userAgent;
    }

    /**
     * Sent as is_download with room data requests; 0 until set.
     */
    private int isDownload;

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * 下载文件
     */
    public Observable<File> downloadFile(final String url, final File saveFileTo) {
        return Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) {
                downloadTo(url, saveFileTo, emitter);
            }
        });
    }

    /**
     * 下载文件
     */
    private void downloadTo(String url, final File saveTo, ObservableEmitter emitter) {

        BJNetCall call = requestManager.newDownloadCall(url, saveTo, null);
        BufferedSink sink = null;
        BJResponse response = null;
        // When saveTo is a directory, the body goes to a file inside it named by the MD5 hex of
        // the URL, so the same URL always maps to the same file.
        File saveFileTo = saveTo;
        if (saveFileTo.isDirectory()) {
            saveFileTo = new File(saveFileTo, PBUtils.md5Hex(url));
        }

        try {
            response = call.executeSync(this);
            // A null response from executeSync is reported as a timeout.
            if (response == null) {
                LPRxUtils.onError(emitter, timeoutError);
                return;
            }

            if (response.isSuccessful()) {
                sink = Okio.buffer(Okio.sink(saveFileTo));
                // onNext follows only after writeAll has streamed the whole body to disk.
                sink.writeAll(response.getResponse().body().source());
                emitter.onNext(saveFileTo);
            } else {
                LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
            }

        } catch (FileNotFoundException e) {
            LPRxUtils.onError(emitter, new LPError(LPError.CODE_ERROR_UNKNOWN, e));
        } catch (IOException e) {
            LPRxUtils.onError(emitter, new LPError(LPError.CODE_ERROR_UNKNOWN, e));
        } finally {
            // Sink and response body are closed on every path, including after an error.
            Util.closeQuietly(sink);
            if (response != null && response.getResponse() != null) {
                Util.closeQuietly(response.getResponse().body());
            }
        }
    }

    public Observable<ExpressionBean> fetchExpressionInfo(final String classId) {
        return Observable.create(new ObservableOnSubscribe<ExpressionBean>() {
            @Override
            public void subscribe(ObservableEmitter<ExpressionBean> emitter) {
                Map<String, String> bodyParams = new HashMap<>();
                bodyParams.put("class_id", classId);
                BJRequestBody requestBody = BJRequestBody.createWithFormEncode(bodyParams);

                Map<String, String> headParams = new HashMap<>();
                headParams.put("User-Agent", getUserAgent() == null ? "" : PBUtils.encodeHeadInfo(getUserAgent()));
                BJNetCall request = requestManager.newPostCall(getExpressionUrl(), requestBody, headParams);

                try {
                    BJResponse response = request.executeSync(this);
                    if (response == null) {
                        LPRxUtils.onError(emitter, timeoutError);
                        return;
                    }

                    if (response.isSuccessful()) {
                        String responseStr = response.getResponseString();
                        // An empty body yields an empty ExpressionBean instead of an error.
                        if (!TextUtils.isEmpty(responseStr)) {
                            // Parsed with a new plain Gson, not the CDN-aware instance.
                            ExpressionBean expressionBean = new Gson().fromJson(responseStr, ExpressionBean.class);
                            emitter.onNext(expressionBean);
                        } else {
                            emitter.onNext(new ExpressionBean());
                        }
                    } else {
                        LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    LPRxUtils.onError(emitter, new LPError(LPError.CODE_ERROR_UNKNOWN, e));
                }
            }
        });
    }

    public Observable<PBRoomData> fetchRoomData(final String classId, final long sessionId, final String userToken) {
        return Observable.create(new ObservableOnSubscribe<PBRoomData>() {
            @Override
            public void subscribe(ObservableEmitter<PBRoomData> emitter) {
                requestRoomData(classId, sessionId, userToken, emitter);
            }
        });
    }

    /**
     * Builds the form for the play-info endpoint. A negative sessionId leaves out session_id; for
     * example -1 sends class_id, token and the fixed fields only.
     */
    private void requestRoomData(String classId, long sessionId, String userToken, ObservableEmitter emitter) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("class_id", classId);
        if (sessionId >= 0) {
            bodyParams.put("session_id", String.valueOf(sessionId));
        }
        bodyParams.put("token", userToken);
        bodyParams.put("type", String.valueOf(1));
        bodyParams.put("skip_verify", String.valueOf(1));
        bodyParams.put("ver", String.valueOf(3));
        bodyParams.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        bodyParams.put("client_type", "android");
        bodyParams.put("is_download", String.valueOf(isDownload));

        BJRequestBody requestBody = BJRequestBody.createWithFormEncode(bodyParams);

        Map<String, String> headParams = new HashMap<>();
        headParams.put("User-Agent", getUserAgent() == null ? "" : PBUtils.encodeHeadInfo(getUserAgent()));
        String url = getBaseUrl(true);
        BJNetCall call = requestManager.newPostCall(url, requestBody, headParams);

        try {
            BJResponse response = call.executeSync(this);
            if (response == null) {
                LPRxUtils.onError(emitter, timeoutError);
                return;
            }

            if (response.isSuccessful()) {
                // HTTP success alone is not enough: only a body code of 0 emits roomData, and any
                // other code is passed with the server message into LPError.
                Data data = PBJsonUtils.parseString(response.getResponseString(), Data.class);
                if (data.code == 0) {
                    emitter.onNext(data.roomData);
                } else {
                    LPRxUtils.onError(emitter, new LPError(data.code, data.message));
                }
            } else {
                LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                LPRxUtils.onError(emitter, timeoutError);
            } else {
                LPRxUtils.onError(emitter, new LPError(LPError.CODE_ERROR_UNKNOWN, e));
            }
        }
    }

    public Observable<VideoItem> fetchVideoInfo(final long vid, final String token, final String accessKey) {
        return Observable.create(new ObservableOnSubscribe<VideoItem>() {
            @Override
            public void subscribe(ObservableEmitter<VideoItem> emitter) {
                requestVideoInfo(vid, token, accessKey, emitter);
            }
        });
    }

    /**
     * Sends ver 2, against ver 3 for room data; access_key is added only when non-empty.
     */
    private void requestVideoInfo(long vid, String token, String accessKey, ObservableEmitter emitter) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("vid", String.valueOf(vid));
        bodyParams.put("client_type", "android");
        bodyParams.put("token", token);
        bodyParams.put("ver", "2");
        bodyParams.put("use_encrypt", BJYPlayerSDK.IS_ENCRYPT ? "1" : "0");
        if (!TextUtils.isEmpty(accessKey)) {
            bodyParams.put("access_key", accessKey);
        }

        Map<String, String> headParams = new HashMap<>();
        headParams.put("User-Agent", getUserAgent() == null ? "" : Utils.encodeHeadInfo(getUserAgent()));

        BJRequestBody requestBody = BJRequestBody.createWithFormEncode(bodyParams);
        BJNetCall call = requestManager.newPostCall(getBaseUrl(false), requestBody, headParams);

        try {
            BJResponse response = call.executeSync(this);
            if (response == null) {
                LPRxUtils.onError(emitter, timeoutError);
                return;
            }

            if (response.isSuccessful()) {
                String iRespStr = response.getResponseString();
                BJLog.d("PlayerInfoLoader", "load videoInfo response str=" + iRespStr);
                // The CDN-aware gson is used here, so each CDNInfo's url comes from enc_url when
                // that key is present.
                VideoData data = gson.fromJson(iRespStr, VideoData.class);
                if (data.code == 0) {
                    emitter.onNext(data.data);
                } else {
                    BJLog.w("PlayerInfoLoader", "load videoInfo resp code is=" + data.code);
                    // For code 5300 the error text is taken from data.data.url instead of msg.
                    if (data.code == 5300) {
                        LPRxUtils.onError(emitter, new LPError(data.code, data.data.url));
                    } else {
                        LPRxUtils.onError(emitter, new LPError(data.code, data.msg));
                    }

                }
            } else {
                LPRxUtils.onError(emitter, new LPError(response.code(), response.message()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                LPRxUtils.onError(emitter, timeoutError);
            } else {
                LPRxUtils.onError(emitter, new LPError(LPError.CODE_ERROR_UNKNOWN, e));
            }
        }

    }

    /**
     * Aborts the calls that were tagged with this loader instance.
     */
    public void cancel() {
        requestManager.cancelCalls(this);
    }

    /**
     * Rewrites the CDN JSON object in place so that url holds the decoded enc_url, then binds it
     * with a new plain Gson, which does not route back into this adapter. For example,
     * {"url":"a","enc_url":"X"} binds with url set to Utils.decodeUrl("X"), and enc_url stays in
     * the object.
     */
    private static class CDNEncUrlDeserializer implements JsonDeserializer {

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            return parseCdnInfo(json, typeOfT, context);
        }

        public CDNInfo parseCdnInfo(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject cdnObject = json.getAsJsonObject();
            if (cdnObject.has("enc_url")) {

                if (cdnObject.has("url")) {
                    cdnObject.remove("url");
                }
                cdnObject.addProperty("url", Utils.decodeUrl(cdnObject.get("enc_url").getAsString()));
            }
            return new Gson().fromJson(cdnObject, typeOfT);
        }
    }

}
