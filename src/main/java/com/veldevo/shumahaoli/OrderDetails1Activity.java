/*
 * Shows one order's details: it reads the order number and podid from the launching intent, posts
 * podid with the saved token to the details endpoint, and fills two lists from the reply. The
 * network callbacks only fill the adapters and post SUCCESS or ERROR to a handler, and the handler
 * switches the loading layout, attaches the adapters and resizes both lists to fit all rows.
 * Tapping a flow row opens FlowDetailsActivity for a result, and a reply carrying flow "flow"
 * reloads the details. The product and access buttons open their screens with podid.
 */
package com.veldevo.shumahaoli;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.adapter.impl.DynamicAdapter1;
import com.veldevo.shumahaoli.adapter.impl.FlowAdapter;
import com.veldevo.shumahaoli.adapter.impl.OperateRecordListAdapter;
import com.veldevo.shumahaoli.bean.FlowBean;
import com.veldevo.shumahaoli.bean.OperateRecordBean;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.bean.OrderDynamicBean;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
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
 * 订单详情
 */
public class OrderDetails1Activity extends FragmentActivity {


    /**
     * Created on first use and reused for later taps.
     */
    private PopupWindow popupWin;

    /**
     * Message codes posted to the handler after the details request; SUCCESS shows the lists,
     * ERROR the error view with retry.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;

    @Bind(R.id.ck_right)
    CheckBox ck_right;
    @Bind(R.id.support_number)
    TextView support_number;
    @Bind(R.id.tv_title)
    TextView tv_title;
    private View popView;
    @Bind(R.id.dynamic_list)
    ListView dynamic_list;
    @Bind(R.id.scr)
    ScrollView scr;
    @Bind(R.id.flow_list)
    ListView flow_list;
    @Bind(R.id.mLoadingLayout)
    LoadingLayout mLoadingLayout;

    /**
     * flows is the list handed to flowAdapter, and the adapter's clear and addAll calls change its
     * contents.
     */
    private List<FlowBean> flows;
    private List<OrderDynamicBean> dynamics;
    private DynamicAdapter1 dynamicAdapter;
    private FlowAdapter flowAdapter;
    private OperateRecordListAdapter operateRecordListAdapter;
    @Bind(R.id.product)
    Button product;
    @Bind(R.id.access)
    Button access;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * Set from the "sono" intent extra in initView and passed on to FlowDetailsActivity.
     */
    public static String sono;
    public static String productName;

    /**
     * Keys the details request and is passed to every screen started from here, so initView must
     * run before initData.
     */
    private String podid;
    private String type;
    private OrderBean orderBean;
    private String flow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_details);
        ButterKnife.bind(this);
        initView();
        init();
        initData();
    }

    private void initData() {
        // The loading state stays until the handler receives SUCCESS or ERROR.
        mLoadingLayout.showLoading();
        // Starting at the top hides any scroll position kept from an earlier load while the
        // loading view shows.
        scr.fullScroll(View.FOCUS_UP);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("podId", podid);
        // An unsaved token is sent as an empty string rather than being left out.
        params.put("token", SharedPreferencesUtil.read(this, "token", ""));

        VolleyUtil.post(OrderDetails1Activity.this, params, CaxaApi.orderdetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    // Only status "ok" updates the lists. Any other status posts ERROR.
                    if (status.equals("ok")) {
                        // Both arrays come from the same "res" object; if either key is missing,
                        // getJSONArray throws and the catch posts ERROR, leaving the adapters
                        // unchanged.
                        JSONArray jsonArray = obj.getJSONObject("res").getJSONArray("ordertacedtlist");
                        List<OperateRecordBean> list = JsonUtil.convertString2Collection(jsonArray.toString(), new TypeToken<List<OperateRecordBean>>() {
                        });
                        JSONArray jsonArray2 = obj.getJSONObject("res").getJSONArray("upstep");
                        List<FlowBean> mylist = JsonUtil.convertString2Collection(jsonArray2.toString(), new TypeToken<List<FlowBean>>() {
                        });
                        // Flow and record rows are cleared before adding, so a reload after returning from
                        // FlowDetailsActivity does not repeat them.
                        flowAdapter.clear();
                        operateRecordListAdapter.clear();
                        operateRecordListAdapter.addAll(list);
                        flowAdapter.addAll(mylist);
                        Message msg = new Message();
                        msg.what = SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(ERROR);
                    }

                } catch (JSONException e) {
                    // A body that fails to parse posts ERROR, which shows the error view.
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
                handler.sendEmptyMessage(ERROR);
            }
        });
    }

    // handler类接收数据
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    // Adapters are set only here, so the lists stay empty while loading and after
                    // an error.
                    mLoadingLayout.showContent();
                    scr.fullScroll(View.FOCUS_UP);
                    // 动态信息
                    dynamic_list.setAdapter(operateRecordListAdapter);
                    // 流程
                    flow_list.setAdapter(flowAdapter);
                    // Heights are measured after setAdapter, because the helper reads the adapter
                    // from the list.
                    setListViewHeightBasedOnChildren(dynamic_list);
                    setListViewHeightBasedOnChildren(flow_list);
                    break;
                case ERROR:
                    mLoadingLayout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry repeats the whole request, including the loading view and the
                            // list clears.
                            initData();
                        }
                    });
                    break;

                default:
                    break;
            }
            // Returning false does not stop the message, but the Handler has no other handling, so
            // nothing further runs.
            return false;
        }
    });

    private void init() {
        ck_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWin(v);
            }
        });
    }

    private void popupWin(View v) {
        if (popupWin == null) {
            // The window size is fixed at 130 by 60 dp, converted to pixels by UIUtils.
            popupWin = new PopupWindow(popView, UIUtils.dip2px(130), UIUtils.dip2px(60));
        }
        popupWin.setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable so that a tap outside the
        // popup can close it.
        popupWin.setBackgroundDrawable(new BitmapDrawable());

        popupWin.showAsDropDown(v, (int) v.getX(), (int) v.getY() + 5);
    }

    private void initView() {
        tv_title.setText("订单详情");
        popView = View.inflate(this, R.layout.popupwindow, null);

        // The button is hidden, so its popup listener from init only fires if it is made visible.
        ck_right.setVisibility(View.GONE);

        Intent intent = getIntent();
        sono = intent.getStringExtra("sono");
        podid = intent.getStringExtra("podid");
        // The header keeps its layout text when the order number is missing or empty.
        if (!TextUtils.isEmpty(sono)) {
            support_number.setText(sono);
        }
        List<OperateRecordBean> list1 = new ArrayList<>();
        // The records adapter starts with an empty list and is filled by initData.
        operateRecordListAdapter = new OperateRecordListAdapter(this, R.layout.layout_operatrecord_item, list1);
        dynamics = new ArrayList<>();
        dynamicAdapter = new DynamicAdapter1(this, dynamics);
        flows = new ArrayList<>();
        flowAdapter = new FlowAdapter(this, flows);

        // 设置点击事件(流程项)
        flow_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FlowBean item = flowAdapter.getItem(position);
                Intent intent = new Intent(OrderDetails1Activity.this, FlowDetailsActivity.class);
                String trid = item.getTrid();
                intent.putExtra("trid", trid);
                String trName = item.getName();
                intent.putExtra("trName", trName);
                intent.putExtra("podid", podid);
                intent.putExtra("sono", sono);
                intent.putExtra("wherecome", "1");
                // Request code 8 must match the check in onActivityResult, and wherecome "1" is
                // sent to FlowDetailsActivity with the row's trid and name.
                startActivityForResult(intent, 8);
            }
        });
    }

    /**
     * Gives the list a fixed height equal to all its rows plus dividers, so it does not need to
     * scroll itself. Example: three rows measuring 40, 50 and 60 px with a 2 px divider give 150 +
     * 2 × 2 = 154 px. An empty adapter gives a height of 0, and a list with no adapter is left
     * unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (
                    int i = 0, len = listAdapter.getCount();
                    i < len;
                    i++)
            {
                // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(
                        i,
                        null,
                        listView);
                //计算子项View 的宽高
                listItem.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // Passing 0 for both specs measures with UNSPECIFIED mode, so each row takes its
                // natural height and the width is not limited by the list.
                listItem.measure(0, 0);
                // 统计所有子项的总高度
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Math.max keeps the divider count at zero rather than −1 when the adapter has no
            // rows.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter
                    .getCount() - 1));
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }
    }

    @OnClick({R.id.product, R.id.access, R.id.ll_back})
    void onClick(View view) {
        Intent intent;
        Intent accessintent;
        switch (view.getId()) {
            case R.id.product:
                intent = new Intent(this,ProductActivity.class);
                intent.putExtra("podid",podid);
                startActivity(intent);
                break;
            case R.id.access:
                accessintent = new Intent(this,AccessActivity.class);
                accessintent.putExtra("podid",podid);
                startActivity(accessintent);
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the page always reopens at the top.
        scr.fullScroll(View.FOCUS_UP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the flow screen that carry data are checked, and the result code is
        // not read.
        if (requestCode == 8 && data != null) {
            String myflow = data.getStringExtra("flow");
            if (myflow != null && myflow.equals("flow")) {
                initData();
            }
        }
    }
}
