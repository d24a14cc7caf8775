package com.garmetro.ybjk.module.exam.bean;

/**
 * 底栏点击事件的数据：comment 为 true 时去写评论（hint 是输入框里的提示），否则展开答题卡
 */
public class ExamCommentDto {
    private boolean comment;
    private String hint;

    public ExamCommentDto(boolean comment, String hint) {
        this.comment = comment;
        this.hint = hint;
    }

    public boolean isComment() {
        return comment;
    }

    public String getHint() {
        return hint;
    }
}
