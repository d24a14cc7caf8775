package com.garmetro.ybjk.widget.openscreen;

/**
 * Codes that fill {position} and {option}. The value strings are what lands in the event name, so
 * changing one changes the logged name.
 */
public class AdStatisticsUtils {
    // {appcode}			替换	app代号
    // {position}		替换	开屏广告 osad		banner bnad	feed  feedad 激励广告 jlad
    // {adtype}			替换	广告类型
    // {option}			替换	动作描述  request error success show click
    public static String apiUrl = "android_{appcode}_survey_{position}_{adtype}_{option}";

    /**
     * Ad placement codes. The splash view always sends osad.
     */
    public enum Position {
        osad("osad"),
        bnad("bnad"),
        feedad("feedad"),
        jlad("jlad");

        public String value;

        Position(String value) {
            this.value = value;
        }
    }

    public enum Option {
        request("request"),
        error("error"),
        success("success"),
        show("show"),
        click("click");

        public String value;

        Option(String value) {
            this.value = value;
        }
    }
}
