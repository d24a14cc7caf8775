/*
 * Holds static ad request settings. The default protocol is the string form of HTTP_PROTOCOL_TYPE,
 * "1". enabled is private and assigned nowhere in this class, so isEnabled returns false.
 */
package com.garmetro.ybjk;

public class AdSetting {
    private static boolean enabled = false;
    private static String defaultProtocol = ""+ RequestProtocolType.HTTP_PROTOCOL_TYPE.getValue();

    public static String getDefaultProtocol() {
        return defaultProtocol;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public enum RequestProtocolType {
        UNKNOWN_PROTOCOL_TYPE(0), HTTP_PROTOCOL_TYPE(1), HTTPS_PROTOCOL_TYPE(2); //请求方式
        private int value;

        RequestProtocolType(int value) {
            this.value = value;
        }

        /**
         * Returns the numeric code as a string; for example, HTTPS_PROTOCOL_TYPE gives "2".
         */
        public String getValue() {
            return value+"";
        }
    }
}
