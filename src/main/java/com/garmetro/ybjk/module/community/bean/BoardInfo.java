package com.garmetro.ybjk.module.community.bean;

/**
 * 社区板块
 */
public class BoardInfo {
    public static class DataBean {
        private String bCode;
        private String bName;
        private String bIntro;
        private String bIco;

        public void setBCode(String bCode) {
            this.bCode = bCode;
        }

        public String getBName() {
            return bName;
        }

        public void setBName(String bName) {
            this.bName = bName;
        }

        public String getBIntro() {
            return bIntro;
        }

        public void setBIntro(String bIntro) {
            this.bIntro = bIntro;
        }

        public String getBIco() {
            return bIco;
        }

        public void setBIco(String bIco) {
            this.bIco = bIco;
        }
    }
}
