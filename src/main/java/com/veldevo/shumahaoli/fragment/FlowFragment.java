/*
 * Lists the FlowBean items of one order, identified by the "podid" extra of the host activity's
 * intent, and opens FlowDetailsActivity for a tapped item. onCreateView binds the views and
 * initView sets up pull-to-refresh, item clicks and the adapter; onResume then clears the adapter
 * and loads page 1, so the list reloads each time the fragment resumes, for example after
 * returning from the details screen. getOrderFlow posts the id, appends the parsed items and
 * signals handler, which switches loadinglayout between empty, content and error and closes the
 * pull header and footer.
 */
package com.veldevo.shumahaoli.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.FlowAdapter;
import com.veldevo.shumahaoli.bean.FlowBean;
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

public class FlowFragment extends Fragment {
    @Bind(R.id.listview)
    PullToRefreshListView listview;
    @Bind(R.id.loadinglayout)
    LoadingLayout loadinglayout;
    private View view;
    /**
     * The list handed to flowAdapter when initView creates it.
     */
    private List<FlowBean> flows;
    private FlowAdapter flowAdapter;

    // 当前页
    private int mPage = 1;

    private String podId;

    /**
     * Message codes for handler: SUCCESS after items are added, ERROR after a network failure, a
     * non-ok status or unparsable JSON.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;

    /**
     * Applies each request's outcome on the looper of the thread that built the fragment; both
     * codes end by finishing the pull states and hiding the footer.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SUCCESS:
                    // The count covers all rows the adapter holds, so the empty view shows only
                    // when no request has added anything since the last clear; its retry, like the
                    // error view's, reloads page "1" with the loading view.
                    if (flowAdapter.getCount() == 0) {
                        loadinglayout.showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getOrderFlow(false, "1");
                            }
                        });
                    } else {
                        loadinglayout.showContent();
                        // Setting the adapter on each success is the only place the list receives
                        // it.
                        listview.getRefreshableView().setAdapter(flowAdapter);
                    }
                    break;
                case ERROR:
                    loadinglayout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getOrderFlow(false, "1");
                        }
                    });
                    break;
            }
            listview.onPullUpRefreshComplete();
            listview.onPullDownRefreshComplete();
            listview.getFooterLoadingLayout().setVisibility(View.GONE);
            // Returning false lets Handler's own handleMessage run too, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before initView, which reads listview and loadinglayout.
        view = UIUtils.inflate(R.layout.frag_order_systemmessage);
        ButterKnife.bind(this, view);
        initView();

        return view;
    }

    private void initView() {
        // Stored for both the request parameters and the extras of the details screen.
        podId = getActivity().getIntent().getStringExtra("podid");
        String label = DateUtil.getStringDate();
        listview.setLastUpdatedLabel(label);
        // Only pull-down refresh is switched on; pulling up and loading on scroll are off.
        listview.setPullLoadEnabled(false);
        listview.setPullRefreshEnabled(true);
        listview.setScrollLoadEnabled(false);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-down empties the adapter and restarts at page 1; passing true keeps the
                // loading view from covering the list.
                flowAdapter.clear();
                flows = new ArrayList<>();
                mPage = 1;
                getOrderFlow(true, String.valueOf(mPage));
                // The pull states are closed right after the request is sent, not when it returns;
                // handler closes them again once the reply arrives.
                listview.onPullDownRefreshComplete();
                listview.onPullUpRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPage++;
                getOrderFlow(false, String.valueOf(mPage));
                listview.onPullDownRefreshComplete();
                listview.onPullUpRefreshComplete();
            }
        });

        listview.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item at position i is read straight from the adapter and sent on as the
                // extras "trid" and "trName", with the order's "podid" and "wherecome" "1".
                FlowBean item = flowAdapter.getItem(i);
                Intent intent = new Intent(getActivity(), FlowDetailsActivity.class);
                intent.putExtra("trid", item.getTrid());
                intent.putExtra("trName", item.getName());
                intent.putExtra("podid", podId);
                intent.putExtra("wherecome", "1");
                startActivity(intent);
            }
        });

        // Created last in initView; onResume runs after onCreateView, so the adapter exists before
        // its first clear and load.
        flows = new ArrayList<>();
        flowAdapter = new FlowAdapter(getActivity(), flows);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps rows from piling up across resumes, since each success appends.
        flowAdapter.clear();
        getOrderFlow(false, "1");
    }

    /**
     * page is only compared with "1": a non-pull call for page "1", as on resume and on every
     * retry, shows the loading view. The request itself carries only the order id.
     */
    private void getOrderFlow(final boolean isPullToRefresh, String page) {
        if (!isPullToRefresh && page.equals("1")) {
            loadinglayout.showLoading();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent under the key "podId" with a capital I.
        params.put("podId", podId);
        VolleyUtil.post(getActivity(), params, CaxaApi.flow, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw reply at error level under the tag "lcxq".
                Log.e("lcxq", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    // A non-ok status shows the error view with a retry.
                    if (status.equals("ok")) {
                        // getJSONArray throws when "res" is missing or not an array, landing in
                        // the catch and the error view.
                        JSONArray jsonArray = obj.getJSONArray("res");
                        List<FlowBean> list = JsonUtil.convertString2Collection(jsonArray.toString(), new TypeToken<List<FlowBean>>() {
                        });
                        // Appends to the adapter's rows; onResume or a pull-down are what clear
                        // them.
                        flowAdapter.addAll(list);
                        Message message = new Message();
                        message.what = SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(ERROR);
                    }
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = ERROR;
                    handler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or server failures print their trace and show the error view with a
                // retry.
                volleyError.printStackTrace();
                handler.sendEmptyMessage(ERROR);
            }
        });
    }
}
