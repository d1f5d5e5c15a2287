/*
 * Tests OrderDetails1Activity for order GD20240301 (podid 101). It covers the dynamic records, the
 * three flow steps, the product and access buttons, and opening a step in FlowDetailsActivity for
 * a result. The step's result is handed back with receiveResult, the way a Robolectric test
 * delivers an activity result. The details screen must then request getdynamicnew again and show
 * the step as completed. A second test breaks loading with an expired token and then a stopped
 * server, and recovers through the error page's retry button.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.FlowDetailsTest.click;
import static com.veldevo.shumahaoli.FlowDetailsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stub.WorkOrderServer;

/** An order's records and flow steps, a step opened and the reload when it returns; product and access. */
public class OrderDetailsTest extends JobTestBase {

    private static String step(OrderDetails1Activity d, int i) {
        // Reads the laid-out child rather than an adapter view, so i must be a row currently on
        // screen. The step name and status are joined, for example "加工" + "进行中".
        View row = d.flow_list.getChildAt(i);
        return text(row, R.id.stepName) + text(row, R.id.tv_pro_status_value);
    }

    /** Whether the screen's loading layout shows its error page. */
    static boolean failed(Activity a) {
        // page_bt is the error page's retry button. isShown also requires every ancestor to be
        // visible, so a button inside a hidden page counts as not failed.
        View retry = a.findViewById(R.id.page_bt);
        return retry != null && retry.isShown();
    }

    @Test
    public void showsRecordsAndStepsOpensStepAndReloadsOnReturn() {
        login();
        OrderDetails1Activity d = Robolectric.buildActivity(OrderDetails1Activity.class, new Intent(app(),
                OrderDetails1Activity.class).putExtra("sono", "GD20240301").putExtra("podid", "101")).setup().get();
        waitFor(() -> d.flow_list.getChildCount() == 3);
        assertEquals("GD20240301", text(d, R.id.support_number));
        assertEquals(2, d.dynamic_list.getCount());
        assertEquals("粗加工", text(d.dynamic_list.getChildAt(0), R.id.tv_Name));
        assertEquals("下料完成", text(d.dynamic_list.getChildAt(1), R.id.tv_Name));
        assertEquals("下料已完成", step(d, 0));
        assertEquals("加工进行中", step(d, 1));
        assertEquals("装配未开始", step(d, 2));
        // The connector line shows under the first step and is hidden (INVISIBLE, keeping its
        // space) under the last.
        assertEquals(View.VISIBLE, d.flow_list.getChildAt(0).findViewById(R.id.imageline).getVisibility());
        assertEquals(View.INVISIBLE, d.flow_list.getChildAt(2).findViewById(R.id.imageline).getVisibility());

        click(d.product);
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("podid"));
        click(d.access);
        next = shadowOf(d).getNextStartedActivity();
        assertEquals(AccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("podid"));

        d.flow_list.performItemClick(d.flow_list.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult r = shadowOf(d).getNextStartedActivityForResult();
        // The details screen starts the step for a result with request code 8, and the same intent
        // is reused later when the result is delivered.
        assertEquals(8, r.requestCode);
        assertEquals(FlowDetailsActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("1002", r.intent.getStringExtra("trid"));
        assertEquals("加工", r.intent.getStringExtra("trName"));
        assertEquals("GD20240301", r.intent.getStringExtra("sono"));
        assertEquals("101", r.intent.getStringExtra("podid"));
        // wherecome "1" marks the details screen as the origin; the order list sends "0", as
        // OrderListTest.opensFlowStepOfGD20240301 checks.
        assertEquals("1", r.intent.getStringExtra("wherecome"));
        FlowDetailsActivity f = Robolectric.buildActivity(FlowDetailsActivity.class, r.intent).setup().get();
        // The count given to FlowDetailsTest.loads rises from 1 to 2 across the finish click, so
        // finishing the step causes one more load.
        FlowDetailsTest.loads(1);
        click(f.finish);
        FlowDetailsTest.loads(2);
        click(f.ll_back);
        assertTrue(f.isFinishing());
        // Delivers the step screen's result code and data to the details screen as if the step
        // screen had returned to it.
        shadowOf(d).receiveResult(r.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        // Two getdynamicnew requests mean the first load plus one reload caused by the result, and
        // step 1 must now read 已完成.
        waitFor(() -> received("getdynamicnew").size() == 2 && step(d, 1).equals("加工已完成"));
        assertEquals(3, d.flow_list.getCount());
        assertEquals(2, d.dynamic_list.getCount());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() {
        SharedPreferencesUtil.save(app(), "token", "expired"); // the server answers a non-ok status
        OrderDetails1Activity d = Robolectric.buildActivity(OrderDetails1Activity.class, new Intent(app(),
                OrderDetails1Activity.class).putExtra("sono", "GD20240301").putExtra("podid", "101")).setup().get();
        waitFor(() -> failed(d));
        // With the server stopped, the retry fails again, so the error page must come back.
        WorkOrderServer.stop();
        d.findViewById(R.id.page_bt).performClick();
        waitFor(() -> failed(d));
        startServer();
        // A fresh login replaces the expired token, so the next retry can succeed.
        login();
        d.findViewById(R.id.page_bt).performClick();
        waitFor(() -> d.flow_list.getChildCount() == 3);
        assertEquals(2, d.dynamic_list.getCount());
    }
}
