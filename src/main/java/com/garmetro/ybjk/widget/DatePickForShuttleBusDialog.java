package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.garmetro.ybjkxc.R;

import java.util.Locale;

/**
 * 班车预约选日期的底部对话框。确定时把选中日期以 yyyy-MM-dd 交给 OnDateComfirmListener，
 * 对话框不自动关闭；取消直接关闭。
 */
public class DatePickForShuttleBusDialog extends Dialog {
    private DatePicker datePicker;

    public interface OnDateComfirmListener {
        void OnComfirm(String date);
    }

    public DatePickForShuttleBusDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_pick_shuttle_bus);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        datePicker = (DatePicker) findViewById(R.id.date_picker);
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClickListener(final OnDateComfirmListener listener) {
        findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 月份从 0 开始
                listener.OnComfirm(String.format(Locale.US, "%04d-%02d-%02d",
                        datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
            }
        });
    }
}
