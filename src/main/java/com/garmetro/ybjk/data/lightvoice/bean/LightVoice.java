package com.garmetro.ybjk.data.lightvoice.bean;

/**
 * 灯光/语音模拟列表的一项：标题与图标
 */
public interface LightVoice {
    String getTitle();

    int getIconRes();
}
