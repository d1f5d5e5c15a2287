/*
 * Shows the members of one order in a pull-to-refresh list. onCreate inflates the layout, binds
 * the views and calls init, which reads the order id from the launching Intent's "podid" extra,
 * attaches the adapter and sets up the refresh callbacks. onResume runs after onCreate and again
 * on each return to the screen; it clears the adapter and calls getOrderMem. That request sends
 * the id, parses the reply and moves the loading layout between its loading, content, empty and
 * error states. The empty and error states each offer a retry that repeats the same request.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevo.shumahaoli.adapter.impl.OrderMemberAdapter;
import com.veldevo.shumahaoli.bean.OrderMemBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshBase;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.DateUtil;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.MyLog;
import com.veldevo.shumahaoli.utils.ParmUtil;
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

/**
 * 订单成员
 */

public class OrderMemberActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.loadinglayout)
    LoadingLayout loadinglayout;
    @Bind(R.id.prl_listView)
    PullToRefreshListView listView;


    /**
     * Null when the launching Intent carries no "podid" extra.
     */
    private String podid;//订单id

    /**
     * The adapter gets this list instance at construction. A successful load later points the
     * field at the newly parsed list and passes its items to addAll, so after that the field no
     * longer refers to the list given to the adapter.
     */
    private List<OrderMemBean> list;
    private OrderMemberAdapter orderMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.activity_ordermember, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        init();
    }

    private void init() {
        tv_title.setText(R.string.orderMember);
        list = new ArrayList<OrderMemBean>();
        podid = getIntent().getStringExtra("podid");
        orderMemberAdapter=new OrderMemberAdapter(this, R.layout.layout_operatrecord_item, list);
        // 初始化刷新框
        listView.setLastUpdatedLabel(DateUtil.getStringDate());
        listView.setPullLoadEnabled(true);// 上拉加载
        listView.setPullRefreshEnabled(true);// 下拉刷新
        listView.setScrollLoadEnabled(true);// 滑动加载
        // The footer stays hidden because pull-up loads nothing more: onPullUpToRefresh below only
        // ends the refresh state.
        listView.getFooterLoadingLayout().setVisibility(View.GONE);
        listView.getRefreshableView().setAdapter(orderMemberAdapter);


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first makes the new response replace the rows, since getOrderMem
                // appends with addAll.
                orderMemberAdapter.clear();
                getOrderMem();
                // Both refresh states are closed right away, without waiting for the request's
                // callback, so the pull spinner stops while loadinglayout still shows loading.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here keeps each return to the screen from adding the same members a second time
        // on top of the old rows.
        if (orderMemberAdapter!=null){
            orderMemberAdapter.clear();
        }
        getOrderMem();
    }

    /**
     * 获取订单成员
     */
    private void getOrderMem(){
        // The endpoint name is appended to the order base URL, and ParmUtil attaches the order id
        // as podId.
        String urlPath= CaxaApi.order_url+"getordermember";
        loadinglayout.showLoading();
        ParmUtil pm=new ParmUtil(urlPath);
        pm.addparms("podId",podid);
        VolleyUtil.LoadStringRequest(this, pm.getResult(), new HashMap<String, String>(), new VolleyUtil.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                MyLog.orz("===订单成员==="+result);
                try {
                    JSONObject ob=new JSONObject(result);
                    String status=ob.optString("status");
                    // Only an "ok" status reads "res". getJSONArray throws JSONException when
                    // "res" is missing or not an array, and the catch below then shows the content
                    // view.
                    if (!TextUtils.isEmpty(status)&&status.equals("ok")){
                        JSONArray res=ob.getJSONArray("res");
                        // An empty array shows the empty view with a retry. If conversion gives
                        // null or no items, neither state is changed.
                        if (res!=null&&res.length()>0){
                            list= JsonUtil.convertString2Collection(res.toString(),
                                    new TypeToken<List<OrderMemBean>>() {});
                            if (list!=null&&list.size()>0&&orderMemberAdapter!=null){
                                loadinglayout.showContent();
                                orderMemberAdapter.addAll(list);
                            }
                        }else {
                            loadinglayout.showEmpty(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getOrderMem();
                                }
                            });
                        }
                    }else {
                        // Any other status toasts the server's "msg" with a duration of 1000 and
                        // shows the content view with whatever rows the adapter already holds.
                        CustomToast.showToast(UIUtils.getContext(),ob.optString("msg"),1000);
                        loadinglayout.showContent();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadinglayout.showContent();
                }
            }

            @Override
            public void onFailed(int type) {
                // A request failure shows the error view, and its retry runs the whole request
                // again.
                loadinglayout.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getOrderMem();
                    }
                });
            }
        });
    }

    /**
     * Reached through the binder's debounced listener on ll_back. Any other id falls through with
     * no effect.
     */
    @OnClick({R.id.ll_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
