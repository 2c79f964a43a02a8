/*
 * Generic key and nullable value pair whose identity is the key alone.
 */
package com.baijiayun.livecore.models;

import android.support.annotation.Nullable;

public class LPKVModel {
    public String key;
    @Nullable
    public Object value;

    public LPKVModel(String key, @Nullable Object value) {
        this.key = key;
        this.value = value;
    }

    public LPKVModel() {

    }

    /**
     * Ignores value entirely; needs this.key to be non-null, since equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof LPKVModel) {
            LPKVModel model = (LPKVModel) obj;
            return this.key.equals(model.key);
        }
        return false;
    }
}
