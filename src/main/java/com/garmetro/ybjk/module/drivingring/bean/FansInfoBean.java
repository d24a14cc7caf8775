/*
 * Holds one row of the fans or attention list as plain string fields plus a nested UserBean. The
 * two list fragments build lists of it by passing the reply's data array to
 * DeviceUtils.parseJsonList, then read it back only when a row is tapped. The nested user goes to
 * the next screen, and one of the two SQH strings fills in the user's sqh when that is 0.
 */
package com.garmetro.ybjk.module.drivingring.bean;

import com.garmetro.ybjk.module.community.bean.CommunityBean.DataBean.UserBean;

public class FansInfoBean {

    private String cIp;
    private String bApp;
    /**
     * MyAttentionFragment parses this with StringUtils.toInt into the user's sqh when that is 0.
     */
    private String aSQH;
    private String cDt;
    private String uDt;
    /**
     * MyFansFragment uses this instead of aSQH for the same sqh fallback.
     */
    private String bSQH;
    private String id;
    private String uIp;
    private String status;
    /**
     * A row whose user is null ignores taps; otherwise this object is sent as the "user_info"
     * extra.
     */
    private UserBean user;

    public String getASQH() {
        return aSQH;
    }

    public String getBApp() {
        return bApp;
    }

    public String getBSQH() {
        return bSQH;
    }

    public String getCDt() {
        return cDt;
    }

    public String getCIp() {
        return cIp;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getUDt() {
        return uDt;
    }

    public String getUIp() {
        return uIp;
    }

    public UserBean getUser() {
        return user;
    }

    public void setASQH(String aSQH) {
        this.aSQH = aSQH;
    }

    public void setBApp(String bApp) {
        this.bApp = bApp;
    }

    public void setBSQH(String bSQH) {
        this.bSQH = bSQH;
    }

    public void setCDt(String cDt) {
        this.cDt = cDt;
    }

    public void setCIp(String cIp) {
        this.cIp = cIp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUDt(String uDt) {
        this.uDt = uDt;
    }

    public void setUIp(String uIp) {
        this.uIp = uIp;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
