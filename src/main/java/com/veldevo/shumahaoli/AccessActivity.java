/*
 * Shows a pull-to-refresh list of access records for the pod id passed in the launching intent.
 * onCreate inflates the layout and binds the views, then initView starts loading the first page
 * and sets up refreshing. getOrderAccess posts the pod id and the app token, parses the reply into
 * AccessBean objects that it appends to the adapter, and reports the outcome to handler as SUCCESS
 * or ERROR. The handler runs on the thread that created the activity, switches the loading layout
 * between its content, empty and error states, and ends any refresh animation. The adapter is the
 * shared state: pull-down refresh clears it and each successful reply appends to it.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.adapter.impl.AccessAdapter;
import com.veldevo.shumahaoli.application.MyApplication;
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

public class AccessActivity extends Activity {
	@Bind(R.id.loadinglayout)
	LoadingLayout loadinglayout;
	@Bind(R.id.ll_back)
	LinearLayout ll_back;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.listview)
	PullToRefreshListView listview;

	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	private View view;
	private int mPage = 1;
	private String podId;
	private AccessAdapter accessAdapter;
	private List<AccessBean> accesses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is added, which is why this
		// comes ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		view = UIUtils.inflate(R.layout.activity_access);
		setContentView(view);
		// bind fills the @Bind fields, so it must follow setContentView and come before initView,
		// which uses them.
		ButterKnife.bind(this);
		initView();
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// A count of 0 after a successful reply means no rows were added, so the empty
				// view takes the list's place; its retry reloads page 1 behind the loading view.
				if (accessAdapter.getCount() == 0) {
					loadinglayout.showEmpty(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							getOrderAccess(false, "1");

						}
					});
				} else {
					loadinglayout.showContent();
					// Attaching the adapter again after each success makes the list rebuild from
					// the rows appended in the reply callback.
					listview.getRefreshableView().setAdapter(accessAdapter);
				}

				break;
			case ERROR:
				loadinglayout.showError(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getOrderAccess(false, "1");

					}
				});
				break;
			default:
				break;
			}
			// Both indicators are reset after every message, success or error, so no refresh
			// animation is left running.
			listview.onPullUpRefreshComplete();
			listview.onPullDownRefreshComplete();
			return false;
		}
	});

	private void initView() {
		tv_title.setText(UIUtils.getString(R.string.access));
		// If the intent has no "podid" extra this is null, and null is what goes into the request
		// params.
		podId = getIntent().getStringExtra("podid");
		getOrderAccess(false, "1");

		String stringDate = DateUtil.getStringDate();
		listview.setLastUpdatedLabel(stringDate);
		// Only pull-down refresh is turned on here.
		listview.setPullLoadEnabled(false);
		listview.setPullRefreshEnabled(true);
		listview.setScrollLoadEnabled(false);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down starts over: the adapter is emptied and the page is reset to 1.
				// Passing true keeps the full-screen loading view hidden while the list shows its
				// own refresh header.
				accessAdapter.clear();
				accesses = new ArrayList<>();
				mPage = 1;
				getOrderAccess(true, String.valueOf(mPage));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Moves the page counter forward, for example from 1 to 2. Because the index is
				// not "1", no loading overlay is shown.
				mPage += 1;
				getOrderAccess(false, String.valueOf(mPage));
			}
		});
		accesses = new ArrayList<>();
		accessAdapter = new AccessAdapter(this, accesses);
		listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				AccessBean accessBean = accessAdapter.getItem(position);

			}
		});
	}

	private void getOrderAccess(boolean isPullRefresh, String index) {
		// The full-screen loading view appears only for a non-pull request of page "1", which
		// covers the first load and the retry buttons. The index is used only for this check; the
		// params below carry just the pod id and the token.
		if (!isPullRefresh) {
			if (index.equals("1")) {
				loadinglayout.showLoading();
			}
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("podId", podId);
		params.put("token", MyApplication.token);

		VolleyUtil.post(this, params, CaxaApi.access, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					// Any status other than "ok" leads to ERROR. A reply that is not JSON, or that
					// lacks "status" or the "res" array, throws JSONException and also leads to
					// ERROR.
					if (obj.getString("status").equals("ok")) {
						JSONArray jsonArray = obj.getJSONArray("res");
						// The array is turned back into text so JsonUtil can map it with Gson, and
						// the TypeToken keeps the element type List<AccessBean>.
						List<AccessBean> list = JsonUtil.convertString2Collection(jsonArray.toString(),
								new TypeToken<List<AccessBean>>() {
								});
						// Rows are appended, not replaced, so any caller that wants a fresh list
						// must clear the adapter first, as pull-down does.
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
				// Network and server failures reported by Volley take the same ERROR path as a bad
				// reply.
				handler.sendEmptyMessage(ERROR);
			}
		});
	}

	@OnClick(R.id.ll_back)
	void onClick(View view) {
		finish();
	}
}
