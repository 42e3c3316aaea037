package com.teldetia.base.view;

/**
 * What every MVP screen shows for its presenter: loading, success, no data and failure.
 */
public interface BaseView {

    void showFailMsg();

    void showFailMsg(String msg);

    void loadSuccess();

    void showNoData();

    void showLoadingView();

    void noMoreData();
}
