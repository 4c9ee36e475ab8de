package com.example.zheqiyun.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ToastUtils;

import com.example.zheqiyun.view.activity.LoginActivity;
import com.example.zheqiyun.view.activity.UserAuthenticationActivity;
import com.example.zheqiyun.weight.CustomDialog;

/**
 * Checks shared by the screens.
 */
public class Utils {

    /**
     * Without a stored token the login screen opens and false is answered.
     */
    public static boolean isLogin(Context context) {
        // Any non-empty stored token counts as logged in; the server is not asked.
        if (!TextUtils.isEmpty(SpHelper.getToken())) {
            return true;
        }
        // No new-task flag is set, so context should be an Activity.
        context.startActivity(new Intent(context, LoginActivity.class));
        return false;
    }

    /**
     * Tells the user that real-name verification comes first, and offers to open it.
     */
    public static void showNoticeDialog(final Context context) {
        new CustomDialog(context).setTitle("提示").setContent("您还没有实名认证,请先完成实名认证")
                .setLeftText("取消").setRightText("去认证")
                .setListener(new CustomDialog.Listener() {
                    @Override
                    public void leftClick(CustomDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightClick(CustomDialog dialog) {
                        dialog.dismiss();
                        context.startActivity(new Intent(context, UserAuthenticationActivity.class));
                    }
                }).show();
    }

    /**
     * The MD5 of the text as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        // Lower-cased because the library answers upper-case hex; "abc" gives
        // 900150983cd24fb0d6963f7d28e17f72.
        return EncryptUtils.encryptMD5ToString(text).toLowerCase();
    }

    /**
     * Wraps rich text for a WebView so that its images fit the screen's width.
     */
    public static String getNewContent(String htmlText) {
        // null content gives an empty body.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                + (htmlText == null ? "" : htmlText) + "</body></html>";
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(Context context, String text) {
        ClipboardUtils.copyText(text);
        ToastUtils.showShort("复制成功");
    }

    /**
     * Sizes the view to its picture's proportions, as large as fits in width x height.
     */
    public static void fitImage(Context context, ImageView imageView, int width, int height) {
        // The view must already hold a drawable with a positive intrinsic size.
        Drawable picture = imageView.getDrawable();
        // The smaller ratio keeps the picture whole: 200x100 in 300x300 scales by 1.5 to 300x150.
        float scale = Math.min((float) width / picture.getIntrinsicWidth(), (float) height / picture.getIntrinsicHeight());
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = Math.round(picture.getIntrinsicWidth() * scale);
        params.height = Math.round(picture.getIntrinsicHeight() * scale);
        imageView.setLayoutParams(params);
        // FIT_XY does not distort, since the view's proportions now match the picture's.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Whether the app of the package is installed (the map apps MapDialog hands a route to).
     */
    public static boolean isAvailable(Context context, String packageName) {
        try {
            // Flags 0 checks existence only; NameNotFoundException means not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
