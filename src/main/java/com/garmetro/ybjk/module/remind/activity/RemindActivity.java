/*
 * Screen that lists daily practice reminder times and keeps them in step with storage and the
 * alarm. initViews sets up the helper and an empty adapter. initData then loads the saved list
 * into that adapter, so onCreate must call initViews, setListeners and initData in that order. The
 * add button and row taps open RemindEditActivity with request code 0. onActivityResult applies
 * the returned ADD, EDIT or DELETE action to the in-memory list, saves it, and then either
 * reschedules the next alarm or cancels it when the list is empty.
 */
package com.garmetro.ybjk.module.remind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.remind.adapter.RemindTimeAdapter;
import com.garmetro.ybjk.module.remind.bean.RemindTime;
import com.garmetro.ybjk.module.remind.receiver.RemindReceiver;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 每日必练提醒时间管理
 */
public class RemindActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView titleView;
    private ImageView rightButton;
    private LinearLayout emptyLayout;
    private ImageView leftButton;
    private RemindTimeAdapter adapter;
    /**
     * The list obtained from the helper, mutated in place by onActivityResult and passed both to
     * the adapter and to saveRemindTimes.
     */
    private List<RemindTime> reminds;

    @Override
    protected void initData() {
        titleView.setText("每日必练");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.ic_add);
        // Indices in this list match the adapter rows, which is what lets POS from the editor
        // address the right entry.
        reminds = RemindReceiver.RemindHelper.getRemindTimeList();
        if (reminds.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
        adapter.setItems(reminds);
    }

    @Override
    protected void initViews() {
        listView = (ListView) this.findViewById(R.id.lv_remindlist);
        titleView = (TextView) this.findViewById(R.id.tv_title);
        rightButton = (ImageView) this.findViewById(R.id.iv_right_2);
        emptyLayout = (LinearLayout) this.findViewById(R.id.ly_empty);
        leftButton = (ImageView) this.findViewById(R.id.iv_left_1);
        // Runs in initViews, which onCreate calls before initData, so the helper is set up before
        // getRemindTimeList is read.
        RemindReceiver.RemindHelper.initRemindSettings(getApplicationContext());
        // Starts with no items; initData supplies the list.
        adapter = new RemindTimeAdapter(this, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked because the editor always returns 0; the action carried in the
        // data Intent decides what happens.
        if (requestCode == 0 && data != null) {
            String action = data.getAction();
            if (action.equals("ACTION_ADD")) {
                RemindTime remindTime = new RemindTime();
                // TIME is minutes after midnight, computed by the editor as hour*60+minute; for
                // example 07:30 arrives as 450.
                remindTime.setTime(data.getIntExtra("TIME", 0));
                remindTime.setDays(data.getIntExtra("DAYS", 0));
                remindTime.setOn(true);
                reminds.add(remindTime);
                adapter.setItems(reminds);
            } else if (action.equals("ACTION_EDIT")) {
                // POS is the row index sent by onItemClick. The list is unchanged while the editor
                // is open, so the index still points at the same entry.
                int pos = data.getIntExtra("POS", 0);
                RemindTime remindTime = reminds.get(pos);
                remindTime.setTime(data.getIntExtra("TIME", 0));
                remindTime.setDays(data.getIntExtra("DAYS", 0));
                adapter.setItems(reminds);
            } else if (action.equals("ACTION_DELETE")) {
                int pos = data.getIntExtra("POS", 0);
                // Passing an int calls List.remove(int index), which removes by position rather
                // than by matching an object.
                reminds.remove(pos);
                adapter.setItems(reminds);
            }
            // Cancel leaves the list unchanged, so nothing is saved. The empty-state and alarm
            // step below still runs for every result.
            if (!action.equals("ACTION_CANCEL")) {
                RemindReceiver.RemindHelper.saveRemindTimes(reminds);
            }
            // The alarm follows the list: with no reminders it is cancelled; otherwise the next
            // one is scheduled from the list just saved.
            if (reminds.isEmpty()) {
                emptyLayout.setVisibility(View.VISIBLE);
                RemindReceiver.RemindHelper.cancelAlarm(getApplicationContext());
            } else {
                emptyLayout.setVisibility(View.GONE);
                RemindReceiver.RemindHelper.scheduleNextAlarm(getApplicationContext());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                Intent intent = new Intent(this, RemindEditActivity.class);
                // The ADD action makes the editor hide its delete control and start from its
                // default days value.
                intent.setAction("ACTION_ADD");
                startAnimActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_remind);
        this.initViews();
        this.setListeners();
        this.initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        RemindTime remindTime = reminds.get(position);
        Intent intent = new Intent(this, RemindEditActivity.class);
        intent.setAction("ACTION_EDIT");
        // Position, time and days are passed so the editor can prefill its wheels and send the
        // same POS back.
        intent.putExtra("POS", position);
        intent.putExtra("TIME", remindTime.getTime());
        intent.putExtra("DAYS", remindTime.getDays());
        startAnimActivityForResult(intent, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back closes the screen with animFinish and returns true, so the default key
                // handling does not also run.
                animFinish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

}
