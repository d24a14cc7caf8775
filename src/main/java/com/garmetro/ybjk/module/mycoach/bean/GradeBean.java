package com.garmetro.ybjk.module.mycoach.bean;

import java.util.List;

/**
 * 教练学员成绩
 */
public class GradeBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String beginDT;
        private int examPoint;
        private int examTime;

        public String getBeginDT() {
            return beginDT;
        }

        public int getExamPoint() {
            return examPoint;
        }

        public int getExamTime() {
            return examTime;
        }
    }
}
