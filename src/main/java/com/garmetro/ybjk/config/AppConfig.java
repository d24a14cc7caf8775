package com.garmetro.ybjk.config;

import com.garmetro.ybjk.http.bean.AppConfigBean;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;

/**
 * 服务端下发的应用配置（同 AppControlHolder）
 */
public class AppConfig {
    public static AppControlBeanNew APP_CONTROL_BEAN_NEW;
    public static AppControlBeanNew appControl;
    public static AppConfigBean APP_CONFIG;
}
