/*
 * Centered dialog that shows a station's name and info with cancel and confirm buttons. Cancel
 * only dismisses it. Confirm runs the listener the caller passes in, and this class does not
 * dismiss the dialog for it.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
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

public class StationDialogTwo extends Dialog {

    private TextView tvStationName, tvStationInfo;
    private LinearLayout lyBtnKnow;
    private final TextView mTvAppointCancel;
    private final TextView mTvAppointConfirm;
    private final ImageView mIvAppointClose;
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    public StationDialogTwo(Context context, String stationName, String stationInfo, View.OnClickListener onClickListener) {
        super(context);
        //去掉dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.station_dialog_layout_two);
        mContext = context;

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is fixed at 250dp, converted to pixels for the screen's density.
        lp.width = ScreenUtils.dip2px(mContext, 250);//宽度固定为250dp
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);

        tvStationName = (TextView) findViewById(R.id.tv_station_name);
        tvStationInfo = (TextView) findViewById(R.id.tv_station_info);
        mTvAppointCancel = (TextView) findViewById(R.id.tv_appoint_cancel);
        mTvAppointConfirm = (TextView) findViewById(R.id.tv_appoint_confirm);
        lyBtnKnow = (LinearLayout) findViewById(R.id.ly_btn_know);
        mIvAppointClose = (ImageView) findViewById(R.id.iv_appoint_close);


        tvStationName.setText(stationName);
        tvStationInfo.setText(stationInfo);
        // Stored before init() runs, because init attaches it to the confirm button.
        mOnClickListener = onClickListener;
        init();

    }

    private void init() {
        mTvAppointCancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StationDialogTwo.this.dismiss();
                    }
                }
        );
        // Any dismissing on confirm is left to the caller's listener.
        mTvAppointConfirm.setOnClickListener(mOnClickListener);

    }

}
