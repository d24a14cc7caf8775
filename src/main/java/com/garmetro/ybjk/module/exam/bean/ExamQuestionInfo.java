/*
 * Turns a raw question-bank row (ExamBase) into a display-ready question through wrapQuestion,
 * which copies each field through a setter that may reshape it. setQuestion splits a
 * multiple-choice text into a stem and up to six options, setImage derives an image or video file
 * name from the raw picture value, and setAnalysis formats the explanation according to the global
 * Variable.showGuide flag. setType has to run before setQuestion, because setQuestion branches on
 * type. The user's answer, answer status and score are not filled by wrapQuestion and only change
 * later through their own setters.
 */
package com.garmetro.ybjk.module.exam.bean;

import android.text.TextUtils;

import com.garmetro.mylibrary.utils.StripTags;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.exam.dao.ExamDao;
import com.garmetro.ybjk.type.AnswerStatus;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 描述：通用题库 提供题目通用对象
 */
public class ExamQuestionInfo implements Serializable{

    private String baseID;
    /**
     * Any value other than 1 makes setQuestion split the text into options; 0 makes setQuestion
     * throw IllegalStateException, and null makes it throw NullPointerException on unboxing.
     */
    private Integer type;//题目类型 1:判断题
    private String question;//题目
    private String tags;//标签
    /**
     * Raw picture value as given; setImage derives imageFile or videoFile from it without changing
     * this field.
     */
    protected String image;//图片
    private String imageFile;//图片文件
    private String videoFile;//视频文件
    private String clearPicture;//清晰图片
    private Integer easyRank;//难度
    private String answer;//答案
    private String analysis;//解析
    private String know;
    private String audioFile;
    private Integer pca;

    private int sortID;
    private String sortName;
    private String TikuID;
    private String DriveType;
    private String specialID;
    private int themeId;
    /**
     * Only set through setScore; wrapQuestion leaves it null.
     */
    private BigDecimal score;//考试分数
    private float errRate;//错误率

    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String optionE;
    private String optionF;

    /**
     * status, answer2User and answer2UserTemp are left null by wrapQuestion and only change
     * through their setters.
     */
    private AnswerStatus status;//作答状态

    private String answer2User;  //用户的答案

    private String answer2UserTemp;//临时存储

    private boolean collect;//是否收藏 true已收藏

    /**
     * Returns null for a null base; otherwise the setters run in this order, and setType comes
     * before setQuestion because setQuestion reads the type to decide whether to split out
     * options.
     */
    public static ExamQuestionInfo wrapQuestion(ExamBase base){
        ExamQuestionInfo question = null;

        if(base != null){
            question = new ExamQuestionInfo();

            question.setBaseID(base.getBaseID());
            question.setType(base.getTx());
            question.setQuestion(base.getTm());
            question.setTags(base.getTags());
            question.setImage(base.getTp());
            question.setClearPicture(base.getTpb());
            question.setEasyRank(base.getEasyRank());

            question.setAnswer(base.getDa());
            question.setTikuID(base.getTikuID());
            question.setDriveType(base.getDriveType());
            question.setSortID(base.getSortID());
            question.setAnalysis(base.getFx());
            question.setThemeId(base.getThemeId());
            question.setSpecialID(base.getSpecialID());
            question.setKnow(base.getKnow());
            question.setErrRate(base.getErrRate());
            // Passes this partly filled object to ExamDao, so only the fields set above this line
            // are in place for the lookup; pca is set afterwards.
            question.setCollect();
            question.setPca(base.getPCA());
        }

        return question;
    }

    public String getImage() {
        return image;
    }

    public String getImageFile() {
        return imageFile;
    }

    public String getVideoFile() {
        return videoFile;
    }

    public String getBaseID() {
        return baseID;
    }

    public Integer getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getOptionE() {
        return optionE;
    }

    public String getOptionF() {
        return optionF;
    }

    public String getTikuID() {
        return TikuID;
    }

    public float getErrRate() {
        return errRate;
    }

    public String getDriveType() {
        return DriveType;
    }

    public String getSpecialID() {
        return specialID;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getClearPicture() {
        return clearPicture;
    }

    public AnswerStatus getStatus() {
        return status;
    }

    public int getSortID() {
        return sortID;
    }

    public String getSortName() {
        return sortName;
    }

    public String getKnow() {
        return know;
    }

    public boolean isCollect() {
        return collect;
    }
    /**
     * With Variable.showGuide off, "<br/>" tags and literal backslash-n sequences both become
     * newlines, and StripTags then parses the result; a null or empty value becomes "". With
     * showGuide on, literal backslash-n becomes "<br/>" for HTML display, and a null or empty
     * value leaves the field as it was.
     */
    public void setAnalysis(String analysis) {
        if (!Variable.showGuide) {
            if (!TextUtils.isEmpty(analysis)) {
                String analysis1 = analysis.replace("<br/>", "\n").replace("\\n", "\n");
                this.analysis = new StripTags().parse(analysis1);
            } else {
                this.analysis = "";
            }
        }else{
            if (!TextUtils.isEmpty(analysis)) {
                this.analysis = analysis.replace("\\n", "<br/>");
            }
        }
    }
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswer2User(String answer2User) {
        this.answer2User = answer2User;
    }

    public void setAnswer2UserTemp(String answer2UserTemp) {
        this.answer2UserTemp = answer2UserTemp;
    }

    public void setBaseID(String baseID) {
        this.baseID = baseID;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setQuestion(String question) {
        // Requires setType first: a null type fails on unboxing with a NullPointerException, and 0
        // is rejected explicitly.
        if(type == 0) throw new IllegalStateException("type不能为0,先设置题型type内容");

        // True/false questions keep the whole text as the stem, and the options stay at the "" set
        // by the constructor.
        if(type == 1){//判断题
            this.question = question;
        }else{ //公式内容：题目+<br/>选项A+<br/>B++<br/>C++<br/>D++<br/>E+<br/>F
            // Removing each "<br/>X、" marker leaves plain "<br/>" separators, so
            // "Q<br/>A、x<br/>B、y" becomes "Q<br/>x<br/>y" and splits to [Q, x, y]: stem Q, optionA
            // x, optionB y, C to F unchanged. Any other "<br/>" in the text also splits and shifts
            // later options, and split drops trailing empty pieces.
            String[] subQstList = question.replace("<br/>A、", "<br/>")
                    .replace("<br/>B、", "<br/>")
                    .replace("<br/>C、", "<br/>")
                    .replace("<br/>D、", "<br/>")
                    .replace("<br/>E、", "<br/>")
                    .replace("<br/>F、", "<br/>")
                    .split("<br/>");

            // Element 0 is always present after split, so the stem is always set; each option is
            // assigned only if the split reached its position.
            this.question = subQstList[0];
            if(subQstList.length > 1){
                this.optionA = subQstList[1];
            }

            if(subQstList.length > 2){
                this.optionB = subQstList[2];
            }

            if(subQstList.length > 3){
                this.optionC = subQstList[3];
            }

            if(subQstList.length > 4){
                this.optionD = subQstList[4];
            }

            if(subQstList.length > 5){
                this.optionE = subQstList[5];
            }

            if(subQstList.length > 6){
                this.optionF = subQstList[6];
            }
        }
    }

    public void setImage(String image) {
        this.image = image;
        if(!TextUtils.isEmpty(image)){ //去掉aq_、t_前缀并将tp替换为p
            // Each replace acts on every occurrence anywhere in the string, so "aq_tp12.mp4"
            // becomes "p12.mp4" and goes to videoFile, while "t_tp5.jpg" becomes "p5.jpg" and goes
            // to imageFile; a null or empty image leaves both derived fields untouched.
            String imgUrl = image.replace("aq_", "").replace("t_","").replace("tp","p");
            if(imgUrl.endsWith(".mp4")){
                this.videoFile = imgUrl;
            }else{
                this.imageFile = imgUrl;
            }
        }
    }

    public void setEasyRank(Integer easyRank) {
        this.easyRank = easyRank;
    }

    public void setTikuID(String tikuID) {
        TikuID = tikuID;
    }

    public void setErrRate(float errRate) {
        this.errRate = errRate;
    }

    public void setDriveType(String driveType) {
        DriveType = driveType;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSpecialID(String specialID) {
        this.specialID = specialID;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public void setStatus(AnswerStatus status) {
        this.status = status;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    /**
     * Takes no argument: the flag comes from the ExamDao singleton checking this object, so call
     * it after the fields that identify the question are set, and call it again to refresh.
     */
    public void setCollect() {
        this.collect = ExamDao.getInstance().isCollected(this);
    }

    public void setClearPicture(String clearPicture) {
        this.clearPicture = clearPicture;
    }

    public Integer getEasyRank() {
        return easyRank;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public String getAnswer2User() {
        return answer2User;
    }

    public String getAnswer2UserTemp() {
        return answer2UserTemp;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    public void setOptionE(String optionE) {
        this.optionE = optionE;
    }

    public void setOptionF(String optionF) {
        this.optionF = optionF;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }

    public String getTags() {
        return tags;
    }

    public void setPca(Integer pca) {
        this.pca = pca;
    }
    public Integer getPca() {
        return pca;
    }

    /**
     * Options start as "" rather than null, so true/false questions and options beyond those found
     * by setQuestion read as empty strings.
     */
    public ExamQuestionInfo(){
        optionA = "";
        optionB = "";
        optionC = "";
        optionD = "";
        optionE = "";
        optionF = "";
    }

    public BigDecimal getScore() {
        return score;
    }
}
