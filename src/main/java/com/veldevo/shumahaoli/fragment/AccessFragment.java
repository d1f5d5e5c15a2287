/*
 * Shows the attachments of one order in a pull-to-refresh list. initView reads the order id from
 * the host activity's intent, starts the first request and sets up pull-down refresh.
 * getOrderAccess posts that id with Volley, adds the parsed beans to the adapter on reply, and
 * sends SUCCESS or ERROR to the handler. The handler then picks the content, empty or error view
 * and ends any refresh in progress.
 */
package com.veldevo.shumahaoli.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.AccessAdapter;
import com.veldevo.shumahaoli.bean.AccessBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshBase;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.DateUtil;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.LoadingLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccessFragment extends Fragment {
	/**
	 * Page counter: reset to 1 on pull-down and raised on pull-up, but never put into the request.
	 */
	private int mPage = 1;
	private View view;
    @Bind(R.id.listview)
    PullToRefreshListView listview;
	private List<AccessBean> accesses;
	private AccessAdapter accessAdapter;
	 private static final int SUCCESS = 0;
	    private static final int ERROR = 1;
	    private String podId;
	    @Bind(R.id.loadinglayout)
	    LoadingLayout loadinglayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = UIUtils.inflate(R.layout.frag_order_systemmessage);
		ButterKnife.bind(this,view);
		initView();
		return view;
	}

	private void initView() {
	    FragmentActivity activity = getActivity();
	    // The order id comes from the intent extra "podid" and is the only request parameter.
	    podId = activity.getIntent().getStringExtra("podid");

	    getOrderAccess(false, "1");
	    
		String label = DateUtil.getStringDate();
		listview.setLastUpdatedLabel(label);
		// Only pull-down refresh is enabled here; pull-up and scroll loading are turned off.
		listview.setPullLoadEnabled(false);
		listview.setPullRefreshEnabled(true);// 下拉刷新
		listview.setScrollLoadEnabled(false);// 滚动到监听
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉时被调用
				accessAdapter.clear();
				accesses = new ArrayList<>();
				mPage = 1;
				getOrderAccess(true, String.valueOf(mPage));

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPage++;
				getOrderAccess(false, String.valueOf(mPage));
			}
		});

		accesses = new ArrayList<>();
		accessAdapter = new AccessAdapter(getActivity(), accesses);

	}

    private void getOrderAccess(boolean pullRefresh, String pageIndex) {
	// The full-screen loading view shows only for a first-page load not started by a pull, such as
	// the initial call or a retry tap.
	if (!pullRefresh) {
	    if (pageIndex.equals("1")) {
		loadinglayout.showLoading();
	    }
	}
	HashMap<String, String> params = new HashMap<>();
	params.put("podId", podId);
	VolleyUtil.post(getActivity(), params, CaxaApi.access, new Response.Listener<String>() {
	    @Override
	    public void onResponse(String s) {
		try {
		    JSONObject jsonObject = new JSONObject(s);
		    System.out.println("附件" + s);
		    String status = jsonObject.getString("status");
		    // A status other than "ok" and a network error below show the error view with a retry.
		    if (status.equals("ok")) {
			JSONArray res1 = jsonObject.getJSONArray("res");
			// Converts the "res" array into AccessBean objects through Gson. A missing "res" key
			// throws JSONException, which is reported as ERROR.
			List<AccessBean> list = JsonUtil.convertString2Collection(res1.toString(), new TypeToken<List<AccessBean>>() {
			});
			accessAdapter.addAll(list);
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
	    public void onErrorResponse(VolleyError volleyError) {
		volleyError.printStackTrace();
		handler.sendEmptyMessage(ERROR);
	    }
	});
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the view updates below
     * run on that thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
	@Override
	public boolean handleMessage(Message msg) {
	    switch (msg.what) {
	    case SUCCESS:
		// An empty adapter after a success shows the empty view with a retry of page 1. Otherwise
		// the adapter is attached to the list again on each success.
		if (accessAdapter.getCount() == 0) {
		    loadinglayout.showEmpty(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			    getOrderAccess(false, "1");
			}


		    });
		} else {
		    loadinglayout.showContent();
		    listview.getRefreshableView().setAdapter(accessAdapter);
		   
		}

		break;
	    case ERROR:
		loadinglayout.showError(new View.OnClickListener() {

		    @Override
		    public void onClick(View v) {
			getOrderAccess(false, "1");
		    }
		});
		break;
	    }
	    // Both refresh indicators are stopped after every message, success or error, so a pull
	    // does not stay spinning.
	    listview.onPullUpRefreshComplete();
	    listview.onPullDownRefreshComplete();

	    // Returning false lets the Handler also run its own handleMessage, which does nothing for
	    // a plain Handler.
	    return false;
	}
    });
}
