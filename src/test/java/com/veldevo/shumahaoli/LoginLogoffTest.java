/*
 * Tests login from the my tab's avatar and log off from its button, reaching the screens through
 * MyPageTest helpers and taking answers from the stub server. submit fills both fields and taps
 * the login button. A right login must finish the activity, start MainActivity and save the token
 * and user name. A wrong password must toast the server's message and keep the token empty, and a
 * stopped server must toast a failure. Log off must clear the saved token, start LoginActivity,
 * finish main and send one quit request.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.veldevo.shumahaoli.application.MyApplication;
import com.veldevo.shumahaoli.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.WorkOrderServer;

/** Log in from the my tab's avatar, log off from its button. */
public class LoginLogoffTest extends JobTestBase {

    private static void submit(LoginActivity a, String user, String pw) {
        ((EditText) a.findViewById(R.id.login_userName)).setText(user);
        ((EditText) a.findViewById(R.id.login_userPwd)).setText(pw);
        a.findViewById(R.id.submit_login).performClick();
    }

    @Test
    public void rightUserSavesTokenAndOpensMain() {
        LoginActivity a = MyPageTest.open(MyPageTest.myTab(), R.id.my_Image, LoginActivity.class);
        submit(a, "lisi", "654321");
        // Login goes through the server off the main thread; the activity finishing marks success.
        waitFor(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MyApplication.token.isEmpty());
        assertEquals(MyApplication.token, SharedPreferencesUtil.read(app(), "token", ""));
        assertEquals("lisi", SharedPreferencesUtil.read(app(), "username", ""));
    }

    @Test
    public void wrongPasswordToastsTheServersMsgAndServerDownAFailure() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        submit(a, "zhangsan", "654321");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected login leaves the token empty and the screen open.
        assertEquals("", MyApplication.token);
        assertFalse(a.isFinishing());
        // The activity's looper field names the thread the login call was made on.
        Thread caller = ((Looper) ReflectionHelpers.getField(a, "looper")).getThread();
        waitFor(() -> !caller.isAlive()); // login returned to the thread that called it

        WorkOrderServer.stop();
        submit(a, "zhangsan", "123456");
        // With the server stopped, the failure toast replaces the server's message.
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", MyApplication.token);
        assertFalse(a.isFinishing());
    }

    @Test
    public void logoffClearsTokenSendsQuitAndOpensLogin() {
        login();
        MainActivity main = MyPageTest.myTab();
        MyPageTest.click(main, R.id.logoff);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals("", MyApplication.token);
        // A null default shows the key is removed rather than set to an empty value.
        assertNull(SharedPreferencesUtil.read(app(), "token", null));
        assertEquals("未登录", MyPageTest.text(main, R.id.my_name));
        // The quit request goes out asynchronously, so the test waits for exactly one to reach the
        // server.
        waitFor(() -> received("quit").size() == 1);
    }
}
