package com.teldetia.base.activity;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/** The loading dialog and the end of a paged load, shared by the base screens. */
public final class LoadHelper {
    /** Closes old and shows a new dialog. */
    public static LoadingDialog show(LoadingDialog old, Context context, boolean interceptBack) {
        close(old);
        LoadingDialog dialog = new LoadingDialog(context).closeSuccessAnim().closeFailedAnim().setInterceptBack(interceptBack);
        dialog.show();
        return dialog;
    }

    /** Returns null for the caller's field. */
    public static LoadingDialog close(LoadingDialog dialog) {
        if (dialog != null) {
            dialog.close();
        }
        return null;
    }

    /** Ends refresh and load-more; returns the page step: 0 and no more data when dataCount < pageSize, else 1. */
    public static int finish(SmartRefreshLayout layout, int dataCount, int pageSize) {
        if (layout != null) {
            layout.finishRefresh();
            if (dataCount < pageSize) {
                layout.finishLoadMoreWithNoMoreData();
                return 0;
            }
            layout.finishLoadMore();
            return 1;
        }
        return 0;
    }

    /** Empty or failed load: returns 0, so the same page is asked again. */
    public static int finish(SmartRefreshLayout layout) {
        if (layout != null) {
            layout.finishRefresh();
            layout.finishLoadMore();
        }
        return 0;
    }
}
