package com.garmetro.ybjk.greendao;

/**
 * 解析（app_exam_fx）
 */
public class Analysis {

    private Long id;
    private String baseId;
    private String content;
    private Integer userSQH;
    private String userNick;
    private String userPhoto;
    private Integer taxi;

    public Analysis() {
    }

    public Analysis(Long id, String baseId, String content, Integer userSQH, String userNick, String userPhoto, Integer taxi) {
        this.id = id;
        this.baseId = baseId;
        this.content = content;
        this.userSQH = userSQH;
        this.userNick = userNick;
        this.userPhoto = userPhoto;
        this.taxi = taxi;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBaseId() {
        return baseId;
    }

    public void setBaseId(String baseId) {
        this.baseId = baseId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getUserSQH() {
        return userSQH;
    }

    public void setUserSQH(Integer userSQH) {
        this.userSQH = userSQH;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public Integer getTaxi() {
        return taxi;
    }

    public void setTaxi(Integer taxi) {
        this.taxi = taxi;
    }
}
