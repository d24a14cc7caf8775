/*
 * Draws the stations of one shuttle-bus plan as a vertical route. Each row's dots, lines, icons
 * and text colors depend on its place in the list and on shared state. updateSelection sets
 * selectedIndex and driving, which mark where the bus is. setNearestIndex sets nearestIndex, which
 * marks the station nearest the user. getView resets a reused row to grey defaults, then applies
 * first/middle/last layout, then bus-position styling, and last the nearest label, so each later
 * step overrides the earlier ones. Rows marking the bus run an endless pulse animator, which is
 * kept in the holder and cancelled on the row's next bind.
 */
package com.garmetro.ybjk.shuttlebus.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.module.shuttlebus.bean.ShuttleBusBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 班车站点adapter
 */

public class ShuttleBusStationAdapter extends BaseAdapter {
    private Context context;
    private List<ShuttleBusBean.PlanBean.Stationbean> stations;
    /**
     * Starts at 0, not -1, so until updateSelection is called the first station counts as the
     * current one. -1 selects the state with no current station.
     */
    private int selectedIndex;
    private int nearestIndex;
    /**
     * Set only by updateSelection and false until then. When true, the highlight, 即将到达 label and
     * pulse go on the row before selectedIndex. When false, they go on selectedIndex itself.
     */
    private boolean driving;

    public ShuttleBusStationAdapter(Context context, List<ShuttleBusBean.PlanBean.Stationbean> stations, boolean isDriving) {
        this.context = context;
        this.stations = stations;
        // -1 means no nearest station, so no row gets the nearest label until setNearestIndex is
        // called.
        this.nearestIndex = -1;
    }

    /**
     * 替换站点数据并刷新列表
     */
    public void replaceData(List<ShuttleBusBean.PlanBean.Stationbean> newStations) {
        // Empties and refills the same list object the constructor received. Passing that same
        // object back would leave it empty, and a null argument throws at addAll.
        if (stations != null) {
            stations.clear();
        } else {
            stations = new ArrayList<ShuttleBusBean.PlanBean.Stationbean>();
        }
        stations.addAll(newStations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stations != null ? stations.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return stations != null ? stations.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StationHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shuttlebus_station, parent, false);
            holder = new StationHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StationHolder) convertView.getTag();
        }
        ShuttleBusBean.PlanBean.Stationbean bean = (ShuttleBusBean.PlanBean.Stationbean) getItem(position);
        if (bean != null) {
            String time = padTime(bean.getTime()); // 到站时间
            holder.arrivalTimeView.setText(time);
            holder.arrivalStationView.setText(bean.getName());
        }
        // 设置点（根据位置显示不同的点）
        if (position == 0) {
            // 首站：起点站点
            holder.dotView.setImageResource(R.drawable.ic_sites_begin);
            holder.startEndIconView.setImageResource(R.drawable.ic_bus_start);
            holder.startEndIconView.setVisibility(View.VISIBLE);
            holder.shuttleDotView.setImageResource(R.drawable.ic_shuttlebus_dot_grey);
        } else if (position > 0 && position == (stations.size() - 1)) {
            // 终点站点
            holder.dotView.setImageResource(R.drawable.ic_sites_end);
            holder.shuttleDotView.setImageResource(R.drawable.ic_shuttlebus_dot_grey);
            holder.startEndIconView.setImageResource(R.drawable.ic_bus_end);
            holder.startEndIconView.setVisibility(View.VISIBLE);
        } else {
            // 中间站点
            holder.dotView.setImageResource(R.drawable.ic_sites_n);
            holder.shuttleDotView.setImageResource(R.drawable.ic_shuttlebus_dot_grey);
            holder.startEndIconView.setVisibility(View.INVISIBLE);
        }
        // Reset to the grey defaults on every bind, since a recycled row may carry the themed or
        // dashed backgrounds of a station before the bus.
        holder.topLine.setBackgroundResource(R.color.grey_D9D9D9);
        holder.bottomLine.setBackgroundResource(R.color.grey_D9D9D9);
        holder.topDivider.setBackgroundResource(R.color.grey_D9D9D9);
        holder.bottomDivider.setBackgroundResource(R.color.grey_D9D9D9);

        // Hide every bus icon and label first. Only the selection and nearest steps below turn
        // them back on, and only for the row that needs them.
        holder.busCenterView.setVisibility(View.GONE);
        holder.busBottomView.setVisibility(View.GONE);
        holder.shuttleIconView.setVisibility(View.GONE);
        holder.followIconView.setVisibility(View.GONE);
        holder.restView.setVisibility(View.GONE);
        holder.nearestView.setVisibility(View.GONE);
        holder.nearestView.setText("");
        holder.arrivalTimeView.setTextColor(ContextCompat.getColor(context, R.color.text_color_999999));
        holder.arrivalStationView.setTextColor(ContextCompat.getColor(context, R.color.text_color_999999));

        //reset，避免view重用问题
        holder.animDotView.setVisibility(View.INVISIBLE);
        // Stop the animator left from this row's previous position. Otherwise a recycled row would
        // keep pulsing after it moved to a plain station.
        if (holder.pulseAnimator != null) {
            holder.pulseAnimator.cancel();
            holder.pulseAnimator = null;
        }

        // The first row hides the line above its dot and uses shorter lines: 13 dp above and 28 dp
        // below instead of 15 and 30.
        if (position == 0) {
            holder.topLine.setVisibility(View.INVISIBLE);
            holder.topDivider.setVisibility(View.INVISIBLE);

            holder.topLine.getLayoutParams().height = ScreenUtils.dip2px(context, 13f);
            ViewGroup.LayoutParams bottomLinrLayoutParams = holder.bottomLine.getLayoutParams();
            bottomLinrLayoutParams.height = ScreenUtils.dip2px(context, 28f);
            holder.bottomLine.setLayoutParams(bottomLinrLayoutParams);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
            holder.topDivider.setVisibility(View.VISIBLE);

            holder.topLine.getLayoutParams().height = ScreenUtils.dip2px(context, 15f);
            ViewGroup.LayoutParams bottomLinrLayoutParams = holder.bottomLine.getLayoutParams();
            bottomLinrLayoutParams.height = ScreenUtils.dip2px(context, 30f);
            holder.bottomLine.setLayoutParams(bottomLinrLayoutParams);
        }

        // Runs after the first-row block, so its heights win. In a three-station list, rows 0 and
        // 1 end with 15/30 dp, and only row 2 gets 13/28 dp and hides the line below. A
        // one-station list hides both lines.
        if (getCount() > 0) {
            if (position == (getCount() - 1)) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
                holder.bottomDivider.setVisibility(View.INVISIBLE);

                holder.topLine.getLayoutParams().height = ScreenUtils.dip2px(context, 13f);
                ViewGroup.LayoutParams bottomLinrLayoutParams = holder.bottomLine.getLayoutParams();
                bottomLinrLayoutParams.height = ScreenUtils.dip2px(context, 28f);
                holder.bottomLine.setLayoutParams(bottomLinrLayoutParams);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.bottomDivider.setVisibility(View.VISIBLE);

                holder.topLine.getLayoutParams().height = ScreenUtils.dip2px(context, 15f);
                ViewGroup.LayoutParams bottomLinrLayoutParams = holder.bottomLine.getLayoutParams();
                bottomLinrLayoutParams.height = ScreenUtils.dip2px(context, 30f);
                holder.bottomLine.setLayoutParams(bottomLinrLayoutParams);
            }
        }

        // Bus-position styling. Rows before selectedIndex turn theme-colored, the selected row is
        // highlighted when not driving, and the row before it carries a bus icon. A value of -1
        // skips all of this and marks row 0 instead.
        if (selectedIndex != -1) {
            // 当前站点之前的站点
            if (position < selectedIndex) {
                holder.shuttleDotView.setImageResource(R.drawable.ic_shuttlebus_dot_2);
                holder.topLine.setBackgroundResource(R.color.baseThemeColor);
                holder.bottomLine.setBackgroundResource(R.color.baseThemeColor);
                holder.topDivider.setBackgroundResource(R.color.baseThemeColor);

                // Places the dashed segment between the bus and the next station. With
                // selectedIndex 3 and driving, row 2 gets a dashed top divider and a grey bottom,
                // and row 1 gets a dashed bottom. When not driving, row 2 gets a dashed bottom and
                // row 3 a dashed top (set below).
                if (position == selectedIndex - 1) {
                    if (driving) {
                        holder.topDivider.setBackgroundResource(R.drawable.ic_dash_next_station);
                        holder.bottomDivider.setBackgroundResource(R.color.grey_D9D9D9);
                    } else {
                        holder.bottomDivider.setBackgroundResource(R.drawable.ic_dash_next_station);
                    }
                } else if (position == selectedIndex - 2) {
                    if (driving) {
                        holder.bottomDivider.setBackgroundResource(R.drawable.ic_dash_next_station);
                    } else {
                        holder.bottomDivider.setBackgroundResource(R.color.baseThemeColor);
                    }
                } else {
                    holder.bottomDivider.setBackgroundResource(R.color.baseThemeColor);
                }
                // Passed stations get the visited dot and darker text.
                holder.dotView.setImageResource(R.drawable.ic_sites_v);
                holder.arrivalTimeView.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
                holder.arrivalStationView.setTextColor(context.getResources().getColor(R.color.text_color_4A4A4A));
            }

            // 当前站点
            if (selectedIndex == position) {
                holder.topLine.setBackgroundResource(R.color.baseThemeColor);
                if (!driving)
                    holder.topDivider.setBackgroundResource(R.drawable.ic_dash_next_station);
                // The last station keeps its end dot even when it is the selected one.
                if (position != stations.size() - 1) {
                    holder.dotView.setImageResource(R.drawable.ic_sites_v);
                }
                if (!driving) {
                    holder.arrivalTimeView.setTextColor(context.getResources().getColor(R.color.score_ranking));
                    holder.arrivalStationView.setTextColor(context.getResources().getColor(R.color.score_ranking));

                    // Row 0 gets 即将发车 and any later selected row gets 即将到达. This text also
                    // decides, further down, whether the nearest label may replace it.
                    if (selectedIndex == 0) {
                        holder.nearestView.setText("即将发车");
                    } else {
                        holder.nearestView.setText("即将到达");
                    }
                    holder.nearestView.setTextColor(ContextCompat.getColor(context, R.color.score_ranking));
                    holder.nearestView.setVisibility(View.VISIBLE);
                    // 显示呼吸点
                    holder.shuttleDotView.setImageResource(R.drawable.ic_shuttlebus_dot_3);
                    holder.animDotView.setVisibility(View.VISIBLE);
                    // startPulse stores the new animator in the holder, so the next bind of this
                    // row cancels it.
                    startPulse(holder);
                }
            }

            // 当前站点的前一个站点
            if ((selectedIndex - 1) == position) {
                // While driving, the bus icon, highlight colors, 即将到达 label and pulse go on the
                // row before selectedIndex, e.g. row 2 for selectedIndex 3. While not driving,
                // that row shows only the bottom bus icon and the follow icon.
                if (driving) {
                    holder.busCenterView.setImageResource(R.drawable.ic_list_bus);
                    holder.busCenterView.setVisibility(View.VISIBLE);
                    holder.shuttleIconView.setVisibility(View.VISIBLE);
                    holder.arrivalTimeView.setTextColor(context.getResources().getColor(R.color.score_ranking));
                    holder.arrivalStationView.setTextColor(context.getResources().getColor(R.color.score_ranking));
                    holder.nearestView.setText("即将到达");
                    holder.nearestView.setTextColor(ContextCompat.getColor(context, R.color.score_ranking));
                    holder.nearestView.setVisibility(View.VISIBLE);
                    // 显示呼吸点
                    holder.shuttleDotView.setImageResource(R.drawable.ic_shuttlebus_dot_3);
                    holder.animDotView.setVisibility(View.VISIBLE);
                    startPulse(holder);
                } else {
                    holder.busBottomView.setImageResource(R.drawable.ic_list_bus);
                    holder.busBottomView.setVisibility(View.VISIBLE);

                    holder.followIconView.setImageResource(R.drawable.ic_next_station_s);
                    holder.followIconView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // With no current station, row 0 shows the not-driving shuttle icon, the follow icon
            // and the rest label, and every row uses the darker text.
            if (position == 0) {
                holder.busCenterView.setImageResource(R.drawable.ic_list_bus_n);
                holder.shuttleIconView.setImageResource(R.drawable.ic_shuttlebus_not_driving);
                holder.shuttleIconView.setVisibility(View.VISIBLE);
                holder.followIconView.setVisibility(View.VISIBLE);
                holder.restView.setVisibility(View.VISIBLE);
            }
            holder.arrivalTimeView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4A4A4A));
            holder.arrivalStationView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4A4A4A));
        }
        // The nearest-station label runs last so it sees the text set above. Row 0 keeps its start
        // dot, and any other row gets the nearest-user dot.
        if (nearestIndex >= 0 && nearestIndex == position) {
            if (position != 0)
                holder.dotView.setImageResource(R.drawable.ic_sites_user_nearest);
            String text;
            if (holder.nearestView.getText() != null) {
                text = holder.nearestView.getText().toString();
            } else {
                text = "";
            }
            // 离您最近 never replaces 即将到达, but it does replace 即将发车 or an empty label. With
            // selectedIndex 0, not driving and nearestIndex 0, row 0 ends up showing 离您最近 in the
            // FF8939 text color.
            if (!"即将到达".equals(text)) {
                holder.nearestView.setText("离您最近");
                holder.nearestView.setTextColor(ContextCompat.getColor(context, R.color.text_color_FF8939));
                holder.nearestView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Both values change together and the whole list rebinds, so the dashes, bus icon and pulse
     * all move in one redraw. Pass -1 for no current station.
     */
    public void updateSelection(int selectedIndex, boolean driving) {
        this.selectedIndex = selectedIndex;
        this.driving = driving;
        notifyDataSetChanged();
    }

    /**
     * Returns the index last passed to updateSelection, or 0 if it was never called.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Pass any negative value to clear the nearest label. The list rebinds at once.
     */
    public void setNearestIndex(int nearestIndex) {
        this.nearestIndex = nearestIndex;
        notifyDataSetChanged();
    }

    private static class StationHolder {
        private TextView arrivalTimeView; // 例如：06：32
        private TextView arrivalStationView; // 车站名称
        private ImageView followIconView; // 车站名称后面的班车图标
        private ImageView shuttleIconView; // 班车状态图标
        private ImageView shuttleDotView; // 站点圆点
        private ImageView startEndIconView; // 起点终点图标
        private ImageView dotView; // 站点的点
        private View topLine; // 上面的竖线
        private View bottomLine; // 下面的竖线
        private ImageView busCenterView; // 大巴图标（居中）
        private ImageView busBottomView; // 大巴图标（底部）
        private TextView restView; // 休
        private TextView nearestView; // 离您最近、即将到达等提示

        private View topDivider;
        private View bottomDivider;

        private ImageView animDotView; // 呼吸动画点
        /**
         * The pulse running on this row, or null. It is held so a rebind can cancel it before the
         * row shows another station.
         */
        private ObjectAnimator pulseAnimator;

        private StationHolder(View view) {
            dotView = (ImageView) view.findViewById(R.id.imgview_buspoint);
            arrivalTimeView = (TextView) view.findViewById(R.id.txtview_arrivaltime);
            arrivalStationView = (TextView) view.findViewById(R.id.txtview_arrivalstation);
            topLine = view.findViewById(R.id.view_line_top);
            bottomLine = view.findViewById(R.id.view_line_bottom);
            busCenterView = (ImageView) view.findViewById(R.id.imgview_bus_center);
            busBottomView = (ImageView) view.findViewById(R.id.imgview_bus_bottom);
            restView = (TextView) view.findViewById(R.id.tv_rest);
            nearestView = (TextView) view.findViewById(R.id.tv_nearest);
            followIconView = (ImageView) view.findViewById(R.id.iv_follow_busicon);
            shuttleIconView = (ImageView) view.findViewById(R.id.iv_shuttlebus_icon);
            shuttleDotView = (ImageView) view.findViewById(R.id.iv_shuttlebus_dot);
            startEndIconView = (ImageView) view.findViewById(R.id.iv_station_start_end);
            topDivider = view.findViewById(R.id.line_top);
            bottomDivider = view.findViewById(R.id.line_bottom);
            animDotView = (ImageView) view.findViewById(R.id.iv_bus_dot_anim);
        }
    }

    /**
     * 播放呼吸点的缩放动画（无限循环）
     */
    private void startPulse(final StationHolder holder) {
        // Animates from 0 to 1 over 250 ms and restarts forever. The listener copies each value
        // into scaleX and scaleY, so the dot grows from nothing each cycle. Every bind of a
        // pulsing row starts a new animator; the row's previous one is cancelled on rebind.
        ObjectAnimator pulseAnimator = ObjectAnimator.ofFloat(holder.animDotView, "zhy", 0, 1f).setDuration(250);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.start();
        holder.pulseAnimator = pulseAnimator;
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat makes the animated value a Float, which is why this cast holds.
                float cVal = (Float) animation.getAnimatedValue();
                holder.animDotView.setScaleX(cVal);
                holder.animDotView.setScaleY(cVal);
            }
        });
    }

    /**
     * 7:30 -> 07:30
     */
    private String padTime(String time) {
        // Only a 4-character value gets a leading zero, e.g. "9:05" becomes "09:05". "12:30", null
        // and other lengths come back unchanged.
        if (time != null && time.length() == 4) {
            return "0" + time;
        }

        return time;
    }
}
