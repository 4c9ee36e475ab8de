// Stand-in for the JPush SDK, a push service no registry serves. No push service registers this
// device here, so the registration id is empty, as JPush answers before registration completes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
