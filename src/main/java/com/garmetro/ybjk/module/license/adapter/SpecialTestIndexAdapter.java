/*
 * Binds a two-column grid of practice categories from AppExamZx items and opens ExamActivity when
 * one is tapped. Four speName strings ("易错题", "困难题", "未做题", "强化题") get a fixed icon on a
 * background from specialColors. Every other item shows its 1-based position on a background from
 * sequenceColors, and both colours are picked by position % 5. A tap builds a Bundle whose
 * exam_type and extras depend on the item's name, speID and count, then starts ExamActivity with a
 * slide transition. Divider visibility is worked out from the position and getItemCount.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SpecialTestIndexAdapter extends RecyclerView.Adapter<SpecialTestIndexAdapter.SpecialTestIndexHolder> {
    private Context context;
    private List<AppExamZx> items;

    /**
     * Five backgrounds for numbered items, cycled by position % 5; position 7 uses index 2.
     */
    private int[] sequenceColors = new int[]{
            Color.parseColor("#20C9A7"),
            Color.parseColor("#FF2424"),
            Color.parseColor("#0096F7"),
            Color.parseColor("#8883F9"),
            Color.parseColor("#FF5F28")
    };

    /**
     * Holds the same five values as sequenceColors shifted by one place, so specialColors[i]
     * equals sequenceColors[(i + 1) % 5]; used behind the icon items.
     */
    private int[] specialColors = new int[]{
            Color.parseColor("#FF2424"),
            Color.parseColor("#0096F7"),
            Color.parseColor("#8883F9"),
            Color.parseColor("#FF5F28"),
            Color.parseColor("#20C9A7")
    };

    public SpecialTestIndexAdapter(Context context, List<AppExamZx> items, CarType carType, SubjectType subjectType) {
        this.context = context;
        this.items = items;
    }

    public class SpecialTestIndexHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private ImageView iconView;
        private TextView titleText;
        private TextView countText;
        private View verticalLine;
        private View horizontalLine;

        public SpecialTestIndexHolder(View itemView) {
            super(itemView);
            numberText = (TextView) itemView.findViewById(R.id.tv_icon);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            verticalLine = itemView.findViewById(R.id.line_v);
            horizontalLine = itemView.findViewById(R.id.line_h);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public SpecialTestIndexHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_test_index, parent, false);
        return new SpecialTestIndexHolder(view);
    }

    @Override
    public void onBindViewHolder(final SpecialTestIndexHolder holder, final int position) {
        final AppExamZx zx = items.get(position);
        if (null != zx) {
            // Each icon branch hides numberText and shows iconView, and the numbered branch does
            // the reverse. Both visibilities are set on every bind because a recycled holder may
            // come from the other kind of item.
            if ("易错题".equals(zx.getSpeName())) {
                holder.titleText.setText(zx.getSpeName());
                holder.numberText.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.ic_zx_difficulty);
                AppUtils.setRoundedBackground(holder.iconView, 1, 0, 0, 0, specialColors[position % 5]);
            } else if ("困难题".equals(zx.getSpeName())) {
                holder.titleText.setText("困难题");
                holder.numberText.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.ic_zx_dispute);
                AppUtils.setRoundedBackground(holder.iconView, 1, 0, 0, 0, specialColors[position % 5]);
            } else if ("未做题".equals(zx.getSpeName())) {
                holder.titleText.setText(zx.getSpeName());
                holder.numberText.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.ic_zx_undone);
                AppUtils.setRoundedBackground(holder.iconView, 1, 0, 0, 0, specialColors[position % 5]);
            } else if ("强化题".equals(zx.getSpeName())) {
                holder.titleText.setText(zx.getSpeName());
                holder.numberText.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.ic_zx_strengthen);
                AppUtils.setRoundedBackground(holder.iconView, 1, 0, 0, 0, specialColors[position % 5]);
            } else {
                // Any other name is numbered by its position, not its speID, so the item at
                // position 4 shows "5" whatever its data.
                holder.titleText.setText(zx.getSpeName());
                holder.numberText.setText(StringUtils.toStr(position + 1));
                holder.numberText.setVisibility(View.VISIBLE);
                holder.iconView.setVisibility(View.GONE);
                AppUtils.setRoundedBackground(holder.numberText, 1, 0, 0, 0, sequenceColors[position % 5]);
            }
            holder.countText.setText(StringUtils.toStr(zx.getCount()));
            // A new listener is attached on each bind; it looks the item up again by the position
            // captured when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppExamZx zx = items.get(position);
                    // The "强化题" item opens even when its count is 0, as EXAM_TYPE_QHLX with
                    // strength_num 100 and group/child positions 5 and 0. All other items open
                    // only when their count is non-zero.
                    if ("强化题".equals(zx.getSpeName())) {
                        Intent intent = new Intent(context, ExamActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_QHLX);
                        bundle.putString("tiku_id", Variable.subjectType.name);
                        bundle.putInt("strength_num", 100);
                        intent.putExtra("key_group_position", 5);
                        intent.putExtra("key_child_position", 0);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    } else if (zx.getCount() != 0) {
                        Intent intent = null;
                        // speID 602 opens EXAM_TYPE_WZTLX with group position 4. Any other id
                        // opens EXAM_TYPE_ZXLX, passing the item's name as exam_title and its
                        // speID as special_id.
                        if (602 == zx.getSpeID()) {//未做题
                            intent = new Intent(context, ExamActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_WZTLX);
                            bundle.putString("tiku_id", Variable.subjectType.name);
                            intent.putExtra("key_group_position", 4);
                            intent.putExtras(bundle);
                        } else {
                            intent = new Intent(context, ExamActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                            bundle.putString("tiku_id", Variable.subjectType.name);
                            bundle.putString("exam_title", zx.getSpeName());
                            bundle.putInt("special_id", zx.getSpeID());
                            intent.putExtras(bundle);
                        }
                        // The cast that follows needs context to be an Activity; any other Context
                        // type throws ClassCastException on tap, after the activity has already
                        // started.
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    }
                }
            });

            // two-column grid: only the left column shows the vertical divider
            if (position % 2 != 0) {
                // Odd positions are the right column: position 3 hides its line and position 2
                // shows it.
                holder.verticalLine.setVisibility(View.GONE);
            } else {
                holder.verticalLine.setVisibility(View.VISIBLE);
            }

            // items in the last row get no horizontal divider
            if ((getItemCount() % 2 == 0 && (position == getItemCount() - 1 || position == getItemCount() - 2)) ||
                    (getItemCount() % 2 != 0 && position == getItemCount() - 1)) {
                // Worked example: with 6 items the count is even, so positions 4 and 5 form the
                // last row and both hide the line. With 5 items only position 4 hides it, and
                // position 3 keeps its line.
                holder.horizontalLine.setVisibility(View.GONE);
            } else {
                holder.horizontalLine.setVisibility(View.VISIBLE);
            }
        }
    }
}
