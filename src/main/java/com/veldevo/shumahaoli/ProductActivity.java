/*
 * Shows product groups for the "podid" extra in an expandable list. init posts podId to the
 * product endpoint through Volley. On status "ok", each element of "res" adds its "cpname" to
 * parent, and its "cpdata" array, converted to EvaluateBean objects, goes into hashMap under the
 * element's index as a string. The listener then messages the handler, which attaches MyAdapter,
 * so the list stays empty until a successful reply. Expanding a group collapses all the others, so
 * at most one stays open.
 */
package com.veldevo.shumahaoli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.bean.EvaluateBean;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.JsonUtil;
import com.veldevo.shumahaoli.utils.MyLog;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expandable list of product groups fetched for the "podid" extra. Each group's position keys
 * its child rows.
 */
public class ProductActivity extends Activity {

	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.ll_back)
	LinearLayout ll_back;
	@Bind(R.id.exablist)
	ExpandableListView exablist;

	private HashMap<String,List<EvaluateBean>> hashMap;
	private List<String> parent;
	private MyAdapter myAdapter;
	/**
	 * Message codes sent from the response listener to handler; only SUCCESS has a case there.
	 */
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The no-title feature must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		// Binding must come before initView, which uses tv_title.
		ButterKnife.bind(this);
		initView();
		init();
	}

	private void initView() {
		tv_title.setText(UIUtils.getString(R.string.product));
	}

	private void init() {
		Intent intent = getIntent();
		String podid = intent.getStringExtra("podid");
		exablist.setGroupIndicator(null);
		exablist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just expanded: with groups 0 to 2,
				// expanding 1 collapses 0 and 2.
				int groupCount = myAdapter.getGroupCount();
				for (int i = 0; i < groupCount; i++) {
					if(i != groupPosition){
						exablist.collapseGroup(i);
					}
				}
				
			}
		});
		parent = new ArrayList<>();
		hashMap = new HashMap<>();
		// The adapter holds the same list and map objects that the response listener fills later.
		myAdapter = new MyAdapter(parent,hashMap);
		HashMap<String,String> params = new HashMap<>();
		params.put("podId", podid);
		VolleyUtil.post(this, params, CaxaApi.Product, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				MyLog.e("产品------》"+response);
				try {
					JSONObject obj = new JSONObject(response);
					// A status other than "ok" sends no message, so no adapter is set.
					if(obj.getString("status").equals("ok")){
						JSONArray jsonArray = obj.getJSONArray("res");
						for (int i = 0; i < jsonArray.length(); i++) {
							String name = jsonArray.getJSONObject(i).getString("cpname");
							parent.add(name);
							JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("cpdata");
							List<EvaluateBean> list = JsonUtil.convertString2Collection(jsonArray2.toString(), new TypeToken<List<EvaluateBean>>(){});
							// Keyed by position, so groups sharing a cpname keep their own lists.
							hashMap.put(String.valueOf(i),list);
						}
						Message msg = new Message();
						msg.what = SUCCESS;
						handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					// On a parse failure ERROR is sent, which the handler has no case for; groups
					// added before the failure stay in parent and hashMap.
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are only printed, and no message is sent.
				error.printStackTrace();
			}
		});
	}

	@OnClick(R.id.ll_back)
	void onClick(View view) {
		finish();
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					exablist.setAdapter(myAdapter);
					break;
			}
			// Returning false lets the Handler also run its own handleMessage, which does nothing
			// by default.
			return false;
		}
	});

	public class MyAdapter extends BaseExpandableListAdapter {

		public List<String> parent;
		public HashMap<String,List<EvaluateBean>> hashMap;

		public MyAdapter(List<String> parent, HashMap<String,List<EvaluateBean>> hashMap) {
			this.parent = parent;
			this.hashMap = hashMap;
		}

		@Override
		public int getGroupCount() {
			return parent.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The key is the group position as a string, matching the index used when hashMap was
			// filled, e.g. group 2 reads key "2".
			String key = String.valueOf(groupPosition);
			return hashMap.get(key).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parent.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = String.valueOf(groupPosition);
			return hashMap.get(key).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, which hasStableIds reports as stable.
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

			// A new row is inflated on every call, and convertView is not reused.
			View view = View.inflate(ProductActivity.this, R.layout.item_product_parent, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			// fromHtml turns any markup or entities in cpname into plain text before it is split.
			String string = Html.fromHtml(this.parent.get(groupPosition)).toString();
			TextView value = (TextView) view.findViewById(R.id.value);
			//去掉值为空的情况
			if(string.contains("（")){//防止中文括号
				name.setText(string.split("（")[0]);
				value.setText("（"+string.split("（")[1]);
			}else if(string.contains("(")){//防止英文括号）
				// An ASCII parenthesis is a regex metacharacter, so it is escaped for split.
				name.setText(string.split("\\(")[0]);
				value.setText("("+string.split("\\(")[1]);
			}
			// With no parenthesis the value view is hidden, and name shows the HTML-rendered
			// Spanned, so any styling is kept.
			if(!string.contains("(") && !string.contains("（")){
				value.setVisibility(View.GONE);
				name.setText(Html.fromHtml(this.parent.get(groupPosition)));
			}

			ImageView detail_myInfo = (ImageView) view.findViewById(R.id.detail_myInfo);
			// The arrow icon follows the group's expanded state.
			if (isExpanded) {
				detail_myInfo.setImageResource(R.drawable.down);
			} else {
				detail_myInfo.setImageResource(R.drawable.detail_btn);

			}

			return view;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View child = View.inflate(ProductActivity.this, R.layout.item_product_child, null);
			TextView name = (TextView) child.findViewById(R.id.name);
			TextView value = (TextView) child.findViewById(R.id.value);
			String key = String.valueOf(groupPosition);
			// The child row shows the bean's pname followed by a colon, and its pvalue rendered as
			// HTML.
			name.setText(hashMap.get(key).get(childPosition).getPname()+":");
			value.setText(Html.fromHtml(hashMap.get(key).get(childPosition).getPvalue()));
			return child;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
