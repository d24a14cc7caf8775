/*
 * Shows an exam popup built from an ExamDialogBean: a title, an arc progress bar, scrollable
 * content and up to three buttons. The constructor only stores the bean. onCreate inflates the
 * layout, looks up the views and then calls bindData. bindData shows or hides each part depending
 * on whether the bean supplies text or a value. The public style setters act on those views, so
 * they take effect only once onCreate has run. Called before that, they do nothing.
 */
package com.garmetro.ybjk.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.exam.bean.ExamDialogBean;
import com.garmetro.ybjk.module.exam.widget.ColorArcProgressBar;
import com.garmetro.ybjkxc.R;

import java.math.BigDecimal;

/**
 * 考试弹窗
 */

public class CustomExamDialog extends Dialog {

    /**
     * View references stay null until onCreate looks them up, which is why the public setters
     * check them before use.
     */
    TextView titleView;
    TextView contentView;
    TextView leftButton;
    TextView middleButton;
    TextView rightButton;
    ColorArcProgressBar progressBar;
    /**
     * Source of all texts, values and click listeners. It must be non-null by the time onCreate
     * runs, because bindData reads it without a check.
     */
    private ExamDialogBean dialogBean;
    private boolean backBlocked;

    public CustomExamDialog(@NonNull Context context, ExamDialogBean dialogBean) {
        super(context, R.style.CommonDialog);
        this.dialogBean = dialogBean;
    }

    /**
     * Fills the views from the bean and must run after the views are looked up in onCreate. Each
     * optional part whose text is empty is set to GONE, so the layout closes the gap instead of
     * leaving blank space.
     */
    protected void bindData() {
        // 标头
        String title = dialogBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (dialogBean.getShowValue() != null) {
            // compareTo is used rather than equals so that 0, 0.0 and 0.00 all count as zero. A
            // zero or missing max leaves the bar's existing maximum in place. For example, max 100
            // and show 85 sets the max to 100 and the current value to 85.
            if (dialogBean.getMaxValue() != null && dialogBean.getMaxValue().compareTo(new BigDecimal(0)) != 0) {
                progressBar.setMaxValues(dialogBean.getMaxValue().floatValue());
            }
            progressBar.setCurrentValues(dialogBean.getShowValue().floatValue());
        } else {
            // Without a show value the whole bar is removed, even if a max was given.
            progressBar.setVisibility(View.GONE);
        }

        // 内容
        String content = dialogBean.getContent();
        if (!StringUtils.isEmpty(content)) {
            contentView.setText(content);
            // Lets content taller than the view be scrolled by dragging inside the TextView.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // 调整内容的gravity
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    int lines = contentView.getLineCount();
                    if (lines > 2) {
                        contentView.setGravity(Gravity.LEFT);
                    }
                }
            });
        }

        // 左按钮
        String lbText = dialogBean.getLeftButton();
        if (!StringUtils.isEmpty(lbText)) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(lbText);
            final View.OnClickListener leftListener = dialogBean.getLeftClickListener();
            if (leftListener != null) {
                leftButton.setOnClickListener(leftListener);
            }
            leftButton.setOnClickListener(dialogBean.getLeftClickListener());
            // The left and middle buttons get a fixed light-grey background with 10px rounded
            // corners here. The right button's background comes only from
            // setRightButtonBackground.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10);
            drawable.setColor(Color.parseColor("#eeeeee"));
            // View.setBackground exists from API 16 on; older devices keep the layout's own
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                leftButton.setBackground(drawable);
            }
        } else {
            leftButton.setVisibility(View.GONE);
        }

        // 中间按钮
        String mbText = dialogBean.getMiddleButton();
        if (!StringUtils.isEmpty(mbText)) {
            middleButton.setVisibility(View.VISIBLE);
            middleButton.setText(mbText);
            final View.OnClickListener middleListener = dialogBean.getMiddleClickListener();
            if (middleListener != null) {
                middleButton.setOnClickListener(middleListener);
            }
            middleButton.setOnClickListener(dialogBean.getMiddleClickListener());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10);
            drawable.setColor(Color.parseColor("#eeeeee"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                middleButton.setBackground(drawable);
            }
        } else {
            middleButton.setVisibility(View.GONE);
        }

        // 右按钮
        String rbText = dialogBean.getRightButton();
        if (!StringUtils.isEmpty(rbText)) {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rbText);
            View.OnClickListener rightListener = dialogBean.getRightClickListener();
            // With no right listener in the bean, no click handler is attached here.
            if (rightListener != null) {
                rightButton.setOnClickListener(rightListener);
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * The bar setters forward to the progress bar only once it exists. Called before onCreate, the
     * value is dropped rather than stored.
     */
    public void setBarColor(String barColor) {
        if (progressBar != null) {
            progressBar.setColor(barColor);
        }
    }
    public void setBarTitle(String barTitle) {
        if (progressBar != null) {
            progressBar.setTitle(barTitle);
        }
    }
    public void setBarUnit(String barUnit) {
        if (progressBar != null) {
            progressBar.setUnit(barUnit);
        }
    }

    /**
     * Color.parseColor runs before the null check, so a string it cannot parse throws
     * IllegalArgumentException even before the dialog is created.
     */
    public void setRightButtonBackground(String rightButtonBackgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(Color.parseColor(rightButtonBackgroundColor));
        if (rightButton != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rightButton.setBackground(drawable);
            }
        }
    }
    /**
     * Applied directly on the view, so it overrides the layout's text color; it has no effect
     * before onCreate.
     */
    public void setRightButtonTextColor(String rightButtonTextColor) {
        if (rightButton != null) {
            rightButton.setTextColor(Color.parseColor(rightButtonTextColor));
        }
    }

    public void setTitleTextColor(String titleTextColor) {
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor(titleTextColor));
        }
    }

    @Override
    public void onBackPressed() {
        // The default Dialog handling, which cancels the dialog, runs only while backBlocked is
        // false.
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view lookup must come before bindData, which uses each view without
        // null checks.
        setContentView(R.layout.dialog_exam_custom);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(com.garmetro.csjad.R.id.tv_content);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        middleButton = (TextView) findViewById(R.id.tv_middle_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        progressBar = (ColorArcProgressBar) findViewById(R.id.dialog_exam_bar);
        bindData();
    }
}
