package com.garmetro.ybjk.bean;

import java.util.List;

/**
 * 头条导航配置
 */
public class NewsNavBean {
    private List<NavConfigBean> navConfig;

    public List<NavConfigBean> getNavConfig() {
        return navConfig;
    }

    public static class NavConfigBean {
        private String code;
        private String url;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
}
