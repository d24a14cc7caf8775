/*
 * Plain data holder for a login profile: nine string fields, each read and written only through
 * its own getter and setter, with no validation or defaults, so every field stays null until set.
 * Alongside the fields it declares string constants named for the applink field and integer result
 * constants. None of these constants are read anywhere in this class.
 */
package com.garmetro.ybjk.module.login.bean;

public class LoginBean {
    private String pkgname;
    private String applink;
    private String unionid;
    private String openId;
    private String photo;
    private String sex;
    private String nickName;
    private String mobileTel;
    private String pca;

    /**
     * Short codes whose names pair them with the applink field; setApplink does not check against
     * them, so any string, null included, is stored as given.
     */
    public static final String APP_LINK_QQ = "qq";
    public static final String APP_LINK_WE_CHAT = "wx";
    public static final String APP_LINK_WEI_BO = "wb";
    public static final String APP_LINK_XIAO_MI = "mi";

    /**
     * Integer result codes declared here for other code to compare against; nothing in this bean
     * sets or reads them.
     */
    public static final int LOGIN_SUCCESS = 200;
    public static final int FIRST_OTHER_LOGIN_SUCCESS = 201;
    public static final int PHONE_VERIFY_SEND_SUCCESS = 202;


    public String getApplink() {
        return applink;
    }


    public String getMobileTel() {
        return mobileTel;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPca() {
        return pca;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getSex() {
        return sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }


    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
