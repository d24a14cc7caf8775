/*
 * Plain holder for a count, remark, rank and title that also serves as a LightVoice item. The rank
 * field does double duty, since getRank and getIconRes return the same value, so setting a rank
 * also sets the icon resource.
 */
package com.garmetro.ybjk.coach.model;

import com.garmetro.ybjk.data.lightvoice.bean.LightVoice;

public class ExamRecord2 implements LightVoice {
    private int count;
    private String remark;
    private int rank;
    private String title;

    public void setRank(int i) {
        this.rank = i;
    }

    public int getRank() {
        return this.rank;
    }

    public int getCount() {
        return this.count;
    }

    public String getTitle() {
        return this.title;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setRemark(String str) {
        this.remark = str;
    }

    public void setCount(int i) {
        this.count = i;
    }

    // 灯光/语音列表项的图标即 rank 里存的图片资源
    @Override
    public int getIconRes() {
        return this.rank;
    }
}
