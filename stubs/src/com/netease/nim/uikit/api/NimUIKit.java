// Stand-in for NetEase NimUIKit, the IM sign-in and chat UI no registry serves (a sign-in service):
// login accepts the account it is given, and a P2P session opens nothing.
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NimUIKit {
    private static String account;

    public static void login(LoginInfo info, RequestCallback<LoginInfo> callback) {
        callback.onSuccess(info);
    }

    public static void setAccount(String accountId) {
        account = accountId;
    }

    public static String getAccount() {
        return account;
    }

    public static void startP2PSession(Context context, String accountId) {
    }
}
