package com.dravotor.smarteducation.base;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotor.smarteducation.util.CommonUtilsKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * Base of the screens that get their data from a ViewModel: each sets its own content view and
 * observers; this adds the loading dialog and the end of a paged load.
 */
public abstract class BaseViewModelActivity extends AppCompatActivity {
    private LoadingDialog mLoadingDialog;

    /** Replaces any dialog still open. */
    public void showDialog() {
        closeDialog();
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.closeSuccessAnim();
        mLoadingDialog.closeFailedAnim();
        mLoadingDialog.setInterceptBack(false);
        mLoadingDialog.show();
    }

    /** A toast in the middle of the screen; a null message shows as "null". */
    public void showCenter(String msg) {
        CommonUtilsKt.showCenter(String.valueOf(msg));
    }

    public void closeDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.close();
            mLoadingDialog = null;
        }
    }

    /**
     * Ends refresh and load-more after a page of dataCount rows and returns how far to move the
     * page number: a full page (dataCount >= pageSize) returns 1; a short page marks the list as
     * having no more data and returns 0. A null layout returns 0.
     */
    public int finishLoadData(SmartRefreshLayout refreshLayout, int dataCount, int pageSize) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (dataCount < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
                return 0;
            }
            refreshLayout.finishLoadMore();
            return 1;
        }
        return 0;
    }

    /** Empty or failed load: ends both spinners and returns 0, so the same page is asked again. */
    public int finishLoadData(SmartRefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}
