package com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航栏中的一个标题:选中、取消选中,以及滑动中进入/离开的比例
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param leavePercent 离开的比例,0~1
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * @param enterPercent 进入的比例,0~1
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
