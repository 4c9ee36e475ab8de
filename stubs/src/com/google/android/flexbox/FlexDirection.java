// Stand-in for Flexbox (com.google.android.flexbox): the direction the items are laid out in.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
