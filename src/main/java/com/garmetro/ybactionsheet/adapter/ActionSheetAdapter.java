/*
 * Shows an array of text styles as one text row per entry in a list view. Each row is styled from
 * its own entry, except the chosen row, which takes its size, color and gravity from the shared
 * selectedItem style. select records the chosen index, copies that entry's text into selectedItem
 * and asks the list to redraw. getView then styles the matching row from selectedItem. Rows reuse
 * recycled views through a holder kept in each view's tag.
 */
package com.garmetro.ybactionsheet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybactionsheet.ActionSheet;
import com.garmetro.ybactionsheet.R;

public class ActionSheetAdapter extends BaseAdapter {

    /**
     * -1 means no row is highlighted. An index past the end can also be stored here, and it then
     * matches no row.
     */
    private int selectedPosition = -1;
    public Context context;
    public ActionSheet.TextStyle[] items;
    public ActionSheet.TextStyle selectedItem;

    public ActionSheetAdapter(Context context, ActionSheet.TextStyle[] items, ActionSheet.TextStyle selectedItem) {
        this.context = context;
        this.items = items;
        this.selectedItem = selectedItem;
    }

    /**
     * position must be -1 or non-negative, because a smaller value reaches items[position] and
     * throws. Example: with three items, select(1) writes items[1]'s text into the caller's
     * selectedItem object, so row 1 shows that text in the selected style. select(-1) removes the
     * highlight and leaves selectedItem's text as it was.
     */
    public void select(int position) {
        this.selectedPosition = position;
        if (position != -1 && position < items.length) {
            selectedItem.setText(items[position].getText());
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array reports zero rows, so getItem and getView, which index items directly, are
        // not reached for it.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a freshly inflated row needs a holder and its findViewById lookup. A recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
            viewHolder = new ViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every property is set in both branches because a recycled view may still carry the
        // selected row's style. Color.parseColor throws IllegalArgumentException for a color
        // string it cannot read.
        if (selectedPosition == position) {
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedItem.getTextSize());
            viewHolder.textView.setTextColor(Color.parseColor(selectedItem.getTextColor()));
            viewHolder.textView.setGravity(selectedItem.getGravity());
            viewHolder.textView.setText(selectedItem.getText());
        } else {
            viewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, items[position].getTextSize());
            viewHolder.textView.setTextColor(Color.parseColor(items[position].getTextColor()));
            viewHolder.textView.setGravity(items[position].getGravity());
            viewHolder.textView.setText(items[position].getText());
        }

        return convertView;
    }

    public class ViewHolder {

        public TextView textView;
    }
}
