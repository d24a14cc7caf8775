/*
 * Shows past search words as text rows, one String per row. The adapter keeps its own ArrayList of
 * words. The constructor fills it, and refreshWords clears and refills it and then asks the list
 * to redraw. Rows are recycled through a holder stored in each row's tag, so only new rows pay for
 * inflation and findViewById.
 */
package com.garmetro.ybjk.module.tikusetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> words;

    public SearchHistoryAdapter(Context context, List<String> words) {
        this.context = context;
        if (this.words != null) {
            this.words.clear();
        } else {
            this.words = new ArrayList<>();
        }
        // Because the words are copied, the caller may reuse or change its list afterwards without
        // changing the rows. Passing null throws NullPointerException from addAll.
        this.words.addAll(words);
    }

    public void refreshWords(List<String> words) {
        if (this.words != null) {
            this.words.clear();
        } else {
            this.words = new ArrayList<>();
        }
        this.words.addAll(words);
        // Needed because the list is changed in place; without it, the view would keep drawing the
        // old rows until something else refreshed it.
        notifyDataSetChanged();
    }

    /*
     * counts of returned items;
     * */
    @Override
    public int getCount() {
        return this.words != null ? this.words.size() : 0;
    }

    /*
     * get items from list
     * */
    @Override
    public Object getItem(int i) {
        return this.words != null ? this.words.get(i) : null;
    }

    /*
     * get id of items from list
     * */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /*
     * get view from list
     * */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View rowView;
        final SearchWordViewHolder viewHolder;
        if (convertView == null) {
            // generate view holder
            viewHolder = new SearchWordViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.item_search_word, null);
            viewHolder.wordView = (TextView) rowView.findViewById(R.id.tv_history_word);
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            viewHolder = (SearchWordViewHolder) convertView.getTag();
        }
        final String word = this.words.get(position);
        viewHolder.wordView.setText(word);
        return rowView;
    }

    private static class SearchWordViewHolder {
        TextView wordView;
    }

}
