/*
 * Shows search history keywords, each with a delete icon. The adapter keeps its own list, filled
 * at construction and refilled by setData. Tapping a row's delete icon removes that keyword,
 * redraws the list and posts the shortened list on the default RxBus under event code 40000, so
 * subscribers receive the updated history.
 */
package com.garmetro.ybjk.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class SearchKeywordAdapter extends BaseAdapter {
    private Context context;
    private List<String> keywords;

    public SearchKeywordAdapter(Context context, List<String> keywords){
        this.context = context;
        if (this.keywords != null) {
            this.keywords.clear();
        } else {
            this.keywords = new ArrayList<>();
        }
        // The argument must not be null; its elements are copied into the adapter's own list, so
        // deletions here leave the caller's list untouched.
        this.keywords.addAll(keywords);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return keywords != null ? keywords.size() : 0;
    }
    @Override
    public Object getItem(int position) {
        // Returns null for a null list instead of failing.
        return keywords != null ? keywords.get(position) : null;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_keyword,null);
            holder.wordText = (TextView) convertView.findViewById(R.id.tv_history_word);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete_history_keyword);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new listener is set on each bind, so a recycled delete icon removes the keyword at
        // this row's position; for example, tapping the icon on the third row of [a, b, c] leaves
        // [a, b], redraws two rows and posts [a, b].
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywords.remove(position);
                // The redraw comes before the post, so the list view has already dropped the row
                // when subscribers are told.
                notifyDataSetChanged();
                RxBus.getDefault().post(RxBean.instance(40000, keywords));
            }
        });
        // The text is set after the listener; both read the same position, so the shown word and
        // the deleted word always match.
        String keyword = keywords.get(position);
        holder.wordText.setText(keyword);
        return convertView;
    }

    private static class ViewHolder {
        TextView wordText;
        ImageView deleteButton;
    }

    /**
     * 更新列表数据
     * @param keywords
     */
    public void setData(List<String> keywords){
        // Clears before copying, so the adapter's list ends up holding exactly the argument's
        // keywords in order; the argument must not be null.
        if (this.keywords != null) {
            this.keywords.clear();
        } else {
            this.keywords = new ArrayList<>();
        }
        this.keywords.addAll(keywords);
        notifyDataSetChanged();
    }

}
