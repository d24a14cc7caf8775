/*
 * Renders one row per message category and routes taps to the matching screen. Each bean's type
 * indexes two parallel arrays, one for the icon and one for the title. The content line falls back
 * to a count sentence, and a badge shows unread counts capped at 99+. Tapping a non-zero type
 * opens MsgListActivity for that type. It also clears the unread count in memory and in
 * ExamDatabase, rebinds the row and posts bus key 10022. Type 0 opens FriendMsgActivity instead.
 */
package com.garmetro.ybjk.module.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.msg.activity.FriendMsgActivity;
import com.garmetro.ybjk.module.msg.activity.MsgListActivity;
import com.garmetro.ybjk.module.msg.bean.MsgCategoryBean;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjkxc.R;

import java.util.List;

public class MsgCategoryAdapter extends RecyclerView.Adapter<MsgCategoryAdapter.MsgCategoryHolder> {

    private Context context;
    private List<MsgCategoryBean> categories;
    /**
     * Parallel to icons: index 0 is the chat entry, and indexes 1 to 5 match the types
     * MsgListActivity titles. A new type needs an entry at the same index in both arrays.
     */
    private String[] titles = new String[]{"聊一聊", "学车小秘书", "活动中心", "系统通知", "学车问答", "学车专题"};
    private int[] icons = new int[]{R.drawable.ic_friend_interactive, R.drawable.ic_mytip, R.drawable.ic_activity, R.drawable.ic_notification,
            R.drawable.ic_consult, R.drawable.ic_school_msg};

    public MsgCategoryAdapter(Context context, List<MsgCategoryBean> msgCategoryBeen) {
        this.context = context;
        this.categories = msgCategoryBeen;
    }

    @Override
    public MsgCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_category_item, parent, false);
        return new MsgCategoryHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null
        // categories.
        return categories != null ? categories.size() : 0;
    }

    @Override
    public void onBindViewHolder(MsgCategoryHolder holder, final int position) {

        final MsgCategoryBean bean = categories.get(position);
        // Only the last row hides its divider; every other row must set it VISIBLE again because a
        // recycled holder may have been the last row before.
        if (position == categories.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        int type = bean.getType();
        // Types outside 0 to 5 fall back to index 1. For example, type 7 or -1 shows ic_mytip with
        // the title 学车小秘书.
        if (type >= 0 && type < titles.length) {
            holder.icon.setImageResource(icons[type]);
            holder.title.setText(titles[type]);
        } else {
            holder.icon.setImageResource(icons[1]);
            holder.title.setText(titles[1]);
        }

        // Content counts as absent when empty or equal to "n" in any case. Then unread 3 gives
        // 您有3条新消息, while unread 0 with count 12 gives 您有12条消息.
        if (!StringUtils.isEmpty(bean.getContent()) && !"n".equalsIgnoreCase(bean.getContent())) {
            holder.content.setText(bean.getContent());
        } else {
            if (bean.getUnReadCount() > 0) {
                holder.content.setText("您有" + bean.getUnReadCount() + "条新消息");
            } else {
                holder.content.setText("您有" + bean.getCount() + "条消息");
            }
        }

        if (bean.getUnReadCount() > 0) {
            holder.unreadCount.setVisibility(View.VISIBLE);
            // Badge text is capped: 150 unread shows 99+, 42 shows 42. The empty-string
            // concatenation converts the int to text.
            if (bean.getUnReadCount() > 99) {
                holder.unreadCount.setText("99+");
            } else {
                holder.unreadCount.setText("" + bean.getUnReadCount());
            }
        } else {
            holder.unreadCount.setVisibility(View.GONE);
        }

        // Long.valueOf parses the stored time string; a null or non-numeric value throws
        // NumberFormatException while binding.
        holder.time.setText(TimeFormatter.formatTimeOrWeekday(Long.valueOf(bean.getTime())));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 0 goes to FriendMsgActivity. Every other type, out-of-range ones
                // included, opens MsgListActivity with that type as the "type" extra.
                if (bean.getType() != 0) {
                    Intent intent = new Intent(context, MsgListActivity.class);
                    intent.putExtra("type", bean.getType());
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                    // The in-memory count is zeroed before notifyItemChanged so the rebind hides
                    // the badge. The database update keeps the next load consistent with what the
                    // row now shows.
                    bean.setUnReadCount(0);
                    //更新未读消息数为0
                    notifyItemChanged(position);
                    ExamDatabase.getInstance().updateMessagesStatus(bean.getType());
                    // Posted with key 10022 and the string "msg" after the local and stored counts
                    // are cleared, so anything listening sees the cleared state.
                    RxBus.getDefault().post(RxBean.instance(10022, "msg"));
                } else {
                    Intent intent = new Intent(context, FriendMsgActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                }
            }
        });
    }


    public class MsgCategoryHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        TextView content;
        TextView time;
        TextView unreadCount;
        View divider;

        public MsgCategoryHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.msg_category_iv);
            title = (TextView) itemView.findViewById(R.id.msg_category_title_tv);
            content = (TextView) itemView.findViewById(R.id.msg_category_content_tv);
            time = (TextView) itemView.findViewById(R.id.msg_category_time_tv);
            unreadCount = (TextView) itemView.findViewById(R.id.msg_unread_count_tv);
            divider = itemView.findViewById(R.id.v_lineView);
        }
    }
}
