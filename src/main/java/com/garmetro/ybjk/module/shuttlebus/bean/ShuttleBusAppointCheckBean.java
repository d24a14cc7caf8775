package com.garmetro.ybjk.module.shuttlebus.bean;

/**
 * 所选日期已有的班车预约：yyid 为 0 表示当日未预约，否则为该预约的编号
 */
public class ShuttleBusAppointCheckBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int yyid;

        public int getYyid() {
            return yyid;
        }
    }
}
