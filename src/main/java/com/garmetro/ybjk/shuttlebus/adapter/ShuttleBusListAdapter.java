/*
 * Lists shuttle-bus lines from ShuttleBusBean items. Each row shows the line name, the first and
 * last station of its first plan, every plan's start time, and a marker when status is "1".
 * getView reuses rows through a holder kept in the view tag and sets every field on each bind, so
 * a recycled row never keeps another line's text. replaceData swaps the contents and triggers a
 * redraw. A null list counts as empty.
 */
package com.garmetro.ybjk.shuttlebus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 班车列表adapter
 */
public class ShuttleBusListAdapter extends BaseAdapter {
    private Context context;
    private List<ShuttleBusBean> buses;

    public ShuttleBusListAdapter(Context mContext, List<ShuttleBusBean> lists) {
        this.context = mContext;
        this.buses = lists;
    }

    @Override
    public int getCount() {
        return buses != null ? buses.size() : 0;
    }

    /**
     * 替换数据并刷新列表
     */
    public void replaceData(List<ShuttleBusBean> newList) {
        // Clears and refills the same list object, so the list passed to the constructor changes
        // too. If newList is that same object, clearing first leaves it empty. A null newList
        // throws at addAll.
        if (buses != null) {
            buses.clear();
        } else {
            buses = new ArrayList<ShuttleBusBean>();
        }
        buses.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public ShuttleBusBean getItem(int position) {
        return buses != null ? buses.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShuttleBusListHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shuttlebus, null);
            holder = new ShuttleBusListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ShuttleBusListHolder) convertView.getTag();
        }
        ShuttleBusBean bean = getItem(position);
        if (bean != null) {
            holder.nameView.setText(bean.getbName());
            // Start and end come only from the first plan, and only when it exists. Otherwise both
            // are blanked so a reused row loses its old text.
            if (bean.getPlan() != null && bean.getPlan().size() > 0 && bean.getPlan().get(0) != null) {
                List<ShuttleBusBean.PlanBean.Stationbean> station = bean.getPlan().get(0).getStation();
                if (station.size() > 0) {
                    holder.startView.setText(station.get(0).getName());
                    // With stations A, B, C this shows A as start and C as end. A one-station plan
                    // shows that station as both.
                    holder.endView.setText(station.get(station.size() - 1).getName());
                } else {
                    holder.startView.setText("");
                    holder.endView.setText("");
                }
            } else {
                holder.startView.setText("");
                holder.endView.setText("");
            }
            if (bean.getPlan() != null) {
                List<ShuttleBusBean.PlanBean> plans = bean.getPlan();
                StringBuilder stringBuilder = new StringBuilder();
                // Joins all plans' start times with two spaces, so plans starting at 730 and 1530
                // give "7:30  15:30".
                for (int i = 0; i < plans.size(); i++) {
                    ShuttleBusBean.PlanBean planBean = plans.get(i);
                    if (i != 0)
                        stringBuilder.append("  ");
                    String timeText = formatTime(planBean.getStartTime());
                    stringBuilder.append(timeText);
                }
                holder.timesView.setText(stringBuilder.toString());
            } else {
                holder.timesView.setText("");
            }
            // Only the exact string "1" shows the marker. Null or any other value hides it.
            if ("1".equals(bean.getStatus())) {
                holder.statusView.setVisibility(View.VISIBLE);
            } else {
                holder.statusView.setVisibility(View.GONE);
            }
        } else {
            // A null entry blanks every field and hides the marker.
            holder.nameView.setText("");
            holder.startView.setText("");
            holder.endView.setText("");
            holder.timesView.setText("");
            holder.statusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Reads the int as H:MM or HH:MM by digit count, so 730 gives "7:30" and 1545 gives "15:45".
     * Other lengths come back unchanged, so 30 stays "30".
     */
    private String formatTime(int time) {
        String timeText = Integer.toString(time);
        if (timeText != null && timeText.length() == 3) {
            timeText = timeText.substring(0, 1) + ":" + timeText.substring(1);
        } else if (timeText != null && timeText.length() == 4) {
            timeText = timeText.substring(0, 2) + ":" + timeText.substring(2);
        }
        return timeText;
    }

    private static class ShuttleBusListHolder {
        private TextView nameView; // 车辆计划名称
        private TextView startView; // 起点位置
        private TextView endView; // 终点位置
        private TextView timesView; // 发车时间
        private TextView statusView; // 状态标记（status为1时显示）

        private ShuttleBusListHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.txtView_driveplan);
            startView = (TextView) view.findViewById(R.id.txtview_startend);
            timesView = (TextView) view.findViewById(R.id.txtview_starttimes);
            statusView = (TextView) view.findViewById(R.id.tv_cared_line);
            endView = (TextView) view.findViewById(R.id.tv_bus_end);
        }
    }
}
