package com.garmetro.ybjk.tip;

import android.content.Context;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.utils.AppUtils;

/**
 * 首页的提示：提示文案（assets msg/appTipMsg.xml）、通用温馨提示与导航按钮的点击动作
 */
public class TipHelper {
    private final Context mContext;

    public TipHelper(Context context) {
        mContext = context;
    }

    /**
     * 读入提示文案
     */
    public void init() {
        AppUtils.loadAppTipMsg(mContext.getApplicationContext());
    }

    /**
     * 显示本地保存的通用（all）温馨提示
     */
    public void loadTips() {
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).loadTipData("all");
        }
    }

    /**
     * 导航按钮配置的点击动作：网页、App 链接或交给系统
     */
    public void handleClick(Context context, String click) {
        AppUtils.openLink(context, click, "");
    }
}
