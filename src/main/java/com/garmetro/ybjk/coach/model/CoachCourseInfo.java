/*
 * Holds one coach's name, photo URL, score, school name and subject list through plain getters and
 * setters. Four of these are also exposed through the LightDetail interface, so the object can be
 * used wherever a light detail is expected. The score has no LightDetail counterpart and is
 * reachable only through getScore.
 */
package com.garmetro.ybjk.coach.model;

import com.garmetro.ybjk.data.lightvoice.bean.LightDetail;

import java.util.List;

public class CoachCourseInfo implements LightDetail {
    private String coachName;
    private String photoUrl;
    private int score;
    private String schoolName;
    private List<String> subjects;

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public List<String> getSubjects() {
        return this.subjects;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getScore() {
        return this.score;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public String getCoachName() {
        return this.coachName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    // 灯光模拟一行说明的四段：schoolName|coachName|photoUrl|subjects 依次是题目、答案、说明与图片

    @Override
    public String getTitle() {
        return this.schoolName;
    }

    @Override
    public String getAnswer() {
        return this.coachName;
    }

    @Override
    public String getIntro() {
        return this.photoUrl;
    }

    @Override
    public List<String> getImages() {
        // Returns the same list reference that setSubjects stored, so getSubjects and getImages
        // always hand out the same object.
        return this.subjects;
    }
}
