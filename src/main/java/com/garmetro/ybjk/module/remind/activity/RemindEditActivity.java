/*
 * Editor for a single reminder, used to add, change or delete one. Two cyclic wheels select an
 * hour from 0–23 and a minute from 0–59. A seven-item weekday dialog edits a days integer through
 * RemindHelper's decodeDays, encodeDays and describeDays. Every exit path sets result code 0 with
 * an Intent whose action (ADD, EDIT, DELETE or CANCEL) tells the caller what to do, together with
 * TIME, DAYS and POS where they apply. setListeners installs the wheel adapters before initData
 * positions the wheels.
 */
package com.garmetro.ybjk.module.remind.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.remind.receiver.RemindReceiver;
import com.garmetro.ybjk.widget.wheelview.NumericWheelAdapter;
import com.garmetro.ybjk.widget.wheelview.WheelView;
import com.garmetro.ybjkxc.R;

/**
 * 编辑单条提醒信息
 */
public class RemindEditActivity extends BaseActivity {

    private TextView titleView;
    private TextView saveView;
    private TextView daysView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private ImageView backButton;
    private LinearLayout deleteLayout;
    private RelativeLayout daysSetLayout;
    private int position = 0;
    /**
     * The reminder's original minutes value. In edit mode hasDuplicateTime uses it to avoid
     * treating an unchanged time as a clash with itself.
     */
    private int time = 0;
    /**
     * Default days value used for a new reminder; edit mode replaces it with the DAYS extra.
     */
    private int days = 31;
    private String action;
    /**
     * Seven flags, Monday first, matching the order of the weekDays labels. In add mode it stays
     * null until the days dialog opens.
     */
    private boolean[] selectedDays;

    @Override
    protected void initData() {
        titleView.setText("编辑闹钟");
        saveView.setText("存储");
        saveView.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        action = intent.getAction();
        if (action.equals("ACTION_EDIT")) {
            position = intent.getIntExtra("POS", 0);
            time = intent.getIntExtra("TIME", 0);
            days = intent.getIntExtra("DAYS", 0);
            // Wheel item indices equal the values because both adapters start at 0. For example,
            // 450 minutes gives item 7 on the hour wheel and item 30 on the minute wheel.
            hourWheel.setCurrentItem(time / 60);
            minuteWheel.setCurrentItem(time % 60);
            selectedDays = RemindReceiver.RemindHelper.decodeDays(days);
            daysView.setText(RemindReceiver.RemindHelper.describeDays(days));
        } else if (action.equals("ACTION_ADD")) {
            // INVISIBLE hides the delete control but keeps its space in the layout, because there
            // is nothing to delete yet.
            deleteLayout.setVisibility(View.INVISIBLE);
            daysView.setText(RemindReceiver.RemindHelper.describeDays(days));
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        saveView = (TextView) this.findViewById(R.id.tv_right_1);
        daysView = (TextView) this.findViewById(R.id.tv_days);
        hourWheel = (WheelView) this.findViewById(R.id.wv_hour);
        minuteWheel = (WheelView) this.findViewById(R.id.wv_mint);
        backButton = (ImageView) this.findViewById(R.id.iv_left_1);
        deleteLayout = (LinearLayout) this.findViewById(R.id.ly_delete);
        daysSetLayout = (RelativeLayout) this.findViewById(R.id.rl_daysSet);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_right_1:
                intent = new Intent();
                // A clashing time is sent back as ACTION_CANCEL, so the caller neither changes nor
                // saves its list. The screen still closes after the toast.
                if (hasDuplicateTime()) {
                    intent.setAction("ACTION_CANCEL");
                    CustomToast.getInstance(this).showToast("已存在该时间！");
                } else {
                    intent.setAction(action);
                    intent.putExtra("TIME",
                            hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem());
                    // The days value last confirmed in the dialog, or the initial one if the
                    // dialog was never confirmed.
                    intent.putExtra("DAYS", days);
                    intent.putExtra("POS", position);
                }
                // The code is 0 on every path, so the caller tells cases apart by the Intent
                // action, not by resultCode.
                setResult(0, intent);
                animFinish();
                break;
            case R.id.iv_left_1:
                intent = new Intent();
                intent.setAction("ACTION_CANCEL");
                setResult(0, intent);
                animFinish();
                break;
            case R.id.rl_daysSet:
                // Re-decoded from the committed days each time the dialog opens, so toggles made
                // in a cancelled dialog are thrown away.
                selectedDays = RemindReceiver.RemindHelper.decodeDays(days);
                String[] weekDays = {"星期一", "星期二", "星期三", "星期四", "星期五",
                        "星期六", "星期日"};
                AlertDialog.Builder daysSelectDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
                daysSelectDialog.setTitle("重复");
                daysSelectDialog.setNegativeButton("取消", null);
                daysSelectDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        // Only a positive click turns the toggled flags into the days value; the
                        // negative button leaves days untouched.
                        days = RemindReceiver.RemindHelper.encodeDays(selectedDays);
                        daysView.setText(RemindReceiver.RemindHelper.describeDays(days));
                    }
                });
                // The dialog reads its initial checks from selectedDays, and the listener writes
                // changes back into that same array by index.
                daysSelectDialog.setMultiChoiceItems(weekDays, selectedDays,
                        new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which,
                                                boolean isChecked) {
                                selectedDays[which] = isChecked;
                            }
                        });
                daysSelectDialog.create().show();
                break;
            case R.id.ly_delete:
                intent = new Intent();
                intent.setAction("ACTION_DELETE");
                // Delete sends only the position; the caller removes that row and ignores TIME and
                // DAYS.
                intent.putExtra("POS", position);
                setResult(0, intent);
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_remind_edit);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back returns an explicit ACTION_CANCEL Intent, so the caller receives non-null
                // data and keeps its list as it was.
                Intent intent = new Intent();
                intent.setAction("ACTION_CANCEL");
                setResult(0, intent);
                animFinish();
                return true;
        }
        return super.onKeyDown(keyCode, ev);
    }

    @Override
    protected void setListeners() {
        saveView.setOnClickListener(this);
        daysSetLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The "%02d" format zero-pads labels, so 7 is shown as "07"; setCyclic lets the wheel wrap
        // from 23 to 0.
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        hourWheel.setVisibleItems(3);
        hourWheel.setItemTextSize(24);
        hourWheel.setCyclic(true);
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        minuteWheel.setVisibleItems(3);
        minuteWheel.setItemTextSize(24);
        minuteWheel.setCyclic(true);
    }

    /**
     * Compares the selected minutes against the saved reminder times only; days are ignored. In
     * add mode any match counts as a duplicate. In edit mode a match counts only if the time was
     * changed, so saving 450 unchanged passes, while moving to an existing 480 is rejected.
     */
    private boolean hasDuplicateTime() {
        int newTime = hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem();
        boolean existed = false;
        int[] times = RemindReceiver.RemindHelper.getRemindTimes();
        // A null array from the helper is treated as no existing times, so no duplicate is
        // reported.
        if (times != null) {
            for (int i = 0; i < times.length; i++) {
                if (times[i] == newTime) {
                    existed = true;
                    break;
                }
            }
        }
        boolean addCondition = action.equals("ACTION_ADD") && existed;
        boolean editCondition = action.equals("ACTION_EDIT") && time != newTime && existed;
        return addCondition || editCondition;
    }
}
