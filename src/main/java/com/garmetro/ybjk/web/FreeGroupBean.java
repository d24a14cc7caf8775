package com.garmetro.ybjk.web;

import android.support.annotation.Keep;

import java.util.List;

/**
 * template	标识	Identity
 * title	二级页面标题	Title of level 2 page
 * titlecolor	标识颜色	Identity color
 * bgcolor	背景色	Background color
 * navtextcolor	标签页标识未选中颜色	Color of tab page not selected
 * navtextcolorfoucs	标签页标识选中颜色	Color of tab page selected
 * share	分享	Share
 * nav	导航模块	Navigation module
 * label	导航名称	Navigation name
 * url	导航URL	Navigation URL
 * icon	导航图标	Navigation icon
 */
@Keep
public class FreeGroupBean {
    private String template;
    private String title;
    private String titlecolor;
    private String bgcolor;
    private String navtextcolor;
    private String navtextcolorfoucs;
    private Share share;
    private List<NavItem> nav;

    public String getBgcolor() {
        return bgcolor;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this bean; it
     * is null until set.
     */
    public List<NavItem> getNav() {
        return nav;
    }

    public String getNavtextcolor() {
        return navtextcolor;
    }

    public String getNavtextcolorfoucs() {
        return navtextcolorfoucs;
    }

    public Share getShare() {
        return share;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlecolor() {
        return titlecolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public void setNav(List<NavItem> nav) {
        this.nav = nav;
    }

    public void setNavtextcolor(String navtextcolor) {
        this.navtextcolor = navtextcolor;
    }

    public void setNavtextcolorfoucs(String navtextcolorfoucs) {
        this.navtextcolorfoucs = navtextcolorfoucs;
    }

    public void setShare(Share share) {
        this.share = share;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlecolor(String titlecolor) {
        this.titlecolor = titlecolor;
    }

    /**
     * NavItem has no setters or constructor, so its fields stay null unless filled by
     * reflection.
     */
    public static class NavItem {
        private String code;
        private String label;
        private String url;
        private String icon;

        public String getLabel() {
            return label;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * 页签code，与 freegroup_code 对应
         */
        public String getCode() {
            return code;
        }

        /**
         * 导航名称（label）
         */
        public String getName() {
            return label;
        }
    }

    public static class Share {
        private String title;
        private String text;
        private String url;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
