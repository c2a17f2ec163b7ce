/*
 * Shows a page in a WebView for a URL passed in the launching Intent's "url" extra, with a
 * progress dialog and a title label. onCreate reads the extra, then initView binds the views and
 * shows the dialog, initonClickListener wires the back image, and initData configures the WebView
 * and loads the page only when the network check passes. The back image and the hardware back key
 * both go through the inherited webViewback with the same WebView. txt_left is static, so every
 * new instance overwrites the view that the field holds.
 */
package com.zbar.lib;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevex.R;

import yzs.wxfenxiao.ui.base.BaseActivity;
import yzs.wxfenxiao.util.NetWorkUtils;
import yzs.wxfenxiao.widget.CustomProgressDialog;

/**
 * 类的功能描述 ： 扫一扫时，跳转到扫出地址显示页面
 */
public class CaptureWebViewAty extends BaseActivity implements View.OnClickListener,
		View.OnKeyListener {
	private WebView mwebview;
	private WebSettings webSettings;
	private String url = "";
	private Context context;
	private ImageView iv_captureWebView_back;
	public static TextView txt_left;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capturewebview);
		context = getApplicationContext();
		// If the Intent has no "url" extra, this becomes null instead of the empty default and is
		// still passed to loadUrl.
		url = getIntent().getStringExtra("url");
		initView();
		initonClickListener();
		initData();
	}

	private void initView() {
		mwebview = findViewById(R.id.wv_captureWebView);
		iv_captureWebView_back = findViewById(R.id.img_back);
		txt_left = findViewById(R.id.txt_left);
		// The dialog is created only once per instance, so calling initView again reuses it.
		if(progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
		txt_left.setText("扫一扫");
	}

	private void initonClickListener() {
		iv_captureWebView_back.setOnClickListener(this);
	}

	private void initData() {
		// Without a network, the dialog is dismissed and a toast shown, but the WebView is never
		// configured and onKey is never registered, so only the back image still reaches
		// webViewback.
		if (NetWorkUtils.checkNetWork(context)) {
			mwebview.getSettings().setJavaScriptEnabled(true);
			webSettings = mwebview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// 设置默认的字符编码表
			webSettings.setDefaultTextEncodingName("utf-8");
			// 设置禁止访问文件
			webSettings.setAllowFileAccess(false);
			// 启动或禁止使用浏览器的缩放机制
			webSettings.setBuiltInZoomControls(false);
			mwebview.loadUrl(url);
			progressDialog.dismiss();
			mwebview.setWebViewClient(new WebViewClient());
			mwebview.setOnKeyListener(this);
		} else {
			progressDialog.dismiss();
			showToast("网络异常！");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			webViewback(mwebview);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only back-key presses are consumed. The matching key-up and every other key return
		// false, so the view's normal handling still runs.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		webViewback(mwebview);
		return true;
	}
}
