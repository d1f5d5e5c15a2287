package com.veldevo.shumahaoli;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.baidu.MyPushUtils;
import com.veldevo.shumahaoli.fragment.CompleteOrNotOrder1Fragment;
import com.veldevo.shumahaoli.fragment.CompleteOrNotOrderFragment;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.WorkOrderServer;

/**
 * Starts the stand-in server of stubs/ once, points CaxaApi at it through its setting before the app's
 * classes read it, and gives each test a fresh server state and a logged-out app. A test may stop the
 * server; startServer() brings it back on the same port, and the next test does so anyway.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    private static int port;

    @BeforeClass
    public static void startServer() {
        port = WorkOrderServer.start(port);
        System.setProperty("shumahaoli.server", "http://127.0.0.1:" + port);
    }

    @Before
    public void resetState() {
        startServer();
        WorkOrderServer.reset();
        MyApplication.token = "";
        MyApplication.DownApkFlag = 0;
        MainActivity.currentTabIndex = 0;
        MainActivity.type = 0;
        MyPushUtils.PNList.clear();
        MyPushUtils.Notify_Message = false;
        MyPushUtils.Notify_Msg_order = false;
        CompleteOrNotOrderFragment.order_HdList.clear();
        CompleteOrNotOrder1Fragment.order_HdList.clear();
        // ButterKnife re-enables clicks through a posted runnable that a test may not have idled.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Saves a login as LoginMedol does, with a token that the server issued for the user. */
    protected static void loginAs(String user, String pw) {
        String token;
        try {
            java.net.URL url = new java.net.URL(System.getProperty("shumahaoli.server")
                    + "/Account.ashx?type=login&username=" + user + "&pw=" + pw);
            String reply = new String(url.openStream().readAllBytes(), "UTF-8");
            token = reply.replaceAll("(?s).*\"token\":\"([^\"]+)\".*", "$1");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        MyApplication.token = token;
        SharedPreferencesUtil.save(app(), "token", token);
        SharedPreferencesUtil.save(app(), "username", user);
    }

    /** Logs in as the seed user zhangsan. */
    protected static void login() {
        loginAs("zhangsan", "123456");
    }

    /** Runs the main looper until the condition holds; background threads (Volley, uploads) go on meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The requests of one type that the server received, in order. */
    protected static List<Map<String, String>> received(final String type) {
        List<Map<String, String>> out = new java.util.ArrayList<>();
        for (Map<String, String> r : WorkOrderServer.requests()) {
            if (type.equals(r.get("type"))) {
                out.add(r);
            }
        }
        return out;
    }
}
