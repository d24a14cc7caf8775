package com.garmetro.ybjk.greendao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 城市
 */
@Entity
public class PCA implements Serializable {

    @Id
    private Long id;
    /**
     * 区划代码
     */
    private Integer PCA;
    private String DiquName;
    private String PinYin;
    /**
     * 拼音简写
     */
    private String PY;
    /**
     * 网址
     */
    private String URL;
    /**
     * 区域名称
     */
    private String Names;
    /**
     * 编号+区域
     */
    private String PCAs;
    /**
     * 区域级别
     */
    private Integer Layer;
    /**
     * 字母表
     */
    private String ABC;

    @Generated(hash = 1682661796)
    public PCA(Long id, Integer PCA, String DiquName, String PinYin, String PY,
               String URL, String Names, String PCAs, Integer Layer, String ABC) {
        this.id = id;
        this.PCA = PCA;
        this.DiquName = DiquName;
        this.PinYin = PinYin;
        this.PY = PY;
        this.URL = URL;
        this.Names = Names;
        this.PCAs = PCAs;
        this.Layer = Layer;
        this.ABC = ABC;
    }

    @Generated(hash = 1249991444)
    public PCA() {
    }

    public PCA(Long id) {
        this.id = id;
    }

    public String getABC() {
        return this.ABC;
    }

    public void setABC(String ABC) {
        this.ABC = ABC;
    }

    public String getDiquName() {
        return this.DiquName;
    }

    public void setDiquName(String DiquName) {
        this.DiquName = DiquName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getLayer() {
        return this.Layer;
    }

    public void setLayer(Integer Layer) {
        this.Layer = Layer;
    }

    public String getNames() {
        return this.Names;
    }

    public void setNames(String Names) {
        this.Names = Names;
    }

    public Integer getPCA() {
        return this.PCA;
    }

    public void setPCA(Integer PCA) {
        this.PCA = PCA;
    }

    public String getPCAs() {
        return this.PCAs;
    }

    public void setPCAs(String PCAs) {
        this.PCAs = PCAs;
    }

    public String getPY() {
        return this.PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public String getPinYin() {
        return this.PinYin;
    }

    public void setPinYin(String PinYin) {
        this.PinYin = PinYin;
    }

    public String getURL() {
        return this.URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
