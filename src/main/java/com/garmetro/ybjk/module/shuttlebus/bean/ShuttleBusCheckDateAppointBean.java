package com.garmetro.ybjk.module.shuttlebus.bean;

/**
 * 某日是否已预约班车：yyid 为 0 表示当日未预约，否则为已有预约的编号
 */
public class ShuttleBusCheckDateAppointBean {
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
