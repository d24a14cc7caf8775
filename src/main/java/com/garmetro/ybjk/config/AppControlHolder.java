package com.garmetro.ybjk.config;

import com.garmetro.ybjk.http.bean.AppConfigBean;
import com.garmetro.ybjk.http.bean.AppControlBeanNew;

/**
 * 服务端下发的应用配置：控制配置（广告位、导航等）与应用配置（题库版本、广告开关等），未取到时为 null
 */
public class AppControlHolder {
    public static AppControlBeanNew AppConfig;
    public static AppControlBeanNew appControl;
    public static AppConfigBean appConfig;
    public static AppConfigBean appConfigBean;
    public static AppConfigBean LegacyConfig;
}
