/*
 * Gathers device statistics as plain values: total RAM in whole gigabytes, memory usage percent,
 * CPU usage, OS version, device model and connection type. Memory and CPU figures come from
 * reading the Linux files /proc/meminfo and /proc/stat, or from ActivityManager. The other values
 * come from Build constants and ConnectivityManager or TelephonyManager. getCpuUsage is the only
 * method that combines others: it calls getTotalCpuTime and getIdleCpuTime twice, with a pause in
 * between. Read and parse failures are printed and turned into 0, -1.0, "0GB" or "unknown" instead
 * of being thrown.
 */
package com.baijiayun.livecore.hubble;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

class DeviceInfo {
    /**
     * Reads only the first line of /proc/meminfo, the MemTotal line, and takes its second
     * whitespace-separated field, which is in kB. Any failure, including a null line, leaves
     * memTotal null and yields "0GB".
     */
    static String getTotalMemory(Context context) {
        String memInfoPath = "/proc/meminfo";
        String memTotal;
        String[] fields;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            memTotal = reader.readLine();
            fields = memTotal.split("\\s+");
            memTotal = fields[1];
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            memTotal = null;
        }

        // kB divided by 1024*1024 gives GB, rounded up: 3884000 kB / 1048576 ≈ 3.70, which gives
        // "4GB".
        int memory = memTotal == null ? 0 : (int) Math.ceil(Float.valueOf(Float.valueOf(memTotal).floatValue() / (1024.0f * 1024.0f)));
        return memory + "GB";
    }

    /**
     * Usage is (totalMem - availMem) / totalMem * 100, so totalMem 4000 and availMem 1000 give
     * 75.0; any exception returns -1.0 instead.
     */
    static double getMemoryUsagePercent(Context context) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            double usageMemory = (info.totalMem - info.availMem) * 1.0;
            return usageMemory / info.totalMem * 100;
        } catch (Exception e) {
            e.printStackTrace();
            return -1.0;
        }
    }

    /**
     * CPU load over a window of about 360 ms, computed from the change in the counters: total
     * 1000→1100 and idle 800→860 give (1 - 60/100) * 100 = 40.0. Each counter call reopens
     * /proc/stat, so the two samples in a pair are separate reads.
     */
    static float getCpuUsage() {
        float idleTime[] = new float[2];
        float totalTime[] = new float[2];
        totalTime[0] = getTotalCpuTime();
        idleTime[0] = getIdleCpuTime();

        try {
            // Blocks the calling thread; an interrupt is swallowed and only shortens the window.
            Thread.sleep(360);
        } catch (Exception e) {
        }

        totalTime[1] = getTotalCpuTime();
        idleTime[1] = getIdleCpuTime();
        return (1.0f - (idleTime[1] - idleTime[0]) / (totalTime[1] - totalTime[0])) * 100.f;
    }

    /**
     * Sums seven counters from the aggregate "cpu" line of /proc/stat. That line has two spaces
     * after "cpu", so splitting on a single space leaves an empty element at index 1 and puts the
     * counters at indices 2 to 8. Returns 0 if the file cannot be read or any field fails to
     * parse.
     */
    static long getTotalCpuTime() {
        BufferedReader reader = null;
        String load = null;
        String[] cpuInfos = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cpuInfos == null) {
            return 0L;
        }
        long totalCpu = 0;
        try {
            totalCpu = Long.parseLong(cpuInfos[2])
                    + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])
                    + Long.parseLong(cpuInfos[5]) + Long.parseLong(cpuInfos[6])
                    + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalCpu;
    }

    /**
     * Same read and split as getTotalCpuTime; index 5 is the fourth counter, the idle time.
     * Returns 0 on read or parse failure.
     */
    static long getIdleCpuTime() {
        BufferedReader reader = null;
        String load = null;
        String[] cpuInfos = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            load = reader.readLine();
            reader.close();
            cpuInfos = load.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (cpuInfos == null) {
            return 0L;
        }
        long idleCpu = 0;
        try {
            idleCpu = Long.parseLong(cpuInfos[5]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return idleCpu;
    }

    static String getAndroidVersion() {
        String version = Build.VERSION.RELEASE;
        // For example "Android SDK: 28 (9)".
        return "Android SDK: " + Build.VERSION.SDK_INT + " (" + version + ")";
    }

    /**
     * Avoids repeating the manufacturer when the model name already begins with it (a
     * case-sensitive match), so "Pixel 3" from manufacturer "Google" becomes "Google Pixel 3".
     */
    static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * Returns "WIFI", "4G", "3G", "2G" or "unknown". A connection that is neither Wi-Fi nor mobile
     * returns the empty string.
     */
    static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
            return "unknown";

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
            return "unknown";
        // Stays empty for active networks that are neither Wi-Fi nor mobile.
        String result = "";
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            result = "WIFI";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null)
                return "unknown";

            // 13, 18, 19: LTE family
            if ((subType == TelephonyManager.NETWORK_TYPE_LTE || subType == 18 || subType == 19) && !telephonyManager.isNetworkRoaming()) {
                result = "4G";
            } else if ((subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_0) && !telephonyManager.isNetworkRoaming()) {
                result = "3G";
            } else if ((subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_CDMA) && !telephonyManager.isNetworkRoaming()) {
                result = "2G";
            } else {
                result = "unknown";
            }
        }
        return result;
    }

}
