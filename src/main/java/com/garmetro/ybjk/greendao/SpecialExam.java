package com.garmetro.ybjk.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * SpecialExam实体类
 */
@Entity
public class SpecialExam {

    @Id
    private Integer id;
    /**
     * 专项ID
     */
    private Integer SpeID;
    /**
     * 专项名称
     */
    private String SpeName;
    /**
     * 父级ID
     */
    private Integer ParentID;

    @Generated(hash = 1516555161)
    public SpecialExam(Integer id, Integer SpeID, String SpeName, Integer ParentID) {
        this.id = id;
        this.SpeID = SpeID;
        this.SpeName = SpeName;
        this.ParentID = ParentID;
    }

    @Generated(hash = 330258982)
    public SpecialExam() {
    }

    public SpecialExam(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentID() {
        return this.ParentID;
    }

    public void setParentID(Integer ParentID) {
        this.ParentID = ParentID;
    }

    public Integer getSpeID() {
        return this.SpeID;
    }

    public void setSpeID(Integer SpeID) {
        this.SpeID = SpeID;
    }

    public String getSpeName() {
        return this.SpeName;
    }

    public void setSpeName(String SpeName) {
        this.SpeName = SpeName;
    }

}
