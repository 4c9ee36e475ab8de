/*
 * Keeps the process-wide state. onCreate stores this application as the instance, initializes the
 * utility library, creates and registers the WeChat API under WX_APP_ID, and commits the loading,
 * error and timeout placeholder pages to LoadSir. initQiniu builds one Qiniu UploadManager on its
 * first call and returns that same one afterwards. Other code reaches these through the statics,
 * so getInstance and mWxApi are null until onCreate has run.
 */
package com.example.zheqiyun;

import android.app.Application;
import android.net.Uri;

import com.blankj.utilcode.util.Utils;
import com.example.zheqiyun.callback.ErrorCallback;
import com.example.zheqiyun.callback.LoadingCallback;
import com.example.zheqiyun.callback.TimeoutCallback;
import com.example.zheqiyun.net.Retrofit.RetrofitManager;
import com.kingja.loadsir.core.LoadSir;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class App extends Application {
    /**
     * The app id registered with WeChat; the backend's pay orders carry the same one.
     */
    public static final String WX_APP_ID = "wx5a3f0c9d2e4b7c81";
    public static IWXAPI mWxApi;
    private static App instance;
    private static UploadManager uploadManager;

    public static App getInstance() {
        return instance;
    }

    /**
     * 七牛上传: files go to the backend's own host, the one RetrofitManager talks to.
     */
    public static UploadManager initQiniu() {
        if (uploadManager == null) {
            Uri host = Uri.parse(RetrofitManager.baseUrl());
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host.getEncodedAuthority()}))
                    .useHttps("https".equals(host.getScheme()))
                    .build());
        }
        return uploadManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);
        // 加载、出错、超时三种占位页
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .commit();
    }
}
