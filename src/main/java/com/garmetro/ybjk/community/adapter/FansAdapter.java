/*
 * Binds FansInfoBean entries to rows with an avatar and a nickname, plus a follow control or a
 * separate action area chosen by the list type given at construction. In type 10 lists, rows with
 * status "1" get a click handler that calls followUser, which sends a FansApi request for the
 * current user from UserInfoHelper. A success, or a 404 code, posts event 30011 on RxBus. The
 * adapter changes nothing itself after that request: new data arrives only through setFans, which
 * replaces the list and notifies the view. Type 20 rows show the action area only when status is
 * not "1", and other types hide both controls.
 */
package com.garmetro.ybjk.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.FansApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.bean.FansInfoBean;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends BaseAdapter {
    private Context context;
    private List<FansInfoBean> fans;
    private int listType;

    /**
     * Copies the given list into a new one owned by the adapter; a null list throws from addAll.
     */
    public FansAdapter(Context context, List<FansInfoBean> fans, int type) {
        this.context = context;
        this.listType = type;
        if (this.fans != null) {
            this.fans.clear();
        } else {
            this.fans = new ArrayList<>();
        }
        this.fans.addAll(fans);
    }


    @Override
    public int getCount() {
        return fans == null ? 0 : fans.size();
    }

    @Override
    public FansInfoBean getItem(int i) {
        return fans == null ? null : fans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_fans_attention_item_layout, null);
            holder = new ViewHolder();
            holder.photoView = view.findViewById(R.id.ivPhoto);
            holder.nameView = view.findViewById(R.id.tvName);
            holder.followLayout = view.findViewById(R.id.ly_fans_btn);
            holder.addFollowIcon = view.findViewById(R.id.iv_add_follow);
            holder.attentionLayout = view.findViewById(R.id.ly_attention_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final FansInfoBean fansInfo = getItem(i);
        // When the item or its user is null nothing is bound, so a recycled view keeps its earlier
        // content.
        if (fansInfo != null && fansInfo.getUser() != null) {
            if(listType == 10){
                if("1".equals(fansInfo.getStatus())){
                    holder.addFollowIcon.setImageResource(R.drawable.ic_user_follow);
                    holder.followLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            followUser(fansInfo.getUser());
                        }
                    });
                } else {
                    holder.addFollowIcon.setImageResource(R.drawable.ic_both_follow);
                    // Clearing the listener matters because views are recycled: without it, a row
                    // that is already followed could still call followUser for the row the view
                    // showed before.
                    holder.followLayout.setOnClickListener(null);
                }
                holder.followLayout.setVisibility(View.VISIBLE);
                holder.attentionLayout.setVisibility(View.GONE);
            }else if(listType == 20) {
                if("1".equals(fansInfo.getStatus())){
                    holder.attentionLayout.setVisibility(View.GONE);
                } else {
                    holder.attentionLayout.setVisibility(View.VISIBLE);
                }
                holder.followLayout.setVisibility(View.GONE);
            }else{
                holder.followLayout.setVisibility(View.GONE);
                holder.attentionLayout.setVisibility(View.GONE);
            }
            fansInfo.getUser().getSqh();
            String photo = fansInfo.getUser().getPhoto();
            GlideImageUtils.loadCircleImage(context, photo, holder.photoView, R.drawable.ic_main_photo_default);

            // Newlines are removed and the name is trimmed. A blank name falls back to a fixed
            // prefix plus StringUtils.subStringPost4, applied to ASQH in type 20 lists and to BSQH
            // in all others; concatenating with "" turns the value into a string first.
            String nickName = StringUtils.toStr(fansInfo.getUser().getNick()).replace("\n", "").trim();
            if (TextUtils.isEmpty(nickName)) {
                if (listType == 20) {
                    nickName = "示例学员" + StringUtils.subStringPost4("" + fansInfo.getASQH());
                } else {
                    nickName = "示例学员" + StringUtils.subStringPost4("" + fansInfo.getBSQH());
                }
            }
            holder.nameView.setText(nickName);
        }
        return view;
    }

    public void setFans(List<FansInfoBean> fans) {
        if (this.fans != null) {
            this.fans.clear();
        } else {
            this.fans = new ArrayList<>();
        }
        this.fans.addAll(fans);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        ImageView photoView;
        TextView nameView;
        LinearLayout followLayout;
        ImageView addFollowIcon;
        LinearLayout attentionLayout;

    }

    private void followUser(CommunityBean.DataBean.UserBean userBean) {
        // Sends the row user's sqh as the first argument and the current user's sqh from
        // UserInfoHelper as the second, both as strings.
        FansApi.fetchSignedList(Integer.toString(userBean.getSqh()), UserInfoHelper.getSqh(), new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only network failures show a toast; any other error is dropped without feedback.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(context).showToast("网络貌似出了点问题~");
                }
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) return;
                // The response must carry result, resume and code members; for a missing member
                // Gson's get returns null, and the chained call then throws.
                String result = jsonObject.get("result").getAsString();
                jsonObject.get("resume").getAsString();
                int code = jsonObject.get("code").getAsInt();
                // 成功或已关注（404）时刷新粉丝列表
                if ("success".equals(result)) {
                    // Both outcomes post the same event, so subscribers refresh the same way in
                    // either case; any other result or code posts nothing and shows nothing.
                    RxBus.getDefault().post(RxBean.instance(30011, null));
                }else if(code == 404){
                    RxBus.getDefault().post(RxBean.instance(30011, null));
                }
            }
        });
    }
}
