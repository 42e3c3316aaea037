package com.teldetia.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dravotor.smarteducation.widget.CustomTitle;
import com.hjq.toast.ToastUtils;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldetia.base.R;
import com.teldetia.base.loadsir.EmptyCallback;
import com.teldetia.base.loadsir.ErrorCallback;
import com.teldetia.base.loadsir.LoadingCallback;
import com.teldetia.base.preference.PreferencesUtil;
import com.teldetia.base.presenter.BasePresenter;
import com.teldetia.base.presenter.PresenterFactory;
import com.teldetia.base.presenter.PresenterLoader;
import com.teldetia.base.view.BaseView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * Base activity that gets its presenter from a Loader, the twin of BaseMvpFragment. initData and
 * initListener run once the presenter is attached and started.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V> extends AppCompatActivity implements LoaderManager.LoaderCallbacks<P>, BaseView, CustomTitle.OnLeftClickListener, CustomTitle.OnRightClickListener {
    public Context mContext;
    public P mPresenter;
    public LoadService loadService;
    public PreferencesUtil preferencesUtil;
    public LoadingDialog mLoadingDialog;
    private boolean mFirstStart;
    private boolean mStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mFirstStart = savedInstanceState == null;
        preferencesUtil = PreferencesUtil.getInstance();
        setContentView(getLayoutRes());
        View title = findViewById(R.id.customTitle);
        if (title instanceof CustomTitle) {
            ((CustomTitle) title).setOnLeftClickListener(this);
            ((CustomTitle) title).setOnRightClickListener(this);
        }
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
            mPresenter.onViewAttached((V) this);
            mPresenter.onStart(mFirstStart);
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
        if (mPresenter != null) {
            mPresenter.onStop();
            mPresenter.onViewDetached();
        }
        dismissLoadingDialog();
    }

    public abstract int getLayoutRes();

    @NonNull
    public abstract PresenterFactory<P> getPresenterFactory();

    public void initData() {
    }

    public void initListener() {
    }

    /** Called when the user taps a failed or empty page registered with setLoadSir. */
    public void reloadData() {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    public void setLoadSir(View view) {
        loadService = LoadSir.getDefault().register(view, v -> {
            showLoadingView();
            reloadData();
        });
    }

    public int finishLoadData(SmartRefreshLayout smartRefreshLayout, int page, int totalPage) {
        return LoadHelper.finish(smartRefreshLayout, page, totalPage);
    }

    public int finishLoadData(SmartRefreshLayout smartRefreshLayout) {
        return LoadHelper.finish(smartRefreshLayout);
    }

    public boolean isUserLogin() {
        return preferencesUtil.getBoolean("isLogin", false);
    }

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
        ToastUtils.show("无更多数据");
    }

    @Override
    public void showNoData() {
        dismissLoadingDialog();
        if (loadService != null) {
            loadService.showCallback(EmptyCallback.class);
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    public void showLoadingDialog(boolean cancelable) {
        mLoadingDialog = LoadHelper.show(mLoadingDialog, mContext, cancelable);
    }

    public void dismissLoadingDialog() {
        mLoadingDialog = LoadHelper.close(mLoadingDialog);
    }
}
