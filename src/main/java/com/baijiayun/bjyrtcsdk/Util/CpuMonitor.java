/*
 * Estimates this process's CPU load in percent and keeps a running average until paused. Each call
 * compares process CPU time with elapsed wall time since the previous call and divides the result
 * by the core count.
 */
package com.baijiayun.bjyrtcsdk.Util;

import android.os.Process;
import android.os.SystemClock;

// Process CPU load sampled from the process's own CPU time against wall time.
public class CpuMonitor {
    private long lastCpu = Process.getElapsedCpuTime();
    private long lastWall = SystemClock.elapsedRealtime();
    private long sum;
    private int count;
    private boolean paused;

    public int getCpuUsageCurrent() {
        long cpu = Process.getElapsedCpuTime();
        long wall = SystemClock.elapsedRealtime();
        // Example: 400 ms of CPU over 1000 ms of wall time on 4 cores gives 100*400/1000/4 = 10.
        // If the wall clock has not advanced, the reading is 0 instead of a division by zero.
        int usage = wall > lastWall ? (int) (100 * (cpu - lastCpu) / (wall - lastWall) / Runtime.getRuntime().availableProcessors()) : 0;
        lastCpu = cpu;
        lastWall = wall;
        // After pause, readings are still returned and the baseline still moves, but the average
        // no longer changes.
        if (!paused) {
            sum += usage;
            count++;
        }
        return usage;
    }

    public int getCpuUsageAverage() {
        // Uses integer division, and returns 0 before any reading has been counted.
        return count == 0 ? 0 : (int) (sum / count);
    }

    public int getFrequencyScaleAverage() {
        return 100;
    }

    public void pause() {
        paused = true;
    }
}
