package com.example.zheqiyun.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.zheqiyun.view.activity.LoginActivity;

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
}
