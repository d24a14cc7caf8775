package com.garmetro.ybjk.event;

import com.garmetro.ybjk.module.mycoach.bean.CoachBean;

/**
 * RxBus 事件：关注了某科目的一位教练
 */
public class CoachAddEvent {
    private final int km;
    private final CoachBean.Coach coach;

    public CoachAddEvent(int km, CoachBean.Coach coach) {
        this.km = km;
        this.coach = coach;
    }

    public int getKm() {
        return km;
    }

    public CoachBean.Coach getCoach() {
        return coach;
    }
}
