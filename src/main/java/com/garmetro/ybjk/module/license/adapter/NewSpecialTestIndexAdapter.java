/*
 * Binds a list of AppExamZx practice categories into numbered RecyclerView rows and turns a tap on
 * a row into an ExamActivity launch or a toast. onCreateViewHolder inflates the row, and its
 * holder caches four views. onBindViewHolder fills those views from the entry at that position and
 * attaches the click handler. Every row gets the same badge background, chosen by the colorIndex
 * given to the constructor. The click path depends on the entry's count and speID: 601 and 602
 * each get their own exam type and group position, and any other ID opens practice for that
 * category.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.csjad.R;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.AppExamZx;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;

import java.util.List;

public class NewSpecialTestIndexAdapter extends RecyclerView.Adapter<NewSpecialTestIndexAdapter.NewSpecialTestIndexholder> {
    /**
     * Picks the badge drawable for every row. It is taken modulo the table length, so 13 selects
     * entry 3 of the 10.
     */
    private int colorIndex;
    private Context context;
    private List<AppExamZx> specialList;
    /**
     * Badge backgrounds indexed by colorIndex. The table's length is the modulus used in
     * onBindViewHolder.
     */
    private static int[] backgroundResIds = new int[]{R.drawable.bg_0995ff,
            com.garmetro.ybjkxc.R.drawable.bg_32c45d,
            com.garmetro.ybjkxc.R.drawable.bg_7f8afd,
            com.garmetro.ybjkxc.R.drawable.bg_ff5005,
            com.garmetro.ybjkxc.R.drawable.bg_fed701,
            com.garmetro.ybjkxc.R.drawable.bg_3cd851,
            com.garmetro.ybjkxc.R.drawable.bg_26c6da,
            com.garmetro.ybjkxc.R.drawable.bg_f57c00,
            com.garmetro.ybjkxc.R.drawable.bg_8e24aa,
            com.garmetro.ybjkxc.R.drawable.bg_5549db};

    /**
     * Only context, the list reference and colorIndex are stored. Clicks start activities from
     * this context.
     */
    public NewSpecialTestIndexAdapter(Context context, List<AppExamZx> specialList, CarType carType, SubjectType subjectType, int colorIndex) {
        this.context=context;
        this.specialList=specialList;
        this.colorIndex=colorIndex;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return specialList!=null?specialList.size():0;
    }

    @Override
    public void onBindViewHolder(NewSpecialTestIndexholder newSpecialTestIndexholder, int position) {
        // A null entry returns before any view is set, so no listener is attached on this pass.
        final AppExamZx exam = specialList.get(position);
        if (exam==null){
            return;
        }
        //试题分类序号
        newSpecialTestIndexholder.orderView.setText((position +1)+"");
        // The order number is 1-based, so position 0 shows "1". The badge does not depend on
        // position, so all rows share one colour.
        newSpecialTestIndexholder.orderView.setBackgroundResource(backgroundResIds[colorIndex % backgroundResIds.length]);
        // Only on screens that AppUtils does not report as tall does the category name drop to
        // 14sp. Tall screens keep the size from the layout.
        if (!AppUtils.isTallScreen(context)) {
            newSpecialTestIndexholder.typeView.setTextSize(14.0f);
        }
        newSpecialTestIndexholder.typeView.setText(exam.getSpeName());
        // The count is shown as plain text and also decides what a click does.
        newSpecialTestIndexholder.countView.setText(exam.getCount()+"");
       // The listener captures the final entry, so each click acts on the entry bound at that
       // time.
       newSpecialTestIndexholder.lineLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // A non-zero count opens ExamActivity with the current subject's name as tiku_id.
               // The following transition call casts context to Activity, so the adapter must be
               // built with an Activity.
               if (exam.getCount() != 0) {
                   // speID 601 uses EXAM_TYPE_YZTLX with group position 3 and child position 0.
                   if (exam.getSpeID() == 601) {
                       Intent examIntent = new Intent(context, ExamActivity.class);
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_YZTLX);
                       bundle.putString("tiku_id", Variable.subjectType.name);

                       examIntent.putExtra("key_group_position", 3);
                       examIntent.putExtra("key_child_position", 0);
                       examIntent.putExtras(bundle);
                       context.startActivity(examIntent);
                       ((Activity) context).overridePendingTransition(com.garmetro.ybjkxc.R.anim.push_right_in, com.garmetro.ybjkxc.R.anim.push_left_out);
                   } else if (exam.getSpeID() == 602) {
                       // speID 602 uses EXAM_TYPE_WZTLX with group position 4 and sets no child
                       // position extra.
                       Intent examIntent = new Intent(context, ExamActivity.class);
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_WZTLX);
                       bundle.putString("tiku_id", Variable.subjectType.name);

                       examIntent.putExtra("key_group_position", 4);
                       examIntent.putExtras(bundle);
                       context.startActivity(examIntent);
                       ((Activity) context).overridePendingTransition(com.garmetro.ybjkxc.R.anim.push_right_in, com.garmetro.ybjkxc.R.anim.push_left_out);
                   } else {
                       // Any other ID opens EXAM_TYPE_ZXLX and passes the category name as
                       // exam_title and the ID as special_id.
                       Intent zxIntent = new Intent(context, ExamActivity.class);
                       Bundle bundle = new Bundle();
                       bundle.putSerializable("exam_type", ExamType.EXAM_TYPE_ZXLX);
                       bundle.putString("tiku_id", Variable.subjectType.name);
                       bundle.putString("exam_title", exam.getSpeName());
                       bundle.putInt("special_id", exam.getSpeID());
                       zxIntent.putExtras(bundle);

                       context.startActivity(zxIntent);
                       ((Activity) context).overridePendingTransition(com.garmetro.ybjkxc.R.anim.push_right_in, com.garmetro.ybjkxc.R.anim.push_left_out);
                   }
               } else {
                   // With a zero count, only 601 and 602 show a toast, each with its own message.
                   // Taps on other empty categories do nothing.
                   if (exam.getSpeID() == 602) {
                       CustomToast.getInstance(context).showToast("您已经完成所有的题目了~");
                   } else if (exam.getSpeID() == 601) {
                       CustomToast.getInstance(context).showToast("您还没有做过题目，赶紧去做题吧~");
                   }
               }
           }
       });
    }

    @Override
    public NewSpecialTestIndexholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing attachToRoot false lets RecyclerView attach the row itself while still using the
        // parent's layout params.
        View view = inflater.inflate(com.garmetro.ybjkxc.R.layout.new_item_special_test_index, parent, false);
        NewSpecialTestIndexholder holder=new NewSpecialTestIndexholder(view);
        return holder;
    }

    /**
     * Caches the clickable container and three text views so that binding does not repeat
     * findViewById.
     */
    public class NewSpecialTestIndexholder extends RecyclerView.ViewHolder {
        private LinearLayout lineLayout;
        private TextView orderView;
        private TextView typeView;
        private TextView countView;
        public NewSpecialTestIndexholder(View itemView) {
            super(itemView);
         lineLayout=itemView.findViewById(com.garmetro.ybjkxc.R.id.ll_test_style);
           orderView=itemView.findViewById(com.garmetro.ybjkxc.R.id.tv_order_number);
           typeView=itemView.findViewById(com.garmetro.ybjkxc.R.id.tv_test_type);
           countView=itemView.findViewById(com.garmetro.ybjkxc.R.id.tv_test_nunber);
        }
    }
}
