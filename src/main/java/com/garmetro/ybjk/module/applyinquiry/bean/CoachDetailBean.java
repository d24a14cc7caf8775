package com.garmetro.ybjk.module.applyinquiry.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 教练详情（询价）
 */
public class CoachDetailBean implements Serializable {
    private String sqh;
    private String xCode;
    private String xName;
    private String name;
    private String sex;
    private String headPic;
    private String mobileTel;
    private String pa;
    private String special;
    private String status;
    private String introduce;
    private String PCA_URL;
    private List<LessonsBean> lessons;

    public String getSqh() {
        return sqh;
    }

    public void setSqh(String sqh) {
        this.sqh = sqh;
    }

    public String getXCode() {
        return xCode;
    }

    public void setXCode(String xCode) {
        this.xCode = xCode;
    }

    public String getXName() {
        return xName;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getMobileTel() {
        return mobileTel;
    }

    public void setMobileTel(String mobileTel) {
        this.mobileTel = mobileTel;
    }

    public String getPa() {
        return pa;
    }

    public String getSpecial() {
        return special;
    }

    public String getStatus() {
        return status;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPCA_URL() {
        return PCA_URL;
    }

    public void setPCA_URL(String PCA_URL) {
        this.PCA_URL = PCA_URL;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    /**
     * 教练的课程：名称、车型、价格
     */
    public static class LessonsBean implements Serializable {
        private String name;
        private String cx;
        private String price;

        public String getName() {
            return name;
        }

        public String getCx() {
            return cx;
        }

        public String getPrice() {
            return price;
        }
    }
}
