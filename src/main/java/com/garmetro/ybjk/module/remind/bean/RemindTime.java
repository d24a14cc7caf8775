package com.garmetro.ybjk.module.remind.bean;

/**
 * 一条每日提醒：时间（当天零点起的分钟数）、星期（按位）、是否开启
 */
public class RemindTime {
    private int time;
    private int days;
    private boolean on;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }
}
