/*
 * Builds a new presenter for PresenterLoader to hold and deliver.
 */
package com.teldetia.base.presenter;

import androidx.annotation.NonNull;

public interface PresenterFactory<T extends BasePresenter> {

    @NonNull
    T create();
}
