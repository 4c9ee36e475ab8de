package com.example.zheqiyun.util;

import android.content.Context;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;

import java.math.BigDecimal;

/**
 * The size of the app's cache folders (internal and external), and clearing them.
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        // Internal plus external cache bytes; 1536 bytes reads "1.50KB".
        return getFormatSize(FileUtils.getLength(context.getCacheDir()) + FileUtils.getLength(context.getExternalCacheDir()));
    }

    public static void clearAllCache(Context context) {
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
    }

    /**
     * 格式化单位: B, KB, MB or GB with two decimals.
     */
    private static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB, so 2 TB reads "2048.00GB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Two decimals, half up: 1023 bytes gives "1023.00B".
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
