/*
 * Backs an expandable list of special-practice groups. Each group has child rows showing a
 * practice item's name and question count. The class also answers a docking controller's
 * per-position state queries. Groups and children are parallel lists: the child list at index i
 * holds the children of group i. updateChildren replaces the child lists later by posting the swap
 * and refresh to the handler. The ExpandableListView passed in is only asked whether a group is
 * expanded.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.module.license.bean.SpecialExerciseGroupBean;
import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingController;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class SpecialExerciseAdapter extends BaseExpandableListAdapter implements IDockingController {

    private LayoutInflater inflater;
    private List<SpecialExerciseGroupBean> groups;
    private List<List<AppExamZx>> children;
    private Handler handler;
    private ExpandableListView listView;

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public SpecialExerciseAdapter(Context context, List<SpecialExerciseGroupBean> groups, List<List<AppExamZx>> children,
                                  ExpandableListView listView) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.handler = new Handler();
        // Both outer lists are copied into the adapter's own ArrayLists, so later adds or removes
        // in the caller's lists do not show up here. The inner child lists are shared, not copied.
        // Both arguments must be non-null, because addAll on null throws.
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        } else {
            this.groups.clear();
        }
        this.groups.addAll(groups);
        if (this.children == null) {
            this.children = new ArrayList<>();
        } else {
            this.children.clear();
        }
        this.children.addAll(children);
    }

    /**
     * 更新二级列表
     *
     * @param children
     */
    public void updateChildren(List<List<AppExamZx>> children) {
        // The outer list is copied before posting, so changes the caller makes before the post
        // runs do not reach the adapter. A null argument throws here.
        final List<List<AppExamZx>> newChildren = new ArrayList<>(children);
        // The swap and refresh are posted together, so they run on the constructing thread's
        // looper after this call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SpecialExerciseAdapter.this.children != null) {
                    SpecialExerciseAdapter.this.children.clear();
                } else {
                    SpecialExerciseAdapter.this.children = new ArrayList<>();
                }
                SpecialExerciseAdapter.this.children.addAll(newChildren);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Indexes go straight into the lists with no bounds check, so they must come from the list
        // view's current counts.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition).getSpeID();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.classification_child_item_list, null);
            holder.name = convertView.findViewById(R.id.tv_reportName);
            holder.count = convertView.findViewById(R.id.tv_reportCount);
            ImageView signView = convertView.findViewById(R.id.view_reportSign);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // A null inner list or null child leaves the recycled row showing the previous item's
        // text.
        if (children == null || children.get(groupPosition) == null) {
            return convertView;
        }
        AppExamZx child = children.get(groupPosition).get(childPosition);
        if (child == null) {
            return convertView;
        }
        holder.name.setText(child.getSpeName());
        // The count is followed by a 题 suffix, so 25 is shown as "25题".
        holder.count.setText(child.getCount() + "题");
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each step is guarded, so an index past the end of the children list, or a null inner
        // list, gives zero rows instead of an exception. For example, with 5 groups but 4 child
        // lists, group 4 reports 0.
        if (children != null && groupPosition < children.size() && children.get(groupPosition) != null) {
            return children.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public int getDockingState(int groupPosition, int childPosition) {
        // childPosition -1 stands for the group header itself. Example for a group with 3
        // children: a collapsed header gives 1, child 2 gives 2, and child 0 or an expanded header
        // gives 3. An expanded header of an empty group gives 2, because -1 equals 0 minus 1.
        if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return 1;
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition).getSpecialType();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.classification_group_item_list, null);
            holder.icon = convertView.findViewById(R.id.iv_idot);
            holder.name = convertView.findViewById(R.id.tv_class);
            holder.arrow = convertView.findViewById(R.id.iv_next);
            convertView.setTag(holder);
        } else {
            holder = (SpecialExerciseAdapter.GroupViewHolder) convertView.getTag();
        }
        if (groups == null) {
            return convertView;
        }
        SpecialExerciseGroupBean group = groups.get(groupPosition);
        if (group == null) {
            return convertView;
        }
        // getSpecialImg is used directly as a drawable resource id.
        holder.icon.setImageResource(group.getSpecialImg());
        holder.name.setText(group.getSpecialName());
        holder.arrow.setVisibility(View.VISIBLE);
        // The arrow image is chosen on every bind from the expansion state, so a recycled header
        // switches correctly when its group opens or closes.
        if (isExpanded) {
            holder.arrow.setImageResource(R.drawable.ic_pull_province);
        } else {
            holder.arrow.setImageResource(R.drawable.cell_icon_arrow);
        }
        return convertView;
    }

    class GroupViewHolder {

        ImageView icon;
        TextView name;
        ImageView arrow;
    }

    class ChildViewHolder {

        TextView name;
        TextView count;
    }
}
