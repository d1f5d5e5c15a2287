/*
 * Scans QR codes from the camera preview and opens the matching order. onResume opens the camera
 * and arms a one-shot preview callback. Each frame that fails to decode re-arms it, so frames are
 * taken one at a time until one decodes. The decoded text is posted to ordersupsearchbycode. An ok
 * reply opens the flow or the order details and finishes. Any other outcome shows a toast and
 * re-arms scanning through rescan. The preview starts once both the camera and the surface exist.
 */
package com.veldevo.shumahaoli.code;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veldevo.shumahaoli.FlowDetailsActivity;
import com.veldevo.shumahaoli.OrderDetails1Activity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.bean.CodeBean;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.VolleyUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 二维码扫描. Each preview frame (NV21, preview size) is decoded on the thread that
 * delivers it; the decoded text is looked up with ordersupsearchbycode and the order opened.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private Camera camera;
	private SurfaceHolder holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.tv_title)).setText("二维码扫描");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			// The callback is armed before the preview starts, so the first frame after
			// startPreview is delivered.
			camera.setOneShotPreviewCallback(this);
			startPreview();
		} catch (RuntimeException e) {
			CustomToast.showToast(this, "无法打开相机", 1000);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (camera != null) {
			// This clears any armed one-shot callback, so no frame arrives after release.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// With camera set to null, rescan does nothing once the page is paused, so a late
			// server reply cannot reach a released camera.
			camera = null;
		}
	}

	private void startPreview() {
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// With holder set to null, startPreview in a later onResume waits for the next
		// surfaceCreated.
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		// The whole preview is decoded, with no crop. For example, a 640x480 preview gives a
		// 640x480 luminance source over the first 307,200 bytes of the frame.
		Camera.Size size = c.getParameters().getPreviewSize();
		try {
			// The Y plane that leads an NV21 frame is the luminance the reader needs.
			String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
			// After a hit the callback is not re-armed, so no frames are decoded while the lookup
			// is pending.
			search(code);
		} catch (ReaderException e) {
			// ReaderException covers a frame with no code, a failed checksum and a bad format, and
			// the next frame is requested at once.
			c.setOneShotPreviewCallback(this);
		}
	}

	private void rescan() {
		if (camera != null) {
			// Scanning is re-armed only while the camera is open.
			camera.setOneShotPreviewCallback(this);
		}
	}

	private void search(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("code", code);
		VolleyUtil.post(this, params, CaxaApi.ordersupsearchbycode, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.getString("status").equals("ok")) {
						CodeBean bean = JsonUtil.convertString2VO(obj.getJSONObject("res").toString(), CodeBean.class);
						Intent intent;
						// Type "0" is an uncompleted order and opens its flow, as the order list does.
						if ("0".equals(bean.getType())) {
							intent = new Intent(MipcaActivityCapture.this, FlowDetailsActivity.class);
							intent.putExtra("trid", bean.getTrid());
							intent.putExtra("trName", bean.getName());
							intent.putExtra("wherecome", "0");
						} else {
							intent = new Intent(MipcaActivityCapture.this, OrderDetails1Activity.class);
						}
						intent.putExtra("sono", bean.getSono());
						// Both targets get sono and podid, and the podid extra carries the bean's
						// poid.
						intent.putExtra("podid", bean.getPoid());
						startActivity(intent);
						// Finishing ends the scan, and onPause then releases the camera.
						finish();
						return;
					}
					// A non-ok reply shows the server's msg and falls through to rescan, so
					// another code can be tried.
					CustomToast.showToast(MipcaActivityCapture.this, obj.getString("msg"), 1000);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Both non-ok replies and JSON errors reach this line, because the ok branch has
				// already returned.
				rescan();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CustomToast.showToast(MipcaActivityCapture.this, R.string.server_error, 1000);
				rescan();
			}
		});
	}
}
