package com.garmetro.ybjk.widget.dockingexpandable.controller;

import android.view.View;

/**
 * 悬停组头要显示的组或展开状态变化时回调，用来刷新组头的内容
 */
public interface IDockingHeaderUpdateListener {
    void onUpdate(View dockingHeader, int groupPosition, boolean isExpanded);
}
