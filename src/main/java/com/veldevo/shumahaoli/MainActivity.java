/*
 * Hosts three tab fragments in one container and switches between them from three radio buttons,
 * showing one tab and hiding the others with a fragment transaction. Push callbacks and static
 * flags in MyPushUtils drive two red-dot indicators. At startup it fetches the server's version
 * record and compares it with the installed version, and may offer an update that
 * DownLoadAPKActivity downloads. Each onResume reselects the tab in the static currentTabIndex. If
 * MyApplication.DownApkFlag is set, onResume also installs the downloaded APK, but only when its
 * package name and signatures match this app.
 */
package com.veldevo.shumahaoli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.baidu.MyPushUtils;
import com.veldevo.shumahaoli.fragment.MessageFragment;
import com.veldevo.shumahaoli.fragment.MyFragment;
import com.veldevo.shumahaoli.fragment.OrderFrament;
import com.veldevo.shumahaoli.utils.CaxaApi;
import com.veldevo.shumahaoli.utils.CustomToast;
import com.veldevo.shumahaoli.utils.VolleyUtil;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity{
    @Bind(R.id.iv_hd_order)
    public ImageView iv_hd_order;
    @Bind(R.id.rb_message)
    RadioButton rb_message;
    @Bind(R.id.iv_hd_dis)
    ImageView iv_hd_dis;
    @Bind(R.id.rb_my)
    RadioButton rb_my;
    @Bind(R.id.fl_content)
    FrameLayout fl_content;
    @Bind(R.id.rb_order)
    RadioButton rb_order;

    private FragmentManager fm;
    private FragmentTransaction transaction;

    private OrderFrament orderFrament;
    private MessageFragment messageFragment;
    private MyFragment myFragment;
    /**
     * Set in initView; getVersion's callback reads it so the latest created instance shows the
     * dialog.
     */
    public static MainActivity MainInstance = null;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private long currentTime = 0;

    /**
     * Static, so the selected tab (0 order, 1 message, 2 my) outlives a recreated activity in the
     * same process and is restored in onResume.
     */
    public static int currentTabIndex = 0;
    private PackageInfo packInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不要标题
        setContentView(R.layout.activity_main);
        // Binding must come before initView, which reads iv_hd_dis and iv_hd_order.
        ButterKnife.bind(this);
        initView();
        // false suppresses the "already latest" toast on this automatic startup check.
        getVersion(false);
    }

    private void initView() {
        MainInstance = this;
        fm = getSupportFragmentManager();
        // A recreated activity gets its tab fragments back from the manager, found by their tags.
        orderFrament = (OrderFrament) fm.findFragmentByTag("order");
        messageFragment = (MessageFragment) fm.findFragmentByTag("message");
        myFragment = (MyFragment) fm.findFragmentByTag("my");
        // The flags keep indicators set by pushes that arrived before this activity existed.
        if (MyPushUtils.Notify_Message) {
            iv_hd_dis.setVisibility(View.VISIBLE);
        } else {
            iv_hd_dis.setVisibility(View.GONE);
        }
        if (MyPushUtils.Notify_Msg_order) {
            iv_hd_order.setVisibility(View.VISIBLE);
        } else {
            iv_hd_order.setVisibility(View.GONE);
        }
        MyPushUtils.setPushNotifier(new MyPushUtils.PushNotifier() {
            @Override
            public void onPushArrives(String type, String orderId) {
                // type must not be null, since equals is called on it; any value other than "2" or
                // "3" leaves both indicators unchanged.
                if (type.equals("1")) {
                    // type "1" needs no indicator here
                } else if (type.equals("2")) {
                    MyPushUtils.Notify_Message = true;
                    iv_hd_dis.setVisibility(View.VISIBLE);
                } else if (type.equals("3")) {
                    MyPushUtils.Notify_Msg_order = true;
                    iv_hd_order.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @OnClick({R.id.rb_order, R.id.rb_message, R.id.rb_my})
    void onClick(View view) {
        // A fresh transaction each time: every existing tab is hidden first, then only the chosen
        // one is added or shown, so exactly one is visible.
        transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (view.getId()) {
            case R.id.rb_order:
                currentTabIndex = 0;
                if (orderFrament == null) {
                    orderFrament = new OrderFrament();
                    // The tag is what initView later searches for to reuse this fragment after
                    // recreation.
                    transaction.add(R.id.fl_content, orderFrament, "order");
                } else {
                    transaction.show(orderFrament);
                }
                // The other two buttons are unchecked by hand so that only the selected tab reads
                // as checked.
                rb_message.setChecked(false);
                rb_my.setChecked(false);
                break;
            case R.id.rb_message:
                currentTabIndex = 1;
                if (messageFragment == null) {
                    messageFragment = new MessageFragment();
                    transaction.add(R.id.fl_content, messageFragment, "message");
                } else {
                    transaction.show(messageFragment);
                }
                rb_order.setChecked(false);
                rb_my.setChecked(false);
                // Only the message tab clears its flag and dot; choosing the order tab leaves
                // iv_hd_order as it is.
                MyPushUtils.Notify_Message = false;
                iv_hd_dis.setVisibility(View.GONE);
                break;

            case R.id.rb_my:
                currentTabIndex = 2;
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    transaction.add(R.id.fl_content, myFragment, "my");
                } else {
                    transaction.show(myFragment);
                }
                rb_order.setChecked(false);
                rb_message.setChecked(false);
                break;
        }

        // Allowing state loss lets the switch commit even after the activity's state was saved,
        // instead of throwing, at the cost of the change possibly not being restored.
        transaction.commitAllowingStateLoss();
    }
    /**
     * Null fragments were never added, so they are skipped.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (orderFrament != null) {
            transaction.hide(orderFrament);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
    }

    @Override
    public void onBackPressed() {
        //退出程序
        if ((System.currentTimeMillis() - currentTime) > 2000) {
            CustomToast.showToast(MainActivity.this, "再按一次将退出", 1000);
            currentTime = System.currentTimeMillis();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate never picks a tab, so this call is what first shows a fragment; later resumes
        // reapply the last tab.
        setIndex(currentTabIndex);
        // 判断是否下载完APK  如果下载完  开始根据路径 安装APK
        if (MyApplication.DownApkFlag == 1) {
            // The downloaded APK is expected as shumahaoli.apk in this app's private files folder.
            File filePath = new File(getFilesDir(), "shumahaoli.apk");
            installApk(filePath);
            MyApplication.DownApkFlag = 0;
        }
    }


    /**
     * Checks the button and calls onClick directly, so no debouncing applies; an index outside 0
     * to 2 does nothing.
     */
    public void setIndex(int index) {
        switch (index) {
            case 0:
                currentTabIndex = 0;
                rb_order.setChecked(true);
                onClick(rb_order);
                break;
            case 1:
                currentTabIndex = 1;
                rb_message.setChecked(true);
                onClick(rb_message);
                break;
            case 2:
                currentTabIndex = 2;
                rb_my.setChecked(true);
                onClick(rb_my);
                break;
        }
    }

    /**
     * flag says whether to toast "already latest" when no newer version is found; onCreate passes
     * false.
     */
    public void getVersion(final boolean flag){
        // Sends no parameters. The response must hold res.ds, and its first element's versionno
        // and description are kept in MyApplication. onFailed does nothing, so a failed request
        // gives no feedback.
        VolleyUtil.LoadStringRequest(MainActivity.this, CaxaApi.versionUpdate, new HashMap<String, String>(), new VolleyUtil.StringRequestListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray ja = jsonObject.getJSONObject("res").getJSONArray("ds");
                    if (ja != null && ja.length() > 0) {
                        JSONObject ob = ja.getJSONObject(0);
                        MyApplication.Version = ob.optString("versionno");
                        MyApplication.Content = ob.optString("description");
                        // The latest created instance is checked and shows the dialog, so a finished
                        // or recreated activity shows none. Posting to the UI thread is needed
                        // because the dialog and the toast touch views.
                        final MainActivity main = MainActivity.MainInstance;
                        if (null != main && !main.isFinishing()) {
                            main.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    main.checkVersion(flag);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int type) {

            }
        });
    }

    /**
     * Compares major, minor and patch in that order as integers, and shows the dialog only when
     * the server's version is higher. Example: installed 1.2.9 and latest 1.10.0 give equal
     * majors, then 10 > 2, so the dialog appears. A part that isn't numeric makes Integer.parseInt
     * throw NumberFormatException.
     */
    private void checkVersion(boolean flag) {
        PackageManager packageManager = getPackageManager();
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        // Dots become "@" before splitting because split takes a regex, where "." would match
        // every character. Example: "1.2.3" becomes "1@2@3" and then ["1","2","3"]. Anything but
        // three parts, such as "1.2", counts as 0.0.0.
        String[] current = packInfo.versionName.replace(".", "@").split("@");
        String currentMajor = "0";
        String currentMinor = "0";
        String currentPatch = "0";
        if (current.length == 3) {
            currentMajor = current[0];
            currentMinor = current[1];
            currentPatch = current[2];
        }

        String[] latest = MyApplication.Version.replace(".", "@").split("@");
        String latestMajor = "0";
        String latestMinor = "0";
        String latestPatch = "0";
        if (latest.length == 3) {
            // Only the server's parts are trimmed, so surrounding spaces in versionno don't break
            // parsing.
            latestMajor = latest[0].trim();
            latestMinor = latest[1].trim();
            latestPatch = latest[2].trim();
        }

        if (Integer.parseInt(latestMajor) > Integer.parseInt(currentMajor)) {
            showUpdataDialog();
        } else if (Integer.parseInt(latestMajor) == Integer.parseInt(currentMajor)) {
            if (Integer.parseInt(latestMinor) > Integer.parseInt(currentMinor)) {
                showUpdataDialog();
            } else if (Integer.parseInt(latestMinor) == Integer.parseInt(currentMinor)) {
                if (Integer.parseInt(latestPatch) > Integer.parseInt(currentPatch)) {
                    showUpdataDialog();
                } else {
                    // Reached only when major and minor are equal and the patch is not newer; a
                    // lower major or minor shows nothing, even with flag true.
                    if (flag) {
                        CustomToast.showToast(MainActivity.this, "已是最新版本", 1000);
                    }
                }
            }
        }


    }

    /**
     * Builds the update dialog from a custom layout that shows the server's description and
     * version number.
     */
    private void showUpdataDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_updateapplication, (ViewGroup) findViewById(R.id.application_update_dialog_));// 获取自定义布局
        TextView content = (TextView) layout.findViewById(R.id.content);
        content.setText(MyApplication.Content);
        TextView version = (TextView) layout.findViewById(R.id.dqbb);
        version.setText(MyApplication.Version);

        builder.setView(layout);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                downLoadApk();
            }
        });
        builder.setTitle("版本更新");//设置标题
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // Not cancelable, so back or an outside tap cannot dismiss it; the user has to pick update
        // or cancel.
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * The download runs in DownLoadAPKActivity. The result here is only logged, and the install
     * happens later in onResume through MyApplication.DownApkFlag.
     */
    protected void downLoadApk() {
        Intent up_intent = new Intent(MainActivity.this, DownLoadAPKActivity.class);
        startActivityForResult(up_intent, REQUEST_CODE);

    }

    /**
     * Hands the file to the system package installer only when isSignedLikeThisApp accepts it;
     * otherwise it logs a warning and returns.
     */
    private void installApk(File file) {
        if (!isSignedLikeThisApp(file)) {
            Log.w("version Update", "apk package or signature does not match: " + file);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * True only when the file parses as an APK that declares this app's package name and whose
     * signature set equals the installed app's exactly. HashSet comparison ignores order and
     * duplicates. Example: installed {A} against archive {A, B} is false.
     */
    private boolean isSignedLikeThisApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName)
                || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Set equality needs both directions, so an archive with extra or missing signatures
            // fails.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Matches the request code passed in downLoadApk; onActivityResult only logs what comes back.
     */
    public static final int REQUEST_CODE = 22;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("version Update", "main    -----" + requestCode + "---------" + resultCode + "--------" + data);
    }
    public static int type = 0;


}
