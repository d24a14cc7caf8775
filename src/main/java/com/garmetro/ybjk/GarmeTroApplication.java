package com.garmetro.ybjk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.http.BaseHttpMgr;
import com.garmetro.ybjk.api.ApiHeaderInterceptor;
import com.garmetro.ybjk.api.ApiService;
import com.garmetro.ybjk.common.NotifyChannel;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.http.CacheNetRequestImpl;
import com.garmetro.ybjk.http.HttpLoader;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.ybjk.utils.SystemPropertiesLoader;

/**
 * 应用入口：启动时的初始化工作
 */
public class GarmeTroApplication extends BaseApplication {

    public static GarmeTroApplication getApplication() {
        return (GarmeTroApplication) BaseApplication.getApplication();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SystemPropertiesLoader.init(this);
        // 查找工程中集成的广告实现
        BaseAdUtils.checkAdPackageNames();
        initHttp();
        initNotifyChannels();
        // 准备数据库：initAndRepair 复制 base、user、vip 三个库，SQLiteManager 检查表结构
        ExamDatabase.getInstance().initAndRepair(false);
        SQLiteManager.instance();
        registerActivityLifecycleCallbacks(new BackgroundAdCallbacks());
    }

    /**
     * 应用从后台回到前台时展示开屏广告（BackgroundOpenScreenActivity）
     */
    private class BackgroundAdCallbacks implements ActivityLifecycleCallbacks {
        private int startedCount;
        private boolean inBackground;

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (inBackground && !(activity instanceof BackgroundOpenScreenActivity) && !(activity instanceof WelcomeActivity)) {
                activity.startActivity(new Intent(activity, BackgroundOpenScreenActivity.class));
            }
            inBackground = false;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            inBackground = startedCount == 0 && !activity.isFinishing() && !activity.isChangingConfigurations();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * 两套网络请求：ApiService（mylibrary HttpLoader）与 HttpService（ybjk HttpLoader，含 Picasso）
     */
    private void initHttp() {
        GarmeTroUtils.initSystemUserAgent();
        new com.garmetro.mylibrary.http.HttpLoader.Builder<ApiService>()
                .setHttpLogSwitch(Variable.HTTP_LOG_SWITCH)
                .addInterceptor(new ApiHeaderInterceptor())
                .build(this, ApiService.class);
        try {
            HttpLoader.getInstance().initPicasso();
        } catch (IllegalStateException e) {
            // Picasso 已有实例：同一进程里应用再次创建（如测试）
        }
        BaseHttpMgr.cacheNetRequest = new CacheNetRequestImpl();
    }

    private void initNotifyChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        for (NotifyChannel channel : NotifyChannel.values()) {
            manager.createNotificationChannel(new NotificationChannel(channel.channelId, channel.channelName,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
}
