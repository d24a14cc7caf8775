/*
 * Hot-update record; every public field starts as an empty string or an empty list, so a fresh
 * instance reads without null checks.
 */
package com.garmetro.ybjk.bean;

import java.util.ArrayList;

/**
 * 热修复更新
 */

public class HotUpdateData {
    public String version = "";
    public String note = "";
    public String type = "";
    public String sql = "";
    public String upgrade = "";
    public ArrayList<ImageBean> img = new ArrayList<>();

    public static class ImageBean {
        public String tp = "";
        public String url = "";
    }
}
