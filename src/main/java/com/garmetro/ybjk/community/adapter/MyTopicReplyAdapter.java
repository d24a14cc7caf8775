package com.garmetro.ybjk.community.adapter;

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

import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.image.adapter.AlbumPhotoAdapter;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.bean.MyReplyInfoBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.widget.ReplyDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjk.widget.TopicDeleteConfirmDialog;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class MyTopicReplyAdapter extends BaseAdapter {

    private Context context;
    private List<CommunityBean.DataBean> topicList;
    private List<MyReplyInfoBean> replyList;
    private boolean clickable;
    private boolean isEmpty;
    private boolean hasError;
    private int listType;//0 我的话题、1 我点评的、2 给我点评的
    private ReplyDialog replyDialog;

    public MyTopicReplyAdapter(Context context, List<CommunityBean.DataBean> data, List<MyReplyInfoBean> replyList, int listType, boolean clickable, boolean isEmpty, boolean hasError) {
        this.context = context;
        this.listType = listType;
        this.clickable = clickable;
        this.isEmpty = isEmpty;
        this.hasError = hasError;
        if (listType == 0) {
            if (topicList != null) {
                topicList.clear();
            } else {
                topicList = new ArrayList<>();
            }
            topicList.addAll(data);
        } else if (listType == 1) {
            if (this.replyList != null) {
                this.replyList.clear();
            } else {
                this.replyList = new ArrayList<>();
            }
            this.replyList.addAll(replyList);
        } else if (listType == 2) {
            if (this.replyList != null) {
                this.replyList.clear();
            } else {
                this.replyList = new ArrayList<>();
            }
            this.replyList.addAll(replyList);
        }
    }

    public void refresh(List<CommunityBean.DataBean> data, List<MyReplyInfoBean> replyList, int listType, boolean clickable, boolean isEmpty, boolean hasError) {
        this.listType = listType;
        this.clickable = clickable;
        this.isEmpty = isEmpty;
        this.hasError = hasError;
        if (listType == 0) {
            if (topicList != null) {
                topicList.clear();
            } else {
                topicList = new ArrayList<>();
            }
            topicList.addAll(data);
        } else if (listType == 1) {
            if (this.replyList != null) {
                this.replyList.clear();
            } else {
                this.replyList = new ArrayList<>();
            }
            this.replyList.addAll(replyList);
        } else if (listType == 2) {
            if (this.replyList != null) {
                this.replyList.clear();
            } else {
                this.replyList = new ArrayList<>();
            }
            this.replyList.addAll(replyList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (isEmpty) {
            return 1;
        } else {
            if (listType == 0) {
                return topicList != null ? topicList.size() : 0;
            } else {
                return replyList != null ? replyList.size() : 0;
            }
        }
    }

    @Override
    public Object getItem(int position) {
        if (listType == 0) {
            return topicList != null ? topicList.get(position) : null;
        } else {
            return replyList != null ? replyList.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        if (isEmpty) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_driving_ring_empty_item_layout, null);
            float screenHeight = ScreenUtils.getHeightInPx(context);
            float height = screenHeight - ScreenUtils.dip2px(context, 327);
            holder.emptyLayout = (LinearLayout) convertView.findViewById(R.id.ly_layout);
            holder.emptyLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) height));
            holder.emptyImage = (ImageView) convertView.findViewById(R.id.iv_empty_image);
            holder.emptyText = (TextView) convertView.findViewById(R.id.tv_empty_text);
            if (hasError) {
                if (listType == 0) {
                    holder.emptyImage.setImageResource(R.drawable.ic_default_topic);
                } else if (listType == 1) {
                    holder.emptyImage.setImageResource(R.drawable.ic_no_data);
                } else {
                    holder.emptyImage.setImageResource(R.drawable.ic_no_data);
                }
                holder.emptyText.setText("网络貌似有点问题~");
            } else {
                if (listType == 0) {
                    holder.emptyImage.setImageResource(R.drawable.ic_default_topic);
                    holder.emptyText.setText("您暂时没有发布过话题哦");
                } else if (listType == 1) {
                    holder.emptyImage.setImageResource(R.drawable.ic_no_data);
                    holder.emptyText.setText("您目前没有回复过任何人");
                } else {
                    holder.emptyImage.setImageResource(R.drawable.ic_no_data);
                    holder.emptyText.setText("目前还没有人回复您");
                }
            }
        } else {
            if (listType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_topic_item_layout, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.ivPhoto);
                convertView.findViewById(R.id.view_bottom_block);

                holder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
                holder.tagView = (GarmeTroTextView) convertView.findViewById(R.id.tvTName);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
                holder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
                holder.imageGrid = (UnSlidingGridView) convertView.findViewById(R.id.imageGridView);
                holder.picView = (ImageView) convertView.findViewById(R.id.ivPic);
                holder.postLayout = (LinearLayout) convertView.findViewById(R.id.lyPost);
                AlbumPhotoAdapter adapter = new AlbumPhotoAdapter(context, null);
                holder.imageGrid.setAdapter(adapter);
                holder.deleteTopicButton = (ImageView) convertView.findViewById(R.id.iv_delete_my_topic);
                holder.postLayout.setVisibility(View.VISIBLE);
                holder.imageGrid.setVisibility(View.GONE);
                holder.picView.setVisibility(View.GONE);
                final CommunityBean.DataBean topic = topicList.get(position);
                if (topic == null || topic.getUser() == null)
                    return convertView;
                int sqh = topic.getUser().getSqh();
                GlideImageUtils.loadCircleImage(context, topic.getUser().getPhoto(), holder.avatar, R.drawable.ic_main_photo_default);
                String name = StringUtils.toStr(topic.getUser().getNick()).replace("\n", "").trim();
                if (TextUtils.isEmpty(name)) {
                    name = "示例学员" + StringUtils.subStringPost4(sqh + "");
                }
                if (!StringUtils.isEmpty(topic.getTitle())) {
                    holder.titleView.setText(topic.getTitle());
                    holder.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder.titleView.setVisibility(View.GONE);
                }
                holder.nameView.setText(name);
                holder.timeView.setText(TimeFormatter.formatRelativeTime(topic.getTime(), true));
                //标签部分
                String spacing = "";
                if (!TextUtils.isEmpty(topic.getTCode())) {
                    String tagTitle = AppUtils.getTagTitle(topic.getTCode());
                    if (!TextUtils.isEmpty(tagTitle)) {
                        holder.tagView.setVisibility(View.VISIBLE);
                        holder.tagView.setText(tagTitle);
                        int len = tagTitle.length();
                        for (int i = 0; i < len; i++) {
                            if (i < 4 && i > 0 && i == len - 1) {
                                spacing += "\u2000";
                            } else if (i < 5 && i > 0 && i == len - 1) {
                                spacing += "\u0000";
                            } else if (i <= 0 || i != len - 1) {
                                spacing += "\u2000\u2000";
                            }

                        }
                        holder.tagView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, NewPostTypeActivity.class);
                                intent.putExtra("code", topic.getTCode());
                                intent.putExtra("title", tagTitle);
                                intent.putExtra("model", "tag");
                                ((BaseActivity) context).startAnimActivity(intent);
                            }
                        });
                    } else {
                        holder.tagView.setVisibility(View.GONE);
                    }
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }
                String tagName = topic.getTagName();
                String tagCode = topic.getTagCode();

                String result = spacing + topic.getContent();
                CharSequence charSequence = Html.fromHtml(result);
                result = charSequence.toString();

                result = result.replace("\n\n", "\n").replace("\uFFFC", "");

                SpannableStringBuilder style = AppUtils.buildTagSpannable(context, result, holder.contentView, tagCode, tagName);
                if (style != null) {
                    holder.contentView.setText(style);
                } else {
                    holder.contentView.setText(result);
                }

                //图片部分
                if (topic.getImgs().size() > 1) {
                    holder.imageGrid.setVisibility(View.VISIBLE);
                    if (topic.getImgs().size() == 4 || topic.getImgs().size() == 2) {
                        holder.imageGrid.setNumColumns(2);
                        setGridColumns(holder.imageGrid, 2);
                    } else {
                        if (topic.getImgs().size() > 1) {
                            holder.imageGrid.setNumColumns(3);
                            setGridColumns(holder.imageGrid, 3);
                        }
                    }
                    ((AlbumPhotoAdapter) holder.imageGrid.getAdapter()).setImages(topic.getImgs());
                } else {
                    if (topic.getImgs().size() == 1) {
                        String url = topic.getImgs().get(0).getN();
                        url = AppUtils.getImageUrl(url);
                        int w = topic.getImgs().get(0).getW();
                        int h = topic.getImgs().get(0).getH();
                        ImageUtils.setSingleImageResource(context, holder.picView, url, w, h);
                        holder.picView.setVisibility(View.VISIBLE);
                        holder.picView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String url = topic.getImgs().get(0).getN();
                                url = AppUtils.getImageUrl(url);
                                openImage(url);
                            }
                        });
                    }
                }
                holder.deleteTopicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDeleteConfirmDialog confirmDialog = new TopicDeleteConfirmDialog(context, topic.getId(), position);
                        confirmDialog.show();
                    }
                });
            } else {
                if (listType == 1 || listType == 2) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_reply_item_layout, null);
                    holder.replyAvatar = (ImageView) convertView.findViewById(R.id.ivPhoto);
                    holder.replyTimeView = (TextView) convertView.findViewById(R.id.tvTime);
                    holder.replyContentView = (TextView) convertView.findViewById(R.id.tv_my_reply);
                    holder.postTopicView = (TextView) convertView.findViewById(R.id.tv_post_topic);
                    holder.replyPicView = (ImageView) convertView.findViewById(R.id.ivPic);
                    holder.replyNameView = (TextView) convertView.findViewById(R.id.tvName);
                    holder.otherRingLayout = (LinearLayout) convertView.findViewById(R.id.ly_other_driving_ring);
                    holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_reply);
                    holder.postTopicLayout = (LinearLayout) convertView.findViewById(R.id.ly_post_topic);
                    holder.deleteReplyButton = (ImageView) convertView.findViewById(R.id.iv_delete_my_reply);
                    holder.deleteReplyButton.setVisibility(View.GONE);
                    holder.replyPicView.setVisibility(View.GONE);
                    final MyReplyInfoBean reply = replyList.get(position);

                    if (reply == null || reply.getUser() == null)
                        return convertView;
                    if (!clickable) {
                        holder.replyAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoHelper.getSqh().equals(Integer.toString(reply.getUser().getSqh()))) {
                                    return;
                                }
                                Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                                intent.putExtra("user_info", reply.getUser());
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            }
                        });
                        holder.otherRingLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UserInfoHelper.getSqh().equals(Integer.toString(reply.getUser().getSqh()))) {
                                    return;
                                }
                                Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                                intent.putExtra("user_info", reply.getUser());
                                context.startActivity(intent);
                                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                            }
                        });
                        holder.replyLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (reply.getTheme() != null) {
                                    replyDialog = new ReplyDialog(context, reply.getTheme().getBCode(), reply.getTheme().getId(), reply.getTheme().getTCode(), reply.getPostid(), "回复" + reply.getUser().getNick(), new Action1<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            RLog.d("action:" + integer);
                                            if (integer == 1) {
                                                AppUtils.postEvent(10005, null);
                                            }
                                        }
                                    });
                                    replyDialog.setBCode(reply.getTheme().getBCode());
                                    replyDialog.setPid(reply.getTheme().getId());
                                    replyDialog.setTCode(reply.getTheme().getTCode());
                                    replyDialog.show();
                                }

                            }
                        });
                        holder.postTopicLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (reply.getTheme() != null) {
                                    Intent intent = new Intent(context, PostDetailActivity.class);
                                    intent.putExtra("pid", reply.getTheme().getId());
                                    intent.putExtra("time", TimeUtils.stringToTimestamp(reply.getTime(), "yyyy-MM-dd HH:mm:ss"));
                                    intent.putExtra("sqh", StringUtils.toInt(reply.getTheme().getSqh()));
                                    intent.putExtra("user_info", reply.getUser());
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }

                            }
                        });

                    }

                    int sqh = reply.getUser().getSqh();
                    GlideImageUtils.loadCircleImage(context, reply.getUser().getPhoto(), holder.replyAvatar, R.drawable.ic_main_photo_default);
                    String name = StringUtils.toStr(reply.getUser().getNick()).replace("\n", "").trim();
                    if (TextUtils.isEmpty(name)) {
                        name = "示例学员" + StringUtils.subStringPost4(sqh + "");
                    }
                    holder.replyNameView.setText(name);
                    holder.replyTimeView.setText(TimeFormatter.formatRelativeDateString(reply.getTime(), true));
                    MyReplyInfoBean.ThemeBean theme = reply.getTheme();
                    final MyReplyInfoBean.PostBean postBean = reply.getPost();
                    if (theme == null) {
                        if (postBean != null) {
                            String postTagName = postBean.getTagName();
                            String postTagCode = postBean.getTagCode();
                            String content = postBean.getNick() + "：";
                            content += Html.fromHtml(postBean.getCnt()).toString();
                            content = content.replace("\n\n", "\n").replace("\uFFFC", "");
                            SpannableStringBuilder builder = AppUtils.buildTagSpannable(context, content, holder.postTopicView, postTagCode, postTagName);
                            if (builder != null) {
                                holder.postTopicView.setText(builder);
                            } else {
                                holder.postTopicView.setText(content);
                            }
                            if (postBean.getImg() != null && postBean.getImg().size() >= 1) {
                                String bigImage = AppUtils.getImageUrl(postBean.getImg().get(0).getN()) + "@!sc100";
                                int w = postBean.getImg().get(0).getW();
                                int h = postBean.getImg().get(0).getH();
                                ImageUtils.loadImageFit(context, bigImage, holder.replyPicView);
                                holder.replyPicView.setVisibility(View.VISIBLE);
                                holder.replyPicView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String bigImage = AppUtils.getImageUrl(postBean.getImg().get(0).getN());
                                        openImage(bigImage);
                                    }
                                });
                            }
                        } else {
                            holder.postTopicView.setText("");
                        }
                    } else {
                        if (postBean != null) {
                            String postTagName = postBean.getTagName();
                            String postTagCode = postBean.getTagCode();
                            String content = postBean.getNick() + "：";
                            content += Html.fromHtml(postBean.getCnt()).toString();
                            content = content.replace("\n\n", "\n").replace("\uFFFC", "");
                            SpannableStringBuilder builder = AppUtils.buildTagSpannable(context, content, holder.postTopicView, postTagCode, postTagName);
                            if (builder != null) {
                                holder.postTopicView.setText(builder);
                            } else {
                                holder.postTopicView.setText(content);
                            }
                            holder.postTopicView.setMovementMethod(LinkMovementMethod.getInstance());
                            if (postBean.getImg() != null && postBean.getImg().size() >= 1) {
                                String bigImage = AppUtils.getImageUrl(postBean.getImg().get(0).getN());
                                int w = postBean.getImg().get(0).getW();
                                int h = postBean.getImg().get(0).getH();
                                ImageUtils.loadImageFit(context, bigImage, holder.replyPicView);
                                holder.replyPicView.setVisibility(View.VISIBLE);
                                holder.replyPicView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String bigImage = AppUtils.getImageUrl(postBean.getImg().get(0).getN());
                                        openImage(bigImage);
                                    }
                                });
                            }
                        } else {
                            holder.postTopicView.setText("");
                        }
                    }
                    holder.replyContentView.setText(reply.getPostcnt());
                }
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView timeView, nameView, titleView, contentView;
        GarmeTroTextView tagView;
        ImageView avatar, picView, deleteTopicButton;
        UnSlidingGridView imageGrid;
        LinearLayout postLayout;
        ImageView emptyImage;
        LinearLayout emptyLayout;
        TextView emptyText;
        ImageView replyAvatar, replyPicView, deleteReplyButton;
        TextView replyTimeView, replyContentView, postTopicView, replyNameView;
        LinearLayout otherRingLayout, postTopicLayout;
        RelativeLayout replyLayout;
    }

    private void openImage(String url) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("photo_url", url);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    private void setGridColumns(UnSlidingGridView gridView, int columns) {
        int screenWidth = (int) (ScreenUtils.getWidthInPx(context) - ScreenUtils.dip2px(context, 20) - ScreenUtils.dip2px(context, 75));
        if (columns == 2) {
            screenWidth = (int) (screenWidth * 0.67);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, ScreenUtils.dip2px(context, 10), 0, 0);
        gridView.setLayoutParams(layoutParams);
    }
}
