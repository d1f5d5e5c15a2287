/*
 * Shows one list of orders, chosen by the "index" argument, and marks orders whose ids arrive by
 * push. Each resume rebuilds the list setup and posts the user's token to the endpoint for that
 * type. The response is parsed, sorted and added to the adapter; a message to handler then picks
 * the content, empty or error view and ends any refresh animation. order_HdList is static, so
 * every instance shares the pushed ids not yet opened, and the order badge on MainActivity is
 * hidden once the list is empty.
 */
package com.veldevo.shumahaoli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.FlowDetailsActivity;
import com.veldevo.shumahaoli.MainActivity;
import com.veldevo.shumahaoli.OrderDetails1Activity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.CompleteOrNotOrderAdapter;
import com.veldevo.shumahaoli.baidu.MyPushUtils;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshBase;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.DateUtil;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.MyLog;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.LoadingLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteOrNotOrderFragment extends Fragment {
	private View view;
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	@Bind(R.id.loadinglayout)
	LoadingLayout loadinglayout;
	private String type;
	private List<OrderBean> orders;
	private List<OrderBean> list;
	private CompleteOrNotOrderAdapter orderAdapter;
	private int mPage = 1;
	private String url;
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	/**
	 * Filled by the push notifier and drained by item clicks; an id stays until its order is
	 * tapped in any instance.
	 */
	public static List<String> order_HdList = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		view = UIUtils.inflate(R.layout.frag_order_systemmessage);
		ButterKnife.bind(this, view);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// initView runs on every resume, so each return fetches again and builds a new adapter and
		// new listeners.
		initView();
		// The cast requires the host activity to be MainActivity.
		if (order_HdList.size() == 0) {
			((MainActivity) getActivity()).iv_hd_order.setVisibility(View.GONE);
			MyPushUtils.Notify_Msg_order = false;
		}

	}

	private void initView() {
		// Type "0" selects CaxaApi.uncompleteorder and FlowDetailsActivity on click; "1" selects
		// CaxaApi.completeorder and OrderDetails1Activity.
		type = getArguments().getString("index");
		// The request starts before orderAdapter is assigned below; its callbacks read the field
		// only when they run.
		getOrder(false, type, "1");
		// 设置下拉刷新更新的标签
		String label = DateUtil.getStringDate();
		listview.setLastUpdatedLabel(label);

		listview.setPullLoadEnabled(true);
		listview.setPullRefreshEnabled(true);
		listview.setScrollLoadEnabled(true);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 用户下拉刷新，刷新中
				orderAdapter.clear();
				orders = new ArrayList<OrderBean>();
				mPage = 1;
				getOrder(true, type, String.valueOf(mPage));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 用户上拉刷新，刷新中

				listview.getFooterLoadingLayout().setVisibility(View.GONE);
			}
		});

		orders = new ArrayList<OrderBean>();
		orderAdapter = new CompleteOrNotOrderAdapter(getActivity(),orders, type);
		// Registers this fragment's notifier with MyPushUtils on each initView; a new id makes the
		// adapter redraw its rows.
		MyPushUtils.setPushNotifier(new MyPushUtils.PushNotifier() {

			@Override
			public void onPushArrives(String pushType, String order_id) {
				// Empty order ids are ignored, and a listed id is not added twice.
				if (!TextUtils.isEmpty(order_id)) {
					if (!order_HdList.contains(order_id)) {
						order_HdList.add(order_id);
						orderAdapter.notifyDataSetChanged();
					}
				}

			}
		});

		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping an order clears its pushed mark first; when the last mark goes, the
				// badge is hidden as in onResume.
				if (order_HdList.contains(orderAdapter.getItem(position).getPodid())) {
					order_HdList.remove(orderAdapter.getItem(position).getPodid());
					orderAdapter.notifyDataSetChanged();
					if (order_HdList.size() == 0) {
						((MainActivity) getActivity()).iv_hd_order
								.setVisibility(View.GONE);
						MyPushUtils.Notify_Msg_order = false;
					}

				}
				OrderBean order = orderAdapter.getItem(position);
				// For any other type nothing opens, though the mark above is still cleared.
				if (type.equals("0")) {
					Intent intent = new Intent(getActivity(),
							FlowDetailsActivity.class);
					intent.putExtra("trid", order.getTrid());
					intent.putExtra("trName", order.getTacename());
					intent.putExtra("sono", order.getSono());
					intent.putExtra("podid", order.getPodid());
					intent.putExtra("wherecome", "0");
					startActivity(intent);// 订单流程

				} else if (type.equals("1")) {
					Intent intent = new Intent(getActivity(),
							OrderDetails1Activity.class);
					intent.putExtra("sono", order.getSono());
					intent.putExtra("podid", order.getPodid());
					getActivity().startActivity(intent);
				}
			}
		});
	}

	/**
	 * finish is true for pull-down refreshes; the loading view shows only when it is false and
	 * index is "1". index is not sent, because the params hold only the token.
	 */
	protected void getOrder(boolean finish, final String type, String index) {
		if (!finish) {
			if (index.equals("1")) {
				loadinglayout.showLoading();
			}
		}
		HashMap<String, String> params = new HashMap<String, String>();
		if (type.equals("0")) {
			url = CaxaApi.uncompleteorder;
		} else if (type.equals("1")) {
			url = CaxaApi.completeorder;
		}
		params.put("token", SharedPreferencesUtil.read(UIUtils.getContext(), "token", ""));
		Log.e("哈哈哈几节课了健康就", CaxaApi.uncompleteorder);
		VolleyUtil.post(getActivity(), params, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				try {
					// A malformed body, or a missing status, res or ds key, throws JSONException,
					// which is reported as ERROR.
					JSONObject obj = new JSONObject(response);
					MyLog.orz("已完成（未完成订单）" + url);
					// Any status other than "ok", such as an expired token, shows the error view
					// with a retry.
					if (obj.getString("status").equals("ok")) {

						JSONArray jsonArray = obj.getJSONObject("res").getJSONArray("ds");
						list = JsonUtil.convertString2Collection(
								jsonArray.toString(),
								new TypeToken<List<OrderBean>>() {
								});
						
						// 按创建时间倒序
						Collections.sort(list, new Comparator<OrderBean>() {

							@Override
							public int compare(OrderBean o1, OrderBean o2) {
								return o2.getCdate().compareTo(o1.getCdate());
							}
						});
						orderAdapter.addAll(list);
						Message msg = new Message();
						msg.what = SUCCESS;
						handler.sendMessage(msg);

					} else {
						handler.sendEmptyMessage(ERROR);
					}

				} catch (JSONException e) {
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				error.printStackTrace();
				Message msg = new Message();
				msg.what = ERROR;
				handler.sendMessage(msg);
			}
		});

	}

	Handler handler = new Handler(new android.os.Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					// Emptiness is judged by the adapter's count, so a refresh that returns no
					// rows after clear shows the empty view. Its retry reloads page 1 with the
					// loading view.
					if (orderAdapter.getCount() == 0) {
						loadinglayout.showEmpty(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								getOrder(false, type, "1");
							}
						});
					} else {
						loadinglayout.showContent();
						// The adapter is attached to the ListView only here, on every non-empty
						// success.
						listview.getRefreshableView().setAdapter(orderAdapter);
					}
					break;

				case ERROR:
					loadinglayout.showError(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							getOrder(false, type, "1");
						}
					});
					break;
			}
			// 完成刷新
			listview.onPullUpRefreshComplete();
			listview.onPullDownRefreshComplete();
			listview.getFooterLoadingLayout().setVisibility(View.GONE);
			return false;
		}
	});

}
