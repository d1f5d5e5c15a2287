/*
 * Shows the dynamic entries of one order, named by the "podid" extra of the host activity's
 * intent. initView runs once per created view: it starts the first request, enables only pull-down
 * refreshing and builds the adapter. getOrderDynamic posts podId to CaxaApi.dynamic and appends
 * the parsed res.dt0 array to the adapter. It then sends SUCCESS or ERROR to handler, which picks
 * the content, empty or error view and ends the refresh animation.
 */
package com.veldevo.shumahaoli.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.DynamicAdapter1;
import com.veldevo.shumahaoli.bean.OrderDynamicBean;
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

public class DynamicFragment extends Fragment {
	  private View view;
	    @Bind(R.id.listview)
	    PullToRefreshListView listview;
	    @Bind(R.id.loadinglayout)
	    LoadingLayout loadinglayout;
	    private String podId;
	    private List<OrderDynamicBean> dynamics;
	    private DynamicAdapter1 dynamicAdapter;
	    private HashMap<Integer, JSONArray> hashMap;
	    private int mPage = 1;
	    private List<String> urls;
	    private static final int SUCCESS=0;
	    private static final int ERROR=1;
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                             Bundle savedInstanceState) {
	        view = UIUtils.inflate(R.layout.frag_order_systemmessage);
	        ButterKnife.bind(this, view);
	        initView();
	        return view;
	    }

	    private void initView() {
	        hashMap = new HashMap<Integer, JSONArray>();
	        podId = getActivity().getIntent().getStringExtra("podid");
	        // This starts before dynamicAdapter is assigned below; the response callback reads the
	        // field only when it runs.
	        getOrderDynamic(false, "1");
	        // 设置下拉刷新更新的标签
	        String label = DateUtil.getStringDate();
	        listview.setLastUpdatedLabel(label);

	        // Only pull-down refreshing is switched on; this list has no paging.
	        listview.setPullLoadEnabled(false);
	        listview.setPullRefreshEnabled(true);
	        listview.setScrollLoadEnabled(false);
	        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
	            @Override
	            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	                // 用户下拉刷新，刷新中
	                dynamicAdapter.clear();
	                dynamics = new ArrayList<OrderDynamicBean>();
	                mPage = 1;
	                getOrderDynamic(true, String.valueOf(mPage));
	            }

	            @Override
	            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	            }
	        });
	        dynamics = new ArrayList<OrderDynamicBean>();

	        dynamicAdapter=new DynamicAdapter1(getActivity(),dynamics);
	    }


	  private void getOrderDynamic(boolean finish,String index) {
	        // index is only compared with "1" to decide on the loading view; the request always
	        // sends just podId.
	        if (!finish && index.equals("1")) {
	            loadinglayout.showLoading();
	        }
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("podId", podId);
	        Log.e("我的podid",String.valueOf(podId));
	        VolleyUtil.post(getActivity(), params, CaxaApi.dynamic,new Response.Listener<String>() {

	            @Override
	            public void onResponse(String response) {
	                System.out.println(response);
	                try {
	                    // Malformed JSON, or a missing status, res or dt0 key, lands in the catch
	                    // and is reported as ERROR.
	                    JSONObject obj = new JSONObject(response);

	                    // Any status other than "ok" shows the error view with a retry.
	                    if (obj.getString("status").equals("ok")) {
	                    	System.out.println("动态"+response);
	                        JSONArray jsonArray = obj.getJSONObject("res").getJSONArray("dt0");
	                        List<OrderDynamicBean>  list=JsonUtil.convertString2Collection(jsonArray.toString(), new TypeToken<List<OrderDynamicBean>>(){});
	                        // Rows are appended unsorted, in the order the server lists them.
	                        dynamicAdapter.addAll(list);
	                        Message msg=new Message();
	                        msg.what=SUCCESS;
	                        handler.sendMessage(msg);
	                    } else {
	                        handler.sendEmptyMessage(ERROR);
	                    }

	                } catch (JSONException e) {
	                	Message msg=new Message();
	                	msg.what=ERROR;
	                	handler.sendMessage(msg);
	                    e.printStackTrace();
	                }
	            }
	        }, new Response.ErrorListener() {

	            @Override
	            public void onErrorResponse(VolleyError error) {
	                error.printStackTrace();
	                Message msg=new Message();
	                msg.what=ERROR;
	                handler.sendMessage(msg);
	            }
	        });


	    }
		  /**
		   * Bound to the looper of the thread that creates the fragment; returning false lets
		   * Handler.handleMessage run after this callback.
		   */
		  Handler handler = new Handler(new android.os.Handler.Callback() {

		            @Override
		            public boolean handleMessage(Message msg) {
		            	switch (msg.what) {
		            	case SUCCESS:
		            		 // An empty result shows the empty view, whose retry reloads behind
		            		 // the loading view; otherwise the adapter is attached to the ListView
		            		 // on each success.
		            		 if (dynamicAdapter.getCount() == 0) {
				                    loadinglayout.showEmpty(new View.OnClickListener() {

				                        @Override
				                        public void onClick(View arg0) {
				                           getOrderDynamic(false, "1");
				                        }
				                    });
				                } else {
				                    loadinglayout.showContent();
				                    listview.getRefreshableView().setAdapter(dynamicAdapter);
				                }
				                break;
				                
		            	case ERROR:
		            		// Any failure, whether from the network or from parsing, shows the
		            		// error view with the same retry.
		            		loadinglayout.showError(new View.OnClickListener() {
			                    @Override
			                    public void onClick(View arg0) {
			          getOrderDynamic(false, "1");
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
