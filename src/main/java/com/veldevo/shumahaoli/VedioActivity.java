/*
 * Builds a full-screen VideoView with a MediaController for pause and seek. It loads the path from
 * the launching intent and starts playback at once. requestFocus gives the view key focus for the
 * controller.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Description: 视频播放. Plays the "videoPath" extra (a file path or URL).
 */
public class VedioActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_video);
		VideoView video_view = (VideoView) findViewById(R.id.video_view);
		video_view.setMediaController(new MediaController(this));
		video_view.setVideoPath(getIntent().getStringExtra("videoPath"));
		video_view.requestFocus();
		video_view.start();
	}
}
