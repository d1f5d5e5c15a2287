/*
 * Covers the two ways out of the main screen's order tab: a typed search and a camera scan.
 * click() builds MainActivity and runs the main looper so setup work is done. It puts padded text
 * in the search box when the search button is the target, clicks, and returns the intent that was
 * started. The search test runs the results screen. The scan test feeds the capture screen made-up
 * preview frames that hold a QR code and follows both lookups.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.OrderListTest.opensFlowStepOfGD20240301;
import static com.veldevo.shumahaoli.OrderListTest.rows;
import static com.veldevo.shumahaoli.OrderListTest.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.veldevo.shumahaoli.code.MipcaActivityCapture;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Search orders and scan a work-order code, both started from the order tab. */
public class SearchAndScanTest extends JobTestBase {

	/** Opens MainActivity on the order tab and clicks the view id there; returns the intent it starts. */
	private Intent click(int id) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling runs work that setup posted, before the click.
		shadowOf(Looper.getMainLooper()).idle();
		// The spaces around the text check that the search trims before it sends.
		if (id == R.id.search) ((EditText) main.findViewById(R.id.edit_search)).setText(" 数控车床 ");
		main.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void searchListsMatchingOrdersTapOpensOrderNoneShowsEmpty() {
		login();
		Intent i = click(R.id.search);
		assertEquals(SearchResultActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("数控车床", i.getStringExtra("searchtext"));
		SearchResultActivity a = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("数控车床", received("ordersupsearchnew").get(0).get("searchtext"));
		assertEquals(Arrays.asList("GD20240301", "GD20240201"), rows(lv));
		// Position 1 is the second result. Its order number goes as sono and its pod id 103 as
		// podid.
		lv.performItemClick(null, 1, 1);
		Intent details = shadowOf(a).getNextStartedActivity();
		assertEquals(OrderDetails1Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("GD20240201", details.getStringExtra("sono"));
		assertEquals("103", details.getStringExtra("podid"));

		// A search that matches nothing shows the empty-state text in place of rows.
		SearchResultActivity none = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent(app(), SearchResultActivity.class).putExtra("searchtext", "GD1999")).setup().get();
		waitFor(() -> "暂无数据".equals(state(none.getWindow().getDecorView())));
	}

	/** An NV21 preview frame of the camera's size showing a QR code of text, centred. */
	private static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 is w*h luma bytes followed by w*h/2 chroma bytes, so a 640x480 preview needs 460800
		// bytes.
		byte[] f = new byte[w * h * 3 / 2];
		Arrays.fill(f, 0, w * h, (byte) 255);
		// Luma 255 gives a white background, and chroma 128 is neutral, so the frame has no
		// colour.
		Arrays.fill(f, w * h, f.length, (byte) 128);
		// The code is fixed at 300x300, so this assumes a preview at least that large each way.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 300; x++)
				if (m.get(x, y)) f[(y + (h - 300) / 2) * w + x + (w - 300) / 2] = 0;
		return f;
	}

	@Test
	public void scannedCodeOpensItsFlowUnknownCodeToastsAndKeepsScanning() throws Exception {
		Intent i = click(R.id.ck_right);
		assertEquals(MipcaActivityCapture.class.getName(), i.getComponent().getClassName());
		MipcaActivityCapture a = Robolectric.buildActivity(MipcaActivityCapture.class, i).setup().get();
		// The camera is read by reflection so frames can be pushed through its shadow.
		Camera camera = ReflectionHelpers.getField(a, "camera");
		shadowOf(camera).invokePreviewCallback(frame(camera, "GD20249999"));
		// a real camera drops a one-shot callback after its frame; the scanner must set it again
		camera.setOneShotPreviewCallback(null);
		// An unknown code gives a toast once the lookup replies, and the screen stays open.
		waitFor(() -> "未找到该工单".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		// This frame only decodes if the scanner set its one-shot callback again after the first
		// frame.
		shadowOf(camera).invokePreviewCallback(frame(camera, "GD20240301"));
		waitFor(a::isFinishing);
		// The first lookup sent the unknown code as the code parameter.
		assertEquals("GD20249999", received("ordersupsearchbycode").get(0).get("code"));
		Intent flow = shadowOf(a).getNextStartedActivity();
		opensFlowStepOfGD20240301(flow);
	}
}
