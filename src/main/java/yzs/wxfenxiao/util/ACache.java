/*
 * Stores strings in the app-private SharedPreferences file "ACache". Every get builds a new
 * wrapper over that same file, so all wrappers see one store. A missing key reads as an empty
 * string. put writes with commit, so the value is on disk before it returns.
 */
package yzs.wxfenxiao.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ACache {
	private final SharedPreferences preferences;

	private ACache(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static ACache get(Context context) {
		return new ACache(context.getSharedPreferences("ACache", Context.MODE_PRIVATE));
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getAsString(String key) {
		return preferences.getString(key, "");
	}
}
