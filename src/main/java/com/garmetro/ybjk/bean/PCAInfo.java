package com.garmetro.ybjk.bean;

import java.io.Serializable;

/**
 * 用户所选地区与驾校
 */
public class PCAInfo implements Serializable {
    private String pca;
    private String pcaName;
    private String pcaUrl;
    private String jxCode;
    private String jxName;

    public String getPca() {
        return pca;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public String getPcaName() {
        return pcaName;
    }

    public void setPcaName(String pcaName) {
        this.pcaName = pcaName;
    }

    public String getPcaUrl() {
        return pcaUrl;
    }

    public void setPcaUrl(String pcaUrl) {
        this.pcaUrl = pcaUrl;
    }

    public String getJxCode() {
        return jxCode;
    }

    public void setJxCode(String jxCode) {
        this.jxCode = jxCode;
    }

    public String getJxName() {
        return jxName;
    }

    public void setJxName(String jxName) {
        this.jxName = jxName;
    }

}
