package com.garmetro.ybjk.greendao;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class AppExamKnow implements Serializable {

    @Id
    private Long id;
    private Integer pid;
    private String name;
    private String km;
    private String cx;
    private String intro;
    private Integer taxi;

    @Generated(hash = 606416490)
    public AppExamKnow(Long id, Integer pid, String name, String km, String cx,
                       String intro, Integer taxi) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.km = km;
        this.cx = cx;
        this.intro = intro;
        this.taxi = taxi;
    }

    @Generated(hash = 1634118247)
    public AppExamKnow() {
    }

    public String getCx() {
        return this.cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getKm() {
        return this.km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPid() {
        return this.pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Integer getTaxi() {
        return this.taxi;
    }

    public void setTaxi(Integer taxi) {
        this.taxi = taxi;
    }
}
