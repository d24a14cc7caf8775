package com.garmetro.ybjk.bean;

import java.io.Serializable;

/**
 * 用户资料（字段名同服务端）
 */
public class UserInfo implements Serializable {
    private String SQH;
    private String SQHKEY;
    private String UserName;
    private String UserNameKEY;
    private String NickName;
    private String RealName;
    private String Photo;
    private String Sex;
    private String BirthDay;
    private String MobileTel;
    private String Email;
    private String QQ;
    private String JXCode;
    private String JXName;
    private String PCA;
    private String PCAURL;
    private String PCAName;
    private String StudyStep;
    private String EditionDT;
    private String IntegralAmount;

    public String getSQH() {
        return SQH;
    }

    public void setSQH(String SQH) {
        this.SQH = SQH;
    }

    public String getSQHKEY() {
        return SQHKEY;
    }

    public void setSQHKEY(String SQHKEY) {
        this.SQHKEY = SQHKEY;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserNameKEY() {
        return UserNameKEY;
    }

    public void setUserNameKEY(String UserNameKEY) {
        this.UserNameKEY = UserNameKEY;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String BirthDay) {
        this.BirthDay = BirthDay;
    }

    public String getMobileTel() {
        return MobileTel;
    }

    public void setMobileTel(String MobileTel) {
        this.MobileTel = MobileTel;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getJXCode() {
        return JXCode;
    }

    public void setJXCode(String JXCode) {
        this.JXCode = JXCode;
    }

    public String getJXName() {
        return JXName;
    }

    public void setJXName(String JXName) {
        this.JXName = JXName;
    }

    public String getPCA() {
        return PCA;
    }

    public void setPCA(String PCA) {
        this.PCA = PCA;
    }

    public String getPCAURL() {
        return PCAURL;
    }

    public void setPCAURL(String PCAURL) {
        this.PCAURL = PCAURL;
    }

    public String getPCAName() {
        return PCAName;
    }

    public void setPCAName(String PCAName) {
        this.PCAName = PCAName;
    }

    public String getStudyStep() {
        return StudyStep;
    }

    public void setStudyStep(String StudyStep) {
        this.StudyStep = StudyStep;
    }

    public String getEditionDT() {
        return EditionDT;
    }

    public void setEditionDT(String EditionDT) {
        this.EditionDT = EditionDT;
    }

    public String getIntegralAmount() {
        return IntegralAmount;
    }

    public void setIntegralAmount(String IntegralAmount) {
        this.IntegralAmount = IntegralAmount;
    }

}
