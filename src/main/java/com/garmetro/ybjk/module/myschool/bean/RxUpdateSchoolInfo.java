/*
 * Mutable holder for one integer item and two boolean flags, written through setters and read
 * through getters; a new instance starts with item 0 and both flags false.
 */
package com.garmetro.ybjk.module.myschool.bean;

public class RxUpdateSchoolInfo {
    private int item;
    private boolean isNoChangeItem;
    private boolean isNoSchool;

    public RxUpdateSchoolInfo() {
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public boolean isNoChangeItem() {
        return isNoChangeItem;
    }

    public void setNoChangeItem(boolean noChangeItem) {
        isNoChangeItem = noChangeItem;
    }

    public boolean isNoSchool() {
        return isNoSchool;
    }

    public void setNoSchool(boolean noSchool) {
        isNoSchool = noSchool;
    }
}
