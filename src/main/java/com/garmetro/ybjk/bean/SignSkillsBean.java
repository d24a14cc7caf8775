package com.garmetro.ybjk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 交通标志（assets signs/json/ybjk_sign.json）：分类、子分类与标志
 */
public class SignSkillsBean implements Serializable {
    private String sortCode;
    private String sortName;
    private int signCount;
    private List<String> sortImages;
    private List<SignDataBean> signData;
    private List<SortSonBean> sortSon;

    public String getSortCode() {
        return sortCode;
    }

    public String getSortName() {
        return sortName;
    }

    public int getSignCount() {
        return signCount;
    }

    public List<String> getSortImages() {
        return sortImages;
    }

    public List<SignDataBean> getSignData() {
        return signData;
    }

    public List<SortSonBean> getSortSon() {
        return sortSon;
    }

    public static class SignDataBean implements Serializable {
        private int signId;
        private String signName;
        private String signImg;
        private String signIntro;
        private String examBaseCode;

        public int getSignId() {
            return signId;
        }

        public String getSignName() {
            return signName;
        }

        public String getSignImg() {
            return signImg;
        }

        public String getSignIntro() {
            return signIntro;
        }

        public String getExamBaseCode() {
            return examBaseCode;
        }

    }

    public static class SortSonBean implements Serializable {
        private String sortCode;
        private String sortName;
        private int signCount;
        private List<String> sortImages;
        private List<SignDataBean> signData;

        public String getSortCode() {
            return sortCode;
        }

        public String getSortName() {
            return sortName;
        }

        public int getSignCount() {
            return signCount;
        }

        public List<String> getSortImages() {
            return sortImages;
        }

        public List<SignDataBean> getSignData() {
            return signData;
        }

        public static class SignDataBean implements Serializable {
            private int signId;
            private String signName;
            private String signImg;
            private String signIntro;
            private String examBaseCode;

            public int getSignId() {
                return signId;
            }

            public String getSignName() {
                return signName;
            }

            public String getSignImg() {
                return signImg;
            }

            public String getSignIntro() {
                return signIntro;
            }

            public String getExamBaseCode() {
                return examBaseCode;
            }

        }
    }
}
