package com.garmetro.ybjk.module.myschool.bean;

import com.garmetro.mylibrary.utils.StringUtils;

import java.io.Serializable;

/**
 * 驾校课程
 */
public class SchoolCourseInfoResult {

    public static class CourseInfo implements Serializable {
        private String code;
        private String name;
        private String driveType;
        private String price;
        private String intro;
        private String trait;
        private String tag;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDriveType() {
            return driveType;
        }

        public void setDriveType(String driveType) {
            this.driveType = driveType;
        }

        /**
         * 课程名，有驾照类型时在后面加上“（类型）”，如“普通班（C1）”
         */
        public String getTitle() {
            return name + (StringUtils.isEmpty(driveType) ? "" : "（" + driveType + "）");
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getIntro() {
            return intro;
        }

        public String getTrait() {
            return trait;
        }

        public String getTag() {
            return tag;
        }
    }
}
