/*
 * Tests AccessActivity's attachment list for an order against the stub WorkOrderServer. A row's
 * button downloads after a confirm dialog and writes under shumahaoli/ in external storage. The
 * button then turns into a view button that starts ACTION_VIEW with a MIME type taken from the
 * file name. Other tests cover a name that would leave that folder, server names with several dots
 * or none, a stopped server, and a stream cut short in FileUtils.write2SDFromInput. They also
 * cover a failed list load retried from the error page. open and download wait on the main looper
 * for rows or results.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.AccessBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Arrays;

import stub.WorkOrderServer;

/** Attachments of an order, downloaded into external storage and opened with a viewer. */
public class AttachmentTest extends JobTestBase {

    @Test
    public void attachmentDownloadsThenOpensInViewer() throws Exception {
        AccessActivity a = open("101");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Order 101 is expected to carry two attachments.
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
        // The download runs off the main thread; the text switching to 查看 marks the file as
        // written.
        waitFor(() -> "查看".equals(download.getText().toString()));
        File file = new File(Environment.getExternalStorageDirectory(), "shumahaoli/产品说明书.pdf");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").startsWith("%PDF-1.4\n% manual.pdf"));

        // The same button now opens the saved file instead of downloading again.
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
        // Beans are built from JSON holding only a name, so the adapter is exercised without the
        // server.
        list.setAdapter(new AccessAdapter(a, Arrays.asList(new Gson().fromJson("{\"name\":\"" + files[0][0] + "\"}", AccessBean.class),
                new Gson().fromJson("{\"name\":\"" + files[1][0] + "\"}", AccessBean.class))));
        for (int i = 0; i < files.length; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "shumahaoli/" + files[i][0]);
            // An empty file at the download path is enough for the adapter to show the row as
            // already downloaded.
            file.getParentFile().mkdirs();
            file.createNewFile();
            // A null convertView makes getView inflate a fresh row for each index.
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
        // The second row of order 103 has a name that would resolve outside shumahaoli/.
        Button download = list.getChildAt(1).findViewById(R.id.download);
        download.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载失败".equals(download.getText().toString()));
        // Nothing may be written at the storage root.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "验收报告.pdf").exists());
        // The server log must show no request for the file, so the name was refused before any
        // fetch.
        assertTrue(WorkOrderServer.requests().stream().noneMatch(r -> "/files/report.pdf".equals(r.get("path"))));
    }

    @Test
    public void wholeFileNameIsFetchedAndABrokenDownloadShowsFailed() throws Exception {
        AccessActivity a = open("103");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        String[] names = {"验收报告终版.pdf", "验收清单.pdf"}, files = {"report.v2.final.pdf", "checklist"};
        for (int i = 0; i < 2; i++) { // file names on the server with several dots and with none
            // Rows 2 and 3 hold the server names with several dots and with none; the saved file
            // must carry the shown name and the server file's content.
            assertEquals("查看", download(list, i + 2));
            File f = new File(Environment.getExternalStorageDirectory(), "shumahaoli/" + names[i]);
            assertTrue(new String(Files.readAllBytes(f.toPath()), "UTF-8").startsWith("%PDF-1.4\n% " + files[i]));
        }
        // With the server stopped, the first row's download must end as 下载失败.
        WorkOrderServer.stop();
        assertEquals("下载失败", download(list, 0));
        // Yields 100 zero bytes and then throws, like a connection dropped partway through a file.
        InputStream cut = new SequenceInputStream(new ByteArrayInputStream(new byte[100]), new InputStream() {
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        // A failed write must return null and leave no partial file behind.
        assertNull(new FileUtils().write2SDFromInput("shumahaoli/", "验收报告.pdf", cut));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "shumahaoli/验收报告.pdf").exists());
    }

    /** Taps row i's download, confirms it and returns the button's text once the result is shown. */
    private static String download(ListView list, int i) {
        Button b = list.getChildAt(i).findViewById(R.id.download);
        b.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The helper treats the button becoming visible again as the result being shown.
        waitFor(() -> b.getVisibility() == View.VISIBLE);
        return b.getText().toString();
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() {
        MyApplication.token = "expired"; // the server answers a non-ok status
        AccessActivity a = Robolectric.buildActivity(AccessActivity.class,
                new Intent(app(), AccessActivity.class).putExtra("podid", "101")).setup().get();
        waitFor(() -> OrderDetailsTest.failed(a));
        MyApplication.token = "";
        // The retry must fail again while the server is stopped.
        WorkOrderServer.stop();
        a.findViewById(R.id.page_bt).performClick();
        waitFor(() -> OrderDetailsTest.failed(a));
        // Once the server is back, one more tap on page_bt loads both rows.
        startServer();
        a.findViewById(R.id.page_bt).performClick();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    private static AccessActivity open(String podid) {
        AccessActivity a = Robolectric.buildActivity(AccessActivity.class,
                new Intent(app(), AccessActivity.class).putExtra("podid", podid)).setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
        // Waits until the adapter is set and every item has a laid-out row, so getChildAt works
        // for each index.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return a;
    }
}
