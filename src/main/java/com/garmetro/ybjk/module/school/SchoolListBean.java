/*
 * Carries one response page of schools and the server's total count, which decides whether more
 * pages remain.
 */
package com.garmetro.ybjk.module.school;

import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;

import java.util.List;

public class SchoolListBean {
    private int count;
    private List<SchoolInfo> data;

    public int getCount() {
        return count;
    }

    public List<SchoolInfo> getData() {
        return data;
    }

}
