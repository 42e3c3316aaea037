/*
 * Base fragment that gets its presenter from a Loader and starts it only once the fragment is both
 * resumed and visible. onActivityCreated starts loader 0. onCreateLoader builds a PresenterLoader
 * from the subclass factory, and onLoadFinished stores the presenter it returns. Visibility comes
 * from setUserVisibleHint, onHiddenChanged or, when no hint was given, isHidden in onResume.
 * judgeLazyInit then runs lazyInit once per view lifetime. If visibility arrives before the
 * presenter does, mNeedToCallStart makes onLoadFinished run doStart instead.
 */
package com.teldetia.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.toast.ToastUtils;
import com.teldetia.base.loadsir.EmptyCallback;
import com.teldetia.base.loadsir.ErrorCallback;
import com.teldetia.base.loadsir.LoadingCallback;
import com.teldetia.base.preference.PreferencesUtil;
import com.teldetia.base.presenter.BasePresenter;
import com.teldetia.base.presenter.PresenterFactory;
import com.teldetia.base.presenter.PresenterLoader;
import com.teldetia.base.util.BackHandlerHelper;
import com.teldetia.base.util.FragmentBackHandler;
import com.teldetia.base.view.BaseView;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subclasses supply the layout, the presenter factory and the reload action. doStart casts this
 * fragment to V without a check, so nothing here verifies that the subclass implements V.
 */
public abstract class BaseMvpFragment<P extends BasePresenter<V>, V> extends Fragment implements LoaderManager.LoaderCallbacks<P>, FragmentBackHandler, BaseView {
    private static final String TAG = "BaseMvpFragment";
    public Context mContext;
    public P mPresenter;
    /**
     * Set when lazyInit runs before the Loader has delivered a presenter. onLoadFinished clears it
     * with compareAndSet, so the deferred doStart runs once for that case.
     */
    private final AtomicBoolean mNeedToCallStart = new AtomicBoolean(false);
    /**
     * 首次启动标记，传给 Presenter.onStart
     */
    private boolean mFirstStart;

    /**
     * Created by setLoadSir and null until then. Every state method below checks it for null, so
     * without it those methods only dismiss the dialog or do nothing.
     */
    public LoadService loadService;
    public PreferencesUtil preferencesUtil;
    public LoadingDialog mLoadingDialog;
    /**
     * Cached root view. onDestroyView sets it to null, so the next view creation inflates a fresh
     * layout.
     */
    public View containerView;
    public LoadSir loadSir;

    /**
     * 是否加载完成
     * 懒加载执行后为 true，onDestroyView 时恢复 false
     */
    private boolean isLoaded = false;
    /**
     * 是否对用户可见
     */
    private boolean isVisibleToUser = false;
    /**
     * 是否调用了onResume
     */
    private boolean isCallResume = false;

    /**
     * 是否调用了setUserVisibleHint
     */
    private boolean isCallUserVisibleHint = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, this + "onCreate: ");
        // Reset on every onCreate, so the first doStart after creation passes true to the
        // presenter.
        mFirstStart = true;
        preferencesUtil = PreferencesUtil.getInstance();
        // managerArguments is only called when arguments were supplied, so overrides can read them
        // without a null check.
        if (getArguments() != null) {
            managerArguments();
        }
    }

    /**
     * 获取从上个界面传递的参数 需要重写
     */
    public void managerArguments() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //已有根视图时复用，先从原父布局移除
        if (containerView != null) {
            // A cached root may still be attached to its previous container, and a view can have
            // only one parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) containerView.getParent();
            if (parent != null) {
                parent.removeView(containerView);
            }
        } else {
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            containerView = onCreateFragmentView(inflater, container);
        }
        Log.e(TAG, this + "onCreateView: ");
        return containerView;
    }

    private View onCreateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // 获取根视图
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is only set from here until onDestroyView nulls it, and showLoadingDialog
        // builds its dialog from it. initLoader with id 0 reuses this fragment's existing loader
        // if there is one; otherwise it calls onCreateLoader.
        mContext = getActivity();
        Log.e(TAG, this + "onActivityCreated: ");
        // 初始化Loader
        LoaderManager.getInstance(this).initLoader(0, null, this).startLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Lazy init requires a resume. A visibility hint that arrives earlier is only recorded,
        // and it is acted on here.
        isCallResume = true;
        if (!isCallUserVisibleHint) {
            //未调用setUserVisibleHint时，按是否隐藏判断可见性
            isVisibleToUser = !isHidden();
        }
        Log.e(TAG, this + "onResume: ,isCallResume=" + isCallResume + ",isVisibleToUser=" + isVisibleToUser);
        judgeLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e(TAG, this + "setUserVisibleHint: " + isVisibleToUser);
        // Once any hint has arrived, onResume stops deriving visibility from isHidden.
        this.isVisibleToUser = isVisibleToUser;
        isCallUserVisibleHint = true;
        judgeLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e(TAG, this + "onHiddenChanged: " + hidden);
        // Used when fragments are shown and hidden instead of paged; showing a resumed,
        // not-yet-loaded fragment triggers lazy init.
        this.isVisibleToUser = !hidden;
        judgeLazyInit();
    }

    private void judgeLazyInit() {
        // For example, a hint of true before resume does nothing; the later onResume then finds
        // all three conditions met and runs lazyInit. Further hint or hidden changes are ignored
        // until onDestroyView resets isLoaded.
        if (!isLoaded && isVisibleToUser && isCallResume) {
            lazyInit();
            isLoaded = true;
        }
    }

    private void lazyInit() {
        Log.e(TAG, this + "lazyInit: " + mPresenter);
        // The Loader may not have delivered yet, so the start is deferred to onLoadFinished.
        if (mPresenter == null) {
            mNeedToCallStart.set(true);
        } else {
            doStart();
        }
    }

    private void doStart() {
        // The view is attached before onStart so the presenter can call back into it immediately.
        // initData and initListener run only after that.
        mPresenter.onViewAttached((V) BaseMvpFragment.this);
        mPresenter.onStart(mFirstStart);
        // After the view is recreated, later starts pass false, because mFirstStart is only reset
        // in onCreate.
        mFirstStart = false;
        initData();
        initListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.e(TAG, this + "onDestroyView: ");
        // Resetting these flags makes the next view go through visibility and resume checks and
        // lazy init again.
        isLoaded = false;
        isVisibleToUser = false;
        isCallUserVisibleHint = false;
        isCallResume = false;
        mContext = null;
        containerView = null;
        // Mirrors doStart's start and attach. mPresenter itself is kept, so the next doStart
        // attaches the new view to the same object.
        if (mPresenter != null) {
            mPresenter.onStop();
            mPresenter.onViewDetached();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, this + "onDestroy: ");
    }

    @NonNull
    @Override
    public final Loader<P> onCreateLoader(int id, Bundle args) {
        return new PresenterLoader<>(getActivity(), getPresenterFactory());
    }

    @Override
    public final void onLoadFinished(@NonNull Loader<P> loader, P data) {
        // If lazyInit already ran without a presenter, the flag flips to false here and doStart
        // runs now.
        mPresenter = data;
        if (mNeedToCallStart.compareAndSet(true, false)) {
            doStart();
        }
    }

    @Override
    public final void onLoaderReset(@NonNull Loader<P> loader) {
        // Drops the reference when the loader is reset; a later lazyInit then defers again.
        mPresenter = null;
    }

    /**
     * 复杂数据缺省设置
     */
    public void setLoadSir(View loadSir) {
        // Wraps the given view in LoadSir's default service. A reload tap shows the loading page
        // and then calls the subclass reloadData.
        this.loadService = LoadSir.getDefault().register(loadSir, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                showLoadingView();
                reloadData();
            }
        });
    }

    /**
     * Called with a page's row count and the page size: a short page (dataCount < pageSize) marks the
     * list as having no more data and returns 0; a full page returns 1. A null layout returns 0.
     */
    public int finishLoadData(SmartRefreshLayout smartRefreshLayout, int dataCount, int pageSize) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            // With pageSize 20, a page of 20 rows returns 1 and keeps load-more open; a page of 7
            // rows returns 0 and marks the list as having no more data.
            if (dataCount < pageSize) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                return 0;
            } else {
                smartRefreshLayout.finishLoadMore();
                return 1;
            }
        }
        return 0;
    }

    /**
     * Ends both refresh and load-more without judging whether more data exists, and it always
     * returns 0.
     */
    public int finishLoadData(SmartRefreshLayout smartRefreshLayout) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        return 0;
    }

    /**
     * Fetches the preferences lazily, because this can be called before onCreate has set them. A
     * missing "isLogin" entry counts as logged out.
     */
    public boolean isUserLogin() {
        if (preferencesUtil == null) {
            preferencesUtil = PreferencesUtil.getInstance();
        }
        return preferencesUtil.getBoolean("isLogin", false);
    }

    /**
     * Stops the spinner and re-enables the layout, so pull-to-refresh works again.
     */
    public void resetRefreshState(SwipeRefreshLayout mSwipeRefresh) {
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
        if (!mSwipeRefresh.isEnabled()) {
            mSwipeRefresh.setEnabled(true);
        }
    }

    /**
     * Without a message, the LoadSir error page is used. The overload below only shows a toast and
     * leaves the page state as it is.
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

    /**
     * Closes the dialog and swaps the LoadSir state page back to the registered content.
     */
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

    /**
     * Any existing dialog is closed and replaced, so only the newest one is referenced. Back
     * presses are not intercepted.
     */
    public void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.closeSuccessAnim();
        mLoadingDialog.closeFailedAnim();
        mLoadingDialog.setInterceptBack(false);
        mLoadingDialog.show();
    }

    public void showLoadingDialog(boolean cancelable) {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.closeSuccessAnim();
        mLoadingDialog.closeFailedAnim();
        // The argument is passed straight through as the back-intercept setting.
        mLoadingDialog.setInterceptBack(cancelable);
        mLoadingDialog.show();
    }

    /**
     * Closes the dialog but keeps the reference. showLoadingDialog closes it again before
     * replacing it.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever BackHandlerHelper reports for this fragment.
        return BackHandlerHelper.handleBackPress(this);
    }

    /**
     * 获取 Layout Id
     */
    public abstract int getLayoutRes();

    /**
     * 获取PresenterFactory
     *
     * @return PresenterFactory
     */
    @NonNull
    public abstract PresenterFactory<P> getPresenterFactory();

    /**
     * 初始化数据
     */
    public void initData() {

    }

    /**
     * Called by doStart right after initData, once per lazy init.
     */
    public void initListener() {

    }

    /**
     * 重新请求数据
     */
    public abstract void reloadData();

}
