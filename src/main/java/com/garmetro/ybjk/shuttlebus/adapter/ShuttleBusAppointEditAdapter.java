/*
 * Shows a list of shuttle-bus appointments, one row per DataBean. Each row can open a
 * StationDialogThree built from that appointment's fields. getView inflates
 * item_shuttlebus_appoint_list once per new row and keeps its TextViews in a holder stored as the
 * row's tag. It then fills them from the bean at the row's position. The list is held by
 * reference, not copied, so a caller that changes it must call notifyDataSetChanged for the rows
 * to follow.
 */
package com.garmetro.ybjk.shuttlebus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusAppointBean;
import com.garmetro.ybjk.widget.StationDialogThree;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 班车预约列表adapter（可修改预约）
 */
public class ShuttleBusAppointEditAdapter extends BaseAdapter {

    /**
     * Must not be null, because getCount, getItem and getView all read it without a check.
     */
    private List<ShuttleBusAppointBean.DataBean> appoints;
    private Context context;

    public ShuttleBusAppointEditAdapter(Context context, List<ShuttleBusAppointBean.DataBean> appoints) {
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
        // Row ids are just positions, so an id names a slot, not an appointment.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppointEditHolder holder;
        // A new row looks up its views once. A recycled row reuses the holder saved in its tag, so
        // no findViewById runs while scrolling.
        if (convertView == null) {
            holder = new AppointEditHolder();
            convertView = View.inflate(context, R.layout.item_shuttlebus_appoint_list, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_appoint_tittle);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_appoint_modify);
            holder.startEndView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_start_end);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_date);
            holder.stationView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_station);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_shuttlebus_appoint_time);
            holder.modifyView = (TextView) convertView.findViewById(R.id.tv_appoint_modify);
            convertView.setTag(holder);
        } else {
            holder = (AppointEditHolder) convertView.getTag();
        }
        holder.titleView.setText(appoints.get(position).getbName());
        holder.startEndView.setText(appoints.get(position).getpName());
        holder.dateView.setText(appoints.get(position).getCarDate());
        holder.timeView.setText(appoints.get(position).getStationTime());
        holder.stationView.setText(appoints.get(position).getStationName());
        // Each bind sets a new listener, replacing the one from the row's earlier position. The
        // final position ties the click to this row.
        holder.modifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Defaults for when the bean at this position is null, so the dialog still opens,
                // with zeros and empty strings.
                int yyTimeE = 0;
                int yyTimeS = 0;
                String stationName = "";
                String place = "";
                String bName = "";
                String xCode = "";
                String stationCode = "";
                String stationTime = "";
                String pCode = "";
                String yyOpen = "";
                ShuttleBusAppointBean.DataBean dataBean = appoints.get(position);
                if (dataBean != null) {
                    stationName = dataBean.getStationName();
                    place = dataBean.getPlace();
                    bName = dataBean.getbName();
                    xCode = dataBean.getxCode();
                    stationCode = dataBean.getStationCode();
                    stationTime = dataBean.getStationTime();
                    pCode = dataBean.getpCode();
                    // Concatenating with an empty string turns whatever getYyOpen returns into its
                    // String form for the dialog.
                    yyOpen = dataBean.getYyOpen() + "";
                    yyTimeS = dataBean.getYyTimeS();
                    yyTimeE = dataBean.getYyTimeE();
                }
                // Replaces the field, so the adapter keeps a reference only to the dialog from the
                // latest click.
                dialog = new StationDialogThree(context, bName, stationName, place, pCode, yyOpen, yyTimeS, yyTimeE, xCode, stationCode, stationTime);
                dialog.show();
            }
        });
        return convertView;
    }

    private class AppointEditHolder {
        private TextView titleView;// 车辆计划名称
        private TextView modifyView;
        private TextView startEndView; // 车辆起点
        private TextView dateView;// 预约日期
        private TextView timeView;// 预约时间
        private TextView stationView;// 预约站名
    }

    private StationDialogThree dialog;
}
