package com.garmetro.ybjk.bean;

import java.util.List;

/**
 * 试题专辑
 */
public class ExamAlbumBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String albumCode;
        private String albumName;
        private String albumCover;
        private String albumIntro;
        private String examCodes;
        private int examCount;

        public String getAlbumCode() {
            return albumCode;
        }

        public String getAlbumName() {
            return albumName;
        }

        public String getAlbumCover() {
            return albumCover;
        }

        public String getAlbumIntro() {
            return albumIntro;
        }

        public String getExamCodes() {
            return examCodes;
        }

        public int getExamCount() {
            return examCount;
        }

    }
}
