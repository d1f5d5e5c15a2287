/*
 * Tests DynamicFragment, FlowFragment, AccessFragment and EvaluationFragment. Each is added to a
 * plain FragmentActivity whose intent carries the podid the fragment reads. rows hosts a fragment
 * for order 101 and waits until its list has an adapter and is shown. It then renders every row
 * through the adapter and joins two TextViews per row. The last test covers the error page for an
 * unknown order and for a stopped server, then a retry after restart.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.fragment.AccessFragment;
import com.veldevo.shumahaoli.fragment.DynamicFragment;
import com.veldevo.shumahaoli.fragment.EvaluationFragment;
import com.veldevo.shumahaoli.fragment.FlowFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.WorkOrderServer;

/** The order tab fragments, hosted in an activity whose intent has "podid", list that order's rows. */
public class OrderTabFragmentsTest extends JobTestBase {
    /**
     * The activity from the latest host call; the flow test reads it after rows to reach the list
     * and the intent that was started.
     */
    private FragmentActivity host;

    private View host(Fragment f, String podid) {
        host = Robolectric.buildActivity(FragmentActivity.class, new Intent().putExtra("podid", podid)).setup().get();
        // android.R.id.content is the activity's root content frame, so the host needs no layout
        // of its own.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return f.getView();
    }

    /** The rows the fragment lists for order 101, each as "text of a|text of b". */
    private List<String> rows(Fragment f, int a, int b) {
        ListView list = ((PullToRefreshListView) host(f, "101").findViewById(R.id.listview)).getRefreshableView();
        // isShown requires the list and all its ancestors to be visible, so this waits until the
        // loading layout shows the content.
        waitFor(() -> list.getAdapter() != null && list.isShown());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(a)).getText() + "|" + ((TextView) row.findViewById(b)).getText());
        }
        return out;
    }

    @Test
    public void dynamicFragmentListsRecordsAndComments() {
        // Dynamic rows mix records and comments, in descending time order.
        assertEquals(Arrays.asList("粗加工|2024-03-10 15:00:00", "李四进行了评价|2024-03-04 18:00:00", "下料完成|2024-03-04 16:30:00"),
                rows(new DynamicFragment(), R.id.allTraceDescibe, R.id.allTrace_time));
        assertEquals("101", received("getorderdynamic").get(0).get("podId"));
    }

    @Test
    public void flowFragmentListsStepsAndOpensTappedStep() {
        assertEquals(Arrays.asList("下料|已完成", "加工|进行中", "装配|未开始"),
                rows(new FlowFragment(), R.id.stepName, R.id.tv_pro_status_value));
        ((PullToRefreshListView) host.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 1, 1);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(FlowDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("trid"));
        assertEquals("加工", next.getStringExtra("trName"));
        assertEquals("101", next.getStringExtra("podid"));
        assertEquals("1", next.getStringExtra("wherecome"));
    }

    @Test
    public void accessFragmentListsAttachmentsOrShowsEmpty() {
        // Attachments are listed in ascending time order, unlike the dynamic list.
        assertEquals(Arrays.asList("产品说明书.pdf|2024-03-01 10:00:00", "装配图纸.doc|2024-03-02 11:00:00"), rows(new AccessFragment(), R.id.img_name, R.id.img_time));
        View v = host(new AccessFragment(), "102");
        waitFor(() -> v.findViewById(R.id.page_bt) != null && v.findViewById(R.id.page_bt).isShown());
        // The empty page's text is the first child of the retry button's parent.
        assertEquals("暂无数据", ((TextView) ((ViewGroup) v.findViewById(R.id.page_bt).getParent()).getChildAt(0)).getText());
        // Index 1 is the second getordertacefjnew request, the one for order 102.
        assertEquals("102", received("getordertacefjnew").get(1).get("podId"));
    }

    @Test
    public void evaluationFragmentListsConfigurationValues() {
        assertEquals(Arrays.asList("最大回转直径|400mm", "主电机功率|5.5kW", "控制轴数|2", "显示器|8.4寸彩色", "三爪卡盘|1套"),
                rows(new EvaluationFragment(), R.id.tv_allcomment, R.id.tv_allcomment_time));
        // This endpoint takes the order id under lower-case podid, unlike the podId key the other
        // requests use.
        assertEquals("101", received("getproconfig").get(0).get("podid"));
    }

    @Test
    public void unknownOrderOrServerDownShowsErrorWithRetry() {
        for (Fragment f : new Fragment[] {new DynamicFragment(), new FlowFragment(), new AccessFragment(), new EvaluationFragment()}) {
            View v = host(f, "999"); // the server answers "未找到该工单"
            // Each of the four fragments must reach the error page for the unknown order.
            waitFor(() -> "加载失败，点击重试".equals(OrderListTest.state(v)));
        }
        WorkOrderServer.stop();
        View flow = host(new FlowFragment(), "101"), access = host(new AccessFragment(), "101");
        // Both fragments are polled together until each shows the error page.
        waitFor(() -> "加载失败，点击重试".equals(OrderListTest.state(flow)) && "加载失败，点击重试".equals(OrderListTest.state(access)));
        startServer();
        // Retrying after the restart must reload the attachment list, which then has its 2 rows.
        access.findViewById(R.id.page_bt).performClick();
        waitFor(() -> OrderListTest.state(access).isEmpty());
        assertEquals(2, OrderListTest.list(access).getAdapter().getCount());
    }
}
