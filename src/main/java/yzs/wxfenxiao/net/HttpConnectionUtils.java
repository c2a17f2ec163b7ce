/*
 * Sends a form-encoded POST on a new thread and reports back through the Handler given at
 * construction. Success sends DID_SUCCEED with the whole response body as a String, and an
 * IOException sends DID_ERROR with the exception. The result is posted as a message, so it is
 * handled on the handler's own thread rather than the network thread.
 */
package yzs.wxfenxiao.net;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpConnectionUtils {
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;
	private final Handler handler;

	public HttpConnectionUtils(Handler handler) {
		this.handler = handler;
	}

	public void post(final String url, final ArrayList<NameValuePair> params) {
		new Thread() {
			@Override
			public void run() {
				try {
					String form = URLEncodedUtils.format(params, "UTF-8");
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					// Enabling output makes HttpURLConnection send a POST.
					connection.setDoOutput(true);
					connection.getOutputStream().write(form.getBytes("UTF-8"));
					// The \A delimiter matches only at the start of input, so one next() returns
					// the whole body.
					Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
					// An empty body yields no token, so the result is an empty string.
					String result = body.hasNext() ? body.next() : "";
					body.close();
					handler.sendMessage(Message.obtain(handler, DID_SUCCEED, result));
				} catch (IOException e) {
					handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
				}
			}
		}.start();
	}
}
