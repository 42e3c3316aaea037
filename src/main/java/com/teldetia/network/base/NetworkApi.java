package com.teldetia.network.base;

import com.teldetia.network.commoninterceptor.CommonRequestInterceptor;
import com.teldetia.network.commoninterceptor.CommonResponseInterceptor;
import com.teldetia.network.environment.IEnvironment;
import com.teldetia.network.errorhandler.HttpErrorHandler;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Base of the app's API clients: one Retrofit per service class, on the formal or the test host.
 * The system property {@value #BACKEND_PROPERTY}, when set, replaces both hosts (the backend
 * stand-in on this machine).
 */
public abstract class NetworkApi implements IEnvironment, IGlobalManager {

    public static final String BACKEND_PROPERTY = "smarteducation.backend";
    private static IRequestInfo iRequestInfo;
    private static final HashMap<String, Retrofit> retrofitHashMap = new HashMap<>();
    private OkHttpClient mOkHttpClient;

    public static void init(IRequestInfo requestInfo) {
        iRequestInfo = requestInfo;
    }

    /** The host every request of this client goes to. */
    public String getBaseUrl() {
        String fixed = iRequestInfo != null && iRequestInfo.isDebug() ? getTest() : getFormal();
        return System.getProperty(BACKEND_PROPERTY, fixed);
    }

    /** A fixed web page of the code, moved to the backend stand-in's host when the property is set. */
    public static String webUrl(String fixedUrl) {
        String backend = System.getProperty(BACKEND_PROPERTY);
        return backend == null ? fixedUrl : fixedUrl.replaceFirst("^https?://[^/]+/", backend.endsWith("/") ? backend : backend + "/");
    }

    protected Retrofit getRetrofit(Class service) {
        String baseUrl = getBaseUrl();
        String key = baseUrl + service.getName();
        synchronized (retrofitHashMap) {
            Retrofit retrofit = retrofitHashMap.get(key);
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(getOkHttpClient())
                        .addConverterFactory(getConvertFactory())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
                retrofitHashMap.put(key, retrofit);
            }
            return retrofit;
        }
    }

    private OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            if (getInterceptor() != null) {
                builder.addInterceptor(getInterceptor());
            }
            builder.addInterceptor(new CommonRequestInterceptor(iRequestInfo));
            builder.addInterceptor(new CommonResponseInterceptor(0));
            mOkHttpClient = builder.build();
        }
        return mOkHttpClient;
    }

    /** Runs the request off the main thread, delivers on it, and hands the result to observer. */
    public <T> ObservableTransformer<T, T> applySchedulers(final Observer<T> observer) {
        return upstream -> {
            Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(this.<T>getAppErrorHandler())
                    .onErrorResumeNext(new HttpErrorHandler<T>());
            observable.subscribe(observer);
            return observable;
        };
    }

    protected abstract Interceptor getInterceptor();

    protected abstract Converter.Factory getConvertFactory();

    protected abstract <T> Function<T, T> getAppErrorHandler();
}
