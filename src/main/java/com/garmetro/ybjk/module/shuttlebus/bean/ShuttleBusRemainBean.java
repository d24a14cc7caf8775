package com.garmetro.ybjk.module.shuttlebus.bean;

/**
 * 班车剩余可预约人数
 */
public class ShuttleBusRemainBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int yyPerNum;

        public int getYyPerNum() {
            return yyPerNum;
        }
    }
}
