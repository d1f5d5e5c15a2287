/*
 * Drives MainActivity's message tab and its push handling under Robolectric against the
 * WorkOrderServer test server. The helpers work as a chain. page finds a pager page's fragment by
 * the tag FragmentPagerAdapter gives it ("android:switcher:" + pager id + ":" + position). list
 * unwraps the ListView inside that page's pull-to-refresh view. row and msg build one row through
 * the adapter and read a child TextView from it. Each test logs in or not, opens the tab by
 * clicking rb_message, and polls with waitFor until the asynchronous replies have filled the lists
 * before it asserts.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.baidu.MyPushUtils;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Order and system messages on the message tab; push notices on MainActivity. */
public class MessageAndPushTest extends JobTestBase {

    /** The view of pager page 0 or 1 in the tab fragment shown in fl_content. */
    private static View page(MainActivity main, int page) {
        // Idling the main looper first runs pending fragment transactions and posted work, so the
        // pager's child fragments exist and have views when they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_content)
                .getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView();
    }

    private static ListView list(MainActivity main, int page) {
        return ((PullToRefreshListView) page(main, page).findViewById(R.id.listview)).getRefreshableView();
    }

    private static View row(ListView l, int pos, int id) {
        // Passing null as convertView makes the adapter inflate a fresh row, so the text read
        // reflects the current data rather than a recycled view.
        return l.getAdapter().getView(pos, null, l).findViewById(id);
    }

    private static String msg(ListView l, int pos) {
        return ((TextView) row(l, pos, R.id.content)).getText().toString();
    }

    @Test
    public void messageTabListsOrderAndSystemMessages() {
        login();
        MainActivity main = MyPageTest.myTab();
        MyPageTest.click(main, R.id.rb_message);
        ListView orders = list(main, 0), system = list(main, 1);
        // Both pages load asynchronously, and waiting for two rows on each means both replies have
        // been applied.
        waitFor(() -> orders.getAdapter().getCount() == 2 && system.getAdapter().getCount() == 2);
        assertEquals("您有新的工单GD20240315", msg(orders, 0));
        assertEquals("工单GD20240301已进入加工流程", msg(orders, 1));
        assertEquals("2024-03-15 14:30:00", ((TextView) row(orders, 0, R.id.time)).getText().toString());
        assertEquals("新版本1.0.1已发布，请及时更新", msg(system, 0));
        assertEquals("系统将于本周六22:00至24:00停机维护", msg(system, 1));
        // The order-message request must carry the same token that the login stored in
        // MyApplication.token.
        assertEquals(MyApplication.token, received("getordermessage").get(0).get("token"));
    }

    @Test
    public void loggedOutMessageTabToastsAndSendsNoRequest() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyPageTest.click(main, R.id.rb_message);
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
        // Concatenating both pages' state texts and expecting "" means both pages show their
        // content layer, not a loading, empty or error page.
        assertEquals("", OrderListTest.state(page(main, 0)) + OrderListTest.state(page(main, 1)));
        main.getVersion(false); // a later request: once it arrived, earlier ones would have too
        waitFor(() -> received("getlastversion").size() == 2);
        // A combined count of zero shows the logged-out tab sent neither message query.
        assertEquals(0, received("getordermessage").size() + received("getsystemmessage").size());
    }

    @Test
    public void pushNoticesShowDotsAndMarkTheOrderUntilOpened() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView orders = list(main, 0);
        waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 2);
        // Push type "3" with id "101" must light the tab-level order dot and mark the row of podid
        // 101, which is GD20240301 at position 1, while leaving row 0 unmarked.
        MyPushUtils.PushArrive("3", "101");
        assertEquals(View.VISIBLE, main.iv_hd_order.getVisibility());
        assertEquals("GD20240301", ((TextView) row(orders, 1, R.id.support_number)).getText().toString());
        assertEquals(View.VISIBLE, row(orders, 1, R.id.iv_hd_orderItem).getVisibility());
        assertEquals(View.GONE, row(orders, 0, R.id.iv_hd_orderItem).getVisibility());
        // Clicking the marked row is expected to clear both its own dot and the tab-level order
        // dot.
        orders.performItemClick(orders.getAdapter().getView(1, null, orders), 1, 1);
        assertEquals(View.GONE, row(orders, 1, R.id.iv_hd_orderItem).getVisibility());
        assertEquals(View.GONE, main.iv_hd_order.getVisibility());
        // Type "2" with an empty id raises iv_hd_dis, and opening the message tab afterwards must
        // hide it again.
        MyPushUtils.PushArrive("2", "");
        assertEquals(View.VISIBLE, main.iv_hd_dis.getVisibility());
        MyPageTest.click(main, R.id.rb_message);
        assertEquals(View.GONE, main.iv_hd_dis.getVisibility());
    }
}
