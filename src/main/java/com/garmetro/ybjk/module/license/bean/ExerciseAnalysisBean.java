package com.garmetro.ybjk.module.license.bean;

import com.garmetro.ybjk.module.community.bean.CommunityBean;

/**
 * 考友点评的一条：内容、楼层、点赞数、所回复的楼层与发帖人；
 * 发帖人信息复制到自身后可整个作为 "user_info" 传给驾考圈页面
 */
public class ExerciseAnalysisBean extends CommunityBean.DataBean.UserBean {
    private String id;
    private String content;
    private long time;
    private String floor;
    private String adopt;
    private String reId;
    private UserBean user;
    private ReCntBean reCnt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getFloor() {
        return floor;
    }

    public String getAdopt() {
        return adopt;
    }

    public String getReId() {
        return reId;
    }

    public UserBean getUser() {
        return user;
    }

    public ReCntBean getReCnt() {
        return reCnt;
    }

    /**
     * 发帖人
     */
    public static class UserBean extends CommunityBean.DataBean.UserBean {
    }

    /**
     * 所回复的那一楼
     */
    public static class ReCntBean implements java.io.Serializable {
        private String cnt;
        private String nick;
        private String floor;

        public String getCnt() {
            return cnt;
        }

        public String getNick() {
            return nick;
        }

        public String getFloor() {
            return floor;
        }
    }
}
