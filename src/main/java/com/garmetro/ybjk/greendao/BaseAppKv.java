package com.garmetro.ybjk.greendao;

import java.util.Date;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/*
 * 软件设置表
 * */
@Entity
public class BaseAppKv {
    @Id
    @Property(nameInDb = "app_key")
    private String strKey;
    @Property(nameInDb = "app_val")
    private String strVal;
    private Date udt;

    public BaseAppKv(String strKey) {
        this.strKey = strKey;
    }

    @Generated(hash = 34071740)
    public BaseAppKv(String strKey, String strVal, Date udt) {
        this.strKey = strKey;
        this.strVal = strVal;
        this.udt = udt;
    }

    @Generated(hash = 1086510664)
    public BaseAppKv() {
    }

    public String getStrKey() {
        return this.strKey;
    }

    public void setStrKey(String strKey) {
        this.strKey = strKey;
    }

    public String getStrVal() {
        return this.strVal;
    }

    public void setStrVal(String strVal) {
        this.strVal = strVal;
    }

    public Date getUdt() {
        return this.udt;
    }

    public void setUdt(Date udt) {
        this.udt = udt;
    }

}
