package com.garmetro.ybjk.http.bean;

/**
 * 版本检查的返回结果
 */
public class VersionBean {
}
