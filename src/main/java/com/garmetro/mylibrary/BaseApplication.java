package com.garmetro.mylibrary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.garmetro.mylibrary.common.BaseVariable;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Application：保存实例、填写BaseVariable、记录打开的Activity以便exit()关闭应用
 */
public class BaseApplication extends Application {
    private static BaseApplication application;
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initVariable();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /**
     * 屏幕尺寸；包名、版本与目录由应用的启动设置填写
     */
    private void initVariable() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BaseVariable.WIDTH = dm.widthPixels;
        BaseVariable.HEIGHT = dm.heightPixels;
        BaseVariable.DENSITY = dm.density;
    }

    /**
     * 关闭所有Activity，退出应用
     */
    public void exit() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
