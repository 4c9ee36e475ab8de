// Stand-in for the AMap SDK (com.amap.api): the look of the location dot, which this plain map
// does not draw.
package com.amap.api.maps.model;

public class MyLocationStyle {
}
