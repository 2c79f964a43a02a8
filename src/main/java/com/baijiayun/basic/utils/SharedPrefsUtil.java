/*
 * Static helpers that store and read single int, boolean, String, float and long values in a named
 * private SharedPreferences file, and can wipe that file. Every write opens a fresh editor, sets
 * one key and calls commit, which writes to disk synchronously on the calling thread. Reads return
 * the caller's default when the key is absent.
 */
package com.baijiayun.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences Util
 */
public class SharedPrefsUtil {

	/**
	 * Overloads are chosen by the value's static type, so a literal 5 stores an int and 5L stores
	 * a long. Values must be read back with the same type.
	 */
	public static void putValue(Context ctx, String file, String key, int value) {
		SharedPreferences.Editor sp = getEditor(ctx, file);
		sp.putInt(key, value);
		sp.commit();
	}

	public static void putValue(Context ctx, String file, String key, boolean value) {
		SharedPreferences.Editor sp = getEditor(ctx, file);
		sp.putBoolean(key, value);
		sp.commit();
	}

	public static void putValue(Context ctx, String file, String key, String value) {
		SharedPreferences.Editor sp = getEditor(ctx, file);
		sp.putString(key, value);
		sp.commit();
	}

	public static void putValue(Context ctx, String file, String key, float value) {
		SharedPreferences.Editor sp = getEditor(ctx, file);
		sp.putFloat(key, value);
		sp.commit();
	}

	public static void putValue(Context ctx, String file, String key, long value) {
		SharedPreferences.Editor sp = getEditor(ctx, file);
		sp.putLong(key, value);
		sp.commit();
	}
	
	/**
	 * Reading a key that was stored under a different type throws ClassCastException instead of
	 * returning def.
	 */
	public static int getValue(Context ctx, String file, String key, int def) {
		return getSharedPreferences(ctx, file).getInt(key, def);
	}

	public static boolean getValue(Context ctx, String file, String key, boolean def) {
		return getSharedPreferences(ctx, file).getBoolean(key, def);
	}

	/**
	 * When the key is absent, def is returned as it is, including null.
	 */
	public static String getValue(Context ctx, String file, String key, String def) {
		return getSharedPreferences(ctx, file).getString(key, def);
	}

	public static float getValue(Context ctx, String file, String key, float def) {
		return getSharedPreferences(ctx, file).getFloat(key, def);
	}

	public static long getValue(Context ctx, String file, String key, long def) {
		return getSharedPreferences(ctx, file).getLong(key, def);
	}

	/**
	 * Removes every key in the file, but the file name stays usable for later writes.
	 */
	public static void clearName(Context ctx, String file) {
		SharedPreferences.Editor editor = getEditor(ctx, file);
		editor.clear();
		editor.commit();
	}
	
	private static SharedPreferences.Editor getEditor(Context ctx, String file) {
		return getSharedPreferences(ctx, file).edit();
	}

	private static SharedPreferences getSharedPreferences(Context ctx, String file) {
		// With MODE_PRIVATE, only the calling app can read the file. Android caches one instance
		// per name, so repeated lookups do not reload it.
		return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
}
