/*
 * Shows the exit-exam or hand-in result popup from an ExamDialogBean. It has a title, a result
 * line with one highlighted range, a tip line, a progress bar and up to three buttons. The
 * constructor keeps the bean and the context; onCreate inflates the exit layout, looks up the
 * views and calls bindData. The highlighted range is chosen by the bean's bold start and end
 * offsets and drawn with a custom font at 3.3 times the normal size. The right-button color
 * setters act only after onCreate.
 */
package com.garmetro.ybjk.exam.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.exam.bean.ExamDialogBean;
import com.garmetro.ybjk.module.exam.widget.CustomTypefaceSpan;
import com.garmetro.ybjk.widget.view.CustomFontTextView.FontCustom;
import com.garmetro.ybjkxc.R;

/**
 * 考试结果弹窗：退出考试、交卷弹窗
 */

public class ExamResultDialog extends Dialog {
    TextView titleView;
    TextView resultContentView;
    TextView resultTipView;
    ProgressBar progressBar;
    TextView leftButton;
    TextView middleButton;
    TextView rightButton;
    private ExamDialogBean dialogBean;
    /**
     * Kept for FontCustom.setFont when building the highlighted result text.
     */
    Context context;
    private boolean backBlocked;

    public ExamResultDialog(@NonNull Context context, ExamDialogBean dialogBean) {
        super(context, R.style.CommonDialog);
        this.dialogBean = dialogBean;
        this.context = context;
    }

    protected void bindData() {
        // A null bean skips all binding, including the progress bar.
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
            // These are offsets into result, with the end exclusive. They must satisfy 0 <= start
            // <= end <= result length, or setSpan throws IndexOutOfBoundsException. For example,
            // result "得分 92 分" with start 3 and end 5 highlights only "92".
            int boldStart = dialogBean.getBoldStart();
            int boldEnd = dialogBean.getBoldEnd();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(result);
            // The font span and the size span cover the same range. INCLUSIVE_EXCLUSIVE means text
            // inserted at the start joins the span and text inserted at the end does not.
            spannableString.setSpan(new CustomTypefaceSpan(String.valueOf(FontCustom.setFont(context)), FontCustom.setFont(context)), boldStart, boldEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Text in the range is drawn at 3.3 times the surrounding size; for example, 15sp text
            // becomes about 49.5sp.
            spannableString.setSpan(new RelativeSizeSpan(3.3f), boldStart, boldEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            resultContentView.setText(spannableString);
        }

        // 结果面板提示文字
        if (!StringUtils.isEmpty(dialogBean.getResultTips())) {
            resultTipView.setText(dialogBean.getResultTips());
        }

        // 进度条数据
        progressBar.setMax(dialogBean.getMaxValue().intValue()); // 进度条最大值
        progressBar.setProgress(dialogBean.getShowValue().intValue());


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
            // A fixed light-grey rounded background is applied; only the left and middle buttons
            // get it here.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10);
            drawable.setColor(Color.parseColor("#eeeeee"));
            // On devices below API 16, the layout's background stays.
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
            // If the bean gives no listener, no handler is set here.
            if (rightListener != null) {
                rightButton.setOnClickListener(rightListener);
            }
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect before onCreate, since rightButton is still null. parseColor throws on strings
     * it cannot read.
     */
    public void setRightButtonTextColor(String rightButtonTextColor) {
        if (rightButton != null) {
            rightButton.setTextColor(Color.parseColor(rightButtonTextColor));
        }
    }

    /**
     * The color is parsed before the null check, so a bad string throws even when the call would
     * otherwise do nothing.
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

    @Override
    public void onBackPressed() {
        // The default handling, which cancels the dialog, runs only when backBlocked is false.
        if (!backBlocked) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views, including the progress bar, are looked up before bindData dereferences them.
        setContentView(R.layout.dialog_exam_exit);
        titleView = (TextView) findViewById(R.id.tv_title);
        resultContentView = (TextView) findViewById(R.id.tv_result_content);
        resultTipView = (TextView) findViewById(R.id.tv_result_tip);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        leftButton = (TextView) findViewById(R.id.tv_left_button);
        middleButton = (TextView) findViewById(R.id.tv_middle_button);
        rightButton = (TextView) findViewById(R.id.tv_right_button);
        bindData();
    }
}
