package com.garmetro.ybjk.widget.openscreen;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 开屏广告跳过按钮上的倒计时，每秒显示剩余秒数
 */
public class TimeCount extends CountDownTimer {
    private TextView mTextView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mTextView != null) {
            // 4200 ms 显示 "跳过 5"
            mTextView.setText("跳过 " + (millisUntilFinished + 999) / 1000);
        }
    }

    @Override
    public void onFinish() {
        if (mTextView != null) {
            mTextView.setText("跳过");
        }
    }
}
