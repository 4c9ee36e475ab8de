/*
 * Checks the login screen and the splash presenter against the backend: sending and checking an
 * SMS code, the send button's countdown, the input checks that run before any request, the
 * agreement and policy links, and automatic login with a stored token. A successful login is seen
 * three ways: a refresh event on EventBus, the screen finishing, and the token and mobile saved in
 * SpHelper.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zheqiyun.contract.SplashContract;
import com.example.zheqiyun.event.EventClass;
import com.example.zheqiyun.presenter.SplashPresenter;
import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.ProductActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginTest extends BackendTest {
    /**
     * Keeps the flag of the last refresh event posted while it is registered; it stays 0 if none
     * arrives.
     */
    public static class RefreshCatcher {
        int flag;

        @Subscribe
        public void onRefresh(EventClass.RefreshEvent event) {
            flag = event.flag;
        }
    }

    /**
     * Builds the login screen and runs it through create, start and resume.
     */
    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithTheSmsCode() {
        LoginActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        type(activity, R.id.mobile_ed, "13900000002");
        // The code is sent only after a well-formed mobile, and the screen toasts that it was
        // sent.
        activity.findViewById(R.id.verify_tv).performClick();
        assertEquals("验证码已发送", toast());

        // Types the code the backend actually issued for this number.
        type(activity, R.id.verify_ed, server.smsCode("13900000002"));
        RefreshCatcher catcher = new RefreshCatcher();
        // Registered only around the login tap, so only the event that tap posts is caught; a
        // login posts flag 100.
        EventBus.getDefault().register(catcher);
        activity.findViewById(R.id.login_btn).performClick();
        EventBus.getDefault().unregister(catcher);

        assertEquals(100, catcher.flag);
        assertTrue(activity.isFinishing());
        // The saved token is the one the backend holds for this user.
        assertEquals(record("users", "mobile", "13900000002").get("token").getAsString(), SpHelper.getToken());
        assertEquals("13900000002", SpHelper.getMobile());
    }

    @Test
    public void autoLoginRefreshesTheStoredUserOrSaysTheTokenIsGone() {
        logIn("13800000001");
        // Changes the stored real name on the backend, so a successful auto login must refresh the
        // saved copy.
        record("users", "mobile", "13800000001").addProperty("real_name", "张三丰");

        List<String> said = new ArrayList<>();
        // Records loginSuccess and every message in the order they arrive; loading calls are
        // ignored.
        SplashContract.View view = new SplashContract.View() {
            public void loginSuccess() { said.add("success"); }
            public void showLoading() { }
            public void hideLoading() { }
            public void onMsg(String msg) { said.add(msg); }
        };
        new SplashPresenter(view).autoLogin();
        assertEquals(Arrays.asList("success"), said);
        assertEquals("张三丰", SpHelper.getRealName());

        // Replacing the backend token makes the saved one stale. The second auto login then
        // reports the expired-login message instead of success.
        record("users", "mobile", "13800000001").addProperty("token", "another");
        new SplashPresenter(view).autoLogin();
        assertEquals(Arrays.asList("success", "登录已失效,请重新登录"), said);
    }

    @Test
    public void codeButtonCountsDownAfterSending() {
        LoginActivity activity = open();
        type(activity, R.id.mobile_ed, "13900000002");
        TextView verify = activity.findViewById(R.id.verify_tv);
        verify.performClick();
        // One second after sending, 59 seconds remain and the button is disabled. After 61 more it
        // reads 重新发送 (resend) and is enabled again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重发", verify.getText().toString());
        assertFalse(verify.isEnabled());
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("重新发送", verify.getText().toString());
        assertTrue(verify.isEnabled());
    }

    @Test
    public void malformedNumberGetsNoCode() {
        LoginActivity activity = open();
        // A seven-digit number fails the format check on the device, so the backend never issues a
        // code for it.
        type(activity, R.id.mobile_ed, "1390000");
        activity.findViewById(R.id.verify_tv).performClick();
        assertEquals("请输入正确的手机号码!", toast());
        assertNull(server.smsCode("1390000"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity activity = open();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        type(activity, R.id.mobile_ed, "13800000001");
        activity.findViewById(R.id.verify_tv).performClick();
        // Types whichever of 000000 and 111111 differs from the issued code, so the code is always
        // wrong. The backend's message shows, the screen stays open and no token is saved.
        type(activity, R.id.verify_ed, server.smsCode("13800000001").equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("验证码错误", toast());
        assertFalse(activity.isFinishing());
        assertEquals("", SpHelper.getToken());
    }

    @Test
    public void loginIsCheckedBeforeAsking() {
        // Each tap shows only the first failing check, in this order: agreement box, then mobile
        // format, then code.
        LoginActivity activity = open();
        type(activity, R.id.mobile_ed, "13800000001");
        type(activity, R.id.verify_ed, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请同意用户协议", toast());

        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        type(activity, R.id.mobile_ed, "12345");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的手机号!", toast());

        type(activity, R.id.mobile_ed, "13800000001");
        type(activity, R.id.verify_ed, "");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入验证码!", toast());
    }

    @Test
    public void agreementAndPolicyOpenTheirPages() {
        LoginActivity activity = open();
        String[][] pages = {{"1", "协议", "user_agreement"}, {"2", "隐私政策", "privacy_agreement"}};
        int[] links = {R.id.agreement_tv, R.id.policy_tv};
        // Each link starts ProductActivity. Built from that intent, it shows the page title and
        // loads the portal url ending in the page's name.
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
            ProductActivity product = Robolectric.buildActivity(ProductActivity.class, started).setup().get();
            assertEquals(pages[i][1], text(product, R.id.title_tv));
            assertEquals("http://mobile.portal.example/mobile/user/" + pages[i][2], shadowOf((android.webkit.WebView) product.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
