package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zheqiyun.view.activity.LoginActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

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
        }
        // Each Robolectric sandbox has its own server; the app reads the setting when it first
        // talks to the backend.
        System.setProperty("zheqiyun.baseUrl", server.baseUrl());
        server.reset();
        DeviceImages.clear();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        ShadowLooper.idleMainLooper();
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

    /**
     * Lets background work (such as an upload) finish and post its answer to the main thread.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A tap, then the moment that passes before the next one (ButterKnife ignores taps in between). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The activity the screen started for a result, set up as the user meets it. */
    protected static <T extends Activity> T startedForResult(Activity screen, Class<T> type) {
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Hands the result that the finished activity set back to the screen that started it. */
    protected static void returnResult(Activity screen, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** In the image picker that the screen opened, taps the newest image; the screen gets it back. */
    protected static void pickNewestImage(Activity screen) {
        ImageGridActivity picker = startedForResult(screen, ImageGridActivity.class);
        ListView images = find(picker.getWindow().getDecorView(), ListView.class);
        images.performItemClick(null, 0, 0);
        returnResult(screen, picker);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the last toast, which utilcode shows in a view of its own. */
    protected static String toast() {
        if (ShadowToast.getLatestToast() == null) return null;
        return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }


    /** The stored record of a kind whose field has the value, or null. */
    protected static JsonObject record(String kind, String field, String value) {
        for (JsonElement record : server.records(kind)) {
            if (value.equals(record.getAsJsonObject().get(field).getAsString())) return record.getAsJsonObject();
        }
        return null;
    }
}
