package com.garmetro.ybjk.module.drivingring.bean;

import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.ImgsBean;

import java.util.List;

/**
 * 回复记录：postcnt 回复内容，theme 被回复的帖子，post 被回复的回复（回复帖子时为空）
 */
public class MyReplyInfoBean {
    private String postid;
    private String time;
    private String postcnt;
    private CommunityBean.DataBean.UserBean user;
    private ThemeBean theme;
    private PostBean post;

    public String getPostid() {
        return postid;
    }

    public String getTime() {
        return time;
    }

    public String getPostcnt() {
        return postcnt;
    }

    public CommunityBean.DataBean.UserBean getUser() {
        return user;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    public PostBean getPost() {
        return post;
    }

    public static class PostBean {
        private String nick;
        private String cnt;
        private List<ImgsBean> img;
        private String tagCode;
        private String tagName;

        public String getNick() {
            return nick;
        }

        public String getCnt() {
            return cnt;
        }

        public List<ImgsBean> getImg() {
            return img;
        }

        public String getTagCode() {
            return tagCode;
        }

        public String getTagName() {
            return tagName;
        }
    }

    public static class ThemeBean extends PostBean {
        private String id;
        private String bCode;
        private String tCode;
        private String sqh;

        public String getId() {
            return id;
        }

        public String getBCode() {
            return bCode;
        }

        public String getTCode() {
            return tCode;
        }

        public String getSqh() {
            return sqh;
        }
    }
}
