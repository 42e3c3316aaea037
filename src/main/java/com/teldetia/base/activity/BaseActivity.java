/*
 * Base screen that sets the layout, routes the title bar's left and right clicks to onLeftClick
 * and onRightClick, and then hands off to onContentSet, which by default runs initData and then
 * initListener. It also keeps the user preferences behind isUserLogin. It holds one loading dialog
 * in mLoadingDialog, replaced on each show. Its fragment helpers each begin and commit their own
 * transaction.
 */
package com.teldetia.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dravotor.smarteducation.widget.CustomTitle;
import com.teldetia.base.R;
import com.teldetia.base.preference.PreferencesUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

/**
 * Base of the screens: sets the layout, wires the title bar's buttons, then runs initData and
 * initListener.
 */
public abstract class BaseActivity extends AppCompatActivity implements CustomTitle.OnLeftClickListener, CustomTitle.OnRightClickListener {
    public Context mContext;
    public PreferencesUtil preferencesUtil;
    public LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        preferencesUtil = PreferencesUtil.getInstance();
        // With 0 no layout is set, so the title lookup below finds nothing and no click listeners
        // are attached.
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        // Only a view with id customTitle that is a CustomTitle gets wired; a missing or different
        // view is skipped silently.
        View title = findViewById(R.id.customTitle);
        if (title instanceof CustomTitle) {
            ((CustomTitle) title).setOnLeftClickListener(this);
            ((CustomTitle) title).setOnRightClickListener(this);
        }
        onContentSet(savedInstanceState);
    }

    /** Runs once the layout is set: here initData and initListener; BaseMvpActivity first waits for its presenter. */
    protected void onContentSet(@Nullable Bundle savedInstanceState) {
        initData(savedInstanceState);
        initListener();
    }

    /** The layout of the screen, or 0 for a screen that only routes. */
    public int getLayoutRes() {
        return 0;
    }

    public void initData(@Nullable Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    @Override
    public void onLeftClick() {
        // By default the title's left button closes the screen.
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * Reads the isLogin flag from the user preferences; false when the key is absent.
     */
    public boolean isUserLogin() {
        return preferencesUtil.getBoolean("isLogin", false);
    }

    public void showLoadingDialog() {
        showLoadingDialog(false);
    }

    public void showLoadingDialog(boolean cancelable) {
        // LoadHelper closes any dialog still in the field first, so a second show does not leave
        // an orphaned dialog open; cancelable is passed on as setInterceptBack.
        mLoadingDialog = LoadHelper.show(mLoadingDialog, mContext, cancelable);
    }

    public void dismissLoadingDialog() {
        // The field is set back to null, so a repeated dismiss does nothing.
        mLoadingDialog = LoadHelper.close(mLoadingDialog);
    }

    public FragmentTransaction getFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    public void addFragment(int containerId, Fragment fragment, String tag) {
        // Each helper commits allowing state loss, so a call after the state is saved still runs,
        // but the change may be lost when the screen is restored.
        getFragmentTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public void replaceFragment(int containerId, Fragment fragment) {
        getFragmentTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        getFragmentTransaction().show(fragment).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getFragmentTransaction().hide(fragment).commitAllowingStateLoss();
    }
}
