/*
 * Orders PCA regions by the pinyin of their names, with names whose pinyin is "#" sorted after all
 * the others.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.greendao.PCA;

import java.util.Comparator;

/**
 * 城市 中文转拼音汉字后排序比较器（转拼音后若是特殊符号则放到最后）
 */
public class CityPinYinComparator implements Comparator<PCA> {

    @Override
    public int compare(PCA lhs, PCA rhs) {
        String name1 = lhs.getDiquName();
        String name2 = rhs.getDiquName();
        if (name1 != null && name2 != null) {
            String pinYin1 = StringUtils.getPinYin(name1);
            String pinYin2 = StringUtils.getPinYin(name2);
            // A "#" on either side settles the result before any string comparison; a null name on
            // either side returns 1.
            if(pinYin2.equals("#")) {
                return pinYin1.equals("#") ? 0 : -1;
            } else if (pinYin1.equals("#")) {
                return 1;
            }
            return pinYin1.compareTo(pinYin2);
        } else {
            return 1;
        }
    }
}
