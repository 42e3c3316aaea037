package com.dravotor.smarteducation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldetia.base.activity.LoadHelper;

/**
 * Fragment whose views are set up in initView and initData when its view is created, and whose
 * first request (firstLoadData) waits until it is both resumed and visible, once per view.
 */
public abstract class LazyFragment extends Fragment {
    /** Set once firstLoadData has run for the current view. */
    private boolean isLoaded = false;
    private boolean isVisibleToUser = false;
    private boolean isCallResume = false;
    private boolean isCallUserVisibleHint = false;

    /** The layout id of the fragment. */
    public abstract int bindView();

    public void initView(View view) {
    }

    /** Runs after initView, when the view lifecycle owner exists. */
    public void initData() {
    }

    /** The first request, made when the fragment is first shown. */
    public void firstLoadData() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(bindView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        isCallResume = true;
        if (!isCallUserVisibleHint) {
            isVisibleToUser = !isHidden();
        }
        judgeLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        isCallUserVisibleHint = true;
        judgeLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        judgeLazyInit();
    }

    private void judgeLazyInit() {
        if (!isLoaded && isVisibleToUser && isCallResume) {
            isLoaded = true;
            firstLoadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again from the back stack loads again.
        isLoaded = false;
        isVisibleToUser = false;
        isCallUserVisibleHint = false;
        isCallResume = false;
    }

    public int finishLoadData(SmartRefreshLayout refreshLayout, int dataCount, int pageSize) {
        return LoadHelper.finish(refreshLayout, dataCount, pageSize);
    }
}
