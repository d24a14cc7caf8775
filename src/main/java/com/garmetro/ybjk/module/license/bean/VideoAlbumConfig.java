/*
 * Builds the filter settings for a video album. The constructor resolves the sort string, either
 * as passed in or derived from the global subject and car type, then picks a title, fixes the five
 * per-tab filter strings and sets the initially selected tab from the sort. setSort must run
 * first, because the title choice and setCurrentItem both read sort. The class is Serializable so
 * a whole config can be written out with Java serialization.
 */
package com.garmetro.ybjk.module.license.bean;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.Variable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoAlbumConfig implements Serializable{

    public String km1;
    public String km2;
    public String km3;
    public String km4;
    public String nz;
    public String title;
    public String sort;
    public String free;
    public int currentItem;//当前选中的项

    /**
     * The passed title is used only when sort lists more than one subject or more than one car
     * type. For example, sort "101,102" counts two subject codes, so a non-empty videoTitle is
     * kept; "101,201" always gets the fixed title.
     */
    public VideoAlbumConfig(String videoSort, String video_free, String videoTitle) {
        setSort(videoSort);
        this.free = video_free;
        if (isSingleFragment()) {
            if (!StringUtils.isEmpty(videoTitle)) {
                this.title = videoTitle;
            } else {
                this.title = "精品原创视频";
            }
        } else {
            this.title = "精品原创视频";
        }
        // Each tab filter pairs its subject code with "201" whatever car type is current.
        km1 = "101" + "," + "201";
        km2 = "102" + "," + "201";
        km3 = "103" + "," + "201";
        km4 = "104" + "," + "201";
        nz = "105" + "," + "201";

        setCurrentItem();

    }

    /**
     * The first match in the order 101 to 105 wins, using substring matching. "102,201" gives 1. A
     * sort containing none of these codes leaves currentItem at its default 0.
     */
    private void setCurrentItem() {
        if (sort.contains("101")) {
            currentItem = 0;
        } else if (sort.contains("102")) {
            currentItem = 1;
        } else if (sort.contains("103")) {
            currentItem = 2;
        } else if (sort.contains("104")) {
            currentItem = 3;
        } else if (sort.contains("105")) {
            currentItem = 4;
        }
    }

    /**
     * 是单一的科目还是包含科目，是单一车型还是包含车型
     */
    public boolean isSingleFragment() {
        // Codes beginning with "1" count as subjects and codes beginning with "2" as car types;
        // any other code is ignored.
        List<String> sorts = StringUtils.str2List(sort, ",");
        List<String> kms = new ArrayList<>();
        List<String> cxs = new ArrayList<>();
        for (String sortStr : sorts) {
            if (sortStr.startsWith("1")) {
                kms.add(sortStr);
            }
            if (sortStr.startsWith("2")) {
                cxs.add(sortStr);
            }
        }
        return kms.size() > 1 || cxs.size() > 1;
    }

    /**
     * An empty argument builds "subject,cartype" from the globals. Test mode forces subject 105.
     * Subject ONE with TRUCK gives "101,202". A type missing from a switch leaves its side empty,
     * and the join is passed through removeStartEndStr with "," for that case.
     */
    public void setSort(String videoSort) {
        if (StringUtils.isEmpty(videoSort)) {
            String subject = "";
            String carttype = "";
            switch (Variable.subjectType) {
                case ONE:
                    subject = "101";
                    break;
                case TWO:
                    subject = "102";
                    break;
                case THREE:
                    subject = "103";
                    break;
                case FOUR:
                    subject = "104";
                    break;
            }
            if (Variable.testMode) {
                subject = "105";
            }
            switch (Variable.carType) {
                case CAR:
                    carttype = "201";
                    break;
                case BUS:
                    carttype = "203";
                    break;
                case TRUCK:
                    carttype = "202";
                    break;
                case MOTOR:
                    carttype = "204";
                    break;
                case CERTIFICATE:
                    carttype = "205";
                    break;

            }
            this.sort = StringUtils.removeStartEndStr(subject + "," + carttype, ",");
        } else {
            this.sort = videoSort;
        }
    }
}
