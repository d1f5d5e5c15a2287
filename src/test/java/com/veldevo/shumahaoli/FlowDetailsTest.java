/*
 * Tests FlowDetailsActivity, opened with a step id, step name, order number and order id, against
 * the stub server. The static helpers open the screen and wait for detail loads by counting
 * getordertacems requests. They also read view text and tap ButterKnife-bound buttons after a
 * looper pass. The tests check the shown fields, the comment flow and the popup's two navigation
 * entries. They also check start and then finish by the responsible user, and which buttons are
 * enabled for each user and step.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** A flow step's details, start / finish, comments and the popup; the rules of its buttons. */
public class FlowDetailsTest extends JobTestBase {

    static FlowDetailsActivity open(String trid, String trName, String sono, String podid) {
        FlowDetailsActivity a = Robolectric.buildActivity(FlowDetailsActivity.class, new Intent(app(), FlowDetailsActivity.class)
                .putExtra("trid", trid).putExtra("trName", trName).putExtra("sono", sono).putExtra("podid", podid)
                .putExtra("wherecome", "0")).setup().get();
        // The first detail load must finish before callers read the screen.
        loads(1);
        return a;
    }

    /** Waits until the server got n detail requests and the last one is shown. */
    static void loads(int n) {
        // The request count alone could pass while the progress dialog is still up over old data,
        // so the latest dialog must also be closed.
        waitFor(() -> received("getordertacems").size() >= n && !ShadowDialog.getLatestDialog().isShowing());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static View row(FlowDetailsActivity a, int list, int i) {
        return ((ListView) a.findViewById(list)).getChildAt(i);
    }

    /** A tap on a view bound with ButterKnife's debouncing listener, which takes one tap per main-loop pass. */
    static void click(View v) {
        // One looper pass first, so the re-enable runnable posted by the previous tap has run.
        waitFor(() -> true);
        v.performClick();
    }

    @Test
    public void showsStepCommentsAndOpensPopupScreens() {
        login();
        FlowDetailsActivity a = open("1002", "加工", "GD20240301", "101");
        assertEquals("zhangsan", text(a, R.id.responseablePerson_Value));
        assertEquals("执行中", text(a, R.id.status_Value));
        assertEquals("2024-03-06~2024-03-20", text(a, R.id.plan_time_value));
        assertEquals("2024-03-06 08:00:00~", text(a, R.id.real_time_value));
        assertEquals(2, ((ListView) a.findViewById(R.id.traceDescribeListView)).getCount());
        assertEquals("加工精度", text(row(a, R.id.traceDescribeListView, 0), R.id.productName_Value));
        assertEquals("图片", text(row(a, R.id.traceDescribeListView, 1), R.id.type_Value));
        assertEquals("粗加工", text(row(a, R.id.operatRecordListView, 0), R.id.tv_Name));
        // With no comments yet, the recent-comment list is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.recentCommentListView).getVisibility());

        click(a.bt_issueComment);
        assertEquals("评论的内容不能为空", ShadowToast.getTextOfLatestToast());
        a.et_inputComment.setText("精度合格");
        click(a.bt_issueComment);
        // A posted comment triggers a reload, hence the second detail request.
        loads(2);
        // Only one addpj request, so the empty comment tapped earlier was never sent.
        assertEquals(1, received("addpj").size());
        assertEquals("精度合格", received("addpj").get(0).get("Evaluate"));
        assertEquals(1, ((ListView) a.findViewById(R.id.recentCommentListView)).getCount());
        assertEquals("张三", text(row(a, R.id.recentCommentListView, 0), R.id.tv_comment_user_name));
        assertEquals("精度合格", text(row(a, R.id.recentCommentListView, 0), R.id.tv_comment_Content));
        // The input is cleared after a successful post.
        assertEquals("", text(a, R.id.et_inputComment));

        click(a.ck_right);
        PopupWindow pop = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.ll_planinfo).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderMemberActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("podid"));
        // The popup is opened again; its other entry leads to OrderDetails1Activity with both sono
        // and podid.
        click(a.ck_right);
        pop.getContentView().findViewById(R.id.ll_orderMem).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetails1Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("GD20240301", next.getStringExtra("sono"));
        assertEquals("101", next.getStringExtra("podid"));
    }

    /** Real text measuring lays the screen out while the reload is in flight, as a device does. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void responsibleUserStartsThenFinishesStep() {
        login();
        FlowDetailsActivity a = open("2001", "设计", "GD20240315", "102");
        assertEquals("未开始", text(a, R.id.status_Value));
        click(a.start);
        // Starting triggers a reload, making it the second detail request.
        loads(2);
        assertEquals("执行中", text(a, R.id.status_Value));
        assertEquals("2001", received("startprocess").get(0).get("trId"));
        // After start only the begin time is filled: a value led by a four-digit year and ending
        // in a bare tilde.
        assertTrue(text(a, R.id.real_time_value).matches("\\d{4}-.+~"));
        click(a.finish);
        loads(3);
        assertEquals("已完成", text(a, R.id.status_Value));
        assertEquals(1, received("endprocess").size());
        // After finish both ends of the real time are filled.
        assertTrue(text(a, R.id.real_time_value).matches("\\d{4}-.+~\\d{4}-.+"));
    }

    /** start / update / finish enabled ("101"...), whether a trace row's upload opens the upload screen; taps the disabled buttons. */
    private String buttons(String user, String pw, String trid, String podid) {
        loginAs(user, pw);
        FlowDetailsActivity a = open(trid, "", "GD", podid);
        String s = "";
        // One digit per button in start, update, finish order: 1 enabled, 0 disabled.
        for (View b : new View[] {a.start, a.update, a.finish}) s += b.isEnabled() ? "1" : "0";
        row(a, R.id.traceDescribeListView, 0).findViewById(R.id.ll_upload).performClick();
        // Then a space and 1 if tapping the first trace row's upload started any activity, else 0.
        s += shadowOf(a).getNextStartedActivity() == null ? " 0" : " 1";
        // Disabled start and finish are tapped anyway; the last test checks that these taps sent
        // nothing.
        for (View b : new View[] {a.start, a.finish}) if (!b.isEnabled()) click(b);
        waitFor(() -> true);
        return s;
    }

    @Test
    public void buttonsFollowStateUpstepAndResponsiblePerson() {
        // For the responsible user, step 1001 of order 101 allows update and upload, 1002 adds
        // finish, and 2001 of order 102 allows only start. The other user gets no button and no
        // upload on 1002 or 1003.
        assertEquals("010 1", buttons("zhangsan", "123456", "1001", "101"));
        assertEquals("011 1", buttons("zhangsan", "123456", "1002", "101"));
        assertEquals("100 0", buttons("zhangsan", "123456", "2001", "102"));
        assertEquals("000 0", buttons("lisi", "654321", "1002", "101"));
        assertEquals("000 0", buttons("lisi", "654321", "1003", "101"));
        // Zero start and finish requests prove that the disabled buttons tapped inside buttons had
        // no effect.
        assertEquals(0, received("startprocess").size() + received("endprocess").size());
    }
}
