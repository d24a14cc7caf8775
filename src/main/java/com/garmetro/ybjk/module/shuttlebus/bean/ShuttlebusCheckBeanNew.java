package com.garmetro.ybjk.module.shuttlebus.bean;

/**
 * 是否有班车预约：yyid 为 0 表示没有
 */
public class ShuttlebusCheckBeanNew {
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
