package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.WebActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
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
    /**
     * Static, so it is started once and kept for the following tests of the same sandbox.
     */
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
        // Each test starts from the seed records and no device images.
        server.reset();
        DeviceImages.clear();
        // Trampoline runs work on the calling thread; both handlers must be in place before a
        // screen is built.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetSchedulers() {
        // Posted work runs first, then the opened screens are torn down, and only then are the
        // real schedulers back.
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Only screens made by open() are torn down; ones built directly stay as the test left them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Opens a screen as the user meets it; it is closed after the test, as the user leaves it. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        // Lets work posted during setup, such as a first load, reach the screen before the test
        // reads it.
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    /** Opens the screen that the screen started, which must be of the type. */
    protected <T extends Activity> T openStarted(Activity screen, Class<T> type) {
        return open(type, started(screen, type));
    }

    /** The intent of the screen that the screen started, which must be of the type. */
    protected static Intent started(Activity screen, Class<?> type) {
        // Takes the intent off the queue, so a second call sees the next start; when none was
        // started, getComponent below throws a NullPointerException.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Checks that the screen opened the H5 page of the path for the id. */
    protected static void opensWeb(Activity screen, String path, int id) {
        Intent web = started(screen, WebActivity.class);
        assertEquals(path, web.getStringExtra("path"));
        // A missing id reads as 0.
        assertEquals(id, web.getIntExtra("id", 0));
    }

    /** Answers the permission prompt that the app opened: the user allows or refuses what it asks. */
    protected void answerPrompt(boolean allow) {
        Application app = RuntimeEnvironment.getApplication();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The permission request starts this screen from the application; opening it makes the
        // platform request checked next.
        assertEquals(UtilsTransActivity.class.getName(), opened.getComponent().getClassName());
        UtilsTransActivity prompt = open(UtilsTransActivity.class, opened);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(prompt).getLastRequestedPermission();
        // A new array is all 0, which is PERMISSION_GRANTED, so allowing only grants in the
        // shadow; refusing fills in -1.
        int[] answers = new int[asked.requestedPermissions.length];
        if (allow) shadowOf(app).grantPermissions(asked.requestedPermissions);
        else Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        prompt.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertTrue(prompt.isFinishing());
        ShadowLooper.idleMainLooper();
    }

    /** The user pulls the list down to refresh it. */
    protected static void pullDown(View refresh) {
        // Eleven events: DOWN at y 0, nine MOVEs, UP at y 400, dragging the finger from 10 to 410
        // at x 100.
        for (int y = 0; y <= 400; y += 40) {
            int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 400 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, y, action, 100, 10 + y, 0));
        }
        ShadowLooper.idleMainLooper();
    }

    /** The user presses the back key. */
    protected static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
    }

    /** The view of a list's row, laid out as on a phone screen. */
    protected static View row(RecyclerView list, int position) {
        // 1080 wide and up to 4000 high, so rows past that height are not bound and the lookup
        // returns null; the height is at least 1 so an empty list still lays out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A copy of the kind's first stored record under a new id. */
    protected static JsonObject copy(String kind, int id) {
        // Copies the first record, not one with a given id; deepCopy leaves the stored record
        // untouched.
        JsonObject record = server.records(kind).get(0).getAsJsonObject().deepCopy();
        record.addProperty("id", id);
        server.records(kind).add(record);
        return record;
    }

    /** The user scrolls the list to its end, where the next page loads. */
    protected static void scrollToEnd(RecyclerView list) {
        // The scroll target is one past the last row; laying out the last row is what asks for the
        // next page.
        list.scrollToPosition(count(list));
        row(list, count(list) - 1);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The user pays the next Alipay payment; Alipay answers with all of its fields. */
    protected static void alipayPaysNext() {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}");
        paid.put("memo", "");
        PayTask.setNextResult(paid);
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static int count(RecyclerView list) {
        // Counts the adapter's data, not the rows laid out; the adapter must be a
        // BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Taps a view of the dialog on top, such as its confirm button. */
    protected static void tapInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Logs in on the login screen with the SMS code the server sent to the number. */
    protected static void logIn(String mobile) {
        // This screen is not added to the opened screens, so it is never torn down.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) activity.findViewById(R.id.mobile_ed)).setText(mobile);
        // The code must be requested before it can be read from the server.
        activity.findViewById(R.id.verify_tv).performClick();
        ((EditText) activity.findViewById(R.id.verify_ed)).setText(server.smsCode(mobile));
        activity.findViewById(R.id.login_btn).performClick();
    }

    /**
     * Lets background work (such as an upload) finish and post its answer to the main thread.
     */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling each round so answers posted from other
        // threads run.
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
        // Must follow the finish; the started screen's result code and intent go back under its
        // own intent.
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
        // Depth-first, the view itself first, then children in order; null when none matches.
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
        // Null when no toast has been shown.
        if (ShadowToast.getLatestToast() == null) return null;
        return find(ShadowToast.getLatestToast().getView(), TextView.class).getText().toString();
    }


    /** The stored record of a kind whose field has the value, or null. */
    protected static JsonObject record(String kind, String field, String value) {
        for (JsonElement record : server.records(kind)) {
            // Compares string forms, so a numeric id 10 matches "10"; the first match wins, and a
            // record without the field throws.
            if (value.equals(record.getAsJsonObject().get(field).getAsString())) return record.getAsJsonObject();
        }
        return null;
    }
}
