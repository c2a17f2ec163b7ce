/*
 * Robolectric tests drive the app through its screens: the title menu, the version check against a
 * local HTTP server, the double-back exit, cookie keeping, the JavaScript bridge and the QR
 * scanner. Shared helpers start MainActivity, wait for toasts by idling the main looper, and take
 * the next activity started through the shadow application. Launch reuses these helpers. Each
 * assertion states the behaviour MainActivity is expected to show on start and on each action.
 */
package yzs.wxfenxiao;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.eldevex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.CaptureWebViewAty;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import yzs.wxfenxiao.config.Config;
import yzs.wxfenxiao.util.MD5Utils;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private static final String URL = "http://shop.example/goods/42";

	/** the latest toast, waiting up to 3 s for one */
	static String awaitToast() throws InterruptedException {
		// Each round sleeps so the network thread can answer, then runs the messages queued on the
		// main looper, where HttpHandler turns the answer into a toast.
		for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns null if no toast appeared in time.
		return ShadowToast.getTextOfLatestToast();
	}

	static MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	static WebView webView(Activity activity) {
		return activity.findViewById(R.id.webview);
	}

	static Intent started() {
		// Each call removes the intent it returns, so repeated calls walk through started
		// activities in order, giving null when none is left.
		return shadowOf(getApplication()).getNextStartedActivity();
	}

	private static void offline() {
		// A null active network makes NetWorkUtils.checkNetWork return false.
		shadowOf(getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/**
	 * The tap on the title-bar image is expected to open a TitlePopup. Its content view is the
	 * vertical list of rows, so menuItem is the row's index in the order items were added.
	 */
	private static void choose(Activity activity, int menuItem) {
		activity.findViewById(R.id.img_right).performClick();
		((ViewGroup) shadowOf(getApplication()).getLatestPopupWindow().getContentView()).getChildAt(menuItem)
				.performClick();
	}

	@Test
	public void menuItemLoadsItsLink() {
		var controller = Robolectric.buildActivity(MainActivity.class).setup();
		choose(controller.get(), 3);
		// Index 3 is expected to load the order link, and pausing afterwards must not trigger a
		// reload.
		var web = shadowOf(webView(controller.pause().get()));
		assertEquals(Config.link_order, web.getLastLoadedUrl());
		assertEquals(0, web.getReloadInvocations());
	}

	@Test
	public void versionAnswers() throws Exception {
		// A one-element array lets the server lambda, which can only capture effectively final
		// variables, serve the answer swapped in later.
		String[] answer = { "{\"code\":\"1\",\"data\":{\"app_code\":2,\"android_url\":\"" + URL + "\"}}" };
		// The server binds to the port of Config.host so the app's requests reach it. URI.getPort
		// gives -1 when the host names no explicit port, and InetSocketAddress rejects that, so
		// wfx.host must include a port.
		HttpServer server = HttpServer.create(new InetSocketAddress(URI.create(Config.host).getPort()), 0);
		server.createContext("/", exchange -> {
			// A length of 0 means a chunked response, ended by closing the exchange.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(answer[0].getBytes("UTF-8"));
			exchange.close();
		});
		server.start();
		start();
		// Code "1" with app_code 2 is expected to give the update toast and an intent whose data
		// is the download link.
		assertEquals(getApplication().getString(R.string.toast_upapp), awaitToast());
		assertEquals(URL, started().getDataString());
		answer[0] = "{\"code\":\"0\",\"msg\":\"店铺不存在\"}";
		// Without the reset, awaitToast would return the earlier toast at once instead of waiting
		// for the new one.
		ShadowToast.reset();
		start();
		assertEquals("店铺不存在", awaitToast());
		server.stop(0);
		// With the server stopped and no network, the warning is read without waiting. It must
		// therefore be shown during start itself, not after a request.
		offline();
		start();
		assertEquals("网络异常！", ShadowToast.getTextOfLatestToast());
		// A mutable HashMap copy is needed because getSignature takes a HashMap. The signed text
		// is "a=1&shop_id=10001" followed by "1700000000123" and "00123".
		var params = new HashMap<>(Map.of("shop_id", "10001", "a", "1"));
		assertEquals("5b373e4fffa80e87ebbd46383a6db7ec", MD5Utils.getSignature(params, "1700000000123", "00123"));
	}

	@Test
	public void backAsksOnceThenFinishes() {
		var activity = start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is expected only to warn; the second, sent straight after, must
		// finish the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次，退出应用 !", ShadowToast.getTextOfLatestToast());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startLoadsShopWithThePageCookieKeptBefore() {
		WebView webView = webView(start());
		var cookies = CookieManager.getInstance();
		// Cookies are cleared, set and saved through onPageFinished, which writes them into
		// ACache, then cleared again. After that, only the cached copy can bring sid=42 back when
		// MainActivity starts anew.
		cookies.removeAllCookies(null);
		cookies.setCookie(Config.link_shop, "sid=42");
		shadowOf(webView).getWebViewClient().onPageFinished(webView, Config.link_shop);
		cookies.removeAllCookies(null);
		assertEquals(Config.link_shop, shadowOf(webView(start())).getLastLoadedUrl());
		assertEquals("sid=42", cookies.getCookie(Config.link_shop));
	}

	@Test
	public void bridgeSharesAndSetsPushAlias() {
		// The bridge is expected to be registered under the name "wfx".
		var wfx = (MainActivity.MyJavaScriptInterface) shadowOf(webView(start()))
				.getJavascriptInterface("wfx");
		wfx.shareTo("好店", "快来看看", "", URL, "");
		// The chooser intent carries the ACTION_SEND intent in EXTRA_INTENT, and its text is the
		// content, a space and then the URL.
		Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(URL));
		wfx.setPhoneWhenSignUp("13800000000", "公司");
		// The JPush stub answers at once with code 0, so the callback's first log line is already
		// there.
		assertEquals("登陆成功.", ShadowLog.getLogsForTag("TagAliasCallback").get(0).msg);
	}

	@Test
	public void scanFromMenuOpensTheScannedPage() throws Exception {
		// Menu row 1 is expected to start the scanner, and started() returns that intent.
		choose(start(), 1);
		var scanner = Robolectric.buildActivity(CaptureActivity.class, started()).setup().get();
		var holder = shadowOf((SurfaceView) scanner.findViewById(R.id.capture_preview))
				.getFakeSurfaceHolder();
		// The only callback on the holder is the CaptureActivity itself.
		var callback = holder.getCallbacks().iterator().next();
		callback.surfaceCreated(holder);
		// The camera field is private, so reflection reads the instance opened in surfaceCreated.
		var field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		var camera = (Camera) field.get(scanner);
		// An NV21 frame of 640x480 takes 640*480*3/2 = 460800 bytes. Only the first 307200
		// luminance bytes are written, and the chroma bytes stay 0.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		var code = new QRCodeWriter().encode(URL, BarcodeFormat.QR_CODE, 640, 480);
		for (int i = 0; i < 640 * 480; i++) {
			// Dark modules become 0 and light ones 255. i%640 is the column and i/640 the row, so
			// i=641 is column 1, row 1.
			frame[i] = (byte) (code.get(i % 640, i / 640) ? 0 : 255);
		}
		// This runs onPreviewFrame, which decodes with the camera's preview size. The frame is
		// built at 640x480 to match it.
		shadowOf(camera).invokePreviewCallback(frame);
		callback.surfaceDestroyed(holder);
		// The decode is expected to finish the scanner, and destroying the surface releases the
		// camera.
		assertTrue(scanner.isFinishing() && shadowOf(camera).isReleased());
		Intent scanned = started();
		var page = Robolectric.buildActivity(CaptureWebViewAty.class, scanned).setup().get();
		WebView web = page.findViewById(R.id.wv_captureWebView);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());
		// An ordinary letter key must leave the page open, while the back image must finish it.
		page.onKey(web, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertFalse(page.isFinishing());
		page.findViewById(R.id.img_back).performClick();
		assertTrue(page.isFinishing());
		offline();
		Robolectric.buildActivity(CaptureWebViewAty.class, scanned).setup();
		// When a page is opened offline, its progress dialog is expected not to be left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
