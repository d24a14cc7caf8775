package com.garmetro.ybjk.module.vip.model.bean;

import java.util.List;

/**
 * 需要同步的 VIP 数据（键值对）
 */
public class DownloadVipCommonBean {
    private List<KvBean> vip500;
    private List<KvBean> vip500Progress;

    public List<KvBean> getVip500() {
        return vip500;
    }

    public List<KvBean> getVip500Progress() {
        return vip500Progress;
    }

    public static class KvBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
