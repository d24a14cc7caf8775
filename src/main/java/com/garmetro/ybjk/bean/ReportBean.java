package com.garmetro.ybjk.bean;

/**
 * 章节/专项统计
 */
public class ReportBean {
    private int sortId;
    private String reportName;
    private int reportCount;
    private String reportOrder;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public String getReportOrder() {
        return reportOrder;
    }

    public void setReportOrder(String reportOrder) {
        this.reportOrder = reportOrder;
    }

}
