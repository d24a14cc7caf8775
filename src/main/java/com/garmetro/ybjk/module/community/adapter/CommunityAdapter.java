/*
 * Adapts a list of community posts for a ListView. It shows three kinds of rows: a single
 * full-height placeholder when emptyMode is set, post rows, and at most one native ad row placed
 * at adPosition. getCount, getItem, getItemId and getItemViewType share one rule: the ad counts
 * only when nativeAd is non-null and adPosition is non-zero, and positions after it shift back by
 * one. Post rows bind user, place, tag, shortened content, like and reply counts and images, and
 * their click handlers open other activities. bindNativeAd, refreshData and setFilterKey change
 * the state that the next getView pass reads.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonObject;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.mylibrary.cache.AppACacheManager;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.image.adapter.AlbumPhotoAdapter;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.utils.TimeFormatter;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ReplyDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.functions.Action1;

public class CommunityAdapter extends BaseAdapter {

    /**
     * Internal copy of the posts. The constructor and refreshData clear and refill it, so the
     * caller's list is never held directly.
     */
    private List<CommunityBean.DataBean> items;
    private Context context;
    /**
     * List position of the ad row. Zero means no ad is shown, even when nativeAd is set.
     */
    private int adPosition;
    /**
     * One reply dialog shared by every row. It is created on the first reply tap and then
     * re-pointed at the tapped post.
     */
    private ReplyDialog replyDialog;
    private Animation praiseAnimation;//支持动画
    private static final String[] praiseTexts = {"朕觉OK", "不明觉厉", "允了", "这个好", "+1", "强推", "人才", "天才", "说得好", "顶上去"};
    /**
     * Ten default avatars, chosen by the last digit of the poster's sqh.
     */
    private int[] photoDefaults = {R.drawable.custom_photo_default_0, R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8, R.drawable.custom_photo_default_9};
    /**
     * 是否是占位模式,true显示占位背景，false执行正常的构造流程
     */
    private boolean emptyMode;
    /**
     * 占位模式 提示文字
     */
    private String emptyText;

    //屏蔽页面类型
    private String filterKey;

    /**
     * When false, getView attaches no click listeners to the avatar or the user block.
     */
    private boolean userClickable;

    /**
     * The single inflated view reused for the ad row. reportAdShown also passes it to the exposure
     * report.
     */
    private View adItemView;
    private BaseNativeAd nativeAd;
    private ADType adType;
    /**
     * Guards reportAdShown so each bound ad is reported once. bindNativeAd resets it.
     */
    private boolean adReported = false;
    /**
     * Whether the board name opens that board's post list.
     */
    private boolean bCodeClickable;
    //显示顶部栏目
    private boolean showTopBlock;

    private int pageType;//1只显示驾校，2隐藏城市驾校栏目

    /**
     * Neither items nor emptyText may be null: items is copied with addAll, which throws on a null
     * list. this.items is always null at this point, so the constructor always takes the new
     * ArrayList branch. type becomes pageType.
     */
    public CommunityAdapter(Context context, List<CommunityBean.DataBean> items, boolean showTopBlock, boolean
            bCodeClickable,
                            boolean emptyMode, String emptyText, boolean userClickable, int type) {
        this.context = context;
        this.bCodeClickable = bCodeClickable;
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        this.emptyMode = emptyMode;
        this.emptyText = emptyText;
        this.userClickable = userClickable;
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.praise_up);
        this.showTopBlock = showTopBlock;
        this.pageType = type;
    }

    /**
     * Two row kinds: 0 for posts and 1 for the ad. The empty placeholder is inflated fresh each
     * time and never recycled by type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Empty mode always reports exactly one row. Otherwise the count is the post count plus one
     * when an ad is active. For example, 20 posts with an ad at 5 gives 21 rows.
     */
    @Override
    public int getCount() {
        if (emptyMode) {
            return 1;
        }
        int size = 0;
        if (nativeAd != null && adPosition != 0) {//adPosition为0时不显示广告
            size = 1;
        }
        if (items != null) {
            size += items.size();
        }
        return size;
    }

    /**
     * Maps a list position to a post by skipping the ad slot. With the ad at 3, positions 0 to 2
     * map to posts 0 to 2, and position 4 maps to post 3. Returns null when the post list is
     * empty.
     */
    @Override
    public CommunityBean.DataBean getItem(int i) {
        if (nativeAd != null && adPosition != 0) {
            if (i > adPosition) {
                i -= 1;
            }
        }
        if (items != null && items.size() > 0)
            return items.get(i);
        return null;
    }

    /**
     * Uses the same shift as getItem, so the id is the post index and not the row position.
     */
    @Override
    public long getItemId(int i) {
        if (nativeAd != null && adPosition != 0) {
            if (i > adPosition) {
                i -= 1;
            }
        }
        return i;
    }

    /**
     * Only the row at adPosition is type 1. Every other row falls through to BaseAdapter, which
     * returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (nativeAd != null && adPosition != 0) {
            if (position == adPosition) {
                return 1;
            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Builds one row. Empty mode returns a new placeholder view. Type 0 binds a post onto a
     * recycled or new view carrying a PostViewHolder tag. Type 1 always returns the shared
     * adItemView and ignores the convertView.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (emptyMode) {
            EmptyViewHolder holder = new EmptyViewHolder();
            View emptyView = LayoutInflater.from(context).inflate(R.layout.my_driving_ring_empty_item_layout, null);
            // The placeholder fills the screen height minus 330dp. It is the only row in empty
            // mode.
            float height = ScreenUtils.getHeightInPx(context) - ScreenUtils.dip2px(context, 330);
            holder.layout = (LinearLayout) emptyView.findViewById(R.id.ly_layout);
            holder.layout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) height));
            holder.image = (ImageView) emptyView.findViewById(R.id.iv_empty_image);
            holder.text = (TextView) emptyView.findViewById(R.id.tv_empty_text);
            holder.image.setImageResource(R.drawable.ic_default_topic);
            holder.text.setText(emptyText);
            return emptyView;
        }

        if (getItemViewType(position) == 0) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.community_list_item_layout, null);
                PostViewHolder holder = new PostViewHolder(view);
                view.setTag(holder);
            }
            // A convertView without a PostViewHolder tag is returned unchanged and is not bound.
            PostViewHolder holder = (PostViewHolder) view.getTag();
            if (holder == null) {
                return view;
            }

            // The gap above each row is hidden only for the first row, and only when showTopBlock
            // is false.
            holder.blockLayout.setVisibility(View.VISIBLE);
            if (!showTopBlock) {
                if (position == 0) {
                    holder.blockLayout.setVisibility(View.GONE);
                }
            }
            // Recycled views keep the visibility left by the previous post, so the image grid,
            // single picture and ad parts are hidden here and re-shown below only when needed.
            holder.postLayout.setVisibility(View.VISIBLE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.pic.setVisibility(View.GONE);
            holder.adLayout.setVisibility(View.GONE);
            holder.adTag.setVisibility(View.GONE);

            // A post without a user is returned with only the resets above applied.
            final CommunityBean.DataBean item = getItem(position);
            if (item == null || item.getUser() == null) {
                return view;
            }
            // Chooses a default avatar from the last digit of the sqh. For example, sqh 1234 gives
            // photoDefaults[4].
            int percit = item.getUser().getSqh() % 10;
            GlideImageUtils.loadCircleImage(context, item.getUser().getPhoto(), holder.photo, photoDefaults[percit]);
            AppUtils.setCampaignIcon(holder.pendantIcon, item.getUser().getSqh() + "");
            // Line breaks are removed and the nickname is trimmed. An empty result falls back to a
            // fixed label followed by StringUtils.subStringPost4 of the sqh.
            String nick = StringUtils.toStr(item.getUser().getNick()).replace("\n", "").trim();
            if (TextUtils.isEmpty(nick)) {
                nick = "示例学员" + StringUtils.subStringPost4(item.getUser().getSqh() + "");
            }
            holder.name.setText(nick);
            holder.name.setMaxEms(7);
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(TimeFormatter.formatRelativeTime(item.getTime(), true));
            // The city name comes from the local database by PCA code. An unknown code leaves it
            // empty.
            PCA pca = ExamDatabase.getInstance().getPcaByCode(item.getPca());
            String cityName = "";
            if (pca != null) {
                cityName = pca.getDiquName();
            }
            holder.from.setText(cityName);
            String schoolName = ExamDatabase.getInstance().getSchoolName(item.getXCode());
            // pageType 1 shows only the school and hides the bar when there is no school. pageType
            // 2 always hides the bar. Any other value shows the city, the school, or both, with
            // the separator dot shown only when both are present.
            if (pageType == 1) {
                //只显示驾校
                if (StringUtils.isEmpty(schoolName)) {
                    holder.citySchoolLayout.setVisibility(View.GONE);
                } else {
                    holder.citySchoolLayout.setVisibility(View.VISIBLE);
                    holder.city.setVisibility(View.GONE);
                    holder.idot.setVisibility(View.GONE);
                    holder.school.setVisibility(View.VISIBLE);
                    holder.school.setText(schoolName);
                }
            } else if (pageType == 2) {
                //隐藏城市驾校栏目
                holder.citySchoolLayout.setVisibility(View.GONE);
            } else {
                //显示城市和驾校
                if (StringUtils.isEmpty(cityName) && StringUtils.isEmpty(schoolName)) {
                    holder.citySchoolLayout.setVisibility(View.GONE);
                } else if (StringUtils.isEmpty(cityName)) {
                    holder.citySchoolLayout.setVisibility(View.VISIBLE);
                    holder.city.setVisibility(View.GONE);
                    holder.idot.setVisibility(View.GONE);
                    holder.school.setVisibility(View.VISIBLE);
                    holder.school.setText(schoolName);
                } else if (StringUtils.isEmpty(schoolName)) {
                    holder.citySchoolLayout.setVisibility(View.VISIBLE);
                    holder.city.setVisibility(View.VISIBLE);
                    holder.idot.setVisibility(View.GONE);
                    holder.school.setVisibility(View.GONE);
                    holder.city.setText(cityName);

                    //屏蔽逻辑
                    if (!StringUtils.isEmpty(filterKey)) {
                        String pcaKey = "pca_" + BaseVariable.PACKAGE_NAME + "_";
                        DrivingSchool savedJiaxiao = CacheUtils.readObject("user_jx_jsonInfo",
                                null, DrivingSchool.class);
                        String savedJiaxiaoString = "";
                        if (savedJiaxiao != null)
                            savedJiaxiaoString = savedJiaxiao.getCode();

                        if (StringUtils.toStr(filterKey).contains(pcaKey)) {
                            //筛选条件是地区，隐藏城市
                            holder.city.setVisibility(View.GONE);
                            holder.idot.setVisibility(View.GONE);
                        } else if (StringUtils.toStr(filterKey).contains("jiaxiao_")) {
                            //屏蔽某个驾校,则没有驾校标签
                            holder.citySchoolLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.citySchoolLayout.setVisibility(View.VISIBLE);
                    holder.city.setVisibility(View.VISIBLE);
                    holder.idot.setVisibility(View.VISIBLE);
                    holder.school.setVisibility(View.VISIBLE);
                    holder.school.setText(schoolName);
                    holder.city.setText(cityName);

                    //屏蔽逻辑
                    if (!StringUtils.isEmpty(filterKey)) {
                        String pcaKey = "pca_" + BaseVariable.PACKAGE_NAME + "_";
                        DrivingSchool savedJiaxiao = CacheUtils.readObject("user_jx_jsonInfo",
                                null, DrivingSchool.class);
                        String savedJiaxiaoString = "";
                        if (savedJiaxiao != null)
                            savedJiaxiaoString = savedJiaxiao.getCode();

                        if (StringUtils.toStr(filterKey).contains(pcaKey)) {
                            //筛选条件是地区，隐藏城市
                            holder.city.setVisibility(View.GONE);
                            holder.idot.setVisibility(View.GONE);
                        } else if (StringUtils.toStr(filterKey).contains("jiaxiao_")) {
                            //屏蔽某个驾校,则没有驾校标签
                            holder.citySchoolLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Tapping the school opens the post list for that school code. Tapping the city opens
            // the post list for that region code. Both casts assume the context is a BaseActivity.
            holder.school.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NewPostTypeActivity.class);
                    intent.putExtra("model", "jiaxiao");
                    intent.putExtra("code", item.getXCode());
                    ((BaseActivity) context).startAnimActivity(intent);
                }
            });

            holder.city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, NewPostTypeActivity.class);
                    intent.putExtra("model", "pca");
                    intent.putExtra("code", item.getPca());
                    ((BaseActivity) context).startAnimActivity(intent);
                }
            });

            // Board codes that are empty, "city" or "jxbb" show no board name. Any other code is
            // turned into a name by AppUtils.getBoardName.
            if (StringUtils.isEmpty(item.getBCode())) {
                holder.barName.setText("");
            } else if ("city".equals(item.getBCode())) {
                holder.barName.setText("");
            } else if ("jxbb".equals(item.getBCode())) {
                ExamDatabase.getInstance().getSchoolName(item.getXCode());
                holder.barName.setText("");
            } else {
                final String boardName = AppUtils.getBoardName(item.getBCode());
                holder.barName.setText(boardName);
            }
            // setOnClickListener makes a view clickable, so the explicit setClickable below is
            // what keeps the board name inert when bCodeClickable is false.
            if (bCodeClickable) {
                holder.barName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, NewPostTypeActivity.class);
                        intent.putExtra("code", item.getBCode());
                        ((BaseActivity) context).startAnimActivity(intent);
                    }
                });
            }
            holder.barName.setClickable(bCodeClickable);

            // Leading blank characters that keep the start of the content clear, so the tag label
            // and the coin badge do not cover it.
            String prefix = "";//所有文字块的缩进
            if (!TextUtils.isEmpty(item.getTCode())) {
                holder.tagName.setVisibility(View.VISIBLE);
                final String tagName = AppUtils.getCommunityTagName(item.getTCode());
                if (!TextUtils.isEmpty(tagName)) {
                    holder.tagName.setText(tagName);
                    //为标签预留缩进，五个字及以上时少缩进一格
                    int tagSize = tagName.length() >= 5 ? tagName.length() - 1 : tagName.length();
                    for (int i = 0; i < tagSize; i++) {
                        prefix = prefix + "\u3000";
                    }
                    holder.tagName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the tag does nothing when the list is already filtered by
                            // that same tag code.
                            if (!TextUtils.equals(filterKey, item.getTCode())) {
                                Intent intent = new Intent(context, NewPostTypeActivity.class);
                                intent.putExtra("code", item.getTCode());
                                intent.putExtra("title", tagName);
                                intent.putExtra("model", "tag");
                                ((BaseActivity) context).startAnimActivity(intent);
                            }
                        }
                    });
                } else {
                    holder.tagName.setVisibility(View.GONE);
                }
            } else {
                holder.tagName.setVisibility(View.GONE);
            }
            // Posts with adopt above zero reserve two ideographic spaces plus one U+2000 space for
            // each digit of the coin count. Coins 5, 50 and 500 get one, two and three.
            if (item.getAdopt() > 0) {
                if (item.getGoldCoin() > 99) {
                    prefix += "\u3000\u3000\u2000\u2000\u2000";
                } else if (item.getGoldCoin() > 9) {
                    prefix += "\u3000\u3000\u2000\u2000";
                } else {
                    prefix += "\u3000\u3000\u2000";
                }
            }

            // The avatar and the user block share this logic. A logged-in user whose own sqh
            // matches the poster goes to their own ring page. Everyone else goes to the other-user
            // page with the poster passed as user_info.
            if (userClickable) {
                holder.userLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserInfoHelper.isLoggedIn()) {
                            Intent intent;
                            if (UserInfoHelper.getSqh().equals(Integer.toString(item.getUser().getSqh()))) {
                                intent = new Intent(context, MyDrivingRingActivity.class);
                            } else {
                                intent = new Intent(context, OtherDrivingRingActivity.class);
                                intent.putExtra("user_info", item.getUser());
                            }
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim
                                    .push_left_out);
                        } else {
                            Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                            intent.putExtra("user_info", item.getUser());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim
                                    .push_left_out);
                        }
                    }
                });
                holder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserInfoHelper.isLoggedIn()) {
                            Intent intent;
                            if (UserInfoHelper.getSqh().equals(Integer.toString(item.getUser().getSqh()))) {
                                intent = new Intent(context, MyDrivingRingActivity.class);
                            } else {
                                intent = new Intent(context, OtherDrivingRingActivity.class);
                                intent.putExtra("user_info", item.getUser());
                            }
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim
                                    .push_left_out);
                        } else {
                            Intent intent = new Intent(context, OtherDrivingRingActivity.class);
                            intent.putExtra("user_info", item.getUser());
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim
                                    .push_left_out);
                        }
                    }
                });
            }

            // An empty title hides the title view, so recycled rows do not show an old title.
            if (!StringUtils.isEmpty(item.getTitle())) {
                holder.title.setText(item.getTitle());
                holder.title.setVisibility(View.VISIBLE);
            } else {
                holder.title.setVisibility(View.GONE);
            }

            // The indentation prefix is part of the content before it is measured. Tag and coin
            // spaces count toward the 60-character limit.
            String content = prefix + item.getContent();
            String tagName = item.getTagName();
            String tId = item.getTagCode();
            // Content of 60 or more characters is shortened to a random length and followed by
            // "..." and an orange "查看全文" span.
            if (content.length() >= 60) {
                //随机截取长度，5到10
                int cutLength = 5 + new Random().nextInt(6);
                int charAt = 60 - cutLength - 5;
                // Each "<br/>" becomes one marker character for the cut and is restored afterward,
                // so the substring can never split a break tag partway.
                content = content.replace("<br/>", "▧");//为了区分html标签和普通的/换行
                // Replacing the tags can bring the text below charAt. In that case length minus
                // cutLength minus 5 characters are kept, never fewer than zero.
                content = content.length() >= charAt ? content.substring(0, charAt) : content.substring
                        (0, Math.max(0, content.length() - cutLength - 5));
                content = content.replace("▧", "<br/>");
                // Double newlines are collapsed and U+FFFC object-replacement characters are
                // removed before tag spans are applied.
                content = content.replace("\n\n", "\n").replace("\ufffc", "");
                Spanned s = Html.fromHtml("…" + "<font size=\"15\" color=\"#FF500F\">查看全文" + "</font>");
                // applyTagSpan builds the styled text. When it returns null, the content view
                // keeps whatever the recycled row showed.
                SpannableStringBuilder ssb = AppUtils.applyTagSpan(context, content, holder.content, tId, tagName);
                if (ssb != null) {
                    ssb.append("...");
                    String _content = ssb.toString();

                    if (!StringUtils.isEmpty(prefix)) {
                        if (!StringUtils.toStr(_content).contains(prefix))
                            _content = prefix + _content;
                    }

                    String htmlRel = "<font size=\"15\" color=\"#FF500F\">查看全文" + "</font>";
                    Spanned sTemp = Html.fromHtml(htmlRel);
                    // The shortened text gets "..." and then the orange "查看全文" span, both appended
                    // to the same builder.
                    holder.content.setText(ssb.append(sTemp));
                }

            } else {
                SpannableStringBuilder ssb = AppUtils.applyTagSpan(context, content, holder.content, tId, tagName);
                if (ssb != null) {
                    holder.content.setText(ssb);
                }
            }
            // Needed so clickable spans that applyTagSpan adds inside the content respond to taps.
            holder.content.setMovementMethod(LinkMovementMethod.getInstance());

            // Tapping the content opens the post detail screen with the post id, time, board code
            // and poster sqh.
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    intent.putExtra("pid", item.getId());
                    intent.putExtra("time", item.getTime());
                    intent.putExtra("b_code", item.getBCode());
                    intent.putExtra("sqh", item.getUser().getSqh());
                    ((BaseActivity) context).startAnimActivity(intent);
                }
            });

            //点赞状态
            if (UserInfoHelper.isLoggedIn() && AppACacheManager.getIsLikes(UserInfoHelper.getSqh() + item.getBCode()
                    + item.getId())) {
                // Likes are remembered only in a local cache keyed by viewer sqh, board code and
                // post id. A liked post shows the server count plus one. Counts above 999 show
                // "999+".
                if ((item.getZanCount() + 1) > 999) {
                    holder.likeNum.setText("999+");
                } else {
                    holder.likeNum.setText((item.getZanCount() + 1) + "");
                }
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_community_like_selected);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.likeNum.setCompoundDrawables(drawable, null, null, null);
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.praise_cl));
            } else {
                if (item.getZanCount() > 999) {
                    holder.likeNum.setText("999+");
                } else {
                    holder.likeNum.setText(item.getZanCount() + "");
                }
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_community_like);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.likeNum.setCompoundDrawables(drawable, null, null, null);
                holder.likeNum.setTextColor(context.getResources().getColor(R.color.text_color_999999));
            }
            // The reply count shown is the larger of the cached value and the server value, and it
            // is written back. For example, cached 5 and server 3 show 5, so the count does not
            // drop below a locally stored value.
            int reCount = AppACacheManager.getReCount(item.getId());
            if (reCount <= item.getReCount()) {
                reCount = item.getReCount();
            }
            AppACacheManager.putReCount(item.getId(), reCount);
            if (reCount > 999) {
                holder.commentNum.setText("999+");
            } else {
                holder.commentNum.setText(reCount + "");
            }
            //点赞问答回复布局判断
            if (item.getAdopt() == 0) {
                // adopt 0 shows the like and reply buttons. adopt above 0 shows the coin amount
                // and the reply count in their place. Negative values leave these layouts as the
                // recycled row had them.
                holder.praiseLayout.setVisibility(View.VISIBLE);
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.tagLayout.setVisibility(View.GONE);
                holder.peopleLayout.setVisibility(View.GONE);
            } else if (item.getAdopt() > 0) {
                holder.praiseLayout.setVisibility(View.GONE);
                holder.commentLayout.setVisibility(View.GONE);
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.postQa.setVisibility(View.VISIBLE);
                holder.peopleLayout.setVisibility(View.VISIBLE);
                holder.postQa.setText(item.getGoldCoin() + "");
                holder.peopleNum.setText(reCount + "");
            }

            //点赞事件
            final PostViewHolder finalHolder = holder;
            // Logged-out users are sent to login. A liked post is un-liked at once. Only the like
            // path goes through the 200 ms fast-click check, because the un-like branch returns
            // before reaching it.
            holder.praiseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserInfoHelper.isLoggedIn()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                        return;
                    }
                    if (AppACacheManager.getIsLikes(UserInfoHelper.getSqh() + item.getBCode() + item.getId())) {
                        //已点赞，执行取消点赞
                        AppACacheManager.setIsLiks(UserInfoHelper.getSqh() + item.getBCode() + item.getId(), false);
                        // Un-liking goes back to the plain server count and the grey icon, calls
                        // fetchUserFlag, and posts RxBus event 30017.
                        if (item.getZanCount() > 999) {
                            finalHolder.likeNum.setText("999+");
                        } else {
                            finalHolder.likeNum.setText(item.getZanCount() + "");
                        }
                        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_community_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        finalHolder.likeNum.setCompoundDrawables(drawable, null, null, null);
                        finalHolder.likeNum.setTextColor(context.getResources().getColor(R.color.text_color_999999));
                        //接口调用
                        String pid = item.getId();
                        CommunityApi.fetchUserFlag(pid, new IHttpResponse<JsonObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(JsonObject object) {
                            }
                        });
                        RxBus.getDefault().post(RxBean.instance(30017, null));
                        return;
                    }
                    if (AppToolUtils.isFastClick(200)) {
                        return;
                    }
                    // The local flag is set before the request, so the row shows the like whether
                    // or not the call succeeds.
                    AppACacheManager.setIsLiks(UserInfoHelper.getSqh() + item.getBCode() + item.getId(), true);
                    if ((item.getZanCount() + 1) > 999) {
                        finalHolder.likeNum.setText("999+");
                    } else {
                        finalHolder.likeNum.setText((item.getZanCount() + 1) + "");
                    }
                    Drawable drawable = context.getResources().getDrawable(R.drawable.ic_community_like_selected);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    finalHolder.likeNum.setCompoundDrawables(drawable, null, null, null);
                    finalHolder.likeNum.setTextColor(context.getResources().getColor(R.color.praise_cl));
                    //开始动画
                    finalHolder.zanAnim.setVisibility(View.VISIBLE);//设置动画可见
                    finalHolder.zanAnim.startAnimation(praiseAnimation);//开始动画
                    // 随机切换不同的支持文本
                    int index = new Random().nextInt(10);
                    // Picks one of the ten praise texts at random (nextInt(10) gives 0 to 9). It
                    // floats up with praiseAnimation and is hidden again after 1000 ms.
                    finalHolder.zanAnim.setText(praiseTexts[index]);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finalHolder.zanAnim.setVisibility(View.GONE);//隐藏动画可见
                        }
                    }, 1000);
                    //接口调用
                    String pid = item.getId();
                    CommunityApi.fetchByCode(pid, new IHttpResponse<JsonObject>() {
                        @Override
                        public void onCompleted() {
                            RLog.d("giveThumbsUp onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JsonObject object) {
                        }
                    });
                    RxBus.getDefault().post(RxBean.instance(30017, null));
                }
            });
            //回复事件
            holder.commentNum.setOnClickListener(new View.OnClickListener() {
                // Replies need login. The shared dialog takes its first post data from its
                // constructor; later taps update the prompt, board, post id and tag code before it
                // is shown. A callback value of 1 refreshes the list.
                @Override
                public void onClick(View v) {
                    if (!UserInfoHelper.isLoggedIn()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).overridePendingTransition(R.anim.bottom_in, 0);
                        return;
                    }
                    if (replyDialog == null) {
                        replyDialog = new ReplyDialog(context, item.getBCode(), item.getId(),
                                item.getTCode(), "", "回复" + (item.getUser() != null ? item.getUser().getNick() :
                                "楼主") + ":", new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                if (integer == 1) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        replyDialog.setContent("回复" + (item.getUser() != null ? item.getUser().getNick() : "楼主")
                                + ":");
                    }
                    replyDialog.setBCode(item.getBCode());
                    replyDialog.setPid(item.getId());
                    replyDialog.setTCode(item.getTCode());
                    replyDialog.show();
                }
            });

            // getImgs must not be null. Two or four images use a 2-column grid at 67% width; three
            // or more use 3 columns. With no images, both the grid and the picture stay hidden
            // from the reset.
            if (item.getImgs().size() > 1) {
                holder.content.setMinHeight(ScreenUtils.dip2px(context, 0));
                holder.imageGrid.setVisibility(View.VISIBLE);
                holder.imageGrid.forbidClick();
                if (item.getImgs().size() == 4 || item.getImgs().size() == 2) {
                    holder.imageGrid.setNumColumns(2);
                    setGridColumns(holder.imageGrid, 2);
                } else {
                    if (item.getImgs().size() > 1) {
                        holder.imageGrid.setNumColumns(3);
                        setGridColumns(holder.imageGrid, 3);
                    }
                }
                ((AlbumPhotoAdapter) holder.imageGrid.getAdapter()).setImages(item.getImgs());
            } else if (item.getImgs().size() == 1) {
                // A single image is shown in its own view and sized from the width and height
                // stored with the post.
                holder.content.setMinHeight(ScreenUtils.dip2px(context, 0));
                String uri = AppUtils.toFullImageUrl(item.getImgs().get(0).getN());
                //得到图片的宽高
                int width = item.getImgs().get(0).getW();
                int height = item.getImgs().get(0).getH();
                ImageUtils.setSingleImageResource(context, holder.pic, uri, width, height);
                holder.pic.setVisibility(View.VISIBLE);
                holder.pic.setClickable(false);//图片本身不响应点击
            }

            // INVISIBLE rather than GONE keeps the space of the management icon for users without
            // the "sq" permission.
            if (AppUtils.hasPermission("sq")) {
                holder.managementIcon.setVisibility(View.VISIBLE);
                holder.managementIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, LinkWebActivity.class);
                        String url = "https://host.example/am_app_master.php?themeid=" + item.getId()
                                + "&_ait=userSQH,userSQHKEY";
                        //拼接资源路径
                        intent.putExtra("_URL", url);
                        ((BaseActivity) context).startAnimActivity(intent);
                    }
                });
            } else {
                holder.managementIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // The ad row always uses one shared view. A fresh PostViewHolder is built for it each
            // time, because this view carries no tag.
            if (adItemView == null) {
                adItemView = LayoutInflater.from(context).inflate(R.layout.community_list_item_layout, null);
            }
            view = adItemView;
            PostViewHolder adHolder = new PostViewHolder(view);
            adHolder.blockLayout.setVisibility(View.VISIBLE);
            if (!showTopBlock) {
                if (position == 0) {
                    adHolder.blockLayout.setVisibility(View.GONE);
                }
            }
            // The ad row hides the post body and shows the ad layout. The small ad tag stays
            // hidden until the image-loaded path reveals it.
            adHolder.postLayout.setVisibility(View.GONE);
            adHolder.adLayout.setVisibility(View.VISIBLE);
            adHolder.adTag.setVisibility(View.GONE);

            GlideImageUtils.loadCircleImage(context, nativeAd.getPhotoUrl(), adHolder.photo);
            adHolder.name.setText(nativeAd.getTitle());
            // Screens at least 720 px wide allow 12 ems for the ad title; narrower ones allow 10.
            if (ScreenUtils.getWidthInPx(context) >= 720) {
                adHolder.name.setMaxEms(12);
            } else {
                adHolder.name.setMaxEms(10);
            }
            adHolder.barName.setText("推广");
            //副标题
            if (!StringUtils.isEmpty(nativeAd.getDescription())) {
                adHolder.adContent.setText(nativeAd.getDescription());
                adHolder.adContent.setVisibility(View.VISIBLE);
            } else {
                adHolder.adContent.setVisibility(View.GONE);
            }
            adHolder.time.setVisibility(View.GONE);
            adHolder.officialBadge.setVisibility(View.INVISIBLE);
            adHolder.userLayout.setClickable(false);

            // One ad type loads its picture through a Glide SimpleTarget. It reports exposure and
            // shows the ad tag only once the bitmap has arrived. Other types load straight into
            // the ImageView.
            if (adType == ADType.XUNFEI_AD) {
                final String imageUrl = nativeAd.getImageUrl();
                SimpleTarget simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        adHolder.adImage.setImageBitmap(resource);
                        //广告图片加载后再上报曝光
                        reportAdShown();
                        adHolder.adTag.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        RLog.e("XUNFEI AD onBitmapFailed:" + imageUrl);
                    }
                };
                // The target object is stored on the image view's tag.
                adHolder.adImage.setTag(simpleTarget);
                ImageUtils.loadImageFit(context, imageUrl, simpleTarget);
            } else {
                ImageUtils.loadImage(context, nativeAd.getImageUrl(), adHolder.adImage);
            }


        }

        return view;
    }

    public BaseNativeAd getNativeAd() {
        return nativeAd;
    }

    public int getAdPosition() {
        return adPosition;
    }

    /**
     * Stores the ad, its row position and its type, and clears adReported so the new ad can be
     * reported once. No notifyDataSetChanged is called here, so the ad row appears on the next
     * refresh.
     */
    public void bindNativeAd(BaseNativeAd nativeAd, int adPosition, ADType platform) {
        this.nativeAd = nativeAd;
        this.adPosition = adPosition;
        adType = platform;
        adReported = false;
        RLog.d("baidu ad position = " + adPosition);
        AppUtils.onAdClose(7, platform);
    }

    public void onAdClick(View view) {
        AppUtils.onAdShow(7, adType);
        if (adType == ADType.XUNFEI_AD) {
            BaseAdUtils.doOnNativeAdClick(view, 2);
        } else if (adType == ADType.SELF) {
            String url = AppControlHolder.appControl.getData().getSqaInfoStreamSelf().getUrl();
            if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                Intent intent = new Intent(context, LinkWebActivity.class);
                intent.putExtra("_URL", url);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * 广告曝光上报
     */
    public void reportAdShown() {
        // Runs at most once per bound ad and only for the image-loaded ad type. The flag is set
        // right away, and the report itself runs about 100 ms later on adItemView.
        if (nativeAd != null && !adReported && adType == ADType.XUNFEI_AD) {
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseAdUtils.doNativeAdAfter(adItemView, 2);
                }
            }, 100);
            adReported = true;
        }
    }


    /**
     * 设置筛选条件
     *
     * @param item 筛选条件
     */
    public void setFilterKey(String item) {
        // Takes effect on the next getView. It hides the city or the school bar and silences taps
        // on the matching tag.
        this.filterKey = item;
    }

    /**
     * 刷新数据
     *
     * @param items     帖子列表
     * @param emptyMode 是否显示占位
     * @param emptyText 占位提示文字
     */
    public void refreshData(List<CommunityBean.DataBean> items, boolean emptyMode, String emptyText) {
        // Replaces the posts in place, then redraws. items must be non-null because addAll throws
        // on a null list.
        if (this.items != null) {
            this.items.clear();
        } else {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        this.emptyMode = emptyMode;
        this.emptyText = emptyText;
        notifyDataSetChanged();
    }

    private void setGridColumns(UnSlidingGridView gridView, int coloumns) {
        // Grid width is the screen width minus 20dp and 75dp. With a 1080 px screen and those
        // margins at 60 px and 225 px, the width is 795. Two columns use 0.67 of it, which is 532.
        int width = (int) (ScreenUtils.getWidthInPx(context) - ScreenUtils.dip2px(context, 20) - ScreenUtils.dip2px
                (context, 75));
        if (coloumns == 2) {
            width = (int) (0.67 * width);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, ScreenUtils.dip2px(context, 10), 0, 0);
        gridView.setLayoutParams(params);
    }


    /**
     * Caches the child views of community_list_item_layout. Each holder gives its grid its own
     * AlbumPhotoAdapter, which getView later fills with setImages.
     */
    private class PostViewHolder {
        LinearLayout userLayout;
        View blockLayout;
        ImageView photo, officialBadge;
        TextView time, name, barName, from, title, content, adContent, likeNum, zanAnim, commentNum, city, school,
                idot;
        GarmeTroTextView tagName;
        LinearLayout citySchoolLayout;//城市驾校栏
        UnSlidingGridView imageGrid;
        ImageView pic;
        LinearLayout adLayout;//广告用的占位布局
        ImageView adImage;
        LinearLayout postLayout;//占位布局
        ImageView adTag;//新闻广告小图标标识
        //点赞回复
        LinearLayout praiseLayout, commentLayout;
        RelativeLayout tagLayout;
        ImageView managementIcon, pendantIcon;
        LinearLayout peopleLayout;
        TextView peopleNum;
        TextView postQa;

        private PostViewHolder(View view) {
            userLayout = (LinearLayout) view.findViewById(R.id.ly_user_driving_ring);
            blockLayout = view.findViewById(R.id.in_layout_block);
            photo = (ImageView) view.findViewById(R.id.ivPhoto);
            officialBadge = (ImageView) view.findViewById(R.id.ivOfficial);
            time = (TextView) view.findViewById(R.id.tvTime);
            name = (TextView) view.findViewById(R.id.tvName);
            barName = (TextView) view.findViewById(R.id.tvBName);
            tagName = view.findViewById(R.id.tvTName);
            from = (TextView) view.findViewById(R.id.tvFrom);
            title = (TextView) view.findViewById(R.id.tvTitle);
            content = (TextView) view.findViewById(R.id.tvContent);
            adContent = (TextView) view.findViewById(R.id.tvADContent);
            likeNum = (TextView) view.findViewById(R.id.tvLikeNum);
            zanAnim = (TextView) view.findViewById(R.id.tvZanAnim);
            commentNum = (TextView) view.findViewById(R.id.tvCommentNum);
            city = (TextView) view.findViewById(R.id.tv_city);
            school = (TextView) view.findViewById(R.id.tv_school);
            idot = (TextView) view.findViewById(R.id.tv_idot);
            citySchoolLayout = (LinearLayout) view.findViewById(R.id.ly_city_school);
            imageGrid = (UnSlidingGridView) view.findViewById(R.id.imageGridView);
            pic = (ImageView) view.findViewById(R.id.ivPic);
            adLayout = (LinearLayout) view.findViewById(R.id.lyAd);
            adImage = (ImageView) view.findViewById(R.id.ivAd);
            postLayout = (LinearLayout) view.findViewById(R.id.lyPost);

            AlbumPhotoAdapter albumPhotoAdapter = new AlbumPhotoAdapter(context, null);
            imageGrid.setAdapter(albumPhotoAdapter);

            adTag = (ImageView) view.findViewById(R.id.iv_ad_tag);
            praiseLayout = (LinearLayout) view.findViewById(R.id.layout_praise);
            commentLayout = (LinearLayout) view.findViewById(R.id.layout_comment);
            peopleLayout = (LinearLayout) view.findViewById(R.id.layout_people);
            peopleNum = (TextView) view.findViewById(R.id.tv_people_num);
            TextView peopleState = (TextView) view.findViewById(R.id.tv_people_type);
            postQa = (TextView) view.findViewById(R.id.tv_post_qa);
            ImageView postQaImg = (ImageView) view.findViewById(R.id.iv_post_vote);

            tagLayout = (RelativeLayout) view.findViewById(R.id.lyTag);
            managementIcon = (ImageView) view.findViewById(R.id.iv_management);
            pendantIcon = (ImageView) view.findViewById(R.id.iv_photo_pendant);
        }
    }

    /**
     * Fields for the placeholder row. getView fills them but never stores the holder on the view.
     */
    private class EmptyViewHolder {
        LinearLayout layout;
        ImageView image;
        TextView text;
    }
}
