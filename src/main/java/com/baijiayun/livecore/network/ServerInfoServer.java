/*
 * Requests server information over its own websocket and delivers the reply as an observable on
 * the Android main thread. sendServerInfoRequest builds a server_info_req JSON signal and hands it
 * to sendLoginRequest, and replies of type server_info_res are parsed into LPLoginModel. On every
 * failure it publishes the failing client on a subject, advances to the next backup address when
 * any exist, and reconnects, counting attempts in reconnectCount.
 */
package com.baijiayun.livecore.network;

import android.text.TextUtils;

import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPLoginModel;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.livecore.utils.LPObservable;
import com.baijiayun.livecore.utils.LPWSResponseEmitter;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;

public class ServerInfoServer extends LPWSServer {

    private static final String serverInfoRequestAction = "server_info_req";
    private static final String serverInfoResponseAction = "server_info_res";
    /**
     * Emits the client on each connection failure. As a PublishSubject, it gives subscribers only
     * the failures that occur after they subscribe.
     */
    private PublishSubject<BJWebSocketClient> connectionStateSubject;

    public ServerInfoServer(String ipAddress, List<LPIpAddress> backupIps) {
        super(ipAddress, backupIps);
        setAddress(ipAddress);
        setClientName(ServerInfoServer.class.getSimpleName());
    }

    public void sendServerInfoRequest(String classId, String partnerId,
                                      String domain, LPConstants.LPUserType userType,
                                      int classType, int linkCapability, int udpForeignProxy,
                                      int tcpForeignProxy, int audioCodec,
                                      int webrtcType, Map<Object, Object> config, String userToken) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message_type", serverInfoRequestAction);
        jsonObject.addProperty("class_id", classId);
        // Wire keys differ from parameter names: domain goes out as teacher_number, userToken as
        // partner_id, and partnerId as parent_class_id below.
        jsonObject.addProperty("teacher_number", domain);
        jsonObject.addProperty("user_type", userType.getType());
        jsonObject.addProperty("class_type", classType);
        // The end type is fixed to Android rather than taken from a parameter.
        jsonObject.addProperty("end_type", LPConstants.LPEndType.Android.getType());
        jsonObject.addProperty("link_capability", linkCapability);
        jsonObject.addProperty("udp_foreign_proxy", udpForeignProxy);
        jsonObject.addProperty("tcp_foreign_proxy", tcpForeignProxy);
        jsonObject.addProperty("audio_codec", audioCodec);
        jsonObject.addProperty("webrtc_type", webrtcType);
        jsonObject.addProperty("partner_id", userToken);
        // A null or empty partnerId omits parent_class_id.
        if (!TextUtils.isEmpty(partnerId)) {
            jsonObject.addProperty("parent_class_id", partnerId);
        }
        if (config != null) {
            // config is serialized with Gson and reparsed so it nests as a JSON object under
            // ms_config; null omits it.
            jsonObject.add("ms_config", LPJsonUtils.jsonParser.parse(LPJsonUtils.gson.toJson(config)));
        }
        sendLoginRequest(LPJsonUtils.toString(jsonObject));
    }

    private Observable<LPLoginModel> serverInfoObservable;

    public Observable<LPLoginModel> getServerInfoObservable() {
        if (serverInfoObservable == null) {
            // Built once and cached; observeOn makes every subscriber receive LPLoginModel replies
            // on the main thread.
            serverInfoObservable = LPObservable.create(new LPWSResponseEmitter<>(this, LPLoginModel.class, serverInfoResponseAction))
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return serverInfoObservable;
    }

    public PublishSubject<BJWebSocketClient> getConnectionStateSubject() {
        if (connectionStateSubject == null) {
            connectionStateSubject = PublishSubject.create();
        }
        return connectionStateSubject;
    }

    @Override
    public void onFailure(BJWebSocketClient client, Throwable t) {

        // Listeners hear about the failure before the address rotates.
        getConnectionStateSubject().onNext(client);
        if (backupIpAddrs.size() > 0) {
            // Cycles through the backups: with three addresses and index 2, the pre-increment
            // gives 3, and 3 % 3 wraps to 0. An empty list leaves the index unchanged.
            backupIndex = ++backupIndex % backupIpAddrs.size();
        }
        reconnectCount++;
        // Reconnects right away with no delay, so repeated failures loop back here one after
        // another.
        connect();
    }
}
