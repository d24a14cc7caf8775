package com.garmetro.ybjk.module.license.bean;

import java.util.List;

/**
 * 错题同步数据
 */
public class WrongCollectionInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String serverTime;
        private List<CtjdataBean> ctjdata;

        public String getServerTime() {
            return serverTime;
        }

        public List<CtjdataBean> getCtjdata() {
            return ctjdata;
        }

        public static class CtjdataBean {
            private String act;
            private String bid;
            private String dr;
            private String dt;
            private String ec;
            private String sid;
            private String tid;

            public String getAct() {
                return act;
            }

            public String getBid() {
                return bid;
            }

            public String getDr() {
                return dr;
            }

            public String getDt() {
                return dt;
            }

            public String getEc() {
                return ec;
            }

            public String getSid() {
                return sid;
            }

            public String getTid() {
                return tid;
            }
        }
    }
}
