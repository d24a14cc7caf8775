package com.garmetro.ybjk.module.vip.model.bean;

/**
 * 单点登录推送的消息体
 */
public class SingleLoginBean {
    private String platform;
    private Message message;

    public static class Message {
        private String msg_content;
        private String content_type;
        private Extras extras;

        public static class Extras {
            private String imei;
            private String sqh;

            public String getImei() {
                return imei;
            }

            public String getSqh() {
                return sqh;
            }
        }
    }
}
