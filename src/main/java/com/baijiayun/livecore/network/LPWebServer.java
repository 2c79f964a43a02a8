/*
 * Wraps the live SDK's HTTP endpoints as RxJava observables built on one shared RequestExecutor.
 * Each public call fills a form, multipart or JSON body, adds the common version and User-Agent
 * headers, posts it, and turns the reply into a model. Most calls go through postForShortResult,
 * which raises an error unless the envelope's errNo is 0, then cast the envelope's data to a
 * JsonObject and parse it. Room entry and quiz attachment upload use postForResponse instead, to
 * read the raw response. Work is subscribed on the io scheduler and results arrive on the Android
 * main thread, except for the two progress uploads, which report through a callback.
 */
package com.baijiayun.livecore.network;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetworkClient;
import com.baijiahulian.common.networkv2.BJProgressCallback;
import com.baijiahulian.common.networkv2.BJRequestBody;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.ServerErrorException;
import com.baijiayun.livecore.models.LPCheckRecordStatusModel;
import com.baijiayun.livecore.models.LPPlaybackProcessStatusModel;
import com.baijiayun.livecore.models.LPQuizListModel;
import com.baijiayun.livecore.models.LPQuizModel;
import com.baijiayun.livecore.models.LPQuizUrlModel;
import com.baijiayun.livecore.models.LPShortResult;
import com.baijiayun.livecore.models.LPUploadDocModel;
import com.baijiayun.livecore.models.LPUploadScreenshotResult;
import com.baijiayun.livecore.models.launch.LPEnterRoomNative;
import com.baijiayun.livecore.models.roomresponse.LPExpReportProgressModel;
import com.baijiayun.livecore.models.roomresponse.LPExpReportTaskModel;
import com.baijiayun.livecore.network.request.RequestExecutor;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPSdkVersionUtils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * An instance holds the host, the derived appapi base and the version header value, all fixed at
 * construction, so one instance serves one server and one version.
 */
public class LPWebServer {

    /**
     * Envelope errNo meaning success; extractError, isSuccessResult and toSuccessFlag all compare
     * against it.
     */
    private static final int DEFAULT_VALUE = 0;

    /**
     * Base for the appapi endpoints, derived from host; the red-package and experiment-report
     * endpoints build on host directly instead.
     */
    private String apiBaseUrl;
    private String host;
    public RequestExecutor requestExecutor;
    /**
     * Sent as the version header on every request through addCommonHeaders.
     */
    private String version;

    /**
     * host is joined by plain concatenation, so it must end with a slash: host "H/" gives
     * apiBaseUrl "H/appapi/", and enterRoom then posts to "H/appapi/room/enter". The executor
     * receives the LPShortResult type adapter, the same adapter type enterRoom uses by hand.
     */
    public LPWebServer(BJNetworkClient client, String host, String version) {
        requestExecutor = new RequestExecutor(client, new LPJsonUtils.LPShortResultTypeAdapter());
        this.host = host;
        apiBaseUrl = host.concat("appapi/");
        this.version = version;
    }

    /**
     * Builds a client with 30-second connect, read and write timeouts, HTTP/2 and logging turned
     * off, the unchecked-certificate option set to false and the context's cache directory, then
     * wraps it in a new instance.
     */
    public static LPWebServer getNewInstance(Context context, String host, String version) {
        BJNetworkClient bjNetworkClient = new BJNetworkClient.Builder()
                .setCacheDir(context.getCacheDir())
                .setEnableHttp2x(false)
                .setEnableLog(false)
                .setConnectTimeoutAtSeconds(30)
                .setReadTimeoutAtSeconds(30)
                .setWriteTimeoutAtSeconds(30)
                .setUnCheckCertificate(false)
                .build();
        return new LPWebServer(bjNetworkClient, host, version);
    }

    /**
     * Posts the room entry form and parses the raw response by hand rather than through
     * postForShortResult, because the reply headers are needed too. A ServerErrorException thrown
     * inside map reaches subscribers as onError.
     */
    public Observable<LPEnterRoomNative> enterRoom(long roomId, int groupId, String userNumber, String userName, LPConstants.LPUserType userType, String avatar, String sign) {
        Map<String, String> map = new HashMap<>();
        map.put("room_id", String.valueOf(roomId));
        map.put("user_number", userNumber);
        map.put("user_name", userName);
        map.put("user_role", String.valueOf(userType.getType()));
        map.put("user_avatar", avatar);
        map.put("sign", sign);
        // A groupId of -1 means no group, and the group_id field is left out of the form.
        if (groupId != -1) {
            map.put("group_id", String.valueOf(groupId));
        }
        // Always declared, on both room entry paths.
        map.put("supports_audition", "1");

        return postForResponse(apiBaseUrl + "room/enter", BJRequestBody.createWithFormEncode(map))
                .map(response -> {
                    // A fresh adapter parses the body into the envelope; the errNo check is done
                    // here because postForResponse does no checking.
                    LPShortResult shortResult = new LPJsonUtils.LPShortResultTypeAdapter().jsonStringToModel(LPShortResult.class, response.getResponseString());
                    if (shortResult.errNo != 0) {
                        throw new ServerErrorException(shortResult.errNo, shortResult.message);
                    } else {
                        // Precondition: data must be a JSON object, or the cast fails and the
                        // failure goes to onError.
                        LPEnterRoomNative output = LPJsonUtils.parseJsonObject((JsonObject) shortResult.data, LPEnterRoomNative.class);
                        // Only the first value of a special-env header is kept; with no header,
                        // specialEnvironment keeps whatever the parsed model holds.
                        List<String> environment = response.headers().get("special-env");
                        if (environment != null && environment.size() > 0) {
                            output.specialEnvironment = environment.get(0);
                        }
                        return output;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Enters by room code with the same parsing and header handling as enterRoom. The avatar is
     * sent only when non-empty, and no sign, user number or user role is sent.
     */
    public Observable<LPEnterRoomNative> quickEnterRoom(String roomNumber, String userName, String avatar) {
        Map<String, String> map = new HashMap<>();
        map.put("code", roomNumber);
        map.put("user_name", userName);
        if (!TextUtils.isEmpty(avatar))
            map.put("user_avatar", avatar);
        map.put("supports_audition", "1");

        return postForResponse(apiBaseUrl + "room/quickenter", BJRequestBody.createWithFormEncode(map))
                .map(response -> {
                    LPShortResult shortResult = new LPJsonUtils.LPShortResultTypeAdapter().jsonStringToModel(LPShortResult.class, response.getResponseString());
                    if (shortResult.errNo != 0) {
                        throw new ServerErrorException(shortResult.errNo, shortResult.message);
                    } else {
                        LPEnterRoomNative output = LPJsonUtils.parseJsonObject((JsonObject) shortResult.data, LPEnterRoomNative.class);
                        List<String> environment = response.headers().get("special-env");
                        if (environment != null && environment.size() > 0) {
                            output.specialEnvironment = environment.get(0);
                        }
                        return output;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Single upload with no progress reporting; after the errNo check, the reply's data is parsed
     * into LPUploadDocModel.
     */
    public Observable<LPUploadDocModel> uploadDoc(String token, String filePath) {
        final File file = new File(filePath);
        String url = apiBaseUrl + "doc/upload";

        Map<String, String> out = new HashMap<>();
        out.put("token", token);

        // The file goes in the multipart field Filedata, typed as an image, with the token as a
        // plain form field.
        BJRequestBody body = BJRequestBody.createWithMultiForm(out, "Filedata", file, BJRequestBody.MEDIA_TYPE_IMAGE);

        return postForShortResult(url, body)
                .map(LPWebServer::parseUploadDocModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs after postForShortResult, so errNo is already 0 here; data must be a JSON object.
     */
    private static LPUploadDocModel parseUploadDocModel(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPUploadDocModel.class);
    }

    /**
     * Callback variant of uploadDoc with the same body and endpoint, but the call runs through
     * executeAsync with the caller's tag and progress callback, and no errNo check is made in this
     * class.
     */
    public void uploadDocWithProgress(String token, String filePath, Object tag, BJProgressCallback callback) {
        final File file = new File(filePath);
        Map<String, String> out = new HashMap<>();
        out.put("token", token);
        BJRequestBody body = BJRequestBody.createWithMultiForm(out, "Filedata", file, BJRequestBody.MEDIA_TYPE_IMAGE);

        HashMap<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        String url = apiBaseUrl + "doc/upload";
        requestExecutor.newPostCall(url, body, headers).executeAsync(tag, callback);
    }

    /**
     * Returns the envelope itself after the errNo check, leaving callers to read data; fids is
     * passed through unchanged.
     */
    public Observable<LPShortResult> getDocImages(String roomId, String token, String fids) {
        Map<String, String> params = new HashMap<>();

        params.put("room_id", roomId);
        params.put("token", token);
        params.put("fids", fids);

        return postForShortResult(apiBaseUrl + "doc/getImage", BJRequestBody.createWithFormEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like uploadDocWithProgress, but the file is typed as a byte stream, and ppt_animation=1 is
     * added only when animation is requested; false omits the field.
     */
    public void uploadPptWithProgress(String token, String filePath, boolean pptAnimation, Object tag, BJProgressCallback callback) {
        final File file = new File(filePath);
        Map<String, String> out = new HashMap<>();
        out.put("token", token);
        if (pptAnimation) out.put("ppt_animation", "1");

        BJRequestBody body = BJRequestBody.createWithMultiForm(out, "Filedata", file, BJRequestBody.MEDIA_TYPE_STREAM);

        HashMap<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        String url = apiBaseUrl + "doc/upload";
        requestExecutor.newPostCall(url, body, headers).executeAsync(tag, callback);
    }

    /**
     * Same request shape as getDocImages, sent to doc/getProgress.
     */
    public Observable<LPShortResult> getDocProgress(String room_id, String token, String fids) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("fids", fids);
        params.put("room_id", room_id);

        return postForShortResult(apiBaseUrl + "doc/getProgress", BJRequestBody.createWithFormEncode(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LPCheckRecordStatusModel> checkRecordStatus(String roomId) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf on a String returns it unchanged, except that null becomes the text
        // "null".
        map.put("room_id", String.valueOf(roomId));
        return postForShortResult(apiBaseUrl + "room/checkRecordStatus", BJRequestBody.createWithFormEncode(map))
                .map(LPWebServer::parseRecordStatusModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs after the errNo check; data must be a JSON object.
     */
    private static LPCheckRecordStatusModel parseRecordStatusModel(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPCheckRecordStatusModel.class);
    }

    /**
     * Same request shape as checkRecordStatus, sent to room/getPlaybackStatus.
     */
    public Observable<LPPlaybackProcessStatusModel> getPlaybackStatus(String roomId) {
        Map<String, String> map = new HashMap<>();
        map.put("room_id", String.valueOf(roomId));
        return postForShortResult(apiBaseUrl + "room/getPlaybackStatus", BJRequestBody.createWithFormEncode(map))
                .map(LPWebServer::parsePlaybackStatusModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static LPPlaybackProcessStatusModel parsePlaybackStatusModel(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPPlaybackProcessStatusModel.class);
    }

    /**
     * Uploads a base64 screenshot as JSON to a collage service whose base depends on LiveSDK's
     * deploy type. It uses its own 201 success check instead of the envelope check of
     * postForShortResult.
     */
    public Observable<LPUploadScreenshotResult> requestUploadScreenshot(String accessToken,
                                                                        String classId,
                                                                        String userId,
                                                                        String nickname,
                                                                        String userNumber,
                                                                        int userType,
                                                                        int position,
                                                                        int type,
                                                                        String blob) {
        Map<String, String> headers = new HashMap<>();
        // The access token is sent as "Token " followed by the token, alongside the common
        // headers.
        headers.put("Authorization", "Token " + accessToken);
        addCommonHeaders(headers);
        String url = "";
        switch (LiveSDK.getDeployType()) {
            case Test:
                url = "https://test-collage.example";
                break;
            case Beta:
                url = "https://beta-collage.example";
                break;
            case Product:
                url = "https://collage.example";
                break;
            default:
                break;
        }
        // Every deploy base gets the same /upload path.
        url += "/upload";

        JsonObject json = new JsonObject();
        json.addProperty("courseId", classId);
        json.addProperty("userId", userId); //用户id
        json.addProperty("userName", nickname); //用户昵称
        json.addProperty("userNumber", userNumber);
        // userType goes out as a JSON number, while position and type are sent as strings.
        json.addProperty("userType", userType);
        json.addProperty("position", String.valueOf(position));
        json.addProperty("type", String.valueOf(type));
        // blob must be bare base64 PNG data; the data-URI prefix is added here.
        json.addProperty("blob", "data:image/png;base64," + blob); //图片转base64

        // The JSON text becomes the raw OkHttp body, wrapped in a BJRequestBody.
        RequestBody jsonBody = RequestBody.create(BJRequestBody.MEDIA_TYPE_JSON, json.toString());
        BJRequestBody body = new BJRequestBody(jsonBody);

        LPLogger.d("requestUploadScreenshot", "requestUploadScreenshot: " + url);
        // filter is used only to validate: checkScreenshotResult either throws, which RxJava
        // delivers as onError, or returns true.
        return requestExecutor.newPostObservable(url, body, headers, LPUploadScreenshotResult.class)
                .filter(LPWebServer::checkScreenshotResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Success here is errNo 201, not DEFAULT_VALUE; an errNo of 0 would be raised as
     * ServerErrorException(0, message).
     */
    private static boolean checkScreenshotResult(LPUploadScreenshotResult response) {
        RuntimeException e = null;

        if (response == null) {
            e = new NullPointerException("response is null.");
        } else if (response.errNo != 201) {
            e = new ServerErrorException(response.errNo, response.message);
        }
        if (e != null) {
            throw e;
        }
        return true;
    }

    /**
     * Returns the whole BJResponse with no errNo check; callers that need the body or headers
     * parse it themselves.
     */
    private Observable<BJResponse> postForResponse(String url, BJRequestBody body) {
        HashMap<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        return requestExecutor.newPostObservable(url, body, headers, BJResponse.class);
    }

    /**
     * Example: an http.agent property of "A" and an SDK version of "B" give the User-Agent "A|B".
     */
    private void addCommonHeaders(Map<String, String> headers) {
        headers.put("version", version);
        headers.put("User-Agent", System.getProperty("http.agent").concat("|").concat(LPSdkVersionUtils.getSdkVersion()));
    }

    /**
     * No scheduler is set here; each public caller adds subscribeOn and observeOn itself. The
     * filter never drops an item: checkShortResult throws on failure, and RxJava delivers that as
     * onError.
     */
    private Observable<LPShortResult> postForShortResult(String url, BJRequestBody body) {
        Map<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        return requestExecutor.newPostObservable(url, body, headers, LPShortResult.class)
                .filter(this::checkShortResult);
    }

    /**
     * Throws the error built by extractError, or passes the item on.
     */
    private boolean checkShortResult(LPShortResult response) {
        RuntimeException e = extractError(response);
        if (e != null) {
            throw e;
        }
        return true;
    }

    /**
     * Returns null on success. Example: errNo 5 with message "m" yields ServerErrorException(5,
     * "m"), and a null response yields a NullPointerException.
     */
    private RuntimeException extractError(LPShortResult response) {
        if (response == null) {
            return new NullPointerException("response is null.");
        } else if (response.errNo != DEFAULT_VALUE) {
            return new ServerErrorException(response.errNo, response.message);
        }
        return null;
    }

    // red paper
    public Observable<LPShortResult> addRedPackageRecord(long roomId, String token, int redPackageId, JsonObject user) {
        // Red-package endpoints sit under host, not apiBaseUrl: host "H/" gives
        // "H/web/red_package/addPackageRecord". These calls use requestExecutor directly with
        // their own headers but apply the same extractError check.
        String url = host.concat("web/red_package/addPackageRecord");
        Map<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        params.put("red_package_id", String.valueOf(redPackageId));
        // The user object is serialized to JSON text and sent as a single form field.
        params.put("user", user.toString());
        return requestExecutor.newPostObservable(url, BJRequestBody.createWithFormEncode(params), headers, LPShortResult.class)
                .filter(this::checkRedPackageResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same check as checkShortResult, through extractError.
     */
    private boolean checkRedPackageResult(LPShortResult response) {
        RuntimeException e = extractError(response);
        if (e != null) {
            throw e;
        }
        return true;
    }

    /**
     * Same request shape as addRedPackageRecord, with partner_id in place of user; String.valueOf
     * turns a null parterId into the text "null".
     */
    public Observable<LPShortResult> getRedPackageRankList(long roomId, String token, int redPackageId, String parterId) {
        String url = host.concat("web/red_package/getPackageRankList");
        Map<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        params.put("red_package_id", String.valueOf(redPackageId));
        params.put("partner_id", String.valueOf(parterId));
        return requestExecutor.newPostObservable(url, BJRequestBody.createWithFormEncode(params), headers, LPShortResult.class)
                .filter(this::checkRankListResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same check as checkShortResult, through extractError.
     */
    private boolean checkRankListResult(LPShortResult response) {
        RuntimeException e = extractError(response);
        if (e != null) {
            throw e;
        }
        return true;
    }

    /**
     * Posts under host like the other red-package calls and returns the envelope once the errNo
     * check passes.
     */
    public Observable<LPShortResult> exportStudentScore(long roomId, String token, String userNumber, String partnerId) {
        String url = host.concat("web/red_package/exportStudentScore");
        Map<String, String> headers = new HashMap<>();
        addCommonHeaders(headers);
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        params.put("user_number", userNumber);
        params.put("partner_id", String.valueOf(partnerId));

        return requestExecutor.newPostObservable(url, BJRequestBody.createWithFormEncode(params), headers, LPShortResult.class)
                .filter(this::checkExportResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same check as checkShortResult, through extractError.
     */
    private boolean checkExportResult(LPShortResult response) {
        RuntimeException e = extractError(response);
        if (e != null) {
            throw e;
        }
        return true;
    }

    /**
     * serverAddress is the full endpoint URL and is used as is; the quiz calls do not build on
     * host or apiBaseUrl.
     */
    public Observable<List<LPQuizModel>> getQuizList(String serverAddress, String userNumber, long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return postForShortResult(serverAddress, BJRequestBody.createWithFormEncode(params))
                .map(LPWebServer::parseQuizList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parses data into LPQuizListModel and returns only its quizModelList.
     */
    private static List<LPQuizModel> parseQuizList(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPQuizListModel.class).quizModelList;
    }

    /**
     * Sends the quiz serialized to JSON in the quiz form field and emits the server's quiz_id as a
     * string.
     */
    public Observable<String> submitQuiz(String serverAddress, String userNumber, long roomId, String token, LPQuizModel quizModel) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        params.put("quiz", LPJsonUtils.toString(quizModel));
        // postForShortResult has already raised any non-zero errNo as an error before
        // isSuccessResult runs; switchIfEmpty falls back to emitEmptyResult, which emits an empty
        // string.
        return postForShortResult(serverAddress, BJRequestBody.createWithFormEncode(params))
                .filter(LPWebServer::isSuccessResult)
                .map(LPWebServer::parseQuizId)
                .switchIfEmpty(LPWebServer::emitEmptyResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same test as toSuccessFlag.
     */
    private static boolean isSuccessResult(LPShortResult shortResult) {
        return shortResult.errNo == DEFAULT_VALUE;
    }

    private static void emitEmptyResult(Observer<? super String> e) {
        e.onNext("");
    }

    /**
     * Precondition: data holds a quiz_id entry; Gson's JsonObject.get returns null for a missing
     * key, so getAsString would then throw.
     */
    private static String parseQuizId(LPShortResult response) {
        return ((JsonObject) response.data).get("quiz_id").getAsString();
    }

    /**
     * Emits the success flag for the answer submission on the main thread; the request itself runs
     * on the io scheduler.
     */
    public Observable<Boolean> submitQuizAnswer(String serverAddress, String userNumber, long quizId, long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("quiz_id", String.valueOf(quizId));
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return postForShortResult(serverAddress, BJRequestBody.createWithFormEncode(params))
                .subscribeOn(Schedulers.io())
                .map(LPWebServer::toSuccessFlag)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Any non-zero errNo has already been turned into an error upstream by postForShortResult.
     */
    private static Boolean toSuccessFlag(LPShortResult shortResult) {
        return shortResult.errNo == DEFAULT_VALUE;
    }

    /**
     * quizType is sent by its numeric getType value; data is parsed into a full LPQuizModel.
     */
    public Observable<LPQuizModel> getExamQuiz(String serverAddress, String userNumber, long quizId, LPConstants.LPExamQuizType quizType, long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("quiz_id", String.valueOf(quizId));
        params.put("type", String.valueOf(quizType.getType()));
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return postForShortResult(serverAddress, BJRequestBody.createWithFormEncode(params))
                .map(LPWebServer::parseExamQuiz)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static LPQuizModel parseExamQuiz(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPQuizModel.class);
    }

    /**
     * Uploads the file in the multipart field attachment, with the user and room fields, and emits
     * the raw response's isSuccessful result; no envelope errNo check is made.
     */
    public Observable<Boolean> uploadQuizAttachment(String serverAddress, String filePath, String userNumber, long roomId, String token) {
        File file = new File(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        MediaType fileType = MediaType.parse("multipart/form-data");
        BJRequestBody body = BJRequestBody.createWithMultiForm(params, "attachment", file, fileType);
        return postForResponse(serverAddress, body)
                .map(BJResponse::isSuccessful)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same form as getExamQuiz; emits only the downloadUrl of the parsed LPQuizUrlModel.
     */
    public Observable<String> getQuizDownloadUrl(String serverAddress, String userNumber, long quizId, LPConstants.LPExamQuizType quizType, long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("quiz_id", String.valueOf(quizId));
        params.put("type", String.valueOf(quizType.getType()));
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return postForShortResult(serverAddress, BJRequestBody.createWithFormEncode(params))
                .map(LPWebServer::parseDownloadUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String parseDownloadUrl(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPQuizUrlModel.class).downloadUrl;
    }

    /**
     * Same form as getExamQuiz without the type field; data is parsed into a full LPQuizModel.
     */
    public Observable<LPQuizModel> getQuizDetail(String serverAddress, String userNumber, long quizId, long roomId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("user_number", userNumber);
        params.put("quiz_id", String.valueOf(quizId));
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);
        return postForShortResult(serverAddress, BJRequestBody.createWithFormEncode(params))
                .map(LPWebServer::parseQuizDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static LPQuizModel parseQuizDetail(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPQuizModel.class);
    }

    /**
     * Logs the room id, then posts to web/course/getExpReportTask under host, so host "H/" gives
     * "H/web/course/getExpReportTask".
     */
    public Observable<LPExpReportTaskModel> getExpReportTask(long roomId, String token) {
        LPLogger.d("******LPWebServer", "requestExpReportTask : " + roomId);

        String url = host.concat("web/course/getExpReportTask");
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);

        return postForShortResult(url, BJRequestBody.createWithFormEncode(params))
                .map(LPWebServer::parseExpReportTask)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static LPExpReportTaskModel parseExpReportTask(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPExpReportTaskModel.class);
    }

    /**
     * Progress counterpart of getExpReportTask, with the same form fields, also built on host.
     */
    public Observable<LPExpReportProgressModel> getExpReportProgress(long roomId, String token) {
        String url = host.concat("web/course/getExpReportProgress");
        Map<String, String> params = new HashMap<>();
        params.put("room_id", String.valueOf(roomId));
        params.put("token", token);

        return postForShortResult(url, BJRequestBody.createWithFormEncode(params))
                .map(LPWebServer::parseExpReportProgress)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static LPExpReportProgressModel parseExpReportProgress(LPShortResult response) {
        return LPJsonUtils.parseJsonObject((JsonObject) response.data, LPExpReportProgressModel.class);
    }
}
