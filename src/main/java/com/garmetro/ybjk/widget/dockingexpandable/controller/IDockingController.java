package com.garmetro.ybjk.widget.dockingexpandable.controller;

/**
 * 由 DockingExpandableListView 的适配器实现：告诉列表顶部悬停的组头该怎么显示。
 * childPosition 为 -1 表示组本身那一行。
 */
public interface IDockingController {
    /**
     * 不显示悬停组头（如最上面是一个收起的组）
     */
    int DOCKING_HEADER_HIDDEN = 1;
    /**
     * 组的最后一行，悬停组头随它一起被推上去
     */
    int DOCKING_HEADER_DOCKING = 2;
    /**
     * 悬停组头固定在顶部
     */
    int DOCKING_HEADER_DOCKED = 3;

    int getDockingState(int groupPosition, int childPosition);
}
