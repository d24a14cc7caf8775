package com.garmetro.ybjk.coach.model;

import java.util.List;

/**
 * Plain holder for one coach's course card. Setters store values as given, and setSubjects keeps
 * the caller's list reference rather than a copy.
 */
public class CoachCourseInfo {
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

    public void setSchoolName(String str) {
        this.schoolName = str;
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

    public void setPhotoUrl(String str) {
        this.photoUrl = str;
    }

    public String getPhotoUrl() {
        return this.photoUrl;
    }

    public void setCoachName(String str) {
        this.coachName = str;
    }

    public void setScore(int i) {
        this.score = i;
    }
}
