package com.garmetro.ybjk.greendao;

/**
 * 收藏（app_collection）
 */
public class Collection {

    private Long id;
    private Integer sqh;
    private String type;
    private String title;
    private String url;
    private String pic;
    private String pkg;
    private String tag;
    private String extinfo;
    private Integer status;
    private String action;
    private Integer cdt;
    private Integer ddt;

    public Collection() {
    }

    public Collection(Long id, Integer sqh, String type, String title, String url, String pic, String pkg, String tag, String extinfo, Integer status, String action, Integer cdt, Integer ddt) {
        this.id = id;
        this.sqh = sqh;
        this.type = type;
        this.title = title;
        this.url = url;
        this.pic = pic;
        this.pkg = pkg;
        this.tag = tag;
        this.extinfo = extinfo;
        this.status = status;
        this.action = action;
        this.cdt = cdt;
        this.ddt = ddt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSqh() {
        return sqh;
    }

    public void setSqh(Integer sqh) {
        this.sqh = sqh;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Integer getCdt() {
        return cdt;
    }

    public void setCdt(Integer cdt) {
        this.cdt = cdt;
    }

    public Integer getDdt() {
        return ddt;
    }

    public void setDdt(Integer ddt) {
        this.ddt = ddt;
    }
}
