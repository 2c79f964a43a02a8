/*
 * Reads a stored id from private preferences, or creates and saves a random one when none exists,
 * so later instances return the same UUID.
 */
package com.baijiayun.livecore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** One random UUID per install, kept in the app's preferences. */
public class LPDeviceUuidFactory {
    private static final String PREFS = "lp_device_id";
    private final UUID uuid;

    public LPDeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background; the id is used straight away either way.
            prefs.edit().putString("device_id", id).apply();
        }
        // fromString throws if the stored string is not a UUID.
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
