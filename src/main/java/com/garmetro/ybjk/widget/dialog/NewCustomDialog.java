/*
 * Builds a dialog from a CustomDialogBean. onCreate sets the layout, binds the view fields through
 * ButterKnife, then runs init. init shows, fills or hides the cover, title, content and two
 * buttons depending on which bean values are set. Blank parts collapse, and when both text parts
 * or both buttons are blank their enclosing containers are hidden too. The public setters act on
 * the bound views, so they have no effect until onCreate has run. setIgnoreBackKey decides whether
 * the back key can close the dialog.
 */
package com.garmetro.ybjk.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseDialog;
import com.garmetro.ybjk.module.license.bean.CustomDialogBean;
import com.garmetro.ybjkxc.R;

public class NewCustomDialog extends BaseDialog {
    /**
     * Filled by the generated binding when onCreate binds the dialog; null before that and after
     * unbind.
     */
    ImageView ivCover;
    TextView tvTitle;
    TextView tvContent;
    TextView tvLeftButton;
    TextView tvRightButton;
    View bottomButtonView;
    View mTitleContentView;
    private boolean mIgnoreBackKey;
    private CustomDialogBean mCustomDialogBean;

    public NewCustomDialog(@NonNull Context context, CustomDialogBean customDialogBean) {
        super(context, R.style.CommonDialog);
        this.mCustomDialogBean = customDialogBean;
    }

    @Override
    protected void init() {
        // A cover id of 0 means no cover image; clicking a shown cover fires the right button's
        // listener.
        int coverId = mCustomDialogBean.getCoverId();
        if (coverId != 0) {
            ivCover.setVisibility(View.VISIBLE);
            ivCover.setImageResource(coverId);
            ivCover.setOnClickListener(mCustomDialogBean.getRightClickListener());
        } else {
            ivCover.setVisibility(View.GONE);
        }

        String title = mCustomDialogBean.getTitle();
        if (!StringUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        String content = mCustomDialogBean.getContent();
        if (!StringUtils.isEmpty(content)) {
            tvContent.setText(content);

            // Lets long content scroll inside its view. The posted check runs after layout, when
            // getLineCount is known, and left-aligns text that wraps to 4 or more lines,
            // overriding any gravity set earlier through setContentGravity.
            tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvContent.post(new Runnable() {
                @Override
                public void run() {
                    if (tvContent.getLineCount() > 3) {
                        tvContent.setGravity(Gravity.LEFT);
                    }
                }
            });
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // With no title and no content the whole title/content block is removed, so no empty gap
        // remains.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content)) {
            mTitleContentView.setVisibility(View.GONE);
        }

        String leftButton = mCustomDialogBean.getLeftButton();
        if (!StringUtils.isEmpty(leftButton)) {
            tvLeftButton.setVisibility(View.VISIBLE);
            tvLeftButton.setText(leftButton);

            View.OnClickListener leftClickListener = mCustomDialogBean.getLeftClickListener();
            if (leftClickListener != null) {
                tvLeftButton.setOnClickListener(leftClickListener);
            }

            tvLeftButton.setOnClickListener(mCustomDialogBean.getLeftClickListener());
        } else {
            tvLeftButton.setVisibility(View.GONE);
        }

        String rightButton = mCustomDialogBean.getRightButton();
        if (!StringUtils.isEmpty(rightButton)) {
            tvRightButton.setVisibility(View.VISIBLE);
            tvRightButton.setText(rightButton);

            View.OnClickListener rightClickListener = mCustomDialogBean.getRightClickListener();
            if (rightClickListener != null) {
                tvRightButton.setOnClickListener(rightClickListener);
            }
        } else {
            tvRightButton.setVisibility(View.GONE);
        }

        int rightButtonTextColor = mCustomDialogBean.getRightButtonTextColor();
        // 0 means keep the layout's color, so a color value of 0 cannot be applied here.
        if (rightButtonTextColor != 0) {
            tvRightButton.setTextColor(rightButtonTextColor);
        }


        int rightButtonTextSize = mCustomDialogBean.getRightButtonTextSize();
        // A size of 16, for example, sets 16dip and also switches the right button to bold; 0
        // keeps the layout's size and weight.
        if (rightButtonTextSize != 0) {
            tvRightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, rightButtonTextSize);
            tvRightButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        // With no buttons, both the bottom bar and the separator view with id line are hidden.
        if (StringUtils.isEmpty(leftButton) && StringUtils.isEmpty(rightButton)) {
            bottomButtonView.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // While ignoring is on, back presses are dropped and the dialog stays open.
        if (!mIgnoreBackKey) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_new);
        // Binding must come before init, which dereferences every bound view.
        mUnbinder = ButterKnife.bind(this);
        init();
    }

    public void setContentGravity(int gravity) {
        // tvContent is null until onCreate binds it, so an earlier call does nothing.
        if (tvContent != null) {
            tvContent.setGravity(gravity);
        }
    }

    public void setIgnoreBackKey(boolean ignoreBackKey) {
        mIgnoreBackKey = ignoreBackKey;
    }

    /**
     * 设置左边按钮点击监听
     *
     * @param listener 点击监听
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        // Replaces whatever listener init attached from the bean; before binding the call is a
        // no-op.
        if (tvLeftButton != null) {
            tvLeftButton.setOnClickListener(listener);
        }
    }

    /**
     * 设置右边按钮点击监听
     *
     * @param listener 点击监听
     */
    public void setRightButtonClickListener(View.OnClickListener listener) {
        if (tvRightButton != null) {
            tvRightButton.setOnClickListener(listener);
        }
    }
}
