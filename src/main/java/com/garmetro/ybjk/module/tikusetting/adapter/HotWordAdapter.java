/*
 * Lists hot search cities as text rows, showing each entry's name. The adapter holds its own copy
 * of the entries: the constructor copies the caller's list, and updateList clears and refills that
 * copy before redrawing. The caller's list can therefore change without affecting what is shown.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.R;
import com.garmetro.ybjk.module.tikusetting.bean.HotSearchCityBean;

import java.util.ArrayList;
import java.util.List;

public class HotWordAdapter extends BaseAdapter{
    private Context context;
    private List<HotSearchCityBean> mHotSearchList;

    /**
     * The field is always null at this point, so a fresh list is made and the given entries are
     * copied into it.
     */
    public HotWordAdapter(Context context, List<HotSearchCityBean> mHotSearchList){
        this.context = context;
        if(this.mHotSearchList!=null){
            this.mHotSearchList.clear();
        }else {
            this.mHotSearchList = new ArrayList<>();
        }
        this.mHotSearchList.addAll(mHotSearchList);
    }

    @Override
    public int getCount() {
        return mHotSearchList != null ? mHotSearchList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHotSearchList != null ? mHotSearchList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the shown entries with a copy of the new ones and triggers a redraw of every row.
     */
    public void updateList(List<HotSearchCityBean> mHotSearchList){
        if(this.mHotSearchList!=null){
            this.mHotSearchList.clear();
        }else {
            this.mHotSearchList = new ArrayList<>();
        }
        this.mHotSearchList.addAll(mHotSearchList);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotWordHolder hotWordHolder = null;
        // A layout is inflated only for a new row; recycled rows reuse the holder's text view.
        if(convertView == null){
            hotWordHolder = new HotWordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_word, null);
            hotWordHolder.tvHotWord = (TextView) convertView.findViewById(R.id.tv_hot_word);
            convertView.setTag(hotWordHolder);
        }else {
            hotWordHolder = (HotWordHolder) convertView.getTag();
        }

        // Only the bean's name is displayed; nothing else from it reaches the row.
        HotSearchCityBean bean = mHotSearchList.get(position);
        String city = bean.getName();
        hotWordHolder.tvHotWord.setText(city);

        return convertView;
    }

    private static class HotWordHolder{
        TextView tvHotWord;
    }
}
