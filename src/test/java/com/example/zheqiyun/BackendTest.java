package com.example.zheqiyun;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zheqiyun.view.activity.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import portal.PortalServer;

/**
 * Starts the backend replacement on loopback once, points the app at it, and gives each test fresh
 * seed data. Requests run in line, so an answer is on screen when the click returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static PortalServer server;

    @Before
    public void startBackend() throws IOException {
        if (server == null) {
            server = new PortalServer(0);
            server.start();
            System.setProperty("zheqiyun.baseUrl", server.baseUrl());
        }
        server.reset();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Logs in on the login screen with the SMS code the server sent to the number. */
    protected static void logIn(String mobile) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.mobile_ed)).setText(mobile);
        activity.findViewById(R.id.verify_tv).performClick();
        ((EditText) activity.findViewById(R.id.verify_ed)).setText(server.smsCode(mobile));
        activity.findViewById(R.id.login_btn).performClick();
    }

    /** The text of the last toast, which utilcode shows in a view of its own. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        return textIn(ShadowToast.getLatestToast().getView());
    }

    private static String textIn(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    /** The stored record of a kind whose field has the value, or null. */
    protected static JsonObject record(String kind, String field, String value) {
        for (JsonElement record : server.records(kind)) {
            if (value.equals(record.getAsJsonObject().get(field).getAsString())) return record.getAsJsonObject();
        }
        return null;
    }
}
