package com.garmetro.mylibrary.utils;

/**
 * 去除HTML标签,保留标签外的文字
 */
public class StripTags {

    public String parse(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]*>", "");
    }
}
