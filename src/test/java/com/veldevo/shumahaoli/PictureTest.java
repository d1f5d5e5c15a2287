/*
 * Tests three picture viewers: ImagePagerActivity opened from a flow record's picture grid,
 * PicViewTwoActivity over local files, and PictureWatcher over URLs. The test server serves each
 * picture at url(i) as p<i>.png. Each test fetches the same bytes to learn the colour at pixel
 * (1,1), then polls until an image view's bitmap has that colour, which shows the right picture
 * has loaded. The tests rely on the pictures differing at that pixel.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

/** Pictures in ImagePagerActivity (ImageDetailFragment pages), PicViewTwoActivity and PictureWatcher. */
public class PictureTest extends JobTestBase {

    private static String url(int i) {
        // The base address comes from the system property shumahaoli.server.
        return System.getProperty("shumahaoli.server") + "/files/p" + i + ".png";
    }

    private static byte[] png(int i) throws Exception {
        // InputStream.readAllBytes needs Java 9 or later.
        return new URL(url(i)).openStream().readAllBytes();
    }

    /** The colour of stand-in picture i, or of the bitmap an image view shows (0 = none yet). */
    private static int color(int i) throws Exception {
        byte[] b = png(i);
        // The reference colour is pixel (1,1) of the bitmap decoded from the server's bytes.
        return BitmapFactory.decodeByteArray(b, 0, b.length).getPixel(1, 1);
    }

    private static int color(ImageView v) {
        // Returns 0 when the view is missing or has no bitmap yet, so a wait on a real colour
        // keeps polling.
        return v != null && v.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    private static ImageView page(ImagePagerActivity a, int i) {
        // Pages are matched by their url argument rather than by position, because the manager's
        // fragment list need not follow pager order; null means that page has no view yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f != null && f.getView() != null && url(i).equals(f.getArguments().getString("url")))
                return f.getView().findViewById(R.id.image);
        return null;
    }

    @Test
    public void recordPictureTapOpensPagerAtThatPicture() throws Exception {
        login();
        FlowDetailsActivity d = FlowDetailsTest.open("1001", "下料", "GD20240301", "101");
        AbsListView grid = FlowDetailsTest.row(d, R.id.operatRecordListView, 0).findViewById(R.id.mGridView);
        waitFor(() -> grid.getChildCount() == 2);
        // Tapping the second picture of the first record opens the pager at index 1, shown as 2/2.
        grid.getChildAt(1).findViewById(R.id.mImageView).performClick();
        ImagePagerActivity a = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(d).getNextStartedActivity()).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        TextView indicator = a.findViewById(R.id.indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", indicator.getText().toString());
        int c1 = color(1), c2 = color(2);
        // The current page's fragment carries url(2) and must show that picture; switching to page
        // 0 then shows url(1) and 1/2.
        waitFor(() -> color(page(a, 2)) == c2);
        pager.setCurrentItem(0);
        assertEquals("1/2", indicator.getText().toString());
        waitFor(() -> color(page(a, 1)) == c1);
    }

    @Test
    public void picViewTwoShowsRotatesAndDeletesCurrentPage() throws Exception {
        // num and position are passed as strings; position "1" selects the second of three files,
        // so the indicator reads 2/3 and the title reads pic1.png.
        Intent in = new Intent(app(), PicViewTwoActivity.class).putExtra("num", "3").putExtra("position", "1");
        for (int i = 0; i < 3; i++) {
            File f = new File(app().getFilesDir(), "pic" + i + ".png");
            // File pic<i> holds server picture i+1, so page 1 shows p2 and page 2 shows p3.
            Files.write(f.toPath(), png(i + 1));
            in.putExtra("path" + i, f.getPath()).putExtra("downloadFlag" + i, "0");
        }
        PicViewTwoActivity a = Robolectric.buildActivity(PicViewTwoActivity.class, in).setup().get();
        // mImageViews is read by reflection, one image view per page.
        ImageView[] views = ReflectionHelpers.getField(a, "mImageViews");
        TextView index = a.findViewById(R.id.tv_index);
        assertEquals("2/3", index.getText().toString());
        assertEquals("pic1.png", ((TextView) a.findViewById(R.id.txt_mypicview_title)).getText().toString());
        int c2 = color(2), c3 = color(3);
        waitFor(() -> color(views[1]) == c2);

        // A rotation that is not a multiple of 180 degrees makes MSKEW_X nonzero. A skew of 0
        // before the click and nonzero after shows that the rotate button turned the current
        // page's matrix.
        float[] before = new float[9], after = new float[9];
        new Matrix(views[1].getImageMatrix()).getValues(before);
        a.findViewById(R.id.bt_pv2_rotate).performClick();
        new Matrix(views[1].getImageMatrix()).getValues(after);
        assertEquals(0f, before[Matrix.MSKEW_X], 1e-3f);
        assertNotEquals(0f, after[Matrix.MSKEW_X], 1e-3f);

        ((ViewPager) a.findViewById(R.id.myMesPager)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
        waitFor(() -> color(views[2]) == c3);
        // Deleting on page 2 must return RESULT_OK with delpos 2 and finish the activity.
        a.findViewById(R.id.iv_pv2_delete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("delpos", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pictureWatcherShowsFirstThenTappedPicture() throws Exception {
        PictureWatcher a = Robolectric.buildActivity(PictureWatcher.class, new Intent(app(), PictureWatcher.class)
                .putExtra("urls", new String[] {url(1), url(2), url(3)})).setup().get();
        ImageView big = a.findViewById(R.id.imageView);
        int c1 = color(1), c3 = color(3);
        // The large view must first show url(1), before any tap.
        waitFor(() -> color(big) == c1);
        ((Gallery) a.findViewById(R.id.gallery)).performItemClick(null, 2, 2);
        // Tapping gallery item 2 must load url(3) into the large view.
        waitFor(() -> color(big) == c3);
    }
}
