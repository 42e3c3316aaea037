/*
 * Lifecycle callbacks a presenter receives as its view starts, stops, attaches, detaches and is
 * destroyed.
 */
package com.teldetia.base.presenter;

import androidx.annotation.NonNull;

public interface BasePresenter<V> {

    void onStart(boolean fistViewAttach);

    void onStop();

    void onViewAttached(@NonNull V view);

    void onViewDetached();

    void onPresenterDestroyed();
}
