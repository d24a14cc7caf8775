package com.garmetro.ybjk.module.community.bean;

import java.util.List;

/**
 * 社区话题列表
 */
public class CommunityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int time;
        private UserBean user;
        private String bCode;
        private String tCode;
        private String xCode;
        private String title;
        private String content;
        private List<ImgsBean> imgs;
        private String tagCode;
        private String tagName;
        private int adopt;
        private int goldCoin;
        private String pca;
        private int reCount;
        private int zanCount;

        public String getId() {
            return id;
        }

        public int getTime() {
            return time;
        }

        public UserBean getUser() {
            return user;
        }

        public String getBCode() {
            return bCode;
        }

        public String getTCode() {
            return tCode;
        }

        public String getXCode() {
            return xCode;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagName() {
            return tagName;
        }

        public int getAdopt() {
            return adopt;
        }

        public int getGoldCoin() {
            return goldCoin;
        }

        public String getPca() {
            return pca;
        }

        public int getReCount() {
            return reCount;
        }

        public int getZanCount() {
            return zanCount;
        }

        public static class UserBean implements java.io.Serializable {
            private int sqh;
            private String nick;
            private String photo;
            private String sex;
            private String leval;

            public int getSqh() {
                return sqh;
            }

            public void setSqh(int sqh) {
                this.sqh = sqh;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getLeval() {
                return leval;
            }

            public void setLeval(String leval) {
                this.leval = leval;
            }
        }
    }
}
