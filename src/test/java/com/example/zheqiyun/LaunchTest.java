package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.SplashActivity;
import com.google.gson.JsonObject;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app as it starts: the launcher's splash, the automatic login and the version check. The
 * first test is also the README's start command; it saves the main screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest extends BackendTest {

    /** A user who logged in before starts the app: the splash logs in again and opens the main screen. */
    @Test
    public void launcherLogsInAgainAndOpensTheMainScreen() throws Exception {
        logIn("13800000001");
        // Answers come on the main thread after the screens are up, as on a phone.
        RxAndroidPlugins.reset();
        record("users", "mobile", "13800000001").addProperty("company_name", "温州鞋业");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launch);
        assertEquals("温州鞋业", SpHelper.getCompanyName());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        MainActivity main = openStarted(splash, MainActivity.class);
        assertTrue(main.findViewById(R.id.city_name_tv).isShown());

        View screen = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A newer release is out: the main screen offers it, and only a forced update can't be put off. */
    @Test
    public void newerVersionIsOffered() {
        open(MainActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());

        JsonObject release = server.records("releases").get(0).getAsJsonObject();
        release.addProperty("new_version", 2);
        open(MainActivity.class, new Intent());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("当前有新版本发布,请安装", text(offer.getWindow().getDecorView(), R.id.content_tv));
        tapInDialog(R.id.left_tv);
        assertTrue(!offer.isShowing());

        release.addProperty("force_update", 1);
        open(MainActivity.class, new Intent());
        View forced = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("当前有新版本发布,是否安装", text(forced, R.id.content_tv));
        assertEquals(View.GONE, forced.findViewById(R.id.left_tv).getVisibility());
    }
}
