/*
 * Lists either unfinished or finished orders, chosen by the "index" argument, and tracks orders
 * whose push notifications are unopened. Each resume and each pull-down builds a new
 * OrderPresenter with this fragment as its view. getUrl supplies the address for the type together
 * with the saved token, and the IOrderView callbacks switch the loading layout and fill the
 * adapter. A push notifier adds arriving order ids to the shared static list, and opening an order
 * removes its id, hiding the badge on MainActivity once the list is empty.
 */
package com.veldevo.shumahaoli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldevo.shumahaoli.FlowDetailsActivity;
import com.veldevo.shumahaoli.MainActivity;
import com.veldevo.shumahaoli.OrderDetails1Activity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.CompleteOrNotOrderAdapter;
import com.veldevo.shumahaoli.baidu.MyPushUtils;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshBase;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.presenter.OrderPresenter;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.DateUtil;
import com.veldevo.shumahaoli.utils.ParmUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.view.IOrderView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 类 名 称：CompleteOrNotOrder1Fragment.java
 */
public class CompleteOrNotOrder1Fragment extends Fragment implements IOrderView {

	private View view;
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	private String url;
	private CompleteOrNotOrderAdapter orderAdapter;
	private List<OrderBean> orders;
	private List<OrderBean> list;

	@Bind(R.id.loadinglayout)
	LoadingLayout loadinglayout;
	// ids of orders with push notifications not yet opened
	public static List<String> order_HdList = new ArrayList<>();
	private String myurl;
	private int mPage = 1;
	/**
	 * "0" means unfinished orders and "1" finished ones; it picks both the request address and the
	 * screen opened on a tap.
	 */
	private String type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = UIUtils.inflate(R.layout.frag_order_systemmessage);
		ButterKnife.bind(this, view);

		initView();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new presenter is created on every resume, so the order list is requested each time the
		// fragment returns to the foreground; the rows shown are cleared first, as the result is added.
		orderAdapter.clear();
		OrderPresenter orderPresenter = new OrderPresenter(this);
		orderPresenter.getData();
		// This cast requires the host to be MainActivity. The badge hides only when no pushed
		// order is left unopened.
		if (order_HdList.size() == 0) {
			((MainActivity) getActivity()).iv_hd_order.setVisibility(View.GONE);
			MyPushUtils.Notify_Msg_order = false;
		}

	}

	private void initView() {

		String label = DateUtil.getStringDate();
		listview.setLastUpdatedLabel(label);
		listview.setPullLoadEnabled(true);
		listview.setPullRefreshEnabled(true);// 下拉刷新
		listview.setScrollLoadEnabled(true);// 滚动到监听
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉时被调用
				orderAdapter.clear();
				orders = new ArrayList<>();
				mPage = 1;
				// The refresh indicator closes right after the request starts, without waiting for
				// its result.
				new OrderPresenter(CompleteOrNotOrder1Fragment.this).getData();
				listview.onPullDownRefreshComplete();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads no further page; it only hides the footer loading view.
				listview.getFooterLoadingLayout().setVisibility(View.GONE);

			}
		});

		orders = new ArrayList<>();
		// Requires the fragment to be created with an arguments Bundle that holds "index".
		type = getArguments().getString("index");
		orderAdapter = new CompleteOrNotOrderAdapter(getActivity(), orders, type);

		MyPushUtils.setPushNotifier(new MyPushUtils.PushNotifier() {

			@Override
			public void onPushArrives(String pushType, String order_id) {
				// Empty ids are ignored and a repeated id is added only once, so each unopened
				// order appears in the list a single time.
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
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// Tapping a row clears its unopened mark first, whichever screen it then opens.
				if (order_HdList.contains(orderAdapter.getItem(position).getPodid())) {
					order_HdList.remove(orderAdapter.getItem(position).getPodid());
					orderAdapter.notifyDataSetChanged();
					if (order_HdList.size() == 0) {
						((MainActivity) getActivity()).iv_hd_order.setVisibility(View.GONE);
						MyPushUtils.Notify_Msg_order = false;
					}
				}
				OrderBean item = orderAdapter.getItem(position);
				// Type "0" opens FlowDetailsActivity with the trid, trName, sono and podid extras
				// and wherecome set to "0". Type "1" opens OrderDetails1Activity with sono and
				// podid. Any other type opens nothing.
				if (type.equals("0")) {
					Intent intent = new Intent(getActivity(), FlowDetailsActivity.class);
					intent.putExtra("trid", item.getTrid());
					intent.putExtra("trName", item.getTacename());
					intent.putExtra("sono", item.getSono());
					intent.putExtra("podid", item.getPodid());
					intent.putExtra("wherecome", "0");
					startActivity(intent);
				} else if (type.equals("1")) {
					Intent intent = new Intent(getActivity(), OrderDetails1Activity.class);
					intent.putExtra("sono", item.getSono());
					intent.putExtra("podid", item.getPodid());
					getActivity().startActivity(intent);
				}

			}
		});

	}

	@Override
	public String getUrl() {
		// Reads the type again from the arguments. For any value other than "0" or "1", url keeps
		// its previous value, which is null before the first call.
		type = getArguments().getString("index");
		if (type.equals("0")) {
			url = CaxaApi.uncompleteorder;
		} else if (type.equals("1")) {
			url = CaxaApi.completeorder;
		}

		ParmUtil parmUtil = new ParmUtil(url);
		// The token is read from shared preferences, with an empty string when none is saved, and
		// ParmUtil adds it as a parameter.
		parmUtil.addparms("token", SharedPreferencesUtil.read(UIUtils.getContext(), "token", ""));
		return parmUtil.getResult();

	}

	@Override
	public void showSuccessed(List<OrderBean> orderBeen) {
		loadinglayout.showContent();
		// A null or empty list leaves the rows unchanged and attaches no adapter, although the
		// content view is already showing.
		if (orderBeen != null) {
			if (orderBeen.size() > 0) {

				Toast.makeText(getActivity(), "我的", Toast.LENGTH_SHORT).show();

				orderAdapter.addAll(orderBeen);
				listview.getRefreshableView().setAdapter(orderAdapter);
			}
		}

	}

	@Override
	public void onFailed() {
		// The retry listener is empty, so tapping the error view starts no request. The next
		// resume or pull-down reloads the list.
		loadinglayout.showError(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void onEmpty() {
		loadinglayout.showEmpty(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public void onLoading() {
		loadinglayout.showLoading();
	}

}
