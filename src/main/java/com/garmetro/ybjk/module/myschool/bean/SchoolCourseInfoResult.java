package com.garmetro.ybjk.module.myschool.bean;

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
