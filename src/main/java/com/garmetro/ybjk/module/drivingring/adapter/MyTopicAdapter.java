package com.garmetro.ybjk.module.drivingring.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.image.adapter.ImagesGridViewAdapter;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.bean.MyReplyInfoBean;
import com.garmetro.ybjk.utils.DensityUtil;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.widget.ReplyDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjk.widget.TopicDeleteConfirmDialog;
import com.garmetro.ybjk.widget.UnSlidingGridView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Description:
 * 我的话题页面适配器
 */

public class MyTopicAdapter extends BaseAdapter {
    private Context mContext;
    // 0 我的话题 1表示我的回复 2回复我的
    private int mMode;
    private List<CommunityBean.DataBean> data;
    private List<MyReplyInfoBean> dataRe;
    private boolean mIsMyReply;
    private boolean mIsEmptyData;
    private boolean mIsWlanError;
    private ReplyDialog mReplyDialog;

    public MyTopicAdapter(Context context, List<CommunityBean.DataBean> listdata
            , List<MyReplyInfoBean> listdataRe, int mode, boolean isMyreply,
                          boolean isEmptyData, boolean isWalnError) {
        this.mContext = context;
        this.mMode = mode;
        this.mIsMyReply = isMyreply;
        this.mIsEmptyData = isEmptyData;
        this.mIsWlanError = isWalnError;
        if (mMode == 0) {
            if (data != null) {
                data.clear();
            } else {
                data = new ArrayList<>();
            }
            data.addAll(listdata);
        } else if (mMode == 1) {
            if (dataRe != null) {
                dataRe.clear();
            } else {
                dataRe = new ArrayList<>();
            }
            dataRe.addAll(listdataRe);
        } else if (mMode == 2) {
            if (dataRe != null) {
                dataRe.clear();
            } else {
                dataRe = new ArrayList<>();
            }
            dataRe.addAll(listdataRe);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mIsEmptyData) {
            count = 1;
        } else if (mMode == 0) {
            if (data != null) {
                count = data.size();
            }
        } else {
            if (dataRe != null) {
                count = dataRe.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (mMode == 0) {
            if (data != null) {
                object = data.get(position);
            }
        } else {
            if (dataRe != null) {
                object = dataRe.get(position);
            }
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     *
     * @param listdata 我的话题
     * @param listdataRe 回复我的和我的回复
     * @param mode 0 我的话题 1表示我的回复 2回复我的
     *
     */

    public void updataList(List<CommunityBean.DataBean> listdata, List<MyReplyInfoBean> listdataRe, int mode, boolean isMyreply,
                           boolean isEmptyData, boolean isWalnError) {
        this.mMode = mode;
        this.mIsMyReply = isMyreply;
        this.mIsEmptyData = isEmptyData;
        this.mIsWlanError = isWalnError;
        if (mMode == 0) {
            if (data != null) {
                data.clear();
            } else {
                data = new ArrayList<>();
            }
            data.addAll(listdata);
        } else if (mMode == 1) {
            if (dataRe != null) {
                dataRe.clear();
            } else {
                dataRe = new ArrayList<>();
            }
            dataRe.addAll(listdataRe);
        } else if (mMode == 2) {
            if (dataRe != null) {
                dataRe.clear();
            } else {
                dataRe = new ArrayList<>();
            }
            dataRe.addAll(listdataRe);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        if (mIsEmptyData) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_driving_ring_empty_item_layout, null);
            float heightPx = DensityUtil.getHeightInPx(mContext);
            float height = heightPx - DensityUtil.dip2px(mContext,  327);
            holder.lyEmptyLayout = (LinearLayout) convertView.findViewById(R.id.ly_layout);
            holder.lyEmptyLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) height ));
            holder.ivEmptyImage = (ImageView) convertView.findViewById(R.id.iv_empty_image);
            holder.tvEmptytext = (TextView) convertView.findViewById(R.id.tv_empty_text);
            if (mIsWlanError) {
                if (mMode == 0) {
                    holder.ivEmptyImage.setImageResource(R.drawable.ic_default_topic);
                } else if (mMode == 1) {
                    holder.ivEmptyImage.setImageResource(R.drawable.ic_no_data);
                } else {
                    holder.ivEmptyImage.setImageResource(R.drawable.ic_no_data);
                }
                holder.tvEmptytext.setText("网络貌似有点问题~");
            } else {
                if (mMode == 0) {
                    holder.ivEmptyImage.setImageResource(R.drawable.ic_default_topic);
                    holder.tvEmptytext.setText("您暂时没有发布过话题哦");
                } else if (mMode == 1) {
                    holder.ivEmptyImage.setImageResource(R.drawable.ic_no_data);
                    holder.tvEmptytext.setText("您目前没有回复过任何人");
                } else {
                    holder.ivEmptyImage.setImageResource(R.drawable.ic_no_data);
                    holder.tvEmptytext.setText("目前还没有人回复您");
                }
            }

        } else {
            if (mMode == 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_topic_item_layout, null);
                holder.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
                holder.viewBottomBlock = convertView.findViewById(R.id.view_bottom_block);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvTName = (GarmeTroTextView) convertView.findViewById(R.id.tvTName);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.imageGridView = (UnSlidingGridView) convertView.findViewById(R.id.imageGridView);
                holder.ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
                holder.lyPost = (LinearLayout) convertView.findViewById(R.id.lyPost);
                ImagesGridViewAdapter gridAdapter = new ImagesGridViewAdapter(mContext, null);
                holder.imageGridView.setAdapter(gridAdapter);
                holder.ivDeleteTopic = (ImageView) convertView.findViewById(R.id.iv_delete_my_topic);

                holder.lyPost.setVisibility(View.VISIBLE);
                holder.imageGridView.setVisibility(View.GONE);
                holder.ivPic.setVisibility(View.GONE);
                final CommunityBean.DataBean bean = data.get(position);
                if (bean != null && bean.getUser() != null) {
                    long sqh = bean.getUser().getSqh();
                    ImageUtils.loadPhoto(mContext, bean.getUser().getPhoto(), holder.ivPhoto, R.drawable.ic_main_photo_default);
                    String name = StringUtils.toStr(bean.getUser().getNick()).replace("\n", "").trim();
                    if (TextUtils.isEmpty(name)) {
                        name = "元贝学员" + StringUtils.subStringPost4(sqh + "");
                    }
                    if (!StringUtils.isEmpty(bean.getTitle())) {
                        holder.tvTitle.setText(bean.getTitle());
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTitle.setVisibility(View.GONE);
                    }
                    holder.tvName.setText(name);
                    holder.tvTime.setText(TimeUtils.getTimeIntervalIntro(bean.getTime(), true));
                    StringBuilder topicName = new StringBuilder();
                    if (!TextUtils.isEmpty(bean.getTCode())) {
                        final String tName = GarmeTroUtils.getTagName(bean.getTCode());
                        if (!TextUtils.isEmpty(tName)) {
                            holder.tvTName.setVisibility(View.VISIBLE);
                            holder.tvTName.setText(tName);
                            int len = tName.length();
                            for(int i = 0;i<len;i++){
                                if (i < 4 && i > 0 && i == len  - 1) {
                                    topicName.append("\u2000");
                                } else if (i < 5 && i > 0 && i == len  - 1) {
                                    topicName.append("\u0000");
                                } else if(i > 0 && i == len  - 1){
                                    //不做处理
                                } else {
                                    topicName.append("\u2000").append("\u2000");
                                }
                            }
                            //进入话题详情
                            holder.tvTName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, NewPostTypeActivity.class);
                                    intent.putExtra("code", bean.getTCode());
                                    intent.putExtra("title", tName);
                                    intent.putExtra("model", "tag");
                                    ((BaseActivity) mContext).startAnimActivity(intent);
                                }
                            });
                        } else {
                            holder.tvTName.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvTName.setVisibility(View.GONE);
                    }

                    String ttName = bean.getTagName();
                    String code = bean.getTagCode();
                    String content = Html.fromHtml(topicName.append(bean.getContent()).toString()).toString();
                    SpannableStringBuilder sb = StringUtils.ybStringFormat(mContext, content.replace("\n\n", "\n").replace("\uFFFC", ""), holder.tvContent, code, ttName);
                    if (sb != null) {
                        holder.tvContent.setText(sb);
                    } else {
                        holder.tvContent.setText(content.replace("\n\n", "\n").replace("\uFFFC", ""));
                    }
                    if (bean.getImgs().size() > 1) {
                        holder.imageGridView.setVisibility(View.VISIBLE);
                        if (bean.getImgs().size() == 4 || bean.getImgs().size() == 2) {
                            holder.imageGridView.setNumColumns(2);
                            setGridViewWidth(holder.imageGridView, 2);
                        } else if (bean.getImgs().size() > 1) {
                            holder.imageGridView.setNumColumns(3);
                            setGridViewWidth(holder.imageGridView, 3);
                        }
                        ImagesGridViewAdapter adapter = (ImagesGridViewAdapter) holder.imageGridView.getAdapter();
                        adapter.updateList(bean.getImgs());
                    } else if (bean.getImgs().size() == 1) {
                        String url = ImageUtils.getImageUrl(bean.getImgs().get(0).getN());
                        int w = bean.getImgs().get(0).getW();
                        int h = bean.getImgs().get(0).getH();
                        ImageUtils.setSingleImageResource(mContext, holder.ivPic, url, w, h);
                        holder.ivPic.setVisibility(View.VISIBLE);
                        holder.ivPic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                imageBrower(ImageUtils.getImageUrl(bean.getImgs().get(0).getN()));
                            }
                        });
                    }
                    holder.ivDeleteTopic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicDeleteConfirmDialog topicDeleteConfirmDialog = new TopicDeleteConfirmDialog(mContext, bean.getId()
                                    , position);
                            topicDeleteConfirmDialog.show();
                        }
                    });

                }

            } else if (mMode == 1 || mMode == 2) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.my_reply_item_layout, null);
                holder.ivPhotoRe = (ImageView) convertView.findViewById(R.id.ivPhoto);
                holder.tvTimeRe = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvMyReply = (TextView) convertView.findViewById(R.id.tv_my_reply);
                holder.tvPostContent = (TextView) convertView.findViewById(R.id.tv_post_topic);
                holder.ivPicRe = (ImageView) convertView.findViewById(R.id.ivPic);
                holder.tvNameRe = (TextView) convertView.findViewById(R.id.tvName);
                holder.lyOtherDrivingRing = (LinearLayout) convertView.findViewById(R.id.ly_other_driving_ring);
                holder.rlMyReply = (RelativeLayout) convertView.findViewById(R.id.rl_my_reply);
                holder.lyPostTopic = (LinearLayout) convertView.findViewById(R.id.ly_post_topic);
                holder.ivDeleteReply = (ImageView) convertView.findViewById(R.id.iv_delete_my_reply);
                holder.ivDeleteReply.setVisibility(View.GONE);
                holder.ivPicRe.setVisibility(View.GONE);
                final MyReplyInfoBean bean = dataRe.get(position);
                if (bean != null && bean.getUser() != null) {
                    if (!mIsMyReply) {
                        holder.ivPhotoRe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!UserInfoDefault.getSQH().equals(Integer.toString(bean.getUser().getSqh()))) {
                                    Intent intent = new Intent(mContext, OtherDrivingRingActivity.class);
                                    intent.putExtra("user_info", bean.getUser());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }
                            }
                        });
                        holder.lyOtherDrivingRing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!UserInfoDefault.getSQH().equals(Integer.toString(bean.getUser().getSqh()))) {
                                    Intent intent1 = new Intent(mContext, OtherDrivingRingActivity.class);
                                    intent1.putExtra("user_info", bean.getUser());
                                    mContext.startActivity(intent1);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }
                            }
                        });

                        holder.rlMyReply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getTheme() != null) {
                                    mReplyDialog = new ReplyDialog(mContext, bean.getTheme().getBCode(),
                                            bean.getTheme().getId(), bean.getTheme().getTCode(), bean.getPostid(),
                                            "回复" + bean.getUser().getNick(), new Action1<Integer>() {
                                        @Override
                                        public void call(Integer action) {
                                            RLog.d("action:" + action);
                                            switch (action) {
                                                case 1:
                                                    GarmeTroUtils.postRxBusEvent(10005, null);
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    });
                                    mReplyDialog.setBCode(bean.getTheme().getBCode());
                                    mReplyDialog.setPid(bean.getTheme().getId());
                                    mReplyDialog.setTCode(bean.getTheme().getTCode());
                                    mReplyDialog.show();
                                }
                            }
                        });

                        holder.lyPostTopic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bean.getTheme() != null) {
                                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                                    intent.putExtra("pid", bean.getTheme().getId());
                                    intent.putExtra("time", TimeUtils.dateTimeToTimestamp(bean.getTime()));
                                    intent.putExtra("sqh", StringUtils.toInt(bean.getTheme().getSqh()));
                                    intent.putExtra("user_info", bean.getUser());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }
                            }
                        });
                    }
                    long sqh = bean.getUser().getSqh();
                    ImageUtils.loadPhoto(mContext, bean.getUser().getPhoto(), holder.ivPhotoRe, R.drawable.ic_main_photo_default);
                    String name = StringUtils.toStr(bean.getUser().getNick()).replace("\n", "").trim();
                    if (TextUtils.isEmpty(name)) {
                        name = "元贝学员" + StringUtils.subStringPost4(sqh + "");
                    }
                    holder.tvNameRe.setText(name);
                    holder.tvTimeRe.setText(TimeUtils.getTimeIntervalIntroForDateTime(bean.getTime(), true));
                    String content = "";
                    final MyReplyInfoBean.ThemeBean themeBean = bean.getTheme();
                    final MyReplyInfoBean.PostBean postBean = bean.getPost();// 被回复的帖子现价的属性，如果此属性不为空则被回复的为回复

                    //说明为帖子回复
                    if (postBean == null) {
                        if (themeBean != null) {
                            String ttName = themeBean.getTagName();
                            String code = themeBean.getTagCode();
                            content += themeBean.getNick() + "：";
                            content += Html.fromHtml(themeBean.getCnt()).toString();
                            SpannableStringBuilder sb = StringUtils.ybStringFormat(mContext, content.replace("\n\n", "\n").replace("\uFFFC", ""), holder.tvPostContent, code, ttName);
                            if (sb != null) {
                                holder.tvPostContent.setText(sb);
                            } else {
                                holder.tvPostContent.setText(content.replace("\n\n", "\n").replace("\uFFFC", ""));
                            }
                            if (themeBean.getImg() != null && themeBean.getImg().size() >= 1) {
                                String url = ImageUtils.getImageUrl(themeBean.getImg().get(0).getN()) + "@!sc100";
                                int w = themeBean.getImg().get(0).getW();
                                int h = themeBean.getImg().get(0).getH();
                                ImageUtils.loadImageFit(mContext, url, holder.ivPicRe);
                                holder.ivPicRe.setVisibility(View.VISIBLE);
                                holder.ivPicRe.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageBrower(ImageUtils.getImageUrl(themeBean.getImg().get(0).getN()));
                                    }
                                });
                            }
                        } else {
                            holder.tvPostContent.setText("");
                        }
                    } else { //说明为回复回复
                        if (themeBean != null) {
                            String ttName = themeBean.getTagName();
                            String code = themeBean.getTagCode();
                            content += postBean.getNick() + "：";
                            content += Html.fromHtml(postBean.getCnt()).toString();
                            SpannableStringBuilder sb = StringUtils.ybStringFormat(mContext, content.replace("\n\n", "\n").replace("\uFFFC", ""), holder.tvPostContent, code, ttName);
                            if (sb != null) {
                                holder.tvPostContent.setText(sb);
                            } else {
                                holder.tvPostContent.setText(content.replace("\n\n", "\n").replace("\uFFFC", ""));
                            }
                            holder.tvPostContent.setMovementMethod(LinkMovementMethod.getInstance());
                            if (postBean.getImg() != null && postBean.getImg().size() >= 1) {
                                String url = ImageUtils.getImageUrl(postBean.getImg().get(0).getN());
                                int w = postBean.getImg().get(0).getW();
                                int h = postBean.getImg().get(0).getH();
                                ImageUtils.loadImageFit(mContext, url, holder.ivPicRe);
                                holder.ivPicRe.setVisibility(View.VISIBLE);
                                holder.ivPicRe.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imageBrower(ImageUtils.getImageUrl(postBean.getImg().get(0).getN()));
                                    }
                                });
                            }
                        } else {
                            holder.tvPostContent.setText("");
                        }
                    }
                    holder.tvMyReply.setText(bean.getPostcnt());
                }
            }
        }


        return convertView;
    }

    private void imageBrower(String url) {
        Intent intent = new Intent(mContext, ImageDetailActivity.class);
        intent.putExtra("photo_url", url);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private class ViewHolder {
        ImageView ivPhoto, ivPic;
        TextView tvName, tvContent, tvTitle;
        GarmeTroTextView tvTName;
        TextView tvTime, tvPostContent, tvEmptytext, tvMyReply;
        UnSlidingGridView imageGridView;
        LinearLayout lyPost, lyEmptyLayout, lyOtherDrivingRing, lyPostTopic;
        ImageView ivEmptyImage, ivPhotoRe, ivPicRe, ivDeleteTopic, ivDeleteReply;
        TextView tvNameRe, tvTimeRe;
        // 话题的底部线
        View viewBottomBlock;
        //我的回复界面
        RelativeLayout rlMyReply;
    }

    private void setGridViewWidth(UnSlidingGridView imageGridView, int i) {
        int width = (int) (DensityUtil.getWidthInPx(mContext) - DensityUtil.dip2px(mContext, 20) - DensityUtil.dip2px(mContext, 75));
        int result = i == 2 ? (int) (width * 0.67) : width;
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(result, ViewGroup.LayoutParams.WRAP_CONTENT);
        lay.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, 0);
        imageGridView.setLayoutParams(lay);
    }
}
