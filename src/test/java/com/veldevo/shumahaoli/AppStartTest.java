/*
 * Tests app start. One test checks that MyApplication.initApplication restores a saved login and
 * sets up the image loader, that MainActivity opens on the order tab with its three labels, and
 * that the version check shows a dialog without an up-to-date toast. The other keeps the Volley
 * queue stopped across an activity recreate so that the version reply arrives after the new
 * activity exists. It then requires every shown dialog to belong to that new activity and exactly
 * one content child to be visible.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.fragment.OrderFrament;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.VolleyUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The launcher starts MyApplication and MainActivity. */
public class AppStartTest extends JobTestBase {

    @Test
    public void startShowsOrderTabRestoresLoginAndChecksVersionSilently() {
        // Saved before initApplication, which must read the token back into MyApplication.token.
        SharedPreferencesUtil.save(app(), "token", "saved-token");
        SharedPreferencesUtil.save(app(), "username", "zhangsan");
        MyApplication.initApplication(app());
        assertEquals("saved-token", MyApplication.token);
        assertTrue(ImageLoader.getInstance().isInited());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_order)).isChecked());
        assertEquals("订单", ((RadioButton) main.findViewById(R.id.rb_order)).getText().toString());
        assertEquals("消息", ((RadioButton) main.findViewById(R.id.rb_message)).getText().toString());
        assertEquals("我", ((RadioButton) main.findViewById(R.id.rb_my)).getText().toString());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof OrderFrament);

        // The version reply comes back on a Volley thread; waitFor idles the main looper until the
        // dialog has been posted.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Exactly one getlastversion request, so starting asks only once.
        assertEquals(1, received("getlastversion").size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.dqbb)).getText().toString());
        // The check is silent: the up-to-date toast must not appear on start.
        assertFalse("已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(main);
    }

    @Test
    public void recreatedMainShowsOneTabAndTheVersionDialogOnTheNewScreen() {
        VolleyUtil.initialize(app());
        // The static queue is taken by reflection so the test can pause and resume its delivery.
        RequestQueue queue = ReflectionHelpers.getStaticField(VolleyUtil.class, "mQueue");
        queue.stop(); // the version reply comes after the rotation
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.recreate();
        queue.start();
        MainActivity main = c.get();
        // Each dialog's context is unwrapped down to its Activity, which must be the recreated
        // instance and not the destroyed first one.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context owner = d.getContext();
            while (!(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
            assertSame(main, owner);
        }
        ViewGroup content = main.findViewById(R.id.fl_content);
        // Counts visible children of the content frame; a count above one would mean a second
        // fragment was stacked over the restored one.
        int shown = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        }
        assertEquals(1, shown);
    }
}
