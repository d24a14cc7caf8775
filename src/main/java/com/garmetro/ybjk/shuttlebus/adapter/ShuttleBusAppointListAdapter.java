/*
 * Shows shuttle-bus appointments read-only. Each row of item_shuttlebus_appoint_list_new gets the
 * plan name, pName, car date, station time and station name of one DataBean. The modify TextView
 * is hidden when a row is first inflated. It still gets a listener that, if the view is shown,
 * opens ShuttleBusAppointDetailActivity for that row. That click path casts the context to
 * ShuttleBusAppointListActivity, so the adapter must be built with that activity.
 */
package com.garmetro.ybjk.shuttlebus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusAppointDetailActivity;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusAppointListActivity;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 班车预约列表adapter
 */
public class ShuttleBusAppointListAdapter extends BaseAdapter {

    /**
     * Held by reference and must not be null. Rows change only after notifyDataSetChanged.
     */
    private List<ShuttleBusAppointBean.DataBean> appoints;
    private Context context;

    public ShuttleBusAppointListAdapter(Context context, List<ShuttleBusAppointBean.DataBean> appoints) {
        this.context = context;
        this.appoints = appoints;
    }

    @Override
    public int getCount() {
        return appoints.size();
    }

    @Override
    public Object getItem(int position) {
        return appoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppointListHolder holder;
        if (convertView == null) {
            holder = new AppointListHolder();
            convertView = View.inflate(context, R.layout.item_shuttlebus_appoint_list_new, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_appoint_tittle);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_appoint_modify);
            holder.startEndView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_start_end);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_date);
            holder.stationView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_station);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_time);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_appoint_modify);
            // Hidden only when the row is created. Recycled rows keep this state because no bind
            // step changes it.
            holder.modifyView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (AppointListHolder) convertView.getTag();
        }
        holder.titleView.setText(appoints.get(position).getbName());
        holder.startEndView.setText(appoints.get(position).getpName());
        holder.dateView.setText(appoints.get(position).getCarDate());
        holder.timeView.setText(appoints.get(position).getStationTime());
        holder.stationView.setText(appoints.get(position).getStationName());
        // A new listener is set on each bind and captures the final position, so the detail screen
        // gets this row's bean.
        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShuttleBusAppointDetailActivity.class);
                // Passes the bean itself as an extra, which Intent accepts only for Serializable
                // or Parcelable values.
                intent.putExtra("dataBean", appoints.get(position));
                // Reads schoolInfo from the host activity so the detail screen has it too. Any
                // other kind of context fails this cast with ClassCastException.
                intent.putExtra("school_info",((ShuttleBusAppointListActivity) context).schoolInfo);
                ((ShuttleBusAppointListActivity) context).startAnimActivity(intent);
            }
        });
        return convertView;
    }

    private class AppointListHolder {
        private TextView titleView;// 车辆计划名称
        private TextView modifyView;
        private TextView startEndView; // 车辆起点
        private TextView dateView;// 预约日期
        private TextView timeView;// 预约时间
        private TextView stationView;// 预约站名
    }

}
