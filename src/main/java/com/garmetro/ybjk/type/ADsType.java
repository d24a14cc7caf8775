/*
 * Names four ad formats: open-screen, banner, feed and reward video.
 */
package com.garmetro.ybjk.type;

/**
 * 广告类型
 */

public enum ADsType{
    OPENSCREEN,
    BANNER,
    FEED,
    REWARDVIDEO
}
