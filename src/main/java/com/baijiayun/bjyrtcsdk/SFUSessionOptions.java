/*
 * Collects the settings a session is configured with: raw JSON server properties and API options,
 * server selection hints, the signalling URL, simulcast, video level and keyframe interval. Values
 * are stored as given, with no validation. getMediaServerJSONObject is the only method that
 * derives anything, turning the excluded-server string into a JSON object.
 */
package com.baijiayun.bjyrtcsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SFUSessionOptions {
    /**
     * Both JSON fields are public and unset by default, so they stay null until a caller assigns
     * them.
     */
    public JSONObject serverProperties;
    public JSONObject apiOptions;
    private String ExcludedServerList;

    public String getExcludedServerList() {
        return ExcludedServerList;
    }

    public void setExcludedServerList(String excludedServerList) {
        ExcludedServerList = excludedServerList;
    }

    public boolean isAutoSwitchEnabled() {
        return AutoSwitchEnabled;
    }

    public void setAutoSwitchEnabled(boolean autoSwitchEnabled) {
        AutoSwitchEnabled = autoSwitchEnabled;
    }

    public String getAutoSwitchThresholds() {
        return AutoSwitchThresholds;
    }

    public void setAutoSwitchThresholds(String autoSwitchThresholds) {
        AutoSwitchThresholds = autoSwitchThresholds;
    }

    /**
     * Enabled unless a caller turns it off; the thresholds string beside it starts as null.
     */
    private boolean AutoSwitchEnabled = true;
    private String AutoSwitchThresholds;
    private String PreferedServerList;
    private String Area;
    @Deprecated
    private String MediaServer;
    private String UserNumber;
    private String SignalServerUrl = "wss://signal-test.example:3010";
    private boolean SimulcastEnabled = false;
    private int VideoLevel = 0;
      /**
       * Defaults to 2000, and the setter accepts any int, including zero or negative values.
       */
      private int KeyframeInterval = 2000;

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getMediaServer() {
        return MediaServer;
    }

    /**
     * Wraps the whole excluded-server string as the single element of an "exclude" array, without
     * splitting it, so "a,b" gives {"exclude":["a,b"]}. A JSONException is only printed, so the
     * object is still returned even if the key was not added.
     */
    public JSONObject getMediaServerJSONObject() {
        JSONObject o = new JSONObject();

        JSONArray list=new JSONArray();
        list.put(ExcludedServerList);
        try {
            o.put("exclude",list);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    public void setMediaServer(String mediaServer) {
        MediaServer = mediaServer;
    }

    public String getSignalServerUrl() {
        return SignalServerUrl;
    }

    public void setSignalServerUrl(String signalServerUrl) {
        SignalServerUrl = signalServerUrl;
    }

    public boolean isSimulcastEnabled() {
        return SimulcastEnabled;
    }

    public void setSimulcastEnabled(boolean simulcastEnabled) {
        SimulcastEnabled = simulcastEnabled;
    }

    public int getVideoLevel() {
        return VideoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        VideoLevel = videoLevel;
    }

    public String getUserNumber() {
        return UserNumber;
    }

    public void setUserNumber(String userNumber) {
        UserNumber = userNumber;
    }

    public int getKeyframeInterval() {
        return KeyframeInterval;
    }

    public void setKeyframeInterval(int keyframeInterval) {
        KeyframeInterval = keyframeInterval;
    }
}
