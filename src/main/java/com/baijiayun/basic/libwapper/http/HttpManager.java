/*
 * Keeps one process-wide OkHttp client and Retrofit instance built from an HttpConfig, and runs
 * RxJava requests off the main thread. init stores the config, drops any cached client and
 * Retrofit, and rebuilds both; it must run before getService or the first getClient. After that,
 * getClient and getRetrofit return the cached objects. Callers create API interfaces with
 * getService, then pass the resulting observables to commonRequest, which subscribes on the IO
 * scheduler and delivers results on the main thread.
 */
package com.baijiayun.basic.libwapper.http;

import android.content.Context;

import com.baijiayun.basic.libwapper.http.exception.MyGsonConverterFactory;
import com.baijiayun.basic.libwapper.http.interceptor.RequestInterceptor;
import com.baijiayun.basic.libwapper.http.observer.BJYNetObserver;
import com.baijiayun.basic.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    private HttpConfig mHttpConfig;
    /**
     * Created lazily by newInstance(). The lock and the second null check keep racing first
     * callers to one instance.
     */
    private static HttpManager httpManager;
    private Retrofit mRetrofit;
    private OkHttpClient okHttpClient;
    private HttpManager(){}

    public static HttpManager newInstance(){

        if(null == httpManager){
            synchronized (HttpManager.class){
                if(null == httpManager){
                    httpManager = new HttpManager();
                }
            }
        }
        return httpManager;
    }

    public void init(HttpConfig httpConfig){
        this.mHttpConfig = httpConfig;
        // Clearing both caches makes the getters rebuild from the new config instead of returning
        // objects made from the old one.
        okHttpClient = null;
        mRetrofit = null;
        // Uses the application context from AppUtils, so the default cache folder resolves under
        // the app's cache directory.
        mRetrofit = getRetrofit(getClient(AppUtils.getContext()));
    }

    /**
     * The client argument matters only when no Retrofit is cached. Once one is built, later calls
     * return that instance whatever client they pass.
     */
    public Retrofit getRetrofit(OkHttpClient client){
        if(null == mRetrofit){
            synchronized (HttpManager.class){
                Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                        .baseUrl(mHttpConfig.getBaseUrl())
                        .client(client)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                if(mHttpConfig.isUseCusGson()){ // 使用自定义的HttpConverter
                    retrofitBuilder.addConverterFactory(MyGsonConverterFactory.create());
                }else{
                    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
                }
                mRetrofit = retrofitBuilder.build();
            }
        }
        return mRetrofit;
    }




    /**
     * Once a client is built, the context is ignored. It only supplies the default cache directory
     * on the first build after init.
     */
    public OkHttpClient getClient(Context context){
        if(okHttpClient == null){
            synchronized (HttpManager.class){
                // Cache配置
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(mHttpConfig.getConnectTimeout(), TimeUnit.SECONDS)
                        .readTimeout(mHttpConfig.getConnectTimeout(), TimeUnit.SECONDS)
                        .writeTimeout(mHttpConfig.getConnectTimeout(), TimeUnit.SECONDS);

                // 默认应用内缓存网络请求都一直是20M
                int cacheSize = mHttpConfig.getCacheSize() == 0 ? 20 * 1024 * 1024 : mHttpConfig.getCacheSize();
                File cacheFolder = mHttpConfig.getCacheFolder() == null ? new File(context.getCacheDir(), "OkHttpCache") : mHttpConfig.getCacheFolder();

                // The size fallback for 0 is 20 * 1024 * 1024 = 20,971,520 bytes. A configured
                // non-zero size is used as is.
                builder.cache(new Cache(cacheFolder,cacheSize));

                // Added before the logging interceptor, so OkHttp runs it first and logged
                // requests already carry its changes.
                builder.addInterceptor(new RequestInterceptor());

                // 设置日志拦截
                if (mHttpConfig.isIsUseLog()) {
                    HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
                    // BODY level logs the headers and full bodies of both requests and responses.
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    builder.addInterceptor(logInterceptor);
                }

                okHttpClient = builder.build();

            }
        }
        return okHttpClient;
    }

    public HttpConfig getHttpConfig() {
        return mHttpConfig;
    }


    public<T> T getService(Class<T> tClass){

        // Needs init to have run, because mRetrofit is assigned only there or in getRetrofit.
        return mRetrofit.create(tClass);
    }

    /**
     * 通用网络请求方法
     */
    public <T> void commonRequest(Observable<T> observable, Observer<T> observer){
        handleThread(observable).subscribe(observer);
    }

    /**
     * 增加onPreRequest的网络回调接口
     */
    public <T> void commonRequest(Observable<T> observable, BJYNetObserver<T> observer){
        // Runs synchronously on the caller's thread before subscribing, so it fires before any
        // network work starts.
        observer.onPreRequest();
        handleThread(observable).subscribe(observer);
    }

    /**
     * Upstream work and disposal run on the IO scheduler. onNext, onError and onComplete are
     * delivered on the Android main thread.
     */
    private <T> Observable<T> handleThread(Observable<T> observable){
        return observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
