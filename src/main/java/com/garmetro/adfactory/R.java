package com.garmetro.adfactory;

/**
 * FileName:　R.java
 * Description:apk中的R文件
 */
public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f10003d;

        private string() {
        }
    }
}
