package com.garmetro.ybjk.module.exam.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 一道题在做题列表中的数据：题目ID、章节、题型、答案、分值和用户的答案
 */
public class ExamData implements Serializable {
    private String baseId;
    private String sortId;
    private int tx;
    private String da;
    private String userda;
    private BigDecimal fen;

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public int getTx() {
        return tx;
    }

    public void setTx(int tx) {
        this.tx = tx;
    }

    public String getDa() {
        return da;
    }

    public void setDa(String da) {
        this.da = da;
    }

    public String getUserda() {
        return userda;
    }

    public void setUserda(String userda) {
        this.userda = userda;
    }

    public BigDecimal getFen() {
        return fen;
    }

    public void setFen(BigDecimal fen) {
        this.fen = fen;
    }
}
