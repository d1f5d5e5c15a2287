package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldevo.shumahaoli.adapter.impl.AccessAdapter;
import com.veldevo.shumahaoli.bean.AccessBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stub.WorkOrderServer;

/** Job 12: attachments of an order, downloaded into external storage and opened with a viewer. */
public class AttachmentTest extends JobTestBase {

    @Test
    public void attachmentDownloadsThenOpensInViewer() throws Exception {
        AccessActivity a = open("101");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("装配图纸.doc", ((TextView) list.getChildAt(1).findViewById(R.id.img_name)).getText().toString());
        // The first row, though the second was drawn last.
        View row = list.getChildAt(0);
        assertEquals("产品说明书.pdf", ((TextView) row.findViewById(R.id.img_name)).getText().toString());
        assertEquals("2024-03-01 10:00:00", ((TextView) row.findViewById(R.id.img_time)).getText().toString());
        Button download = row.findViewById(R.id.download);
        assertEquals("下载", download.getText().toString());

        download.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "查看".equals(download.getText().toString()));
        File file = new File(Environment.getExternalStorageDirectory(), "shumahaoli/产品说明书.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF-1.4\n% manual.pdf"));

        download.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(file), view.getData());
    }

    @Test
    public void downloadedSpreadsheetOrOtherFileOpensInAViewer() throws Exception {
        String[][] files = {{"工时表.xls", "application/vnd.ms-excel"}, {"说明.txt", "*/*"}};
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(a);
        list.setAdapter(new AccessAdapter(a, Arrays.asList(new Gson().fromJson("{\"name\":\"" + files[0][0] + "\"}", AccessBean.class),
                new Gson().fromJson("{\"name\":\"" + files[1][0] + "\"}", AccessBean.class))));
        for (int i = 0; i < files.length; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "shumahaoli/" + files[i][0]);
            file.getParentFile().mkdirs();
            file.createNewFile();
            Button view = list.getAdapter().getView(i, null, list).findViewById(R.id.download);
            assertEquals("查看", view.getText().toString());
            view.performClick();
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Uri.fromFile(file), open.getData());
            assertEquals(files[i][1], open.getType());
        }
    }

    @Test
    public void nameLeavingTheFolderIsNotDownloaded() {
        AccessActivity a = open("103");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        Button download = list.getChildAt(1).findViewById(R.id.download);
        download.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载失败".equals(download.getText().toString()));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "验收报告.pdf").exists());
        assertTrue(WorkOrderServer.requests().stream().noneMatch(r -> "/files/report.pdf".equals(r.get("path"))));
    }

    private static AccessActivity open(String podid) {
        AccessActivity a = Robolectric.buildActivity(AccessActivity.class,
                new Intent(app(), AccessActivity.class).putExtra("podid", podid)).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return a;
    }
}
