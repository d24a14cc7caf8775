/*
 * Renders a horizontal answer sheet in a ViewPager, one numbered circle per question, with five
 * circles visible at a time. Each circle's background and text colour come from the hosting
 * BaseExerciseActivity's getThemeColor. The choice depends on whether the cell is the selected one
 * and on its AnswerSheetBean status. A tap only posts the position on RxBus and changes no state
 * here. The highlight moves only after setSelectedPosition is called and the pages are rebuilt.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.module.license.activity.BaseExerciseActivity;
import com.garmetro.ybjk.module.license.bean.AnswerSheetBean;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class SimpleAnswerSheetAdapter extends PagerAdapter {

    private Context context;

    private List<AnswerSheetBean> answerSheets;

    /**
     * Index of the highlighted cell; it starts at 0, so the first cell is highlighted until this
     * is set.
     */
    private int selectedPosition;

    public SimpleAnswerSheetAdapter(Context context, List<AnswerSheetBean> answerSheets) {
        this.context = context;
        this.answerSheets = answerSheets;
    }

    /**
     * Only stores the index; pages already on screen keep their styling until the adapter is
     * notified of a change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        return answerSheets != null ? answerSheets.size() : 0;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes one fifth of the pager width, so five cells fit side by side.
        return 1.0f / 5.0f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.answer_sheet_item_layout, null);
        TextView serialTextView = (TextView) view.findViewById(R.id.serial_tv);
        // Cells are numbered from 1, so position 0 shows "1".
        serialTextView.setText((position + 1) + "");
        // When BaseVariable.WIDTH is below 1080, the circle is shrunk to 32dp square; this cast
        // needs the TextView's parent to be a LinearLayout.
        if(BaseVariable.WIDTH < 1080) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) serialTextView.getLayoutParams();
            layoutParams.width = layoutParams.height = ScreenUtils.dip2px(context, 32);
            serialTextView.setLayoutParams(layoutParams);
        }

        AnswerSheetBean answerSheet = answerSheets.get(position);
        // Colours are applied only inside a BaseExerciseActivity, because getThemeColor is
        // resolved there; in any other context the cell keeps its layout defaults.
        if (context != null && context instanceof BaseExerciseActivity) {
            BaseExerciseActivity activity = (BaseExerciseActivity) context;
            if (selectedPosition == position) {
                //选中
                Paint paint = serialTextView.getPaint();
                paint.setFakeBoldText(true);
                // Status 1 uses the circle_select_right keys, -1 the circle_select_wrong keys, and
                // any other value the plain selected style; the selected number is drawn bold.
                if (answerSheet.getStatus() == 1) {
                    serialTextView.setBackgroundResource(activity.getThemeColor("circle_select_right"));
                    serialTextView.setTextColor(context.getResources().getColor(activity.getThemeColor("circle_right_text")));
                } else if (answerSheet.getStatus() == -1) {
                    serialTextView.setBackgroundResource(activity.getThemeColor("circle_select_wrong"));
                    serialTextView.setTextColor(context.getResources().getColor(activity.getThemeColor("circle_wrong_text")));
                } else {
                    serialTextView.setBackgroundResource(activity.getThemeColor("circle_select"));
                    serialTextView.setTextColor(context.getResources().getColor(activity.getThemeColor("progress_item_default_text")));
                }
            } else {
                serialTextView.getPaint().setFakeBoldText(false);
                if (answerSheet.getStatus() == 1) {
                    serialTextView.setBackgroundResource(activity.getThemeColor("circle_right"));
                    serialTextView.setTextColor(context.getResources().getColor(activity.getThemeColor("circle_right_text")));
                } else if (answerSheet.getStatus() == -1) {
                    serialTextView.setBackgroundResource(activity.getThemeColor("circle_wrong"));
                    serialTextView.setTextColor(context.getResources().getColor(activity.getThemeColor("circle_wrong_text")));
                } else {
                    serialTextView.setBackgroundResource(activity.getThemeColor("circle_normal"));
                    serialTextView.setTextColor(context.getResources().getColor(activity.getThemeColor("progress_item_default_text")));
                }
            }
        }

        ((ViewPager) container).addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event code 10006 is posted to the default RxBus together with the tapped
                // position.
                RxBus.getDefault().post(RxBean.instance(10006, position));
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so a new selection or status is redrawn.
        return POSITION_NONE;
    }
}
