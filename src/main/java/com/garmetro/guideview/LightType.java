package com.garmetro.guideview;

/**
 * 高亮区域的形状
 */
public enum LightType {
    Rectangle,
    Circle,
    Oval
}
