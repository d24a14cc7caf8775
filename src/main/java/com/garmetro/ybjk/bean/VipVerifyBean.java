package com.garmetro.ybjk.bean;

import java.util.List;

/**
 * VIP鉴权结果（缓存于 yb_vip_info_{sqh}）：product 为已开通的产品，productInfo / productModelInfo /
 * productExpire 按产品或模块名给出详情
 */
public class VipVerifyBean {
    private String datetime;
    private Data data;

    public String getDatetime() {
        return datetime;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String product;
        private Object productInfo;
        private Object productModelInfo;
        private Object productExpire;
        private DeviceLimit deviceLimit;
        private List<String> videoAblum;
        private List<String> examAblum;

        public String getProduct() {
            return product;
        }

        public Object getProductInfo() {
            return productInfo;
        }

        public Object getProductModelInfo() {
            return productModelInfo;
        }

        public Object getProductExpire() {
            return productExpire;
        }

        public DeviceLimit getDeviceLimit() {
            return deviceLimit;
        }

        public List<String> getVideoAblum() {
            return videoAblum;
        }

        public List<String> getExamAblum() {
            return examAblum;
        }

    }

    public static class DeviceLimit {
        private String status;
        private String resume;

        public String getStatus() {
            return status;
        }

        public String getResume() {
            return resume;
        }

    }
}
