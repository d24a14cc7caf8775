package com.garmetro.ybjk.module.setting.bean;

/**
 * 版本更新信息
 */
public class UpdateVersionResult {
    private String versionCode;
    private String versionName;
    private String updateInfo;
    private String url;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getUrl() {
        return url;
    }
}
