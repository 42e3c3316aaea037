/*
 * Observer base that handles an error carrying code 401 by clearing all stored preferences and
 * showing a long toast saying the token expired and the user must log in again. Every other error,
 * and any throwable that is not a ResponeThrowable, goes to the parent's onError.
 */
package com.dravotor.smarteducation.base;

import com.blankj.utilcode.util.ToastUtils;
import com.teldetia.base.observer.BaseObserver;
import com.teldetia.base.preference.PreferencesUtil;
import com.teldetia.base.presenter.BasePresenterIml;
import com.teldetia.network.errorhandler.ExceptionHandle;

public abstract class TokenBaseObserver<T> extends BaseObserver<T> {

    public TokenBaseObserver(BasePresenterIml presenter) {
        super(presenter);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ExceptionHandle.ResponeThrowable) {
            // A 401 never reaches super.onError, so the parent's default error handling does not
            // run for it.
            if (401 == ((ExceptionHandle.ResponeThrowable) e).code) {
                PreferencesUtil.getInstance().clearAll();
                ToastUtils.showLong("token 过期,重启登录");
            } else {
                super.onError(e);
            }
        } else {
            super.onError(e);
        }
    }

}
