package com.garmetro.ybjk.module.community.bean;

import java.util.List;

/**
 * 驾考圈首页导航：A 类图标入口、B 类图文卡片、C 类图片卡片、B 类文字标签。
 * 各样式的尺寸：卡片宽 = 屏宽 × itemWidthRatio，高按 baseWidth:baseHeight，间距 = 屏宽 × horizontalMarginRatio
 */
public class DrivingCircleMainBean {
    private StyleABean styleA;
    private StyleBBean styleB;
    private StyleCBean styleC;
    private List<TagsBBean> tagsB;

    public StyleABean getStyleA() {
        return styleA;
    }

    public StyleBBean getStyleB() {
        return styleB;
    }

    public StyleCBean getStyleC() {
        return styleC;
    }

    public List<TagsBBean> getTagsB() {
        return tagsB;
    }

    public static class StyleBean {
        private int baseWidth;
        private int baseHeight;
        private String itemWidthRatio;
        private String horizontalMarginRatio;

        public int getBaseWidth() {
            return baseWidth;
        }

        public int getBaseHeight() {
            return baseHeight;
        }

        public String getItemWidthRatio() {
            return itemWidthRatio;
        }

        public String getHorizontalMarginRatio() {
            return horizontalMarginRatio;
        }
    }

    public static class StyleABean extends StyleBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String ico;
            private String title;
            private String url;

            public String getIco() {
                return ico;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    public static class StyleBBean extends StyleBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String bgimg;
            private String title;
            private String mtitle;
            private String bgcolor;
            private float alpha;
            private String url;

            public String getBgimg() {
                return bgimg;
            }

            public String getTitle() {
                return title;
            }

            public String getMtitle() {
                return mtitle;
            }

            public String getBgcolor() {
                return bgcolor;
            }

            public float getAlpha() {
                return alpha;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    public static class StyleCBean extends StyleBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    public static class TagsBBean {
        private String txt;
        private String url;

        public String getTxt() {
            return txt;
        }

        public String getUrl() {
            return url;
        }
    }
}
