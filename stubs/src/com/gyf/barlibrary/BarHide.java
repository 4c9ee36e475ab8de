// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary), which no registry serves: the bar states the app asks for.
package com.gyf.barlibrary;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR, FLAG_HIDE_NAVIGATION_BAR, FLAG_HIDE_BAR, FLAG_SHOW_BAR
}
