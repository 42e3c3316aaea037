/*
 * Wraps calls on a service object so each runs inside an RxJava Observable that recovers from an
 * expired zone token. invoke defers the reflective call to target in a flatMap, and retryWhen
 * turns a TokenExpiredException into fetchZoneToken, which stores a new zone token and sets
 * tokenPending. On the resubscribe that follows, injectZoneToken writes that token into the
 * matching header argument and clears the flag. The counter, the flag and the last error are
 * instance fields shared by every call through one handler.
 */
package app.auth.token;

import com.dravotor.smarteducation.base.MyBaseApplication;
import com.dravotor.smarteducation.base.UserKt;
import com.dravotor.smarteducation.model.response.base.ZoneResponse;
import com.dravotor.smarteducation.network.ZoneApi;
import com.teldetia.base.preference.PreferencesUtil;
import com.teldetia.network.base.IGlobalManager;
import com.teldetia.network.errorhandler.ExceptionHandle;

import app.api.zone.SpaceListApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import retrofit2.http.Header;

public class TokenRefreshHandler implements InvocationHandler {
    public Object target;
    /**
     * retryCount goes up once per token fetch and is reset when a proxied call emits a result.
     * After five fetches without a result, a later expiry ends in the "token invalid" ApiException.
     */
    public int maxRetries = 5;
    public int retryCount = 0;
    /**
     * True from a successful fetch until the next proxied call runs injectZoneToken; it starts
     * false, so calls use their args as given.
     */
    public boolean tokenPending;
    /**
     * Set by a failed fetch and cleared when fetchZoneToken returns it as an error.
     */
    public Throwable lastError = null;
    public IGlobalManager globalManager;

    static {
        MyBaseApplication.constant.INSTANCE.getAppContext();
    }

    public TokenRefreshHandler(Object target, IGlobalManager globalManager) {
        this.target = target;
        this.globalManager = globalManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The flatMap delays the reflective call until subscription, so each resubscription by
        // retryWhen calls the target again, with args that injectZoneToken may have rewritten in
        // place.
        return Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Boolean aBoolean) throws Exception {
                        try {
                            try {
                                if (tokenPending) injectZoneToken(method, args);
                                // The target method must return an Observable; its errors,
                                // including TokenExpiredException, reach retryWhen below.
                                return (Observable) method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwable) throws Exception {
                        // Returning an emitting Observable makes retryWhen resubscribe upstream;
                        // returning an error ends the whole chain with that error.
                        return throwable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable e) throws Exception {
                                // Tested before ApiException, so an expiry leads to a refetch
                                // instead of logout.
                                if (e instanceof ExceptionHandle.TokenExpiredException) {
                                    if (retryCount < maxRetries) {
                                        return fetchZoneToken();
                                    }
                                    // An error returned from here ends the chain without passing
                                    // through this mapping again, so this ApiException does not
                                    // trigger exitLogin.
                                    return Observable.error(new ExceptionHandle.ApiException("获取token失效"));
                                } else if (e instanceof ExceptionHandle.ApiException) {
                                    globalManager.exitLogin();
                                    return Observable.error(e);
                                } else {
                                    return Observable.error(e);
                                }
                            }
                        });
                    }
                })
                .doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        retryCount = 0;
                    }
                });
    }

    public final Observable<?> fetchZoneToken() {
        // Locking on the class object serializes fetches across all handler instances.
        synchronized (TokenRefreshHandler.class) {
            // The stored access token is passed as both arguments of the space-token request.
            ZoneApi.Companion.getLazyInstance()
                    .createService(SpaceListApi.class)
                    .getOrgSpaceToken(PreferencesUtil.getInstance().getString(UserKt.getACCESS_TOKEN()), PreferencesUtil.getInstance().getString(UserKt.getACCESS_TOKEN()))
                    .subscribe(new Observer<ZoneResponse<String>>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Counted on subscription, so every fetch attempt counts toward
                            // maxRetries whether or not it succeeds.
                            retryCount++;
                        }

                        @Override
                        public void onNext(ZoneResponse<String> response) {
                            // A null response leaves tokenPending as it was, so the retry may run
                            // without injecting a new token.
                            if (response != null) {
                                PreferencesUtil.getInstance().setString(UserKt.getZONE_TOKEN(), response.getContent());
                                tokenPending = true;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            lastError = e;
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            // The outcome is read as soon as subscribe returns: if onError has already set
            // lastError, that error stops retryWhen, otherwise true makes it resubscribe.
            Throwable error = lastError;
            lastError = null;
            return error != null ? Observable.error(error) : Observable.just(true);
        }
    }

    // Replaces arguments annotated with "token" by the refreshed zone token.
    public final void injectZoneToken(Method method, Object[] args) {
        if (tokenPending) {
            Annotation[][] allAnnotations = method.getParameterAnnotations();
            if (allAnnotations != null && allAnnotations.length > 0) {
                for (int i = 0; i < allAnnotations.length; i++) {
                    Annotation[] annotations = allAnnotations[i];
                    for (Annotation annotation : annotations) {
                        if (annotation instanceof Header) {
                            // Only parameters whose Header value is exactly "token" are replaced.
                            // Index i is the parameter position in args.
                            if ("token".equals(((Header) annotation).value())) {
                                args[i] = PreferencesUtil.getInstance().getString(UserKt.getZONE_TOKEN());
                            }
                        }
                    }
                }
            }
            // Cleared even when no parameter carries the token header, so only the first proxied
            // call after a fetch can receive the new token.
            tokenPending = false;
        }
    }
}
