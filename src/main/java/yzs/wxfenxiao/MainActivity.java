/*
 * Hosts the app's main WebView shell. onCreate stores itself in the static activity field and
 * calls init, which starts a spinning loading image and shows the progress dialog. init then posts
 * a signed version check, loads Config.link_shop, wires the title buttons and builds the popup
 * menu. The version reply arrives in handler, which may open an update link. Menu positions, fixed
 * by the order of addAction calls, choose a reload, the scanner or one of the Config links loaded
 * through initView. Page scripts call back into native code through the "wfx" interface to share
 * content and to set push alias and tags.
 */
package yzs.wxfenxiao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.eldevex.R;
import com.zbar.lib.CaptureActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import yzs.wxfenxiao.bean.AppVersionInfo;
import yzs.wxfenxiao.config.Config;
import yzs.wxfenxiao.net.HttpConnectionUtils;
import yzs.wxfenxiao.net.HttpHandler;
import yzs.wxfenxiao.net.Json;
import yzs.wxfenxiao.util.ACache;
import yzs.wxfenxiao.util.MD5Utils;
import yzs.wxfenxiao.util.NetWorkUtils;
import yzs.wxfenxiao.util.ShowShare;
import yzs.wxfenxiao.web.MyWebViewClient;
import yzs.wxfenxiao.widget.CustomProgressDialog;
import yzs.wxfenxiao.widget.TitleMenu.ActionItem;
import yzs.wxfenxiao.widget.TitleMenu.TitlePopup;

@SuppressWarnings("deprecation")
public class MainActivity extends InstrumentedActivity implements
		View.OnClickListener {

	private static final String LOG_TAG = "MainActivity";
	private static final String DEPRECATION = "deprecation";
	/** 当前Activity中WebView */
	private WebView mWebView;
	private String url = "";
	/**
	 * Static, so each onCreate overwrites it with the newest instance's view, and the reference
	 * outlives this activity.
	 */
	public static ImageView bt_back;
	/** popupWindow菜单 */
	private ImageView img_right;
	private TitlePopup titlePopup;

	/** 刷新进度条动画 */
	private ImageView pro_iv;
	private Animation myAnimationRotate;
	/** 页面加载progressbar */
	private RelativeLayout myProgressBar;
	public static TextView txt_left;
	private Context context;

	private InputMethodManager inputManager;
	/**
	 * Set in onCreate to the latest created instance and never cleared in the shown code.
	 */
	public static MainActivity activity = null;
	private List<String> stringList = new ArrayList<String>();

	private String[] stringItem = {
			"https://img.example/share/1.jpg",
			"http://img.example/share/2.jpg",
			"http://img.example/share/3.jpg" };
	private CustomProgressDialog progressDialog;
	/**
	 * The back-press allowance at the root page. Starting at 1, the first back press with no
	 * history shows a toast and drops it to 0. The second press finishes the activity.
	 */
	private int number = 1;

	/**
	 * Positions match the order of addAction calls in initPopWindow. A position above 5 does
	 * nothing.
	 */
	private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {

		@Override
		public void onItemClick(ActionItem item, int position) {
			switch (position) {
			case 0: // 刷新
				mWebView.reload();
				break;
			case 1:// 扫描二维码
				startActivity(new Intent(MainActivity.this,
						CaptureActivity.class));
				break;
			case 2:// 我的收益
				// initView reapplies every setting and installs a fresh JavaScript interface and
				// client before each load.
				initView(Config.link_income);
				System.out.println("1111===" + Config.link_income);
				break;
			case 3: // 分销订单
				initView(Config.link_order);
				break;
			case 4:// 我的店铺
				initView(Config.link_shop);
				break;
			case 5:// 会员中心
				initView(Config.link_user);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.main);
		context = this.getApplicationContext();
		activity = this;
		init();
	}

	/**
	 * [初始化所有控件]
	 */
	private void init() {
		// 加载进度条
		pro_iv = findViewById(R.id.pro_iv);// 菊花loading小图片
		// Linear interpolation with one full turn every 1800 ms around the image's centre,
		// repeated forever, gives a steady spin.
		LinearInterpolator lir = new LinearInterpolator();
		myAnimationRotate = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		myAnimationRotate.setInterpolator(lir);
		myAnimationRotate.setDuration(1800);
		myAnimationRotate.setRepeatCount(Animation.INFINITE);

		pro_iv.startAnimation(myAnimationRotate);
		myProgressBar = findViewById(R.id.myprogressbar);
		myProgressBar.setVisibility(View.GONE);

		txt_left = findViewById(R.id.txt_left);
		bt_back = findViewById(R.id.img_back);

		img_right = findViewById(R.id.img_right);

		mWebView = findViewById(R.id.webview);

		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		// The dialog is shown before the version check and the first load. The same instance is
		// handed to MyWebViewClient in initView.
		progressDialog.show();

		initApp_version();
		url = Config.link_shop;

		initView(url);
		img_right.setOnClickListener(this);
		bt_back.setOnClickListener(this);

		initPopWindow();

		for (int i = 0; i < stringItem.length; i++) {
			stringList.add(stringItem[i]);
		}

	}

	/**
	 * [检查版本更新]
	 */
	private void initApp_version() {
		// With no network, only a toast appears. No request is sent, so no update check happens
		// this launch.
		if (!NetWorkUtils.checkNetWork(this)) {
			Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
		} else {
			// The time is in milliseconds and the salt is its last five digits, so a time ending
			// in 12345 gives the salt "12345".
			String time = String.valueOf(new Date().getTime());
			String tk = "";
			String salt = time.substring(time.length() - 5, time.length());
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("shop_id", getString(R.string.shop_id));
			try {
				// If signing throws, tk stays empty and the request is still sent.
				tk = MD5Utils.getSignature(map, time, salt);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The signed map holds only shop_id. The time is sent as t, while the salt derived
			// from it is not sent.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("shop_id",
					getString(R.string.shop_id)));
			params.add(new BasicNameValuePair("tk", tk));
			params.add(new BasicNameValuePair("t", time));
			// The response is delivered to handler's succeed.
			new HttpConnectionUtils(handler).post(Config.updata, params);

		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView(String url) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(true);

		webSettings.setSupportZoom(true);
		// 允许 JavaScript 自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Appends the marker straight onto the current agent string. Each initView call appends it
		// again.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ "wxfenxiao_android"); // 设置UserAgent
		mWebView.setWebChromeClient(new WebChromeClient());
		// Page scripts reach MyJavaScriptInterface under the name "wfx". Only its
		// @JavascriptInterface methods are exposed.
		mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "wfx");
		mWebView.setWebViewClient(new MyWebViewClient(context, mWebView,
				progressDialog));
		// For a null or empty url, the settings are applied but nothing is loaded. Otherwise the
		// cached "cookie" value is set for the url before loading, so the first request carries
		// it.
		if (url != null && !"".equals(url)) {
			/* 写入缓存的 cookie */
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setCookie(url,
					ACache.get(context).getAsString("cookie"));
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Items are added in menu order, and that order gives the positions 0 to 5 that onitemClick
	 * switches on.
	 */
	private void initPopWindow() {
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		titlePopup.setItemOnClickListener(onitemClick);

		// 给标题栏弹窗添加菜单项
		titlePopup.addAction(new ActionItem(this, R.string.menu_refresh,
				R.drawable.icon_refresh));
		titlePopup.addAction(new ActionItem(this, R.string.menu_scan,
				R.drawable.icon_sweep));

		titlePopup.addAction(new ActionItem(this, R.string.menu_my_income,
				R.drawable.icon_inmy));
		titlePopup.addAction(new ActionItem(this,
				R.string.menu_distribution_order, R.drawable.icon_order));
		titlePopup
				.addAction(new ActionItem(this, R.string.menu_my_shop,
						R.drawable.icon_shop));
		titlePopup.addAction(new ActionItem(this, R.string.menu_member_center,
				R.drawable.icon_center));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Unlike the hardware back key, this finishes at once when there is no history, with
			// no confirmation toast.
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.img_right:
			// The popup is anchored under the title bar layout.
			titlePopup.show(findViewById(R.id.layout_bar));
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the version-check reply. Code "1" with non-empty data parses the whole body as
	 * AppVersionInfo and compares its app_code with the installed code. For example, a server code
	 * of 12 against a local 11 shows a toast and opens android_url with a VIEW intent, while an
	 * equal code does nothing. Code "0" shows the server message, and any other code is ignored.
	 */
	private Handler handler = new HttpHandler(this) {
		@Override
		protected void succeed(String result) {
			System.out.println("MainActivity=result=" + result);
			Json json = new Json();
			try {
				String code = json.resultJsonCode(result);
				if ("1".equals(code)) {
					String data = json.resultJsonData(result);
					if (data != null && data.length() > 0) {
						Gson gson = new Gson();
						AppVersionInfo info = gson.fromJson(result,
								AppVersionInfo.class);
						int sercode = Integer.valueOf(info.getData()
								.getApp_code());
						int locacode = MyApplication.getCode(MainActivity.this);
						if (sercode > locacode) {
							Toast.makeText(MainActivity.this.context, R.string.toast_upapp,
									Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri uri = Uri.parse(info.getData().getAndroid_url());
							intent.setData(uri);
							MainActivity.this.startActivity(intent);

						}
					}
				} else if ("0".equals(code)) {
					String msg = json.resultJsonMsg(result);
					System.out.println("msg==" + msg);
					Toast.makeText(MainActivity.this.context, msg, Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onPause() {
		// The WebView is paused before the activity's own pause and resumed after super.onResume,
		// mirroring the lifecycle order.
		mWebView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back press is consumed here and never reaches super. History navigation does not
		// use up number.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else if (number < 1) {
				finish();
			} else {
				number--;
				Toast.makeText(this, "再按一次，退出应用 !", Toast.LENGTH_LONG).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * WebView calls these methods off the UI thread, which is why each one posts its work through
	 * runOnUiThread.
	 */
	final class MyJavaScriptInterface {
		@JavascriptInterface
		public void openImage(String img) {
		}

		@JavascriptInterface
		public void shareTo(final String title, final String content,
				final String description, final String url, final String image) {
			Log.e("MainActivity.wfx.shareTo", " title:" + title + " content:"
					+ content + " description:" + description + " url:" + url
					+ " image:" + image);
			// The share menu is built on the UI thread with the application context.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// 打开分享菜单
					ShowShare showShare = new ShowShare(context);
					showShare.setShowShare(context, title, content,
							description, url, image);
				}
			});
		}

		@JavascriptInterface
		public void setPhoneWhenSignUp(final String phone,
				final String company) {
			Log.e("MainActivity.wfx.setPhoneWhenSignUp", " phone:" + phone
					+ " company:" + company);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The phone becomes the push alias and the company the single tag. The outcome
					// is reported to mPushCallback.
					Set<String> tagSet = new LinkedHashSet<String>();
					tagSet.add(company);
					JPushInterface.setAliasAndTags(getApplicationContext(),
							phone, tagSet, mPushCallback);
				}
			});
		}
	}

	/**
	 * Only logs the result: 0 means success, 6002 a timeout, and any other code is logged as an
	 * error. No retry is made.
	 */
	private final TagAliasCallback mPushCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "登陆成功.";
				Log.i("TagAliasCallback", logs);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i("TagAliasCallback", logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e("TagAliasCallback", logs);
			}
		}
	};
}
