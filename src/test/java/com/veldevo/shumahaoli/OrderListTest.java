/*
 * Tests the order tab's two list pages and the row adapter CompleteOrNotOrderAdapter. Other tests
 * share the static helpers. state reads which page a LoadingLayout shows, views and rows build
 * every row through the adapter, pullDown fakes a pull-to-refresh gesture, and tap clicks a row
 * and returns the activity it started. page builds a new MainActivity on every call, so each call
 * starts a fresh load under the current login and server state.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldevo.shumahaoli.adapter.impl.CompleteOrNotOrderAdapter;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.ILoadingLayout;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.UIUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.WorkOrderServer;

/** The order tab's pages 0 (uncompleted) and 1 (completed), and the rules of their rows. */
public class OrderListTest extends JobTestBase {
	/**
	 * Holds the activity built by the latest page call.
	 */
	private MainActivity main;

	/** Opens MainActivity (order tab) and returns the view of pager page i. */
	private View page(int i) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment order = main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
		return order.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
	}

	/** The text of the state page a LoadingLayout shows ("正在加载…", "暂无数据", "加载失败，点击重试"), "" for its content. */
	static String state(View root) {
		// Child 0 of the loading layout is the content; children 1 and up are the state pages. The
		// first visible state page's first plain TextView gives the answer, and Buttons are
		// skipped because Button extends TextView.
		ViewGroup l = (ViewGroup) root.findViewById(R.id.loadinglayout);
		for (int i = 1; i < l.getChildCount(); i++) {
			ViewGroup p = (ViewGroup) l.getChildAt(i);
			// The visibility check sits in the loop condition, so a hidden page is passed over
			// without scanning its children.
			for (int j = 0; p.getVisibility() == View.VISIBLE && j < p.getChildCount(); j++)
				if (p.getChildAt(j) instanceof TextView && !(p.getChildAt(j) instanceof Button))
					return ((TextView) p.getChildAt(j)).getText().toString();
		}
		// With no state text found, a visible content layer yields "" and anything else "?", so a
		// caller can tell a blank layout from shown content.
		return l.getChildAt(0).getVisibility() == View.VISIBLE ? "" : "?";
	}

	/** Each row's view as the list draws it. */
	static List<View> views(ListView lv) {
		List<View> out = new ArrayList<>();
		ListAdapter a = lv.getAdapter();
		// A null adapter, before the first load completes, gives an empty list instead of an
		// exception.
		for (int i = 0; a != null && i < a.getCount(); i++) out.add(a.getView(i, null, lv));
		return out;
	}

	/** The support_number of each row. */
	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		for (View v : views(lv)) out.add(((TextView) v.findViewById(R.id.support_number)).getText().toString());
		return out;
	}

	static ListView list(View root) {
		return ((PullToRefreshListView) root.findViewById(R.id.listview)).getRefreshableView();
	}

	/** Pulls the list down by touch and lets go; returns its header. */
	static ILoadingLayout pullDown(View root) {
		PullToRefreshListView ptr = (PullToRefreshListView) root.findViewById(R.id.listview);
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y = 100, moves to 450 and is lifted at 450. The 350-pixel drag
		// must pass the header's refresh threshold, since the test expects REFRESHING right after.
		int[] ys = {100, 150, 250, 350, 450, 450};
		// Event 0 is ACTION_DOWN, event 5 is ACTION_UP and the rest are ACTION_MOVE; each comes 16
		// ms after the previous one, all at x = 100.
		for (int i = 0; i < ys.length; i++)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		// The header loading layout is taken as child 0 of the pull-to-refresh view.
		return (ILoadingLayout) ptr.getChildAt(0);
	}

	static Intent tap(ListView lv, int pos) {
		// A null view is passed, with pos used as both position and id, so only the item-click
		// listener runs.
		lv.performItemClick(null, pos, pos);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The intent that opens order GD20240301 (podid 101) on its flow step 加工 (trid 1002). */
	static void opensFlowStepOfGD20240301(Intent flow) {
		assertEquals(FlowDetailsActivity.class.getName(), flow.getComponent().getClassName());
		assertEquals("1002", flow.getStringExtra("trid"));
		assertEquals("加工", flow.getStringExtra("trName"));
		assertEquals("GD20240301", flow.getStringExtra("sono"));
		assertEquals("101", flow.getStringExtra("podid"));
		assertEquals("0", flow.getStringExtra("wherecome"));
	}

	@Test
	public void uncompletedNewestFirstPullDownReloadsTapOpensFlow() {
		login();
		View p = page(0);
		// Both conditions are needed: the content layer must be visible and the adapter must have
		// been set.
		waitFor(() -> state(p).isEmpty() && list(p).getAdapter() != null);
		assertEquals(Arrays.asList("GD20240315", "GD20240301"), rows(list(p)));

		ILoadingLayout header = pullDown(p);
		// Right after release the header must be refreshing; it goes back to RESET once the reload
		// has been answered.
		assertEquals(ILoadingLayout.State.REFRESHING, header.getState());
		waitFor(() -> header.getState() == ILoadingLayout.State.RESET);
		// Two getordersupnew requests: the first load and the one the pull triggered.
		assertEquals(2, received("getordersupnew").size());
		assertEquals(Arrays.asList("GD20240315", "GD20240301"), rows(list(p)));

		Intent flow = tap(list(p), 1);
		opensFlowStepOfGD20240301(flow);
	}

	@Test
	public void completedTapOpensDetailsNoneShowsEmptyExpiredOrServerDownShowsErrorWithRetry() {
		login();
		View done = page(1);
		waitFor(() -> list(done).getAdapter() != null);
		// This user has one completed order, GD20240201, and tapping it opens the details screen
		// with podid 103.
		assertEquals(Arrays.asList("GD20240201"), rows(list(done)));
		Intent details = tap(list(done), 0);
		assertEquals(OrderDetails1Activity.class.getName(), details.getComponent().getClassName());
		assertEquals("GD20240201", details.getStringExtra("sono"));
		assertEquals("103", details.getStringExtra("podid"));

		// The second user has no completed orders, so page 1 must show 暂无数据.
		loginAs("wangfang", "111111");
		View none = page(1);
		waitFor(() -> "暂无数据".equals(state(none)));
		WorkOrderServer.reset(); // the server forgets the session: the saved token has expired
		View expired = page(0);
		waitFor(() -> "加载失败，点击重试".equals(state(expired)));

		// Stopping the server makes the same load fail. After a restart and a new login, the retry
		// button must bring back both rows.
		WorkOrderServer.stop();
		View p = page(0);
		waitFor(() -> "加载失败，点击重试".equals(state(p)));
		startServer();
		login();
		p.findViewById(R.id.page_bt).performClick();
		waitFor(() -> state(p).isEmpty() && list(p).getAdapter() != null);
		assertEquals(Arrays.asList("GD20240315", "GD20240301"), rows(list(p)));
	}

	@Test
	public void rowLabelsFollowProgressAndTraceState() {
		// Each entry is progress percent, trace state and step name.
		String[][] orders = {{"0", "0", "设计"}, {"33", "1", "加工"}, {"67", "2", "装配"}, {"100", "2", "验收"}};
		List<OrderBean> list = new ArrayList<>();
		for (String[] o : orders) {
			OrderBean b = new OrderBean();
			b.setPnumber(o[0]);
			b.setTracetype(o[1]);
			b.setTacename(o[2]);
			b.setSono("GD" + o[0]);
			b.setCdate("2024-03-01T09:00:00");
			list.add(b);
		}
		ListView lv = new ListView(app());
		lv.setAdapter(new CompleteOrNotOrderAdapter(app(), list, "0"));
		// State 0 gives the step name + 未开始, 1 gives + 执行中 and 2 gives + 已结束. At 100% the label is
		// 已完成 instead, even with state 2.
		String[] labels = {"设计未开始", "加工执行中", "装配已结束", "已完成"};
		// Only the 0% row is grey; the 33%, 67% and 100% progress texts are red.
		int[] colors = {R.color.gary, R.color.pro_red, R.color.pro_red, R.color.pro_red};
		List<View> rows = views(lv);
		for (int i = 0; i < 4; i++) {
			View v = rows.get(i);
			assertEquals(labels[i], ((TextView) v.findViewById(R.id.com_time_uncom)).getText().toString());
			assertEquals(orders[i][0] + "%", ((TextView) v.findViewById(R.id.order_progress)).getText().toString());
			assertEquals(UIUtils.getColor(colors[i]), ((TextView) v.findViewById(R.id.order_progress)).getCurrentTextColor());
			assertEquals(View.VISIBLE, v.findViewById(R.id.pro_ll).getVisibility());
			// The date shown is the date part of cdate "2024-03-01T09:00:00".
			assertEquals("2024-03-01", ((TextView) v.findViewById(R.id.com_time)).getText().toString());
		}
		// With "1", the completed list, the last row hides the progress and label views and shows
		// com_ll instead.
		lv.setAdapter(new CompleteOrNotOrderAdapter(app(), list, "1"));
		View v = views(lv).get(3);
		assertEquals(View.GONE, v.findViewById(R.id.pro_ll).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.com_time_uncom).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.com_ll).getVisibility());
	}
}
