/*
 * Receives WeChat payment results: handleIntent passes each launching intent to the SDK, which
 * calls back onResp. That method posts the payment error code on the default EventBus and then
 * closes the activity.
 */
package com.example.zheqiyun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.example.zheqiyun.App;
import com.example.zheqiyun.event.EventClass;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest one.
        setIntent(intent);
        App.mWxApi.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq baseReq) {
    }
    @Override
    public void onResp(BaseResp resp) {
        Log.e("tyx","微信支付回调");
        // Only payment responses are posted; every response type still finishes the activity.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            EventBus.getDefault().post(new EventClass.WeChatPayEvent(resp.errCode));
        }
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A false return means the SDK did not process the intent, so no callback will close
            // the activity.
            if (!App.mWxApi.handleIntent(getIntent(), this)) {
                Log.d("tyx", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
