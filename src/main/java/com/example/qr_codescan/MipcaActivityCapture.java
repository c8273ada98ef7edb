/*
 * The camera is opened in onResume and released in onPause. The preview starts in onResume when
 * the surface already exists, otherwise in surfaceCreated, and hasSurface records which case
 * holds. Frames reach onPreviewFrame one at a time through a one-shot callback, which is asked for
 * again only after a failed decode.
 */
package com.example.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dorrora.qne_oto.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR scanner. Shows the camera preview and decodes its frames as QR codes; the first code found
 * opens QrResultActivity with its text as "result" and closes this screen.
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private SurfaceView preview_view;
	private Camera camera;
	private boolean hasSurface;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		preview_view.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		// One frame at a time: the callback asks for the next frame when a frame holds no code
		camera.setOneShotPreviewCallback(this);
		if (hasSurface) {
			startPreview(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the callback drops any pending one-shot request before the camera is released.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		// Releasing lets other apps use the camera; the next onResume opens it again.
		camera.release();
		camera = null;
	}

	private void startPreview(SurfaceHolder holder) {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Preview frames are NV21: the first width * height bytes are the luminance
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
				size.width, size.height, 0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			Intent intent = new Intent(this, QrResultActivity.class);
			intent.putExtra("result", result.getText());
			startActivity(intent);
			// The callback is not asked for again on success, so no further frame is decoded while
			// the result screen opens.
			finish();
		} catch (ReaderException e) {
			// ReaderException covers not-found, checksum and format failures; each of them asks
			// for one more frame.
			camera.setOneShotPreviewCallback(this);
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
