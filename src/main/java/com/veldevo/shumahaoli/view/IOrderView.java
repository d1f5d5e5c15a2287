/*
 * Supplies an order request URL and receives loading, empty, failed or loaded-list states.
 */
package com.veldevo.shumahaoli.view;

import com.veldevo.shumahaoli.bean.OrderBean;

import java.util.List;

public interface IOrderView {
    String getUrl();

    void onEmpty();

    void onFailed();

    void showSuccessed(List<OrderBean> list);

    void onLoading();
}
