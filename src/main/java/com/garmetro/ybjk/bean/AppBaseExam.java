package com.garmetro.ybjk.bean;

import com.garmetro.ybjk.type.AnswerStatus;

import java.io.Serializable;

/**
 * 试题基础信息（题干、图片、解析、难度、答题状态等），AppExam 在其上拆分选项
 */
public class AppBaseExam extends AppBase implements Serializable {
    protected String question;
    protected String image;
    protected int easyRank;
    protected String specialID;
    protected String analysis;
    protected String clearPicture;
    protected String subjectType;
    protected AnswerStatus status;
    protected String carType;
    protected float ErrRate;
    protected int themeId;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getEasyRank() {
        return easyRank;
    }

    public void setEasyRank(int easyRank) {
        this.easyRank = easyRank;
    }

    public String getSpecialID() {
        return specialID;
    }

    public void setSpecialID(String specialID) {
        this.specialID = specialID;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getClearPicture() {
        return clearPicture;
    }

    public void setClearPicture(String clearPicture) {
        this.clearPicture = clearPicture;
    }

    public String getSubjectType() {
        return subjectType;
    }

    public AnswerStatus getStatus() {
        return status;
    }

    public void setStatus(AnswerStatus status) {
        this.status = status;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public float getErrRate() {
        return ErrRate;
    }

    public void setErrRate(float ErrRate) {
        this.ErrRate = ErrRate;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public String getKnow() {
        return null;
    }

    public void setKnow(String know) {
    }
}
