package com.example.zheqiyun.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * 金额计算, exact in decimals: "9.90" + "0.20" gives "10.10".
 */
public class DecimalUtil {

    /**
     * The sum of two amounts; an empty or missing amount counts as 0.
     */
    public static String add(String a, String b) {
        // The result always has two decimals, rounded half up.
        return amount(a).add(amount(b)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String value) {
        // Surrounding spaces are ignored; text that is not a number throws NumberFormatException.
        return TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim());
    }
}
