package com.garmetro.ybjk.data.lightvoice.bean;

import java.util.List;

/**
 * 灯光模拟的一道题：题目、答案、说明与图片
 */
public interface LightDetail {
    String getTitle();

    String getAnswer();

    String getIntro();

    List<String> getImages();
}
