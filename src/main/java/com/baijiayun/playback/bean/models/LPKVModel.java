/*
 * Key-value pair as carried on the room's broadcast stream; the value may be any object or null.
 */
package com.baijiayun.playback.bean.models;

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
     * Equality looks only at key, so two pairs with the same key and different values are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof LPKVModel))
            return false;
        LPKVModel targetObj = (LPKVModel) obj;
        return key.equals(targetObj.key);
    }
}
