/*
 * Scans QR codes from the camera preview and hands the first decoded text to CaptureWebViewAty as
 * the "url" extra. The surface callback opens the camera only once the preview surface exists, and
 * every preview frame is then run through ZXing's QRCodeReader. A frame without a code throws and
 * is skipped, so scanning goes on frame by frame until one decodes. surfaceDestroyed releases the
 * camera, whether or not a code was found.
 */
package com.zbar.lib;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldevex.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import yzs.wxfenxiao.ui.base.BaseActivity;

/**
 * 类的功能描述 ： 扫一扫，识别出的地址交给 CaptureWebViewAty
 */
public class CaptureActivity extends BaseActivity implements
		SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.capture_preview)).getHolder()
				.addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (IOException e) {
			// Only a failure to attach the preview surface is caught here, and the scanner then
			// closes.
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera can be null if surfaceCreated failed. Nulling it after release keeps a second
		// destroy call from releasing it twice.
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// The size is read for each frame so the luminance source matches the buffer. In the
		// preview's NV21 layout, the first width*height bytes are the Y plane, which is all that
		// is read here: the full frame from 0,0, not mirrored. For 640x480, that is the first
		// 307200 of 460800 bytes.
		Camera.Size size = camera.getParameters().getPreviewSize();
		try {
			String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, size.width, size.height,
							0, 0, size.width, size.height, false)))).getText();
			// The preview keeps running, so without clearing the callback the next frames would
			// decode again and start more pages.
			camera.setPreviewCallback(null);
			startActivity(new Intent(this, CaptureWebViewAty.class).putExtra(
					"url", url));
			finish();
		} catch (ReaderException e) {
			// 本帧没有二维码，等下一帧
		}
	}
}
