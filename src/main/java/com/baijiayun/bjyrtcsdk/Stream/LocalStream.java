/*
 * Manages the local camera and microphone. It picks a camera through a WebRTC enumerator and
 * starts a capturer that feeds a video source. It also creates an audio source with echo
 * cancellation and noise suppression, and wraps both sources in a local media stream with one
 * video track and one audio track. init drives a small state machine (INIT or CLOSED, then
 * CREATING, then CREATED), and dispose moves it to CLOSED; calling init again on a created stream
 * only rebuilds the media stream if it is no longer alive and restarts capture. Switching cameras
 * and starting or stopping capture are queued on the player's executor, while the creation path of
 * init, changeCapture and dispose run on the calling thread. Each time a capturer is created, the
 * camera's supported formats are deduplicated, sorted by area and copied into the size list used
 * to pick the closest supported resolution.
 */
package com.baijiayun.bjyrtcsdk.Stream;

import com.baijiayun.bjyrtcsdk.Common.Enums;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.bjyrtcsdk.LivePlayer;
import com.baijiayun.bjyrtcsdk.Util.LogUtil;
import com.baijiayun.bjyrtcsdk.Util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Capturer;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CaptureSize;
import org.webrtc.MediaConstraints;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

public class LocalStream extends AbstractStream {
    private static final String TAG = "bjyrtc-BJYLocalStream";
    /**
     * Camera capturer made by createCameraCapturer; null before init, after dispose and after a
     * failed init.
     */
    private VideoCapturer mVideoCapture;
    private VideoSource mVideoSource;
    private AudioSource mAudioSource;
    private static final String AUDIO_TRACK_ID = "RTCatAudio";
    private static final String VIDEO_TRACK_ID = "RTCatVideo";
    /**
     * Requested capture parameters from the constructor, overwritten by changeCapture; a zero
     * width or height skips the closest-size lookup and goes to startCapture unchanged.
     */
    private int mFps;
    private int mWidth;
    private int mHeight;

    //Frame Per Second
    private static final int VIDEO_FPS_DEFAULT = 15;
    /**
     * Bounds used by removeToBig, which drops formats wider than 1920 or taller than 1080.
     */
    private static final int MAX_VIDEO_WIDTH = 1920;
    private static final int MAX_VIDEO_HEIGHT = 1080;

    /**
     * Audio processing constraint keys; initLocalStreamInternal adds only echo cancellation and
     * noise suppression, both as mandatory "true".
     */
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";

    /**
     * Cleared by the camera error, disconnect and close callbacks and by dispose; getCameraCount
     * and initLocalStreamInternal recreate it when it is null.
     */
    private CameraEnumerator mCameraEnumerator;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Supported formats of the chosen camera, appended by createCameraCapturer, then deduplicated
     * and sorted ascending by area; getSupportedFormats hands out this same Vector.
     */
    private Vector<LivePlayer.RTCCaptureFormat> formatList = new Vector<LivePlayer.RTCCaptureFormat>() {
    };
    /**
     * Width and height pairs copied from formatList and given to getClosestSupportedSize when a
     * start resolution is chosen; entries are appended on every capturer creation.
     */
    private List<CaptureSize> cameraSize = new ArrayList<>();
    /**
     * Set once startCapture has been issued and cleared when capture stops; startVideoSource
     * checks it to avoid a second start.
     */
    private boolean mIsVideoCapturing = false;
    private STREAM_STATE mState = STREAM_STATE.INIT;
    private Enums.CameraFacing mFacing;

    /**
     * Stores the requested size, frame rate and facing only; no camera, source or track exists
     * until init.
     */
    public LocalStream(LivePlayer player
            , boolean hasAudio
            , boolean hasVideo
            , int fps
            , int width
            , int height
            , Enums.CameraFacing cameraFacing) {
        // No media stream yet; ensureLocalMediaStreamReady creates it during init.
        super(player, null);
        this.mFps = fps;
        this.mWidth = width;
        this.mHeight = height;
        this.mFacing = cameraFacing;
        LogUtil.v(TAG, "ctor" + Util.getThreadInfo());
        LogUtil.i(TAG, "Initial camera params: " + mWidth + "x" + mHeight + "," + mFps + "fps"
                + ", facing:" + mFacing);
    }

    /**
     * Returns false only when creation fails, and then resets to INIT so a retry is possible; in
     * state CREATING neither branch runs and it returns true. audioEnabled is applied only on the
     * already-created path. Example: after dispose the state is CLOSED, so init runs the full
     * creation again.
     */
    public boolean init(boolean audioEnabled) {
        LogUtil.v(TAG, "Current LocalStream state: " + mState);
        if (mState == STREAM_STATE.CREATED) {
            LogUtil.w(TAG, "### Local Stream has been created, ensure MediaStream alive and start video capture");
            if (!isMediaStreamAlive()) {
                LogUtil.w(TAG, "### Local stream MediaStream not alive, create it.");
                if (!ensureLocalMediaStreamReady()) {
                    LogUtil.e(TAG, "ensureLocalMediaStreamReady return false");
                    return false;
                }
            }
            // Queued on the executor, so capture may restart after init returns; it is skipped if
            // capture is still flagged as running.
            startVideoSource();
            setAudioEnabled(audioEnabled);
        } else if (mState == STREAM_STATE.INIT || mState == STREAM_STATE.CLOSED) {
            LogUtil.v(TAG, "Local stream has not been created, create it");
            // CREATING keeps a concurrent init from entering this branch again while the work
            // runs.
            mState = STREAM_STATE.CREATING;
            if (!initLocalStreamInternal()) {
                mState = STREAM_STATE.INIT;
                return false;
            }
        }
        return true;
    }

    /**
     * Only one observer is held; a later call replaces the earlier one.
     */
    public void addObserver(LocalStreamObserver localStreamObserver) {
        observer = localStreamObserver;
    }

    /**
     * Runs on the player's executor; with one camera or no camera capturer nothing happens and no
     * callback fires.
     */
    public void switchCamera() {
        mLivePlayer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                switchCameraInternal();
            }
        });
    }

    /**
     * Needs both the capture flag and a live stream, so it reports false after unpublished even
     * while the camera keeps running.
     */
    public boolean isVideoCapturing() {
        return mIsVideoCapturing && isMediaStreamAlive();
    }

    public void startVideoSource() {
        mLivePlayer.getExecutor().execute(() -> {
            LogUtil.v(TAG, "### startVideoSource in, is_capturing:" + mIsVideoCapturing);
            // No video source means init has not succeeded or dispose ran, so there is nothing to
            // start.
            if (mIsVideoCapturing || mVideoSource == null) {
                return;
            }
            CaptureSize captureSize = new CaptureSize(mWidth, mHeight);

            // Example: a 1280x720 request on a camera listing 640x480 and 1280x720 starts at
            // 1280x720; a 0x0 request skips the lookup.
            if (cameraSize != null && mWidth != 0 && mHeight != 0) {
                captureSize = CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, mWidth, mHeight);
            }

            LogUtil.v(TAG, "startVideoSource()::StartVideoCapture(), startCapture with [" + captureSize.width + "x" + captureSize.height + "," + mFps + "]");
            if (mVideoCapture != null) {
                mVideoCapture.startCapture(captureSize.width, captureSize.height, mFps);
            }
            // The flag is set even when no capturer exists, so later starts are skipped until
            // stopVideoSource clears it.
            mIsVideoCapturing = true;
        });
    }

    /**
     * Queued on the executor; the flag is cleared only when a video source exists, and an
     * interrupt during stopCapture is rethrown as a RuntimeException on the executor thread.
     */
    public void stopVideoSource() {
        mLivePlayer.getExecutor().execute(() -> {
            if (mVideoSource != null) {
                try {
                    LogUtil.v(TAG, "stopVideoSource()::stopCapture()");
                    if (mVideoCapture != null) {
                        mVideoCapture.stopCapture();
                    }
                    mIsVideoCapturing = false;
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Returns the live formatList, not a copy; it is empty until a capturer has been created.
     */
    public List<LivePlayer.RTCCaptureFormat> getSupportedFormats() {
        return formatList;
    }

    /**
     * Runs on the calling thread and releases the observer, the enumerator and the audio source,
     * then the capturer before the video source it writes frames into, then the texture helper.
     * The state becomes CLOSED so init builds everything again.
     */
    public void dispose() {
        observer = null;
        mCameraEnumerator = null;
        if (mAudioSource != null) {
            mAudioSource.dispose();
            mAudioSource = null;
            LogUtil.v(TAG, "--== Audio source dispose done");
        }
        if (mVideoSource != null) {
            if (mVideoCapture != null) {
                try {
                    LogUtil.v(TAG, "--== StopCapture");
                    mVideoCapture.stopCapture();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mIsVideoCapturing = false;
                mVideoCapture.dispose();
                mVideoCapture = null;
            }
            // The stream is marked not alive here, before the video source it uses is disposed.
            setMediaStreamAlive(false);
            mVideoSource.dispose();
            mVideoSource = null;
            LogUtil.v(TAG, "--== Video source dispose done");
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        mState = STREAM_STATE.CLOSED;
        LogUtil.v(TAG, "--== Dispose local stream done");
    }

    /**
     * The new values are passed to the running capturer as given, with no match against
     * cameraSize, and stored for later startVideoSource calls; with no capturer the call is
     * ignored and nothing is stored.
     */
    public void changeCapture(int width, int height, int framerate) {
        if (mVideoCapture != null) {
            mVideoCapture.changeCaptureFormat(width, height, framerate);
            mWidth = width;
            mHeight = height;
            mFps = framerate;
        }
    }

    private void createCameraEnumeratorInternal() {
        // 优先使用Camera2
        if (Camera2Enumerator.isSupported(mLivePlayer.getContext())) {
            // Camera2 is used when the context reports support for it, otherwise Camera1, whose
            // true argument selects capture to texture.
            mCameraEnumerator = new Camera2Enumerator(mLivePlayer.getContext());
            LogUtil.i(TAG, "Support Camera2 API.");
        } else {
            mCameraEnumerator = new Camera1Enumerator(true);
            LogUtil.i(TAG, "Does not support Camera2 API, use Camera1 instead");
        }
    }

    private void switchCameraInternal() {
        // Needs more than one camera and a CameraVideoCapturer; on success the observer gets
        // afterSwitch then played, and on failure E11002 is reported.
        if (getCameraCount() > 1
                && mVideoCapture != null
                && mVideoCapture instanceof CameraVideoCapturer) {
            ((CameraVideoCapturer) mVideoCapture).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
                @Override
                public void onCameraSwitchDone(boolean isFrontCamera) {
                    if (observer != null) {
                        observer.afterSwitch(isFrontCamera);
                        observer.played();
                    }
                }

                @Override
                public void onCameraSwitchError(String s) {
                    reportError(Errors.E11002);
                }
            });
        }
    }

    /**
     * Drops the stream and track references without disposing them and marks the stream not alive;
     * the capturer and sources remain, so an init in CREATED state rebuilds a stream around them.
     */
    public void unpublished() {
        mMediaStream = null;
        mVideoTrack = null;
        mAudioTrack = null;
        setMediaStreamAlive(false);
    }

    /**
     * Calls closeMediaStream first, then builds a fresh stream with a video track on mVideoSource
     * and an audio track on mAudioSource. Returns false only when the player, its factory or the
     * new stream is null; a track that cannot be created or added still leaves the result true.
     * Synchronized so two callers cannot interleave the close and the rebuild.
     */
    private synchronized boolean ensureLocalMediaStreamReady() {
        closeMediaStream();
        if (mLivePlayer != null && mLivePlayer.getPeerConnectionFactory() != null) {
            mMediaStream = mLivePlayer.getPeerConnectionFactory().createLocalMediaStream("ARDAMS");

            if (mMediaStream != null) {
                // Marked alive before any track is added, so the flag is set even if both tracks
                // fail.
                setMediaStreamAlive(true);
                // Capture Video
                mVideoTrack = mLivePlayer.getPeerConnectionFactory().createVideoTrack(VIDEO_TRACK_ID, mVideoSource);
                if (mVideoTrack != null) {
                    mVideoTrack.setEnabled(true);
                    if (mMediaStream.addTrack(mVideoTrack)) {
                        LogUtil.v(TAG, "Local MediaStream success to add VideoTrack.");
                    }
                }
                // Capture Audio
                mAudioTrack = mLivePlayer.getPeerConnectionFactory().createAudioTrack(AUDIO_TRACK_ID, mAudioSource);
                if (mAudioTrack != null) {
                    mAudioTrack.setEnabled(true);
                    if (mMediaStream.addTrack(mAudioTrack)) {
                        LogUtil.v(TAG, "Local MediaStream success to add AudioTrack.");
                    }
                }
            } else {
                return false;
            }
        } else {
            LogUtil.w(TAG, "LivePlayer or PeerConnectionFactory is null, cannot create media stream etc.");
            return false;
        }
        return true;
    }

    /**
     * Order matters: the enumerator before the capturer, the texture helper and video source
     * before initialize, and initialize before startCapture. Video is set up before audio, and any
     * failure releases the video objects and returns false, leaving the state for init to reset.
     */
    private boolean initLocalStreamInternal() {
        LogUtil.v(TAG, "LocalStream initLocalStreamInternal in");
        if (mCameraEnumerator == null) {
            createCameraEnumeratorInternal();
        }

        // Without any camera E11004 is reported before any source is created; createCameraCapturer
        // relies on this check to have at least one device name.
        if (mCameraEnumerator.getDeviceNames().length == 0) {
            LogUtil.e(TAG, "##### Not found camera, cannot initialize local stream");
            reportError(Errors.E11004);
            return false;
        }

        //create capture and initialize with source observer.
        try {
            // Also fills formatList and cameraSize, which the size lookup below reads.
            mVideoCapture = createVideoCaptureInternal();
            if (mVideoCapture == null) {
                LogUtil.e(TAG, "##### Failed to create video capture!");
                return false;
            }
            if (mLivePlayer.getPeerConnectionFactory() == null) {
                LogUtil.e(TAG, "Null peer connection factory, cannot initialize local stream");
                return false;
            }

            // The capturer delivers frames on this helper's thread using the player's EGL context.
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", mLivePlayer.getEglBaseCtx());
            // The capturer's own isScreencast value decides how the source treats its content.
            mVideoSource = mLivePlayer.getPeerConnectionFactory().createVideoSource(mVideoCapture.isScreencast());
            mVideoCapture.initialize(surfaceTextureHelper, mLivePlayer.getContext(), mVideoSource.getCapturerObserver());
            LogUtil.v(TAG, "initLocalStreamInternal, want capture format:[" + mWidth + "x" + mHeight + "," + mFps + "]");
            CaptureSize captureSize = new CaptureSize(mWidth, mHeight);

            // Same closest-size choice as startVideoSource, so the first start and later restarts
            // use one rule.
            if (cameraSize != null && mWidth != 0 && mHeight != 0) {
                captureSize = CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, mWidth, mHeight);
            }

            LogUtil.v(TAG, "initLocalStreamInternal, startCapture with [" + captureSize.width + "x" + captureSize.height + "," + mFps + "]");
            mVideoCapture.startCapture(captureSize.width, captureSize.height, mFps);
            mIsVideoCapturing = true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "##### Failed to initialize video capture: " + e.getMessage());
            releaseVideoCaptureInternal();
            return false;
        }


        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "true"));
        constraints.mandatory.add(
                new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));
        // Built only after video capture has started; this sits outside the try, so the catch
        // above does not cover it.
        mAudioSource = mLivePlayer.getPeerConnectionFactory().createAudioSource(constraints);
        //create local media stream
        if (!ensureLocalMediaStreamReady()) {
            // Releases both video and audio sources so that a retried init creates them again.
            LogUtil.e(TAG, "ensureLocalMediaStreamReady return false");
            releaseVideoCaptureInternal();
            if (mAudioSource != null) {
                mAudioSource.dispose();
                mAudioSource = null;
            }
            return false;
        }

        // played fires only after the stream and both sources exist.
        mState = STREAM_STATE.CREATED;
        if (observer != null) {
            observer.played();
        }
        return true;
    }

    /**
     * Stops and disposes the capturer before its video source and helper, as dispose does, but
     * leaves the audio source and the state untouched.
     */
    private void releaseVideoCaptureInternal() {
        if (mVideoCapture != null) {
            try {
                mVideoCapture.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mVideoCapture.dispose();
            mVideoCapture = null;
        }
        mIsVideoCapturing = false;
        if (mVideoSource != null) {
            mVideoSource.dispose();
            mVideoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
    }

    /**
     * Recreates the enumerator if a camera callback or dispose cleared it.
     */
    private int getCameraCount() {
        if (mCameraEnumerator == null) {
            createCameraEnumeratorInternal();
        }
        return mCameraEnumerator.getDeviceNames().length;
    }

    /**
     * Fills formatList for the chosen device, then removes duplicate sizes, sorts by area and
     * appends the result to cameraSize.
     */
    private VideoCapturer createVideoCaptureInternal() {
        mVideoCapture = createCameraCapturer(mCameraEnumerator);
        removeRepeat();//去掉重复分辨率。
        sortFormatList();//排序
        formatCameraSize(formatList);//拼数据。
        return mVideoCapture;
    }

    /**
     * Builds id, audio and video from inherited accessors; on JSONException the partly filled
     * object is still returned.
     */
    public JSONObject getStreamInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("id", getId());
            info.put("audio", hasAudio());
            info.put("video", hasVideo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Appends one CaptureSize per format to cameraSize and returns that same list; the frame rate
     * range is only logged.
     */
    private List<CaptureSize> formatCameraSize(Vector<LivePlayer.RTCCaptureFormat> formatList) {
        if (formatList != null) {
            for (int i = 0; i < formatList.size(); i++) {
                CaptureSize size = new CaptureSize(0, 0);
                LivePlayer.RTCCaptureFormat format = formatList.get(i);
                size.width = format.width;
                size.height = format.height;
                LogUtil.v(TAG, "Camera size: [" + size.width + "x" + size.height + "],"
                        + " framerate range:[" + format.framerate.min + "~" + format.framerate.max + "]");
                cameraSize.add(size);
            }
        }
        return cameraSize;
    }

    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        // With more than one camera the first name matching the requested facing is used; with one
        // camera, no match, or a facing other than FRONT or BACK, the first device is used.
        // Example: names [back, front] with FRONT picks front.
        final String[] deviceNames = enumerator.getDeviceNames();
        String deviceName = null;
        //pick the camera matching the requested facing, otherwise the first one
        if (deviceNames.length > 1) {
            for (String name :
                    deviceNames) {
                if (mFacing == Enums.CameraFacing.FRONT) {
                    if (enumerator.isFrontFacing(name)) {
                        deviceName = name;
                        break;
                    }
                } else if (mFacing == Enums.CameraFacing.BACK) {
                    if (enumerator.isBackFacing(name)) {
                        deviceName = name;
                        break;
                    }
                }
            }
        }

        if (deviceName == null) {
            deviceName = deviceNames[0];
        }
        LogUtil.i(TAG, "Using camera: " + deviceName);
        // Error, disconnect and close all clear mCameraEnumerator so the next getCameraCount or
        // init rebuilds it; only an error reports E11003.
        CameraVideoCapturer capture = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String s) {
                LogUtil.e(TAG, "##### Camera error: " + s);
                mCameraEnumerator = null;
                reportError(Errors.E11003);
            }

            @Override
            public void onCameraDisconnected() {
                mCameraEnumerator = null;
                LogUtil.w(TAG, "Camera disconnected");
            }

            @Override
            public void onCameraFreezed(String s) {
                LogUtil.w(TAG, "Camera freezed!");
            }

            @Override
            public void onCameraOpening(String s) {

            }

            @Override
            public void onFirstFrameAvailable() {
                LogUtil.i(TAG, "Camera 1st frame available");
            }

            @Override
            public void onCameraClosed() {
                mCameraEnumerator = null;
                LogUtil.w(TAG, "Camera closed");
            }
        });

        // Every format the chosen device supports is appended to formatList, including entries
        // left from an earlier call.
        for (CameraEnumerationAndroid.CaptureFormat cformat :
                enumerator.getSupportedFormats(deviceName)) {
            LogUtil.i(TAG, "Found supported formats: " + cformat.toString());
            formatList.add(new LivePlayer.RTCCaptureFormat(cformat));
        }


        // Only a Camera2Capturer gets setCameraType; Camera1 capturers are returned unchanged.
        if (capture instanceof Camera2Capturer) {
            LogUtil.i(TAG, "Create new camera 2 capturer");
            //如果是Camera2Capturer可以使用setcameratype
            ((Camera2Capturer) capture).setCameraType(1);
        }

        return capture;
    }

    /**
     * Two formats count as duplicates when their sizes match in either orientation, e.g. 1280x720
     * and 720x1280, whatever their frame rates; the later one is removed and the scan restarts, so
     * the first occurrence is kept.
     */
    private void removeRepeat() {
        for (int i = 0; i < formatList.size(); i++) {
            for (int j = i + 1; j < formatList.size(); j++) {
                if ((formatList.get(i).width == formatList.get(j).width && formatList.get(i).height == formatList.get(j).height) || (formatList.get(i).width == formatList.get(j).height && formatList.get(i).height == formatList.get(j).width)) {
                    formatList.remove(j);
                    removeRepeat();
                }
            }
        }
    }

    /**
     * Drops every format wider than 1920 or taller than 1080, restarting the scan after each
     * removal.
     */
    private void removeToBig() {
        for (int i = 0; i < formatList.size(); i++) {
            if (formatList.get(i).width > MAX_VIDEO_WIDTH || formatList.get(i).height > MAX_VIDEO_HEIGHT) {
                formatList.remove(i);
                removeToBig();
            }
        }
    }

    private void sortFormatList() {
        for (int i = 0; i < formatList.size(); i++) {
            for (int j = i + 1; j < formatList.size(); j++) {
                // Swaps whenever the earlier entry has more pixels, giving ascending area: 640x480
                // (307200) ends up before 1280x720 (921600).
                if (formatList.get(i).width * formatList.get(i).height > formatList.get(j).width * formatList.get(j).height) {
                    LivePlayer.RTCCaptureFormat temp = formatList.get(i);
                    formatList.set(i, formatList.get(j));
                    formatList.set(j, temp);
                }
            }
        }
    }
}
