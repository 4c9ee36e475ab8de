// Stand-in for Banner 1.4 (com.youth.banner), which no registry serves: the indicator styles.
package com.youth.banner;

public class BannerConfig {
    /**
     * Only NOT_INDICATOR exists in this stub; Banner also defines indicator styles.
     */
    public static final int NOT_INDICATOR = 0;
}
