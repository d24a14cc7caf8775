/*
 * Multi-select checkbox list whose selection is kept as a single string of codes, each preceded by
 * a comma, for example ",3,5". Binding checks a box when its code appears in that string, and the
 * checkbox listener edits the string directly. The last item acts as an exclusive option that
 * clears the others. getSelect returns the current string through StringUtils.toStr.
 */
package com.garmetro.ybjk.module.school;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private Context mContext;
    private List<FilterItemBean> mList;
    /**
     * Holds the selected codes, each with a leading comma, such as ",3,5".
     */
    private String mSelect;

    public FilterAdapter(Context mContext, List<FilterItemBean> mList, String select) {
        this.mContext = mContext;
        this.mList = mList;
        this.mSelect = select;
    }

    @Override
    public int getItemCount() {
        return this.mList != null ? this.mList.size() : 0;
    }

    public String getSelect() {
        return StringUtils.toStr(mSelect);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, final int position) {
        final FilterItemBean bean = mList.get(position);
        if (bean != null) {
            holder.checkBox.setText(bean.getText());
            // This runs before the listener is attached, so restoring a recycled box's state here
            // does not run any listener.
            holder.checkBox.setOnCheckedChangeListener(null);
            // A comma is appended so that every code is enclosed by commas before matching. For
            // example, ",3,5" becomes ",3,5,", which contains ",5," (checked) but not ",35,"
            // (unchecked).
            holder.checkBox.setChecked((mSelect + ",").contains("," + bean.getCode() + ","));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!mSelect.contains("," + bean.getCode())) {
                            // The last item clears every other selection
                            if (position == (mList.size() - 1)) {
                                // Selecting the last item replaces the whole selection with its
                                // code and redraws every row, so all other boxes are unchecked.
                                mSelect = "," + bean.getCode();
                                notifyDataSetChanged();
                            } else {
                                // Selecting any other item appends its code. If ",-1" is present
                                // it is removed and the last row is refreshed. For example, ",-1"
                                // followed by code 3 goes from ",-1,3" to ",3".
                                mSelect += "," + bean.getCode();
                                if (mSelect.contains(",-1")) {
                                    mSelect = mSelect.replace(",-1", "");
                                    notifyItemChanged(mList.size() - 1);
                                }
                            }
                        }
                    } else {
                        // Unchecking a non-last item removes its ",code" from the string.
                        // Unchecking the last item clears the selection to "".
                        if (position < (mList.size() - 1)) {
                            mSelect = mSelect.replace("," + bean.getCode(), "");
                        } else {
                            mSelect = "";
                        }
                    }
                }
            });
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached, so RecyclerView adds it itself and
        // the XML layout params are kept.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        FilterHolder holder = new FilterHolder(view);
        return holder;
    }

    /**
     * Holds the single CheckBox of item_filter. onBindViewHolder rebinds its text, checked state
     * and listener each time.
     */
    public class FilterHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;

        public FilterHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
        }
    }
}
