/*
 * Builds the list of reminder times. Each row formats the stored minutes and repeat days through
 * RemindReceiver.RemindHelper and shows a switch for the on state. Toggling a switch updates the
 * RemindTime object held here, records the new state through setRemindOn at the row's position,
 * then asks the helper to schedule the next alarm. Positions are passed to the helper as they are,
 * so the helper's stored reminders must be in the same order as this list. setItems replaces the
 * contents and redraws.
 */
package com.garmetro.ybjk.remind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.remind.bean.RemindTime;
import com.garmetro.ybjk.module.remind.receiver.RemindReceiver;
import com.garmetro.ybjk.widget.SwitchView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 时间列表适配器
 */
public class RemindTimeAdapter extends BaseAdapter {

    private Context context;
    private List<RemindTime> items;

    public RemindTimeAdapter(Context context, List<RemindTime> remindTimes) {
        this.context = context;
        this.items = remindTimes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public RemindTime getItem(int position) {
        // Returns null for a null list instead of failing.
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.remind_item_list, null);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.repeatDateText = (TextView) convertView.findViewById(R.id.tv_repeatDate);
            viewHolder.toggleSwitch = (SwitchView) convertView.findViewById(R.id.sv_btnToggle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row showing whatever it displayed before.
        final RemindTime remindTime = items.get(position);
        if (remindTime != null) {
            viewHolder.timeText.setText(RemindReceiver.RemindHelper.formatMinutes(remindTime.getTime()));
            viewHolder.repeatDateText.setText(RemindReceiver.RemindHelper.describeDays(remindTime.getDays()));
            // The listener is replaced on every bind with a non-null entry, so a recycled switch
            // acts on this row's reminder and position, not on the one it showed earlier.
            viewHolder.toggleSwitch.setState(remindTime.isOn());
            viewHolder.toggleSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {

                @Override
                public void toggleToOff(View view) {
                    ((SwitchView) view).toggleSwitch(1);
                    // Updates the in-memory item first so the row redraws with the right state,
                    // then stores the change by position and reschedules with the application
                    // context, which outlives this adapter's context.
                    remindTime.setOn(false);
                    RemindReceiver.RemindHelper.setRemindOn(position, false);
                    RemindReceiver.RemindHelper.scheduleNextAlarm(context.getApplicationContext());
                }

                @Override
                public void toggleToOn(View view) {
                    ((SwitchView) view).toggleSwitch(4);
                    // Mirrors the off path: update the item, store the state by position, then
                    // reschedule.
                    remindTime.setOn(true);
                    RemindReceiver.RemindHelper.setRemindOn(position, true);
                    RemindReceiver.RemindHelper.scheduleNextAlarm(context.getApplicationContext());
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder
    {
        TextView timeText;
        TextView repeatDateText;
        SwitchView toggleSwitch;
    }

    /**
     * 更新列表数据
     * @param datas
     */
    public void setItems(List<RemindTime> datas) {
        // Refills the existing list when there is one, so the list given to the constructor is
        // cleared and refilled; datas must not be null and must be a different list from the one
        // held, since the held list is cleared before copying.
        if(items == null) {
            items = new ArrayList<>();
        }else{
            items.clear();
        }
        items.addAll(datas);
        notifyDataSetChanged();
    }

}
