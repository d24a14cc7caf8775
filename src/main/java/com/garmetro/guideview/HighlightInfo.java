package com.garmetro.guideview;

/**
 * Highlight bounds in screen coordinates, with padding already included.
 */
public class HighlightInfo {
    public int x, y;// start position
    public int width, height; // size
    public LightType lightType;// LightType of shape
}
