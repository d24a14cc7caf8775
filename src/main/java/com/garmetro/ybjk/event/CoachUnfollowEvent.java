package com.garmetro.ybjk.event;

/**
 * RxBus 事件：取消关注了编号为 sqh 的教练
 */
public class CoachUnfollowEvent {
    private final String sqh;

    public CoachUnfollowEvent(String sqh) {
        this.sqh = sqh;
    }

    public String getSqh() {
        return sqh;
    }
}
