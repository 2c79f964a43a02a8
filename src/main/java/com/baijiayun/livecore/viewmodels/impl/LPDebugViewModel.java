/*
 * Handles remote debug commands that arrive on the global debug stream. Each command either
 * reports local state (runtime parameters, link details or buffered log lines) or applies a change
 * (link switch, video definition and voice-call volume, media toggle, or TCP/UDP link type), and
 * then replies. The constructor subscribes on the io scheduler and drops commands while the AV
 * manager has no player. handleDebug picks a branch from the command_type field, and each reply
 * goes through the room server with the request's to and from fields. Link changes reach the
 * recorder or the player as a DebugLinkConfig pushed into its debug subject. onDestroy disposes
 * the subscription and completes the video subject.
 */
package com.baijiayun.livecore.viewmodels.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPDocExtraModel;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.responsedebug.LPDebugLocalLoginfo;
import com.baijiayun.livecore.models.responsedebug.LPDebugLogInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPLinkInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPLinkStreamInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPResRoomDebugModel;
import com.baijiayun.livecore.models.responsedebug.LPRoomDebugDataLinkInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPRoomDebugDataModel;
import com.baijiayun.livecore.models.responsedebug.LPRoomDebugDataRuntimeInfoModel;
import com.baijiayun.livecore.models.responsedebug.LPRuntimeInfoModel;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.utils.LPRxUtils;
import com.baijiayun.livecore.viewmodels.debug.DebugLinkConfig;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.exception.InvalidMediaStatusException;
import com.baijiayun.livecore.wrapper.impl.LPPlayerImpl;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;
import com.google.gson.JsonObject;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 调试命令处理类
 */
public class LPDebugViewModel extends LPBaseViewModel {

    /**
     * Log tag passed to LPLogger.d in the link-switch branches.
     */
    private final String TAG = LPDocExtraModel.class.getName();

    /**
     * Cached user agent: buildUserAgent fills it on the first call and returns it unchanged
     * afterwards.
     */
    private String userAgent;
    /**
     * Key in the command's data object whose string value selects the branch in handleDebug.
     */
    private static String COMMAND_TYPE_KEY = "command_type";

    /**
     * Kept so onDestroy can dispose the debug subscription.
     */
    private Disposable subscriptionOfDebug;
    /**
     * Handed out by the getter and completed in onDestroy; nothing in this class emits into it.
     */
    private PublishSubject<String> publishSubjectOfDebugVideo = PublishSubject.create();

    /**
     * Handling runs on the io scheduler because several branches block: host resolution, running a
     * getprop process and package manager lookups.
     */
    LPDebugViewModel(LPSDKContext lpSDKContext) {
        super(lpSDKContext);
        // 接收并处理调试命令
        subscriptionOfDebug = lpSDKContext.getGlobalVM().getPublishSubjectDebug()
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .filter(this::hasPlayer)
                .subscribe(model -> {
                    // Exceptions are caught per command, so a malformed command (for example a
                    // missing field, which makes JsonObject.get return null) is logged without
                    // reaching onError, which would end the subscription.
                    try {
                        handleDebug(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);
    }

    public PublishSubject<String> getPublishSubjectOfDebugVideo() {
        return publishSubjectOfDebugVideo;
    }

    /**
     * The model argument is ignored; the check exists because most branches dereference
     * getPlayer() without a null check.
     */
    private boolean hasPlayer(LPResRoomDebugModel model) {
        return getLPSDKContext().getAVManager().getPlayer() != null;
    }

    /**
     * Each branch re-reads data.get(COMMAND_TYPE_KEY), and a missing key throws into the
     * constructor's catch. Unknown command types match no branch and get no reply.
     */
    private void handleDebug(LPResRoomDebugModel lpResRoomDebugModel) {
        if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("runtime_info_req")) {
            // 将本机的运行参数信息发送给PC端
            LPRuntimeInfoModel lpRuntimeInfoModel = new LPRuntimeInfoModel();

            lpRuntimeInfoModel.chatServer = getLPSDKContext().getMasterInfo().chatServer;
            lpRuntimeInfoModel.roomServer = getLPSDKContext().getMasterInfo().roomServer;
            lpRuntimeInfoModel.masterServer = getLPSDKContext().getMasterServerIpAddress();
            lpRuntimeInfoModel.userAgent = buildUserAgent();
            lpRuntimeInfoModel.userIp = getLPSDKContext().getMasterInfo().userIp;
            lpRuntimeInfoModel.timestamp = System.currentTimeMillis();
            // Both link types are reported as their numeric getType() values.
            lpRuntimeInfoModel.downLinkType = getLPSDKContext().getAVManager().getPlayer().getLinkType().getType();
            lpRuntimeInfoModel.upLinkType = getLPSDKContext().getAVManager().getRecorder().getLinkType().getType();

            lpRuntimeInfoModel.appVersionInfo = getAppVersionName(getLPSDKContext().getContext());
            lpRuntimeInfoModel.coreSdkVersionInfo = getCoreSdkVersion(getLPSDKContext().getContext());

            AudioManager audioManager = (AudioManager) getLPSDKContext().getContext().getSystemService(Context.AUDIO_SERVICE);
            // Reports the voice-call stream volume, the same stream that the user_settings_trigger
            // branch changes.
            lpRuntimeInfoModel.volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            // Collapses the capture resolution to 0 for LOW and 1 for any other value.
            lpRuntimeInfoModel.videoDefinition = getLPSDKContext().getAVManager().getRecorder().getVideoDefinition() == LPConstants.LPResolutionType.LOW ? 0 : 1;

            // 本地DNS服务器地址
            lpRuntimeInfoModel.localDns = getLocalDns();
            // Reports the same userIp value as userIp above.
            lpRuntimeInfoModel.publicIp = getLPSDKContext().getMasterInfo().userIp;
            lpRuntimeInfoModel.partnerId = getLPSDKContext().getPartnerId();

            // 将本机的运行参数信息发送给PC端的命令类
            LPRoomDebugDataRuntimeInfoModel lpRoomDebugDataRuntimeInfoModel = new LPRoomDebugDataRuntimeInfoModel();
            lpRoomDebugDataRuntimeInfoModel.commandType = "runtime_info_res";
            lpRoomDebugDataRuntimeInfoModel.runtimeInfo = lpRuntimeInfoModel;

            // The reply goes back through the room server, passing the request's to and from
            // fields in that order.
            getLPSDKContext().getRoomServer().responseCommandSendRuntimeInfo(lpRoomDebugDataRuntimeInfoModel, lpResRoomDebugModel.to, lpResRoomDebugModel.from);

        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("link_info_req")) {

            //将本机的链路信息传送给PC端的命令类
            LPRoomDebugDataLinkInfoModel lpRoomDebugDataLinkInfoModel = buildLinkInfo();

            getLPSDKContext().getRoomServer().responseCommandSendLinkInfo(
                    lpRoomDebugDataLinkInfoModel,
                    lpResRoomDebugModel.to,
                    lpResRoomDebugModel.from);

        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("user_link_switch_trigger")) {

            // Only "uplink" and "downlink" are acted on; any other type does nothing and sends no
            // reply.
            if (lpResRoomDebugModel.data.get("type").getAsString().equals("uplink")) {//修改上行链路

                LPLogger.d(TAG, "user_link_switch_tigger : UDP uplink");

                // Defaults stay in the config for whichever fields the chosen path does not fill:
                // WebRTC sets only name, the other path only ip and port.
                String ip = "";
                int port = 0;
                String name = "";
                JsonObject jsonObject = lpResRoomDebugModel.data.get("server").getAsJsonObject();

                // Under WebRTC, an empty server name ends handling silently, with no config pushed
                // and no reply.
                if (getLPSDKContext().getAVManager().isUseWebRTC()) {

                    if (!TextUtils.isEmpty(jsonObject.get("name").getAsString())) {
                        name = jsonObject.get("name").getAsString();
                    } else {
                        return;
                    }
                } else {

                    // Without WebRTC, the switch only applies while the recorder is already on
                    // UDP; otherwise the command is dropped without a reply.
                    if (getLPSDKContext().getAVManager().getRecorder().getLinkType() != LPConstants.LPLinkType.UDP)
                        return;
                    // The port is checked as a string and then read as an int, so "port":"8000"
                    // passes the check and getAsInt parses it to 8000.
                    if (!TextUtils.isEmpty(jsonObject.get("ip").getAsString()) &&
                            !TextUtils.isEmpty(jsonObject.get("port").getAsString())) {
                        ip = jsonObject.get("ip").getAsString();
                        port = jsonObject.get("port").getAsInt();

                    } else return;
                }

                // This trigger always requests UDP, whatever link the request names.
                DebugLinkConfig config = new DebugLinkConfig();
                config.debugType = DebugLinkConfig.DebugType.TYPE_DEBUG_LINK_SWITCH;
                config.linkType = LPConstants.LPLinkType.UDP;
                config.ip = ip;
                config.port = port;
                config.name = name;
                ((IDebugLink) getLPSDKContext().getAVManager().getRecorder()).getDebugPublishSubject().onNext(config);


                //发送响应命令给PC端
                LPRoomDebugDataModel model = new LPRoomDebugDataModel();
                // The reply is sent only after the config has been pushed to the recorder.
                model.commandType = "user_link_switch";
                getLPSDKContext().getRoomServer().responseCommandSendSettings(model, lpResRoomDebugModel.to, lpResRoomDebugModel.from);

            } else if (lpResRoomDebugModel.data.get("type").getAsString().equals("downlink")) {//修改下行链路

                LPLogger.d(TAG, "user_link_switch_tigger : UDP downlink");
                JsonObject jsonObject = lpResRoomDebugModel.data.get("server").getAsJsonObject();

                DebugLinkConfig config = new DebugLinkConfig();
                config.debugType = DebugLinkConfig.DebugType.TYPE_DEBUG_LINK_SWITCH;
                config.linkType = LPConstants.LPLinkType.UDP;

                // Under WebRTC the downlink change is pushed into the recorder's debug subject;
                // otherwise it goes to the player cast to LPPlayerImpl.
                if (getLPSDKContext().getAVManager().isUseWebRTC()) {
                    if (!TextUtils.isEmpty(jsonObject.get("name").getAsString())) {
                        config.name = jsonObject.get("name").getAsString();
                        ((IDebugLink) getLPSDKContext().getAVManager().getRecorder()).getDebugPublishSubject().onNext(config);
                    } else return;
                } else {
                    if (!TextUtils.isEmpty(jsonObject.get("ip").getAsString()) &&
                            !TextUtils.isEmpty(jsonObject.get("port").getAsString())) {
                        config.ip = jsonObject.get("ip").getAsString();
                        config.port = jsonObject.get("port").getAsInt();
                        // Name is cleared so that only ip and port are carried on the non-WebRTC
                        // downlink path.
                        config.name = "";
                        ((LPPlayerImpl) getLPSDKContext().getAVManager().getPlayer()).getDebugPublishSubject().onNext(config);
                    } else return;
                }

                //发送响应命令给PC端
                LPRoomDebugDataModel model = new LPRoomDebugDataModel();
                model.commandType = "user_link_switch";
                getLPSDKContext().getRoomServer().responseCommandSendSettings(model, lpResRoomDebugModel.to, lpResRoomDebugModel.from);

            }

        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("user_settings_trigger")) {

            // quality 0 selects LOW capture definition; any other value selects HIGH.
            int quality = lpResRoomDebugModel.data.get("quality").getAsInt();
            int speaker_volume = lpResRoomDebugModel.data.get("speaker_volume").getAsInt();
            if (quality == 0) {//切换小流
                getLPSDKContext().getAVManager().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.LOW);

            } else { //切换大流

                getLPSDKContext().getAVManager().getRecorder().setCaptureVideoDefinition(LPConstants.LPResolutionType.HIGH);
            }

            AudioManager audioManager = (AudioManager) getLPSDKContext().getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // The current volume is saved so it can be restored when the requested value is
                // out of range.
                int sound_max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
                int defalut_laba_volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

                // Requests -1 and reads back what the stream then reports, which becomes the lower
                // bound for the requested volume.
                audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, -1, 0);
                int laba_volume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);

                // Example: with max 5, a read-back floor of 1 and a saved volume of 3,
                // speaker_volume 4 sets 4, while 7 or 0 restores 3.
                if (speaker_volume > sound_max || speaker_volume < laba_volume) {
                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, defalut_laba_volume, 0);
                } else {

                    audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, speaker_volume, 0);
                }

            }

            //发送响应命令给PC端
            LPRoomDebugDataModel model = new LPRoomDebugDataModel();
            model.commandType = "user_settings";
            getLPSDKContext().getRoomServer().responseCommandSendSettings(model, lpResRoomDebugModel.to, lpResRoomDebugModel.from);

        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("user_media_control_trigger")) {//调试 控制音视频开关

            // video_on is carried in enableUplink and audio_on in enableDownlink of a
            // TYPE_DEBUG_AV_SWITCH config sent to the recorder.
            IDebugLink recorderDebugLink = (IDebugLink) getLPSDKContext().getAVManager().getRecorder();
            getLPSDKContext().getAVManager().getRecorder();
            DebugLinkConfig config = new DebugLinkConfig();
            config.debugType = DebugLinkConfig.DebugType.TYPE_DEBUG_AV_SWITCH;
            config.enableUplink = lpResRoomDebugModel.data.get("video_on").getAsBoolean();
            config.enableDownlink = lpResRoomDebugModel.data.get("audio_on").getAsBoolean();
            recorderDebugLink.getDebugPublishSubject().onNext(config);

            //发送响应命令给PC端
            LPRoomDebugDataModel model = new LPRoomDebugDataModel();
            model.commandType = "user_media_control";
            getLPSDKContext().getRoomServer().responseCommandSendSettings(model, lpResRoomDebugModel.to, lpResRoomDebugModel.from);

        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("uplink_link_type_change_trigger")) {//调试 控制上行连接方式

            // Link-type changes are ignored under WebRTC, with only a log line and no reply.
            if (getLPSDKContext().getAVManager().isUseWebRTC()) {
                LPLogger.d("LPDebugViewModel : handleDebug : is use webrtc");
                return;
            }

            int linkType = lpResRoomDebugModel.data.get("link_type").getAsInt();

            DebugLinkConfig config = new DebugLinkConfig();
            config.debugType = DebugLinkConfig.DebugType.TYPE_DEBUG_SWITCH_UPLINK;
            // 0 maps to TCP and 1 to UDP; any other value leaves linkType at DebugLinkConfig's
            // default.
            if (linkType == 0) {
                config.linkType = LPConstants.LPLinkType.TCP;
            } else if (linkType == 1) {
                config.linkType = LPConstants.LPLinkType.UDP;
            }

            ((IDebugLink) getLPSDKContext().getAVManager().getRecorder()).getDebugPublishSubject().onNext(config);

            //发送响应命令给PC端
            LPRoomDebugDataModel model = new LPRoomDebugDataModel();
            // The reply reuses the "user_link_switch" command type.
            model.commandType = "user_link_switch";
            getLPSDKContext().getRoomServer().responseCommandSendSettings(model, lpResRoomDebugModel.to, lpResRoomDebugModel.from);
        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("downlink_link_type_change_trigger")) {//调试 控制下行链路连接方式

            if (getLPSDKContext().getAVManager().isUseWebRTC()) {
                LPLogger.d("LPDebugViewModel : handleDebug : is use webrtc");
                return;
            }

            // Same 0 to TCP, 1 to UDP mapping as the uplink branch, but the config goes to the
            // player's debug subject.
            int linkType = lpResRoomDebugModel.data.get("link_type").getAsInt();

            DebugLinkConfig config = new DebugLinkConfig();
            config.debugType = DebugLinkConfig.DebugType.TYPE_DEBUG_SWITCH_DOWNLINK;
            if (linkType == 0) {
                config.linkType = LPConstants.LPLinkType.TCP;
            } else if (linkType == 1) {
                config.linkType = LPConstants.LPLinkType.UDP;
            }
            ((IDebugLink) getLPSDKContext().getAVManager().getPlayer()).getDebugPublishSubject().onNext(config);

            //发送响应命令给PC端
            LPRoomDebugDataModel model = new LPRoomDebugDataModel();
            model.commandType = "user_link_switch";
            getLPSDKContext().getRoomServer().responseCommandSendSettings(model, lpResRoomDebugModel.to, lpResRoomDebugModel.from);
        } else if (lpResRoomDebugModel.data.get(COMMAND_TYPE_KEY).getAsString().equals("local_log_req")) {//PC端请求获取调试日志

            // Each entry is "<millis>#<text>". The shared list is cleared after it is copied, so
            // each request returns only the lines logged since the previous request.
            ArrayList<String> debugLog = getLPSDKContext().getDebugLog();

            LPDebugLogInfoModel lpDebugLogInfoModel = new LPDebugLogInfoModel();
            lpDebugLogInfoModel.lpDebugLocalLoginfo = new LPDebugLocalLoginfo();
            lpDebugLogInfoModel.lpDebugLocalLoginfo.timeAndInfo = new TreeMap<>();

            for (String s : debugLog) {
                if (s != null) {

                    // "1234#start" gives key "1234" and value formatTime("1234") + "-start". Text
                    // after a second '#' is dropped, and a line without '#' throws before the list
                    // is cleared or a reply is sent.
                    String keyStr = s.split("#")[0];
                    String valueStr = formatTime(keyStr) + "-" + s.split("#")[1];
                    // TreeMap orders the keys as strings, and a repeated timestamp overwrites the
                    // earlier line, so the last one wins.
                    lpDebugLogInfoModel.lpDebugLocalLoginfo.timeAndInfo.put(keyStr, valueStr);

                }
            }

            //清除已返回日志信息
            debugLog.clear();

            lpDebugLogInfoModel.commandType = "local_log_res";
            getLPSDKContext().getRoomServer().responseCommandSendLogInfo(lpDebugLogInfoModel, lpResRoomDebugModel.to, lpResRoomDebugModel.from);

        }
    }

    /**
     * Produces one uplink entry when the recorder is publishing, plus one entry per non-null
     * downlink stream. Any exception stops the building, but the partial list is still returned
     * with its command type set.
     */
    public LPRoomDebugDataLinkInfoModel buildLinkInfo() {

        LPRoomDebugDataLinkInfoModel roomDebugDataLinkInfoModel = new LPRoomDebugDataLinkInfoModel();
        try {

            //首先判断是否有推流
            roomDebugDataLinkInfoModel.linkInfo = new LinkedList<>();

            // 上行链路
            if (getLPSDKContext().getAVManager().getRecorder().isPublishing()) {
                LPLinkInfoModel upLink = new LPLinkInfoModel();
                upLink.upLinkServer = getLPSDKContext().getAVManager().getRecorder().getUpLinkServer();
                // Link type 0 is reported as "TCP" and anything else as "UDP".
                upLink.linkType = (getLPSDKContext().getAVManager().getRecorder().getLinkType().getType() == 0 ? "TCP" : "UDP");
                upLink.isAudioOn = getLPSDKContext().getAVManager().getRecorder().isAudioAttached();
                upLink.isVideoOn = getLPSDKContext().getAVManager().getRecorder().isVideoAttached();
                upLink.upLinkIndex = getLPSDKContext().getAVManager().getRecorder().getPublishIndex();
                upLink.upLinkStreamName = getLPSDKContext().getAVManager().getRecorder().getStreamName();
                int streamId = getLPSDKContext().getAVManager().getRecorder().getStreamId();
                getLPSDKContext().getAVManager().getRecorder().getUpStreamInfo(streamId);
                new LPLinkStreamInfoModel();
                // The connect status is always reported as "success" for a publishing uplink.
                upLink.upLinkConnectStatus = "success";
                roomDebugDataLinkInfoModel.linkInfo.add(upLink);
            }

            // 下行链路
            ConcurrentHashMap<String, LPAVMediaModel> chmUserStream = getLPSDKContext().getAVManager().getPlayer().getChmUserStream();
            for (LPAVMediaModel mediaModel : chmUserStream.values()) {
                if (mediaModel == null) continue;

                LPLinkInfoModel downLink = new LPLinkInfoModel();
                downLink.blockCount = mediaModel.streamBlockCount;

                LPIpAddress downLinkServer = new LPIpAddress();
                downLinkServer.port = mediaModel.userPort;
                downLinkServer.url = mediaModel.playUrl;

                // Resolution runs on a pool thread, but f.get() blocks until it finishes, so
                // streams are still handled one after another. The pool is shut down in finally.
                ExecutorService pool = Executors.newCachedThreadPool();
                Future<String> f = pool.submit(new ResolveAddressTask(mediaModel.userIpAddr));

                try {
                    // If the host cannot be resolved, the task returns "" and ipAddr becomes "".
                    downLinkServer.ipAddr = f.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    pool.shutdown();
                }

                downLink.downLinkServer = downLinkServer;
                // Any link type other than TCP is reported as "UDP".
                downLink.linkType = (mediaModel.userLinkType == LPConstants.LPLinkType.TCP ? "TCP" : "UDP");

                LivePlayerInfo livePlayerInfo = getLPSDKContext().getAVManager().getLivePlayer().getStreamInfo(mediaModel.streamId);
                LPLinkStreamInfoModel downLinkStream = new LPLinkStreamInfoModel();

                // Statistics come from the "stream" map of the player info and are cast directly
                // to Double or Integer. A missing key or a different boxed type throws into the
                // outer catch.
                downLinkStream.audioBufferLength = (Double) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioBufferLength");
                downLinkStream.audioBytesPerSecond = (Integer) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioBytesPerSecond");
                downLinkStream.audioLossRate = (Integer) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("audioLossRate");
                downLinkStream.linkType = getLPSDKContext().getAVManager().getPlayer().getLinkType().getType();
                // bufferTimeMax is unboxed and scaled by 1000, so 0.5 becomes 500.0.
                downLinkStream.bufferTimeMax = ((Double) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("bufferTimeMax")) * 1000;
                downLinkStream.videoBytesPerSecond = (Integer) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoBytesPerSecond");
                downLinkStream.videoBufferLength = (Double) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoBufferLength");
                downLinkStream.videoLossRate = (Integer) ((HashMap<String, Object>) livePlayerInfo.getPlayInfoObject().get("stream")).get("videoLossRate");

                downLink.downLinkStream = downLinkStream;
                downLink.downLinkConnectStatus = "success";

                // The user id is found by scanning the stream map for this stream id, and the scan
                // is repeated for the user id and video-state fields below.
                downLink.downLinkStreamName = ((LPPlayerImpl) getLPSDKContext().getAVManager().getPlayer()).buildRoomStreamUrl(getUserIdByStreamId(mediaModel.streamId, chmUserStream), mediaModel.userPublishIndex);

                downLink.userId = String.valueOf(getUserIdByStreamId(mediaModel.streamId, chmUserStream));
                downLink.isVideoOn = (getLPSDKContext().getAVManager().getPlayer().isVideoPlaying(String.valueOf(getUserIdByStreamId(mediaModel.streamId, chmUserStream))));
                // Audio is always reported as on for downlinks.
                downLink.isAudioOn = true;
                downLink.timestamp = System.currentTimeMillis();

                roomDebugDataLinkInfoModel.linkInfo.add(downLink);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after the try, so the command type is present even when building failed part way.
        roomDebugDataLinkInfoModel.commandType = "link_info_res";
        return roomDebugDataLinkInfoModel;
    }

    /**
     * Linear scan that returns the first key whose stream id matches. If none matches it throws
     * InvalidMediaStatusException, which buildLinkInfo's catch turns into an early stop.
     */
    private String getUserIdByStreamId(int streamId, ConcurrentHashMap<String, LPAVMediaModel> chmUserStream) {
        for (Map.Entry<String, LPAVMediaModel> entry : chmUserStream.entrySet()) {
            if (entry.getValue().streamId == streamId)
                return entry.getKey();
        }
        throw new InvalidMediaStatusException("INVALID_STREAM_ID " + streamId + " in lag");
    }

    /**
     * If the lookup fails, getPackageInfo2 returns null and reading versionName throws, which ends
     * the runtime_info_req branch before its reply.
     */
    private static String getAppVersionName(Context context) {
        return getPackageInfo2(context).versionName;
    }

    /**
     * Any exception from the package manager is logged and null is returned.
     */
    private static PackageInfo getPackageInfo2(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    /**
     * Callable whose result is the host's textual IP address, or "" when resolution fails.
     */
    private class ResolveAddressTask implements Callable {
        String host;
        String resolvedAddress = "";

        public ResolveAddressTask(String host) {
            this.host = host;
        }

        @Override
        public Object call() {
            return resolveAddress();
        }

        /**
         * resolvedAddress starts as "" and is only overwritten on success, so an
         * UnknownHostException yields "".
         */
        public String resolveAddress() {
            InetAddress address = null;
            try {
                address = InetAddress.getByName(host);
                resolvedAddress = address.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            return resolvedAddress;
        }
    }

    // 将时间戳转为时间字符串，格式为yyyy-MM-dd HH:mm:ss
    private String formatTime(String timeStamp) {
        // Formats in the device's default locale and time zone. Long.valueOf throws
        // NumberFormatException for a key that is not numeric.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long timeMillis = Long.valueOf(timeStamp);
        date = new Date(timeMillis);
        return format.format(date);
    }

    /**
     * Returns the string stored under the named application metadata key, or "" when the package
     * lookup fails.
     */
    private String getCoreSdkVersion(Context context) {
        String version = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            version = info.metaData.getString("BJHLLivePlayerCoreVersion");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Built once and cached. For example, release "13", locale zh_CN, model "M1" and build id
     * "ABC1" give "Mozilla/5.0 (Linux; U; Android 13; zh-cn; M1 Build/ABC1) AppleWebKit/533.1
     * (KHTML, like Gecko) Version/5.0 Mobile Safari/533.1".
     */
    private String buildUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) return userAgent;

        Locale locale = Locale.getDefault();
        StringBuffer buffer = new StringBuffer();

        final String version = Build.VERSION.RELEASE;
        if (version.length() > 0) {
            buffer.append(version);
        } else {
            buffer.append("1.0");
        }

        buffer.append("; ");

        final String language = locale.getLanguage();
        if (language != null) {
            buffer.append(language.toLowerCase(locale));

            final String country = locale.getCountry();
            if (!TextUtils.isEmpty(country)) {
                buffer.append("-");
                buffer.append(country.toLowerCase(locale));
            }
        } else {
            buffer.append("en");
        }

        // The device model is added only on release builds, whose codename is "REL".
        if ("REL".equals(Build.VERSION.CODENAME)) {
            final String model = Build.MODEL;
            if (model.length() > 0) {
                buffer.append("; ");
                buffer.append(model);
            }
        }

        final String id = Build.ID;
        if (id.length() > 0) {
            buffer.append(" Build/");
            buffer.append(id);
        }

        // The trailing space separates "Mobile" from "Safari" in the format string.
        String mobile = "Mobile ";
        userAgent = String.format(
                "Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Version/5.0 %sSafari/533.1",
                buffer, mobile);
        return userAgent;
    }

    /**
     * Runs "getprop net.dns1" and returns its first output line. It returns null on IOException or
     * when there is no output. The reader is closed and the process destroyed in finally.
     */
    private String getLocalDns() {
        String dns ;
        BufferedReader bufferedReader = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns1");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            dns = bufferedReader.readLine();
        } catch (IOException e) {
            dns = null;
            e.printStackTrace();
        }finally {
            if (bufferedReader!=null){
               try {
                   bufferedReader.close();
               }catch (IOException e){
                   e.printStackTrace();
               }
            }
            if (process!=null){
                process.destroy();
            }
        }
        return dns;
    }

    /**
     * Stops command handling and completes the video subject, so its subscribers receive
     * onComplete.
     */
    public void onDestroy() {
        LPRxUtils.dispose(subscriptionOfDebug);
        if (publishSubjectOfDebugVideo != null)
            publishSubjectOfDebugVideo.onComplete();
    }
}
