/*
 * getData first puts the view in its loading state. It then asks OrderMedol for orders at the
 * view's URL and posts each outcome through handler, so view calls run on the looper of the thread
 * that built the presenter.
 */
package com.veldevo.shumahaoli.presenter;

import android.os.Handler;

import com.veldevo.shumahaoli.bean.OrderBean;
import com.veldevo.shumahaoli.model.IOrderMedol;
import com.veldevo.shumahaoli.model.OnOrderListerner;
import com.veldevo.shumahaoli.model.OrderMedol;
import com.veldevo.shumahaoli.view.IOrderView;

import java.util.List;

public class OrderPresenter {

	public IOrderView iOrderView;
	public IOrderMedol iOrderMedol;
	public Handler handler;

	public OrderPresenter(IOrderView iOrderView) {
		this.iOrderView = iOrderView;
		this.iOrderMedol = new OrderMedol();
		this.handler = new Handler();
	}

	public void getData() {
		iOrderView.onLoading();
		iOrderMedol.getOrderList(iOrderView.getUrl(), new OnOrderListerner() {
			@Override
			public void onSuccessed(final List<OrderBean> orders) {

				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null or zero-length list both go to onEmpty; for example, a reply with
						// 0 orders shows the empty state rather than an empty list.
						if (orders != null && orders.size() > 0) {
							iOrderView.showSuccessed(orders);
						} else {
							iOrderView.onEmpty();
						}
					}
				});

			}

			@Override
			public void onFailed() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						iOrderView.onFailed();
					}
				});

			}
		});
	}
}
