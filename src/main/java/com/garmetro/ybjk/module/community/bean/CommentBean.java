package com.garmetro.ybjk.module.community.bean;

import java.util.List;

/**
 * 话题的评论列表
 */
public class CommentBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String reId;
        private String content;
        private String floor;
        private String pca;
        private String xCode;
        private int time;
        private CommunityBean.DataBean.UserBean user;
        private ReCntBean reCnt;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getReId() {
            return reId;
        }

        public void setReId(String reId) {
            this.reId = reId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getPca() {
            return pca;
        }

        public void setPca(String pca) {
            this.pca = pca;
        }

        public void setXCode(String xCode) {
            this.xCode = xCode;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public CommunityBean.DataBean.UserBean getUser() {
            return user;
        }

        public void setUser(CommunityBean.DataBean.UserBean user) {
            this.user = user;
        }

        public ReCntBean getReCnt() {
            return reCnt;
        }

        public void setReCnt(ReCntBean reCnt) {
            this.reCnt = reCnt;
        }

        public static class ReCntBean {
            private String cnt;
            private String floor;
            private String nick;

            public String getCnt() {
                return cnt;
            }

            public void setCnt(String cnt) {
                this.cnt = cnt;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }
        }
    }
}
