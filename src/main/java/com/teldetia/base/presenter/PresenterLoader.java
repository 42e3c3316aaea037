/*
 * Keeps one presenter inside an AndroidX Loader. The first load builds it through the factory,
 * later starts deliver the same instance again, and a reset destroys it so the next start creates
 * a fresh one.
 */
package com.teldetia.base.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

public final class PresenterLoader<T extends BasePresenter> extends Loader<T> {

    @NonNull
    private final PresenterFactory<T> mPresenterFactory;
    @NonNull
    private T mPresenter;

    public PresenterLoader(Context context, @NonNull PresenterFactory<T> presenterFactory) {
        super(context);
        mPresenterFactory = presenterFactory;
    }

    @Override
    public void onStartLoading() {
        // Reuses the cached presenter instead of calling the factory again.
        if (mPresenter != null) {
            deliverResult(mPresenter);
        } else {
            forceLoad();
        }
    }

    @Override
    public void onForceLoad() {
        mPresenter = mPresenterFactory.create();
        deliverResult(mPresenter);
    }

    @Override
    public void onReset() {
        if (mPresenter != null) {
            mPresenter.onPresenterDestroyed();
            mPresenter = null;
        }
    }
}
