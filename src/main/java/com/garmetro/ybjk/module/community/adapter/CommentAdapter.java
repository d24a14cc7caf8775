/*
 * Binds a list of comment records to rows of a list view and reuses each inflated row through a
 * view holder kept in the row's tag. getView fills in the avatar, name, floor label, region,
 * quoted reply and HTML content. It also sets click handlers that open a user's profile screen,
 * post reply or adopt events on RxBus, or open a management web page. The adopt badge depends on
 * the adoptState field, which setAdoptState changes before redrawing. setComments refills the list
 * in place and marks one position to slide in on its next bind, and currentUserSqh is compared
 * with each author to mark the thread starter.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.HtmlImageGetter;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
    /**
     * Caches a row's child views so recycled rows skip findViewById; every field is filled once,
     * when the row is inflated.
     */
    class CommentViewHolder {
        ImageView avatarView;
        TextView timeView;
        TextView fromView;
        TextView nameView;
        TextView floorView;
        TextView contentView;
        TextView replyCountView;
        TextView landlordView;
        public ImageView replyView;
        public ImageView managementView;
        public TextView adoptView;
    }

    /**
     * Fallback avatars are picked by the author's sqh modulo 10, so a given user always gets the
     * same placeholder; for a non-negative sqh the index is 0 to 9.
     */
    private int defaultPhotos[] = {R.drawable.custom_photo_default_0, R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8, R.drawable.custom_photo_default_9,};

    private List<CommentBean.DataBean> comments;
    private Context context;
    /**
     * Position whose next bind plays the slide-in animation; -1 means none, and getView resets it
     * to -1 after one use so the animation runs only once.
     */
    private int animatePosition = -1;

    //判断是否是楼主
    private long currentUserSqh;
    /**
     * Null or empty hides every adopt badge; "1" lets the thread starter adopt replies; any other
     * value is read as the id of the comment already adopted.
     */
    private String adoptState;//采纳回复的状态
    /**
     * When true, floor labels, the floor number inside quoted replies and the adopt badge are all
     * suppressed.
     */
    private boolean hideFloor;

    /**
     * Leaves adoptState null, so rows built through this constructor show no adopt badge until
     * setAdoptState is called; the list is kept by reference, so setComments later clears and
     * refills the caller's list.
     */
    public CommentAdapter(Context context, List<CommentBean.DataBean> comments, long currentsqh,boolean hideFloor) {
        this.context = context;
        this.comments = comments;
        this.currentUserSqh = currentsqh;
        this.hideFloor = hideFloor;
    }

    /**
     * Always shows floors; adoptState drives the adopt badge as described on the field.
     */
    public CommentAdapter(Context context, List<CommentBean.DataBean> comments, long currentsqh,String adoptState) {
        this.context = context;
        this.comments = comments;
        this.currentUserSqh = currentsqh;
        this.adoptState = adoptState; //采纳状态
        this.hideFloor = false;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return comments != null ? comments.size() : 0;
    }

    @Override
    public CommentBean.DataBean getItem(int position) {
        return comments != null ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() == 0) {
            return null;
        }

        CommentViewHolder holder = null;
        View commentView;
        // First use of this row: look up each child once and store the holder in the tag so later
        // binds reuse it.
        if (convertView == null) {
            commentView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, null);
            holder = new CommentViewHolder();
            holder.avatarView = (ImageView) commentView.findViewById(R.id.ivPhoto);
            ImageView officialView = (ImageView) commentView.findViewById(R.id.ivOfficial);
            holder.timeView = (TextView) commentView.findViewById(R.id.tvTime);
            holder.floorView = (TextView) commentView.findViewById(R.id.tvFloor);
            holder.nameView = (TextView) commentView.findViewById(R.id.tvName);
            holder.fromView = (TextView) commentView.findViewById(R.id.tvFrom);
            holder.contentView = (TextView) commentView.findViewById(R.id.tvContent);
            holder.replyCountView = (TextView) commentView.findViewById(R.id.tvReCnt);
            holder.replyView = (ImageView) commentView.findViewById(R.id.tvReply);
            holder.landlordView = (TextView) commentView.findViewById(R.id.tv_landload);

            TextView tvUserInfo = (TextView) commentView.findViewById(R.id.tvUserInfo);
            holder.adoptView = (TextView)commentView.findViewById(R.id.tv_adopt);

            holder.managementView = (ImageView)commentView.findViewById(R.id.iv_management);

            commentView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
            commentView = convertView;
        }

        final CommentBean.DataBean comment = getItem(position);
        // Reset on every bind because a recycled row may still show a previous comment's quoted
        // reply; it is made visible again below only when a quoted reply exists.
        holder.replyCountView.setVisibility(View.GONE);
        long sqh = comment.getUser().getSqh();
        // Placeholder index comes from sqh % 10; for example, sqh 1027 uses
        // custom_photo_default_7.
        GlideImageUtils.loadCircleImage(context,comment.getUser().getPhoto(),holder.avatarView,defaultPhotos[(int)(sqh % 10)]);
        // Marks authors whose sqh equals currentUserSqh; INVISIBLE rather than GONE keeps the
        // badge's space in the layout either way.
        if (comment.getUser().getSqh() == currentUserSqh) {
            holder.landlordView.setVisibility(View.VISIBLE);
        } else {
            holder.landlordView.setVisibility(View.INVISIBLE);
        }
        holder.timeView.setText(TimeFormatter.formatRelativeTime(comment.getTime(), true));

        // Final copy so the reply click handler can read the name shown at the moment of the
        // click.
        final CommentViewHolder boundHolder = holder;

        // Avatar, name and time share one behaviour: a logged-in viewer whose sqh matches the
        // author's opens their own ring page, and anyone else opens the other-user page with the
        // author passed as the user_info extra; both play the push transition, which needs context
        // to be an Activity.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserInfoHelper.isLoggedIn()){
                    Intent intent = null;
                    // Compared as strings because UserInfoHelper.getSqh returns text; for example,
                    // "1027" matches an author sqh of 1027.
                    if(UserInfoHelper.getSqh().equals(Integer.toString(comment.getUser().getSqh()))){
                        intent = new Intent(context, MyDrivingRingActivity.class);
                    }else{
                        intent = new Intent(context, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", comment.getUser());
                    }
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{
                    Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                    intent.putExtra("user_info", comment.getUser());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }

            }
        });
        // Same navigation as the avatar click.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserInfoHelper.isLoggedIn()){
                    Intent intent = null;
                    if(UserInfoHelper.getSqh().equals(Integer.toString(comment.getUser().getSqh()))){
                        intent = new Intent(context, MyDrivingRingActivity.class);
                    }else{
                        intent = new Intent(context, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", comment.getUser());
                    }
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{
                    Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                    intent.putExtra("user_info", comment.getUser());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });

        // Same navigation as the avatar click.
        holder.timeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(UserInfoHelper.isLoggedIn()){
                    Intent intent = null;
                    if(UserInfoHelper.getSqh().equals(Integer.toString(comment.getUser().getSqh()))){
                        intent = new Intent(context, MyDrivingRingActivity.class);
                    }else{
                        intent = new Intent(context, OtherDrivingRingActivity.class);
                        intent.putExtra("user_info", comment.getUser());
                    }
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }else{
                    Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                    intent.putExtra("user_info", comment.getUser());
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });


   // Visibility is set in both branches because a recycled row may carry either state.
   if(hideFloor){
       holder.floorView.setVisibility(View.GONE);
   }else{
       holder.floorView.setVisibility(View.VISIBLE);
   }

        // 显示评论楼层
        if(StringUtils.isEmpty(comment.getFloor())){
            // An empty floor clears the text so a recycled row does not keep an old label.
            holder.floorView.setText("");
        }else if(comment.getFloor().equals("1")){
            // Floor "1" gets its own first-reply label, while any other floor is shown as number
            // plus "楼"; for example, "5" shows "5楼".
            holder.floorView.setText("沙发");
        }else{
            holder.floorView.setText(comment.getFloor() + "楼");
        }
        holder.nameView.setText(comment.getUser().getNick());
        // When no PCA row matches the code, fromView is cleared.
        PCA pca = ExamDatabase.getInstance().getPcaByCode(comment.getPca());
        if (pca != null) {
            holder.fromView.setText(pca.getDiquName());
        } else {
            holder.fromView.setText("");
        }


        // A quoted reply is shown only when its text is non-empty: "回复" plus floor and nick in
        // dark grey, then two spaces and the text in lighter grey. For example, floor "3", nick
        // "ab" and text "ok" give "回复3楼ab  ok", with the first span covering 0 to 6 and the second
        // 6 to 10.
        if(!TextUtils.isEmpty(comment.getReCnt().getCnt())) {
            String floor = comment.getReCnt().getFloor()+"楼";
            String replyTo = "回复" + floor  + comment.getReCnt().getNick() ;
            // With hideFloor the floor part is dropped, and the span limits still follow the real
            // length of replyTo.
            if(hideFloor){
                replyTo = "回复" + comment.getReCnt().getNick() ;
            }
            String cnt = "  "+comment.getReCnt().getCnt();
            SpannableStringBuilder builder = new SpannableStringBuilder(replyTo + cnt);
            ForegroundColorSpan replyToSpan = new ForegroundColorSpan(Color.rgb(74 ,74 ,74));
            ForegroundColorSpan cntSpan = new ForegroundColorSpan(Color.rgb(102,102,102));
            builder.setSpan(replyToSpan,0,replyTo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(cntSpan, replyTo.length(),(replyTo + cnt).length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.replyCountView.setVisibility(View.VISIBLE);
            holder.replyCountView.setText(builder);
        }
        
        // Content is rendered as HTML, with images resolved by an HtmlImageGetter bound to this
        // row's content view and no tag handler.
        holder.contentView.setText(Html.fromHtml(comment.getContent(),new HtmlImageGetter(context,holder.contentView),null));


        // reId is parsed with Integer.valueOf, so it must be numeric text; negative values disable
        // the reply button and zero or more enable it.
        if (Integer.valueOf(comment.getReId()) >= 0) {
            holder.replyView.setEnabled(true);
        } else {
            holder.replyView.setEnabled(false);
        }

        // An empty comment id hides the reply button altogether, whatever its enabled state.
        if (StringUtils.isEmpty(comment.getId())) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
        }

        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否存在
                if(comment.getUser() != null){
                    // The payload is five fields joined by '#': comment id, "回复" plus the shown
                    // name and ':', content, author nick, and floor.
                    RxBus.getDefault().post(RxBean.instance(10004, comment.getId() + "#" + "回复" + boundHolder.nameView.getText().toString() + ":" + "#" + comment.getContent() + "#"+comment.getUser().getNick()+"#"+comment.getFloor()));
                }else{
                    // Without a user the nick field is left empty, so the payload still has five
                    // fields.
                    RxBus.getDefault().post(RxBean.instance(10004, comment.getId() + "#" + "回复" + boundHolder.nameView.getText().toString() + ":" + "#" + comment.getContent() + "#"+""+"#"+comment.getFloor()));
                }

            }
        });
        //处理采纳
        if(UserInfoHelper.isLoggedIn() && !hideFloor){
            // The badge needs a logged-in viewer, floors shown and a non-empty adoptState; every
            // branch below sets visibility so recycled rows stay correct.
            if (!StringUtils.isEmpty(adoptState)) {
                if("1".equals(adoptState)){//采纳状态
                    //本人求助并不是本人回复内容 出现采纳
                    if(TextUtils.equals(UserInfoHelper.getSqh(), ("" + currentUserSqh))){
                        CommunityBean.DataBean.UserBean user = comment.getUser();
                        if(user != null){
                            //本人回复自己内容不出现采纳
                            if(user.getSqh() == currentUserSqh){
                                holder.adoptView.setVisibility(View.GONE);
                            }else{
                                holder.adoptView.setVisibility(View.VISIBLE);
                                holder.adoptView.setText("采纳");

                                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_comment_adopt);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                holder.adoptView.setCompoundDrawables(drawable, null, null, null);
                                holder.adoptView.setClickable(true);

                                // A tap only posts the comment id; the adapter leaves adoptState
                                // unchanged, so the badges stay as they are until setAdoptState is
                                // called.
                                holder.adoptView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        RxBus.getDefault().post(RxBean.instance(10030, comment.getId()));
                                    }
                                });
                            }
                        }else{
                            holder.adoptView.setVisibility(View.GONE);
                        }
                    }else{
                        holder.adoptView.setVisibility(View.GONE);
                    }
                }else{
                    // Any state other than "1" is read as the adopted comment's id: only that row
                    // shows the non-clickable adopted badge. For example, "881" marks only the
                    // comment whose id is "881".
                    if(TextUtils.equals(adoptState, comment.getId())){
                        holder.adoptView.setVisibility(View.VISIBLE);
                        holder.adoptView.setText("已采纳");

                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_comment_adopted);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.adoptView.setCompoundDrawables(drawable, null, null, null);
                        holder.adoptView.setClickable(false);
                    }else{
                        holder.adoptView.setVisibility(View.GONE);
                    }
                }

            }else{
                holder.adoptView.setVisibility(View.GONE);
            }

        }else{
            holder.adoptView.setVisibility(View.GONE);
        }

        // The management button appears only when AppUtils grants the "sq" permission; it opens a
        // web page for this comment id and needs context to be a BaseActivity.
        if (AppUtils.hasPermission("sq")) {
            holder.managementView.setVisibility(View.VISIBLE);

            holder.managementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, LinkWebActivity.class);
                    intent.putExtra("_URL", "https://admin.example/am_app_master.php?postid=" + comment.getId()+"&_ait=userSQH,userSQHKEY");
                    ((BaseActivity) context).startAnimActivity(intent);
                }
            });
        } else {
            holder.managementView.setVisibility(View.INVISIBLE);
        }

        // Plays the slide-in once for the position set by setComments, then clears animatePosition
        // so later rebinds of that row don't repeat it.
        if (position == animatePosition) {
            commentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in_item));
            animatePosition = -1;
        }

        return commentView;
    }

    /**
     * Changes which adopt badges show and redraws every visible row; see adoptState for the
     * meaning of each value.
     */
    public void setAdoptState(String adoptState) {
        this.adoptState = adoptState;
        notifyDataSetChanged();
    }


    /**
     * Replaces the contents in place, so a list first passed to a constructor changes too; an
     * animatePosition of -1 animates no row.
     */
    public void setComments(List<CommentBean.DataBean> data, int animatePosition) {
        if (comments == null) {
            comments = new ArrayList<>();
        } else {
            comments.clear();
        }
        comments.addAll(data);
        this.animatePosition = animatePosition;
        notifyDataSetChanged();
    }
}
