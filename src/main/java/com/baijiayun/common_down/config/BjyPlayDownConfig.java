package com.baijiayun.common_down.config;

import android.content.Context;

import com.baijiayun.constant.VideoDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下载管理的配置：上下文、下载目录和优先的清晰度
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
        private List<VideoDefinition> definitionList = new ArrayList<>(Arrays.asList(VideoDefinition.values()));

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public BjyPlayDownConfig builder() {
            return new BjyPlayDownConfig(this);
        }
    }
}
