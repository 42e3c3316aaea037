package com.teldetia.base.presenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenterIml<V> implements BasePresenter<V>{

    //用來管理disposable的容器
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Set by onViewAttached and null until then and after onViewDetached.
     */
    public V mView;

    @Override
    public void onStart(boolean firstViewAttach) {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onViewAttached(V view) {

        this.mView = view;
    }

    @Override
    public void onViewDetached() {

        this.mView = null;
    }

    @Override
    public void onPresenterDestroyed() {

        // Disposes everything registered through addDisposable.
        removeDisposable();
    }

    //判断是否已绑定view
    public boolean isAttachedView(){

        // True while a non-null view stored by onViewAttached is held.
        return mView != null;
    }

    public void addDisposable(Disposable disposable){

        compositeDisposable.add(disposable);
    }

    public void removeDisposable(){

        compositeDisposable.dispose();
    }
}
