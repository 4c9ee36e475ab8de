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

public class App extends Application {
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
        // 加载、出错、超时三种占位页
        LoadSir.beginBuilder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new TimeoutCallback())
                .commit();
    }
}
