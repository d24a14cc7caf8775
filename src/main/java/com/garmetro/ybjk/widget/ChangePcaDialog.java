/*
 * Shows a dialog with three given texts: region name, licence type and a count, plus one button
 * that closes it. The constructor calls init before looking up views, because the layout only
 * exists after setContentView there. init makes the window screen-wide with a transparent
 * background, so the container's own rounded white drawable gives the visible shape.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjkxc.R;

/**
 * 切换省份弹窗
 */

public class ChangePcaDialog extends Dialog {

    private Context mContext;

    private LinearLayout mLlContainer;
    private TextView mTvPca;
    private TextView mTvType;
    private TextView mTvCount;
    private TextView mTvButton;

    public ChangePcaDialog(Context context, String pcaName, String licenseTypeName, String countName) {
        super(context, R.style.CommonDialog);
        mContext = context;
        // Must run before the findViewById calls below; it sets the content view they search.
        init();
        mTvPca = (TextView) findViewById(R.id.tv_pca);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mTvCount = (TextView) findViewById(R.id.tv_count);
        mTvButton = (TextView) findViewById(R.id.tv_button);

        mTvPca.setText(pcaName);
        mTvType.setText(licenseTypeName);
        mTvCount.setText(countName);
        mTvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_pca_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams windowLp = window.getAttributes();
        // The window is sized to BaseVariable.WIDTH; the height stays as the layout gives it.
        windowLp.width = BaseVariable.WIDTH;
        window.setWindowAnimations(R.style.Tip_Fade_Anim_with_gb);
        // A transparent window background lets only the container's shaped drawable show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(windowLp);

        mLlContainer = (LinearLayout) findViewById(R.id.ll_container);
        setViewBottomCornersRadius(mLlContainer);

    }

    private void setViewBottomCornersRadius(View view) {
        if (null != view) {
            final int dp = ScreenUtils.dip2px(mContext, 8);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // The radii are x and y pairs for top-left, top-right, bottom-right and bottom-left,
            // so the top corners stay square and the bottom ones are rounded by 8 dp.
            drawable.setCornerRadii(new float[]{0, 0, 0, 0, dp, dp, dp, dp});
            drawable.setColor(mContext.getResources().getColor(R.color.white));
            view.setBackground(drawable);
        }
    }


}
