/*
 * Polls a WebRTC PeerConnection for statistics once per period and turns the raw reports into
 * per-stream publisher or subscriber figures for an observer. start schedules a Timer whose task
 * hands each tick to the executor, and the executor thread runs getWebRTCStats. The getStats
 * callback parses ssrc reports into role-specific counter fields and the active candidate pair
 * into connection fields. The handle methods then derive bitrates and loss rates against the
 * previous snapshot, and fireStats passes a clone to the observer. Raw report lists also go to an
 * optional reporter, and parsed ssrc maps feed an optional quality monitor, while stop clears the
 * running flag so late callbacks are dropped.
 */
package com.baijiayun.bjyrtcsdk.Common;

import android.content.Context;
import android.util.Log;

import com.baijiayun.bjyrtcsdk.Peer.Peer.Role;
import com.baijiayun.bjyrtcsdk.SFUSessionOptions;
import com.baijiayun.bjyrtcsdk.Stream.AbstractStream;
import com.baijiayun.bjyrtcsdk.Stream.StreamParams;
import com.baijiayun.bjyrtcsdk.Stream.StreamQualityBase;
import com.baijiayun.bjyrtcsdk.Stream.StreamQualityEvents;
import com.baijiayun.bjyrtcsdk.Stream.StreamQualityPublisher;
import com.baijiayun.bjyrtcsdk.Stream.StreamQualitySubscriber;
import com.baijiayun.bjyrtcsdk.Util.CpuMonitor;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;

/**
 * One collector serves one peer connection; the role chosen at construction decides which parser,
 * snapshot and log block every report goes through.
 */
public class BJYRtcStats
{
	private PeerConnection mPeerConnection;

	private final static String TAG = "BJYRtcStats";
	private PeerStatsObserver mObserver;
	private AbstractStream mStream;
	private Role mRole;
	/**
	 * Created with the instance; stop cancels it, purges it and sets the field to null.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Running flag: set by start, cleared by stop, and read by getWebRTCStats and checkWorkable so
	 * that ticks and callbacks arriving after stop do nothing.
	 */
	private boolean mStart = false;
	private ExecutorService mExecutor;
	/**
	 * Counts fetches issued by getWebRTCStats and is reset to 0 once it reaches 100.
	 */
	private int mReportCount;
	private Context mAppContext;
	private CpuMonitor mCpuMonitor;
	private boolean mEnableQualityMonitor;
	/**
	 * Null unless quality monitoring was enabled at construction; every method that uses it checks
	 * for null first.
	 */
	private StreamQualityBase mStreamQuality;
	/**
	 * Polling period in seconds; start multiplies it by 1000 for the Timer. With mPeriod at 1,
	 * clientPeriod below is also 1, so a byte delta between two reports is treated as bytes per
	 * second.
	 */
	private int mPeriod = 1;
	private int clientPeriod = 1 / mPeriod;  // 单位：秒,计算bitrate
	private PeerStatsReporter mReporter;

	/**
	 * Thresholds for mLogReportInterval: the publisher block is logged when the counter reads 1,
	 * the subscriber block when it reads 2.
	 */
	private final int REPORT_LOG_INTERVAL_PUB = 1;
	private final int REPORT_LOG_INTERVAL_SUB = 2;
	/**
	 * Incremented after every stats callback and reset to 0 when a block is logged. Traced from 0,
	 * the publisher logs on the 2nd callback and on each one after it. The subscriber counter goes
	 * 1, 2, logs on the 3rd callback, then repeats, so it logs on every second callback.
	 */
	private int mLogReportInterval = 0;

	/**
	 * Snapshot for a receiving stream. Byte and packet fields keep the cumulative counts of the
	 * previous accepted report so the next report can take deltas. Bitrates are in kilobits per
	 * second on a 1024-byte basis, and loss rates are percentages clamped to 0..100.
	 */
	public class SubscriberStats extends PeerStats {

		public int audioBytesReceived = 0;
		public double audioBitrateReceived = 0;
		public int audioPacketsLostReceived = 0;
		public int audioPacketsReceived = 0;
		public double audioPacketsLostRateReceived = 0D;

		public int audioJitterBufferMs = 0;
		public int audioOutputLevel = 0;

		public int videoBytesReceived = 0;
		public double videoBitrateReceived = 0;
		public int videoFpsDecode = 0;
		public int videoFpsOutput = 0;
		public int videoFpsReceived = 0;
		public int videoPacketsLostReceived = 0;
		public int videoPacketsReceived = 0;
		public double videoPacketsLostRateReceived = 0D;

		public int videoCurrentDelayMs = 0;
		public int videoDecodeMs = 0 ;
		public int videoJitterBufferMs = 0;
		public int videoInterFrameDelayMax = 0;

		public int totalBytesReceived = 0;
		public double totalBitrateReceived = 0;
	}

	/**
	 * Snapshot for a sending stream, with the same rules as SubscriberStats: totals from the
	 * previous report, bitrates from byte deltas, and loss rates clamped to 0..100.
	 */
	public class PublisherStats extends PeerStats {

		public int audioBytesSent = 0;
		public double audioBitrateSent = 0;
		public int audioRtt = 0;
		public int audioInputLevel = 0;
		public int audioPacketsLostSent = 0;
		public int audioPacketsSent = 0;
		public double audioPacketsLostRateSent = 0D;

		public int videoBytesSent = 0;
		public double videoBitrateSent = 0;
		public int videoFpsSent = 0;
		public int videoPacketsLostSent = 0;
		public double videoPacketsLostRateSent = 0D;
		public int videoPacketsSent = 0;
		public int videoEncodeMs = 0;
		public int videoRtt = 0;
		public int videoqpSum = 0;

		public int totalBytesSent = 0;
		public double totalBitrateSent = 0;
		public int totalPacketsSent = 0;

	}

	/**
	 * Fields shared by both roles. The lastTotalPacketsWhenLost fields hold the cumulative packet
	 * count at the last report that showed new loss, and calcLostRate uses them as the start of
	 * the window over which that loss is spread.
	 */
	public class PeerStats implements Cloneable
	{
		public String id;
		public String videoCodecName;
		public String audioCodecName;
		public int videoFrameHeight;
		public int videoFrameWidth;
		public double totalAudioEnergy;
		public String connectType;
		public String localIpAddress;
		public String remoteIpAddress;
		public String transportType;
		public int totalRtt;

		public int lastTotalPacketsWhenLostVideo = 0;
		public int lastTotalPacketsWhenLostAudio = 0;

		/**
		 * Clone this stats object
		 *
		 * @return a shallow copy of this stats object
		 * @throws CloneNotSupportedException
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
            // Object.clone copies field by field. All fields are primitives or immutable Strings,
            // so the copy shares no mutable state with the original, and no exception is thrown
            // because PeerStats implements Cloneable.
            return super.clone();
        }

		/**
		 * Builds a JSON object from every public field that getFields reaches, which takes in the
		 * subclass's own public fields as well as those inherited from PeerStats. On a reflection
		 * or JSON error the stack trace is printed and the empty string is returned.
		 */
		@Override
		public String toString()
		{
			String ret = "";

			try {
				JSONObject o = new JSONObject();
				for (Field field : getClass().getFields()) {
					o.put(field.getName(), field.get(this));
				}

				ret = o.toString();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (JSONException e2) {
				e2.printStackTrace();
			}
			return ret;
		}
	}

	/**
	 * Receives the unparsed list of every report from each getStats callback, before any parsing
	 * or filtering.
	 */
	public interface PeerStatsReporter
	{
		public void onComplete(ArrayList<StatsReport> reports);
	}

	/**
	 * Receives a cloned snapshot after each handled report; its runtime type is PublisherStats or
	 * SubscriberStats depending on the role.
	 */
	public interface PeerStatsObserver
	{
		public void onStats(PeerStats stats);
	}

	/**
	 * Stores the collaborators without starting anything; polling begins only with start. With
	 * enableQualityMonitor set, the role picks the quality checker built from options, and any
	 * role other than Publisher gets the subscriber checker.
	 */
	public BJYRtcStats(PeerConnection peerConnection, Role role, AbstractStream stream, PeerStatsObserver observer, boolean enableQualityMonitor, SFUSessionOptions options, ExecutorService executor, Context appContext)
	{
		mPeerConnection = peerConnection;
		mRole = role;
		mStream = stream;
		mObserver = observer;
		mExecutor = executor;
		mAppContext = appContext;

		if (enableQualityMonitor) {
			if (mRole == Role.Publisher)
				mStreamQuality = new StreamQualityPublisher(options);
			else
				mStreamQuality = new StreamQualitySubscriber(options);
		}
	}

	/**
	 * Registers a quality-event listener; the call is ignored when quality monitoring is off.
	 */
	public void addObserver(StreamQualityEvents observer) {
		if (mStreamQuality != null)
			mStreamQuality.addObserver(observer);
	}

	/**
	 * The callback reads this field on each delivery, so the reporter can be set or replaced at
	 * any time, and null turns raw reporting off.
	 */
	public void setStatsReporter(PeerStatsReporter statsReporter)
	{
		mReporter = statsReporter;
	}
	/**
	 * Starts a timer to collect statistics periodically.
	 */
	public synchronized void start()
	{
		// A second call schedules nothing more. Without an executor, start returns before setting
		// mStart, so stats stay off.
		if (mStart)
			return;

		if (mExecutor == null)
			return;

		mStart = true;

		try {
			// The first run is immediate (delay 0), then one runs every mPeriod*1000 ms. The Timer
			// thread only hands work to the executor, so getStats and all parsing run on the
			// executor's thread.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mExecutor.execute(() -> fetchStatsIfConnected());
				}

				private void fetchStatsIfConnected() {
					// A null connection skips this tick but leaves the timer running.
					if (mPeerConnection == null)
						return;

					getWebRTCStats();
				}
			}, 0, mPeriod * 1000);
		}
		catch (Exception e1) {
			LogUtil.e(TAG, "Can not schedule statistics timer:" + e1.getMessage());
			e1.printStackTrace();
		}
	}

	/**
	 * Clearing mStart makes any later tick, and any callback still in flight, return early through
	 * the getWebRTCStats guard or checkWorkable.
	 */
	public synchronized void stop()
	{
		LogUtil.v(TAG, "--== Stop BJYRtcStats for [" + (mStream == null ? "Unknown" : mStream.getId()) + "]");
		if (mCpuMonitor != null)
			mCpuMonitor.pause();

		mStart = false;
		mTimer.cancel();
		mTimer.purge();
		mTimer = null;
	}


	/**
	 * Gate used by every handle and fire step. It returns false once stop has run or when there is
	 * no observer or stream; parsed raw values are still kept, but no snapshot is updated or
	 * delivered.
	 */
	private boolean checkWorkable() {
		if (!mStart || mObserver == null || mStream == null) {
			Log.w(TAG, "BJYRtcStats had been stopped, checkWorkable return false");
			return false;
		}

		return true;
	}

	/**
	 * Flattens a report's name/value pairs into a map; for a repeated name the last value wins.
	 */
	private static Map<String,String>  getReportMap(StatsReport report)
	{
		Map<String,String> reportMap = new HashMap<>();
		for (StatsReport.Value value : report.values) {
			reportMap.put(value.name, value.value);
		}
		return reportMap;
	}

	/**
	 * Copies an ssrc report's values into the class-level publisher fields, which persist across
	 * reports, so a key missing from a later report leaves its previous value in place. Reports
	 * without a mediaType value are ignored.
	 */
	private void parsePublisherStats(StatsReport report)
	{
		Map<String,String>  reportMap = getReportMap(report);
		String mediaType = reportMap.get("mediaType");
		if (mediaType == null)
			return;

		boolean isAudio = mediaType.contains("audio");
		boolean isVideo = mediaType.contains("video");

		String param;
		if (isVideo) {

			// Each listed key matches exactly one branch below, because no key in the list
			// contains another as a substring.
			for (String key : new String[] { "bytesSent", "googFrameRateSent", "packetsLost", "packetsSent",
					"googAvgEncodeMs", "googRtt", "googFrameHeightInput", "googFrameWidthInput", "qpSum" }) {
				param = reportMap.get(key);
				if (param == null || param.isEmpty())
					continue;

				// A non-integer value makes Long.parseLong throw NumberFormatException, which is
				// not caught here; values beyond the int range wrap when narrowed.
				int parseParam = (int) Long.parseLong(param);

				if (key.contains("bytesSent")) {
					videoBytesSent = parseParam;
				}
				if (key.contains("googFrameRateSent")) {
					videoFpsSent = parseParam;
				}
				if (key.contains("packetsLost")) {
					videoPacketsLostSent = parseParam;
				}
				if (key.contains("packetsSent")) {
					videoPacketsSent = parseParam;
				}
				if (key.contains("googAvgEncodeMs")) {
					videoEncodeMs = parseParam;
				}
				if (key.contains("googRtt")) {
					videoRtt = parseParam;
				}
				if (key.contains("googFrameHeightInput")) {
					videoFrameHeight = parseParam;
				}
				if (key.contains("googFrameWidthInput")) {
					videoFrameWidth = parseParam;
				}
				if (key.contains("qpSum")) {
					videoqpSum = parseParam;
				}
			}
			// The codec name is replaced only when present, so it survives reports that omit it.
			if (reportMap.get("googCodecName") != null)
				videoCodecName = reportMap.get("googCodecName");
		}

		if (isAudio) {
			for (String key : new String[] { "bytesSent", "packetsLost", "packetsSent", "googRtt",
					"audioInputLevel" }) {

				param = reportMap.get(key);
				if (param == null || param.isEmpty())
					continue;

				int parseParam = (int) Long.parseLong(param);

				if (key.contains("bytesSent")) {
					audioBytesSent = parseParam;
				}
				if (key.contains("packetsLost")) {
					audioPacketsLostSent = parseParam;
				}
				if (key.contains("packetsSent")) {
					audioPacketsSent = parseParam;
				}
				if (key.contains("googRtt")) {
					audioRtt = parseParam;
				}
				if (key.contains("audioInputLevel")) {
					audioInputLevel = parseParam;
				}
			}

			// Parsed with Double.parseDouble rather than narrowed to int; handlePublisherStats
			// later copies it to totalAudioEnergy.
			if (reportMap.get("totalAudioEnergy") != null)
				audioInputEnergy = Double.parseDouble(reportMap.get("totalAudioEnergy"));

			if (reportMap.get("googCodecName") != null) {
				audioCodecName = reportMap.get("googCodecName");
			}
		}

		// Quality
		if (mStreamQuality != null)
			mStreamQuality.pushStats(reportMap);
	}

	/**
	 * Does the same for received streams as parsePublisherStats does for sent ones. Frame size
	 * comes from the received-size keys, and totalAudioEnergy goes to audioOutputEnergy.
	 */
	private void parseSubscriberStats(StatsReport report)
	{
		Map<String,String>  reportMap = getReportMap(report);
		String mediaType = reportMap.get("mediaType");
		if (mediaType == null)
			return;

		boolean isAudio = mediaType.contains("audio");
		boolean isVideo = mediaType.contains("video");

		String param;
		if (isVideo) {
			for (String key : new String[] { "bytesReceived", "googFrameRateDecoded", "googFrameRateOutput", "googFrameRateReceived",
					"packetsLost", "packetsReceived", "googCurrentDelayMs", "googDecodeMs", "googJitterBufferMs","googFrameHeightReceived", "googFrameWidthReceived",
					"googInterframeDelayMax" }) {

				// As in the publisher parser, no listed key contains another, so each value lands
				// in exactly one field.
				param = reportMap.get(key);
				if (param == null || param.isEmpty())
					continue;

				int parseParam = (int) Long.parseLong(param);

				if (key.contains("bytesReceived")) {
					videoBytesReceived = parseParam;
				}
				if (key.contains("googFrameRateDecoded")) {
					videoFpsDecode = parseParam;
				}
				if (key.contains("googFrameRateOutput")) {
					videoFpsOutput = parseParam;
				}
				if (key.contains("googFrameRateReceived")) {
					videoFpsReceived = parseParam;
				}
				if (key.contains("packetsLost")) {
					videoPacketsLostReceived = parseParam;
				}
				if (key.contains("packetsReceived")) {
					videoPacketsReceived = parseParam;
				}
				if (key.contains("googCurrentDelayMs")) {
					videoCurrentDelayMs = parseParam;
				}
				if (key.contains("googDecodeMs")) {
					videoDecodeMs = parseParam;
				}
				if (key.contains("googJitterBufferMs")) {
					videoJitterBufferMs = parseParam;
				}
				if (key.contains("googFrameHeightReceived")) {
					videoFrameHeight = parseParam;
				}
				if (key.contains("googFrameWidthReceived")) {
					videoFrameWidth = parseParam;
				}
				if (key.contains("googInterframeDelayMax")) {
					videoInterFrameDelayMax = parseParam;
				}
			}
			if (reportMap.get("googCodecName") != null)
				videoCodecName = reportMap.get("googCodecName");
		}

		if (isAudio) {
			for (String key : new String[] { "bytesReceived", "packetsLost", "packetsReceived",
					"googJitterBufferMs", "audioOutputLevel" }) {

				param = reportMap.get(key);
				if (param == null || param.isEmpty())
					continue;

				int parseParam = (int) Long.parseLong(param);

				if (key.contains("bytesReceived")) {
					audioBytesReceived = parseParam;
				}
				if (key.contains("packetsLost")) {
					audioPacketsLostReceived = parseParam;
				}
				if (key.contains("packetsReceived")) {
					audioPacketsReceived = parseParam;
				}
				if (key.contains("googJitterBufferMs")) {
					audioJitterBufferMs = parseParam;
				}
				if (key.contains("audioOutputLevel")) {
					audioOutputLevel = parseParam;
				}
			}

			if (reportMap.get("totalAudioEnergy") != null)
				audioOutputEnergy = Double.parseDouble(reportMap.get("totalAudioEnergy"));

			if (reportMap.get("googCodecName") != null)
				audioCodecName = reportMap.get("googCodecName");
		}

		// Quality
		if (mStreamQuality != null)
			mStreamQuality.pushStats(reportMap);
	}

	/**
	 * peerStats ends up referring to whichever role snapshot was handled last, while the two role
	 * snapshots carry the previous report's totals between callbacks.
	 */
	private PeerStats peerStats = new PeerStats();
	private PublisherStats mPublishStats = new PublisherStats();
	private SubscriberStats mSubscriberStats = new SubscriberStats();

	/**
	 * Latest raw publisher values from parsePublisherStats; handlePublisherStats compares them
	 * with mPublishStats to get deltas.
	 */
	private int audioBytesSent = 0;
	private int audioPacketsLostSent = 0;
	private int audioPacketsSent = 0;
	private int audioRtt = 0;
	private int audioInputLevel = 0;
	private double audioInputEnergy = 0D;

	private int videoBytesSent = 0;
	private int videoFpsSent = 0;
	private int videoPacketsLostSent = 0;
	private int videoPacketsSent = 0;
	private int videoEncodeMs = 0;
	private int videoRtt = 0;
	private int totalBytesSent = 0;
	private int videoqpSum = 0;

	/**
	 * Latest raw subscriber values from parseSubscriberStats; handleSubscriberStats compares them
	 * with mSubscriberStats.
	 */
	private int audioBytesReceived = 0;
	private int audioPacketsLostReceived = 0;
	private int audioPacketsReceived = 0;
	private int audioJitterBufferMs = 0;
	private int audioOutputLevel = 0;
	private double audioOutputEnergy = 0D;

	private int videoBytesReceived = 0;
	private int videoFpsReceived = 0;
	private int videoFpsDecode = 0;
	private int videoFpsOutput = 0;
	private int videoPacketsLostReceived = 0;
	private int videoPacketsReceived = 0;
	private int videoCurrentDelayMs = 0;
	private int videoDecodeMs = 0;
	private int videoJitterBufferMs = 0;
	private int videoInterFrameDelayMax;
	private int totalBytesReceived;
	private String videoCodecName = "";
	private int videoFrameHeight = 0;
	private int videoFrameWidth = 0;
	private String audioCodecName = "";

	/**
	 * Connection details from the active candidate pair, which handleCommonStats copies into every
	 * snapshot.
	 */
	private String connectType = "";
	private String localIpAddress = "";
	private String remoteIpAddress = "";
	private String transportType = "";
	private int totalRtt = 0;

	/**
	 * Only a report whose googActiveConnection is "true" is read, so inactive pairs and other
	 * non-ssrc report types change nothing. For the active pair, googRtt and the role's byte count
	 * must be present integers, or the parse throws NumberFormatException.
	 */
	private void parseCandidatePairStats(StatsReport report)
	{
		Map<String,String> reportMap = getReportMap(report);
		String Active = reportMap.get("googActiveConnection");

		if (Active != null && Active.equals("true")) {
			connectType = reportMap.get("googRemoteCandidateType");
			localIpAddress = reportMap.get("googLocalAddress");
			remoteIpAddress = reportMap.get("googRemoteAddress");
			transportType = reportMap.get("googTransportType");
			totalRtt = Integer.parseInt(reportMap.get("googRtt"));

			if (mRole == Role.Publisher)
				totalBytesSent = (int) Long.parseLong(reportMap.get("bytesSent"));
			else if (mRole == Role.Subscriber)
				totalBytesReceived = (int) Long.parseLong(reportMap.get("bytesReceived"));
		}
	}

	/**
	 * Runs on the executor for each tick. A fetch is issued only while running, with a live media
	 * stream and at least one enabled audio or video track; otherwise the tick is skipped with a
	 * warning. The fetch is asynchronous, so mReportCount is bumped and wrapped before its results
	 * arrive.
	 */
	private void getWebRTCStats()
	{
		if (!mStart) {
			Log.w(TAG, "BJYRtcStats had been stopped, skip getWebRTCStats");
			return;
		}

		if (mStream == null || !mStream.isMediaStreamAlive()) {
			Log.w(TAG, "Stream is null or MediaStream not alive, discard getStats");
			return;
		}

		boolean video = mStream.getVideoTrack() != null && mStream.getVideoTrack().enabled();
		boolean audio = mStream.getAudioTrack() != null && mStream.getAudioTrack().enabled();
		if (!video && !audio) {
			Log.w(TAG, "Stream alive but no video and audio track, discard getStats");
			return;
		}

		mReportCount++;
		// A null track in this getStats overload asks for stats on all tracks of the connection.
		mPeerConnection.getStats(new StatsObserver() {
			// Callback fired once peer connection statistics is ready.
			// Maybe not called on the main thread.
			public void onStatsDeliver(Map<String, StatsReport> reports)
			{
				// The reporter sees every delivery, including an empty map, before the empty check
				// below returns.
				if (mReporter != null && reports != null) {
					ArrayList<StatsReport> reportList = new ArrayList<StatsReport>();
					reportList.addAll(reports.values());
					mReporter.onComplete(reportList);
				}

				if (reports == null || reports.size() == 0) {
					return;
				}

				// Reports are parsed in map iteration order; ssrc reports go to the role's parser
				// and every other type is offered to the candidate-pair parser.
				for (StatsReport report : reports.values()) {
					if (report.type.equals("ssrc")) {
						if (mRole == Role.Publisher) {
							parsePublisherStats(report);
						}
						else {
							parseSubscriberStats(report);
						}
					}
					else {
						parseCandidatePairStats(report);
					}
				}

				// Order matters here. The handle method takes deltas against the snapshot's old
				// totals and then overwrites them, handleCommonStats adds the connection fields,
				// and only then is a clone fired, so the observer gets a complete snapshot.
				if (mRole == Role.Publisher) {
					handlePublisherStats();
					handleCommonStats(mPublishStats);
					fireStats(mPublishStats);
				} else if (mRole == Role.Subscriber) {
					handleSubscriberStats();
					handleCommonStats(mSubscriberStats);
					fireStats(mSubscriberStats);
				}

				// Each log block prints fields of the snapshot that was just fired.
				if (mLogReportInterval == REPORT_LOG_INTERVAL_PUB && mRole == Role.Publisher) {
					StringBuilder sb = new StringBuilder();
					sb.append("stream id = "+ mPublishStats.id + "\n");
					sb.append("videoBitrateSent= "+mPublishStats.videoBitrateSent + " videoBytesSent= "+mPublishStats.videoBytesSent+ " audioBytesSent= "+ mPublishStats.audioBytesSent+ " audioBitrateSent= "+mPublishStats.audioBitrateSent+ "\n");
					sb.append("videoPacketsSent= "+mPublishStats.videoPacketsSent + " videoPacketsLostSent= "+mPublishStats.videoPacketsLostSent+ " audioPacketsSent= "+ mPublishStats.audioPacketsSent+ " audioPacketsLostSent= "+mPublishStats.audioPacketsLostSent+ "\n");
					sb.append("videoPacketsLostRateSent= "+mPublishStats.videoPacketsLostRateSent + " videoFpsSent= "+mPublishStats.videoFpsSent+ " audioPacketsLostRateSent= "+ mPublishStats.audioPacketsLostRateSent+ " videoEncodeMs= "+mPublishStats.videoEncodeMs+ "\n");
					sb.append("videoqpSum= "+mPublishStats.videoqpSum+ " audioInputLevel= "+mPublishStats.audioInputLevel+"\n");
					sb.append("=================================================================================");
					sb.append("\n");
					LogUtil.d(TAG, sb.toString());
					mLogReportInterval = 0;
				} else if (mLogReportInterval == REPORT_LOG_INTERVAL_SUB && mRole == Role.Subscriber) {
					StringBuilder sb = new StringBuilder();

					sb.append("stream id = "+ mSubscriberStats.id + "\n");
					sb.append("videoBitrateReceived= "+mSubscriberStats.videoBitrateReceived + " videoBytesReceived= "+mSubscriberStats.videoBytesReceived+ " audioBytesReceived= "+ mSubscriberStats.audioBytesReceived+ " audioBitrateReceived= "+mSubscriberStats.audioBitrateReceived+ "\n");
					sb.append("videoPacketsReceived= "+mSubscriberStats.videoPacketsReceived + " videoPacketsLostReceived= "+mSubscriberStats.videoPacketsLostReceived+ " audioPacketsReceived= "+ mSubscriberStats.audioPacketsReceived+ " audioPacketsLostReceived= "+mSubscriberStats.audioPacketsLostReceived+ "\n");
					sb.append("videoFpsDecode= "+mSubscriberStats.videoFpsDecode + " videoCurrentDelayMs= "+mSubscriberStats.videoCurrentDelayMs+ " audioJitterBufferMs= "+ mSubscriberStats.audioJitterBufferMs+ " videoJitterBufferMs= "+mSubscriberStats.videoJitterBufferMs+ "\n");
					sb.append("videoFpsOutput= "+mSubscriberStats.videoFpsOutput+ " videoFpsReceived= "+mSubscriberStats.videoFpsReceived+"\n");
					sb.append("=================================================================================");
					sb.append("\n");
					LogUtil.d(TAG, sb.toString());
					mLogReportInterval = 0;
				}
				mLogReportInterval++;
			}
		}, null);

		if (mReportCount >= 100)
			mReportCount = 0;
	}

	/**
	 * Computes a loss percentage between reports and returns false when a report is rejected. The
	 * previous totals are read from the snapshot before being overwritten. New loss is divided by
	 * the packets counted since the last report that showed loss, not since the previous report.
	 * Example: snapshot totals of 1000 sent and 10 lost, a last-loss mark of 900, and new totals
	 * of 1200 and 16 give 6 / 300 * 100 = 2.0%, and the mark moves to 1200.
	 */
	private boolean calcLostRate(int totalPacketSendOrReceive, int totalPacketLost, PeerStats stats, boolean isVideo)
	{
		int lastPacketSendOrReceive = 0;
		int lastPacketLost = 0;

		if (mRole == Role.Publisher) {
			lastPacketSendOrReceive = (isVideo ? ((PublisherStats) stats).videoPacketsSent
					: ((PublisherStats) stats).audioPacketsSent);
			lastPacketLost = (isVideo ? ((PublisherStats) stats).videoPacketsLostSent
					: ((PublisherStats) stats).audioPacketsLostSent);
		}
		else {
			lastPacketSendOrReceive = (isVideo ? ((SubscriberStats) stats).videoPacketsReceived
					: ((SubscriberStats) stats).audioPacketsReceived);
			lastPacketLost = (isVideo ? ((SubscriberStats) stats).videoPacketsLostReceived
					: ((SubscriberStats) stats).audioPacketsLostReceived);
		}

		int packetsDiff = totalPacketSendOrReceive - lastPacketSendOrReceive;
		int lossDiff = totalPacketLost - lastPacketLost;

		// 记录
		if (mRole == Role.Publisher) {
			// The packet total is stored before the checks below, so a rejected report still moves
			// the packet baseline used by the next call.
			if (isVideo)
				((PublisherStats) stats).videoPacketsSent = totalPacketSendOrReceive;
			else
				((PublisherStats) stats).audioPacketsSent = totalPacketSendOrReceive;
		}
		else {
			if (isVideo)
				((SubscriberStats) stats).videoPacketsReceived = totalPacketSendOrReceive;
			else
				((SubscriberStats) stats).audioPacketsReceived = totalPacketSendOrReceive;
		}

		// 检测数据冻结
		if (packetsDiff <= 0 && totalPacketSendOrReceive != 0) {
			// A packet total that stayed the same or went down counts as frozen, and the loss
			// fields are left unchanged.
			Log.w(TAG, (isVideo ? "[Video]" : "[Audio]") + " Freezed packets sent/received, current:" + totalPacketSendOrReceive + ", previous:" + lastPacketSendOrReceive + ". role:" + mRole);
			return false;
		}

		// 检测数据异常
		if (lossDiff < 0) {
			// A loss total lower than the stored one is rejected, keeping the previous loss total
			// and rate.
			Log.w(TAG, (isVideo ? "[Video]" : "[Audio]") + " Invalid packets lost, current:" + totalPacketLost + ", previous:" + lastPacketLost + ". role:" + mRole);
			return false;
		}

		// With no new loss the rate stays 0 and is stored as 0, so the reported rate returns to 0
		// on the first report with no new loss.
		double lossRate = 0D;
		if (lossDiff > 0) {
			if (mRole == Role.Publisher) {
				int packets = totalPacketSendOrReceive - (isVideo ? ((PublisherStats)stats).lastTotalPacketsWhenLostVideo : ((PublisherStats)stats).lastTotalPacketsWhenLostAudio);
				// The raw percentage goes through Util.Decimal2 and is then clamped to 0..100 by
				// handleNormalData.
				lossRate = ((double) lossDiff) / ((double) packets) * 100;
				lossRate = handleNormalData(Util.Decimal2(lossRate));
				Log.d(TAG, "[Publisher]" + "[" + (isVideo? "video" : "audio") + "] total_pkt_sent:" + totalPacketSendOrReceive + ", last_total_pkt_sent:" + (isVideo? ((PublisherStats)stats).lastTotalPacketsWhenLostVideo : ((PublisherStats)stats).lastTotalPacketsWhenLostAudio) + ", cur_lost:" + totalPacketLost + ", last_lost:" + lastPacketLost + ", lost_delta:" + lossDiff + ", pkt_sent_delta:" + packets + ", lost_rate:" + lossRate);

				// Moving the mark to the current total starts the next loss window here.
				if (isVideo)
					((PublisherStats) stats).lastTotalPacketsWhenLostVideo = totalPacketSendOrReceive;
				else
					((PublisherStats)stats).lastTotalPacketsWhenLostAudio = totalPacketSendOrReceive;
			}
			else {
				int packets = totalPacketSendOrReceive - (isVideo ? ((SubscriberStats)stats).lastTotalPacketsWhenLostVideo : ((SubscriberStats)stats).lastTotalPacketsWhenLostAudio);
				lossRate = ((double) lossDiff) / ((double) packets) * 100;
				lossRate = handleNormalData(Util.Decimal2(lossRate));
				Log.d(TAG, "[Subscriber]" + "[" + (isVideo? "video" : "audio") + "] total_pkt_recv:" + totalPacketSendOrReceive + ", last_total_pkt_recv:" + (isVideo? ((SubscriberStats)stats).lastTotalPacketsWhenLostVideo : ((SubscriberStats)stats).lastTotalPacketsWhenLostAudio) + ", cur_lost:" + totalPacketLost + ", last_lost:" + lastPacketLost + ", lost_delta:" + lossDiff + ", pkt_recv_delta:" + packets + ", lost_rate:" + lossRate);

				if (isVideo)
					((SubscriberStats)stats).lastTotalPacketsWhenLostVideo = totalPacketSendOrReceive;
				else
					((SubscriberStats)stats).lastTotalPacketsWhenLostAudio = totalPacketSendOrReceive;
			}
		}

		// 记录
		if (mRole == Role.Publisher) {
			// Loss totals and rates are stored only on the accepting path, so the next call
			// compares against the last accepted loss total.
			if (isVideo) {
				((PublisherStats) stats).videoPacketsLostSent = totalPacketLost;
				((PublisherStats) stats).videoPacketsLostRateSent = lossRate;
			}
			else {
				((PublisherStats) stats).audioPacketsLostSent = totalPacketLost;
				((PublisherStats) stats).audioPacketsLostRateSent = lossRate;
			}
		}
		else {
			if (isVideo) {
				((SubscriberStats) stats).videoPacketsLostReceived = totalPacketLost;
				((SubscriberStats) stats).videoPacketsLostRateReceived = lossRate;
			}
			else {
				((SubscriberStats) stats).audioPacketsLostReceived = totalPacketLost;
				((SubscriberStats) stats).audioPacketsLostRateReceived = lossRate;
			}
		}

		return true;
	}

	/**
	 * Bitrate is (new bytes − previous bytes) / 1024 / clientPeriod, passed through Util.Decimal2,
	 * then multiplied by 8. For example, 128000 more bytes in a 1 s period give 125 * 8 = 1000.
	 * Each previous total is read before the line after it replaces it, so these pairs must keep
	 * their order. On the first report the previous totals are 0, so that bitrate covers every
	 * byte sent so far.
	 */
	private void handlePublisherStats()
	{
		if (!checkWorkable())
			return;

		// Audio
		mPublishStats.audioBitrateSent = Util.Decimal2(((audioBytesSent - mPublishStats.audioBytesSent) / 1024.0 / clientPeriod)) * 8;
		mPublishStats.audioBytesSent = audioBytesSent;
		mPublishStats.audioRtt = audioRtt;
		mPublishStats.audioInputLevel = audioInputLevel;
		mPublishStats.totalAudioEnergy = audioInputEnergy;

		// Loss is computed only once packets have been counted. The return value is not used, so a
		// rejected report keeps the previous rate.
		if (audioPacketsSent != 0)
			calcLostRate(audioPacketsSent, audioPacketsLostSent, mPublishStats, false);

		// These value should be 0 if there is no video or audio
		mPublishStats.videoBitrateSent = Util.Decimal2(((videoBytesSent - mPublishStats.videoBytesSent) / 1024.0 / clientPeriod)) * 8;
		mPublishStats.videoBytesSent = videoBytesSent;
		mPublishStats.videoFpsSent = videoFpsSent;
		mPublishStats.videoEncodeMs = videoEncodeMs;
		mPublishStats.videoRtt = videoRtt;
		mPublishStats.videoqpSum = videoqpSum;

		if (videoPacketsSent != 0)
			calcLostRate(videoPacketsSent, videoPacketsLostSent, mPublishStats, true);

		// Video and Audio
		mPublishStats.totalBitrateSent = Util.Decimal2(mPublishStats.videoBitrateSent + mPublishStats.audioBitrateSent);
		// These totals are sums of the audio and video parts, not the candidate-pair byte count.
		mPublishStats.totalBytesSent = mPublishStats.videoBytesSent + mPublishStats.audioBytesSent;

		peerStats = mPublishStats;
	}

	/**
	 * Same rules as handlePublisherStats, applied to received bytes and packets and the
	 * mSubscriberStats snapshot.
	 */
	private void handleSubscriberStats()
	{
		if (!checkWorkable())
			return;

		// Audio
		mSubscriberStats.audioBitrateReceived = Util.Decimal2(((audioBytesReceived - mSubscriberStats.audioBytesReceived) / 1024.0 / clientPeriod)) * 8;
		mSubscriberStats.audioBytesReceived = audioBytesReceived;
		mSubscriberStats.audioJitterBufferMs = audioJitterBufferMs;
		mSubscriberStats.audioOutputLevel = audioOutputLevel;
		mSubscriberStats.totalAudioEnergy = audioOutputEnergy;

		if (audioPacketsReceived != 0)
			calcLostRate(audioPacketsReceived, audioPacketsLostReceived, mSubscriberStats, false);

		mSubscriberStats.videoBitrateReceived = Util.Decimal2(((videoBytesReceived - mSubscriberStats.videoBytesReceived) / 1024.0 / clientPeriod)) * 8;
		mSubscriberStats.videoBytesReceived = videoBytesReceived;
		mSubscriberStats.videoFpsDecode = videoFpsDecode;
		mSubscriberStats.videoFpsOutput = videoFpsOutput;
		mSubscriberStats.videoFpsReceived = videoFpsReceived;
		mSubscriberStats.videoCurrentDelayMs = videoCurrentDelayMs;
		mSubscriberStats.videoDecodeMs = videoDecodeMs;
		mSubscriberStats.videoJitterBufferMs = videoJitterBufferMs;

		if (videoPacketsReceived != 0)
			calcLostRate(videoPacketsReceived, videoPacketsLostReceived, mSubscriberStats, true);

		mSubscriberStats.videoInterFrameDelayMax = videoInterFrameDelayMax;

		// Video and Audio
		mSubscriberStats.totalBitrateReceived = Util.Decimal2(mSubscriberStats.videoBitrateReceived + mSubscriberStats.audioBitrateReceived);
		// As for the publisher, these totals come from the audio and video parts.
		mSubscriberStats.totalBytesReceived = mSubscriberStats.videoBytesReceived + mSubscriberStats.audioBytesReceived;

		peerStats = mSubscriberStats;
	}

	/**
	 * Copies the shared connection and codec fields into the given snapshot; the stream id is read
	 * again for every report.
	 */
	private void handleCommonStats(PeerStats peerStats)
	{
		if (!checkWorkable())
			return;

		peerStats.videoCodecName = videoCodecName;
		peerStats.videoFrameHeight = videoFrameHeight;
		peerStats.videoFrameWidth = videoFrameWidth;
		peerStats.audioCodecName = audioCodecName;
		peerStats.id = mStream.getId();
		peerStats.connectType = connectType ;
		peerStats.localIpAddress = localIpAddress;
		peerStats.remoteIpAddress = remoteIpAddress;
		peerStats.transportType = transportType;
		peerStats.totalRtt = totalRtt;
	}

	/**
	 * Hands the observer a clone, so the next report's updates to the role snapshot cannot change
	 * what the observer holds. Delivery happens on whichever thread runs the getStats callback.
	 */
	private void fireStats(PeerStats peerStats)
	{
		if (!checkWorkable())
			return;

		try {
			if (mObserver != null)
				mObserver.onStats((PeerStats)peerStats.clone());
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs current and average CPU usage and the average frequency scale from mCpuMonitor; it does
	 * nothing when no monitor is set.
	 */
	private void getCpuUsage()
	{
		if (mCpuMonitor == null)
			return;

		StringBuilder sb = new StringBuilder(128);
		int systemCPU = mCpuMonitor.getCpuUsageCurrent();
		int systemCPUAvarage = mCpuMonitor.getCpuUsageAverage();
		sb.append("CPU%:" + systemCPU +"/"+systemCPUAvarage+". Freq:" + mCpuMonitor.getFrequencyScaleAverage());
		Log.d(TAG, sb.toString());
	}

	/**
	 * This and the next two methods forward to the quality checker and do nothing when quality
	 * monitoring is off.
	 */
	public void addDefaultCheck(StreamParams params) {
		if (mStreamQuality != null)
			mStreamQuality.addDefaultCheckParams(params);
	}

	public void enableCheck(StreamParams params) {
		if (mStreamQuality != null)
			mStreamQuality.enableCheck(params);
	}

	public void muteCheck() {
		if (mStreamQuality != null)
			mStreamQuality.muteCheck();
	}

	/**
	 * Clamps a percentage into 0..100; for example, -3 becomes 0 and 150 becomes 100.
	 */
	private double handleNormalData(double rate){
		if(rate < 0){
			return 0D;
		}
		if(rate > 100){
			return 100D;
		}
		return rate;
	}

}
