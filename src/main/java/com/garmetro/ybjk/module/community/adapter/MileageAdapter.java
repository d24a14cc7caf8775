/*
 * Offers a grid of reward amounts, highlights one choice and refuses, with a toast, any amount
 * above the user's owned mileage. selectedIndex is the shared state: clicks, initDefaultSelection
 * and clearSelection set it. getView reads it to choose the green or grey style, and
 * getSelectedMileage turns it into an amount. The last option, 0, means no reward.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjkxc.R;

public class MileageAdapter extends BaseAdapter {

    private Context context;
    /**
     * -1 means nothing is chosen; getView then highlights the last, no-reward option, and
     * getSelectedMileage returns 0, so both agree.
     */
    private int selectedIndex = -1;
    /**
     * Values in display order; 0 is shown with the no-reward label instead of a number.
     */
    private int[] mileageOptions = new int[]{5, 10, 15, 20, 30, 50, 100, 0};
    private int ownedMileage = 0;

    public MileageAdapter(Context context, int ownedMileage) {
        this.context = context;
        this.ownedMileage = ownedMileage;
    }

    @Override
    public int getCount() {
        return mileageOptions.length;
    }

    @Override
    public Object getItem(int i) {
        return mileageOptions[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MileageViewHolder holder = null;
        if (view == null) {
            holder = new MileageViewHolder();
            view = View.inflate(context, R.layout.item_mile_gridview, null);
            holder.mileageText = (TextView)view.findViewById(R.id.tv_item_mile);
            view.setTag(holder);
        } else {
            holder = (MileageViewHolder) view.getTag();
        }
        if(mileageOptions[position] == 0){
            holder.mileageText.setText("不悬赏");
        }else{
            holder.mileageText.setText(mileageOptions[position] + "里程");
        }
        if(selectedIndex == position){
            holder.mileageText.setBackgroundResource(R.drawable.round_stroke_green_bg);
            holder.mileageText.setTextColor(context.getResources().getColor(R.color.baseThemeColor));
        }else{
            holder.mileageText.setBackgroundResource(R.drawable.round_stroke_grey_bg);
            holder.mileageText.setTextColor(context.getResources().getColor(R.color.text_color_999999));
        }
        // Runs after the normal styling so it overrides the grey of the last cell when nothing is
        // selected.
        if(selectedIndex == -1 && position == (mileageOptions.length - 1)){
            holder.mileageText.setBackgroundResource(R.drawable.round_stroke_green_bg);
            holder.mileageText.setTextColor(context.getResources().getColor(R.color.baseThemeColor));
        }
        holder.mileageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with 12 owned, tapping 15 shows the toast and keeps the old
                // selection, while 10 is accepted; with a non-negative balance the 0 option always
                // passes.
                if(ownedMileage < mileageOptions[position]){
                    CustomToast.getInstance(context).showToast("当前可用里程不足~");
                    return;
                }
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
        return view;
    }

    /**
     * Acts only when nothing is chosen, picking the 5 option if it is affordable and otherwise
     * index 7, the no-reward option; it doesn't redraw, so call it before binding or follow it
     * with notifyDataSetChanged.
     */
    public void initDefaultSelection(){
        if(selectedIndex == -1){
            if(ownedMileage >= 5){
                selectedIndex = 0;
            }else{
                selectedIndex = 7;
            }
        }
    }

    public void clearSelection(){
        selectedIndex = -1;
    }

    /**
     * Only stores the value; the current selection is not checked against it.
     */
    public void setOwnedMileage(int ownedMileage){
        this.ownedMileage = ownedMileage;
    }

    /**
     * Returns the chosen option's amount, or 0 when none is chosen.
     */
    public int getSelectedMileage(){
        if(selectedIndex > -1){
            return mileageOptions[selectedIndex];
        }
        return 0;
    }

    public class MileageViewHolder {
        TextView mileageText;
    }
}
