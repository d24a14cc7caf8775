/*
 * Renders a shuttle bus route as a vertical list of stations, each row showing a formatted arrival
 * time, the station name, a marker icon and the line segments above and below it. The owner feeds
 * in state through three calls, each of which redraws the list: updataList replaces the stations,
 * updateLocation sets where the bus is heading and whether it has reached a stop, and
 * updateNearestStation marks the user's closest station. getView first resets each recycled row to
 * its plain grey look. It then draws the route progress and the bus icon over that, and finally
 * the nearest-station highlight, so later steps win over earlier ones.
 */
package com.garmetro.ybjk.module.shuttlebus.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.R;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjk.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class StationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference as passed in; updataList empties and refills this same list rather than
     * swapping it for another.
     */
    private List<ShuttleBusBean.PlanBean.Stationbean> mData;
    /**
     * Index of the station the bus heads to next; 0, the default before updateLocation is called,
     * is drawn as the bus resting at the first station.
     */
    private int mNextStationPosition;//记录下一站的位置
    /**
     * Index of the station closest to the user, or -1 when none is known, which turns the
     * highlight off.
     */
    private int mNearestPosition;//记录最近的位置
    /**
     * When true the bus icon sits centred on the row before the next station; when false it sits
     * on that row's lower line, between the two stops.
     */
    private boolean mIsInStation;//下一站bus是否到站

    public StationAdapter(Context context, List<ShuttleBusBean.PlanBean.Stationbean> data) {
        mContext = context;
        mData = data;
        // Starts with no nearest station, so no row is highlighted until updateNearestStation is
        // called.
        mNearestPosition = -1;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only the list is null-checked; a position outside 0..size-1 throws from List.get.
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the new stations into the held list, creating one if the adapter was built with null,
     * then redraws every row.
     */
    public void updataList(List<ShuttleBusBean.PlanBean.Stationbean> arrayList) {
        if (mData != null) {
            mData.clear();
        } else {
            mData = new ArrayList<>();
        }
        mData.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Called as the bus moves; getView reads both values together, so both are set before the
     * single redraw.
     */
    public void updateLocation(int nextStationPosition, boolean isInStation) {
        mNextStationPosition = nextStationPosition;
        mIsInStation = isInStation;
        notifyDataSetChanged();
    }

    public void updateNearestStation(int nearestPosition) {
        mNearestPosition = nearestPosition;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a view is inflated only when none is given, and its holder is stored
        // as the tag so later calls skip the findViewById lookups.
        StationHolder stationHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shuttlebus_station, null);
            stationHolder = new StationHolder(convertView);
            convertView.setTag(stationHolder);
        } else {
            stationHolder = (StationHolder) convertView.getTag();
        }

        ShuttleBusBean.PlanBean.Stationbean stationbean = (ShuttleBusBean.PlanBean.Stationbean) getItem(position);
        if (stationbean != null) {
            stationHolder.txtviewArrivalTime.setText(timeFormat(stationbean.getTime()));
            stationHolder.txtviewArrivalstation.setText(stationbean.getName());
        }

        //站点类型
        if (position == 0) {
            // The first row gets the begin marker, the last row the end marker and the rest the
            // plain marker; a one-row list counts as first, because the end test also needs
            // position > 0.
            stationHolder.imgviewBusPoint.setImageResource(R.drawable.ic_sites_begin);
        } else if (position > 0 && position == mData.size() - 1) {
            stationHolder.imgviewBusPoint.setImageResource(R.drawable.ic_sites_end);
        } else {
            stationHolder.imgviewBusPoint.setImageResource(R.drawable.ic_sites_n);
        }

        //初始化车图标隐藏
        //这里是初始化，设置view不可见
        stationHolder.viewLineTop.setBackgroundResource(R.color.grey_D9D9D9);
        // A recycled view may still show the colours, bus icons and labels of the row it last
        // displayed, so all of them are put back to the grey, hidden default before this row's
        // state is applied.
        stationHolder.viewLineBottom.setBackgroundResource(R.color.grey_D9D9D9);
        stationHolder.imgviewBusCenter.setVisibility(View.GONE);
        stationHolder.imgviewBusBottom.setVisibility(View.GONE);
        stationHolder.tvBusRest.setVisibility(View.GONE);
        stationHolder.tvNearest.setVisibility(View.GONE);
        stationHolder.txtviewArrivalTime.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_999999));
        stationHolder.txtviewArrivalstation.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_999999));

        //设置站点之间的线条
        if (position == 0) {//第一个站点
            // On the first row the top line is hidden but keeps its space, so the marker stays
            // aligned with the other rows.
            stationHolder.viewLineTop.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams lpTop = stationHolder.viewLineTop.getLayoutParams();
            lpTop.height = DensityUtil.dip2px(mContext, 13f);
            ViewGroup.LayoutParams lpBm = stationHolder.viewLineBottom.getLayoutParams();
            lpBm.height = DensityUtil.dip2px(mContext, 28f);
            stationHolder.viewLineBottom.setLayoutParams(lpBm);
        } else {
            stationHolder.viewLineTop.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lpTop = stationHolder.viewLineTop.getLayoutParams();
            lpTop.height = DensityUtil.dip2px(mContext, 15f);
            ViewGroup.LayoutParams lpBm = stationHolder.viewLineBottom.getLayoutParams();
            lpBm.height = DensityUtil.dip2px(mContext, 30f);
            stationHolder.viewLineBottom.setLayoutParams(lpBm);
        }

        // This block runs after the one above and writes both heights again, so the heights that
        // apply come from the last-row test: 13 and 28 dp for the last row, 15 and 30 dp for every
        // other row, the first included. The last row hides its bottom line the same way the first
        // hides its top.
        if (getCount() > 0) {
            if (position == getCount() - 1) {//最后一站
                stationHolder.viewLineBottom.setVisibility(View.INVISIBLE);
                ViewGroup.LayoutParams lpTop = stationHolder.viewLineTop.getLayoutParams();
                lpTop.height = DensityUtil.dip2px(mContext, 13f);
                ViewGroup.LayoutParams lpBm = stationHolder.viewLineBottom.getLayoutParams();
                lpBm.height = DensityUtil.dip2px(mContext, 28f);
                stationHolder.viewLineBottom.setLayoutParams(lpBm);
            } else {
                stationHolder.viewLineBottom.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lpTop = stationHolder.viewLineTop.getLayoutParams();
                lpTop.height = DensityUtil.dip2px(mContext, 15f);
                ViewGroup.LayoutParams lpBm = stationHolder.viewLineBottom.getLayoutParams();
                lpBm.height = DensityUtil.dip2px(mContext, 30f);
                stationHolder.viewLineBottom.setLayoutParams(lpBm);
            }
        }



        //处理即将到站和休息状态
        if (mNextStationPosition != 0) {
            // Example with next station 3 and the bus not yet in: rows 0 to 2 get themed lines and
            // the passed marker, except row 0, which keeps its begin marker; row 3 gets a themed
            // top line and the next-station marker; row 2 shows the bus on its bottom line. With
            // the bus in the station, row 2 shows it centred instead.
            if (position < mNextStationPosition) {
                if (position != 0) {
                    stationHolder.imgviewBusPoint.setImageResource(R.drawable.ic_sites_v);
                }
                stationHolder.viewLineTop.setBackgroundResource(R.color.baseThemeColor);
                stationHolder.viewLineBottom.setBackgroundResource(R.color.baseThemeColor);
            }
            // Only the top line is themed here, since the segment below the next station has not
            // been travelled yet.
            if (mNextStationPosition == position) {
                stationHolder.viewLineTop.setBackgroundResource(R.color.baseThemeColor);
                stationHolder.imgviewBusPoint.setImageResource(R.drawable.ic_next_station_s);
            }
            if (mNextStationPosition - 1 == position) {
                if (mIsInStation) {
                    stationHolder.imgviewBusCenter.setImageResource(R.drawable.ic_list_bus);
                    stationHolder.imgviewBusCenter.setVisibility(View.VISIBLE);
                } else {
                    stationHolder.imgviewBusBottom.setImageResource(R.drawable.ic_list_bus);
                    stationHolder.imgviewBusBottom.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no next station set, the bus is shown greyed at the first station with the rest
            // label visible.
            if (position == 0) {
                stationHolder.imgviewBusCenter.setImageResource(R.drawable.ic_list_bus_n);
                stationHolder.imgviewBusCenter.setVisibility(View.VISIBLE);
                stationHolder.tvBusRest.setVisibility(View.VISIBLE);
            }
        }

        //处理最近站点
        if (mNearestPosition >= 0) {
            // Drawn last so it overrides the progress marker on the same row; the first row keeps
            // its begin marker and only gets the label and the highlighted text colour.
            if (mNearestPosition == position) {
                if (position != 0) {
                    stationHolder.imgviewBusPoint.setImageResource(R.drawable.ic_sites_user_nearest);
                }
                stationHolder.tvNearest.setVisibility(View.VISIBLE);
                stationHolder.txtviewArrivalTime.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_FF5005));
                stationHolder.txtviewArrivalstation.setTextColor(ContextCompat.getColor(mContext,R.color.text_color_FF5005));
            }
        }

        return convertView;
    }

    /**
     * Pads a four-character time with a leading zero, so 8:30 becomes 08:30; null and other
     * lengths pass through unchanged.
     */
    private String timeFormat(String time) {
        if (time != null && time.length() == 4) {
            time = "0" + time;
        }
        return time;
    }

    /**
     * Caches a row's nine child views once per inflated item_shuttlebus_station layout, so
     * recycled rows are updated without new lookups.
     */
    private static class StationHolder {
        private ImageView imgviewBusPoint;
        private TextView txtviewArrivalTime;
        private TextView txtviewArrivalstation;
        private View viewLineTop;
        private View viewLineBottom;
        private ImageView imgviewBusCenter;
        private ImageView imgviewBusBottom;
        private TextView tvBusRest;
        private TextView tvNearest;

        private StationHolder(View convertView) {
            imgviewBusPoint = (ImageView) convertView.findViewById(R.id.imgview_buspoint);
            txtviewArrivalTime = (TextView) convertView.findViewById(R.id.txtview_arrivaltime);
            txtviewArrivalstation = (TextView) convertView.findViewById(R.id.txtview_arrivalstation);
            viewLineTop = convertView.findViewById(R.id.view_line_top);
            viewLineBottom = convertView.findViewById(R.id.view_line_bottom);
            imgviewBusCenter = (ImageView) convertView.findViewById(R.id.imgview_bus_center);
            imgviewBusBottom = (ImageView) convertView.findViewById(R.id.imgview_bus_bottom);
            tvBusRest = (TextView) convertView.findViewById(R.id.tv_rest);
            tvNearest = (TextView) convertView.findViewById(R.id.tv_nearest);
        }
    }
}
