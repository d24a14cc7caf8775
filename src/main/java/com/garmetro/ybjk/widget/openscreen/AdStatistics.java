package com.garmetro.ybjk.widget.openscreen;

import android.text.TextUtils;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.utils.AppUtils;

/**
 * Fills the template below and hands the result to AppUtils.submitData.
 */
public class AdStatistics {
    // {appcode}			替换	app代号
    // {position}		替换	开屏广告 osad		banner bnad	feed  feedad 激励广告 jlad
    // {adtype}			替换	广告类型
    // {option}			替换	动作描述  request error success show click
    public static String apiUrl = "android_{appcode}_survey_{position}_{adtype}_{option}";

    public void send(AdStatisticsUtils.Position position, String adType, AdStatisticsUtils.Option option) {
        // Nothing is sent if any part is missing. For example, osad, type "t" and show give
        // android_<package name>_survey_osad_t_show.
        if (position != null && !TextUtils.isEmpty(adType) && option != null) {
            AppUtils.submitData(apiUrl
                    .replace("{appcode}", BaseVariable.PACKAGE_NAME)
                    .replace("{position}", position.value)
                    .replace("{adtype}", adType)
                    .replace("{option}", option.value));
        }
    }
}
