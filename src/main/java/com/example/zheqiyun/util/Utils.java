package com.example.zheqiyun.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

import com.example.zheqiyun.view.activity.LoginActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks shared by the screens.
 */
public class Utils {

    /**
     * Without a stored token the login screen opens and false is answered.
     */
    public static boolean isLogin(Context context) {
        if (!TextUtils.isEmpty(SpHelper.getToken())) {
            return true;
        }
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Wraps rich text for a WebView so that its images fit the screen's width.
     */
    public static String getNewContent(String htmlText) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (htmlText == null ? "" : htmlText) + "</body></html>";
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        ToastUtils.showShort("复制成功");
    }
}
