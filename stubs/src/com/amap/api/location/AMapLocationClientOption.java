// Stand-in for the AMap location SDK (com.amap.api.location): how a fix is taken.
package com.amap.api.location;

public class AMapLocationClientOption {
    private boolean needAddress = true;

    /** Whether the fix comes with its province, city and district. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }
}
