package com.elsavan.mediaplayer.base;

/**
 * 播放器分享面板的分享目标：微信、朋友圈、QQ、微信收藏、QQ 空间、微博
 */
public enum ShareType {
    WX, PYQ, QQ, SC, ZONE, WB
}
