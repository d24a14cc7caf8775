/*
 * Shows a list of past search words, one text row each. The adapter keeps its own list: the
 * constructor and updateList both copy the caller's words into it. Later changes to the caller's
 * list are therefore not seen until updateList is called again, which also redraws. getView
 * recycles rows through a holder stored as the view tag.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryWordAdapter extends BaseAdapter{
    private Context context;
    private List<String> mHistoryWordList;

    /**
     * The field is still null when the constructor runs, so a new list is always created here and
     * filled with a copy of the given words.
     */
    public HistoryWordAdapter(Context context, List<String> mHistoryWordList){
        this.context = context;
        if (this.mHistoryWordList != null) {
            this.mHistoryWordList.clear();
        } else {
            this.mHistoryWordList = new ArrayList<>();
        }
        this.mHistoryWordList.addAll(mHistoryWordList);
    }

    @Override
    public int getCount() {
        return mHistoryWordList != null ? mHistoryWordList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mHistoryWordList != null ? mHistoryWordList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Clears and refills the held list rather than replacing it, then tells the list view to
     * rebuild its rows.
     */
    public void updateList(List<String> mHistoryWordList){
        if(this.mHistoryWordList!=null){
            this.mHistoryWordList.clear();
        }else {
            this.mHistoryWordList = new ArrayList<>();
        }
        this.mHistoryWordList.addAll(mHistoryWordList);

        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryWordHolder hotHistoryHolder = null;
        // A view is inflated only when no recycled one is given; its holder keeps the text view so
        // reused rows skip the lookup.
        if(convertView == null){
            hotHistoryHolder = new HistoryWordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_word, null);
            hotHistoryHolder.tvHistoryWord = (TextView) convertView.findViewById(R.id.tv_history_word);
            convertView.setTag(hotHistoryHolder);
        }else {
            hotHistoryHolder = (HistoryWordHolder) convertView.getTag();
        }

        // The word at this position is shown as is, with no formatting or trimming.
        String str = mHistoryWordList.get(position);
        hotHistoryHolder.tvHistoryWord.setText(str);

        return convertView;
    }

    private static class HistoryWordHolder{
        TextView tvHistoryWord;
    }
}
