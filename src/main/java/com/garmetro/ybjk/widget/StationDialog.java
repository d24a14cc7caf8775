/*
 * Shows a station name and description in a centered, 250 dp wide dialog with a transparent window
 * background. The caller's listener is the only action on the know button, so the dialog does not
 * dismiss itself there; only the close image dismisses it.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjkxc.R;

public class StationDialog extends Dialog {
    private Context mContext;
    private TextView tvStationName;
    private TextView tvStationInfo;
    private LinearLayout lyBtnKnow;
    private final ImageView mIvAppointClose;

    private View.OnClickListener mOnClickListener;

    public StationDialog(Context context, String stationName, String stationInfo, View.OnClickListener onClickListener) {
        super(context);
        // Must come before setContentView; a feature requested afterwards throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        setContentView(R.layout.station_dialog_layout);
        mContext = context;
        Window window = getWindow();
        //大小和位置调整
        WindowManager.LayoutParams params = window.getAttributes();
        // 250 dp converted to pixels for the current screen density.
        params.width = ScreenUtils.dip2px(context, 250);

        window.setGravity(Gravity.CENTER);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        //设置View
        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        tvStationInfo = (TextView) findViewById(R.id.tv_station_info);
        lyBtnKnow = (LinearLayout) findViewById(R.id.ly_btn_know);
        mIvAppointClose = (ImageView) findViewById(R.id.iv_appoint_close);
        tvStationName.setText(stationName);
        tvStationInfo.setText(stationInfo);
        // Stored before init, which reads it; a null listener leaves the know button with no click
        // action.
        mOnClickListener = onClickListener;
        init();
    }

    private void init() {
        // The caller decides what this button does, including whether the dialog is dismissed.
        lyBtnKnow.setOnClickListener(mOnClickListener);
        mIvAppointClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
