package com.garmetro.ybjk.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.exam.bean.ExamChapterInfo;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * Answer sheet grid with sticky chapter headers. Cells follow the same rules as
 * ExamAnswerSheetAdapter: 1-based number, styling by status, selection and theme, and the pca tag.
 */
public class ExamStickyAnswerSheetAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private int selectedPosition;
    private Context context;
    private List<ExamChapterInfo> chapterList;
    private ExamConfig config;
    private int fullPca;
    private int prefixPca;

    public ExamStickyAnswerSheetAdapter(Context context, List<ExamChapterInfo> chapterList, ExamConfig config) {
        this.context = context;
        this.chapterList = chapterList;
        this.config = config;
        // The user's pca is compared both whole and by its first two characters. For example,
        // "320500" gives fullPca 320500 and prefixPca 32. "32" gives 32 for both.
        String pca = UserInfoHelper.getPca();
        fullPca = StringUtils.toInt(pca);
        if (pca.length() > 2) {
            prefixPca = StringUtils.toInt(pca.substring(0, 2));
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
        GridItemHolder gridViewHolder;
        if (convertView == null) {
            gridViewHolder = new GridItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_grid, null);
            gridViewHolder.serialText = (TextView) convertView.findViewById(R.id.serial_tv);
            gridViewHolder.pcaText = (TextView) convertView.findViewById(R.id.tv_pca);
            gridViewHolder.pcaShadow = convertView.findViewById(R.id.view_pca_shadow);
            convertView.setTag(gridViewHolder);
        } else {
            gridViewHolder = (GridItemHolder) convertView.getTag();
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
            // prefix. A pca of 0 never shows it. INVISIBLE keeps the tag's space so cells stay
            // aligned.
            if (chapterInfo.getPca() != 0 && (chapterInfo.getPca() == fullPca || chapterInfo.getPca() == prefixPca)) {
                gridViewHolder.pcaText.setVisibility(View.VISIBLE);
            } else {
                gridViewHolder.pcaText.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id comes straight from the item at this position, so the list must hold a
        // non-null item for every position.
        return chapterList.get(position).getHeaderId();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder headerHolder;
        if (convertView == null) {
            headerHolder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_grid_header, parent, false);
            headerHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.answer_sheet_sticky_header_layout);
            headerHolder.headerText = (TextView) convertView.findViewById(R.id.answer_sheet_sticky_tv);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (HeaderHolder) convertView.getTag();
        }
        // The theme is applied on every call, so a recycled header picks up the current config.
        applyHeaderTheme(headerHolder);
        ExamChapterInfo chapterInfo = chapterList.get(position);
        // With a null item, the header keeps whatever text it showed before.
        if (chapterInfo != null) {
            // For example, a chapter with count 25 shows "name (25题)".
            headerHolder.headerText.setText(chapterInfo.getChapterName() + " (" + chapterInfo.getCount() + "题)");
        }
        return convertView;
    }

    /**
     * Colors the header background and text from the theme bean. With no config or no bean, the
     * inflated layout's colors stay as they are.
     */
    private void applyHeaderTheme(HeaderHolder holder) {
        if (null == config) return;
        ExamThemeBean.KYBThemeModeDayStandardBean themeBean = config.getThemeBean();
        if (null == themeBean) return;

        String sectionHeaderColor = themeBean.getToolbarSectionHeaderColor();
        // An empty color leaves the current background unchanged. A non-empty one must be a format
        // that Color.parseColor accepts, such as "#RRGGBB", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(sectionHeaderColor)) {
            holder.headerLayout.setBackgroundColor(Color.parseColor(sectionHeaderColor));
        }

        String headerTextColor = themeBean.getToolbarGlobalTextColor();
        // Same rule as the background color: empty means unchanged, and a non-empty value must
        // parse as a color.
        if (!TextUtils.isEmpty(headerTextColor)) {
            holder.headerText.setTextColor(Color.parseColor(headerTextColor));
        }
    }

    private class GridItemHolder {
        TextView serialText;
        TextView pcaText;
        View pcaShadow;
    }

    public static class HeaderHolder {
        RelativeLayout headerLayout;
        TextView headerText;
    }
}
