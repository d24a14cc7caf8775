/*
 * Mutable set of values describing one custom dialog. It holds a cover id, title, content, a
 * result line with tips, a highlight count, a shown value against a maximum, and up to three
 * buttons with labels and click listeners. It only stores values; nothing here validates them or
 * relates them to each other, so showValue is not checked against maxValue. Unset ints read as 0,
 * and unset strings and listeners read as null.
 */
package com.garmetro.ybjk.bean;

import android.view.View;

public class CustomDialogBean {
    private int coverId;
    private String title;
    private String content;
    private String result;
    private String resultTips;
    private int highLightNum;
    private int showValue;
    private int maxValue;
    /**
     * Every button has a label and a listener, but colour and size exist only for the left and
     * right buttons.
     */
    private String leftButton;
    private String middleButton;
    private String rightButton;

    private int leftButtonColor;
    private int rightButtonColor;

    private int leftButtonSize;
    private int rightButtonSize;

    /**
     * The listeners are plain references, so the bean keeps whatever they capture reachable for as
     * long as the bean itself is referenced.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener middleClickListener;
    private View.OnClickListener rightClickListener;

    /**
     * Only a no-argument constructor exists; every value is set through the setters after
     * creation.
     */
    public CustomDialogBean(){

    }

    public int getCoverId() {
        return coverId;
    }

    public void setCoverId(int coverId) {
        this.coverId = coverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultTips() {
        return resultTips;
    }

    public void setResultTips(String resultTips) {
        this.resultTips = resultTips;
    }

    public int getHighLightNum() {
        return highLightNum;
    }

    public void setHighLightNum(int highLightNum) {
        this.highLightNum = highLightNum;
    }

    public int getShowValue() {
        return showValue;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public String getLeftButton() {
        return leftButton;
    }

    public void setLeftButton(String leftButton) {
        this.leftButton = leftButton;
    }

    public String getMiddleButton() {
        return middleButton;
    }

    public void setMiddleButton(String middleButton) {
        this.middleButton = middleButton;
    }

    public String getRightButton() {
        return rightButton;
    }

    public void setRightButton(String rightButton) {
        this.rightButton = rightButton;
    }

    public int getLeftButtonColor() {
        return leftButtonColor;
    }

    public void setLeftButtonColor(int leftButtonColor) {
        this.leftButtonColor = leftButtonColor;
    }

    public int getRightButtonColor() {
        return rightButtonColor;
    }

    public void setRightButtonColor(int rightButtonColor) {
        this.rightButtonColor = rightButtonColor;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public View.OnClickListener getMiddleClickListener() {
        return middleClickListener;
    }

    public void setMiddleClickListener(View.OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public int getLeftButtonSize() {
        return leftButtonSize;
    }

    public void setLeftButtonSize(int leftButtonSize) {
        this.leftButtonSize = leftButtonSize;
    }

    public int getRightButtonSize() {
        return rightButtonSize;
    }

    public void setRightButtonSize(int rightButtonSize) {
        this.rightButtonSize = rightButtonSize;
    }
}
