package app.auth.token;

import com.dravotor.smarteducation.base.MyBaseApplication;
import com.dravotor.smarteducation.base.UserKt;
import com.dravotor.smarteducation.model.response.base.ZoneResponse;
import com.dravotor.smarteducation.network.ZoneApi;
import com.teldetia.base.preference.PreferencesUtil;
import com.teldetia.network.base.IGlobalManager;
import com.teldetia.network.errorhandler.ExceptionHandle;

import app.api.zone.SpaceListApi;

import g.a.e_2;
import g.a.h_2;
import g.a.j_2;
import g.a.n.b;
import g.a.p.d_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import r.r.g_2;

/**
 * Proxies calls to target so a failed call can fetch a new zone token. A TokenExpiredException
 * triggers a fetch while retries remain. Any other ApiException logs the user out.
 */
public class TokenRefreshHandler implements InvocationHandler {
    public Object target;
    /**
     * retryCount goes up once per token fetch and is never reset by this class. After five
     * fetches, every later expiry ends in the "token invalid" ApiException.
     */
    public int maxRetries = 5;
    public int retryCount = 0;
    /**
     * Set when a fetched zone token has been stored. The next invoke writes it into "token"
     * parameters and then clears the flag.
     */
    public boolean tokenPending;
    /**
     * Set by a failed fetch and never cleared by this class. Once set, every later fetchZoneToken
     * returns it as an error.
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
        return e_2.m(true)
                .h(new d_2<Boolean, h_2<?>>() {
                    @Override
                    public h_2<?> apply(Boolean aBoolean) throws Exception {
                        try {
                            try {
                                // This must run before method.invoke so the call sees the new
                                // token, because args is changed in place.
                                if (tokenPending) injectZoneToken(method, args);
                                return (e_2) method.invoke(target, args);
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .r(new d_2<e_2<Throwable>, h_2<?>>() {
                    @Override
                    public h_2<?> apply(e_2<Throwable> throwable) throws Exception {
                        return throwable.h(new d_2<Throwable, h_2<?>>() {
                            @Override
                            public h_2<?> apply(Throwable e) throws Exception {
                                if (e instanceof ExceptionHandle.TokenExpiredException) {
                                    // Only fetch while attempts remain. The count is raised in
                                    // onSubscribe, not here.
                                    if (retryCount < maxRetries) {
                                        return fetchZoneToken();
                                    }
                                    return e_2.f(new ExceptionHandle.ApiException("获取token失效"));
                                } else if (e instanceof ExceptionHandle.ApiException) {
                                    // Any non-expiry API failure ends the session before the error
                                    // is passed on.
                                    globalManager.exitLogin();
                                    return e_2.f(e);
                                } else {
                                    return e_2.f(e);
                                }
                            }
                        });
                    }
                });
    }

    public final e_2<?> fetchZoneToken() {
        // Locks on the class object, so fetches from every handler instance run one at a time.
        synchronized (TokenRefreshHandler.class) {
            ZoneApi.Companion.getLazyInstance()
                    .createService(SpaceListApi.class)
                    .getOrgSpaceToken(PreferencesUtil.getInstance().getString(UserKt.getACCESS_TOKEN()), PreferencesUtil.getInstance().getString(UserKt.getACCESS_TOKEN()))
                    .a(new j_2<ZoneResponse<String>>() {

                        @Override
                        public void onSubscribe(b d) {
                            // Counts each fetch attempt, including those that later fail.
                            retryCount++;
                        }

                        @Override
                        public void onNext(ZoneResponse<String> response) {
                            // A null response leaves the stored token and tokenPending unchanged.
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
            return lastError != null ? e_2.f(lastError) : e_2.m(true);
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
                        if (annotation instanceof g_2) {
                            // Only parameters whose g_2 value is exactly "token" are replaced.
                            // Index i is the parameter position in args.
                            if ("token".equals(((g_2) annotation).value())) {
                                args[i] = PreferencesUtil.getInstance().getString(UserKt.getZONE_TOKEN());
                            }
                        }
                    }
                }
            }
            // Cleared even when no parameter matched, so a fetched token is injected into at most
            // one call.
            tokenPending = false;
        }
    }
}
