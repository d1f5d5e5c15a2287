/*
 * Shows the evaluations of one order, identified by the "podid" extra of the host activity's
 * intent. onCreateView binds the views and calls initView, which reads that id, sends the first
 * request and sets up pull-to-refresh. getOrderEvaluation posts the id through VolleyUtil, parses
 * the reply's "res" array into EvaluateBean items, appends them to evaluationAdapter and then
 * posts SUCCESS or ERROR to handler. handler switches loadinglayout between its empty, content and
 * error states and closes any open pull header or footer.
 */
package com.veldevo.shumahaoli.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.adapter.impl.EvaluationAdapter;
import com.veldevo.shumahaoli.bean.EvaluateBean;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshBase;
import com.veldevo.shumahaoli.customview.pulltorefresh.PullToRefreshListView;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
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

public class EvaluationFragment extends Fragment {

    @Bind(R.id.listview)
    PullToRefreshListView listview;
    @Bind(R.id.loadinglayout)
    LoadingLayout loadinglayout;

    private View view;

    /**
     * Holds the rows shown; each successful reply adds to it, and only a pull-down clears it.
     */
    private EvaluationAdapter evaluationAdapter;

    // 当前页
    private int mPage = 1;

    /**
     * The list handed to the adapter when initView creates it.
     */
    private List<EvaluateBean> evaluations;
    private String PodId;

    /**
     * Message codes for handler: SUCCESS after items are added, ERROR after a network failure, a
     * non-ok status or unparsable JSON.
     */
    private static final int SUCCESS = 0;
    private static final int ERROR = 1;


    /**
     * Turns a request's outcome into screen state on the looper of the thread that built the
     * fragment; both codes end by finishing the pull states and hiding the footer, so a pull
     * gesture is closed whichever way the request ends.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case SUCCESS:
                    // Counts every row in the adapter, not just this reply's, so the empty view
                    // appears only when nothing at all has loaded; its retry, like the error
                    // view's, reloads page "1" with the full loading view.
                    if (evaluationAdapter.getCount() == 0) {
                        loadinglayout.showEmpty(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getOrderEvaluation(false, "1");
                            }
                        });
                    } else {
                        loadinglayout.showContent();
                        // Setting the adapter on each success is the only place the list receives
                        // it.
                        listview.getRefreshableView().setAdapter(evaluationAdapter);
                    }
                    break;
                case ERROR:
                    loadinglayout.showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getOrderEvaluation(false, "1");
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
        // Read before the first request, which puts PodId into its parameters.
        PodId = getActivity().getIntent().getStringExtra("podid");
        // The request starts before evaluationAdapter is created below. Volley delivers the response
        // later on the main thread, so the adapter exists by the time it is used.
        getOrderEvaluation(false, "1");
        String label = DateUtil.getStringDate();
        listview.setLastUpdatedLabel(label);
        // Only pull-down refresh is switched on; pulling up and loading on scroll are off.
        listview.setPullLoadEnabled(false);
        listview.setPullRefreshEnabled(true);
        listview.setScrollLoadEnabled(false);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // A pull-down empties the adapter and restarts at page 1; passing true keeps
                // loadinglayout from covering the list while the pull header shows progress.
                evaluationAdapter.clear();
                evaluations = new ArrayList<>();
                mPage = 1;
                getOrderEvaluation(true, String.valueOf(mPage));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mPage++;
                getOrderEvaluation(false, String.valueOf(mPage));
            }
        });


        evaluations = new ArrayList<>();
        evaluationAdapter = new EvaluationAdapter(getActivity(), evaluations);
    }

    /**
     * page is only compared with "1": a non-pull call for page "1", as on first load and on every
     * retry, shows the loading view, while pull calls and later pages leave the screen as it is.
     * The request itself carries just podid.
     */
    private void getOrderEvaluation(final boolean isPullToRefresh, String page) {
        if (!isPullToRefresh && page.equals("1")) {
            loadinglayout.showLoading();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("podid", PodId);
        VolleyUtil.post(getActivity(), params, CaxaApi.evaluation, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when "status" is absent, which also ends in
                    // ERROR.
                    String status = obj.getString("status");
                    // A non-ok status shows msg in a toast and the error view with a retry.
                    if (status.equals("ok")) {
                        // getJSONArray throws when "res" is missing or not an array, landing in
                        // the catch and the error view.
                        JSONArray jsonArray = obj.getJSONArray("res");
                        // The anonymous TypeToken subclass keeps the generic element type for
                        // Gson, so items come back as EvaluateBean objects.
                        List<EvaluateBean> list = JsonUtil.convertString2Collection(jsonArray.toString(), new TypeToken<List<EvaluateBean>>() {
                        });
                        // Items are appended to what the adapter already holds; earlier rows are
                        // removed only by a pull-down.
                        evaluationAdapter.addAll(list);
                        Message message = new Message();
                        message.what = SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        CustomToast.showToast(getActivity(), obj.optString("msg"), 1000);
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
                Message message = new Message();
                message.what = ERROR;
                handler.sendMessage(message);
                volleyError.printStackTrace();
            }
        });
    }
}
