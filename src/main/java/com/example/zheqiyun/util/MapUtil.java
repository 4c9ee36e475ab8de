package com.example.zheqiyun.util;

import com.amap.api.location.AMapLocationClientOption;

/**
 * 定位参数
 */
public class MapUtil {

    /**
     * A fix with its province, city and district.
     */
    public static AMapLocationClientOption getDefaultOption() {
        // Without setNeedAddress the fix carries no province, city or district names.
        return new AMapLocationClientOption().setNeedAddress(true);
    }
}
