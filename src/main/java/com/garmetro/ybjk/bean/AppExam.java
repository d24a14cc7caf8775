/*
 * Exam question model built from database rows or explicit values and reshaped for display. Every
 * constructor fills the fields, including type, and then calls init(), which passes question,
 * analysis and image back through their overriding setters. The question text is split into a stem
 * and up to six options, and the analysis becomes either plain text or HTML depending on
 * Variable.showGuide. A local image or video file name is derived from the image name. isWrong
 * caches an ExamDatabase lookup per baseID.
 */
package com.garmetro.ybjk.bean;

import android.text.TextUtils;

import com.garmetro.mylibrary.utils.StripTags;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppExamBase;
import com.garmetro.ybjk.type.AnswerStatus;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;

import java.io.Serializable;

public class AppExam extends AppBaseExam implements Serializable {

    public AppExam() {

    }

    public AppExam(String baseID, String type, String sortID, String answer) {
        this.baseID = baseID;
        this.type = Integer.valueOf(type);
        this.answer = answer;
        this.sortID = Integer.valueOf(sortID);
        // init() must run after type is assigned, because setQuestion throws while type is still
        // 0.
        init();
    }

    public AppExam(String baseID, String question, String image, String answer, int type, int easyRank, String specialID,
                   String analysis, String clearPicture, String subjectType, int sortID, AnswerStatus status, String carType,
                   float errRate, String tags) {
        this.baseID = baseID;
        this.question = question;
        this.image = image;
        this.answer = answer;
        this.type = type;
        this.easyRank = easyRank;
        this.specialID = specialID;
        this.analysis = analysis;
        this.clearPicture = clearPicture;
        this.subjectType = subjectType;
        this.sortID = sortID;
        this.status = status;
        this.carType = carType;
        this.ErrRate = errRate;
        this.tags = tags;
        init();
    }

    /**
     * Copies the AppExamBase getters onto the model and starts status at NONE; subjectType and
     * carType are left unset, unlike in the next constructor.
     */
    public AppExam(AppExamBase examBase) {
        this.baseID = examBase.getBaseID();
        this.question = examBase.getTm();
        this.image = examBase.getTp();
        this.answer = examBase.getDa();
        this.type = examBase.getTx();
        this.easyRank = examBase.getEasyRank();
        this.specialID = examBase.getSpecialID();
        this.analysis = examBase.getFx();
        this.clearPicture = examBase.getTpb();
        this.sortID = examBase.getSortID();
        this.status = AnswerStatus.NONE;
        this.themeId = examBase.getThemeId();
        this.ErrRate = examBase.getErrRate();
        this.know = examBase.getKnow();
        this.tags = examBase.getTags();
        init();
    }

    public AppExam(AppExamBase examBase, CarType carType, SubjectType subjectType) {
        this.baseID = examBase.getBaseID();
        this.question = examBase.getTm();
        this.image = examBase.getTp();
        this.answer = examBase.getDa();
        this.type = examBase.getTx();
        this.easyRank = examBase.getEasyRank();
        this.specialID = examBase.getSpecialID();
        this.analysis = examBase.getFx();
        this.clearPicture = examBase.getTpb();
        this.subjectType = subjectType.name;
        this.carType = carType.name;
        this.sortID = examBase.getSortID();
        this.status = AnswerStatus.NONE;
        this.themeId = examBase.getThemeId();
        this.ErrRate = examBase.getErrRate();
        this.know = examBase.getKnow();
        this.tags = examBase.getTags();
        init();
    }

    /**
     * The options default to empty strings, so a question with fewer than six options still
     * returns non-null text for the rest.
     */
    private String optionA = "";

    public String getOptionA() {
        return optionA;
    }


    private String optionB = "";

    public String getOptionB() {
        return optionB;
    }

    private String optionC = "";

    public String getOptionC() {
        return optionC;
    }


    private String optionD = "";

    public String getOptionD() {
        return optionD;
    }


    private String optionE = "";

    public String getOptionE() {
        return optionE;
    }


    private String optionF = "";

    public String getOptionF() {
        return optionF;
    }

    public String getTags() {
        return tags;
    }

    private String tags;


    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public void setOptionF(String optionF) {
        this.optionF = optionF;
    }


    /**
     * Re-applies the values the constructor stored directly, so the transformations in the
     * overriding setters take effect.
     */
    private void init() {
        //题目由于需要处理选项和答案，所以需要特殊处理
        this.setQuestion(this.question);
        //解析与图片
        this.setAnalysis(this.analysis);
        this.setImage(this.image);
    }

    @Override
    public void setQuestion(String question) {
        // 0 is the int default and is rejected. Type 1 keeps the text whole; any other type is
        // split, which needs a non-null question.
        if (type == 0) {
            throw new IllegalStateException("type不能为0,先设置题型type内容");
        }
        if (type == 1) {
            this.question = question;
        } else {
            // Only an A–F label directly after a <br/> is removed. For example
            // "Which?<br/>A、Yes<br/>B、No" becomes "Which?<br/>Yes<br/>No", which splits into stem
            // "Which?", optionA "Yes" and optionB "No", with C to F unchanged.
            question = question.replace("<br/>A、", "<br/>")
                    .replace("<br/>B、", "<br/>")
                    .replace("<br/>C、", "<br/>")
                    .replace("<br/>D、", "<br/>")
                    .replace("<br/>E、", "<br/>")
                    .replace("<br/>F、", "<br/>");
            String[] replaceOptions = question.split("<br/>");

            this.question = replaceOptions[0];
            if (replaceOptions.length > 1)
                optionA = replaceOptions[1];
            if (replaceOptions.length > 2)
                optionB = replaceOptions[2];
            if (replaceOptions.length > 3)
                optionC = replaceOptions[3];
            if (replaceOptions.length > 4)
                optionD = replaceOptions[4];
            if (replaceOptions.length > 5)
                optionE = replaceOptions[5];
            // Parts after the seventh are ignored.
            if (replaceOptions.length > 6)
                optionF = replaceOptions[6];
        }

    }

    @Override
    public String getKnow() {
        return know;
    }

    public String getImageFile() {
        return imageFile;
    }

    private String imageFile;
    private String videoFile;

    public String getVideoFile() {
        return videoFile;
    }

    /**
     * 错题本选择标记，仅作为临时变量
     */
    public String getAnswer2User() {
        return answer2User;
    }

    /**
     * 错题本选择标记，仅作为临时变量
     */
    public void setAnswer2User(String answer2User) {
        this.answer2User = answer2User;
    }

    /**
     * 错题本选择标记，仅作为临时变量
     */
    private String answer2User;

    /**
     * 是否是错题
     */
    public boolean isWrong() {
        String selfBaseId = this.baseID;
        // The database is asked again when no id has been recorded or the recorded id is not the
        // same String object as baseID. setWrong records the current id, so a later call skips the
        // query.
        if(this.checkedBaseId == null || this.checkedBaseId != selfBaseId) {
            // The query runs outside the lock; only the two fields are written under it, so wrong
            // and checkedBaseId change together.
            boolean result = ExamDatabase.getInstance().hasActiveCtj(this);
            synchronized (this) {
                this.wrong = result;
                this.checkedBaseId = selfBaseId;
            }
        }
        return this.wrong;
    }

    private String checkedBaseId;
    private boolean wrong;
    /**
     * Records the flag for the current baseID, so isWrong returns it without a database query.
     */
    public void setWrong(boolean wrong) {
        synchronized (this) {
            this.wrong = wrong;
            this.checkedBaseId = this.baseID;
        }
    }


    private int score;

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    private String know;

    @Override
    public void setImage(String image) {
        super.setImage(image);
        if (!TextUtils.isEmpty(image)) {
            // Every occurrence is replaced, in this order: "aq_tp12.mp4" becomes "tp12.mp4" and
            // then "p12.mp4", which goes to videoFile. A name not ending in .mp4 goes to
            // imageFile, and a null or empty image leaves both unchanged.
            image = image.replace("aq_", "")
                    .replace("t_", "")
                    .replace("tp", "p");

            if(image.endsWith(".mp4")){
                this.videoFile = image;
            } else {
                this.imageFile = image;
            }
        }

    }


    @Override
    public void setKnow(String know) {
        this.know = know;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    @Override
    public void setAnalysis(String analysis) {
        // When showGuide is false the text becomes plain. <br/> and the two-character sequence
        // backslash-n turn into newlines before StripTags parses the text, and empty input gives
        // an empty string.
        if (!Variable.showGuide) {
            if (!TextUtils.isEmpty(analysis)) {
                analysis = analysis.replace("<br/>", "\n").replace("\\n", "\n");
                analysis = new StripTags().parse(analysis);
                this.analysis = analysis;
            } else {
                this.analysis = "";
            }
        } else {
            // When showGuide is true the text stays HTML, with backslash-n turned into <br/>;
            // empty input leaves the previous analysis in place.
            if (!TextUtils.isEmpty(analysis)) {
                analysis = analysis.replace("\\n", "<br/>");
                this.analysis = analysis;
            }
        }
    }

}
