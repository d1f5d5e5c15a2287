package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.FlowDetailsTest.click;
import static com.veldevo.shumahaoli.FlowDetailsTest.row;
import static com.veldevo.shumahaoli.FlowDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.veldevo.shumahaoli.utils.MPSUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;


/** Job 9: a record uploaded or updated from the flow step screen; the caption string the server gets. */
public class UploadTest extends JobTestBase {

    /** A real PNG in external storage, as the picture picker lists them. */
    static String picture(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    static String video() throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "v.mp4");
        Files.write(f.toPath(), "ftypmp42 video".getBytes("UTF-8"));
        return f.getPath();
    }

    /** Hands in pictures as the picker does, a recorded video (null: none) and the captions; taps 完成. */
    static Map<String, String> post(FlowUploadAndUpdateActivity u, String[] caps, String video, String videoCap) throws Exception {
        String[] pics = new String[caps.length];
        for (int i = 0; i < caps.length; i++) pics[i] = picture("p" + i + ".png");
        MPSUtil.MPSBroadCast(pics);
        if (video != null) {
            click(u.addvedio);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ShadowActivity.IntentForResult r = shadowOf(u).getNextStartedActivityForResult();
            assertEquals(33, r.requestCode);
            shadowOf(u).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("path", video));
            if (!videoCap.isEmpty()) u.vedio_edittext.setText(videoCap);
        }
        waitFor(() -> true);
        ListView grid = u.findViewById(R.id.gridview);
        for (int i = 0; i < caps.length; i++)
            if (!caps[i].isEmpty()) ((EditText) grid.getChildAt(i).findViewById(R.id.edittext)).setText(caps[i]);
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
        assertEquals(0, r.intent.getIntExtra("flag", -1));
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, r.intent).setup().get();
        assertEquals("GD20240301", text(u, R.id.tv_orderNameValue));
        click(u.ck_right);
        assertEquals("请输入记录名称", ShadowToast.getTextOfLatestToast());
        u.et_recordName.setText("精加工");
        Map<String, String> up = post(u, new String[] {"a", ""}, video(), "v");
        assertEquals("精加工", up.get("Theme"));
        assertEquals("1002", up.get("trId"));
        assertEquals("image1a&image2&vedio1v", up.get("comments"));
        assertNotNull(up.get("file:imgs0"));
        assertNotNull(up.get("file:imgs1"));
        assertNotNull(up.get("file:video"));
        assertEquals("success", shadowOf(u).getResultIntent().getStringExtra("success"));

        shadowOf(a).receiveResult(r.intent, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        FlowDetailsTest.loads(2);
        ListView records = a.findViewById(R.id.operatRecordListView);
        assertEquals(2, records.getCount());
        assertEquals("精加工", text(records.getChildAt(0), R.id.tv_Name));
        assertEquals("v", text(records.getChildAt(0), R.id.mvedioTextView));
        assertEquals(2, ((AbsListView) records.getChildAt(0).findViewById(R.id.mGridView)).getCount());
    }

    @Test
    public void traceRowUploadsToItsTrace() throws Exception {
        login();
        FlowDetailsActivity a = FlowDetailsTest.open("1002", "加工", "GD20240301", "101");
        row(a, R.id.traceDescribeListView, 0).findViewById(R.id.ll_upload).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(1, i.getIntExtra("flag", -1));
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, i).setup().get();
        Map<String, String> up = post(u, new String[] {"x"}, null, null);
        assertEquals("3", up.get("TrmsId"));
        assertNull(up.get("Theme"));
        assertNotNull(up.get("file:imgs0"));
        assertEquals("image1x&vedio1", up.get("comments"));
        FlowDetailsActivity b = FlowDetailsTest.open("1002", "加工", "GD20240301", "101");
        assertEquals("加工精度", text(row(b, R.id.operatRecordListView, 0), R.id.tv_Name));
    }

    private static String comments(String[] caps, String videoCap) throws Exception {
        Intent i = new Intent(app(), FlowUploadAndUpdateActivity.class).putExtra("flag", 1).putExtra("trid", "1002")
                .putExtra("trmsid", "4").putExtra("traceName", "加工照片").putExtra("sono", "GD20240301");
        FlowUploadAndUpdateActivity u = Robolectric.buildActivity(FlowUploadAndUpdateActivity.class, i).setup().get();
        return post(u, caps, videoCap == null ? null : video(), videoCap).get("comments");
    }

    @Test
    public void captionStringJoinsPictureAndVideoCaptions() throws Exception {
        login();
        assertEquals("image1&image2b&vedio1", comments(new String[] {"", "b"}, null));
        assertEquals("image1&vedio1v", comments(new String[] {""}, "v"));
        assertEquals("vedio1v", comments(new String[0], "v"));
        assertEquals("", comments(new String[0], ""));
    }
}
