/*
 * Feeds a two-level expandable list. Each group row is a SpecialExerciseGroupBean and each child
 * row is an AppExamZx, and the adapter keeps its own copies of both lists. Rows are built through
 * view holders and coloured from ExamConfig's night flag and its optional theme bean. One group or
 * child row is highlighted from selectedGroup and selectedChild, which setSelectedPosition
 * replaces before it refreshes the list. Group rows at positions 0 to 6 decide whether they show
 * an arrow or a count read from ExamDatabase for the current Variable car and subject types, and
 * the arrow turns with an animation whose direction is stored in the view's tag.
 */
package com.garmetro.ybjk.module.exam.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.exam.bean.ExamThemeBean;
import com.garmetro.ybjk.module.exam.config.ExamConfig;
import com.garmetro.ybjk.module.license.bean.SpecialExerciseGroupBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.dockingexpandable.controller.IDockingController;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the expandable-list contract, the adapter implements IDockingController so that the
 * docking list can ask, through getDockingState, what kind of row sits at a position.
 */
public class ExamCategoryAdapter extends BaseExpandableListAdapter implements IDockingController {

    private List<SpecialExerciseGroupBean> groupList;
    private List<List<AppExamZx>> childList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted group, compared with groupPosition in both getGroupView and
     * getChildView.
     */
    private int selectedGroup;
    /**
     * Highlighted child inside selectedGroup, where -1 stands for that group's last child.
     */
    private int selectedChild;
    private ExamConfig examConfig;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * setChildData uses it to defer its refresh.
     */
    private Handler handler;
    /**
     * Read only by getDockingState, to learn whether a group is currently expanded.
     */
    private ExpandableListView expandableListView;

    public ExamCategoryAdapter(Context context, List<SpecialExerciseGroupBean> groupList,
                               List<List<AppExamZx>> childList, ExpandableListView expandableListView,
                               int selectedGroup, int selectedChild, ExamConfig examConfig) {
        this.context = context;
        this.expandableListView = expandableListView;
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        this.examConfig = examConfig;
        inflater = LayoutInflater.from(context);
        handler = new Handler();
        // Both lists are copied into ArrayLists owned by the adapter, so setChildData can clear
        // and refill childList without touching the lists the caller passed in.
        if (this.groupList == null) {
            this.groupList = new ArrayList<>();
        } else {
            this.groupList.clear();
        }
        this.groupList.addAll(groupList);
        if (this.childList == null) {
            this.childList = new ArrayList<>();
        } else {
            this.childList.clear();
        }
        this.childList.addAll(childList);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    /**
     * Child ids come from getSpeID and group ids from getSpecialType. Because hasStableIds returns
     * true, the list treats an equal id as the same item across refreshes, so these values must
     * stay tied to their items.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition).getSpeID();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied from the list.
            convertView = inflater.inflate(R.layout.classification_child_item_list, null);
            holder.reportNameView = (TextView) convertView.findViewById(R.id.tv_reportName);
            holder.reportCountView = (TextView) convertView.findViewById(R.id.tv_reportCount);
            ImageView orderNumberView = (ImageView) convertView.findViewById(R.id.orderNumberView);
            // The theme's detail colour is applied only when a child row is first inflated, and
            // recycled rows keep it. Color.parseColor throws IllegalArgumentException if the theme
            // string is not a valid colour.
            ExamThemeBean.KYBThemeModeDayStandardBean examConfigExamConfigTheme = examConfig.getThemeBean();
            if(examConfigExamConfigTheme != null){
                holder.reportCountView.setTextColor(Color.parseColor(examConfigExamConfigTheme.getTreeMenuDetailColor()));
            }
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // When the group's list is null the recycled view is returned with whatever text it last
        // showed.
        if (childList != null && childList.get(groupPosition) != null) {
            AppExamZx bean = childList.get(groupPosition).get(childPosition);
            if (bean == null)
                return convertView;
            // Bold is reset first because a recycled row may still be bold from an earlier
            // highlighted child.
            AppUtils.setBold(holder.reportNameView, false);
            // selectedChild == -1 marks the last child of the selected group
            if (selectedGroup == groupPosition && (selectedChild == childPosition || selectedChild == -1 && childPosition == childList.get(groupPosition).size() - 1)) {
                // In night mode the selected child gets bold text and the base theme colour, while
                // day mode changes only the colour. For example, selectedGroup 2 and selectedChild
                // -1, with five children in group 2, highlight child 4.
                if(examConfig.EXAM_CONFIG_THEME_NIGHT){
                    AppUtils.setBold(holder.reportNameView, true);
                    holder.reportNameView.setTextColor(ContextCompat.getColor(context, R.color.baseThemeColor));
                }else {
                    holder.reportNameView.setTextColor(ContextCompat.getColor(context, R.color.bg_007AFF));
                }
            } else {
                if(examConfig.EXAM_CONFIG_THEME_NIGHT){
                    holder.reportNameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_999999));
                }else {
                    holder.reportNameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4A4A4A));
                }
            }
            // In night mode this replaces the theme detail colour set at inflation, on every bind.
            if(examConfig.EXAM_CONFIG_THEME_NIGHT){
                holder.reportCountView.setTextColor(ContextCompat.getColor(context, R.color.text_color_666666));
            }
            holder.reportNameView.setText(bean.getSpeName());
            holder.reportCountView.setText(bean.getCount() + "题");
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 for a position past the end of childList or for a null group list, instead of
        // throwing.
        if (childList != null && groupPosition < childList.size() && childList.get(groupPosition) != null) {
            return childList.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public int getDockingState(int groupPosition, int childPosition) {
        // 1: collapsed group, 2: last child, 3: any other item
        if (childPosition == -1 && !expandableListView.isGroupExpanded(groupPosition)) {
            return 1;
        } else if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupList.get(groupPosition).getSpecialType();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.navi_group_item_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_class);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_next);
            holder.separatorLine = convertView.findViewById(R.id.separate_line);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_exercise_count);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Unlike child rows, group rows reapply the theme colours on every bind, so a recycled
        // header picks up the current theme.
        ExamThemeBean.KYBThemeModeDayStandardBean examConfigExamConfigTheme = examConfig.getThemeBean();
        if(examConfigExamConfigTheme != null){
            holder.itemLayout.setBackgroundColor(Color.parseColor(examConfigExamConfigTheme.getTreeMenuBackgroundColor()));
            holder.separatorLine.setBackgroundColor(Color.parseColor(examConfigExamConfigTheme.getTreeMenuSeperatorColor()));
            holder.countView.setTextColor(Color.parseColor(examConfigExamConfigTheme.getTreeMenuDetailColor()));
        }
        if (groupList == null)
            return convertView;
        SpecialExerciseGroupBean bean = groupList.get(groupPosition);
        if (bean == null)
            return convertView;
        AppUtils.setBold(holder.nameView, false);
        // A group header is highlighted only when it is the selected group and has no children.
        // Otherwise the highlight falls on one of its child rows.
        if (getChildrenCount(groupPosition) == 0 && selectedGroup == groupPosition) {
            if(examConfig.EXAM_CONFIG_THEME_NIGHT){
                AppUtils.setBold(holder.nameView, true);
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.baseThemeColor));
            }else {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.bg_007AFF));
            }
        } else {
            if(examConfig.EXAM_CONFIG_THEME_NIGHT){
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_999999));
            }else {
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.text_color_4A4A4A));
            }
        }
        if(examConfig.EXAM_CONFIG_THEME_NIGHT){
            holder.countView.setTextColor(ContextCompat.getColor(context, R.color.text_color_666666));
        }
        holder.nameView.setText(bean.getSpecialName());
        // The arrow is made visible first so that applyGroupVisibility can hide it. Positions not
        // handled there keep a visible arrow.
        holder.arrowView.setVisibility(View.VISIBLE);
        applyGroupVisibility(groupPosition, holder);
        // The arrow's tag records which way this particular view was last turned. Because holders
        // are recycled across groups, the tag describes the view's current angle rather than the
        // group's.
        if (holder.arrowView.getVisibility() == View.VISIBLE) {
            String tag = (String) holder.arrowView.getTag();
            // A null tag means this arrow has never been turned. It is rotated up only when the
            // group is expanded and left as it is when the group is collapsed.
            if (tag == null) {
                if (isExpanded) {
                    rotateIndicator(true, holder.arrowView);
                    holder.arrowView.setTag("up");
                }
            } else if ("up".equals(tag)) {
                if (!isExpanded) {
                    rotateIndicator(false, holder.arrowView);
                    holder.arrowView.setTag("down");
                }
            } else if ("down".equals(tag)) {
                if (isExpanded) {
                    rotateIndicator(true, holder.arrowView);
                    holder.arrowView.setTag("up");
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces only the children and keeps groupList and the selection as they are. The list is
     * updated at once, while the refresh runs later on the handler's thread.
     */
    public void setChildData(List<List<AppExamZx>> childList) {
        if (this.childList != null) {
            this.childList.clear();
        } else {
            this.childList = new ArrayList<>();
        }
        this.childList.addAll(childList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Unlike setChildData, this refreshes straight away on the calling thread.
     */
    public void setSelectedPosition(int selectedGroup, int selectedChild) {
        this.selectedGroup = selectedGroup;
        this.selectedChild = selectedChild;
        notifyDataSetChanged();
    }

    // view holder definitions
    class GroupViewHolder {
        TextView nameView;
        ImageView arrowView;
        View separatorLine;
        RelativeLayout itemLayout;
        TextView countView; // 题目数量显示控件
    }

    class ChildViewHolder {
        TextView reportNameView;
        TextView reportCountView;
    }

    /**
     * Header layout is fixed by position: 0 and 1 show neither arrow nor count, 2, 5 and 6 show
     * only the arrow, and 3 and 4 show only a count. Any other position leaves the count's
     * visibility as the recycled view had it.
     */
    private void applyGroupVisibility(int groupPosition, GroupViewHolder holder) {
        switch (groupPosition) {
            case 0:
                holder.countView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
                break;
            case 1:
                holder.countView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.GONE);
                break;
            case 2:
                holder.countView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Both counts query ExamDatabase on every bind of these rows, using the current
                // Variable.carType and Variable.subjectType.
                int doneCount = ExamDatabase.getInstance().countExamBases(Variable.carType, Variable.subjectType);
                holder.countView.setText(doneCount + "题");
                holder.arrowView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Shows total minus the answered count, e.g. 1000 - 120 = 880题.
                int answeredCount = ExamDatabase.getInstance().countExamBases(Variable.carType, Variable.subjectType);
                int sequenceCount = ExamDatabase.getInstance().getTotalCount(Variable.carType, Variable.subjectType) - answeredCount;
                holder.countView.setText(sequenceCount + "题");
                holder.countView.setVisibility(View.VISIBLE);
                holder.arrowView.setVisibility(View.GONE);
                break;
            case 5:
                holder.countView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                break;
            case 6:
                holder.countView.setVisibility(View.GONE);
                holder.arrowView.setVisibility(View.VISIBLE);
                break;
        }
    }
    /**
     * Turning up goes from 0 to 180 degrees and turning down from 180 to 360, so an up-then-down
     * pair brings the arrow back to its starting angle. clearAnimation drops any turn still
     * running, and setFillAfter keeps the final angle after the 250 ms animation, since a view
     * animation otherwise snaps back to its start.
     */
    private void rotateIndicator(boolean isUp, ImageView arrowView) {
        int fromDegrees = isUp ? 0 : 180;
        int toDegrees = isUp ? 180 : 360;

        arrowView.clearAnimation();
        RotateAnimation rotateAnimation = new RotateAnimation(
                fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotateAnimation.setDuration(250);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        arrowView.startAnimation(rotateAnimation);
    }
}
