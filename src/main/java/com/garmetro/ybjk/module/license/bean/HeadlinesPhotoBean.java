package com.garmetro.ybjk.module.license.bean;

import java.util.List;

/**
 * 头条图集：标题、内容地址、浏览时间和各张图片
 */
public class HeadlinesPhotoBean {
    private String title;
    private String url;
    private String viewdt;
    private List<IntroBean> intro;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getViewdt() {
        return viewdt;
    }

    public List<IntroBean> getIntro() {
        return intro;
    }

    public static class IntroBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
