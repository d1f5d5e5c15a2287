/*
 * Lists the orders that match the "searchtext" extra. OrderPresenter takes its request URL from
 * getUrl and reports back through the IOrderView callbacks. LoadingLayout switches between the
 * loading, empty, error and content states. The empty and error states share one retry listener,
 * which reruns the same query. Tapping a row opens OrderDetails1Activity with that order's sono
 * and podid.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldevo.shumahaoli.adapter.impl.CompleteOrNotOrderAdapter;
import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.presenter.OrderPresenter;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.ParmUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.view.IOrderView;
import com.veldevo.shumahaoli.widget.LoadingLayout;

import java.util.List;

/**
 * Description: 工单搜索结果, for the "searchtext" extra
 */
public class SearchResultActivity extends Activity implements IOrderView {
	private ListView listview;
	private LoadingLayout loadinglayout;
	private OrderPresenter presenter;
	/**
	 * The field initializer runs before onCreate, but presenter is only read when the listener
	 * fires, and by then onCreate has set it.
	 */
	private View.OnClickListener retry = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			presenter.getData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_searchresult);
		((TextView) findViewById(R.id.tv_title)).setText("搜索结果");
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loadinglayout = (LoadingLayout) findViewById(R.id.loadinglayout);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter that the last successful load installed, so it
				// is an OrderBean.
				OrderBean order = (OrderBean) parent.getItemAtPosition(position);
				Intent intent = new Intent(SearchResultActivity.this, OrderDetails1Activity.class);
				intent.putExtra("sono", order.getSono());
				intent.putExtra("podid", order.getPodid());
				startActivity(intent);
			}
		});
		presenter = new OrderPresenter(this);
		// The first load starts as soon as the views exist.
		presenter.getData();
	}

	@Override
	public String getUrl() {
		ParmUtil pm = new ParmUtil(CaxaApi.ordersupsearch);
		// The token is read on every call, so a retry picks up the value stored at that moment.
		pm.addparms("token", SharedPreferencesUtil.read(this, "token", ""));
		pm.addparms("searchtext", getIntent().getStringExtra("searchtext"));
		return pm.getResult();
	}

	@Override
	public void onEmpty() {
		loadinglayout.showEmpty(retry);
	}

	@Override
	public void onFailed() {
		loadinglayout.showError(retry);
	}

	@Override
	public void showSuccessed(List<OrderBean> list) {
		// Results mix both kinds of order, so the rows show progress and status as uncompleted ones do.
		listview.setAdapter(new CompleteOrNotOrderAdapter(this, list, "0"));
		loadinglayout.showContent();
	}

	@Override
	public void onLoading() {
		loadinglayout.showLoading();
	}
}
