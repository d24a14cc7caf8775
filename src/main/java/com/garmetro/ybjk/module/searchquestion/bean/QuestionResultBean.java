/*
 * Mutable holder for one question search result: its ID, question text, image reference, type,
 * rank and error rate. It can be built empty and filled through the setters, or filled all at once
 * by the six-argument constructor. The fields are protected, so subclasses can read and write them
 * directly.
 */
package com.garmetro.ybjk.module.searchquestion.bean;

public class QuestionResultBean {
    protected String baseID;
    protected String question;
    protected String image;
    protected Integer type;
    protected Integer easyRank;
    /**
     * A primitive float, so an unset error rate reads as 0.0f, while the unset Integer fields read
     * as null.
     */
    protected float errorRate;

    public String getBaseID() {
        return baseID;
    }

    public Integer getEasyRank() {
        return easyRank;
    }

    public float getErrorRate() {
        return errorRate;
    }

    public String getImage() {
        return image;
    }

    public String getQuestion() {
        return question;
    }

    public Integer getType() {
        return type;
    }

    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }

    public void setEasyRank(Integer easyRank) {
        this.easyRank = easyRank;
    }

    public void setErrorRate(float errorRate) {
        this.errorRate = errorRate;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Leaves every field at its default until the setters are called.
     */
    public QuestionResultBean() {

    }

    /**
     * Arguments go to the fields in declaration order; the Integer arguments may be null.
     */
    public QuestionResultBean(String baseID, String question, String image, Integer type, Integer easyRank, float errorRate) {
        this.baseID = baseID;
        this.question = question;
        this.image = image;
        this.type = type;
        this.easyRank = easyRank;
        this.errorRate = errorRate;
    }
}
