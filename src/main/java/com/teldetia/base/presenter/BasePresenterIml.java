package com.teldetia.base.presenter;

import g.a.n.a;
import g.a.n.b;

public abstract class BasePresenterIml<V> implements BasePresenter<V>{

    //用來管理disposable的容器
    public a compositeDisposable = new a();

    /**
     * Set by onViewAttached and null until then.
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

    }

    @Override
    public void onPresenterDestroyed() {

        // Disposes everything registered through addDisposable.
        removeDisposable();
    }

    //判断是否已绑定view
    public boolean isAttachedView(){

        // True once onViewAttached has stored a non-null view.
        return mView != null;
    }

    public void addDisposable(b disposable){

        compositeDisposable.b(disposable);
    }

    public void removeDisposable(){

        compositeDisposable.dispose();
    }
}
