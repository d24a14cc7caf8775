/*
 * Shows a list of followed coaches in a RecyclerView, each row with a round photo, name, school
 * and a phone area. Row clicks take one shared path: onCreateViewHolder makes the adapter itself
 * the click listener of every row view, onBindViewHolder stores the row's position as the view
 * tag, and onClick reads that tag back and passes it to the listener set with
 * setOnItemClickListener. The phone area opens a dialog for the coach's mobile number. A null
 * coach list is treated as an empty one.
 */
package com.garmetro.ybjk.module.license.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

import java.util.List;

/**
 * 关注的教练adapter
 */

public class CaredCoachAdapter extends RecyclerView.Adapter<CaredCoachAdapter.CaredCoachViewHolder>
        implements View.OnClickListener{

    private Context context;
    private List<CoachBean.Coach> coaches;
    //监听item的变量
    public OnItemClickListener2 listener = null;

    public CaredCoachAdapter(Context context, List<CoachBean.Coach> coaches) {
        this.context = context;
        this.coaches = coaches;
    }

    public Object getItem(int position){
        // Returns null when no list was given; otherwise an out-of-range position throws as
        // List.get does.
        return (coaches!=null)?coaches.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow rows, not coaches, and change when rows
        // move.
        return position;
    }

    @Override
    public int getItemCount() {
        return (coaches!=null)?coaches.size():0;
    }

    /**
     * The cast relies on onBindViewHolder having put an Integer tag on this row view.
     */
    @Override
    public void onClick(View v) {
        //getTag()获得v所关联的数据
        if (listener!=null)
            listener.onItemClick(v,(Integer)v.getTag());
    }

    /*定义监听item的方法接口*/
    public interface OnItemClickListener2{
        public void onItemClick(View v,Integer position);
    }

    public void setOnItemClickListener(OnItemClickListener2 l){
        listener = l;
    }

    @Override
    public void onBindViewHolder(CaredCoachViewHolder holder, int position) {
        // Set on every bind, before the null checks, so a recycled row reports its current
        // position even when its coach is null.
        holder.itemView.setTag(position);
        if(coaches!=null) {
            final CoachBean.Coach coach = coaches.get(position);
            if(coach!=null) {
                // Loaded as a circle, with the default photo drawable shown when the coach has no
                // usable photo.
                GlideImageUtils.loadCircleImage(context,coach.getPhoto(),holder.photo,R.drawable.custom_photo_default_0);
                holder.name.setText(coach.getRealName());
                holder.school.setText(coach.getxName());
                // A new listener per bind captures this row's coach, so a recycled row dials the
                // coach bound last.
                holder.tel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PhoneDialog(context,coach.getMobileTel()).show();
                    }
                });
            }
        }
    }

    @Override
    public CaredCoachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cared_coach_for_one,parent,false);
        // Registered once per created view; later binds only refresh the tag, not this listener.
        view.setOnClickListener(this);
        return new CaredCoachViewHolder(view);
    }

    public class CaredCoachViewHolder extends RecyclerView.ViewHolder{

        private ImageView photo;
        private TextView name;
        private TextView school;
        private RelativeLayout tel;

        public CaredCoachViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_coach_photo);
            name = (TextView) itemView.findViewById(R.id.tv_coach_name);
            school = (TextView) itemView.findViewById(R.id.tv_school);
            tel = (RelativeLayout) itemView.findViewById(R.id.rl_tel);
        }
    }
}
