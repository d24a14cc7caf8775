package com.garmetro.ybjk.module.exam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.exam.bean.ExamChapterInfo;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.utils.SafeIntParser;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * Answer sheet grid. Each cell shows a 1-based number, is styled by answer status, selection and
 * day or night theme, and can show a pca tag.
 */
public class ExamAnswerSheetAdapter extends BaseAdapter {

    private int selectedPosition;
    private Context context;
    private List<ExamChapterInfo> chapterList;
    private ExamConfig config;
    private int fullPca;
    private int prefixPca;

    public ExamAnswerSheetAdapter(Context context, List<ExamChapterInfo> chapterList, ExamConfig config) {
        this.context = context;
        this.chapterList = chapterList;
        this.config = config;
        // The user's pca is compared both whole and by its first two characters. For example,
        // "320500" gives fullPca 320500 and prefixPca 32. "32" gives 32 for both.
        String pca = UserInfoHelper.getPca();
        fullPca = SafeIntParser.parseIntOrZero(pca);
        if (pca.length() > 2) {
            prefixPca = SafeIntParser.parseIntOrZero(pca.substring(0, 2));
        } else {
            prefixPca = fullPca;
        }
    }

    public void setSelectedPosition(int pos) {
        // Restyling needs the whole grid redrawn, because both the old and the new selected cell
        // change.
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return chapterList != null ? chapterList.size() : 0;
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public ExamChapterInfo getItem(int position) {
        return chapterList.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when items move.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter 's data set of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder gridViewHolder;
        if (convertView == null) {
            gridViewHolder = new GridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_grid, null);
            gridViewHolder.pcaText = (TextView) convertView.findViewById(R.id.tv_pca);
            gridViewHolder.pcaShadow = convertView.findViewById(R.id.view_pca_shadow);
            gridViewHolder.serialText = (TextView) convertView.findViewById(R.id.serial_tv);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridViewHolder) convertView.getTag();
        }

        // Cells are numbered from 1, so position 0 shows "1".
        gridViewHolder.serialText.setText((position + 1) + "");

        ExamChapterInfo chapterInfo = chapterList.get(position);
        // With a null item or config, only the number is updated and a recycled cell keeps its
        // earlier styling.
        if (chapterInfo != null && config != null) {
            // Every branch sets the boldness, background and text color, so recycled cells never
            // keep stale styles.
            if (selectedPosition == position) {
                gridViewHolder.serialText.getPaint().setFakeBoldText(true); //加粗
                // Status 1 is right, -1 is wrong, and any other value is styled as unanswered.
                if (chapterInfo.getStatus() == 1) {
                    //正确
                    if (config.EXAM_CONFIG_THEME_NIGHT) {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_right_select_night);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_right_text_night));
                    } else {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_right_select_day);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_right_text));
                    }
                } else if (chapterInfo.getStatus() == -1) {
                    //错误
                    if (config.EXAM_CONFIG_THEME_NIGHT) {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_wrong_select_night);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_wrong_text_night));
                    } else {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_wrong_select_day);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_wrong_text));
                    }
                } else {
                    if (config.EXAM_CONFIG_THEME_NIGHT) {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_selected_night);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_undo_text_night));
                    } else {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_selected_day);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_undo_text));
                    }
                }
            } else {
                gridViewHolder.serialText.getPaint().setFakeBoldText(false); //不加粗
                if (chapterInfo.getStatus() == 1) {
                    //正确
                    if (config.EXAM_CONFIG_THEME_NIGHT) {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_right_night);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_right_text_night));
                    } else {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_right_day);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_right_text));
                    }
                } else if (chapterInfo.getStatus() == -1) {
                    //错误
                    if (config.EXAM_CONFIG_THEME_NIGHT) {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_wrong_night);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_wrong_text_night));
                    } else {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_wrong_day);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_wrong_text));
                    }
                } else {
                    if (config.EXAM_CONFIG_THEME_NIGHT) {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_undo_night);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_undo_text_night));
                    } else {
                        gridViewHolder.serialText.setBackgroundResource(R.drawable.progress_item_undo_day);
                        gridViewHolder.serialText.setTextColor(context.getResources().getColor(R.color.circle_undo_text));
                    }
                }
            }
            // The pca shadow appears only in the night theme.
            if (config.EXAM_CONFIG_THEME_NIGHT) {
                gridViewHolder.pcaShadow.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.pcaShadow.setVisibility(View.GONE);
            }
            // The tag shows when the chapter pca equals the full user code or its two-character
            // prefix. A pca of 0 never shows it, so a user code that yields 0 matches nothing.
            // INVISIBLE keeps the tag's space so cells stay aligned.
            if (chapterInfo.getPca() != 0 && (chapterInfo.getPca() == fullPca || chapterInfo.getPca() == prefixPca)) {
                gridViewHolder.pcaText.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.pcaText.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    private class GridViewHolder {
        TextView serialText;
        TextView pcaText;
        View pcaShadow;
    }
}
