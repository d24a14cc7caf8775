/*
 * Shows pinned posts, each row with a title and up to eight tag icons taken from the
 * comma-separated mark string of a TopPostData.DataBean. tagIcons maps label text to a drawable,
 * and tagIds lists the icon slots of the row layout in a fixed order. getView splits the mark and
 * puts the icon for label i into slot i, hiding any slot that has no label or an unknown one. When
 * the mark is empty, all slots are hidden through the holder instead.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.bean.community.TopPostData;
import com.garmetro.ybjkxc.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 置顶帖子列表适配器
 *
 */
public class TopPostAdapter extends BaseAdapter {
    private Context context;
    private List<TopPostData.DataBean> items;
    /**
     * Keys must match the label text exactly; no trimming is done, so a label with surrounding
     * spaces finds no icon and its slot is hidden.
     */
    private Map<String, Integer> tagIcons;
    /**
     * Labels fill these slots by position rather than by meaning: the first label goes to
     * ivTagTop, the second to ivTagGood, and so on. Labels beyond the eighth are never shown.
     */
    private int[] tagIds = {R.id.ivTagTop, R.id.ivTagGood, R.id.ivTagJian, R.id.ivTagHuo, R.id.ivTagTu,
            R.id.ivTagReport, R.id.ivTagActivity, R.id.ivTagOfficial};

    public TopPostAdapter(Context context, List<TopPostData.DataBean> items) {
        this.context = context;
        this.items = items;
        // Built once per adapter; getView only reads from it.
        tagIcons = new HashMap<>();
        tagIcons.put("置顶", R.drawable.ic_ding);
        tagIcons.put("精华", R.drawable.ic_jing);
        tagIcons.put("推荐", R.drawable.ic_jian);
        tagIcons.put("热门", R.drawable.ic_huo);
        tagIcons.put("美图", R.drawable.ic_tu);

        tagIcons.put("公告", R.drawable.ic_post_report);
        tagIcons.put("活动", R.drawable.ic_post_activity);
        tagIcons.put("官方", R.drawable.ic_post_official);
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public TopPostData.DataBean getItem(int position) {
        return null != items ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopPostHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_top_post_item_layout, null);
            holder = new TopPostHolder();
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            holder.tagTopView = convertView.findViewById(R.id.ivTagTop);
            holder.tagGoodView = convertView.findViewById(R.id.ivTagGood);
            holder.tagJianView = convertView.findViewById(R.id.ivTagJian);
            holder.tagHuoView = convertView.findViewById(R.id.ivTagHuo);
            holder.tagTuView = convertView.findViewById(R.id.ivTagTu);
            holder.tagReportView = convertView.findViewById(R.id.ivTagReport);
            holder.tagActivityView = convertView.findViewById(R.id.ivTagActivity);
            holder.tagOfficialView = convertView.findViewById(R.id.ivTagOfficial);
            convertView.setTag(holder);
        } else {
            holder = (TopPostHolder) convertView.getTag();
        }
        final TopPostData.DataBean postDetail = getItem(position);
        holder.titleView.setText(postDetail.getTitle());
        String mark = postDetail.getMark();
        if (!StringUtils.isEmpty(mark)) {
            // Example: mark "置顶,热门" yields two labels. Slot 0 (ivTagTop) shows ic_ding, slot 1
            // (ivTagGood) shows ic_huo, and the other six slots are hidden.
            String[] labels = mark.split(",");
            int length = labels.length;
            // Every slot is either shown or hidden on each pass, so icons from the previous item
            // of a recycled row cannot remain.
            for (int i = 0; i < tagIds.length; i++) {
                // Slots are found by id on each bind instead of through the holder. The null check
                // skips any id the inflated layout lacks.
                View view = convertView.findViewById(tagIds[i]);
                if (null != view) {
                    ImageView tagIv = (ImageView) view;
                    if (i < length) {
                        String key = labels[i];
                        if (tagIcons.containsKey(key)) {
                            int res = tagIcons.get(key);
                            // If setting the drawable throws, the error is logged and that slot is
                            // hidden, so the rest of the row still renders.
                            try {
                                tagIv.setImageResource(res);
                                tagIv.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                RLog.e(e);
                                tagIv.setVisibility(View.GONE);
                            }
                        } else {
                            tagIv.setVisibility(View.GONE);
                        }
                    } else {
                        tagIv.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // With no mark, all eight slots are hidden, which also clears icons left on a recycled
            // row.
            holder.tagGoodView.setVisibility(View.GONE);
            holder.tagTopView.setVisibility(View.GONE);
            holder.tagJianView.setVisibility(View.GONE);
            holder.tagHuoView.setVisibility(View.GONE);
            holder.tagTuView.setVisibility(View.GONE);
            holder.tagReportView.setVisibility(View.GONE);
            holder.tagActivityView.setVisibility(View.GONE);
            holder.tagOfficialView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class TopPostHolder {
        private TextView titleView;
        private ImageView tagTopView;
        private ImageView tagGoodView;
        private ImageView tagHuoView;
        private ImageView tagJianView;
        private ImageView tagTuView;
        private ImageView tagOfficialView;
        private ImageView tagActivityView;
        private ImageView tagReportView;

    }
}
