package com.garmetro.ybjk.greendao;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 *
 * 软件设置表
 */
@Entity
public class AppKv {

    @Id
    private Long id;
    /**
     * 键
     */
    private String appKey;
    /**
     * 值
     */
    private String appVal;
    @Property(nameInDb = "app_exp")
    private Date appExp;
    @Property(nameInDb = "app_cdt")
    private Date appCdt;
    @Property(nameInDb = "app_udt")
    private Date appUdt;

    @Generated(hash = 1307424972)
    public AppKv() {
    }

    public AppKv(Long id) {
        this.id = id;
    }

    @Generated(hash = 575925026)
    public AppKv(Long id, String appKey, String appVal, Date appExp, Date appCdt,
            Date appUdt) {
        this.id = id;
        this.appKey = appKey;
        this.appVal = appVal;
        this.appExp = appExp;
        this.appCdt = appCdt;
        this.appUdt = appUdt;
    }

    public Date getAppCdt() {
        return this.appCdt;
    }

    public void setAppCdt(Date appCdt) {
        this.appCdt = appCdt;
    }

    public Date getAppExp() {
        return this.appExp;
    }

    public void setAppExp(Date appExp) {
        this.appExp = appExp;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public Date getAppUdt() {
        return this.appUdt;
    }

    public void setAppUdt(Date appUdt) {
        this.appUdt = appUdt;
    }

    public String getAppVal() {
        return this.appVal;
    }

    public void setAppVal(String appVal) {
        this.appVal = appVal;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }


}
