/*
 * Contract for fetching an order list from a URL, reported through OnOrderListerner.
 */
package com.veldevo.shumahaoli.model;

public interface IOrderMedol {

	void getOrderList(String stringUrl,OnOrderListerner	onOrderListerner);
	
	
}
