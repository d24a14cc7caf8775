package com.garmetro.ybjk.http.bean;

/**
 * 考试规则：题库、车型、地区及题量分数
 */
public class ExamRuleBean {
    private String tk;
    private String cx;
    private String pca;
    private String sql;
    private RuleBean rule;

    public String getTk() {
        return tk;
    }

    public String getCx() {
        return cx;
    }

    public String getPca() {
        return pca;
    }

    public String getSql() {
        return sql;
    }

    public RuleBean getRule() {
        return rule;
    }

    public static class RuleBean {
        private int total;
        private int time;
        private int full;
        private int pass;
        private int pdt;
        private int xzt;
        private int dxt;

        public int getTotal() {
            return total;
        }

        public int getTime() {
            return time;
        }

        public int getFull() {
            return full;
        }

        public int getPass() {
            return pass;
        }

        public int getPdt() {
            return pdt;
        }

        public int getXzt() {
            return xzt;
        }

        public int getDxt() {
            return dxt;
        }
    }
}
