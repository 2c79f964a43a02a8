package com.baijiayun.bjyrtcsdk;

import android.content.Context;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.bjyrtcsdk.AppRTCAudio.AppRTCAudioManager;
import com.baijiayun.bjyrtcsdk.Common.Configs;
import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.Common.PeerStatsReportParams;
import com.baijiayun.bjyrtcsdk.Common.PeerStatsReporter;
import com.baijiayun.bjyrtcsdk.Common.VideoLevelInfo;
import com.baijiayun.bjyrtcsdk.Stream.LocalStream;
import com.baijiayun.bjyrtcsdk.Stream.LocalStreamObserver;
import com.baijiayun.bjyrtcsdk.Stream.ScreenStream;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.RecordedAudioToFileController;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.voiceengine.WebRtcAudioRecord;
import org.webrtc.voiceengine.WebRtcAudioTrack;
import org.webrtc.voiceengine.WebRtcAudioUtils;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.StatsReport;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;

public class LivePlayer {
    public enum CodecSupported {
        VP8("VP8"),
        H264("H264"),
        VP9("VP9");

        private String name;
        private CodecSupported(String n) {
            name = n;
        }
        public String toString() {
            return name;
        }
    };

    public static String getVersion() {
        return "1.0.83";
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final String TAG = "bjyrtc-BJYLivePlayer";
    private boolean mEnableLogReport;
    private boolean mEnableHWAcceleration;
    private boolean mEnableNativeDebugLog;
    private Handler mMainHandler;
    private final EglBase rootEglBase;
    private PeerConnectionFactory peerConnectionFactory = null;
    private VideoEncoderFactory encoderFactory;
    private VideoDecoderFactory decoderFactory;
    private int mCameraNum = 0;
    private CodecSupported mVideoCodec = CodecSupported.VP8;
    private VideoPlayer mPreviewView;
    private Context mAppContext;
    private AppRTCAudioManager audioManager = null;
    private LivePlayerObserver livePlayerObserver;
    private MediaProjectionManager mediaProjectionManager;
    private boolean simulcastEnabled = false;
    private int mCurrentVideoLevel = 0;
    private List<VideoLevelInfo> mVideoLevelInfos = new ArrayList<>();
    private LocalStream mLocalStream = null;
    private ScreenStream mScreenStream = null;
    private boolean mIsFrontCamera = true;
    private boolean mAutoMuteRemoteStreamAudio = false;
    private boolean mIsDisposing = false;
    private boolean mPreviewReady = true;
    private boolean mLivePlayReady = false;
    private boolean mRestartPreview = false; // when PCF is not ready, try to restart preview later
    private RecordedAudioToFileController saveRecordedAudioToFile;

    /**
     * Audio device observer
     * Define audio device callback
     */
    public interface AudioDeviceObserver {
        /**
         * Callback
         * When audio device is changed
         */
        void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices);
    }

    public static class RTCCaptureFormat extends CameraEnumerationAndroid.CaptureFormat {
        public RTCCaptureFormat(int width, int height, int minFramerate, int maxFramerate) {
            super(width, height, minFramerate, maxFramerate);
        }
        public RTCCaptureFormat(CameraEnumerationAndroid.CaptureFormat fmt) {
            super(fmt.width, fmt.height, fmt.framerate.min, fmt.framerate.max);
        }
    }

    public EglBase getRootEglBase() {
        return rootEglBase;
    }
    public EglBase.Context getEglBaseCtx() {
        return rootEglBase.getEglBaseContext();
    }
    public Handler getMainHandler() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }

        return mMainHandler;
    }

    // Start or stop saving recorded local audio, if a recorder controller is set
    public void toggleAudioSave(boolean enabled) {
        if (saveRecordedAudioToFile == null) {
            return;
        }
        if (enabled) {
            saveRecordedAudioToFile.start();
        } else {
            saveRecordedAudioToFile.stop();
        }
    }

    public boolean isPreviewReady() {
        return mPreviewReady;
    }

    /**
     * LivePlayer ctor
     * @param ctx                     App context, required
     * @param enableHWAcceleration    Whether using hardware accelerate the video encoding/decoding, optional, default: true
     * @param enableAudioManager      Whether using system audio manager to manage audio, optional, default: false
     * @param audioDevice             Default audio device of audio manager, optional, default: EARPIECE(receiver)
     * @param codecSupported          Video codec, optional, default: VP8
     */
    public LivePlayer(Context ctx,
                      boolean enableHWAcceleration,
                      boolean enableAudioManager,
                      AppRTCAudioManager.AudioDevice audioDevice,
                      CodecSupported codecSupported) {
        mAppContext = ctx;
        rootEglBase = EglBase.create();

        // Create and audio manager that will take care of audio routing,
        // audio modes, audio device enumeration etc.
        audioManager = new AppRTCAudioManager(ctx, enableAudioManager);
        audioManager.setDefaultAudioDevice(audioDevice);

        mEnableHWAcceleration = enableHWAcceleration;
        mVideoCodec = checkCodecSupported(codecSupported);
        if (codecSupported.equals(CodecSupported.VP8) && enableHWAcceleration) {
            for (int i = 0; i < Configs.VP8_HW_EXCEPTION_BOARDS.length; i++) {
                if (Configs.VP8_HW_EXCEPTION_BOARDS[i].equalsIgnoreCase(Build.BOARD)) {
                    enableHWAcceleration = false;
                }
            }
        }
        mEnableHWAcceleration = enableHWAcceleration;
        mEnableNativeDebugLog = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjectionManager =  (MediaProjectionManager) ctx.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        // name, width, height, startbitrate, minbitrate, maxbitrate, maxfps, maxaudiobitrate
        mVideoLevelInfos.add(new VideoLevelInfo("mobileQVGA", 320, 240, 100, 100, 200, 15, 32));
        mVideoLevelInfos.add(new VideoLevelInfo("mobileVGA", 640, 480, 200, 200, 300, 15, 32));
        mVideoLevelInfos.add(new VideoLevelInfo("mobileHD", 1280, 720, 1000, 1000, 1500, 25, 64));
        mVideoLevelInfos.add(new VideoLevelInfo("mobileFULLHD", 1920, 1080, 2000, 2000, 2500, 25, 64));

        LogUtil.i(TAG, "ctor" + Util.getThreadInfo());
    }

    public LivePlayer(Context ctx) {
        this(ctx, true, false, AppRTCAudioManager.AudioDevice.EARPIECE, CodecSupported.VP8);
    }

    public void updateVideoLevelInfos(VideoLevelInfo videoLevelInfo) {
        for (int i = 0; i < mVideoLevelInfos.size(); i++) {
            VideoLevelInfo info = mVideoLevelInfos.get(i);
            if (info.name.equalsIgnoreCase(videoLevelInfo.name)) {
                info.width = videoLevelInfo.width;
                info.height = videoLevelInfo.height;
                info.maxBitrate = videoLevelInfo.maxBitrate;
                info.minBitrate = videoLevelInfo.minBitrate;
                info.maxFramerate = videoLevelInfo.maxFramerate;
                info.maxAudioBitrate = videoLevelInfo.maxAudioBitrate;
                LogUtil.i(TAG, "updata video params:[" + videoLevelInfo.name + ", " + info.width + "x" + info.height +
                        "@" + info.maxFramerate + "fps, " + info.minBitrate + "~" + info.maxBitrate + ", " + info.maxAudioBitrate +
                        "]");
            }
        }
    }

    public VideoLevelInfo[] getAllVideoLevelInfos() {
        return mVideoLevelInfos.toArray(new VideoLevelInfo[mVideoLevelInfos.size()]);
    }

    /**
     * GetVideoLevelInfo
     * Get VideoLevelInfo according to determined level
     * @param level         Determined video level
     * @return VideoLevelInfo       Description of VideoLevelInfo
     */
    public VideoLevelInfo getVideoLevelInfo(int level) {
        if (level < 0 || level >= mVideoLevelInfos.size()) {
            return null;
        }

        return mVideoLevelInfos.get(level);
    }

    public void setVideoLevel(int level) {
        mCurrentVideoLevel = level;
    }

    public int getVideoLevel() {
        return mCurrentVideoLevel;
    }

    // Nothing in this version tells the player of a remote recording.
    public boolean isRemoteUserRecording() {
        return false;
    }

    public boolean isDisposing() {
        return mIsDisposing;
    }

    /**
     * Whether enable log reporting
     * @param enable            Enable log reporting
     */
    public void enableLogReport(boolean enable) {
        mEnableLogReport = enable;
    }

    /**
     * SetAudioEnabled
     * Whether enable audio
     * @param enabled           Enable audio or no
     * @see                     setAudioMuteRemoteStreamAudio()
     */
    public void setAudioEnabled(boolean enabled) {
        // 发布端静音
        if (mLocalStream != null) {
            mLocalStream.setAudioEnabled(enabled);
        }
        //TODO: how about ScreenStream
    }

    /**
     * isAutoMuteRemoteStream
     * Whether mute audio for all remote stream after subscribed
     */
    public boolean isAutoMuteRemoteStreamAudio() {
        return mAutoMuteRemoteStreamAudio;
    }

    /**
     * SetAudioMuteRemoteStreamAudio
     * Mute audio for all remote stream when they publish and we subscribe them
     * @param mute              Mute remote stream audio or not
     * @see                     setAudioEnabled()
     */
    public void setAudioMuteRemoteStreamAudio(boolean mute) {
        // 订阅端静音
        mAutoMuteRemoteStreamAudio = mute;
        //TODO: Remote stream, how about screen stream
    }

    /**
     * SetEnableHWAcceleration()
     * Set enable hardware accelerate
     * @param enable            Enable HW or no
     */
    public void setEnableHWAcceleration(boolean enable) {
        mEnableHWAcceleration = enable;
    }

    /**
     * Init()
     * Init and prepare PCF and audio manager
     */
    public void init() {
        createPeerConnectionFactoryInternal(mAppContext, mEnableHWAcceleration);

        audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(
                    AppRTCAudioManager.AudioDevice selectedAudioDevice,
                    Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
            }
        });
    }

    /**
     * StartPeerLogReport
     * Start reporting peer stats log to server
     * @param params        Params to report log
     */
    public void startPeerLogReport(PeerStatsReportParams params) {
        if (null != mPeerStatsReporter) {
            mPeerStatsReporter.stop();
            mPeerStatsReporter = null;
        }

        if (params.mToken.isEmpty()) {
            LogUtil.e(TAG, "Not set token, cannot start peer log report module");
            return;
        }

        mPeerStatsReporter = new PeerStatsReporter(params);
        mPeerStatsReporter.start();
    }

    public void sendPeerStatsLog(Enums.LogReportType type, ArrayList<StatsReport> webRTCStatsList, String extraInfo) {
        if (null != mPeerStatsReporter) {
            mPeerStatsReporter.report(type, webRTCStatsList, extraInfo);
        }
    }

    /**
     * AddObserver
     * Set the observer notified about LivePlayer events
     * @param observer       Observer of the LivePlayer
     */
    public void addObserver(LivePlayerObserver observer) {
        livePlayerObserver = observer;
    }

    private PeerStatsReporter mPeerStatsReporter;

    AudioDeviceModule createLegacyAudioDevice() {
        // Enable the usage of OpenSL ES for audio device selection.
        LogUtil.d(TAG, "Allow OpenSL ES audio if device supports it");
        org.webrtc.voiceengine.WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);

        LogUtil.d(TAG, "Enable built-in AEC if device supports it");
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false);

        LogUtil.d(TAG, "Enable built-in NS if device supports it");
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false);

        WebRtcAudioRecord.setOnAudioSamplesReady(saveRecordedAudioToFile);

        // Set audio record error callbacks.
        WebRtcAudioRecord.setErrorCallback(new WebRtcAudioRecord.WebRtcAudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                livePlayerObserver.error(Errors.E22007);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String errorMessage) {
                livePlayerObserver.error(Errors.E22008);
            }

            @Override
            public void onWebRtcAudioRecordError(
                    String errorMessage) {
                livePlayerObserver.error(Errors.E22009);
            }
        });

        // Set audio track error callbacks.
        WebRtcAudioTrack.setErrorCallback(new WebRtcAudioTrack.ErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                livePlayerObserver.error(Errors.E22010);
            }
            @Override
            public void onWebRtcAudioTrackStartError(WebRtcAudioTrack.AudioTrackStartErrorCode errorCode, String errorMessage) {
                livePlayerObserver.error(Errors.E22011);
            }
            @Override
            public void onWebRtcAudioTrackError(
                    String errorMessage) {
                livePlayerObserver.error(Errors.E22012);
            }
        });

        return new org.webrtc.audio.LegacyAudioDeviceModule();
    }

    AudioDeviceModule createJavaAudioDevice() {
        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback = new JavaAudioDeviceModule.AudioRecordErrorCallback() {
            @Override
            public void onWebRtcAudioRecordInitError(String errorMessage) {
                livePlayerObserver.error(Errors.E22007);
            }

            @Override
            public void onWebRtcAudioRecordStartError(
                    JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                livePlayerObserver.error(Errors.E22008);
            }

            @Override
            public void onWebRtcAudioRecordError(
                    String errorMessage) {
                livePlayerObserver.error(Errors.E22009);
            }
        };

        // Set audio track error callbacks.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback = new JavaAudioDeviceModule.AudioTrackErrorCallback() {
            @Override
            public void onWebRtcAudioTrackInitError(String errorMessage) {
                livePlayerObserver.error(Errors.E22010);
            }

            @Override
            public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                livePlayerObserver.error(Errors.E22011);
            }

            @Override
            public void onWebRtcAudioTrackError(
                    String errorMessage) {
                livePlayerObserver.error(Errors.E22012);
            }
        };

        LogUtil.i(TAG, "HW AEC: " + JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported() +
                ", HW NS: " + JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported());
        return JavaAudioDeviceModule.builder(mAppContext)
                .setUseHardwareAcousticEchoCanceler(true)
                .setUseHardwareNoiseSuppressor(true)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();
    }

    private void createPeerConnectionFactoryInternal(final Context context, final boolean enableHWAcceleration) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "Initialize WebRTC. Enable video HW acceleration: " + enableHWAcceleration);

                String webRTCTrials = "";
                webRTCTrials += "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";

                // enable hw encoder for VP8/H264
                webRTCTrials += "WebRTC-MediaTekH264/Enabled/";
                webRTCTrials += "WebRTC-MediaTekVP8/Enabled/";
                webRTCTrials += "WebRTC-IntelVP8/Enabled/";

                PeerConnectionFactory.initialize(
                        PeerConnectionFactory.InitializationOptions.builder(context)
                                .setFieldTrials(webRTCTrials)
                                .setEnableInternalTracer(true)
                                .createInitializationOptions());

                if (enableHWAcceleration) {
                    encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.getEglBaseContext(), true, false);
                    decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.getEglBaseContext());
                } else {
                    encoderFactory = new SoftwareVideoEncoderFactory();
                    decoderFactory = new SoftwareVideoDecoderFactory();
                }

                PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                options.disableNetworkMonitor = true;

                WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true);

                AudioDeviceModule adm = createJavaAudioDevice();

                mCameraNum = new Camera1Enumerator().getDeviceNames().length;
                peerConnectionFactory = PeerConnectionFactory.builder()
                        .setOptions(options)
                        .setAudioDeviceModule(adm)
                        .setVideoEncoderFactory(encoderFactory)
                        .setVideoDecoderFactory(decoderFactory)
                        .createPeerConnectionFactory();
                adm.release();

                if (mEnableNativeDebugLog) {
                    Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE);
                }
                if (peerConnectionFactory == null) {
                    LogUtil.e(TAG, "Fatal error: failed to create PeerConnectionFactory");
                    // Fatal error, cannot continue
                    if (livePlayerObserver != null) {
                        livePlayerObserver.error(Errors.E11010);
                    }
                    return;
                }

                boolean restartPreview;
                synchronized (LivePlayer.this) {
                    mLivePlayReady = true;
                    restartPreview = mRestartPreview;
                }
                if (livePlayerObserver != null) {
                    livePlayerObserver.ready();
                }

                if (restartPreview) {
                    if (mPreviewView != null) {
                        LogUtil.w(TAG, "PCF ready, restart preview");
                        startPreview(mPreviewView);
                    }
                }
            }
        });
    }

    public Context getContext(){
        return mAppContext;
    }

    private void closeInternal() {
        LogUtil.i(TAG, "---===" + Util.getThreadInfo() + "LivePlayer closeInternal in");
        if (mLocalStream != null) {
            LogUtil.v(TAG, "---=== dipose LocalStream");
            mLocalStream.dispose();
            mLocalStream = null;
        }
        if (livePlayerObserver != null) {
            LogUtil.v(TAG, "---=== dipose all SFUSessions");
            livePlayerObserver.dispose();
        }
        if (peerConnectionFactory != null) {
            LogUtil.v(TAG, "---=== " + Util.getThreadInfo() +"LivePlayer dispose PeerConnectionFactory");
            peerConnectionFactory.dispose();
            peerConnectionFactory = null;
        }
        if (rootEglBase != null) {
            LogUtil.w(TAG, "---=== release EglBase");
            rootEglBase.release();
        }

        mLivePlayReady = false;
        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        LogUtil.dispose();
    }

    /**
     * Dispose
     * Dispose and unprepare the LivePlayer
     */
    public void dispose() {
        mIsDisposing = true;

        if (mPeerStatsReporter != null) {
            mPeerStatsReporter.stop();
            mPeerStatsReporter = null;
        }

        LogUtil.v(TAG, "---=== call LivePlayer::closeInternal asynchronously");
        executor.execute(() -> closeInternal());

        if (audioManager != null) {
            LogUtil.v(TAG, "---=== stop audio manager");
            audioManager.stop();
            audioManager = null;
        }
    }

    /**
     * GetLocalStream
     * @return LocalStream      The LocalStream managed by LivePlayer
     */
    public LocalStream getLocalStream() {
        return mLocalStream;
    }
    /**
     * setAudioDevice
     * @param audioDevice      The default AudioDevice that the LivePlayer should use
     */
    public void setAudioDevice(AppRTCAudioManager.AudioDevice audioDevice) {
        if (audioManager != null) {
            audioManager.setDefaultAudioDevice(audioDevice);
            audioManager.selectAudioDevice(audioDevice);
        }

        //TODO: should keep audio output unchange in line mode????
    }

    /**
     * getAudioDevice
     * @return Set<AudioDevice>    Available AudioDevices of the audio manager
     */
    public Set<AppRTCAudioManager.AudioDevice> getAudioDevice() {
        return audioManager != null ? audioManager.getAudioDevices() : null;
    }

    /**
     * getSelectedAudioDevice
     * @return AudioDevice         Current AudioDevice that the LivePlayer is using
     */
    public AppRTCAudioManager.AudioDevice getSelectedAudioDevice() {
        return audioManager != null ? audioManager.getSelectedAudioDevice() : null;
    }

    /**
     * setMicrophoneMute
     * @param on             Whether mute the microphone
     */
    public void setMicrophoneMute(boolean on) {
        if (audioManager != null) {
            audioManager.setMicrophoneMute(on);
        }
    }

    /**
     * isVp8HwEncodeSupported
     * @return               Whether hardware vp8 supported
     */
    public static boolean isVp8HwEncodeSupported() {
        return MediaCodecVideoEncoder.isVp8HwSupported();
    }

    /**
     * isH264HwEncodeSupported
     * @return               Whether hardware H264 supported
     */
    public static boolean isH264HwEncodeSupported() {
        return MediaCodecVideoEncoder.isH264HwSupported();
    }

    /**
     * isAECSupported
     * @return               Whether hardware Acoustic Echo Canceller supported
     */
    public boolean isAECSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    /**
     * isAGCSupported
     * @return               Whether hardware Automatic Gain Control supported
     */
    public boolean isAGCSupported() {
        return AutomaticGainControl.isAvailable();
    }

    /**
     * isNSSupported
     * @return               Whether hardware Noise Suppressor supported
     */
    public boolean isNSSupported() {
        return NoiseSuppressor.isAvailable();
    }

    private CodecSupported checkCodecSupported(CodecSupported codec) {
        String expectedVideoCodec = codec.toString();
        boolean hw_encoder_vp8_supported = isVp8HwEncodeSupported();
        boolean hw_encoder_h264_supported = isH264HwEncodeSupported();
        LogUtil.v(TAG, "Current device video codec capability: hw_encoder_vp8:" + hw_encoder_vp8_supported +
            ", hw_encoder_h264: " + hw_encoder_h264_supported);

        if (mEnableHWAcceleration) {
            // Check if current codec supported by the device
            if (expectedVideoCodec.equals("VP8") && !hw_encoder_vp8_supported) {
                LogUtil.w(TAG, "### Want to use hw vp8, but the device does not support it.");
            } else if (expectedVideoCodec.equals("H264") && !hw_encoder_h264_supported) {
                LogUtil.w(TAG, "### Want to use hw h264, but the device does not support it. Use vp8 instead.");
                codec = CodecSupported.VP8;
            }
        }

        LogUtil.w(TAG, "Finally, use " + codec.toString());

        return codec;
    }

    /**
     * getPeerConnectionFactory
     * @return PeerConnectionFactory         PCF created by the LivePlayer
     */
    public PeerConnectionFactory getPeerConnectionFactory() {
        return peerConnectionFactory;
    }
    /**
     * getExecutor
     * @return ExecutorService         The executor used by logic thread
     */
    public ExecutorService getExecutor() {
        return executor;
    }
    /**
     * getCameraNum
     * @return int         How many cameras we can find in current device
     */
    public int getCameraNum() {
        return mCameraNum;
    }
    /**
     * getVideoCodec
     * @return CodecSupported         Codec used in current LivePlayer
     */
    public CodecSupported getVideoCodec() {
        return mVideoCodec;
    }

    /**
     * setVideoCodec
     * @param codec         Want to use codec
     */
    public void setVideoCodec(CodecSupported codec) {
        // If want to change use supported codec, then the check update
        LogUtil.v(TAG, "want use video codec: " + codec.toString() + ", check whether support it");
        mVideoCodec = checkCodecSupported(codec);
    }
    /**
     * getSimulcastEnabled
     * @return Boolean         Whether simulcast enabled
     */
    public boolean getSimulcastEnabled() {
        return simulcastEnabled;
    }

    /**
     * setSimulcastEnabled
     * @param enable         Whether enable Simulcast
     */
    public void setSimulcastEnabled(boolean enable) {
        this.simulcastEnabled = enable;
        if (this.simulcastEnabled) {
            LogUtil.w(TAG, "##### Simulcast enabled");
        }
    }

    /**
     * muteLocalVideo
     * @param disable           Whether mute local video or not
     * @return int              -1: Local stream not ready
     *                           0: opt ok
     * @see                     setAudioEnabled()
     */
    public int muteLocalVideo(boolean disable) {
        if (mLocalStream != null) {
            mLocalStream.setVideoEnabled(!disable);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * muteLocalAudio
     * @param disable           Whether mute local audio or not
     * @see                     setAudioEnabled()
     */
    public void muteLocalAudio(boolean disable) {
        setAudioEnabled(!disable);
    }

    /**
     * SwitchCamera
     * @return int               -1: Local stream not ready
     *                            0: opt ok
     * @see                      LocalStreamObserver.afterSwitch()
     */
    public int switchCamera() {
        if (mLocalStream != null) {
            mLocalStream.switchCamera();
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * StartPreview
     * Will create LocalStream and start play for display if haven't created before.
     * @param view               Play view for the LocalStream
     */
    public void startPreview(VideoPlayer view) {
        LogUtil.v(TAG, "start preview..." + view);
        mPreviewReady = false;
        mRestartPreview = false;
        mPreviewView = view;
        if (mPreviewView != null) {
            mPreviewView.setMirror(mIsFrontCamera);
        }

        // Ensure local stream ready
        //TODO: save last capture format
        if (mLocalStream == null && !ensureLocalStreamReady(true, true)) {
            // Fatal error, cannot start preview
            LogUtil.e(TAG, "Failed to create local stream!");
            return;
        }

        synchronized (this) {
            if (!mLivePlayReady) {
                mRestartPreview = true;
                LogUtil.w(TAG, "LivePlayer is not ready, start preview later");
                return;
            }
        }

        if (!mLocalStream.init(true)) {
            LogUtil.e(TAG, "want to start preview but init local stream return false");
            if (livePlayerObserver != null) {
                livePlayerObserver.error(Errors.E11011);
            }
            return;
        }

        // Will start camera capture if start preview
        mLocalStream.updateVideoRenderer(view, true);

        LogUtil.i(TAG, "start preview finished");

        mPreviewReady = true;
    }

    /**
     * stopPreview
     * Will stop the video source of the local stream.
     */
    public void stopPreview() {
        if (mLocalStream != null) {
            mLocalStream.stopVideoSource();
        }
    }

    /**
     * changeVideoResolutionByLevel
     * Will change video source resolution by VideoLevel.
     * @param capLevel               Determined VideoLevel
     * @param session                Current SFUSession to update publisher bitrate range
     */
    public void changeVideoResolutionByLevel(int capLevel, SFUSession session) {
        setVideoLevel(capLevel);

        if (mLocalStream == null) {
            return;
        }

        VideoLevelInfo info = getVideoLevelInfo(capLevel);
        if (info == null) {
            // not support this video level setting
            return;
        }

        LogUtil.v(TAG, "change video resolution, level:" + capLevel + ", [" + info.width + "x" + info.height + "," + info.maxFramerate + "fps]");
        mLocalStream.changeCapture(info.width, info.height, info.maxFramerate);
        if(session != null)
            session.updatePublisherBitrateRange();
    }

    /**
     * createLocalStream
     * @param destory           Whether destroy current localstream and recreate
     * @param capFps            Determined capture fps
     * @param capWidth          Determined capture width
     * @param capHeight         Determined capture height
     * @param capFacing         Determined capture CameraFacing (back or front)
     * @return Boolean          Whether a localstream exists after the call
     */
    private boolean createLocalStream(boolean destory, int capFps, int capWidth, int capHeight, Enums.CameraFacing capFacing) {
        if (destory && mLocalStream != null) {
            LogUtil.w(TAG, "##### Dispose old local stream then create new one");
            mLocalStream.dispose();
            mLocalStream = null;
        }

        if (mLocalStream == null) {
            LogUtil.v(TAG, "Create local stream with " + capWidth + "x" + capHeight + ", " + capFps + "fps, facing:" + capFacing);
            mLocalStream = new LocalStream(this, true, true, capFps, capWidth, capHeight, capFacing);
            mLocalStream.addObserver(
                (new LocalStreamObserver() {
                    @Override
                    public void afterSwitch(boolean isFront) {
                        mIsFrontCamera = isFront;
                        if (mPreviewView != null) {
                            mPreviewView.setMirror(mIsFrontCamera);
                        }
                        if (livePlayerObserver != null) {
                            livePlayerObserver.cameraSwitchDone(isFront);
                        }
                    }

                    @Override
                    public void error(Errors error) {
                        if (livePlayerObserver != null) {
                            livePlayerObserver.error(error);
                        }
                    }

                    @Override
                    public void played() {
                        livePlayerObserver.played();
                    }
                })
            );
        }

        return (null != mLocalStream);
    }

    /**
     * ensureLocalStreamReady
     * Create the localstream with the current video level if it does not exist yet, without running init().
     * @param enableAudio   Whether enable local audio (not used)
     * @param enableVideo   Whether enable local video (not used)
     * @return Boolean      If successfully created local stream
     */
    private synchronized boolean ensureLocalStreamReady(boolean enableAudio, boolean enableVideo) {
        VideoLevelInfo info = getVideoLevelInfo(mCurrentVideoLevel);
        int capWidth = 320;
        int capHeight = 240;
        int capFrameRatePerSecond = 15;
        if (info != null) {
            capWidth = info.width;
            capHeight = info.height;
            capFrameRatePerSecond = info.maxFramerate;
        }

        boolean ok = createLocalStream(false, capFrameRatePerSecond, capWidth, capHeight, Enums.CameraFacing.FRONT);

        LogUtil.v(TAG, "ensureLocalStreamReady return:" + ok);

        return ok;
    }

    /**
     * Publish
     * Publish local stream to SFU server
     * @param enableAudio             Whether enable local audio
     * @param enableVideo             Whether enable local video
     * @param userId                  UserId of publisher
     * @param session                 Current SFUSession to create PublisherConnection
     */
    public void publish(boolean enableAudio, boolean enableVideo, String userId, SFUSession session) {
        if (!ensureLocalStreamReady(enableAudio, enableVideo)) {
            // Fatal error, cannot publish
            livePlayerObserver.error(Errors.E11008);
            LogUtil.e(TAG, "Fatal error: Local Stream not available, cannot publish!");
            return;
        }
        mLocalStream.setUserId(userId);
        session.publish(enableAudio, enableVideo);
    }

    /**
     * Share screen to other users
     */
    public void sharescreen(SFUSession session) {
        if (mScreenStream == null) {
            mScreenStream = new ScreenStream(this);
        }
    }

    public void enableNativeDebugLog(boolean enable) {
        mEnableNativeDebugLog = enable;
    }
}
