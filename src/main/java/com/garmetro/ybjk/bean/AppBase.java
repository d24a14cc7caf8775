/*
 * Serializable record of one question's id, type, answer, sort order and score.
 */
package com.garmetro.ybjk.bean;

import java.io.Serializable;

public class AppBase implements Serializable {
    public AppBase() {

    }

    /**
     * type and sortID arrive as decimal strings; "3" becomes 3. A null or non-numeric value makes
     * Integer.valueOf throw NumberFormatException.
     */
    public AppBase(String baseID, String type, String sortID, String answer, int score) {
        this.baseID = baseID;
        this.type = Integer.valueOf(type);
        this.answer = answer;
        this.sortID = Integer.valueOf(sortID);
        this.score = score;
    }

    protected String baseID;
    public String getBaseID() {
        return baseID;
    }
    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }


    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    protected int type;

    protected String answer;
    public String getAnswer() {
        return answer;
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    protected int sortID;
    public int getSortID() {
        return sortID;
    }
    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

    protected int score;
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
