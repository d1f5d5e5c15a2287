/*
 * Builds the server endpoint URLs once, in the static initializer, by joining a base address, a
 * handler path and a type query. VERSION picks the base, and the shumahaoli.server property
 * replaces it when set, so every field built from BASE_URL follows that override. Changing these
 * fields later does not rebuild the others.
 */
package com.veldevo.shumahaoli.utils;

public class CaxaApi {
	
	/**
	 * This is read at class load and is null when the property is absent; in that case the VERSION
	 * choice stands.
	 */
	public static String MY_URL = System.getProperty("shumahaoli.server");/*设置: 另一服务器地址, 如 stubs/ 的替身服务器*/
	/**
	 * Only 0 and 1 set BASE_URL; with any other value and no MY_URL, each endpoint starts with the
	 * text null.
	 */
	public static int VERSION=1;//服务器地址切换 0 / 1
	public static String Accout="/Account.ashx";
	public static String Order="/OrderSup.ashx";
	public static String Sys="/SystemMessage.ashx";
	public static String BASE_URL;
	public static String ordersupsearchbycode;/*工单查询*/
	public static String login;/*登录*/
	public static String order_url;/*工单列表*/
	public static String uncompleteorder;/*未完成工单*/
	public static String completeorder;/*已完成工单*/
	public static String ordersupsearch;/*工单查询*/
	public static String account_url;/*我的账户*/
	public static String feedback;/*意见反馈*/
	public static String orderdetails;/*工单详情*/
	public static String dynamic;/*工单动态*/
	public static String flow;/*待处理流程*/
	public static String access;/*工单详情附件*/
	public static String evaluation;/*我的工单评分*/
	public static String orderInfo;/*工单详细描述*/
	public static String orderPushMsg;/*工单推送消息*/
	public static String systemPushMsg;/*系统推送消息*/
	public static String versionUpdate;/*版本更新*/
	public static String downloadUrl;
	public static String Product;/*我的工单评分*/
	
	
	static{
		if(VERSION==0){
			BASE_URL="http://192.168.0.158:8088";
		}else if(VERSION==1){
			BASE_URL="https://api.example";
		}
		// This runs after the VERSION branch, so the property wins over either built-in base.
		if(MY_URL!=null){
			BASE_URL=MY_URL;
		}
		ordersupsearchbycode=BASE_URL+Order+"?type=ordersupsearchbycode";
		login=BASE_URL+Accout+"?type=login";
		
		// The URL ends in an open type=, so callers append the operation name; account_url works
		// the same way.
		order_url=BASE_URL+Order+"?type=";

		uncompleteorder=BASE_URL+Order+"?type=getordersupnew";/*未完成工单*/
		completeorder=BASE_URL+Order+"?type=getorderfinishnew";/*已完成工单*/
		ordersupsearch=BASE_URL+Order+"?type=ordersupsearchnew";
		
		account_url=BASE_URL+Accout+"?type=";
		feedback=BASE_URL+Accout+"?type=Feedback";
		
		//工单流程
		orderdetails = BASE_URL+Order+"?type=getdynamicnew";
		dynamic = BASE_URL+Order+"?type=getorderdynamic";
		flow = BASE_URL+Order+"?type=getordersupstep";
		access = BASE_URL+Order+"?type=getordertacefjnew";
		evaluation = BASE_URL+Order+"?type=getproconfig";
		orderInfo = BASE_URL+Order+"?type=getorderinfo";
		
		//推送
		orderPushMsg = BASE_URL+Order+"?type=getordermessage&token=";
		systemPushMsg = BASE_URL+Sys+"?type=getsystemmessage";
		
		//版本
		versionUpdate = BASE_URL+Sys+"?type=getlastversion&device=1";
		// This uses MY_URL directly rather than BASE_URL, so without an override it falls back to
		// a fixed address whatever VERSION is.
		downloadUrl = MY_URL!=null ? MY_URL+"/app.apk" : "https://download.example/app.apk";
		
		Product = BASE_URL+Order+"?type=getproconfignew";
		
	}
	
}
