package com.example.zheqiyun.util;

/**
 * 坐标转换: 高德 (GCJ-02) to 百度 (BD-09).
 */
public class GpsUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Returns [0] = lng, [1] = lat in BD-09.
     */
    public static double[] gcj02tobd09(double lng, double lat) {
        // Longitude goes in first and comes back first; swapping the arguments gives a wrong
        // point.
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }
}
