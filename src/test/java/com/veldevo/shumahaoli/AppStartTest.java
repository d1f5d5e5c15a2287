package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.fragment.OrderFrament;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1: the launcher starts MyApplication and MainActivity. */
public class AppStartTest extends JobTestBase {

    @Test
    public void startShowsOrderTabRestoresLoginAndChecksVersionSilently() {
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

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(1, received("getlastversion").size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1.0.1", ((TextView) dialog.findViewById(R.id.dqbb)).getText().toString());
        assertFalse("已是最新版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(main);
    }
}
