/*
 * Runs the three upload threads against the server and checks both the result codes they post and
 * the parts the server recorded. Each thread gets a Handler on the main looper whose handleMessage
 * adds msg.what to codes. run() starts a thread and waits until one more code arrives, so calls
 * finish one at a time and codes lines up with them in order.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.UploadTest.picture;
import static com.veldevo.shumahaoli.UploadTest.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.PicAndVedioUpload;
import com.veldevo.shumahaoli.utils.PicUpload;
import com.veldevo.shumahaoli.utils.VedioUpload;

import org.junit.Test;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stub.WorkOrderServer;

/** The upload threads post multiparts and report to a main-looper handler. */
public class UploadHelpersTest extends JobTestBase {
    private final List<Integer> codes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            codes.add(msg.what);
        }
    };

    private void run(Thread t) {
        // The count is taken before start, so the wait needs a new code even when codes already
        // holds earlier results.
        int n = codes.size();
        t.start();
        waitFor(() -> codes.size() > n);
    }

    @Test
    public void helpersPostFilesAndReportSuccess() throws Exception {
        login();
        // The token from login goes in the URL, and the server needs it to accept the upload.
        String url = CaxaApi.order_url + "update&trId=1002&Theme=t&token=" + MyApplication.token, v = video();
        run(new PicUpload(handler, Arrays.asList(picture("a.png"), picture("b.png")), url));
        run(new VedioUpload(handler, v, url));
        run(new PicAndVedioUpload(handler, Arrays.asList(picture("c.png")), v, url, "", ""));
        List<String> six = new ArrayList<>();
        for (int i = 0; i < 6; i++) six.add(picture("s" + i + ".png"));
        run(new PicAndVedioUpload(handler, six, null, url, "", ""));
        // In call order: pictures, video, pictures with video, six pictures. The video-only upload
        // reports 3 on success; the others report 0.
        assertEquals(Arrays.asList(0, 3, 0, 0), codes);
        List<Map<String, String>> up = received("update");
        assertNotNull(up.get(0).get("file:file0"));
        assertNotNull(up.get(0).get("file:file1"));
        assertNotNull(up.get(2).get("file:imgs0"));
        assertNotNull(up.get(2).get("file:video"));
        assertEquals(Arrays.asList("file:imgs0", "file:imgs1", "file:imgs2", "file:imgs3", "file:imgs4"),
                up.get(3).keySet().stream().filter(k -> k.startsWith("file:")).collect(Collectors.toList())); // the first five, named as with fewer
        // The video part's recorded value is a file name. Fetching it back shows the bytes arrived
        // unchanged.
        byte[] got = new URL(System.getProperty("shumahaoli.server") + "/files/" + up.get(1).get("file:multipartFile")).openStream().readAllBytes();
        assertArrayEquals(Files.readAllBytes(Paths.get(v)), got);
    }

    @Test
    public void helpersReportFailureOnRefusalAndServerDown() throws Exception {
        String url = CaxaApi.order_url + "update&trId=1002&Theme=t", v = video(); // no token: the server refuses
        run(new PicUpload(handler, Arrays.asList(picture("a.png")), url));
        run(new VedioUpload(handler, v, url));
        // Both refused uploads still reached the server.
        assertEquals(2, received("update").size());
        // Once the server is stopped, the next two calls fail to connect.
        WorkOrderServer.stop();
        run(new PicAndVedioUpload(handler, Arrays.asList(picture("a.png")), v, url, "", ""));
        run(new VedioUpload(handler, v, url));
        // Failure posts 1 for picture and combined uploads and 4 for video, whether refused or
        // unreachable.
        assertEquals(Arrays.asList(1, 4, 1, 4), codes);
    }
}
