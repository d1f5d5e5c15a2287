/*
 * Records a video from the camera. onResume opens the camera, the shoot button toggles between
 * start and stop, and onPause releases everything. The preview can begin from either onResume or
 * surfaceCreated, whichever comes last, which is why both call startPreview and it checks both
 * fields. recorder doubles as the recording flag, with null meaning idle. A finished recording
 * returns RESULT_OK with its file path, and leaving the page any other way keeps the default
 * canceled result.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.veldevo.shumahaoli.utils.CustomToast;

import java.io.File;
import java.io.IOException;

/**
 * Description: 录制视频. The first tap on shoot_button starts recording into an mp4 under the app's
 * external files dir; the second stops and returns its path as "path".
 */
public class RecodingVedioActicity extends Activity implements SurfaceHolder.Callback {
	private Camera camera;
	private MediaRecorder recorder;
	private SurfaceHolder holder;
	private Button shoot_button;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recodingvedio);
		((SurfaceView) findViewById(R.id.surfaceview)).getHolder().addCallback(this);
		shoot_button = (Button) findViewById(R.id.shoot_button);
		shoot_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (recorder == null) {
					start();
				} else {
					stop();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open throws RuntimeException when the camera is busy or access is denied, and
			// that ends the page here.
			camera = Camera.open();
			// This rotates only the preview, for a portrait screen. The file gets its own rotation
			// through setOrientationHint.
			camera.setDisplayOrientation(90);
			startPreview();
		} catch (RuntimeException e) {
			CustomToast.showToast(this, "无法打开相机", 1000);
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera for other apps. A recording in progress is released
		// without stop, so no path is returned.
		release();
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

	private void start() {
		// A millisecond timestamp gives each recording its own file name in the app's Movies
		// folder.
		path = new File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), System.currentTimeMillis() + ".mp4").getAbsolutePath();
		// The camera's own preview display also serves as the recorder's preview.
		camera.unlock();
		// MediaRecorder needs its setters in this order: sources, then output format, then size,
		// bit rate and encoders, then the output file, all before prepare.
		recorder = new MediaRecorder();
		recorder.setCamera(camera);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoSize(640, 480);
		// 1024 * 1024 = 1,048,576 bits per second, about 1 Mbit/s.
		recorder.setVideoEncodingBitRate(1024 * 1024);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// This stores a 90-degree rotation in the MP4 so that players show it upright.
		recorder.setOrientationHint(90);
		recorder.setOutputFile(path);
		try {
			recorder.prepare();
			recorder.start();
			shoot_button.setText("停止录制");
		} catch (IOException e) {
			CustomToast.showToast(this, "录制失败", 1000);
			// release also frees the camera, so the page finishes instead of staying on a dead
			// preview.
			release();
			finish();
		}
	}

	private void stop() {
		recorder.stop();
		release();
		// path is the file chosen in start before the recorder began.
		setResult(RESULT_OK, new Intent().putExtra("path", path));
		finish();
	}

	private void release() {
		// The recorder goes first because it holds the unlocked camera. Nulling both fields makes
		// a second call, such as onPause after stop, do nothing.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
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
		// Clearing the holder keeps startPreview from binding a destroyed surface if onResume runs
		// before the next surfaceCreated.
		this.holder = null;
	}
}
