package com.garmetro.ybjk.module.msg.bean;

/**
 * 推送消息（app_message 的一行）
 */
public class MsgBean {
    private int id;
    private int sqh;
    private String code;
    private String title;
    private String content;
    private String image;
    private String url;
    private int type;
    private int status;
    private String cdt;
    private String edt;

    public void setId(int id) {
        this.id = id;
    }

    public void setSqh(int sqh) {
        this.sqh = sqh;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCdt() {
        return cdt;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public String getEdt() {
        return edt;
    }

    public void setEdt(String edt) {
        this.edt = edt;
    }
}
