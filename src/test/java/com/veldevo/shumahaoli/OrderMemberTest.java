/*
 * Opens OrderMemberActivity for a podid and checks the member rows it lists, or the toast it
 * raises for an unknown order.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.FlowDetailsTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The members of an order. */
public class OrderMemberTest extends JobTestBase {

    private static ListView open(String podid) {
        OrderMemberActivity m = Robolectric.buildActivity(OrderMemberActivity.class,
                new Intent(app(), OrderMemberActivity.class).putExtra("podid", podid)).setup().get();
        // Waiting for exactly one getordermember request and a visible list means the reply has
        // been applied, whether the order is found or not.
        waitFor(() -> received("getordermember").size() == 1 && m.listView.getVisibility() == View.VISIBLE);
        return m.listView.getRefreshableView();
    }

    @Test
    public void listsMembersWithPhoneAndDate() {
        ListView list = open("101");
        assertEquals(2, list.getCount());
        assertEquals("zhangsan", text(list.getChildAt(0), R.id.tv_comment));
        // The phone number is shown inside square brackets.
        assertEquals("[13800000001]", text(list.getChildAt(0), R.id.tv_phoneNum));
        assertEquals("2024-03-01 09:00:00", text(list.getChildAt(0), R.id.tv_comment_time));
        assertEquals("lisi", text(list.getChildAt(1), R.id.tv_comment));
        // The request sends the order id under the key podId.
        assertEquals("101", received("getordermember").get(0).get("podId"));
    }

    @Test
    public void unknownOrderShowsServerMessageAndNoRows() {
        ListView list = open("999");
        assertEquals("未找到该工单", ShadowToast.getTextOfLatestToast());
        // For the unknown order the toast carries the server's message and the list stays empty.
        assertEquals(0, list.getCount());
    }
}
