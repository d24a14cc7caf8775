/*
 * Base fragment that tracks when it is actually shown to the user and reports page start and end
 * to StatService under the subclass's class name. Visibility changes arrive from two paths,
 * onResume/onPause and setUserVisibleHint. Each path reports only when the other condition also
 * holds, so a page in a pager is counted only while it is both resumed and selected. Subclasses
 * inflate their own view and define initViews, initData and setListeners. They may also register
 * RxBus subscriptions, which onDestroy unsubscribes.
 */
package com.garmetro.ybjk.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "BaseFragment";
    protected Context mContext;
    protected View mContentView;
    protected LayoutInflater mInflater;
    protected List<Subscription> mSubscriptionList = new ArrayList<>();
    private Subscription mSubscription;
    public BaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is built here; subclasses must inflate their layout and assign mContentView, and
        // until they do findViewById returns null.
        return null;
    }

    public View findViewById(int id) {
        if(mContentView != null) return mContentView.findViewById(id);
        return null;
    }

    //初始化布局控件 增添等操作
    protected abstract void initViews();

    //加载数据
    protected abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is the hosting activity, so startAnimActivity and startAnimActivityForResult
        // do nothing unless that activity is a BaseActivity.
        mContext = getActivity();
        initBaseData();
    }

    protected void initBaseData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(Subscription s : mSubscriptionList) {
            if(!s.isUnsubscribed()) s.unsubscribe();
        }
        if(mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported only while this page is the selected one, so a resumed but off-screen page in a
        // pager stays silent.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }


    public void onFragmentVisibilityChangedToUser(boolean isVisible) {
    }


    public void onVisibilityChangedToUser(boolean isVisible, boolean isHappenNow){
        // A child fragment counts as visible only when its parent fragment is visible too; a
        // change to hidden is passed on unchanged.
        boolean visibilityChanged = isVisible;
        if (isVisible){
            Fragment parentFragment = getParentFragment();
            if(null != parentFragment && !parentFragment.getUserVisibleHint()){
                visibilityChanged = false;
            }
        }

        if (visibilityChanged){
            StatService.onPageStart(getActivity(), this.getClass().getName());
        }else {
            StatService.onPageEnd(getActivity(), this.getClass().getName());
        }

        onFragmentVisibilityChangedToUser(visibilityChanged);
    }

    protected void registRxBus(Action1<RxBean> action) {
        mSubscription = RxBus.getDefault().toObserverable(RxBean.class).subscribe(action);
    }

    protected abstract void setListeners();

    public void startAnimActivity(Intent intent){
        if (mContext instanceof BaseActivity){
            ((BaseActivity)mContext).startAnimActivity(intent);
        }
    }

    public void startAnimActivityForResult(Intent intent , int code){
        if (mContext instanceof BaseActivity){
            ((BaseActivity)mContext).startAnimActivityForResult(intent, code);
        }
    }

    public void animFinish() {
        if(getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).animFinish();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped before onResume, which then reports the current hint itself, so each change is
        // reported once.
        if (isResumed()){
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

}
