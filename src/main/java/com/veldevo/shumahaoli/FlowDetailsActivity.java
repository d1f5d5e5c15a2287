/*
 * Shows one process step, identified by the trid extra, with its owner, status, planned and actual
 * times, trace descriptions, comments and operation records, and lets users start, update or
 * finish it and post comments. onCreate binds the views, then initView reads the intent extras and
 * prepares the popup menu, and initData creates the empty lists and sets up the comment field.
 * onResume calls getProcessDetail, which posts trId to the server and fills the screen from the
 * dt0 to dt3 arrays of the reply's "res" object. Parsed lists reach the handler as message codes
 * 1, 2 and 3, and the handler attaches adapters and sizes the lists. Start, finish and comment
 * requests, and an update screen that returns success, all end by calling getProcessDetail again,
 * so buttons and lists follow the server.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.veldevo.shumahaoli.adapter.impl.CommentListAdapter;
import com.veldevo.shumahaoli.adapter.impl.OperateRecordListAdapter;
import com.veldevo.shumahaoli.adapter.impl.TraceDescribeAdapter;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.bean.CommentBean;
import com.veldevo.shumahaoli.bean.OperateRecordBean;
import com.veldevo.shumahaoli.bean.TraceDescribeBean;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.MyLog;
import com.veldevo.shumahaoli.utils.ParmUtil;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.MyListView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程详情界面
 */
public class FlowDetailsActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Non-null only while a detail load is running; a load that finds one already showing reuses
	 * it instead of opening a second dialog.
	 */
	private ProgressDialog proDialog;
	private List<CommentBean> commentList;
	private List<OperateRecordBean> opRecordList;
	private List<TraceDescribeBean> traceDescribeList;
	/**
	 * wherecome is compared with "0" and "1" to choose the popup height and whether the
	 * order-member entry shows.
	 */
	private String sono, podid, trName, wherecome;
	@Bind(R.id.ck_right)
	CheckBox ck_right;// 右侧菜单按钮
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.ll_back)
	LinearLayout ll_back;
	private Intent intent;
	@Bind(R.id.et_inputComment)
	EditText et_inputComment;
	@Bind(R.id.bt_issueComment)
	Button bt_issueComment;// 发布评论
	@Bind(R.id.start)
	Button start;// 开始
	@Bind(R.id.update)
	Button update;// 更新
	@Bind(R.id.finish)
	Button finish;// 结束
	@Bind(R.id.responseablePerson_Value)
	TextView responseablePerson_Value;// 责任人值
	@Bind(R.id.plan_time_value)
	TextView plan_time_value;// 计划时间
	@Bind(R.id.real_time_value)
	TextView real_time_value;// 实际时间
	@Bind(R.id.status_Value)
	TextView status_Value;// 状态值
	@Bind(R.id.operatRecordListView)
	MyListView operatRecordListView;
	@Bind(R.id.sv_View)
	ScrollView sv_View;
	@Bind(R.id.ll_btnGroup)
	LinearLayout ll_btnGroup;
	private View popView;
	private PopupWindow popupWin;
	@Bind(R.id.traceDescribeListView)
	ListView traceDescribeListView;
	@Bind(R.id.recentCommentListView)
	ListView recentCommentListView;
	/**
	 * Public and static, so one value is shared by all instances; initView resets it to "" and
	 * each successful load sets it to the owner name.
	 */
	public static String name;
	/**
	 * Set on every load that has a dt0 row: true only when the owner matches the logged-in user,
	 * upIsFinish is 2 and the buttons are not in the start-only state.
	 */
	public static boolean flag_order_start;
	private String trid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_process_detail);
		ButterKnife.bind(this);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getProcessDetail();
	}

	/**
	 * Maps 0, 1 and 2 to three status labels and any other value to a fallback label;
	 * getProcessDetail calls it with the row's type value.
	 */
	private String getStepName(int step) {
		String s;
		switch (step) {
		case 0:
			s = "未开始";
			break;
		case 1:
			s = "执行中";
			break;
		case 2:
			s = "已完成";
			break;
		default:
			s = "未知";
			break;
		}
		return s;
	}

	/**
	 * 开始、更新、完成按钮的状态
	 */
	private void updateBtnStatus(String ownerName, String userName, int type, int step,
			int upIsFinish) {
		// Buttons can only be enabled when the responsible person matches the logged-in user,
		// ignoring case, and upIsFinish is 2. Type 0 enables only start, type 1 enables update and
		// finish, and type 2 enables only update. Any other type leaves the buttons as they were.
		if ((ownerName.equalsIgnoreCase(userName) && upIsFinish == 2)) {
			// For example, owner "ADMIN", user "admin" and upIsFinish 2 reach this switch, and
			// type 1 then turns update and finish red and enabled.
			switch (type) {
			case 0:
				start.setEnabled(true);
				start.setBackgroundResource(R.color.btn_red);
				update.setEnabled(false);
				update.setBackgroundResource(R.color.btn_black);
				finish.setEnabled(false);
				finish.setBackgroundResource(R.color.btn_black);
				break;

			case 1:
				start.setEnabled(false);
				start.setBackgroundResource(R.color.btn_black);
				update.setEnabled(true);
				update.setBackgroundResource(R.color.btn_red);
				finish.setEnabled(true);
				finish.setBackgroundResource(R.color.btn_red);
				break;

			case 2:
				start.setEnabled(false);
				start.setBackgroundResource(R.color.btn_black);
				update.setEnabled(true);
				update.setBackgroundResource(R.color.btn_red);
				finish.setEnabled(false);
				finish.setBackgroundResource(R.color.btn_black);
				break;

			default:
				break;
			}

		} else if (ownerName.equalsIgnoreCase(userName) && upIsFinish != 2) {
			start.setEnabled(false);
			start.setBackgroundResource(R.color.btn_black);
			update.setEnabled(false);
			update.setBackgroundResource(R.color.btn_black);
			finish.setEnabled(false);
			finish.setBackgroundResource(R.color.btn_black);
		} else if (!(ownerName.equalsIgnoreCase(userName))) {
			start.setEnabled(false);
			start.setBackgroundResource(R.color.btn_black);
			update.setEnabled(false);
			update.setBackgroundResource(R.color.btn_black);
			finish.setEnabled(false);
			finish.setBackgroundResource(R.color.btn_black);
		}
	}

	/**
	 * Reloads the whole screen. The request goes to CaxaApi.order_url followed by
	 * "getordertacems", with trId as its only parameter.
	 */
	private void getProcessDetail() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("trId", trid);
		if (proDialog == null) {
			proDialog = ProgressDialog.show(this, "", "数据加载中...请稍后...");
			// Lets a touch outside the dialog dismiss it, so the user can close it while the
			// request is still running.
			proDialog.setCanceledOnTouchOutside(true);
		}
		VolleyUtil.post(this, params, new StringBuilder().append(CaxaApi.order_url)
				.append("getordertacems").toString(), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject ob = new JSONObject(response);
					String status = ob.optString("status");
					// Any status other than "ok" shows the server's msg and leaves the current
					// screen content unchanged.
					if (status != null && status.equals("ok")) {
						JSONObject res = ob.getJSONObject("res");
						// An empty res object hides all three lists (the else branch below); a
						// non-empty one first makes them visible again, undoing any earlier
						// hiding.
						if (res != null && res.length() > 0) {
							operatRecordListView.setVisibility(View.VISIBLE);
							recentCommentListView.setVisibility(View.VISIBLE);
							traceDescribeListView.setVisibility(View.VISIBLE);
							// Clearing first means a list whose array comes back empty holds
							// nothing old. The lists are then replaced, not filled, by the
							// conversions below.
							commentList.clear();
							opRecordList.clear();
							traceDescribeList.clear();
							// getJSONArray throws JSONException when the key is missing. The catch
							// below then skips the remaining arrays, and the dialog is still
							// dismissed.
							JSONArray dt0Array = ob.getJSONObject("res").getJSONArray("dt0");
							if (dt0Array != null && dt0Array.length() > 0) {
								JSONObject temp = dt0Array.getJSONObject(0);
								// type, step and upisfinish arrive as strings and are parsed to
								// ints here before they are compared.
								int type = Integer.parseInt(temp.optString("type"));
								int step = Integer.parseInt(temp.optString("step"));
								String ownerName = temp.optString("oname");
								name = temp.optString("oname");
								int upIsFinish = Integer.parseInt(temp.optString("upisfinish"));
								// The logged-in user name comes from shared preferences, with ""
								// as the default when nothing is stored.
								String userName=SharedPreferencesUtil.read(UIUtils.getContext(), "username", "");
								updateBtnStatus(ownerName, userName, type,
										step, upIsFinish);
								// This reads the enabled states that updateBtnStatus just set.
								// With a matching owner and upIsFinish 2, type 0 leaves only start
								// enabled, so the flag is false; types 1 and 2 enable update, so
								// it is true.
								if (ownerName.equalsIgnoreCase(userName)
										&& upIsFinish == 2) {
									if (start.isEnabled() && !update.isEnabled()
											&& !finish.isEnabled()) {
										flag_order_start = false;
									} else {
										flag_order_start = true;
									}
								} else {
									flag_order_start = false;
								}
								responseablePerson_Value.setText(ownerName);// 责任人值
								// The status text is taken from type, through getStepName, and not
								// from step.
								status_Value.setText(getStepName(type));// 状态
								// Both time fields show start and end joined by "~", and a missing
								// date shows as an empty side.
								plan_time_value.setText(temp
										.optString("pstartdate")
										+ "~"
										+ temp.optString("penddate"));// 计划时间
								real_time_value.setText(temp
										.optString("astartdate")
										+ "~"
										+ temp.optString("aenddate"));// 实际时间
							}

							JSONArray dt1Array = ob.getJSONObject("res").getJSONArray("dt1");
							if (dt1Array == null || dt1Array.length() <= 0) {//有数据则读取，无数据则隐藏
								traceDescribeListView.setVisibility(View.GONE);
							} else {
								// Gson needs the TypeToken to know the element type of the list;
								// the converted list replaces the field, which the handler reads
								// when message 1 is handled.
								traceDescribeList = JsonUtil.convertString2Collection(dt1Array.toString(),
										new TypeToken<List<TraceDescribeBean>>() {});
								if (traceDescribeList != null && traceDescribeList.size() > 0) {
									handler.sendEmptyMessage(1);
								}
							}

							JSONArray dt2Array = ob.getJSONObject("res").getJSONArray("dt2");
							if (dt2Array == null || dt2Array.length() <= 0) {//如果没有评论则隐藏ListVIew
								recentCommentListView.setVisibility(View.GONE);
							} else {
								// The handler reads commentList when message 2 is handled, so this
								// reassignment must happen before the message is sent.
								commentList = JsonUtil.convertString2Collection(dt2Array.toString(),
										new TypeToken<List<CommentBean>>() {
								});
								if (commentList != null && commentList.size() > 0) {
									handler.sendEmptyMessage(2);
								}
							}

							JSONArray dt3Array=ob.getJSONObject("res").getJSONArray("dt3");
							if(dt3Array==null||dt3Array.length()<=0){
								operatRecordListView.setVisibility(View.GONE);
							}else{
								opRecordList=JsonUtil.convertString2Collection(dt3Array.toString(),
										new TypeToken<List<OperateRecordBean>>(){});
										if(opRecordList!=null&&opRecordList.size()>0){
											handler.sendEmptyMessage(3);
										}
							}
						}else{
							operatRecordListView.setVisibility(View.GONE);
							recentCommentListView.setVisibility(View.GONE);
							traceDescribeListView.setVisibility(View.GONE);
						}
					} else {
						CustomToast.showToast(UIUtils.getContext(), ob.optString("msg"), 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both the success path and a JSON error. Setting the field to null
				// lets the next load create a fresh dialog.
				if (proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (proDialog != null) {
					proDialog.dismiss();
					proDialog = null;
				}

				// On a network error the buttons are only disabled; their background colours stay
				// as they were.
				start.setEnabled(false);
				update.setEnabled(false);
				finish.setEnabled(false);
				CustomToast.showToast(UIUtils.getContext(), UIUtils.getString(R.string.server_error),
						1000);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// TYPE_NULL keeps the soft keyboard from opening until the field is touched; the touch
		// listener below then switches to multi-line text input.
		et_inputComment.setInputType(InputType.TYPE_NULL);
		commentList = new ArrayList<CommentBean>();
		opRecordList = new ArrayList<OperateRecordBean>();
		traceDescribeList = new ArrayList<TraceDescribeBean>();
		et_inputComment.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				et_inputComment.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
				// Stops the parent views from taking over this gesture, so a drag inside the field
				// scrolls its text instead of the page.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the EditText still handle the touch itself, for example
				// placing the cursor and taking focus.
				return false;
			}
		});
	}

	/**
	 * In pixels. initView sets it to 100dp for wherecome "0" and 60dp for "1"; any other value
	 * leaves it at 0.
	 */
	public int popupHeight = 0;

	public void setPopupHeight(int popupHeight) {
		this.popupHeight = popupHeight;
	}

	public int getPopupHeight() {
		return popupHeight;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		ck_right.setVisibility(View.VISIBLE);
		intent = getIntent();
		if (intent != null) {
			// All five extras are read together here; trid is what later loads and requests send
			// as trId.
			trid = intent.getStringExtra("trid");
			trName = intent.getStringExtra("trName");
			sono = intent.getStringExtra("sono");
			podid=intent.getStringExtra("podid");
			wherecome = intent.getStringExtra("wherecome");
		}
		
		// The two heights fit the popup's contents. With wherecome "1", popClick hides the
		// order-member entry and its divider, so the shorter 60dp window is used.
		if (wherecome.equals("0")) {
			setPopupHeight(UIUtils.dip2px(100));
		} else if (wherecome.equals("1")) {
			setPopupHeight(UIUtils.dip2px(60));
		}
		tv_title.setText("流程详情");
		// Cleared so that a value left by an earlier screen is not seen before this screen's first
		// load.
		name = "";
		sv_View.fullScroll(ScrollView.FOCUS_UP);
		// The field stays unfocusable until it is clicked; the click listener below then makes it
		// focusable and requests focus.
		et_inputComment.setFocusable(false);
		et_inputComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_inputComment.setFocusable(true);
				et_inputComment.setFocusableInTouchMode(true);
				et_inputComment.requestFocus();
			}
		});
		// Inflated once and wired here. popupWin wraps this same view later, when the right-hand
		// menu button is first clicked.
		popView = View.inflate(this, R.layout.popupwindow, null);
		popClick(popView);
	}

	private void popClick(View popView) {
		TextView ll_planinfo = (TextView) popView.findViewById(R.id.ll_planinfo);
		ll_planinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu entry closes the popup before starting its activity.
				popupWin.dismiss();
				// This entry opens OrderMemberActivity and passes only podid.
				Intent ordermem = new Intent(FlowDetailsActivity.this,OrderMemberActivity.class);
				ordermem.putExtra("podid", podid);
				startActivity(ordermem);
			}

		});
		View line=popView.findViewById(R.id.line);
		TextView ll_orderMem = (TextView) popView.findViewById(R.id.ll_orderMem);
		if (wherecome.equals("0")) {
			ll_orderMem.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		} else if (wherecome.equals("1")) {
			ll_orderMem.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		ll_orderMem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWin.dismiss();
				// This entry opens OrderDetails1Activity and passes both sono and podid.
				Intent intent = new Intent(FlowDetailsActivity.this, OrderDetails1Activity.class);
				intent.putExtra("sono", sono);
				intent.putExtra("podid",podid);
				startActivity(intent);
			}
		});
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		Adapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			// A null convertView makes the adapter build a new row view each time; wrap-content
			// params are set so measuring works on a view that has no parent.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// measure(0, 0) passes UNSPECIFIED for both axes, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Math.max keeps the divider count from going negative when there are no rows.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 单击事件
	 */
	@Override
	@OnClick({ R.id.start, R.id.bt_issueComment, R.id.update, R.id.finish, R.id.ll_back,
			R.id.ck_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			// The enabled check repeats the button state from the last load before any request is
			// sent. The request carries trId, trName and the app token to the "startprocess"
			// endpoint.
			if(start.isEnabled()){
			String basic_url = new StringBuilder().append(CaxaApi.order_url).append("startprocess")
					.toString();
			ParmUtil pm=new ParmUtil(basic_url);
			pm.addparms("trId", trid);
			pm.addparms("trName", trName);
			pm.addparms("token", MyApplication.token);
			statusBtnOperate(pm);
			}
			break;

		case R.id.bt_issueComment:
			// The comment is sent first; then toggleSoftInput with HIDE_NOT_ALWAYS closes the
			// keyboard.
			submitcomment2Server(et_inputComment.getText().toString());
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.update:
			if(update.isEnabled()){
			// Opens the update screen only when trid and sono are both known. It passes flag 0 and
			// empty trmsid and traceName, and uses request code 5, which onActivityResult checks.
			Intent updateIntent = new Intent(this, FlowUploadAndUpdateActivity.class);
			if (trid != null && sono != null) {
				updateIntent.putExtra("flag", 0);
				updateIntent.putExtra("trid", trid);
				updateIntent.putExtra("trmsid", "");
				updateIntent.putExtra("traceName", "");
				updateIntent.putExtra("sono", sono);
				startActivityForResult(updateIntent, 5);
			}
			}
			break;
		case R.id.finish:
			// Same request as start, but sent to "endprocess".
			if(finish.isEnabled()){
			String basic_url = new StringBuilder().append(CaxaApi.order_url).append("endprocess")
					.toString();
			ParmUtil pm=new ParmUtil(basic_url);
			pm.addparms("trId", trid);
			pm.addparms("trName", trName);
			pm.addparms("token", MyApplication.token);
			statusBtnOperate(pm);								
			}
			break;
		case R.id.ck_right:
			popupWin(ck_right);
			break;
		case R.id.ll_back:
			// The on-screen back control returns result code 9 and the hardware back key returns
			// 10; both send back the launching intent with the extra flow set.
			intent.putExtra("flow", "flow");
			setResult(9, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void popupWin(View v) {
		// Created once, so its height is fixed from getPopupHeight at first use. Later calls only
		// re-show it.
		if ((popupWin == null)) {
			// The width is 130dp and the height comes from wherecome.
			popupWin = new PopupWindow(popView, UIUtils.dip2px(130), getPopupHeight());
		}
		popupWin.setOutsideTouchable(true);
		// The background drawable, together with outside touchability, lets a tap outside the
		// popup close it.
		popupWin.setBackgroundDrawable(new BitmapDrawable());
		// showAsDropDown already places the popup below the anchor; the anchor's own x and y + 5
		// are added as further offsets.
		popupWin.showAsDropDown(v, (int) v.getX(), (int) v.getY() + 5);
	}

	private void statusBtnOperate(ParmUtil pm) {
		// pm.getResult() supplies the full request URL, so the separate parameter map is left
		// empty.
		VolleyUtil.LoadStringRequest(this, pm.getResult(), new HashMap<String, String>(),
				new VolleyUtil.StringRequestListener() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject ob = new JSONObject(result);
							String status = ob.optString("status");
							if (status != null && status.equals("ok")) {
								CustomToast.showToast(FlowDetailsActivity.this, "操作成功",1000);
								// A successful start or finish reloads the details, so button
								// states and lists follow the server's new state.
								getProcessDetail();
							} else {
								CustomToast.showToast(FlowDetailsActivity.this, ob.optString("msg"),1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON is reported as a failed operation.
							CustomToast.showToast(FlowDetailsActivity.this, "操作失败",1000);
						}
					}

					@Override
					public void onFailed(int type) {
						CustomToast.showToast(FlowDetailsActivity.this, R.string.server_error,1000);
					}
				});
	}

	/**
	 * 提交评论至服务器
	 */
	private void submitcomment2Server(String comment) {
		// A null or empty comment sends no request and only shows the empty-content warning.
		if (!TextUtils.isEmpty(comment)) {
			String basic_url = new StringBuilder().append(CaxaApi.order_url).append("addpj")
					.toString();
			ParmUtil pm=new ParmUtil(basic_url);
			pm.addparms("trId", trid);
			pm.addparms("Evaluate", comment);
			pm.addparms("token", MyApplication.token);
			// The comment text and trId travel in the URL built by ParmUtil, together with the
			// token.
			VolleyUtil.LoadStringRequest(this, pm.getResult(),
					new HashMap<String, String>(), new VolleyUtil.StringRequestListener() {
						@Override
						public void onSuccess(String result) {
							MyLog.orz("评论完成返回的结果：" + result);
							try {
								JSONObject ob = new JSONObject(result);
								String status = ob.optString("status");
								if (status != null && status.equals("ok")) {
									CustomToast.showToast(FlowDetailsActivity.this, "评论成功",1000);
									// The input is cleared only after the server accepts the
									// comment, so a rejected comment stays in the field for
									// another attempt.
									et_inputComment.setText("");
									getProcessDetail();
								} else {
									CustomToast.showToast(FlowDetailsActivity.this, ob.optString("msg"),1000);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailed(int type) {
							CustomToast.showToast(FlowDetailsActivity.this, UIUtils.getString(R.string.server_error),1000);
						}
					});
		} else {
			 CustomToast.showToast(FlowDetailsActivity.this, "评论的内容不能为空",1000);
		}

	}

	/**
	 * While the finger moves, it hides the button group once the content reaches the bottom and
	 * shows it otherwise. For example, scrollY 600 plus height 800 equals a child height of 1400,
	 * which hides it. Returning false lets the scroll continue.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:// 滑动
			int scrollY = v.getScrollY();// 内容顶部边缘的当前垂直偏移量
			int height = v.getHeight();// 视图的高度
			// The child's height is always read from sv_View, whichever view v is.
			int scrollViewMeasuredHeight = sv_View.getChildAt(0).getMeasuredHeight();// 获取ScrollView的真实高度

			// The test is exact equality, so the group hides only when the view is scrolled fully
			// to the bottom.
			if ((scrollY + height) == scrollViewMeasuredHeight) {
				ll_btnGroup.setVisibility(View.GONE);
			} else {
				ll_btnGroup.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * 更新流程成功返回后刷新详情
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only when the update screen returns the extra "success" with the value
		// "success".
		if (requestCode == 5 && data != null) {
			String sucess = data.getStringExtra("success");
			if (sucess != null && sucess.equals("success")) {
				getProcessDetail();
			}
		}
	}

	/**
	 * 返回键按下时设置返回结果
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means only the first back key-down sets the result; super still
		// handles the key, which closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			intent.putExtra("flow", "flow");
			setResult(10, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Built on the main thread, so messages run there. Messages 1, 2 and 3 attach adapters and then
	 * fix the list heights. Other codes are ignored.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 追溯说明
				// The trace adapter also receives sono, which the other two adapters do not get.
				traceDescribeListView.setAdapter(new TraceDescribeAdapter(FlowDetailsActivity.this,R.layout.layout_trace_describe_item,traceDescribeList,sono));
				FlowDetailsActivity.setListViewHeightBasedOnChildren(traceDescribeListView);
				break;
			case 2:// 最近评论
				recentCommentListView.setAdapter(new CommentListAdapter(FlowDetailsActivity.this,R.layout.layout_comment_item,commentList));
				FlowDetailsActivity.setListViewHeightBasedOnChildren(recentCommentListView);
				break;
			case 3:
				operatRecordListView.setAdapter(new OperateRecordListAdapter(FlowDetailsActivity.this,
						R.layout.layout_operatrecord_item, opRecordList));
				FlowDetailsActivity.setListViewHeightBasedOnChildren(operatRecordListView);
				break;
			default:
				break;
			}
			return false;
		}
	});
}
