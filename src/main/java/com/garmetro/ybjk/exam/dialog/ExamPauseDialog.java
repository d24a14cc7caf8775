/*
 * Shows the exam pause popup: a title, a result text with a tip line and up to three buttons, all
 * taken from an ExamDialogBean. The constructor stores the bean, and onCreate inflates the pause
 * layout, looks up the views and calls bindData. bindData hides the title and any button whose
 * text is empty. Unlike the other two exam popups here, it exposes setBackBlocked, so a caller can
 * make the back key do nothing. The color setters work only after onCreate has run.
 */
package com.garmetro.ybjk.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.exam.bean.ExamDialogBean;
import com.garmetro.ybjkxc.R;

/**
 * 考试暂停弹窗
 */


public class ExamPauseDialog extends Dialog {
    TextView titleView;
    TextView resultContentView;
    TextView resultTipView;
    TextView leftButton;
    TextView middleButton;
    TextView rightButton;
    private ExamDialogBean dialogBean;
    /**
     * False by default, so the back key closes the dialog until setBackBlocked(true) is called.
     */
    private boolean backBlocked;

    public ExamPauseDialog(@NonNull Context context, ExamDialogBean dialogBean) {
        super(context, R.style.CommonDialog);
        this.dialogBean = dialogBean;
    }

    /**
     * A null bean returns at once, leaving every view exactly as inflated from the layout.
     */
    protected void bindData() {
        if (dialogBean == null) {
            // 数据源为空，返回
            return;
        }
        // 标题
        String title = dialogBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // 结果面板内容
        if (!StringUtils.isEmpty(dialogBean.getResult())) {
            String result = dialogBean.getResult();
            resultContentView.setText(result);
        }

        // 结果面板提示文字
        if (!StringUtils.isEmpty(dialogBean.getResultTips())) {
            resultTipView.setText(dialogBean.getResultTips());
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
            // A light-grey background with 10px rounded corners is used for the left and middle
            // buttons. The right button is styled only through the setters below.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10);
            drawable.setColor(Color.parseColor("#eeeeee"));
            // Below API 16 setBackground is unavailable, and the button keeps the layout's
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
            // Without a listener from the bean, the right button is shown but no handler is
            // attached here.
            if (rightListener != null) {
                rightButton.setOnClickListener(rightListener);
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Both right-button setters do nothing before onCreate, because rightButton is still null.
     * After that, they override the layout's colors.
     */
    public void setRightButtonTextColor(String rightButtonTextColor) {
        if (rightButton != null) {
            rightButton.setTextColor(Color.parseColor(rightButtonTextColor));
        }
    }

    public void setRightButtonBackground(String rightButtonBackgroundColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        // parseColor throws IllegalArgumentException for strings it cannot parse, and it runs
        // before the null check below.
        drawable.setColor(Color.parseColor(rightButtonBackgroundColor));
        if (rightButton != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rightButton.setBackground(drawable);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While blocked, the press is swallowed: the default Dialog handling, which cancels the
        // dialog, is skipped.
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view is found before bindData, which uses them without null checks.
        setContentView(R.layout.dialog_exam_pause);
        titleView = (TextView) findViewById(R.id.tv_title);
        resultContentView = (TextView) findViewById(R.id.tv_result_content);
        resultTipView = (TextView) findViewById(R.id.tv_result_tip);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        middleButton = (TextView) findViewById(R.id.tv_middle_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        bindData();
    }

    /**
     * Can be called before or after show(), because onBackPressed reads the flag on every press.
     */
    public void setBackBlocked(boolean backBlocked) {
        this.backBlocked = backBlocked;
    }
}
