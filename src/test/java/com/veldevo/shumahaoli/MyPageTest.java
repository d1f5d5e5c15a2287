/*
 * Tests MainActivity's my tab: the name and version header, the personal-info screen, logging off,
 * the feedback form and the settings screen. Other tests reuse the package-level helpers myTab,
 * click, open and text. open clicks a view and checks that the next started intent targets the
 * expected class. It then builds that activity from the same intent, so its extras carry over.
 */
package com.veldevo.shumahaoli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.veldevo.shumahaoli.application.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The my tab with personal info, feedback and settings. */
public class MyPageTest extends JobTestBase {

    /**
     * Builds a new MainActivity on each call, so a second call, as in the log-off test, sees the
     * first one's effects only through state kept outside the activity.
     */
    static MainActivity myTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rb_my);
        return main;
    }

    /** Clicks and idles, so ButterKnife's debounce is released before the next click. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        // getNextStartedActivity takes the intent off the shadow's queue, so each open consumes
        // exactly one started activity.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsNameVersionAndPersonInfo() {
        login();
        MainActivity main = myTab();
        assertEquals("zhangsan", text(main, R.id.my_name));
        assertEquals("当前版本V1.0.0", text(main, R.id.curVersion));
        PersonInfoActivity p = open(main, R.id.rl_myinfo, PersonInfoActivity.class);
        waitFor(() -> text(p, R.id.userInfo_aliasName).equals("张三"));
        assertEquals("男", text(p, R.id.userInfo_gender));
        assertEquals("OP1001", text(p, R.id.userInfo_id_value));
        assertEquals("13800000001", text(p, R.id.userInfo_phone_value));
        assertEquals("zhangsan@example.com", text(p, R.id.userInfo_email_value));
        assertEquals("北京市海淀区中关村大街1号", text(p, R.id.userInfo_address_value));
        // The second recorded getmyinfo request is checked, so at least two must have been sent by
        // this point.
        assertEquals(MyApplication.token, received("getmyinfo").get(1).get("token"));
    }

    @Test
    public void loggedOffMyTabShowsNotLoggedIn() {
        login();
        click(myTab(), R.id.logoff);
        assertEquals("未登录", text(myTab(), R.id.my_name));
    }

    @Test
    public void feedbackPostsTextWithTokenAndRefusesEmptyText() {
        login();
        FeedBackActivity f = open(myTab(), R.id.tv_myadvice, FeedBackActivity.class);
        click(f, R.id.ck_right);
        // An empty box must only raise a toast and send nothing; the later check that exactly one
        // Feedback request arrived confirms it.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.et_feedback)).setText(" 扫码后偶尔黑屏 ");
        click(f, R.id.ck_right);
        waitFor(f::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, received("Feedback").size());
        Map<String, String> r = received("Feedback").get(0);
        // The spaces typed around the text are expected to be trimmed before it is posted.
        assertEquals("扫码后偶尔黑屏", r.get("content"));
        assertEquals(MyApplication.token, r.get("token"));
    }

    @Test
    public void settingsOpenFromMyTabAndGoBack() {
        // No login comes first here, so the settings screen must open without a session.
        SettingActivity s = open(myTab(), R.id.rl_sysset, SettingActivity.class);
        assertEquals("设置", text(s, R.id.tv_title));
        click(s, R.id.ll_back);
        assertTrue(s.isFinishing());
    }
}
