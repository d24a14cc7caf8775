/*
 * Plain holder for the settings of an exam dialog: title and content text, labels and click
 * listeners for up to three buttons, plus numeric values, result text and highlight indices. It
 * stores and returns values only, with no validation or derived state.
 */
package com.garmetro.ybjk.module.exam.bean;

import android.view.View;

import java.math.BigDecimal;

/**
 * 考试中的各种对话框的bean对象
 */
public class ExamDialogBean {
    /**
     * 对话框的标题、内容、左按钮内容、中按钮内容、右按钮内容
     */
    private String title, content, leftButton, middleButton, rightButton;
    /**
     * 左按钮、中按钮、右按钮回调
     */
    private View.OnClickListener leftClickListener, middleClickListener, rightClickListener;
    /**
     * Kept as BigDecimal so decimal scores stay exact. Both values stay null until their setters
     * run.
     */
    private BigDecimal maxValue;
    private BigDecimal showValue;
    /**
     * resultTips and result are separate strings, and nothing here links them.
     */
    private String resultTips;
    private String result;
    /**
     * Defaults to 0 and is independent of the boldStart and boldEnd range.
     */
    private int highLightNum;
    /**
     * 高亮的部分起始索引，结束索引
     */
    private int boldStart, boldEnd;
    /**
     * Defaults to 0 when never set.
     */
    private int coverId;

    public int getBoldEnd() {
        return boldEnd;
    }

    public int getBoldStart() {
        return boldStart;
    }

    public String getContent() {
        return content;
    }

    public int getCoverId() {
        return coverId;
    }

    public int getHighLightNum() {
        return highLightNum;
    }

    public String getLeftButton() {
        return leftButton;
    }

    /**
     * Returns null when no left listener was set, and the middle and right listener getters behave
     * the same way.
     */
    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public BigDecimal getMaxValue() {
        return maxValue;
    }

    public String getMiddleButton() {
        return middleButton;
    }

    public View.OnClickListener getMiddleClickListener() {
        return middleClickListener;
    }

    public String getResult() {
        return result;
    }

    public String getResultTips() {
        return resultTips;
    }

    public String getRightButton() {
        return rightButton;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public BigDecimal getShowValue() {
        return showValue;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Nothing ties boldEnd to boldStart or to the content length, so callers must keep the range
     * valid.
     */
    public void setBoldEnd(int boldEnd) {
        this.boldEnd = boldEnd;
    }

    public void setBoldStart(int boldStart) {
        this.boldStart = boldStart;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public void setHighLightNum(int highLightNum) {
        this.highLightNum = highLightNum;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setMaxValue(BigDecimal maxValue) {
        this.maxValue = maxValue;
    }

    public void setMiddleButton(String middleButton) {
        this.middleButton = middleButton;
    }

    public void setMiddleClickListener(View.OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultTips(String resultTips) {
        this.resultTips = resultTips;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setShowValue(BigDecimal showValue) {
        this.showValue = showValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
