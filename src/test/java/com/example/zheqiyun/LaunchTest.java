package com.example.zheqiyun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.android.plugins.RxAndroidPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app as it starts: the launcher's splash, the automatic login and the version check. The
 * first test is also the README's start command; it saves the main screen to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DevicePlaces.class)
public class LaunchTest extends BackendTest {

    /**
     * A user who logged in before starts the app in Hangzhou: the splash logs in again and opens the
     * main screen; the user allows locating and sees the home tab from its top; back leaves.
     */
    @Test
    public void launcherLogsInAgainAndOpensTheMainScreen() throws Exception {
        DevicePlaces.add("黄龙体育中心", "黄龙路1号", 30.2690, 120.1300, "浙江省", "杭州市", "西湖区");
        DevicePlaces.standAt(30.2690, 120.1300);
        logIn("13800000001");
        // Answers come on the main thread after the screens are up, as on a phone.
        RxAndroidPlugins.reset();
        // The splash's login stores this company name through SpHelper.
        record("users", "mobile", "13800000001").addProperty("company_name", "温州鞋业");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = open(SplashActivity.class, launch);
        assertEquals("温州鞋业", SpHelper.getCompanyName());

        // The splash moves on after 2000 ms of the main looper's clock, and only then finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        MainActivity main = openStarted(splash, MainActivity.class);
        // Allows locating. The place is fixed only after that, so the city comes from the Hangzhou
        // position.
        answerPrompt(true);
        DevicePlaces.fix();
        assertEquals("杭州市", text(main, R.id.city_name_tv));
        // The tab opens at its top: the banner and the columns show above the located city's niches.
        View banner = main.findViewById(R.id.banner);
        int[] at = new int[2];
        banner.getLocationInWindow(at);
        // A window of 640dp at xhdpi is 1280 px tall, so a banner top under 400 px means the tab
        // opened at its top, not scrolled down to the niches.
        assertTrue(banner.isShown() && at[1] > 0 && at[1] < 400);
        waitFor(() -> find(banner, ImageView.class).getDrawable() != null);
        RecyclerView niches = main.findViewById(R.id.bom_vp).findViewById(R.id.recycler);
        assertEquals("杭州市", text(row(niches, 0), R.id.city_tv));

        View screen = main.getWindow().getDecorView();
        // NATIVE graphics mode makes draw() paint real pixels into the ARGB_8888 bitmap.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory the tests run from.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /** A newer release is out: the main screen offers it, and only a forced update can't be put off. */
    @Test
    public void newerVersionIsOffered() {
        open(MainActivity.class, new Intent());
        // The release the backend starts with is not newer, so no dialog appears.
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
        Dialog forcedOffer = ShadowDialog.getLatestDialog();
        // Back is sent as both down and up, yet the forced offer stays showing.
        forcedOffer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forcedOffer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(forcedOffer.isShowing());
    }

    /** 开始安装 downloads the release into /zqy/apk, and the finished download opens the installer. */
    @Test
    public void startInstallingDownloadsTheReleaseAndOpensTheInstaller() throws Exception {
        // The release's host can't be had here: a host on loopback serves its file.
        byte[] release = "release 2".getBytes();
        // Port 0 lets the system pick a free port, read back below for the connection.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, release.length);
            exchange.getResponseBody().write(release);
            exchange.close();
        });
        host.start();
        Application app = RuntimeEnvironment.getApplication();
        // Every download connects to the loopback host, whatever URL it asks for.
        FileDownloader.setupOnApplicationOnCreate(app)
                .connectionCreator(url -> new FileDownloadUrlConnection("http://127.0.0.1:" + host.getAddress().getPort() + "/"))
                .commit();
        // The system binds the download service, which runs in its own process on a phone.
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Robolectric binds no services by itself, so the download service's binder is handed to
        // bindService.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));

        server.records("releases").get(0).getAsJsonObject().addProperty("new_version", 2);
        open(MainActivity.class, new Intent());
        answerPrompt(true);
        tapInDialog(R.id.right_tv);
        File apk = new File(Environment.getExternalStorageDirectory(), "zqy/apk");
        // The folder is made before the download starts, and the file appears only once it ends.
        assertTrue(apk.getParentFile().isDirectory());
        assertFalse(apk.exists());

        // The download's messages reach the main thread at intervals of the phone's clock.
        waitFor(() -> {
            // Each 20 ms step advances the clock so the download's queued messages are delivered,
            // until the installer intent starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        host.stop(0);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is handed over through a content URI from the file provider, not a file path.
        assertEquals("content://com.example.zheqiyun.utilcode.fileprovider/external_path/zqy/apk", installer.getDataString());
        assertArrayEquals(release, Files.readAllBytes(apk.toPath()));
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Opening an APK for install on newer Android needs this permission requested in the
        // manifest.
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.REQUEST_INSTALL_PACKAGES));
    }
}
