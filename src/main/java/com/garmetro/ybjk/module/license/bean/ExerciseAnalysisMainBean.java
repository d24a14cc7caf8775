package com.garmetro.ybjk.module.license.bean;

/**
 * 考友点评的分页信息
 */
public class ExerciseAnalysisMainBean {
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }
}
