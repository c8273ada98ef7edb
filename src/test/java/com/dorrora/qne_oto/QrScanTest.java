/*
 * Feeds made-up camera preview frames to the scanner, then follows the decoded code through
 * QrResultActivity to the product page. It also checks that the store part of the code is kept.
 * frame() draws a QR code into the luminance plane of an NV21 buffer, which the Robolectric camera
 * shadow passes to the scanner's preview callback.
 */
package com.dorrora.qne_oto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.dorrora.data.QRNumSharedPreference;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.example.qr_codescan.MipcaActivityCapture;
import com.example.qr_codescan.QrResultActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A store's QR code for a goods item, scanned by the camera, opens the product page. */
public class QrScanTest extends ShopTestBase {

	/** A 640x480 NV21 preview frame: white, with the QR code of text (if any) in the middle. */
	static byte[] frame(String text) throws Exception {
		// NV21 holds a full-size Y plane (640*480 = 307200 bytes) followed by interleaved chroma
		// at quarter resolution, which is half as much again: 460800 bytes in all.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		Arrays.fill(nv21, 0, 640 * 480, (byte) 255);
		// Y 255 is white and chroma 128 is neutral, so the empty frame is plain white with nothing
		// to decode.
		Arrays.fill(nv21, 640 * 480, nv21.length, (byte) 128);
		if (text != null) {
			// The 300x300 code is centred: x starts at (640-300)/2 = 170 and y at (480-300)/2 =
			// 90, and dark modules get Y 0.
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++)
				for (int x = 0; x < 300; x++)
					if (m.get(x, y))
						nv21[(y + 90) * 640 + x + 170] = 0;
		}
		return nv21;
	}

	@Test
	public void scanOpensProductAndKeepsStore() throws Exception {
		MipcaActivityCapture scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
		// The Camera is read from the scanner's private field named camera, so renaming that field
		// breaks this test.
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		// a frame without a code: the scanner waits for the next one
		shadowOf(camera).invokePreviewCallback(frame(null));
		assertNull(shadowOf(scan).getNextStartedActivity());

		// store 10000001, goods_sn 6900000000301
		shadowOf(camera).invokePreviewCallback(frame("100000016900000000301"));
		Intent result = shadowOf(scan).getNextStartedActivity();
		assertEquals("100000016900000000301", result.getStringExtra("result"));
		// A decoded code starts QrResultActivity with the text as result and finishes the scanner.
		assertTrue(scan.isFinishing());

		QrResultActivity r = Robolectric.buildActivity(QrResultActivity.class, result).setup().get();
		assertEquals("100000016900000000301", ((TextView) r.findViewById(R.id.codenum)).getText().toString());
		// The test expects goods_sn 6900000000301 to open pid 301, and qr id 10000001 to leave
		// store id 1 and the sn in QRNumSharedPreference.
		Intent product = started(r);
		assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(301, product.getIntExtra("pid", 0));
		QRNumSharedPreference qr = new QRNumSharedPreference(r);
		waitFor(() -> qr.getStoreId().equals("1"));
		assertEquals("6900000000301", qr.getProductId());
	}

	/** A code too short to hold a store id is only shown; an unknown store is answered as such. */
	@Test
	public void shortCodesAndUnknownStores() throws Exception {
		// Four characters are too few to split off a store id, so the code is shown and nothing is
		// started.
		QrResultActivity r = Robolectric.buildActivity(QrResultActivity.class, new Intent().putExtra("result", "1234")).setup().get();
		assertEquals("1234", ((TextView) r.findViewById(R.id.codenum)).getText().toString());
		assertNull(shadowOf(r).getNextStartedActivity());

		Boolean[] found = { null };
		// Qr id 99999999 matches no store, so the answer's result is false rather than missing.
		PersonRemoteModel.LoadFindStoreData(RuntimeEnvironment.getApplication(), "99999999", m -> found[0] = m.result);
		waitFor(() -> found[0] != null);
		assertFalse(found[0]);
	}
}
