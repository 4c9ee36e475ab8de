/*
 * Owns the one Retrofit instance that the models here use and creates the API services from it.
 * getSingleton builds it lazily on first use. From then on, each request passes through an
 * interceptor that sets the token header and is sent by OkHttp. Gson parses its JSON into
 * ResponseEntity, which the RxJava2 adapter emits as an Observable. applySchedulers offers the io
 * and main-thread pairing that the model classes write out inline.
 */
package com.example.zheqiyun.net.Retrofit;

import com.example.zheqiyun.net.ApiService.ActivityService;
import com.example.zheqiyun.net.ApiService.AddressService;
import com.example.zheqiyun.net.ApiService.BusinessService;
import com.example.zheqiyun.net.ApiService.CircleService;
import com.example.zheqiyun.net.ApiService.GoodsService;
import com.example.zheqiyun.net.ApiService.HomeService;
import com.example.zheqiyun.net.ApiService.LoginService;
import com.example.zheqiyun.net.ApiService.NicheService;
import com.example.zheqiyun.net.ApiService.ResponseEntity;
import com.example.zheqiyun.util.SpHelper;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit once for the backend and hands out its services. Each request carries the
 * stored token in the "token" header.
 */
public class RetrofitManager {
    /**
     * Set once by getSingleton and never replaced.
     */
    private static RetrofitManager singleton;
    private final Retrofit retrofit;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read from SpHelper for every request, so a token stored
                        // after login takes effect without rebuilding the client. header()
                        // replaces any token header that the service method set.
                        return chain.proceed(chain.request().newBuilder()
                                .header("token", SpHelper.getToken()).build());
                    }
                })
                .build();
        // The base URL is read only here, so setting the property after the first getSingleton
        // call changes nothing.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The backend's address; -Dzheqiyun.baseUrl points the app at another host, such as a local
     * server.
     */
    public static String baseUrl() {
        // Retrofit rejects a base URL that does not end in a slash, and it resolves the services'
        // relative paths against this URL.
        return System.getProperty("zheqiyun.baseUrl", "http://mobile.portal.example/");
    }

    /**
     * synchronized, so two threads calling at once cannot build two clients.
     */
    public static synchronized RetrofitManager getSingleton() {
        if (singleton == null) {
            singleton = new RetrofitManager();
        }
        return singleton;
    }

    /**
     * Runs the request on the io thread, answers on the main thread and subscribes the observer,
     * so compose(applySchedulers(observer)) alone sends the request.
     */
    public <T> ObservableTransformer<ResponseEntity<T>, ResponseEntity<T>> applySchedulers(final Observer<T> observer) {
        return new ObservableTransformer<ResponseEntity<T>, ResponseEntity<T>>() {
            @Override
            public ObservableSource<ResponseEntity<T>> apply(Observable<ResponseEntity<T>> upstream) {
                Observable<ResponseEntity<T>> observable = upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // Subscribing here starts the request, because Retrofit observables are cold.
                // Subscribing to the returned observable again sends a second request.
                observable.subscribe(observer);
                return observable;
            }
        };
    }

    public LoginService LoginService() {
        // Each call builds a new proxy, but all proxies share the one client, interceptor and
        // converters.
        return retrofit.create(LoginService.class);
    }

    public HomeService HomeService() {
        return retrofit.create(HomeService.class);
    }

    public AddressService AddressService() {
        return retrofit.create(AddressService.class);
    }

    public GoodsService GoodsService() {
        return retrofit.create(GoodsService.class);
    }

    public ActivityService ActivityService() {
        return retrofit.create(ActivityService.class);
    }

    public BusinessService BusinessService() {
        return retrofit.create(BusinessService.class);
    }

    public NicheService NicheService() {
        return retrofit.create(NicheService.class);
    }

    public CircleService CircleService() {
        return retrofit.create(CircleService.class);
    }
}
