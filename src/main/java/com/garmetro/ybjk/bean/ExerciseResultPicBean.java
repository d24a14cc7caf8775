/*
 * Carries an exercise-result picture response: a top-level record with data plus datetime, result
 * and resume strings, and inside data two lists of image-and-link pairs. Every field is a
 * reference that stays null until set. The getters return the stored lists themselves, so changes
 * a caller makes to a returned list show up in this object.
 */
package com.garmetro.ybjk.bean;

import java.util.List;

public class ExerciseResultPicBean {
    private DataBean data;
    /**
     * Kept as an unparsed string; nothing here reads it as a date.
     */
    private String datetime;
    private String result;
    private String resume;

    public DataBean getData() {
        return data;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getResult() {
        return result;
    }

    public String getResume() {
        return resume;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * Groups the two styles; style1 and style2 are independent, and either may be null or empty.
     */
    public static class DataBean {
        private List<Style1Bean> style1;
        private List<Style2Bean> style2;

        public List<Style1Bean> getStyle1() {
            return style1;
        }

        public List<Style2Bean> getStyle2() {
            return style2;
        }

        public void setStyle1(List<Style1Bean> style1) {
            this.style1 = style1;
        }

        public void setStyle2(List<Style2Bean> style2) {
            this.style2 = style2;
        }

        /**
         * Style1Bean and Style2Bean have the same two fields but are separate types, so a style1
         * entry cannot be added to the style2 list.
         */
        public static class Style1Bean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class Style2Bean {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
