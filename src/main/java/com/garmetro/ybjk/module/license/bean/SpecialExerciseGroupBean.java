/*
 * Holds one list entry: an int image id, a display name and an int type code, each with a plain
 * getter and setter and no checks. Unset ints stay 0 and the name stays null.
 */
package com.garmetro.ybjk.module.license.bean;

public class SpecialExerciseGroupBean {
    private int specialImg;
    private String specialName;
    private int specialType;

    public int getSpecialImg() {
        return specialImg;
    }

    public String getSpecialName() {
        return specialName;
    }

    public int getSpecialType() {
        return specialType;
    }

    public void setSpecialImg(int specialImg) {
        this.specialImg = specialImg;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }
}
