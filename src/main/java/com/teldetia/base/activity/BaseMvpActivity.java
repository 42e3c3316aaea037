/*
 * Replaces the base onContentSet: instead of running initData at once, it starts a Loader with id
 * 0 built from getPresenterFactory. Only the first onLoadFinished attaches the view, starts the
 * presenter and runs initData and initListener. The BaseView methods map presenter results onto
 * the loading dialog, a toast, or the LoadSir page states registered by setLoadSir; without
 * setLoadSir those page states are skipped. onDestroy stops and then detaches the presenter.
 */
package com.teldetia.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldetia.base.loadsir.EmptyCallback;
import com.teldetia.base.loadsir.ErrorCallback;
import com.teldetia.base.loadsir.LoadingCallback;
import com.teldetia.base.presenter.BasePresenter;
import com.teldetia.base.presenter.PresenterFactory;
import com.teldetia.base.presenter.PresenterLoader;
import com.teldetia.base.view.BaseView;

/**
 * Base activity that gets its presenter from a Loader, the twin of BaseMvpFragment. initData and
 * initListener run once the presenter is attached and started.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V> extends BaseActivity implements LoaderManager.LoaderCallbacks<P>, BaseView {
    public P mPresenter;
    public LoadService loadService;
    /**
     * True when the screen is created fresh rather than restored; the presenter receives it in
     * onStart.
     */
    private boolean mFirstStart;
    /**
     * Guards the one-time start, because onLoadFinished can be delivered again for the same
     * loader.
     */
    private boolean mStarted;

    @Override
    protected void onContentSet(@Nullable Bundle savedInstanceState) {
        mFirstStart = savedInstanceState == null;
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @NonNull
    @Override
    public final Loader<P> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(this, getPresenterFactory());
    }

    @Override
    public final void onLoadFinished(@NonNull Loader<P> loader, P data) {
        mPresenter = data;
        if (!mStarted) {
            mStarted = true;
            // The cast to V is unchecked, so the subclass has to implement its own view type V for
            // the presenter's calls to reach it.
            mPresenter.onViewAttached((V) this);
            mPresenter.onStart(mFirstStart);
            // This is the no-argument initData, the MVP hook; the base initData(Bundle) is not
            // called on this path.
            initData();
            initListener();
        }
    }

    @Override
    public final void onLoaderReset(@NonNull Loader<P> loader) {
        mPresenter = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the loader never delivered or was reset; the presenter is stopped before it is
        // detached.
        if (mPresenter != null) {
            mPresenter.onStop();
            mPresenter.onViewDetached();
        }
        dismissLoadingDialog();
    }

    @Override
    public abstract int getLayoutRes();

    @NonNull
    public abstract PresenterFactory<P> getPresenterFactory();

    public void initData() {
    }

    /** Called when the user taps a failed or empty page registered with setLoadSir. */
    public void reloadData() {
    }

    public void setLoadSir(View view) {
        // Tapping an error or empty page shows the loading state and then calls reloadData.
        loadService = LoadSir.getDefault().register(view, v -> {
            showLoadingView();
            reloadData();
        });
    }

    /**
     * Returns LoadHelper's page step. With pageSize 10, 10 items give 1, while 7 give 0 and mark
     * that there is no more data.
     */
    public int finishLoadData(SmartRefreshLayout smartRefreshLayout, int dataCount, int pageSize) {
        return LoadHelper.finish(smartRefreshLayout, dataCount, pageSize);
    }

    public int finishLoadData(SmartRefreshLayout smartRefreshLayout) {
        return LoadHelper.finish(smartRefreshLayout);
    }

    /**
     * Without a message the LoadSir error page is shown; the overload with a message only shows a
     * toast.
     */
    @Override
    public void showFailMsg() {
        dismissLoadingDialog();
        if (loadService != null) {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void showFailMsg(String msg) {
        dismissLoadingDialog();
        ToastUtils.show(msg);
    }

    @Override
    public void loadSuccess() {
        dismissLoadingDialog();
        if (loadService != null) {
            loadService.showSuccess();
        }
    }

    @Override
    public void showLoadingView() {
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
    }

    @Override
    public void noMoreData() {
        dismissLoadingDialog();
        // The toast text says there is no more data.
        ToastUtils.show("无更多数据");
    }

    @Override
    public void showNoData() {
        dismissLoadingDialog();
        if (loadService != null) {
            loadService.showCallback(EmptyCallback.class);
        }
    }
}
