/*
 * Drives the screen that uploads or updates a record from the flow step screen, and checks the
 * multipart request the server records. picture() and video() write real files to external
 * storage. post() hands in pictures through the MPSUtil broadcast, can record a video through the
 * chooser dialog, fills captions and taps done, then returns the one new request. Picture and
 * video captions reach the server as one comments string. Other tests cover album and camera
 * picks, deleting in the viewer, and captions moving on delete.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.FlowDetailsTest.click;
import static com.veldevo.shumahaoli.FlowDetailsTest.row;
import static com.veldevo.shumahaoli.FlowDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldevo.shumahaoli.utils.MPSUtil;
import com.veldevo.shumahaoli.utils.PhotoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;


/** A record uploaded or updated from the flow step screen; the caption string the server gets. */
public class UploadTest extends JobTestBase {

    /** A real PNG in external storage, as the picture picker lists them. */
    static String picture(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        // A blank 40x30 RGB image, so the file decodes as a real PNG.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    static String video() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "v.mp4");
        // A few bytes are enough for uploading and comparing bytes; the file is not meant to play.
        Files.write(f.toPath(), "ftypmp42 video".getBytes("UTF-8"));
        return f.getPath();
    }

    /** Hands in pictures as the picker does, a recorded video (null: none) and the captions; taps 完成. */
    static Map<String, String> post(FlowUploadAndUpdateActivity u, String[] caps, String video, String videoCap) throws Exception {
        String[] pics = new String[caps.length];
        // Names p0, p1, ... keep the pictures of one call apart.
        for (int i = 0; i < caps.length; i++) pics[i] = picture("p" + i + ".png");
        MPSUtil.MPSBroadCast(pics);
        if (video != null) {
            click(u.addvedio);
            // Item 0 of the chooser starts recording with request code 33.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ShadowActivity.IntentForResult r = shadowOf(u).getNextStartedActivityForResult();
            assertEquals(33, r.requestCode);
            // The path goes back in the path extra. The caption box is only filled for a non-empty
            // caption.
            shadowOf(u).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("path", video));
            if (!videoCap.isEmpty()) u.vedio_edittext.setText(videoCap);
        }
        // A wait that is always true lets pending main-looper work run, so the grid has rows for
        // the new pictures before captions are typed.
        waitFor(() -> true);
        ListView grid = u.findViewById(R.id.gridview);
        for (int i = 0; i < caps.length; i++)
            if (!caps[i].isEmpty()) ((EditText) grid.getChildAt(i).findViewById(R.id.edittext)).setText(caps[i]);
        // Counting first lets the method return just the request this tap sent.
        int n = received("update").size();
        click(u.ck_right);
        waitFor(u::isFinishing);
        List<Map<String, String>> up = received("update");
        assertEquals(n + 1, up.size());
        return up.get(n);
    }

    @Test
    public void updateButtonPostsRecordAndStepReloads() throws Exception {
        login();
        FlowDetailsActivity a = FlowDetailsTest.open("1002", "加工", "GD20240301", "101");
        click(a.update);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5, r.requestCode);
        // flag 0 marks an update. Trace rows start the screen with flag 1.
        assertEquals(0, r.intent.getIntExtra("flag", -1));
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, r.intent).setup().get();
        assertEquals("GD20240301", text(u, R.id.tv_orderNameValue));
        click(u.ck_right);
        // Without a record name the tap only shows a toast and sends nothing.
        assertEquals("请输入记录名称", ShadowToast.getTextOfLatestToast());
        u.et_recordName.setText("精加工");
        u.ce_inputAdvice.setText("平衡等级G1.0");
        Map<String, String> up = post(u, new String[] {"a", ""}, video(), "v");
        assertEquals("精加工", up.get("Theme"));
        assertEquals("1002", up.get("trId"));
        // Picture 2's empty caption still gives an image2 entry, and entries are joined with &.
        assertEquals("image1a&image2&vedio1v", up.get("comments"));
        assertNotNull(up.get("file:imgs0"));
        assertNotNull(up.get("file:imgs1"));
        assertNotNull(up.get("file:video"));
        assertEquals("success", shadowOf(u).getResultIntent().getStringExtra("success"));

        // Handing the result back to the step screen makes it reload its records.
        shadowOf(a).receiveResult(r.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        FlowDetailsTest.loads(2);
        ListView records = a.findViewById(R.id.operatRecordListView);
        // The new record is listed first, with its comment, video caption and two pictures.
        assertEquals(2, records.getCount());
        assertEquals("精加工", text(records.getChildAt(0), R.id.tv_Name));
        assertEquals("平衡等级G1.0", text(records.getChildAt(0), R.id.tv_comment));
        assertEquals("v", text(records.getChildAt(0), R.id.mvedioTextView));
        assertEquals(2, ((AbsListView) records.getChildAt(0).findViewById(R.id.mGridView)).getCount());
    }

    @Test
    public void traceRowUploadsToItsTrace() throws Exception {
        login();
        FlowDetailsActivity a = FlowDetailsTest.open("1002", "加工", "GD20240301", "101");
        // A trace row's upload link uses startActivity with flag 1, not a request for a result.
        row(a, R.id.traceDescribeListView, 0).findViewById(R.id.ll_upload).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("flag", -1));
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, i).setup().get();
        Map<String, String> up = post(u, new String[] {"x"}, null, null);
        // A trace upload sends the trace's TrmsId and no Theme.
        assertEquals("3", up.get("TrmsId"));
        assertNull(up.get("Theme"));
        assertNotNull(up.get("file:imgs0"));
        assertEquals("image1x&vedio1", up.get("comments"));
        FlowDetailsActivity b = FlowDetailsTest.open("1002", "加工", "GD20240301", "101");
        // Reopening the step shows the upload as the first record, named after the trace.
        assertEquals("加工精度", text(row(b, R.id.operatRecordListView, 0), R.id.tv_Name));
    }

    private static String comments(String[] caps, String videoCap) throws Exception {
        Intent i = new Intent(app(), FlowUploadAndUpdateActivity.class).putExtra("flag", 1).putExtra("trid", "1002")
                .putExtra("trmsid", "4").putExtra("traceName", "加工照片").putExtra("sono", "GD20240301");
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, i).setup().get();
        // A null videoCap means no video is recorded at all.
        return post(u, caps, videoCap == null ? null : video(), videoCap).get("comments");
    }

    @Test
    public void captionStringJoinsPictureAndVideoCaptions() throws Exception {
        login();
        // Captions "" and "b" give image1&image2b. vedio1 still closes the string with no video.
        assertEquals("image1&image2b&vedio1", comments(new String[] {"", "b"}, null));
        assertEquals("image1&vedio1v", comments(new String[] {""}, "v"));
        // With no pictures only the video entry is left.
        assertEquals("vedio1v", comments(new String[0], "v"));
        // No pictures and an empty video caption send an empty string.
        assertEquals("", comments(new String[0], ""));
    }

    /** The update screen (flag 0) of step 1002, logged in. */
    private static FlowUploadAndUpdateActivity updateScreen() {
        login();
        return Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, new Intent(app(), FlowUploadAndUpdateActivity.class)
                .putExtra("flag", 0).putExtra("trid", "1002").putExtra("sono", "GD20240301")).setup().get();
    }

    @Test
    public void addSlotTakesAlbumPicksAndCameraPhotosAndTappedPictureCanBeDeleted() throws Exception {
        FlowUploadAndUpdateActivity u = updateScreen();
        ListView grid = u.findViewById(R.id.gridview);
        String a = picture("a.png"), b = picture("b.png");

        // With no pictures the grid's only row is the add slot. Item 1 of its chooser opens the
        // album picker.
        grid.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ImgFileListActivity picker = Robolectric.buildActivity(ImgFileListActivity.class,
                shadowOf(u).getNextStartedActivityForResult().intent).setup().get();
        GridView files = picker.findViewById(R.id.gridView1);
        // The picker lists the two PNGs written above.
        waitFor(() -> files.getCount() == 2);
        files.performItemClick(null, 0, 0);
        files.performItemClick(null, 1, 1);
        picker.findViewById(R.id.ck_right).performClick();
        assertTrue(picker.isFinishing());
        // Two picks plus the add slot make three rows.
        waitFor(() -> grid.getCount() == 3);
        // Compared as sets, since the grid's order isn't checked against the pick order.
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1))));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grid.getChildAt(2).findViewById(R.id.item_grida_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(101, camera.requestCode);
        // The camera writes to PhotoUtil.photoUri, so RESULT_OK with null data is enough to add
        // the photo.
        assertEquals(PhotoUtil.photoUri, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The photo's file is the one the media store row (PhotoUtil.photoUri) names.
        shadowOf(u).receiveResult(camera.intent, Activity.RESULT_OK, null);
        String c = (String) grid.getItemAtPosition(2);
        // The photo takes position 2, after the two picks.
        assertTrue(c.endsWith(".jpg"));

        // Tapping a picture, not the add slot, opens the viewer for a result.
        grid.getChildAt(1).findViewById(R.id.item_grida_image).performClick();
        ShadowActivity.IntentForResult view = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(FlowUploadAndUpdateActivity.DelPicRequestCode, view.requestCode);
        PicViewTwoActivity viewer = Robolectric.buildActivity(PicViewTwoActivity.class, view.intent).setup().get();
        // 2/3 means the second of the three pictures.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.tv_index)).getText().toString());
        viewer.findViewById(R.id.iv_pv2_delete).performClick();
        // Read before the result so the survivor can be matched afterwards.
        Object kept = grid.getItemAtPosition(0);
        shadowOf(u).receiveResult(view.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // Deleting picture 1 moves the camera photo up to position 1.
        assertEquals(Arrays.asList(kept, c), Arrays.asList(grid.getItemAtPosition(0), grid.getItemAtPosition(1)));

        // Back from the viewer (RESULT_OK with no data) keeps every picture.
        grid.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
        view = shadowOf(u).getNextStartedActivityForResult();
        viewer = Robolectric.buildActivity(PicViewTwoActivity.class, view.intent).setup().get();
        viewer.onBackPressed();
        shadowOf(u).receiveResult(view.intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // 3 rows: two pictures plus the add slot.
        assertEquals(3, grid.getCount());
    }

    @Test
    public void deletingAPictureMovesTheLaterCaptionsWithIt() throws Exception {
        FlowUploadAndUpdateActivity u = updateScreen();
        MPSUtil.MPSBroadCast(new String[] {picture("a.png"), picture("b.png")});
        waitFor(() -> true);
        ListView grid = u.findViewById(R.id.gridview);
        ((EditText) grid.getChildAt(0).findViewById(R.id.edittext)).setText("A");
        ((EditText) grid.getChildAt(1).findViewById(R.id.edittext)).setText("B");
        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        waitFor(() -> true);
        // B's caption moves up with its picture into row 0.
        assertEquals("B", text(grid.getChildAt(0), R.id.edittext));
        assertEquals("", text(grid.getChildAt(1), R.id.edittext));
        u.et_recordName.setText("平衡");
        click(u.ck_right);
        waitFor(u::isFinishing);
        // Only the remaining picture, captioned B, is sent.
        assertEquals("image1B&vedio1", received("update").get(0).get("comments"));
    }
}
