/*
 * Creates players and player views. The static methods return a new BJYPlayerView or a
 * BJYVideoPlayerImpl with default settings. Builder stores options through chained setters, and
 * build() applies them to a new BJYVideoPlayerImpl, optionally registers it on a Lifecycle and
 * returns it.
 */
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.annotation.NonNull;

import com.baijiayun.constant.VideoDefinition;
import com.baijiayun.videoplayer.widget.BJYPlayerView;

import java.util.List;

public class VideoPlayerFactory {


    /**
     * 创建播放控件 默认使用BJYPlayerView
     */
    public static BJYPlayerView createPlayerView(Context context) {
        return new BJYPlayerView(context);
    }

    /**
     * 默认的播放器
     */
    public static IBJYVideoPlayer createDefaultVideoPlayer() {
        return new BJYVideoPlayerImpl();
    }


    public static class Builder {
        /**
         * Background audio, looping and breakpoint play all default to false.
         */
        private boolean supportBackgroundAudio = false;
        private boolean supportLooping = false;
        private boolean supportBreakPointPlay = false;
        private Lifecycle lifecycle;
        private List<VideoDefinition> preferredDefinitionList;
        private Context mContext;

        public Builder() {
        }

        public Builder setSupportBackgroundAudio(boolean supportBackgroundAudio) {
            this.supportBackgroundAudio = supportBackgroundAudio;
            return this;
        }

        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setSupportLooping(boolean supportLooping) {
            this.supportLooping = supportLooping;
            return this;
        }

        /**
         * The context is used only if the flag is true when build() runs.
         */
        public Builder setSupportBreakPointPlay(boolean supportBreakPointPlay, Context context) {
            this.supportBreakPointPlay = supportBreakPointPlay;
            this.mContext = context;
            return this;
        }

        /**
         * 设置偏好画质列表
         */
        public Builder setPreferredDefinitions(List<VideoDefinition> list) {
            this.preferredDefinitionList = list;
            return this;
        }

        /**
         * Each call makes a new player, so one Builder can produce several players with the same
         * settings.
         */
        public IBJYVideoPlayer build() {
            BJYVideoPlayerImpl videoPlayer = new BJYVideoPlayerImpl();
            videoPlayer.supportBackgroundAudio(supportBackgroundAudio);
            videoPlayer.supportLooping(supportLooping);
            // A null list leaves the player's own definition preference unchanged.
            if (preferredDefinitionList != null) {
                videoPlayer.setPreferredDefinitions(preferredDefinitionList);
            }
            if (lifecycle != null) {
                // Registers the player as an observer, so its lifecycle callbacks follow the given
                // Lifecycle.
                lifecycle.addObserver(videoPlayer);
            }
            if (supportBreakPointPlay) {
                // Enabling breakpoint play without a context fails here with a
                // NullPointerException, not later inside the player.
                videoPlayer.enableBreakPointMemory(checkNotNull(mContext, "context == null in setSupportBreakPointPlay"));
            }
            return videoPlayer;
        }

        @NonNull
        private static <T> T checkNotNull(T v, String message) {
            if (v == null) {
                throw new NullPointerException(message);
            } else {
                return v;
            }
        }
    }


}
