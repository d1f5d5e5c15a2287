/*
 * Opens the product configuration and order info screens and checks what they show once the server
 * replies. The product test opens the screen with a pod id and waits for the expandable list's
 * adapter. It then checks that group titles are split at a bracket and that opening one group
 * closes the other. The order info tests open one screen per order number and compare four value
 * fields, or expect the empty view for an unknown number.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Product configuration and order info. */
public class ProductAndInfoTest extends JobTestBase {

    /**
     * The cast means id must name a TextView inside v.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void productGroupsSplitAtBracketAndOpenOneAtATime() {
        ProductActivity a = Robolectric.buildActivity(ProductActivity.class,
                new Intent(app(), ProductActivity.class).putExtra("podid", "101")).setup().get();
        ExpandableListView list = a.findViewById(R.id.exablist);
        // The adapter is only set once the config reply is in, so reading groups earlier would
        // find none.
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals("101", received("getproconfignew").get(0).get("podId"));
        ExpandableListAdapter ad = list.getExpandableListAdapter();
        assertEquals(3, ad.getGroupCount());
        // bracket split: Chinese "（", ASCII "(", none -> value hidden
        View g0 = ad.getGroupView(0, false, null, list), g1 = ad.getGroupView(1, false, null, list),
                g2 = ad.getGroupView(2, false, null, list);
        assertEquals("主机", text(g0, R.id.name));
        // The bracket itself stays with the value; it isn't stripped.
        assertEquals("（型号A）", text(g0, R.id.value));
        assertEquals("数控系统", text(g1, R.id.name));
        assertEquals("(FANUC 0i)", text(g1, R.id.value));
        assertEquals("随机附件", text(g2, R.id.name));
        assertEquals(View.GONE, g2.findViewById(R.id.value).getVisibility());

        // The flat adapter counts groups and expanded children together, so position 2 is only a
        // child row once group 0 is open.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        View child = list.getAdapter().getView(2, null, list);
        assertEquals("主电机功率:", text(child, R.id.name));
        assertEquals("5.5kW", text(child, R.id.value));
        // Group 1's flat position is looked up, because group 0's children come before it while
        // group 0 is open.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 1);
        assertTrue(list.isGroupExpanded(1));
        // Only one group stays expanded at a time.
        assertFalse(list.isGroupExpanded(0));
        // Group 0 is now collapsed, so the same flat position 2 falls among group 1's rows.
        child = list.getAdapter().getView(2, null, list);
        assertEquals("控制轴数:", text(child, R.id.name));
        assertEquals("2", text(child, R.id.value));
    }

    private OrderInfoActivity info(String sono) {
        return Robolectric.buildActivity(OrderInfoActivity.class,
                new Intent(app(), OrderInfoActivity.class).putExtra("subcono", sono)).setup().get();
    }

    @Test
    public void orderInfoShowsOrderAndStatusLabels() {
        // Column 0 is the order number to open, and columns 1 to 4 are the expected texts in the
        // order of ids. The last column is the status label for each order's state.
        String[][] cases = {{"GD20240301", "HT-2024-018", "数控车床CK6140", "2024-05-30", "开始处理"},
                {"GD20240315", "HT-2024-025", "液压站YZ-20", "2024-06-15", "已生效"},
                {"GD20240201", "HT-2024-006", "数控车床CK6150", "2024-03-01", "完成"}};
        int[] ids = {R.id.tv_orderIdValue, R.id.tv_productNameValue, R.id.tv_dealTimeValue, R.id.tv_statusValue};
        for (String[] c : cases) {
            View v = info(c[0]).getWindow().getDecorView();
            // The fields fill only after the order info reply, so the test waits for a shown,
            // non-empty status.
            waitFor(() -> v.findViewById(R.id.tv_statusValue).isShown() && !text(v, R.id.tv_statusValue).isEmpty());
            for (int i = 0; i < 4; i++) assertEquals(c[i + 1], text(v, ids[i]));
        }
        // The second recorded request belongs to the second case, which shows the number is sent
        // as subCoNo.
        assertEquals("GD20240315", received("getorderinfo").get(1).get("subCoNo"));
    }

    @Test
    public void unknownOrderNumberShowsEmptyView() {
        View v = info("GD19990101").getWindow().getDecorView();
        waitFor(() -> v.findViewById(R.id.page_bt) != null && v.findViewById(R.id.page_bt).isShown());
        // The message is the first child of the empty view's button's parent.
        TextView msg = (TextView) ((ViewGroup) v.findViewById(R.id.page_bt).getParent()).getChildAt(0);
        assertEquals("暂无数据", msg.getText().toString());
        assertFalse(v.findViewById(R.id.tv_orderIdValue).isShown());
    }
}
