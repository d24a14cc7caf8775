package com.garmetro.ybjk.type;

/**
 * 学车阶段，stepName 为用户资料里的 StudyStep 值
 */
public enum StudyStep {
    SubjectApply("0"),
    SubjectOne("10"),
    SubjectTwo("20"),
    SubjectThree("30"),
    SubjectFour("40"),
    SubjectLicesen("90");

    public final String stepName;

    StudyStep(String stepName) {
        this.stepName = stepName;
    }
}
