/*
 * Runs the app under Robolectric as a console launch, reusing AppTest's helpers. It starts
 * MainActivity, waits for the first toast, then prints the title text, the last loaded page, that
 * toast, and the action and data of the next started activity.
 */
package yzs.wxfenxiao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, not a test: prints the screen once the version answer is in. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = AppTest.start();
		// A toast that never comes gives null, which is printed as "null".
		String toast = AppTest.awaitToast();
		Intent started = AppTest.started();
		// When no activity was started, the started line is left empty.
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.txt_left)).getText() + "\npage: "
				+ shadowOf(AppTest.webView(activity)).getLastLoadedUrl() + "\ntoast: " + toast
				+ "\nstarted: " + (started == null ? "" : started.getAction() + " " + started.getData()));
	}
}
