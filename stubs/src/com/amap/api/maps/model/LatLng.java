// Stand-in for the AMap SDK (com.amap.api), whose map renderer, location device and search server
// can't be had here: a point on the map.
package com.amap.api.maps.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    /**
     * Stored as given; AMap clamps latitude to ±90 and wraps longitude.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
