package com.garmetro.ybjk.common;

/**
 * 通知渠道（Android 8.0 起发通知前需先创建）
 */
public enum NotifyChannel {
    ALARM("ybjk_alarm", "学车提醒"),
    TOOLS("ybjk_tools", "常用工具");

    public final String channelId;
    public final String channelName;

    NotifyChannel(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }
}
