/*
 * Turns player events into playback statistics. onPlayerEvent and onStatusChange update position
 * and timing state, reportEvent builds a parameter map from that state, and postReport adds video
 * and user fields and sends the map as a GET query through ReportNetClient. A Timer sends periodic
 * "normal" reports while playback runs, and the event handler starts and stops it. setupVideo must
 * run first, because nothing is sent until videoItem is set and isReady is true. The event
 * handler, the timer task and release share the same fields and lock on the reporter instance.
 */
package com.baijiayun.videoplayer.statistics;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.baijiahulian.common.networkv2.BJNetCallback;
import com.baijiahulian.common.networkv2.BJResponse;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.bean.VideoItem;
import com.baijiayun.videoplayer.listeners.OnPlayerReportListener;
import com.baijiayun.videoplayer.log.BJLog;
import com.baijiayun.videoplayer.player.IPlayer;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.util.NetUtils;
import com.baijiayun.videoplayer.util.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StatisticsReporter {
    private OnPlayerReportListener reportListener;

    private Context context;
    private IPlayer internalPlayer;

    /**
     * Player positions; each sent report moves playBeginTime up to playEndTime, so consecutive
     * reports cover adjacent spans.
     */
    private long playBeginTime = 0;
    private long playEndTime = 0;
    /**
     * Wall-clock stamps from System.currentTimeMillis, used to derive waitTime and blockDuration
     * in milliseconds.
     */
    private long waitStartTime = 0;
    private long blockStartTime = 0;
    private long cachedTime = 0;
    private long blockDuration;
    private long waitTime;

    private float speedRate = 1.0f;
    private int definitionType;
    private int netType;
    private String playFileType = "";
    private String userName;
    private String userNumber;
    private int clientType = 3;
    private long fileSize;
    private String cdn;
    private int reportInterval = 120; // seconds

    private VideoItem videoItem;

    /**
     * Armed by a buffering end, a buffering start only counts as a block while this is true;
     * pause, seek, stop, error and source or definition changes disarm it.
     */
    private boolean isBlocking = false;
    private boolean isFirstPlay = true;
    private boolean isSeeking = false;
    private boolean isSeekPending = false;
    /**
     * Cleared by setDefinition so the next start event is swallowed instead of reported as a new
     * play.
     */
    private boolean isSourceReady = true;
    public boolean isReady = false;
    public boolean onlineVideo = true;

    private String uuid = null;
    private int contentType = 0;
    private int seekTarget = 0;

    private Timer reportTimer = null;

    private final String reportUrl = "http://stats.example/gs.gif";  // 正式发布地址
    private final String reportUrlBackup = "http://stats.example/gs.gif"; // 灾备地址
    private final String testReportUrl = "http://test-stats.example/gs.gif";

    private ReportNetClient reportClient;

    public StatisticsReporter(Context context) {
        reportClient = new ReportNetClient();
        this.context = context;
    }

    /**
     * Must precede any report: it creates a fresh uuid and sets isReady, which postReport checks;
     * videoItem must be non-null since its reportInterval is read directly.
     */
    public void setupVideo(String source, VideoItem videoItem, VideoDefinition level, String cdn, long fileSize) {
        this.videoItem = videoItem;
        setReportInterval(videoItem.reportInterval);
        definitionType = level.getType();
        this.cdn = cdn;
        this.fileSize = fileSize;
        uuid = Utils.getUUID();
        parseFileType(source);
        isReady = true;
    }

    /**
     * The seek path in onPlayerEvent only runs after this, so seeks not marked here produce no
     * seek report.
     */
    public void markSeekPending() {
        isSeekPending = true;
    }

    public void setUserInfo(String userName, String userNumber) {
        this.userName = userName;
        this.userNumber = userNumber;
    }

    public void setPlayer(IPlayer player) {
        internalPlayer = player;
    }

    // event codes are the player's event ids
    public synchronized void onPlayerEvent(int event, Bundle bundle) {
        // START, PAUSE, SPEED_CHANGE and DATA_SOURCE_SET read the bundle, so it must be non-null
        // for those events.
        switch (event) {
            case IPlayer.EVENT_START:
                if (!isSourceReady) {
                    isSourceReady = true;
                    return;
                }
                // The start position comes from the bundle's int_arg2; negative values are clamped
                // to 0 for both ends of the span.
                playEndTime = bundle.getInt("int_arg2");
                if (playEndTime < 0) playEndTime = 0;
                if (playBeginTime < 0) playBeginTime = 0;
                // Network type is refreshed only on start events and reused by every later report.
                netType = NetUtils.getNetworkType(context);
                reportEvent("play", playBeginTime, playEndTime);
                startTimer();
                // Only the first start reports firstplaywait, with waitTime measured from the
                // prepared event.
                if (isFirstPlay) {
                    waitTime = System.currentTimeMillis() - waitStartTime;
                    reportEvent("firstplaywait", playBeginTime, playEndTime);
                }
                isFirstPlay = false;
                break;
            case IPlayer.EVENT_PAUSE:
                playEndTime = bundle.getInt("int_arg1");
                reportEvent("pause", playBeginTime, playEndTime);
                stopTimer();
                isBlocking = false;
                break;
            case IPlayer.EVENT_RESUME:
                playEndTime = internalPlayer.getCurrentPosition();
                reportEvent("play", playBeginTime, playEndTime);
                startTimer();
                break;
            case IPlayer.EVENT_BUFFERING_END:
                // A block ends only if it was armed; its length is sent both as extern and as
                // waittime.
                if (isBlocking) {
                    blockDuration = System.currentTimeMillis() - blockStartTime;
                    playEndTime = internalPlayer.getCurrentPosition();
                    waitTime = blockDuration;
                    reportEvent("blockend", playBeginTime, playEndTime);
                    startTimer();
                }
                // Completes a marked seek: the report covers playBeginTime up to the position at
                // the seek start, then the landing position overwrites postReport's advance of
                // playBeginTime, so the next span starts at the seek target.
                if (isSeeking && isSeekPending) {
                    seekTarget = internalPlayer.getCurrentPosition();
                    reportEvent("seek", playBeginTime, playEndTime);
                    playBeginTime = seekTarget;
                    startTimer();
                    isSeeking = false;
                    isSeekPending = false;
                }
                // Arming comes after the checks, so a buffering end that follows a disarm only
                // re-arms block detection.
                isBlocking = true;
                break;
            case IPlayer.EVENT_BUFFERING_START:
                // Unarmed buffering starts, such as the one right after a seek, are ignored.
                if (isBlocking) {
                    blockStartTime = System.currentTimeMillis();
                    playEndTime = internalPlayer.getCurrentPosition();
                    reportEvent("block", playBeginTime, playEndTime);
                    stopTimer();
                }
                break;
            case IPlayer.EVENT_SEEK_TO:
                // start of a seek, only when one was marked pending
                if (!isSeekPending) {
                    return;
                }
                // Records where the seek began; the seek report itself is sent on the following
                // buffering end.
                playEndTime = internalPlayer.getCurrentPosition();
                stopTimer();
                isBlocking = false;
                isSeeking = true;
                break;
            case IPlayer.EVENT_STOP:
                isBlocking = false;
                reportEvent("endplay", playBeginTime, playEndTime);
                stopTimer();
                break;
            case IPlayer.EVENT_PREPARED:
                waitStartTime = System.currentTimeMillis();
                break;
            case IPlayer.EVENT_SPEED_CHANGE:
                speedRate = bundle.getFloat("float_data");
                break;
            case IPlayer.EVENT_COMPLETE:
                playEndTime = internalPlayer.getCurrentPosition();
                reportEvent("endplay", playBeginTime, playEndTime);
                // Reset after the report so a replay's spans begin at 0.
                playBeginTime = 0;
                stopTimer();
                break;
            case IPlayer.EVENT_DATA_SOURCE_SET:
                parseUuid(bundle.getString("string_data"));
                break;

        }
    }

    /**
     * A running timer is kept. Delay and period are reportInterval seconds in milliseconds, e.g.
     * 120 gives a first normal report after 120000 ms and one every 120000 ms after; a
     * non-positive interval makes Timer.schedule throw IllegalArgumentException.
     */
    private void startTimer() {
        if (reportTimer != null) return;
        reportTimer = new Timer();
        reportTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Locks like onPlayerEvent and release; after release internalPlayer is null and
                // the tick sends nothing.
                synchronized (StatisticsReporter.this) {
                    if (internalPlayer == null) return;
                    playEndTime = internalPlayer.getCurrentPosition();
                    reportEvent("normal", playBeginTime, playEndTime);
                }
            }
        }, reportInterval * 1000, reportInterval * 1000);
    }

    /**
     * Unlike setDefinition, this leaves isSourceReady alone, so the next start event is reported.
     */
    public void setSource(String source, String cdn) {
        parseFileType(source);
        this.cdn = cdn;
        isBlocking = false;
    }

    public void setDefinition(int level, long fileSize) {
        this.definitionType = level;
        this.fileSize = fileSize;
        isBlocking = false;
        isSourceReady = false;
    }

    /**
     * Begin and end are captured before postReport advances playBeginTime; duration is end minus
     * begin, e.g. 30000 and 45000 give 15000.
     */
    private void reportEvent(String event, long begin, long end) {
        HashMap<String, String> stats = new HashMap<>();
        stats.put("uuid", uuid);
        stats.put("type", "video_vod");
        stats.put("event", event);
        stats.put("playbegintime", String.valueOf(begin));
        stats.put("playendtime", String.valueOf(end));
        stats.put("duration", String.valueOf(end - begin));
        stats.put("cdn", cdn);
        stats.put("net", String.valueOf(netTypeCode(netType)));
        stats.put("resolution", resolutionName(definitionType));
        stats.put("playfiletype", String.valueOf(playFileType));
        stats.put("filesize", String.valueOf(fileSize));
        stats.put("contenttype", Integer.toString(contentType));
        stats.put("speedup", String.valueOf(speedRate));
        // Event-specific fields: extern only for blockend, waittime for firstplaywait and
        // blockend, seekto only for seek.
        if (event.equalsIgnoreCase("blockend"))
            stats.put("extern", String.valueOf(blockDuration));
        if (event.equalsIgnoreCase("firstplaywait") || event.equalsIgnoreCase("blockend"))
            stats.put("waittime", String.valueOf(waitTime));
        if (event.equalsIgnoreCase("seek"))
            stats.put("seekto", String.valueOf(seekTarget));
        postReport(event, stats);

    }

    private void postReport(final String event, HashMap<String, String> stats) {

        // Without setupVideo the report is dropped silently and playBeginTime stays where it was.
        if(videoItem != null && isReady) {
            stats.put("clientype", String.valueOf(clientType));
            stats.put("partner_id", String.valueOf(videoItem.videoInfo.partnerId));
            stats.put("totaltime", String.valueOf(videoItem.duration * 1000L));
            stats.put("fid", String.valueOf(videoItem.videoId));
            stats.put("guid", String.valueOf(videoItem.guid));
            stats.put("version", "2.0.0");
            stats.put("user_name", userName);
            stats.put("user_number", String.valueOf(userNumber));

            playBeginTime = playEndTime;

            if (this.reportListener != null) {
                this.reportListener.onReport("Event = " + event + ":");
                this.reportListener.onReport(stats.toString());
            }

            // The listener sees the event and map before the request; the callbacks below only log
            // and notify, with no retry.
            String uri = appendQuery(reportUrl, toQuery(stats));
            reportClient.sendGet(uri, new BJNetCallback() {
                @Override
                public void onFailure(HttpException e) {
                    BJLog.e("report http fail  : ", e.toString());
                    if (reportListener != null) {
                        reportListener.onReport("http fail " + e.toString());
                    }
                }

                @Override
                public void onResponse(BJResponse response) {
                    if (reportListener != null) {
                        if (response.isSuccessful()) {
                            reportListener.onReport("http : success");
                        } else {
                            reportListener.onReport("http error : message " + response.message() + " code " + response.code());
                        }
                    }
                }
            });
        }
    }

    /**
     * Joins entries as key=value with '&', each side passed through Uri.encode; a null value
     * becomes the text null, and order follows HashMap iteration. Example: {a=x y} gives a=x%20y.
     */
    private String toQuery(HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }

    /**
     * Always inserts '?', so the URL must carry no query of its own.
     */
    private String appendQuery(String url, String query) {
        String result = url + "?";
        result += query;
        return result;
    }

    /**
     * Takes the text after the last dot, cut at a following '?'. Example: a.mp4?t=1 gives first 1,
     * second 3 and playFileType mp4; a.flv gives flv. A null source, no dot or a dot at index 0
     * keeps the previous value.
     */
    private void parseFileType(String source) {
        if (source != null) {
            int first = source.lastIndexOf(".");
            if (first > 0) {
                int second = source.substring(first + 1).indexOf("?");
                if (second > 0) {
                    playFileType = source.substring(first + 1, first + second + 1);
                } else {
                    playFileType = source.substring(first + 1);
                }
            }
        }
    }

    /**
     * Only a uuid= marker after index 0 replaces uuid; an empty string or a marker at the start
     * keeps the one from setupVideo, and a substring failure leaves it unchanged.
     */
    private void parseUuid(String data) {
        if (TextUtils.isEmpty(data)) return;
        int first = data.lastIndexOf("uuid=");
        if (first > 0) {
            try {
                uuid = data.substring(first + 5 + 1);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Nulling the field after cancel lets startTimer create a new timer.
     */
    private void stopTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    /**
     * Only the error status is handled: it disarms block detection, reports playerror with the
     * current span and stops periodic reports.
     */
    public synchronized void onStatusChange(PlayerStatus newStatus) {
        if (newStatus == PlayerStatus.STATE_ERROR) {
            isBlocking = false;
            reportEvent("playerror", playBeginTime, playEndTime);
            stopTimer();
        }
    }

    // Time Unit : Second
    public void setReportInterval(int seconds) {
        reportInterval = seconds;
    }

    /**
     * After this reportClient is null, so no event or status change may reach reportEvent again.
     */
    public synchronized void release() {
        reportClient.cancel();
        reportClient = null;
        internalPlayer = null;
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
        }
    }

    public void setReportListener(OnPlayerReportListener listener) {
        this.reportListener = listener;
    }

    /**
     * Definition levels 0 to 4 map to names; any other level is reported as audio.
     */
    private String resolutionName(int level) {
        switch (level) {
            case 0:
                return "std";
            case 1:
                return "high";
            case 2:
                return "super";
            case 3:
                return "720p";
            case 4:
                return "1080p";
            default:
                break;
        }
        return "audio";
    }

    /**
     * Maps netType 3 to 2, 2 or 4 to 3, 5 to 4, 6 to 5 and anything else to 0.
     */
    private int netTypeCode(int netType) {
        return netType == 3 ? 2 :
                (netType == 2 || netType == 4) ? 3 :
                        netType == 5 ? 4 : netType == 6 ? 5 : 0;
    }
}
