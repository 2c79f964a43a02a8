/*
 * Collects diagnostic text about the device and its media codecs. printDeviceInfo reads fixed
 * Build properties into one labelled, newline-separated string. printMediaCodecInfo walks the
 * entries of the platform MediaCodecList and formats each codec's name, MIME types, instance
 * limits, AVC profile levels and color formats, then adds WebRTC's hardware encoder support flags.
 * Both methods log their text at warning level through LogUtil and also return it; they share no
 * state, so they can be called in any order.
 */
package com.baijiayun.bjyrtcsdk.Codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

import com.baijiayun.bjyrtcsdk.Util.LogUtil;

import java.util.Arrays;
import java.util.List;

import org.webrtc.MediaCodecVideoEncoder;

public class DeviceInfoHelper {
    private static final String TAG = "bjyrtc-DeviceInfoHelper";

    public DeviceInfoHelper() {
    }

    /**
     * Each append starts with a newline, so the result opens with an empty line followed by one
     * label:value pair per line; the labels are Chinese captions for the Build fields.
     */
    public static String printDeviceInfo() {
        StringBuffer deviceInfo = new StringBuffer();

        deviceInfo.append("\n主板：" + Build.BOARD);
        deviceInfo.append("\n系统启动程序版本号：" + Build.BOOTLOADER);
        deviceInfo.append("\n系统定制商：" + Build.BRAND);
        deviceInfo.append("\nCPU指令集：" + Build.CPU_ABI);
        deviceInfo.append("\nCPU指令集2：" + Build.CPU_ABI2);
        deviceInfo.append("\n设置参数：" + Build.DEVICE);
        deviceInfo.append("\n显示屏参数：" + Build.DISPLAY);
        deviceInfo.append("\n无线电固件版本：" + Build.getRadioVersion());
        deviceInfo.append("\n硬件识别码：" + Build.FINGERPRINT);
        deviceInfo.append("\n硬件名称：" + Build.HARDWARE);
        deviceInfo.append("\nHOST:" + Build.HOST);
        deviceInfo.append("\n修订版本列表：" + Build.ID);
        deviceInfo.append("\n硬件制造商：" + Build.MANUFACTURER);
        deviceInfo.append("\n版本：" + Build.MODEL);
        deviceInfo.append("\n硬件序列号：" + Build.SERIAL);
        deviceInfo.append("\n手机制造商：" + Build.PRODUCT);
        deviceInfo.append("\n描述Build的标签：" + Build.TAGS);
        deviceInfo.append("\nTIME:" + Build.TIME);
        deviceInfo.append("\nBuild类型：" + Build.TYPE);
        deviceInfo.append("\nUSER:" + Build.USER);

        deviceInfo.append("\n系统SDK版本:" + Build.VERSION.SDK_INT);

        LogUtil.w(TAG, deviceInfo.toString());
        return deviceInfo.toString();
    }

    private static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka = 2141391873;
    private static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka = 2141391874;
    private static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka = 2141391875;
    private static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 2141391876;
    private static final int[] supportedEncoderColorList = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            2141391872,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m,
    };
    /**
     * Arrays.asList gives a fixed-size List, so adding or removing entries at runtime throws
     * UnsupportedOperationException.
     */
    private static final List<Integer> supportedDecoderColorList = Arrays.asList(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            2141391872,
            COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka,
            COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka,
            COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m
    );

    public static String printMediaCodecInfo() {
        int numCodecs;
        try {
            // If even the codec count cannot be read, a short error text is returned at once and
            // the WebRTC support line is never built.
            numCodecs = MediaCodecList.getCodecCount();
        } catch (Exception ex) {
            LogUtil.e(TAG, "##### Failed to get codec count!");
            ex.printStackTrace();
            return "Failed to get codec count!";
        }
        String webrtcList = "";
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo codecInfo = null;
            try {
                codecInfo = MediaCodecList.getCodecInfoAt(i);
            } catch (IllegalArgumentException ex) {
                LogUtil.e(TAG, "Cannot retrieve decoder codec info" + ex.getMessage());
            }

            if (codecInfo != null) {
                // Line format is a newline, the codec name, then ', [' opening the first type
                // group; e.g. a codec named x.avc.dec with one type yields '\nx.avc.dec,
                // [video/avc, max inst:16, profile:[0x1.0x1\n] 0x15] ['.
                String codecName = "\n" + codecInfo.getName() + ", [";

                String supportTypes = "";
                for (String type : codecInfo.getSupportedTypes()) {
                    supportTypes += type + ",";

                    MediaCodecInfo.CodecCapabilities capabilities = null;
                    int maxSupportedInstances = 0;
                    try {
                        capabilities = codecInfo.getCapabilitiesForType(type);
                    } catch (IllegalArgumentException ex) {
                        LogUtil.e(TAG, "Cannot retrieve decoder capabilities:" + ex.getMessage());
                        // Skipping here leaves the type name and its trailing comma already
                        // appended, but no color list and no '] [' closer for that type.
                        continue;
                    }

                    // getMaxSupportedInstances exists only from API 23 (M); on older devices the
                    // instance count is left out of the line.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        maxSupportedInstances = capabilities.getMaxSupportedInstances();
                        supportTypes += " max inst:" + maxSupportedInstances + ",";
                    }

                    // The match is on the codec name, not the MIME type, so every type listed by a
                    // codec whose name contains '.avc' gets a profile list.
                    if (codecInfo.getName().indexOf(".avc") != -1) {
                        supportTypes += " profile:[";

                        for (MediaCodecInfo.CodecProfileLevel profileLevel : capabilities.profileLevels) {
                            // Each profile.level pair ends with a newline, so a codec with several
                            // profiles spreads its list over several lines.
                            supportTypes += "0x" + Integer.toHexString(profileLevel.profile) + ".0x" + Integer.toHexString(profileLevel.level) + "\n";
                        }

                        supportTypes += "]";
                    }

                    String colors = "";
                    for (int color : capabilities.colorFormats) {
                        colors += " 0x" + Integer.toHexString(color);
                    }
                    // Each fully read type group ends with '] [', so a line whose last type was
                    // read ends with an unmatched '['.
                    supportTypes += colors + "] [";
                }

                codecName += supportTypes;
                webrtcList += codecName;
                // Each codec line is logged as soon as it is built, so the list reaches the log as
                // many separate entries.
                LogUtil.w(TAG, codecName);
            }
        }

        boolean hwVP8 = MediaCodecVideoEncoder.isVp8HwSupported();
        boolean hwVP9 = MediaCodecVideoEncoder.isVp9HwSupported();
        boolean hw264 = MediaCodecVideoEncoder.isH264HwSupported();

        String webRtcSupport = "\nWebRTC codec support: HwVP8=" + hwVP8 + ", HwVP9=" + hwVP9 + ", Hw264=" + hw264;
        // High-profile support is only queried and reported when H264 hardware encoding is
        // available.
        if (hw264) {
            webRtcSupport += ", Hw264HighProfile=" + MediaCodecVideoEncoder.isH264HighProfileHwSupported();
        }

        LogUtil.w(TAG, webRtcSupport);
        return webrtcList + webRtcSupport;
    }
}
