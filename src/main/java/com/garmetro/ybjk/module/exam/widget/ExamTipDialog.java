package com.garmetro.ybjk.module.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.garmetro.ybjk.module.exam.bean.ExamDialogBean;
import com.garmetro.ybjkxc.R;

/**
 * 考试中的图片提示（满分、收藏等）：只显示 coverId 的图片，点图片执行 rightClickListener
 */
public class ExamTipDialog extends Dialog {
    private ExamDialogBean dialogBean;

    public ExamTipDialog(Context context, ExamDialogBean dialogBean) {
        super(context, R.style.CommonDialog);
        this.dialogBean = dialogBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exam_tip);
        ImageView coverView = (ImageView) findViewById(R.id.iv_cover);
        if (dialogBean.getCoverId() != 0) {
            coverView.setImageResource(dialogBean.getCoverId());
        }
        coverView.setOnClickListener(dialogBean.getRightClickListener());
    }
}
