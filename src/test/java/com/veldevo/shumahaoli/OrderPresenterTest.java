/*
 * Hosts CompleteOrNotOrder1Fragment directly in MainActivity's fl_content and checks its loading,
 * empty, error and content states with OrderListTest's helpers. The index argument "0" gives the
 * list with GD20240301 and GD20240315, and "1" gives the list that is empty for the second user.
 * host keeps the ActivityController so the first test can pause and resume the activity and expect
 * the same rows again.
 */
package com.veldevo.shumahaoli;

import static com.veldevo.shumahaoli.OrderListTest.list;
import static com.veldevo.shumahaoli.OrderListTest.rows;
import static com.veldevo.shumahaoli.OrderListTest.state;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.veldevo.shumahaoli.customview.pulltorefresh.ILoadingLayout;
import com.veldevo.shumahaoli.fragment.CompleteOrNotOrder1Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import stub.WorkOrderServer;

/** CompleteOrNotOrder1Fragment loads its list through OrderPresenter and OrderMedol. */
public class OrderPresenterTest extends JobTestBase {
	private static ActivityController<MainActivity> host;

	/** Adds the fragment with the index argument into a MainActivity's fl_content; returns its view. */
	private static View add(String index) {
		host = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = host.get();
		CompleteOrNotOrder1Fragment f = new CompleteOrNotOrder1Fragment();
		Bundle b = new Bundle();
		b.putString("index", index);
		f.setArguments(b);
		FragmentManager fm = main.getSupportFragmentManager();
		fm.beginTransaction().add(R.id.fl_content, f).commit();
		// executePendingTransactions makes the fragment create its view now, so getView is not
		// null when it is returned.
		fm.executePendingTransactions();
		return f.getView();
	}

	@Test
	public void loadingThenRowsReloadedOnPullDownAndResume() {
		login();
		View v = add("0");
		// Checked at once, before any waiting: the loading page must show while the request is
		// outstanding.
		assertEquals("正在加载…", state(v));
		waitFor(() -> state(v).isEmpty());
		// This fragment lists GD20240301 before GD20240315, the reverse of the order tab's page 0.
		assertEquals(Arrays.asList("GD20240301", "GD20240315"), rows(list(v)));
		ILoadingLayout header = OrderListTest.pullDown(v);
		// After the pull, the header must be back at RESET, the content shown and the rows filled
		// before they are compared.
		waitFor(() -> header.getState() == ILoadingLayout.State.RESET && state(v).isEmpty() && list(v).getAdapter().getCount() > 0);
		assertEquals(Arrays.asList("GD20240301", "GD20240315"), rows(list(v)));
		// Pausing and resuming is expected to reload the list, and the rows must be unchanged
		// afterwards.
		host.pause().resume();
		waitFor(() -> state(v).isEmpty());
		assertEquals(Arrays.asList("GD20240301", "GD20240315"), rows(list(v)));
	}

	@Test
	public void noOrdersShowEmptyServerDownShowsError() {
		loginAs("wangfang", "111111");
		View none = add("1");
		waitFor(() -> "暂无数据".equals(state(none)));

		WorkOrderServer.stop();
		View down = add("0");
		// Even with the server down, the loading page shows first, before the failure turns it
		// into the error page.
		assertEquals("正在加载…", state(down));
		waitFor(() -> "加载失败，点击重试".equals(state(down)));
	}
}
