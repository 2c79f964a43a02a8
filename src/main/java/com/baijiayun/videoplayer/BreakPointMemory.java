/*
 * Keeps the last playback position for each video id in SharedPreferences, as one Gson-serialized
 * JSON list. The list is ordered most recently saved first and holds at most 100 entries. The
 * constructor loads the list synchronously. Each accepted saveProgress call moves or adds the
 * video's entry at the head, trims the tail and rewrites the whole list. getSavedPosition finds an
 * entry by video id through the model's equals. After release, loaded is false, so saves are
 * ignored and lookups return 0.
 */
package com.baijiayun.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baijiayun.videoplayer.bean.BreakPointMemoryModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 断点记忆管理
 */
class BreakPointMemory {
    /**
     * The list is trimmed to this size, so saving a 101st distinct video drops the one saved
     * longest ago.
     */
    private static final int RecordMaxSize = 100;//保存的上限，防止一直增长
    private BreakPointMemoryModel lookupModel;
    private boolean loaded;
    private LinkedList<BreakPointMemoryModel> models;
    private Gson gson;
    private SharedPreferences preferences;

    BreakPointMemory(Context context) {
        loaded = false;
        gson = new Gson();
        preferences = context.getSharedPreferences("BreakPointMemory", Context.MODE_PRIVATE);
        // A single reused probe for indexOf; only its videoId matters, because
        // BreakPointMemoryModel.equals compares ids alone.
        lookupModel = new BreakPointMemoryModel(0, 0, 0);
        loadModels();
    }


    private void loadModels() {
        String data = preferences.getString("BreakPointMemoryInfo", null);
        // A missing or empty stored value starts an empty history.
        if (TextUtils.isEmpty(data)) {
            models = new LinkedList<>();
        } else {
            try {
                Type tClass = new TypeToken<LinkedList<BreakPointMemoryModel>>() {
                }.getType();
                models = gson.fromJson(data, tClass);
            } catch (Exception e) {
                e.printStackTrace();
                models = new LinkedList<>();
            }
        }
        loaded = true;
    }


    /**
     * 存储播放进度
     *
     * @param videoID  视频id
     * @param position 记忆位置
     * @param force    时候强制存储，若false，则每5s存储一次
     * @param duration 视频总时长
     */
    public void saveProgress(long videoID, int position, int duration, boolean force) {
        if (videoID <= 0) {
            return;
        }
        if (!loaded) {
            //数据都没有读取之前，不能记录
            return;
        }
        // Unforced saves pass only when position is a multiple of 5, e.g. 10 is stored and 12
        // returns here.
        if (!force && position % 5 != 0) {
            //不满足5秒间隔，不是强制，不记录
            return;
        }

        lookupModel.videoId = videoID;
        BreakPointMemoryModel currentModel = null;
        // LinkedList.indexOf calls lookupModel.equals on each element, so this finds the entry
        // with the same videoId, or -1.
        int index = models.indexOf(lookupModel);
        if (index < 0) {
            currentModel = new BreakPointMemoryModel(videoID, position, duration);
        } else {
            // Removing before addFirst keeps each id in the list at most once.
            currentModel = models.remove(index);//在列表中，则在链表中删除，放到链表表头
            currentModel.pos = position;
            currentModel.duration = duration;
        }
        //添加到链表头
        models.addFirst(currentModel);
        // Only one entry is added per call, so removing one keeps the size at or below the cap.
        if (models.size() > RecordMaxSize) {
            models.removeLast();
        }
        SharedPreferences.Editor edit = preferences.edit();
        // apply() writes in the background; every accepted save serializes the whole list.
        edit.putString("BreakPointMemoryInfo", gson.toJson(models)).apply();
    }

    /**
     * 以5秒步长的存储
     */
    public void saveProgressSampled(long videoID, int position, int duration) {
        saveProgress(videoID, position, duration, false);
    }

    /**
     * 强制存储
     */
    public void saveProgressForced(long videoID, int position, int duration) {
        saveProgress(videoID, position, duration, true);
    }

    /**
     * 获取记忆位置
     */
    int getSavedPosition(long videoID) {
        if (!loaded) {
            return 0;
        }
        lookupModel.videoId = videoID;
        int index = models.indexOf(lookupModel);
        // An unknown id returns 0, the same value as a position saved at the very start.
        if (index < 0) {
            return 0;
        }
        BreakPointMemoryModel model = models.get(index);
        return model.pos;
    }


    /**
     * Clears all references; the loaded flag makes later save and get calls return before they
     * touch the null fields.
     */
    void release() {
        loaded = false;
        gson = null;
        models = null;
        lookupModel = null;
        preferences = null;
    }


}
