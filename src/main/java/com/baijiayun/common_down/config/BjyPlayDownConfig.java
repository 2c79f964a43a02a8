/*
 * Global download settings built with Builder: a Context, a target folder and an ordered list of
 * definitions. The builder starts with all six VideoDefinition values from SD to Audio. The folder
 * is normalised to end in "/".
 */
package com.baijiayun.common_down.config;

import android.content.Context;

import com.baijiayun.constant.VideoDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载的全局设置：下载目录与清晰度偏好
 */
public class BjyPlayDownConfig {
    private Context context;
    private String filePath;
    private List<VideoDefinition> definitionList;

    private BjyPlayDownConfig(Builder builder) {
        context = builder.context;
        filePath = builder.filePath;
        definitionList = builder.definitionList;
    }

    public Context getContext() {
        return context;
    }

    public String getFilePath() {
        return filePath;
    }

    public List<VideoDefinition> getDefinitionList() {
        return definitionList;
    }

    public static class Builder {
        private Context context;
        private String filePath;
        /**
         * Wrapped in an ArrayList so the default list can be changed; the list from Arrays.asList
         * alone is fixed-size.
         */
        private List<VideoDefinition> definitionList = new ArrayList<>(Arrays.asList(
                VideoDefinition.SD, VideoDefinition.HD, VideoDefinition.SHD,
                VideoDefinition._720P, VideoDefinition._1080P, VideoDefinition.Audio));

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 文件路径直接与文件名相接，以 "/" 结尾
         */
        public Builder setFilePath(String filePath) {
            // Example: "a/b" becomes "a/b/", while "a/b/" is kept as is. A null path throws
            // NullPointerException.
            this.filePath = filePath.endsWith("/") ? filePath : filePath + "/";
            return this;
        }

        /**
         * Builds a new config from the builder's current values on each call.
         */
        public BjyPlayDownConfig builder() {
            return new BjyPlayDownConfig(this);
        }
    }
}
