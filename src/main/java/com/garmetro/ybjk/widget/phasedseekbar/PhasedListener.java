package com.garmetro.ybjk.widget.phasedseekbar;

/**
 * 分段拖动条选中某一段后回调
 */
public interface PhasedListener {
    void onPositionSelected(int position);
}
