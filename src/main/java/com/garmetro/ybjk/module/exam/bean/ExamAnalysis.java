/*
 * Carries one record of eight nullable fields: a Long id, baseId and content text, a user number,
 * nickname and photo text, and two Integer codes. It has plain getters, setters and three
 * constructors, and no logic.
 */
package com.garmetro.ybjk.module.exam.bean;

public class ExamAnalysis {
    private Long id;
    private String baseId;
    private String content;
    private Integer userSQH;
    private String userNick;
    private String userPhoto;
    private Integer taxi;
    private Integer type;
    /**
     * Leaves every field null until a setter or another constructor fills it.
     */
    public ExamAnalysis() {
    }

    public String getBaseId() {
        return baseId;
    }

    public String getContent() {
        return content;
    }

    public Long getId() {
        return id;
    }

    public Integer getTaxi() {
        return taxi;
    }

    public Integer getType() {
        return type;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public Integer getUserSQH() {
        return userSQH;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTaxi(Integer taxi) {
        this.taxi = taxi;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setUserSQH(Integer userSQH) {
        this.userSQH = userSQH;
    }

    /**
     * Sets only the id, and the other seven fields stay null.
     */
    public ExamAnalysis(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in parameter order. Several neighbours share a type (String,
     * Integer), so passing two of them swapped still compiles but stores the values in the wrong
     * fields.
     */
    public ExamAnalysis(Long id, String baseId, String content, Integer userSQH, String userNick,
                        String userPhoto, Integer taxi, Integer type) {
        this.id = id;
        this.baseId = baseId;
        this.content = content;
        this.userSQH = userSQH;
        this.userNick = userNick;
        this.userPhoto = userPhoto;
        this.taxi = taxi;
        this.type = type;
    }
}
