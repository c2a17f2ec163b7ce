/*
 * Turns HttpConnectionUtils messages into UI work on the handler's thread. A success passes its
 * body to the subclass's succeed; any other message shows a fixed connection-failure toast.
 */
package yzs.wxfenxiao.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

public abstract class HttpHandler extends Handler {
	private final Context context;

	public HttpHandler(Context context) {
		this.context = context;
	}

	protected abstract void succeed(String result);

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == HttpConnectionUtils.DID_SUCCEED) {
			succeed((String) msg.obj);
		} else {
			Toast.makeText(context, "连接服务器失败！", Toast.LENGTH_SHORT).show();
		}
	}
}
