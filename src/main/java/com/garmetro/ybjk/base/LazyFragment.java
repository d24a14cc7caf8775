package com.garmetro.ybjk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment：参数 intent_boolean_lazyLoad 为 true（默认）时，页面对用户可见后才调用 onCreateViewLazy
 * 创建内容，之前只放一个空的占位布局。子类在 onCreateViewLazy 里 setContentView 后查找控件。
 */
public abstract class LazyFragment extends BaseFragment {
    private static final String KEY_LAZY_LOAD = "intent_boolean_lazyLoad";

    private boolean isInit = false;
    private Bundle savedInstanceState;
    private ViewGroup container;
    private FrameLayout lazyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        boolean lazyLoad = getArguments() == null || getArguments().getBoolean(KEY_LAZY_LOAD, true);
        if (!lazyLoad || getUserVisibleHint()) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        } else {
            lazyLayout = new FrameLayout(inflater.getContext());
            lazyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mContentView = lazyLayout;
        }
        return mContentView;
    }

    /**
     * 首次对用户可见时创建内容（非懒加载时在 onCreateView 中）
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    /**
     * 已创建内容的页面变为可见
     */
    protected void onFragmentStartLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        if (lazyLayout != null) {
            lazyLayout.removeAllViews();
            mInflater.inflate(layoutResID, lazyLayout, true);
        } else {
            mContentView = mInflater.inflate(layoutResID, container, false);
        }
    }

    public Context getApplicationContext() {
        return mContext != null ? mContext.getApplicationContext() : null;
    }

    /**
     * 内容是否已创建
     */
    public boolean hasInit() {
        return isInit;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || mContentView == null) return;
        if (!isInit) {
            isInit = true;
            onCreateViewLazy(savedInstanceState);
        }
        onFragmentStartLazy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isInit && getUserVisibleHint()) onFragmentStartLazy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInit) onDestroyViewLazy();
        isInit = false;
        lazyLayout = null;
    }
}
