/*
 * Keeps every link inside the WebView and shows the given progress dialog while a page loads. When
 * a page finishes, it saves that URL's cookie string into ACache under "cookie". One dialog
 * instance is shown and dismissed again for every load.
 */
package yzs.wxfenxiao.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yzs.wxfenxiao.util.ACache;
import yzs.wxfenxiao.widget.CustomProgressDialog;

public class MyWebViewClient extends WebViewClient {
	private final Context context;
	private final CustomProgressDialog progressDialog;

	public MyWebViewClient(Context context, WebView webView,
			CustomProgressDialog progressDialog) {
		this.context = context;
		this.progressDialog = progressDialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// True tells the WebView the request is handled, as the URL was just loaded in this same
		// view.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressDialog.show();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressDialog.dismiss();
		// getCookie gives null when the page has no cookies. Putting null into SharedPreferences
		// removes the key, so a later read returns the empty string.
		ACache.get(context).put("cookie", CookieManager.getInstance().getCookie(url));
	}
}
