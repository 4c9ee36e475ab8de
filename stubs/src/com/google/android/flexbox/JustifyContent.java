// Stand-in for Flexbox (com.google.android.flexbox): where a line's items sit along it.
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
