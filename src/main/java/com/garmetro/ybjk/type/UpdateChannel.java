package com.garmetro.ybjk.type;

/**
 * 更新渠道
 */
public enum UpdateChannel {
    Update_Self,
    Update_360,
    Update_Xiaomi,
    Update_Baidu
}
