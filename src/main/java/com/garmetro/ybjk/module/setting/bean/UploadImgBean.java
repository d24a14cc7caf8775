package com.garmetro.ybjk.module.setting.bean;

/**
 * 上传图片的返回结果
 */
public class UploadImgBean {
    private String result;
    private DataBean data;

    public String getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String n;

        public String getN() {
            return n;
        }
    }
}
