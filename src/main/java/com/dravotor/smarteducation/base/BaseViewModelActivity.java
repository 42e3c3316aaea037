package com.dravotor.smarteducation.base;

import androidx.appcompat.app.AppCompatActivity;

import com.dravotor.smarteducation.util.CommonUtilsKt;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldetia.base.activity.LoadHelper;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * Base of the screens that get their data from a ViewModel: each sets its own content view and
 * observers; this adds the loading dialog and the end of a paged load.
 */
public abstract class BaseViewModelActivity extends AppCompatActivity {
    private LoadingDialog mLoadingDialog;

    /** Replaces any dialog still open. */
    public void showDialog() {
        mLoadingDialog = LoadHelper.show(mLoadingDialog, this, false);
    }

    /** A toast in the middle of the screen; a null message shows as "null". */
    public void showCenter(String msg) {
        CommonUtilsKt.showCenter(String.valueOf(msg));
    }

    public void closeDialog() {
        mLoadingDialog = LoadHelper.close(mLoadingDialog);
    }

    public int finishLoadData(SmartRefreshLayout refreshLayout, int dataCount, int pageSize) {
        return LoadHelper.finish(refreshLayout, dataCount, pageSize);
    }

    public int finishLoadData(SmartRefreshLayout refreshLayout) {
        return LoadHelper.finish(refreshLayout);
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}
