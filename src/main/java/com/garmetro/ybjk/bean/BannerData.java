package com.garmetro.ybjk.bean;

import java.util.List;

/**
 * 广告位（banner）数据：bw/bh 为图片宽高，btime/etime 为起止时间（秒）
 */
public class BannerData {
    private int bw;
    private int bh;
    private List<DataBean> data;

    public int getBw() {
        return bw;
    }

    public int getBh() {
        return bh;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String status;
        private long btime;
        private long etime;
        private String channel;
        private String ext1;
        private String ext2;

        public String getStatus() {
            return status;
        }

        public long getBtime() {
            return btime;
        }

        public long getEtime() {
            return etime;
        }

        public String getChannel() {
            return channel;
        }

        public String getExt1() {
            return ext1;
        }

        public String getExt2() {
            return ext2;
        }

        private String pic;
        private String title;
        private String url;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
