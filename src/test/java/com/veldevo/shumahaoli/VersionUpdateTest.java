/*
 * Covers updating from MainActivity: the version check, the APK download screen and the install
 * step on resume. check() sets the installed version on the shadow package manager. It then lets
 * getVersion fetch the server's version or calls the private checkVersion with a given one, and
 * reports a dialog, a new toast or nothing. install() sets MyApplication.DownApkFlag, then pauses
 * and resumes MainActivity so the app inspects the file and its signatures. The download tests
 * read that shared flag, so the order of steps matters.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.CaxaApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import stub.WorkOrderServer;

/** Version check, APK download and the signed-install check. */
public class VersionUpdateTest extends JobTestBase {
    /**
     * The file the download writes and install() inspects.
     */
    private final File apk = new File(app().getFilesDir(), "shumahaoli.apk");
    private final String pkg = app().getPackageName();

    private static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Sets the installed version, runs the check (through the server when server is null) and tells what showed. */
    private String check(MainActivity main, String installed, String server, boolean flag) {
        // Resetting first means any dialog found afterwards came from this check.
        ShadowAlertDialog.reset();
        // Counting toasts tells a new one apart from those of earlier checks.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = installed;
        MyApplication.Version = server;
        // A null server version makes getVersion fetch it. The wait ends when the reply has set
        // Version.
        if (server == null) {
            main.getVersion(flag);
            waitFor(() -> MyApplication.Version != null);
        } else {
            // checkVersion is private, so it is called by reflection with a primitive boolean.
            ReflectionHelpers.callInstanceMethod(main, "checkVersion", ClassParameter.from(boolean.class, flag));
        }
        // A dialog takes precedence over a toast; null means the check said nothing.
        return ShadowAlertDialog.getLatestAlertDialog() != null ? "dialog"
                : ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast() : null;
    }

    private PackageInfo archive(String name, String... sigs) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.signatures = new Signature[sigs.length];
        for (int i = 0; i < sigs.length; i++) p.signatures[i] = new Signature(sigs[i]);
        return p;
    }

    /** Resumes MainActivity after a finished download as the app does and returns the install intent, if any. */
    private Intent install(ActivityController<MainActivity> c, PackageInfo archive) {
        if (archive != null) shadowOf(app().getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        MyApplication.DownApkFlag = 1;
        // Pausing first is what lets the activity resume again.
        c.pause().resume();
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void updateFromMyTabDownloadsTheApkAndInstallsNoUnsignedOne() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        dialog().dismiss(); // the silent check at start
        ShadowAlertDialog.reset();
        MyPageTest.click(main, R.id.rb_my);
        MyPageTest.click(main, R.id.tv_update);
        AlertDialog d = dialog();
        // Two requests: one at start and one from the My tab.
        assertEquals(2, received("getlastversion").size());
        // The dialog shows the server's version, 1.0.1.
        assertEquals("1.0.1", ((TextView) d.findViewById(R.id.dqbb)).getText().toString());
        assertEquals("立即更新", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(DownLoadAPKActivity.class.getName(), i.getComponent().getClassName());
        DownLoadAPKActivity a = Robolectric.buildActivity(DownLoadAPKActivity.class, i).setup().get();
        // The download runs off the main thread, so the test waits for both the finish and the
        // flag.
        waitFor(() -> a.isFinishing() && MyApplication.DownApkFlag == 1);
        // -1 is RESULT_OK.
        assertEquals(-1, shadowOf(a).getResultCode());
        byte[] served = new URL(System.getProperty("shumahaoli.server") + "/app.apk").openStream().readAllBytes();
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        assertNull(install(c, null)); // the stand-in's APK is unsigned
        // The install step sets the flag back to 0 even when nothing is installed.
        assertEquals(0, MyApplication.DownApkFlag);
    }

    @Test
    public void failedDownloadClosesTheScreenWithoutSuccess() {
        String url = CaxaApi.downloadUrl;
        CaxaApi.downloadUrl = System.getProperty("shumahaoli.server") + "/files/none.apk"; // 404
        try {
            failedDownload();
        } finally {
            // The URL is shared state, so it is restored even if the check fails.
            CaxaApi.downloadUrl = url;
        }
        // Second failure: the server can't be reached.
        WorkOrderServer.stop();
        failedDownload();
    }

    private static void failedDownload() {
        DownLoadAPKActivity a = Robolectric.buildActivity(DownLoadAPKActivity.class).setup().get();
        // Also waits for the download thread to end, so the flag read below is final.
        waitFor(() -> a.isFinishing() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("DownloadListenerThread")));
        // Both failures finish with RESULT_CANCELED and leave the flag at 0.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(0, MyApplication.DownApkFlag);
    }

    @Test
    public void checkVersionComparesMajorMinorPatchAsNumbers() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog();
        // The server has 1.0.1, so installed 0.9.9 and 1.0.0 are older and get the update dialog.
        assertEquals("dialog", check(main, "0.9.9", null, false));
        assertEquals("dialog", check(main, "1.0.0", null, false));
        // Equal versions toast only when flag is true. With false the check is silent.
        assertEquals("已是最新版本", check(main, "1.0.1", null, true));
        assertNull(check(main, "1.0.1", null, false));
        assertEquals("已是最新版本", check(main, "1.0.10", null, true)); // patch 10 > 1
        // A higher minor or major installed gives neither dialog nor toast, even with flag true.
        assertNull(check(main, "1.1.0", null, true));
        assertNull(check(main, "2.0.0", null, true));
        // 1.10.0 is newer than 1.9.5 because 10 > 9 as numbers.
        assertEquals("dialog", check(main, "1.9.5", "1.10.0", false));
        assertNull(check(main, "1.10.0", "1.9.5", true));
    }

    @Test
    public void onlyAnApkSignedLikeThisAppIsInstalled() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The installed app is given the single signature a1.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = archive(pkg, "a1").signatures;
        assertNull(install(c, null)); // no file
        // The file now exists but is not an archive.
        Files.write(apk.toPath(), new byte[] {1});
        assertNull(install(c, null)); // not an archive
        assertNull(install(c, archive("com.other", "a1")));
        assertNull(install(c, archive(pkg)));
        assertNull(install(c, archive(pkg, "b2")));
        // Every archive signature must be one the app has, and at least one is needed: b2 fails
        // here, while a1,a1 passes below.
        assertNull(install(c, archive(pkg, "a1", "b2")));
        Intent i = install(c, archive(pkg, "a1", "a1"));
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The intent views the file URI with the package-archive MIME type.
        assertEquals(Uri.fromFile(apk), i.getData());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // When the app's own signatures are null, nothing is installed.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = null;
        assertNull(install(c, archive(pkg, "a1")));
    }
}
