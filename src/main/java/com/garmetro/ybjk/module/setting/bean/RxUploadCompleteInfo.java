package com.garmetro.ybjk.module.setting.bean;

/**
 * 上传完成后经 RxBus 发出的结果
 */
public class RxUploadCompleteInfo {
    private String retFilePath;

    public void setRetFilePath(String retFilePath) {
        this.retFilePath = retFilePath;
    }
}
