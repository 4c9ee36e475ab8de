package com.example.zheqiyun.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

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
}
