/*
 * Plain mutable holder for the settings of a dialog: texts, three numeric values, a checkbox
 * label, up to three buttons with click listeners, right-button styling and an int cover id. Each
 * field is reached only through its own getter and setter, with no validation, copying or defaults
 * beyond Java's own, so unset strings and listeners read as null and unset ints read as 0.
 * Whatever builds the dialog reads the bean after it has been filled and decides which parts to
 * show.
 */
package com.garmetro.ybjk.module.license.bean;

import android.view.View;

public class CustomDialogBean {

    private String title;
    private String result;
    private String resultTips;
    /**
     * These three ints start at 0 and nothing here checks their range or how they relate, so a
     * reader cannot tell "not set" from an explicit 0.
     */
    private int showValue;
    private int maxValue;
    private int highLightNum;
    private String content;
    private String checkBox;
    private String leftButton;
    private String middleButton;
    private String rightButton;
    /**
     * Only the right button has its own text colour and size fields; the left and middle buttons
     * carry only a label and a listener.
     */
    private int rightButtonTextColor;
    private int rightButtonTextSize;
    /**
     * Listeners are kept by reference. The bean never calls or clears them, so they fire only if
     * the dialog code attaches them to its views.
     */
    private View.OnClickListener leftClickListener;
    private View.OnClickListener middleClickListener;
    private View.OnClickListener rightClickListener;
    private int coverId;

    public String getCheckBox() {
        return checkBox;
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

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public int getMaxValue() {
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

    public int getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public int getRightButtonTextSize() {
        return rightButtonTextSize;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public int getShowValue() {
        return showValue;
    }

    public String getTitle() {
        return title;
    }

    public void setCheckBox(String checkBox) {
        this.checkBox = checkBox;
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

    public void setMaxValue(int maxValue) {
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

    public void setRightButtonTextColor(int rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }

    public void setRightButtonTextSize(int rightButtonTextSize) {
        this.rightButtonTextSize = rightButtonTextSize;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setShowValue(int showValue) {
        this.showValue = showValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
