/*
 * Runs the account tab: it shows the stored user name and the app's version, and shows a logout
 * button only while a login token is held. Login state is read from the shared
 * MyApplication.token, which quit clears both in memory and in SharedPreferences. Every resume
 * refreshes the profile through getMyInfo, which posts the token to the account service and
 * reveals logout when the reply's status is "ok". Taps on the bound views all arrive at onClick,
 * which opens the matching activity, asks MainActivity to check for updates, or logs out.
 */
package com.veldevo.shumahaoli.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldevo.shumahaoli.FeedBackActivity;
import com.veldevo.shumahaoli.LoginActivity;
import com.veldevo.shumahaoli.MainActivity;
import com.veldevo.shumahaoli.PersonInfoActivity;
import com.veldevo.shumahaoli.R;
import com.veldevo.shumahaoli.SettingActivity;
import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.MyLog;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;
import com.veldevo.shumahaoli.utils.UIUtils;
import com.veldevo.shumahaoli.utils.VolleyUtil;
import com.veldevo.shumahaoli.widget.CircularImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 个人中心页面
 */
public class MyFragment extends Fragment {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_back)
    LinearLayout ll_back;
    @Bind(R.id.my_Image)
    CircularImage my_Image;
    @Bind(R.id.tv_update)
    TextView tv_update;
    @Bind(R.id.my_name)
    TextView my_name;
    @Bind(R.id.curVersion)
    TextView curVersion;
    @Bind(R.id.logoff)
    Button logoff;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = UIUtils.inflate(R.layout.layout_me);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        tv_title.setText("我");
        ll_back.setVisibility(View.INVISIBLE);
        // An empty or null token counts as logged out; this sets only the starting state, because
        // getMyInfo runs afterwards in onResume and rewrites the name.
        if(TextUtils.isEmpty(MyApplication.token)){
            my_name.setText("未登录");
            logoff.setVisibility(View.GONE);
        }else{
            logoff.setVisibility(View.VISIBLE);
        }
        String version = getCurVersion();
        // getCurVersion returns null when the package lookup fails, and the label then keeps the
        // layout's text; a name such as "1.2" is shown as 当前版本V1.2.
        if (version != null && version.length() > 0) {
            curVersion.setText("当前版本V" + version);
        }
    }

    /**
     * Looks up this app's own package with no extra flags and returns its versionName, or null if
     * the lookup throws.
     */
    private String getCurVersion() {
        PackageManager pm = UIUtils.getContext().getPackageManager();
        PackageInfo pi;
        String curVersion = null;
        try {
            pi = pm.getPackageInfo(UIUtils.getContext().getPackageName(), 0);
            curVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return curVersion;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 获取个人信息
        getMyInfo();

    }
private  void quit(){
    String quitUrl = (CaxaApi.account_url + "quit");
    // The token is cleared in memory and in preferences, and the view switched to the logged-out
    // state, before the request is sent, so the local logout holds whatever the server replies.
    MyApplication.token ="";
    SharedPreferencesUtil.save(UIUtils.getContext(),"token","");
    logoff.setVisibility(View.GONE);
    my_name.setText("未登录");
    // The request carries an empty parameter map; its reply is only logged, and a failure only
    // shows a server-error toast through the application context.
    VolleyUtil.post(getActivity(), new HashMap<String, String>(), quitUrl, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            MyLog.orz("quit"+response);
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            CustomToast.showToast(UIUtils.getContext(), R.string.server_error, 1000);
        }
    });
    // The login screen is started and the hosting activity finished without waiting for the
    // request's reply.
    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
    startActivity(loginIntent);
    getActivity().finish();

}

    // 获取用户的信息
    private void getMyInfo() {
        // The stored name is shown at once from preferences, or an empty string if none is saved,
        // before any network reply.
        my_name.setText(SharedPreferencesUtil.read(getActivity(),"username",""));
        if (!TextUtils.isEmpty(MyApplication.token)) {
            Map<String, String> params = new HashMap<>();
            params.put("token", MyApplication.token);
            String getMinUrl = (CaxaApi.account_url + "getmyinfo");
            VolleyUtil.post(getActivity(), params, getMinUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    MyLog.orz(response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("status");
                        // Only a status of exactly "ok" shows the logout button; any other status
                        // toasts the reply's msg. A reply without status, or a failure reply
                        // without msg, throws JSONException, which is only printed.
                        if (status != null && status.equals("ok")) {
                            logoff.setVisibility(View.VISIBLE);
                        } else {
                            CustomToast.showToast(UIUtils.getContext(), obj.getString("msg"), 1000);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomToast.showToast(UIUtils.getContext(), R.string.server_error, 1000);
                }
            });
        } else {
            // With no token, no request is sent and the name reads 未登录 again. This toast then
            // appears on every resume while logged out.
            my_name.setText("未登录");
            CustomToast.showToast(getActivity(), "未登录", 1000);
        }
    }

    @OnClick({R.id.rl_myinfo, R.id.tv_myadvice, R.id.tv_update, R.id.my_Image,R.id.rl_sysset,R.id.logoff})
    void onClick(View view) {
        switch (view.getId()) {
            // 个人信息
            case R.id.rl_myinfo:
                // Opening the profile needs a login, so with no token this only shows a toast.
                if (TextUtils.isEmpty(MyApplication.token)) {
                    CustomToast.showToast(UIUtils.getContext(), "未登录", 1000);
                } else {
                   Intent intent=new Intent(UIUtils.getContext(), PersonInfoActivity.class);
                    startActivity(intent);
                }
                break;
            // 意见反馈
            case R.id.tv_myadvice:
                // 跳转到意见反馈页面
                    Intent feedbackintent = new Intent(UIUtils.getContext(), FeedBackActivity.class);
                    startActivity(feedbackintent);
                break;
            // 版本更新
            case R.id.tv_update:
                // Relies on MainActivity having set its static MainInstance; true is passed
                // straight to getVersion.
                MainActivity.MainInstance.getVersion(true);
                break;
            case R.id.my_Image:
                // Tapping the avatar opens login only when logged out; with a token it does
                // nothing.
                if (TextUtils.isEmpty(MyApplication.token)) {
                    Intent login = new Intent(UIUtils.getContext(), LoginActivity.class);
                    startActivity(login);
                }
                break;
            case  R.id.rl_sysset:
               Intent intent =new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;

            case R.id.logoff:
                quit();
                break;
        }
    }
}
