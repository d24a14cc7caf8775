package com.garmetro.ybjk;

import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.mylibrary.BaseApplication;

/**
 * 应用入口：启动时的初始化工作
 */
public class GarmeTroApplication extends BaseApplication {
    private static GarmeTroApplication application;

    public static GarmeTroApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        // 查找工程中集成的广告实现
        BaseAdUtils.checkAdPackageNames();
    }
}
