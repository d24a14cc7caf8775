package com.garmetro.ybjk.common;

/**
 * 常量
 */
public class Constant {
    /**
     * 基础题库数据库版本
     */
    public static final int BASE_DB_VERSION = 1;
}
