/*
 * Exercises WebActivity's bridge handlers the way its page would call them. postPage logs in and
 * opens the activity with a path and a post id; call invokes a named handler through
 * BridgeWebView.callFromPage and returns the reply. The tests check the loaded URL and file-access
 * settings, the token and id answers, the map and phone dialogs and the intents they start,
 * navigation home and back, header setup, sharing without WeChat, a stale login and a file chooser
 * for a document.
 */
package com.example.zheqiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.zheqiyun.view.activity.MainActivity;
import com.example.zheqiyun.view.activity.WebActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebTest extends BackendTest {

    /** A post's page, opened as the circle opens it. */
    private WebActivity postPage() {
        logIn("13800000001");
        // The "path" extra turns up as the hash route of the loaded URL, and the "id" of 5 is what
        // getDetailId later answers as the string "5".
        return open(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("path", "detailDynamic").putExtra("id", 5));
    }

    /** The page calls the app's handler with the data; the app's answer comes back. */
    private static String call(WebActivity web, String handler, String data) {
        // A one-element array lets the lambda store the reply; it is read as soon as callFromPage
        // returns, so a reply that arrived later would leave null here.
        String[] answer = new String[1];
        // The assertion needs callFromPage to return true for every handler name this class uses.
        assertTrue(((BridgeWebView) web.findViewById(R.id.web_view)).callFromPage(handler, data, reply -> answer[0] = reply));
        return answer[0];
    }

    /** The page asks for the token and the post's id, shows the way there, offers a call, and goes home and back. */
    @Test
    public void thePageUsesTheAppsHandlers() {
        WebActivity web = postPage();
        assertEquals("http://web.portal.example/#/detailDynamic", shadowOf(web.<BridgeWebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        WebSettings settings = web.<BridgeWebView>findViewById(R.id.web_view).getSettings();
        // Passes only if both file-URL access flags are off.
        assertFalse(settings.getAllowFileAccessFromFileURLs() || settings.getAllowUniversalAccessFromFileURLs());
        // The token answered must equal the one stored on the record of user id 1.
        assertEquals(record("users", "id", "1").get("token").getAsString(), call(web, "callToken", ""));
        assertEquals("5", call(web, "getDetailId", ""));

        String place = "{\"lat\":\"30.269\",\"lng\":\"120.13\",\"name\":\"黄龙体育中心\"}";
        // The map dialog is opened again before each choice; with neither map app installed, each
        // choice only shows a toast.
        call(web, "openMap", place);
        tapInDialog(R.id.gd_tv);
        assertEquals("您未安装高德地图", toast());
        call(web, "openMap", place);
        tapInDialog(R.id.bd_tv);
        assertEquals("您未安装百度地图", toast());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage("com.baidu.BaiduMap");
        call(web, "openMap", place);
        tapInDialog(R.id.bd_tv);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString().startsWith("baidumap://map/direction?mode=driving&destination=latlng:"));

        // CALL_PHONE is granted first, and the started intent must be ACTION_CALL with a tel: URI
        // built from the phone in the page's data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        call(web, "openPhone", "{\"phone\":\"057188000001\"}");
        tapInDialog(R.id.right_tv);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:057188000001", dial.getDataString());

        call(web, "goHome", "");
        openStarted(web, MainActivity.class);
        call(web, "goBack", "");
        assertTrue(web.isFinishing());
    }

    /** A file input for a document gets no file, so the page can ask for files again. */
    @Test
    public void aDocumentInputIsAnsweredWithNoFile() {
        WebActivity web = postPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A single-file chooser that accepts only PDF and has capture turned off.
        WebChromeClient.FileChooserParams document = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"application/pdf"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return null; }
        };
        boolean[] answered = new boolean[1];
        WebView page = web.findViewById(R.id.web_view);
        // answered becomes true only if the callback is called and gets null, so the assertion
        // fails both when it is never called and when it is given files.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, files -> answered[0] = files == null, document);
        assertTrue(answered[0]);
    }

    /** The page finds the login stale, and shares with no WeChat on the phone: the app says so each time. */
    @Test
    public void staleLoginAndSharingWithoutWeChatAreTold() {
        WebActivity web = postPage();
        // After tokenInvalid the app shows its toast, and callToken then answers an empty string,
        // so the stored token no longer reaches the page.
        call(web, "tokenInvalid", "");
        assertEquals("请重新登录!", toast());
        assertEquals("", call(web, "callToken", ""));

        // The second header replaces the first: its right item is an icon, so the text button is
        // gone and the title comes from the first item.
        call(web, "setHeader", "[{\"type\":\"text\",\"name\":\"动态详情\"},{\"type\":\"text\",\"name\":\"筛选\"}]");
        call(web, "setHeader", "[{\"type\":\"text\",\"name\":\"动态详情\"},{\"type\":\"icon\",\"name\":\"分享\"}]");
        assertEquals(View.GONE, web.findViewById(R.id.right_tv).getVisibility());
        assertEquals("动态详情", text(web, R.id.title_tv));
        click(web.findViewById(R.id.right_iv));
        // Share is requested after the icon tap, with type 2; the other share test uses type 1 and
        // no icon tap, and both expect the same toast.
        call(web, "goShareUrl", "{\"url\":\"http://web.portal.example/#/detailDynamic\",\"title\":\"动态\",\"desc\":\"\",\"iconUrl\":\"\",\"type\":2}");
        assertEquals("您还未安装微信客户端", toast());
        // The header's right area stays visible after the failed share.
        assertEquals(View.VISIBLE, web.findViewById(R.id.right_ll).getVisibility());
    }

    /** The page offers its own share before the share icon was tapped: the app says there is no WeChat. */
    @Test
    public void sharingBeforeTheIconIsTappedIsTold() {
        WebActivity web = postPage();
        call(web, "goShareUrl", "{\"url\":\"http://web.portal.example/#/detailDynamic\",\"title\":\"动态\",\"type\":1}");
        assertEquals("您还未安装微信客户端", toast());
    }
}
