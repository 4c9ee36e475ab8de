/*
 * Checks the settings screen: the cache size label and clearing it, the pages it opens, and
 * logging out with a live or an ended session. The cache file is written before the screen is
 * built, so the size shown at setup includes it.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.zheqiyun.util.SpHelper;
import com.example.zheqiyun.view.activity.ProductActivity;
import com.example.zheqiyun.view.activity.PushSettingActivity;
import com.example.zheqiyun.view.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SettingTest extends BackendTest {

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void showsAndClearsTheCacheAndOpensItsPages() throws Exception {
        // 3072 zero bytes are written under the cache dir, shown as 3.00KB because 3072 / 1024 =
        // 3.
        File cacheDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        cacheDir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "a.jpg"))) {
            out.write(new byte[3072]);
        }
        SettingActivity activity = settings();
        assertEquals("3.00KB", text(activity, R.id.cache_tv));
        assertEquals("v1.0", text(activity, R.id.version_tv));

        click(activity.findViewById(R.id.clear_cache_rl));
        // After clearing, the label is recomputed and shows a zero size in bytes.
        assertEquals("0.00B", text(activity, R.id.cache_tv));

        click(activity.findViewById(R.id.product_rl));
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), agreement.getComponent().getClassName());
        // The product page is opened with type 1.
        assertEquals(1, agreement.getIntExtra("type", 0));

        click(activity.findViewById(R.id.push_rl));
        assertEquals(PushSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsOut() {
        logIn("13800000001");
        SettingActivity activity = settings();
        click(activity.findViewById(R.id.exit_btn));
        assertTrue(activity.isFinishing());
        // Logging out leaves an empty token in SpHelper and removes the token from the server row.
        assertEquals("", SpHelper.getToken());
        assertNull(record("users", "mobile", "13800000001").get("token"));
    }

    @Test
    public void logoutWithAnEndedSessionSaysSoAndStays() {
        logIn("13800000001");
        // Only the server copy of the token is removed, so the app still sends a token that the
        // server no longer knows.
        record("users", "mobile", "13800000001").remove("token");
        SettingActivity activity = settings();
        click(activity.findViewById(R.id.exit_btn));
        assertEquals("登录已失效,请重新登录", toast());
        // A logout refused this way shows the session message and leaves the screen open.
        assertFalse(activity.isFinishing());
    }
}
