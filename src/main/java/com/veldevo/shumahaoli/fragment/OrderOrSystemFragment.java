/*
 * Shows a list of either order or system messages, chosen by the "index" argument. onCreateView
 * inflates and binds the views, then initView reads the type, builds the adapter and wires
 * pull-to-refresh. onResume clears the adapter and calls loadMsg. loadMsg picks a URL by type,
 * requests it through VolleyUtil, appends the parsed MessageBean items, and switches the loading
 * layout between loading, content, empty and error. initView must set type and msgAdapter before
 * loadMsg runs.
 */
package com.veldevo.shumahaoli.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.OrderOrSystemMessageAdapter;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.MessageBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshBase;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.DateUtil;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.LoadingLayout;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 0 订单消息，1系统消息
 * */
public class OrderOrSystemFragment extends Fragment
{

	/**
	 * Filled by the generated binder during ButterKnife.bind.
	 */
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	@Bind(R.id.loadinglayout)
	LoadingLayout loadinglayout;

	private View view;

	private OrderOrSystemMessageAdapter msgAdapter;
	/**
	 * "0" means order messages, "1" system messages; any other value leaves the list without an
	 * adapter, and loadMsg shows content without sending a request.
	 */
	private String type;

	/**
	 * Passed to the adapter's constructor; this class never assigns it, so rows arrive only
	 * through the adapter's addAll.
	 */
	private List<MessageBean> msg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		view = UIUtils.inflate(R.layout.frag_order_systemmessage);
		// Binding must come before initView, which dereferences listview straight away.
		ButterKnife.bind(this, view);

		initView();

		return view;
	}

	private void initView()
	{
		//获得传递的ID
		type = getArguments().getString("index");
		// 获得系统时间
		String date = DateUtil.getStringDate();
		msgAdapter = new OrderOrSystemMessageAdapter(UIUtils.getContext(), msg);
		listview.setLastUpdatedLabel(date);
		// 设置上下拉刷新
		listview.setPullLoadEnabled(true);
		listview.setPullRefreshEnabled(true);
		listview.setScrollLoadEnabled(true);
		//隐藏底布局
		listview.getFooterLoadingLayout().setVisibility(View.GONE);
		// Completion is signalled as soon as loadMsg returns, not from the response callbacks. A
		// pull-up fetches nothing and only resets both indicators.
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			/*
			 * 下拉刷新：加载数据后调用
			 * onPullDownRefreshComplete方法进行上拉\下拉刷新的复原
			 * onPullUpRefreshComplete();
			 */
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// 加载数据
				msgAdapter.clear();
				// The clear is needed because onSuccess appends with addAll; without it a refresh
				// would duplicate every row.
				loadMsg();
				listview.onPullDownRefreshComplete();
				listview.onPullUpRefreshComplete();
			}

			/*
			 * 上拉刷新
			 */
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				listview.onPullDownRefreshComplete();
				listview.onPullUpRefreshComplete();
			}
		});
		// Both branches attach the same adapter; the two types differ only in the URL that loadMsg
		// chooses.
		if (type.equals("0"))
		{
			listview.getRefreshableView().setAdapter(msgAdapter);
		} else if (type.equals("1"))
		{
			listview.getRefreshableView().setAdapter(msgAdapter);
		}

	}

	/**
	 * 加载消息
	 * */
	protected void loadMsg()
	{
		String url = null;
		// This is shown before any check. The not-logged-in path and the unknown-type path replace
		// it with the list.
		loadinglayout.showLoading();
		// The login check reads MyApplication.token, but the order URL appends the token saved in
		// SharedPreferences, or "" when none is saved.
		if (!TextUtils.isEmpty(MyApplication.token))
		{
			if (type.equals("0"))
			{
				url = CaxaApi.orderPushMsg + SharedPreferencesUtil.read(getActivity(), "token","");
			} else if (type.equals("1"))
			{
				url = CaxaApi.systemPushMsg;
			} else
			{
				loadinglayout.showContent();
				return;
			}

			Map<String, String> map = new HashMap<String, String>();
			VolleyUtil.LoadStringRequest(getActivity(), url, map, new VolleyUtil.StringRequestListener()
			{

				@Override
				public void onSuccess(String result)
				{
					try
					{
						JSONObject ob = new JSONObject(result);
						String status = ob.optString("status");
						if (status != null && status.equals("ok"))
						{
							JSONObject res = ob.getJSONObject("res");
							// length() counts keys, so a "res" object with no keys gives the empty
							// state. A missing "res" or "ds" makes getJSONObject or getJSONArray
							// throw, which goes to the parse-error toast instead.
							if (res != null && res.length() > 0)
							{
								JSONArray ja = res.getJSONArray("ds");
								if (ja != null && ja.length() > 0)
								{
									// Items are appended to whatever the adapter holds; for
									// example, three entries in "ds" add three rows. The isEmpty
									// check below is true only if the conversion yields no items
									// even though "ds" was non-empty.
									msgAdapter.addAll(JsonUtil.convertString2Collection(ja.toString(), new TypeToken<List<MessageBean>>()
									{
									}));
									// 数据Adapter为空，调用加载为空布局show回调
									if (msgAdapter != null && msgAdapter.isEmpty())
									{
										loadinglayout.showEmpty(new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												loadMsg();
											}
										});
										return;
									}
									loadinglayout.showContent();
								} else
								{
									CustomToast.showToast(getActivity(), "服务器返回的订单消息数据为空", 1000);
									loadinglayout.showEmpty(new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											loadMsg();
										}
									});
								}
							} else
							{
								CustomToast.showToast(getActivity(), "服务器返回的订单消息数据为空", 1000);
								loadinglayout.showEmpty(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										loadMsg();
									}
								});
							}
						} else
						{
							// optString gives "" rather than null for a missing key, so any status
							// other than "ok" lands here and the server's msg is shown.
							CustomToast.showToast(getActivity(), ob.optString("msg"), 1000);
							loadinglayout.showContent();
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
						CustomToast.showToast(getActivity(), "数据解析异常", 1000);
						loadinglayout.showContent();
					}

				}

				@Override
				public void onFailed(int type)
				{
					// The int parameter shadows the field type and is not used.
					CustomToast.showToast(getActivity(), R.string.server_error, 1000);
					loadinglayout.showError(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							loadMsg();
						}
					});
				}
			});
		} else
		{
			CustomToast.showToast(getActivity(), "未登录", 1000);
			loadinglayout.showContent();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (msgAdapter != null)
		{
			msgAdapter.clear();
		}
		loadMsg();
	}

}
