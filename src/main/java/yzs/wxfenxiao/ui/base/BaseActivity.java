/*
 * Base activity with a short-toast helper and WebView back handling: step back through the page
 * history while there is any, else close the activity.
 */
package yzs.wxfenxiao.ui.base;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

public class BaseActivity extends Activity {

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void webViewback(WebView webView) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}
}
