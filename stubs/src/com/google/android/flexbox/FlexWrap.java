// Stand-in for Flexbox (com.google.android.flexbox), which no registry serves: whether the items
// wrap onto more lines.
package com.google.android.flexbox;

public interface FlexWrap {
    int WRAP = 1;
}
