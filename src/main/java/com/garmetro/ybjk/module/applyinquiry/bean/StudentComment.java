/*
 * Data holder for one student comment; the comment list screen parses the "data" array of a
 * comment response into a list of this type through a Gson TypeToken and shows it with
 * StudentCommentAdapter. There are 20 private fields with one getter and one setter each and no
 * other logic; most field names start with a capital letter, and RDT alone is typed Object.
 */
package com.garmetro.ybjk.module.applyinquiry.bean;

public class StudentComment {
    private String dpID;
    /**
     * Capitalized field names are paired with accessors such as getCode and setCode, whose
     * parameters use lowercase-first names like cDT that are assigned to the capitalized field.
     */
    private String Code;
    private String SQH;
    private String ReID;
    private String Reply;
    /**
     * Declared as Object rather than String, so it holds whatever value the parser produced for
     * this key and callers must check its runtime type before using it.
     */
    private Object RDT;
    private String DP1;
    private String DP2;
    private String DP3;
    private String DP4;
    private String Ding;
    private String Cai;
    private String Intro;
    private String CDT;
    private String Photo;
    private String Sex;
    private String NickName;
    private String Terminal;
    private String Floor;
    private String DP;

    public String getCDT() {
        return CDT;
    }

    public String getCai() {
        return Cai;
    }

    public String getCode() {
        return Code;
    }

    public String getDP() {
        return DP;
    }

    public String getDP1() {
        return DP1;
    }

    public String getDP2() {
        return DP2;
    }

    public String getDP3() {
        return DP3;
    }

    public String getDP4() {
        return DP4;
    }

    public String getDing() {
        return Ding;
    }

    /**
     * dpID is the only field whose name starts in lowercase; its accessors are getDpID and
     * setDpID.
     */
    public String getDpID() {
        return dpID;
    }

    public String getFloor() {
        return Floor;
    }

    public String getIntro() {
        return Intro;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPhoto() {
        return Photo;
    }

    /**
     * Returns the raw Object; callers must check or cast it.
     */
    public Object getRDT() {
        return RDT;
    }

    public String getReID() {
        return ReID;
    }

    public String getReply() {
        return Reply;
    }

    public String getSQH() {
        return SQH;
    }

    public String getSex() {
        return Sex;
    }

    public String getTerminal() {
        return Terminal;
    }

    public void setCDT(String cDT) {
        this.CDT = cDT;
    }

    public void setCai(String cai) {
        this.Cai = cai;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public void setDP(String dP) {
        this.DP = dP;
    }

    public void setDP1(String dP1) {
        this.DP1 = dP1;
    }

    public void setDP2(String dP2) {
        this.DP2 = dP2;
    }

    public void setDP3(String dP3) {
        this.DP3 = dP3;
    }

    public void setDP4(String dP4) {
        this.DP4 = dP4;
    }

    public void setDing(String ding) {
        this.Ding = ding;
    }

    public void setDpID(String dpID) {
        this.dpID = dpID;
    }

    public void setFloor(String floor) {
        this.Floor = floor;
    }

    public void setIntro(String intro) {
        this.Intro = intro;
    }

    public void setNickName(String nickName) {
        this.NickName = nickName;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    /**
     * Accepts any Object, so nothing ties a value set here to the type the parser would have
     * produced.
     */
    public void setRDT(Object rDT) {
        this.RDT = rDT;
    }

    public void setReID(String reID) {
        this.ReID = reID;
    }

    public void setReply(String reply) {
        this.Reply = reply;
    }

    public void setSQH(String sQH) {
        this.SQH = sQH;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public void setTerminal(String terminal) {
        this.Terminal = terminal;
    }

}
