package com.garmetro.ybjk.module.community.bean;

import java.util.List;

/**
 * 点赞的用户列表
 */
public class PraiseBean {
    private List<CommunityBean.DataBean.UserBean> data;
    private int pageCount;

    public List<CommunityBean.DataBean.UserBean> getData() {
        return data;
    }

    public int getPageCount() {
        return pageCount;
    }
}
