/*
 * Fragment base that gets the user preferences in onCreate, inflates getLayoutRes in onCreateView
 * without attaching it to the container, and runs initData then initListener in onViewCreated,
 * once the view exists.
 */
package com.teldetia.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldetia.base.preference.PreferencesUtil;

/**
 * Base of the fragments without a presenter: inflates the layout, then runs initData and
 * initListener once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    public Context mContext;
    public PreferencesUtil preferencesUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesUtil = PreferencesUtil.getInstance();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is the host activity, refreshed each time the view is created again.
        mContext = getActivity();
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initListener();
    }

    public abstract int getLayoutRes();

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Same isLogin flag as BaseActivity. preferencesUtil is set in onCreate, so this works only
     * from then on.
     */
    public boolean isUserLogin() {
        return preferencesUtil.getBoolean("isLogin", false);
    }
}
