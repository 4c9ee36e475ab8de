/*
 * Builds a web-page share request for the WeChat SDK and reports its outcome to one
 * OnResponseListener. The constructor creates the API object and registers it with the app id.
 * Because the outcome arrives later as a broadcast, register() must be called before sharing, and
 * unregister() once the screen is done, on the same context. Failures found before the request
 * leaves, such as WeChat not being installed or the request being rejected, go to the listener
 * directly.
 */
package com.example.zheqiyun.util.wechatshare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.zheqiyun.App;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: a web page to a chat (scene 0) or to the moments (scene 1). WeChat answers the share
 * to the app's WXEntryActivity, which passes the answer on with {@link #ACTION_SHARE_RESPONSE};
 * {@link #register()} listens for it and tells the listener.
 */
public class WXShare {

    public static final String ACTION_SHARE_RESPONSE = "com.example.zheqiyun.ACTION_WX_SHARE_RESPONSE";
    public static final String EXTRA_ERR_CODE = "errCode";
    public static final String EXTRA_ERR_STR = "errStr";

    private final Context context;
    private final IWXAPI api;
    /**
     * Optional: every use checks for null, so a share without a listener still runs but reports
     * nothing.
     */
    private OnResponseListener listener;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            // A broadcast without the code defaults to ERR_COMM and is therefore treated as a
            // failure.
            int errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            if (errCode == BaseResp.ErrCode.ERR_OK) {
                listener.onSuccess();
            } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel();
            } else {
                String errStr = intent.getStringExtra(EXTRA_ERR_STR);
                // The message sent with the broadcast is preferred, and the fixed text is used
                // only when it is missing.
                listener.onFail(errStr == null ? "分享失败" : errStr);
            }
        }
    };

    public WXShare(Context context) {
        this.context = context;
        // false turns off the SDK's signature check; registerApp then binds the API to the app id
        // before any request is sent.
        api = WXAPIFactory.createWXAPI(context, App.WX_APP_ID, false);
        api.registerApp(App.WX_APP_ID);
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public WXShare register() {
        context.registerReceiver(receiver, new IntentFilter(ACTION_SHARE_RESPONSE));
        return this;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    /**
     * @param scene 0 好友, 1 朋友圈
     */
    public void shareUrlToWx(String url, String title, String desc, String iconUrl, int scene) {
        if (!api.isWXAppInstalled()) {
            if (listener != null) {
                listener.onFail("您还未安装微信客户端");
            }
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 shares to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A false result means the request never reached WeChat, so no broadcast will follow and
        // the failure is reported here.
        if (!api.sendReq(req) && listener != null) {
            listener.onFail("分享失败");
        }
    }
}
