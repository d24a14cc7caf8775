package com.garmetro.ybjk.module.collection.bean;

/**
 * 上传的一条收藏变更（act 为 add / del）
 */
public class CollectionUpLoadBean {
    private String act;
    private String type;
    private String title;
    private String url;
    private String pic;
    private String extInfo;
    private String tag;
    private Integer CDT;
    private Integer DDT;

    public void setAct(String act) {
        this.act = act;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCDT(Integer CDT) {
        this.CDT = CDT;
    }

    public void setDDT(Integer DDT) {
        this.DDT = DDT;
    }

}
