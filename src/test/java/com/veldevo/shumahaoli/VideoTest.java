/*
 * Each test drives a screen through Robolectric until it launches an activity, then hands that
 * intent and the expected file path to assertPlays. assertPlays checks the target class and the
 * "videoPath" extra, builds VedioActivity from the same intent and reads the VideoView shadow to
 * confirm that the path was set and playback started.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

/** The video of a record, or the one just recorded on the upload screen, plays in VedioActivity. */
public class VideoTest extends JobTestBase {

    private static void assertPlays(Intent open, String path) {
        assertEquals(VedioActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(path, open.getStringExtra("videoPath"));
        // setup() runs the activity through create, start and resume, so the VideoView shadow
        // already holds the path and the start call.
        VedioActivity a = Robolectric.buildActivity(VedioActivity.class, open).setup().get();
        VideoView v = a.findViewById(R.id.video_view);
        assertEquals(path, shadowOf(v).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(v).getCurrentVideoState());
    }

    @Test
    public void recordVideoTapPlaysIt() {
        FlowDetailsActivity f = Robolectric.buildActivity(FlowDetailsActivity.class, new Intent(app(), FlowDetailsActivity.class)
                .putExtra("trid", "1002").putExtra("trName", "加工").putExtra("sono", "GD20240301")
                .putExtra("podid", "101").putExtra("wherecome", "0")).setup().get();
        ListView records = f.findViewById(R.id.operatRecordListView);
        // Row 0 is read only once the list has children.
        waitFor(() -> records.getChildCount() > 0);
        View start = records.getChildAt(0).findViewById(R.id.start);
        start.performClick();
        // The expected path is the "shumahaoli.server" property plus "/files/v1.mp4", so the first
        // record's video must be served under that base.
        assertPlays(shadowOf(f).getNextStartedActivity(), System.getProperty("shumahaoli.server") + "/files/v1.mp4");
    }

    @Test
    public void uploadScreenStartPlaysRecordedVideo() {
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class,
                new Intent(app(), FlowUploadAndUpdateActivity.class).putExtra("flag", 1).putExtra("trid", "1002")
                        .putExtra("trmsid", "4").putExtra("traceName", "加工照片").putExtra("sono", "GD20240301")).setup().get();
        u.findViewById(R.id.addvedio).performClick();
        // Item 0 of the dialog opened by addvedio must start the recording screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent rec = shadowOf(u).getNextStartedActivity();
        RecodingVedioActicity r = Robolectric.buildActivity(RecodingVedioActicity.class, rec).setup().get();
        // The result intent is read after two clicks, so the test relies on the second click
        // finishing the recording and setting that result.
        r.findViewById(R.id.shoot_button).performClick();
        r.findViewById(R.id.shoot_button).performClick();
        Intent result = shadowOf(r).getResultIntent();
        String path = result.getStringExtra("path");
        assertTrue(path.endsWith(".mp4"));
        // This delivers the recording result to the upload screen for the intent that started it,
        // so its start button has the new path to play.
        shadowOf(u).receiveResult(rec, shadowOf(r).getResultCode(), result);
        u.findViewById(R.id.start).performClick();
        assertPlays(shadowOf(u).getNextStartedActivity(), path);
    }
}
