/*
 * Assembles analytics payloads for a live room and sends them through a HubbleHttpClient. One
 * family of events builds its map with fillCommonParam, adds event fields and an info_type, and
 * goes through onEvent to the video-info endpoint. The other family builds its map with
 * addCommonParams and goes through onNewEvent to the heartbeat endpoint. enterRoomPayload is the
 * one map kept across calls: keys can be added before enterRoom, and onUDPDownBlock reads a login
 * timestamp from it. The uplink fields of the second family need initLiveRoom first, and onDestroy
 * clears state and cancels the client, after which no further reports are sent.
 */
package com.baijiayun.livecore.hubble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.ixtavan.baijiashilian.liveplayer.LivePlayerInfo;
import com.baijiayun.livecore.context.LPConstants.LPDeployType;
import com.baijiayun.livecore.context.LPConstants.LPEndType;
import com.baijiayun.livecore.context.LPConstants.LPLinkType;
import com.baijiayun.livecore.context.LPConstants.LPResolutionType;
import com.baijiayun.livecore.context.LPConstants.LPRoomType;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPHeartBeatModel;
import com.baijiayun.livecore.utils.LPDeviceUuidFactory;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.wrapper.util.CdnTagUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class LPHubbleManager {
    public final static String TAG = LPHubbleManager.class.getSimpleName();

    /**
     * Values meant for onUpLoadFail's failType, which writes them unchanged into the payload in
     * place of the -1 default.
     */
    public static final int FAIL_WWW = 0;
    public static final int FAIL_MS = 1;
    public static final int FAIL_RS = 2;
    public static final int FAIL_MEDIA_CONNECT = 3;
    public static final int FAIL_AV_PLAY = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FailType{}

    /**
     * Stored under "event" by addCommonParams; each of the three heartbeat-endpoint report methods
     * passes one of these.
     */
    public static final int EVENT_HEART = 0;
    public static final int EVENT_BLOCK = 1;
    public static final int EVENT_FAIL = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType{}


    private HubbleHttpClient hubbleWebServer;
    /**
     * Survives across calls until onDestroy; enterRoom refills this same map, so keys from
     * enterRoomPayloadPut or an earlier entry stay in later enter reports.
     */
    private HashMap<String, Object> enterRoomPayload = new HashMap<>();
    private Context context;
    private LiveRoom liveRoom;
    private LPSDKContext lpsdkContext;
    /**
     * Read from manifest meta-data; it stays null when the lookup fails, and is reported as
     * app_version, as sdk_version and inside the sdk field.
     */
    private String version;

    public LPHubbleManager(Context context, LPSDKContext sdkContext) {
        this.context = context;
        this.lpsdkContext = sdkContext;
        try {
            // A missing meta-data bundle throws here and is caught, leaving version null.
            version = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("BJHLLivePlayerCoreVersion");
        } catch (Exception e) {
            e.printStackTrace();
        }

        hubbleWebServer = new HubbleHttpClient();
    }

    public void initLiveRoom(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    /**
     * TextUtils.equals treats two null ids as equal, so a current user and a presenter user that
     * both lack ids count as presenter.
     */
    public boolean isPresenter() {
        return liveRoom != null &&
                liveRoom.getCurrentUser() != null &&
                liveRoom.getPresenterUser() != null &&
                TextUtils.equals(liveRoom.getCurrentUser().getUserId(), liveRoom.getPresenterUser().getUserId());
    }

    /**
     * Builds a new factory on each call, and fillCommonParam calls this for every event.
     */
    private static String getUUID(Context context) {
        LPDeviceUuidFactory deviceUuidFactory = new LPDeviceUuidFactory(context);
        return deviceUuidFactory.getDeviceUuid().toString();
    }

    public void enterRoom() {
        fillCommonParam(enterRoomPayload);
        // These lookups sit outside any try block, so a null server address or null master info
        // throws to the caller and nothing is sent.
        enterRoomPayload.put("ms", lpsdkContext.getMasterServerIpAddress().getAll());
        enterRoomPayload.put("rs", lpsdkContext.getRoomServer().getCurrentIpAddress());
        enterRoomPayload.put("cs", lpsdkContext.getMasterInfo().chatServer.url);
        enterRoomPayload.put("status", "0");
        enterRoomPayload.put("info_type", "1");
        // Runs after fillCommonParam, so the package versionName replaces the meta-data
        // app_version in this payload.
        fillAdditionalInformation(enterRoomPayload);
        // As in each report of this family, the event id passed to onEvent equals the info_type,
        // here 1.
        onEvent("1", enterRoomPayload);
    }

    public void exitRoom() {
        HashMap<String, Object> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("info_type", "2");
        onEvent("2", payload);
    }

    public void enterRoomPayloadPut(String key, String value) {
        enterRoomPayload.put(key, value);
    }

    public void onDisConnect() {
        HashMap<String, Object> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("info_type", "10");
        onEvent("10", payload);
    }

    /**
     * Only one link's details are written, under keys ending in 0, while link_count carries the
     * full count; a null heartbeat sends just the common fields, link_count and info_type.
     */
    public void onHeartbeat(final LPHeartBeatModel heartBeat, int linkCount) {
        final HashMap<String, Object> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("link_count", String.valueOf(linkCount));
        if (null != heartBeat) {
            payload.put("link_type0", String.valueOf(heartBeat.upOrDownLink));
            payload.put("av_type0", heartBeat.audioOnly ? "0" : "1");
            payload.put("watch_number0", heartBeat.userNumber);
            payload.put("watch_user_type0", String.valueOf(heartBeat.userType.getType()));
            payload.put("ls0", heartBeat.ls);
            // Only TCP is reported as CDN with a tag; every other link type falls into the UDP
            // branch.
            if (heartBeat.linkType == LPLinkType.TCP) {
                payload.put("use_udp", "0");
                payload.put("cdn", "1");
                payload.put("cdn_tag", CdnTagUtils.getCdnTag(heartBeat.ls));
            } else {
                //UDP
                payload.put("cdn", "0");
                payload.put("use_udp", "1");
            }
        }
        payload.put("info_type", "3");
        onEvent("3", payload);
    }

    public void onMediaServerChange(int linkType, boolean audioOnly, String lsFrom, String lsTo, int switchCount, LPLinkType usdLinkType) {
        final HashMap<String, Object> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("link_type", String.valueOf(linkType));
        payload.put("av_type", audioOnly ? "0" : "1");
        payload.put("ls_from", lsFrom);
        payload.put("ls_to", lsTo);
        payload.put("switch_count", String.valueOf(switchCount));
        // use_udp is 1 only for UDP, and cdn_tag is added only for TCP, taken from the source
        // server; any other type gets use_udp 0 and no tag.
        payload.put("use_udp", usdLinkType == LPLinkType.UDP ? "1" : "0");
        if (usdLinkType == LPLinkType.TCP) {
            payload.put("cdn_tag", CdnTagUtils.getCdnTag(lsFrom));
        }
        payload.put("info_type", "4");
        onEvent("4", payload);
    }

    public void onUDPDownBlock(boolean audioOnly, String ls, String watchNumber, int blockCounter, LPLinkType linkType) {
        final HashMap<String, Object> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("link_type", "1");
        payload.put("av_type", audioOnly ? "0" : "1");
        payload.put("ls", ls);
        payload.put("watch_number", watchNumber);
        payload.put("block_counter", String.valueOf(blockCounter));
        // time_rs_login exists only if a caller stored it through enterRoomPayloadPut; otherwise
        // enter_stamp is omitted.
        if (enterRoomPayload.containsKey("time_rs_login")) {
            payload.put("enter_stamp", enterRoomPayload.get("time_rs_login"));
        }
        payload.put("use_udp", linkType == LPLinkType.UDP ? "1" : "0");
        // Non-UDP types, TCP or otherwise, report cdn 1.
        payload.put("cdn", linkType == LPLinkType.UDP ? "0" : "1");
        if (linkType == LPLinkType.TCP) {
            payload.put("cdn_tag", CdnTagUtils.getCdnTag(ls));
        }
        payload.put("info_type", "6");
        onEvent("6", payload);
    }

    public void onClickEvent(String optType) {
        final HashMap<String, Object> payload = new HashMap<>();
        fillCommonParam(payload);
        payload.put("opt_type", optType);
        payload.put("info_type", "7");
        onEvent("7", payload);
    }

    /**
     * Adds the routing keys, e.g. event id 6 gives event_tag live_6, and sends with a null
     * callback so the client's default only prints failures; Test deploys also log every key at
     * info level.
     */
    private void onEvent(String eventId, HashMap<String, Object> payload) {
        payload.put("bjy", "1");
        payload.put("event_id", eventId);
        payload.put("event_tag", "live_" + eventId);

        if (hubbleWebServer != null) {
            hubbleWebServer.reportVideoInfo(payload, null);
        }

        if (null != lpsdkContext && lpsdkContext.getDeployType() == LPDeployType.Test) {
            printPayload(payload);
        }
    }

    /**
     * Payloads here carry their own event code from addCommonParams, so only the endpoint differs
     * from onEvent; Test deploys log at debug level under TAG.
     */
    private void onNewEvent(HashMap<String, Object> payload) {
        if (hubbleWebServer != null) {
            hubbleWebServer.reportHeartbeat(payload, null);
        }
        if (null != lpsdkContext && lpsdkContext.getDeployType() == LPDeployType.Test) {
            printPayload(TAG, payload);
        }
    }

    private void printPayload(HashMap<String, Object> payload){
        Iterator it = payload.keySet().iterator();
        while(it.hasNext()){
            String key = (String) it.next();
            LPLogger.i("hubble:" + key + ":" + payload.get(key));
        }
    }

    private void printPayload(String tag, HashMap<String, Object> payload){
        Iterator it = payload.keySet().iterator();
        while(it.hasNext()){
            String key = (String) it.next();
            LPLogger.d(tag, "hubble:" + key + ":" + payload.get(key));
        }
    }

    /**
     * With hubbleWebServer null, both onEvent and onNewEvent skip sending; clearing
     * enterRoomPayload also drops any stored time_rs_login.
     */
    public void onDestroy() {
        enterRoomPayload.clear();
        context = null;
        lpsdkContext = null;
        if (hubbleWebServer != null) {
            hubbleWebServer.cancelRequests();
            hubbleWebServer = null;
        }
    }

    /**
     * One try covers every put, so a failure stops the rest but keeps the earlier keys: a null
     * current user leaves the class fields in place but no user_name, partner_id or uuid.
     */
    private void fillCommonParam(HashMap<String, Object> payload) {
        try {
            payload.put("client_type", "3");
            payload.put("platform", "android");
            // Milliseconds since the epoch at build time, as a string.
            payload.put("time", String.valueOf(System.currentTimeMillis()));
            payload.put("fe_version", "");
            payload.put("cef_version", "");
            payload.put("app_version", version);
            payload.put("app_tag", "BJLiveCore");
            if (lpsdkContext.getRoomInfo() != null) {
                payload.put("class_id", String.valueOf(lpsdkContext.getRoomInfo().roomId));
                payload.put("class_type", lpsdkContext.getRoomInfo().roomType == LPRoomType.Single ? "1" : "2");
            }
            payload.put("user_name", lpsdkContext.getCurrentUser().name);
            // An empty or null user id or number is omitted rather than sent blank.
            if (!TextUtils.isEmpty(lpsdkContext.getCurrentUser().userId)) {
                payload.put("user_id", String.valueOf(lpsdkContext.getCurrentUser().userId));
            }
            if (!TextUtils.isEmpty(lpsdkContext.getCurrentUser().number)){
                payload.put("user_number", String.valueOf(lpsdkContext.getCurrentUser().number));
            }
            if (lpsdkContext.getCurrentUser().type != null) {
                payload.put("user_type", String.valueOf(lpsdkContext.getCurrentUser().type.getType()));
            }
            payload.put("partner_id", lpsdkContext.getPartnerId());
            payload.put("uuid", getUUID(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used only by enterRoom; any exception here is caught and skips every remaining key, since
     * all puts come after the lookups.
     */
    private void fillAdditionalInformation(HashMap<String, Object> payload) {
        try{
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = null;
            PackageInfo packageInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
            }
            String applicationName =
                    (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");

            String appVersion = (packageInfo != null ? packageInfo.versionName : "(unknow)");

            String appId = context.getPackageName();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = null;
            if (null != wm){
                display = wm.getDefaultDisplay();
            }
            // Stays 0*0 when no window manager or display is available.
            Point size = new Point();
            if (null != display) {
                display.getSize(size);
            }

            String networkOperatorName = null;
            TelephonyManager manager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if (manager != null) {
                networkOperatorName = manager.getNetworkOperatorName();
            }

            payload.put("app_name", applicationName);
            payload.put("app_version", appVersion);
            payload.put("app_id", appId);
            payload.put("sdk_version", version);
            payload.put("mob_model", DeviceInfo.getDeviceModel());
            payload.put("mob_resolution", "" + size.x + "*"  + size.y);
            payload.put("mob_firm", Build.MANUFACTURER);
            payload.put("mob_os", DeviceInfo.getAndroidVersion());
            payload.put("mob_cpu", Build.HARDWARE + " " + Build.BOARD + " " + Build.CPU_ABI);
            payload.put("mob_ram", DeviceInfo.getTotalMemory(context));
            // An empty or null operator name reports just unknown, without the network type.
            payload.put("mob_network", TextUtils.isEmpty(networkOperatorName) ? "unknown" : networkOperatorName + " " + DeviceInfo.getNetworkType(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every key the heartbeat endpoint expects, using -1, 0 or empty defaults when contexts
     * are missing; block and fail reports overwrite the down-stream placeholders afterward. Ints
     * and strings are mixed here, and sendGetRequest stringifies both.
     */
    @SuppressLint("DefaultLocale")
    private void addCommonParams(int eventType, HashMap<String, Object> payload, int up_block_cnt, int down_block_cnt, int up_cnt, int down_cnt) {
        try {
            payload.put("event", eventType);
            payload.put("sdk", "BJHLLivePlayerCoreVersion " + version);
            payload.put("client", LPEndType.Android.getType());//终端类型
            payload.put("device", DeviceInfo.getDeviceModel());
            if (lpsdkContext != null && !TextUtils.isEmpty(lpsdkContext.getPartnerId())) {
                payload.put("partner", lpsdkContext.getPartnerId());//合作方ID
            } else {
                payload.put("partner", "0");//合作方ID
            }
            if (lpsdkContext != null && lpsdkContext.getRoomInfo() != null) {
                payload.put("product", lpsdkContext.getRoomInfo().roomType == LPRoomType.NewSmallGroup ? 1 : 0);//产品线
                payload.put("room", lpsdkContext.getRoomInfo().roomId);//房间ID
            } else {
                payload.put("product", -1);//产品线
                payload.put("room", -1);//房间ID
            }

            if (lpsdkContext != null && lpsdkContext.getCurrentUser() != null) {
                payload.put("uid", TextUtils.isEmpty(lpsdkContext.getCurrentUser().userId)?"":lpsdkContext.getCurrentUser().userId);//用户ID
                payload.put("unum", lpsdkContext.getCurrentUser().number);//用户unum
                // Encoded here and again by sendGetRequest, so a name a b goes out as a%2Bb.
                payload.put("uname", URLEncoder.encode(lpsdkContext.getCurrentUser().name, "UTF-8"));//用户名
                if (lpsdkContext.getCurrentUser().getType() != null) {
                    payload.put("urole", lpsdkContext.getCurrentUser().getType().getType());//用户角色
                } else {
                    payload.put("urole", -1);//用户角色
                }
            } else {
                payload.put("uid", "-1");//用户ID
                payload.put("unum", "-1");//用户unum
                payload.put("uname", "");//用户名
                payload.put("urole", -1);//用户角色
            }

            // Uplink data comes only from a room given through initLiveRoom that has a recorder.
            if (liveRoom != null && liveRoom.getRecorder() != null) {
                payload.put("presenter", isPresenter() ? 1 : 0);//presenter
                if (liveRoom.getRecorder().isAudioAttached() || liveRoom.getRecorder().isVideoAttached()){
                    // Reports 2 for WebRTC, otherwise 1 for TCP and 0 for any other link type; the
                    // string -1 is sent when neither audio nor video is attached.
                    payload.put("upLink", liveRoom.isUseWebRTC() ? 2 : liveRoom.getRecorder().getLinkType() == LPLinkType.TCP ? 1 : 0);//upLink
                } else {
                    payload.put("upLink", "-1");//upLink
                }
                payload.put("upServer", liveRoom.getRecorder().getUpLinkServer() == null || TextUtils.isEmpty(liveRoom.getRecorder().getUpLinkServer().getAll()) ? "" : liveRoom.getRecorder().getUpLinkServer().getAll());//upServer
                payload.put("upWh", getVideoDefinition());//upWh
                if (lpsdkContext.getAVManager() != null && lpsdkContext.getAVManager().getLivePlayer() != null) {
                    LivePlayerInfo info = lpsdkContext.getAVManager().getLivePlayer().getStreamInfo(liveRoom.getRecorder().getStreamId());
                    if (info != null) {
                        payload.put("fps", info.getCaptureFps());//fps
                        // Uses the video loss rate when video is attached and the audio loss rate
                        // otherwise; both values are 0 when no stream info exists.
                        payload.put("lossRate", liveRoom.getRecorder().isVideoAttached() ? info.getVideoLossRate() : info.getAudioLossRate());//lossRate
                    } else {
                        payload.put("fps", 0);//fps
                        payload.put("lossRate", 0);//lossRate
                    }
                } else {
                    payload.put("fps", 0);//fps
                    payload.put("lossRate", 0);//lossRate
                }
            } else {
                payload.put("presenter", -1);//presenter
                payload.put("upLink", -1);//upLink
                payload.put("upServer", "");//upServer
                payload.put("upWh", -1);//upWh
                payload.put("fps", 0);//fps
                payload.put("lossRate", 0);//lossRate
            }

            payload.put("upBlockCnt", up_block_cnt);//全局上行阻塞次数' (up)
            payload.put("downBlockCnt", down_block_cnt);//全局下行阻塞次数' (down)
            payload.put("upCnt", up_cnt);//流上行阻塞次数' (up)
            payload.put("downCnt", down_cnt);//流下行阻塞次数' (down)

            // Placeholders that onUpLoadBlock and onUpLoadFail replace; heartbeats send them as
            // they are.
            payload.put("blockType", "");//阻塞的流类型
            payload.put("failType", -1);//失败类型
            payload.put("downWh", "-1");//downWh
            payload.put("downLink", "-1");//downLink
            payload.put("downServer", "");//downServer

            // From API 26 on, cpu is always -1; below that, a failed read also gives -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                payload.put("cpu", "-1");//cpu
            } else {
                try {
                    // Formatted with the default locale, so 12.5 becomes 12.50, or 12,50 in
                    // locales that use a decimal comma.
                    String cpuPercent = String.format("%.2f", DeviceInfo.getCpuUsage());
                    payload.put("cpu", cpuPercent);
                } catch (Exception e) {
                    payload.put("cpu", "-1");//cpu
                    e.printStackTrace();
                }
            }

            if (lpsdkContext != null) {
                String memInfo = String.format("%.2f", DeviceInfo.getMemoryUsagePercent(lpsdkContext.getContext()));
                payload.put("mem", memInfo);//mem
            } else {
                payload.put("mem", "-1");//mem
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers check liveRoom and its recorder first. Audio only gives 0 and nothing attached gives
     * -1; otherwise LOW, HIGH, _720 and _1080 map to 1, 2, 4 and 5, and any other value maps to
     * -1.
     */
    private int getVideoDefinition() {
        if (!liveRoom.getRecorder().isVideoAttached() && liveRoom.getRecorder().isAudioAttached()) {
            return 0;
        }
        if (!liveRoom.getRecorder().isVideoAttached() && !liveRoom.getRecorder().isAudioAttached()) {
            return -1;
        }

        LPResolutionType resolutionType = liveRoom.getRecorder().getVideoDefinition();
        int type = 0;
        switch (resolutionType) {
            case LOW:
                type = 1;
                break;
            case HIGH:
                type = 2;
                break;
            case _720:
                type = 4;
                break;
            case _1080:
                type = 5;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    /**
     * The four counts go into the payload unchanged as integers.
     */
    public void onNewHeartbeat(int up_block_cnt, int down_block_cnt, int up_cnt, int down_cnt) {
        HashMap<String, Object> payload = new HashMap<>();
        addCommonParams(EVENT_HEART, payload, up_block_cnt, down_block_cnt, up_cnt, down_cnt);
        onNewEvent(payload);
    }

    /**
     * Null arguments are skipped by sendGetRequest, so a null downServer leaves that key out of
     * the query.
     */
    public void onUpLoadBlock(String blockType, String downWh, String downLink, String downServer, int up_block_cnt, int down_block_cnt, int up_cnt, int down_cnt) {
        HashMap<String, Object> payload = new HashMap<>();
        addCommonParams(EVENT_BLOCK, payload, up_block_cnt, down_block_cnt, up_cnt, down_cnt);
        payload.put("blockType", blockType);//阻塞的流类型
        payload.put("downWh", downWh);//downWh
        payload.put("downLink", downLink);//downLink
        payload.put("downServer", downServer);//downServer
        onNewEvent(payload);
    }

    /**
     * String.valueOf turns a null argument into the text null, so unlike in onUpLoadBlock the key
     * is still sent.
     */
    public void onUpLoadFail(int failType, String downWh, String downLink, String downServer, int up_block_cnt, int down_block_cnt, int up_cnt, int down_cnt) {
        HashMap<String, Object> payload = new HashMap<>();
        addCommonParams(EVENT_FAIL, payload, up_block_cnt, down_block_cnt, up_cnt, down_cnt);
        payload.put("failType", failType);//失败类型
        payload.put("downWh", String.valueOf(downWh));//downWh
        payload.put("downLink", String.valueOf(downLink));//downLink
        payload.put("downServer", String.valueOf(downServer));//downServer
        onNewEvent(payload);
    }
}
