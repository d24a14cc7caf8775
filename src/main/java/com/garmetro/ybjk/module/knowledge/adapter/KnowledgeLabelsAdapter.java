/*
 * Shows knowledge points as a sticky-header grid in which each section is one group of points,
 * drawn as tappable labels. The header for section i takes its title from entry i of the flat
 * list, and the labels come from entry i of the grouped list, so both lists must be in the same
 * order. Tapping a label opens a tips dialog for that knowledge point.
 */
package com.garmetro.ybjk.module.knowledge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.garmetro.ybjk.greendao.AppExamKnow;
import com.garmetro.ybjk.module.knowledge.dialog.KnowledgeTipsDialog;
import com.garmetro.ybjk.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class KnowledgeLabelsAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private Context context;
    private List<AppExamKnow> knowledgeList;
    /**
     * Each inner list is one section's labels. Section i's header is named by knowledgeList entry
     * i, so knowledgeList needs at least as many entries as this list has.
     */
    private List<List<AppExamKnow>> groupedLists;

    public KnowledgeLabelsAdapter(Context context, List<AppExamKnow> knowledgeList, List<List<AppExamKnow>> groupedLists) {
        this.context = context;
        this.knowledgeList = knowledgeList;
        this.groupedLists = groupedLists;
    }

    @Override
    public int getCount() {
        // One grid item per group, so every section holds exactly one item: the whole label block.
        return groupedLists.size();
    }

    /**
     * Reuses a header view through its tagged holder and otherwise inflates one and styles the
     * title dark grey and bold. Color and typeface are set only at inflation because they never
     * change between sections.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_sheet_sticky_header_layout, parent, false);
            RelativeLayout headerLayout = (RelativeLayout) convertView.findViewById(R.id.answer_sheet_sticky_header_layout);
            holder.headerTextView = (TextView) convertView.findViewById(R.id.answer_sheet_sticky_tv);
            holder.headerTextView.setTextColor(Color.parseColor("#4a4a4a"));
            holder.headerTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The header id is the position, so section i is titled by knowledgeList entry i; a
        // shorter knowledgeList throws IndexOutOfBoundsException here.
        AppExamKnow school = knowledgeList.get(position);
        holder.headerTextView.setText(school.getName());

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Each position is its own header id, which puts every group under its own sticky header.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return groupedLists.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LabelsHolder holder = new LabelsHolder();
            // With a null parent the inflated root's layout params are not applied, and the grid
            // supplies default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.knowledge_labels, null);
            holder.labelsView = (LabelsView) convertView.findViewById(R.id.knowledge_labels);
            // Labels are the names of the knowledge points in this group, in list order.
            holder.labelsView.setLabels(groupedLists.get(position), new LabelsView.LabelTextProvider<AppExamKnow>() {
                @Override
                public CharSequence getLabelText(TextView textView, int idx, AppExamKnow know) {
                    return know.getName();
                }
            });
            holder.labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView textView, Object app, int position1) {
                    // The outer position is the final getView argument captured by the listener,
                    // and position1 is the label index within that group. For example, tapping the
                    // third label of section 2 opens the dialog for groupedLists.get(2).get(2).
                    new KnowledgeTipsDialog(context, groupedLists.get(position).get(position1)).show();
                }
            });
            convertView.setTag(holder);
        } else {
            // A recycled view is not rebound in place: a fresh layout is inflated and filled just
            // as in the first branch, and only the old holder object is reused for the new tag.
            LabelsHolder holder = (LabelsHolder) convertView.getTag();
            convertView = LayoutInflater.from(context).inflate(R.layout.knowledge_labels, null);
            holder.labelsView = (LabelsView) convertView.findViewById(R.id.knowledge_labels);
            holder.labelsView.setLabels(groupedLists.get(position), new LabelsView.LabelTextProvider<AppExamKnow>() {
                @Override
                public CharSequence getLabelText(TextView textView, int idx, AppExamKnow know) {
                    return know.getName();
                }
            });
            holder.labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                @Override
                public void onLabelClick(TextView textView, Object app, int position1) {
                    new KnowledgeTipsDialog(context, groupedLists.get(position).get(position1)).show();
                }
            });
            convertView.setTag(holder);
        }
        return convertView;
    }

    public static class HeaderHolder {
        public TextView headerTextView;
    }

    private class LabelsHolder {
        public LabelsView labelsView;
    }

}
