package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Stand-in for the JPush SDK (not served here): no push server, so code 0 at once. */
public class JPushInterface {

	public static void setAliasAndTags(Context context, String alias,
			Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}
}
