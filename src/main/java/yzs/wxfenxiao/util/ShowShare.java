/*
 * Opens the system share chooser for a plain-text message, with title as the subject and the text
 * being content, a space and then url.
 */
package yzs.wxfenxiao.util;

import android.content.Context;
import android.content.Intent;

public class ShowShare {

	public ShowShare(Context context) {
	}

	public void setShowShare(Context context, String title, String content,
			String description, String url, String image) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, content + " " + url);
		// NEW_TASK lets the chooser start even when the context given is not an activity.
		context.startActivity(Intent.createChooser(send, title).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
