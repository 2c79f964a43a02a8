/*
 * Repeating timer on a main-looper Handler. Starting posts one delayed tick. Each tick calls the
 * listener and then posts itself again after the current interval, until stop clears the running
 * flag and removes the pending tick.
 */
package com.baijiayun.videoplayer.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.videoplayer.event.OnCounterListener;

/**
 * 播放中按间隔回调一次，用于刷新播放时间；开始播放的事件启动计时，暂停、停止、完成和出错停止计时
 */
public class PlaybackCounter {
    private int interval;
    private OnCounterListener listener;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // If the listener stops the counter during its callback, the tick still reposts once,
            // and this check ends the loop on that next run.
            if (!running) {
                return;
            }
            if (listener != null) {
                listener.onCounterUpdated();
            }
            // Each reschedule reads interval again, so setInterval takes effect from the next
            // tick.
            handler.postDelayed(this, interval);
        }
    };

    public PlaybackCounter(int interval) {
        this.interval = interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isRunning() {
        return running;
    }

    public void setOnCounterListener(OnCounterListener listener) {
        this.listener = listener;
        // Clearing the listener also stops the ticks, and start refuses to run without a listener.
        if (listener == null) {
            stop();
        }
    }

    public void onEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case IPlayer.EVENT_START:
            case IPlayer.EVENT_RESUME:
                start();
                break;
            // Seek completion neither starts nor stops the counter.
            case IPlayer.EVENT_SEEK_COMPLETE:
                break;
            case IPlayer.EVENT_PAUSE:
            case IPlayer.EVENT_STOP:
            case IPlayer.EVENT_COMPLETE:
            case IPlayer.ERROR_IO:
            case IPlayer.ERROR_HTTP:
            case IPlayer.ERROR_UNKNOWN:
                stop();
                break;
            default:
                break;
        }
    }

    private void start() {
        // The running guard keeps a second start or resume from posting another tick chain. The
        // first callback comes one interval after starting, e.g. near 1000 ms for an interval of
        // 1000.
        if (running || listener == null) {
            return;
        }
        running = true;
        handler.postDelayed(tick, interval);
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
