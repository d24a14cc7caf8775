/*
 * Binds a list of community posts, plus at most one native ad row, to a list widget. Callers build
 * it with the posts and display flags, may place an ad with setAd, and swap the posts with
 * updataList, which redraws the list. getCount, getItem, getItemId and getItemViewType share the
 * ad position so that rows after the ad map back one slot in the post list. getView shows a
 * placeholder in empty mode, fills a recycled post row through ViewHolder, or fills the single
 * cached ad view. Like and reply state is kept partly in AppACacheManager, keyed by the user
 * number, board code and post id.
 */
package com.garmetro.ybjk.module.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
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

import com.google.gson.JsonObject;
import com.garmetro.adfactory.BaseAdUtils;
import com.garmetro.basead.BaseNativeAd;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.R;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.mylibrary.cache.AppACacheManager;
import com.garmetro.ybjk.callback.IHttpResponse;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.config.AppConfig;
import com.garmetro.ybjk.db.SQLiteManager;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.http.CommunityHttpMgr;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.image.activity.ImageDetailActivity;
import com.garmetro.ybjk.image.adapter.ImagesGridViewAdapter;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.community.activity.PostDetailActivity;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.type.ADType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DensityUtil;
import com.garmetro.ybjk.utils.HandlerUtils;
import com.garmetro.ybjk.utils.GarmeTroUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.ReplyDialog;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.functions.Action1;

public class PostAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Two view types: post rows use BaseAdapter's default type 0 and the ad row uses 1.
     * getViewTypeCount returns this value so the list keeps separate recycle pools for each type.
     */
    private static final int ItemViewTypeCount = 2;
    private static final int DEFAULT_TYPE = 0;
    private static final int AD_TYPE = 1;
    /**
     * When true, each bound row's board label gets a listener that opens NewPostTypeActivity for
     * that board code.
     */
    private boolean mIsBCodeClick;
    /**
     * When true, the avatar and the user strip open the author's driving-ring page. When false,
     * getView sets no listener on them.
     */
    private boolean mIsDriCirClick;
    /**
     * The adapter's own list. The constructor and updataList copy the caller's elements into it
     * rather than keep the caller's list.
     */
    private List<CommunityBean.DataBean> data;
    /**
     * When true, getCount returns 1 and getView shows only the placeholder, whatever data holds.
     */
    private boolean mIsEmptyData;
    private String mEmptyContext;
    /**
     * Built on the first comment tap and reused afterwards. Each tap points it at the tapped
     * post's board, id and topic.
     */
    private ReplyDialog mReplyDialog;
    /**
     * Loaded once in the constructor. Every row's floating like phrase runs this same animation.
     */
    private Animation mAnimation;
    /**
     * Phrases that float up after a like. The like handler picks an index with nextInt(10), so the
     * array needs at least ten entries.
     */
    private static final String[] mZan = {"朕觉OK", "不明觉厉", "允了", "这个好", "+1", "强推", "人才", "天才", "说得好", "顶上去"};
    /**
     * When false, the divider block above row 0 is hidden, for post rows and ad rows alike.
     */
    private boolean mIsFirstBlockShow;
    private BaseNativeAd mAd;//广告
    private String mTCode;//话题code
    /**
     * Position of the ad row among the list rows. Zero turns off every ad offset and ad type
     * check.
     */
    private int mAdPosition;//广告位置
    private ADType mADType;// 广告来源
    /**
     * Inflated on the first ad row and returned for every later ad row. exposureAd passes it to
     * the ad SDK helper.
     */
    private View mAdConvertView;//广告视图

    /**
     * Placeholder avatars chosen by the author's user number mod 10. For example, sqh 1234 selects
     * index 4.
     */
    private int mLoadDefaultImages[] = {R.drawable.custom_photo_default_0,
            R.drawable.custom_photo_default_1,
            R.drawable.custom_photo_default_2,
            R.drawable.custom_photo_default_3,
            R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5,
            R.drawable.custom_photo_default_6,
            R.drawable.custom_photo_default_7,
            R.drawable.custom_photo_default_8,
            R.drawable.custom_photo_default_9};

    /**
     * Controls the city/school strip. Mode 1 shows only the school, mode 2 hides the strip, and
     * any other value shows whichever of city and school exist.
     */
    private int mMode;

    /**
     * Cleared by setAd and set by exposureAd, so an ad's XUNFEI exposure is scheduled at most
     * once.
     */
    private boolean isExposured = false;//讯飞曝光一次标志

    /**
     * context must be an Activity, and click handlers also cast it to BaseActivity. list must be
     * non-null, because addAll on null throws a NullPointerException.
     */
    public PostAdapter(Context context, List<CommunityBean.DataBean> list, boolean isFirstBlockShow, boolean isBCodeClick, boolean isEmptyData, String emptyContext, boolean isDriCirClick, int mode) {
        mContext = context;
        mIsBCodeClick = isBCodeClick;
        // data is still null when the constructor runs, so the else branch creates the ArrayList
        // that receives the copy.
        if (this.data != null) {
            this.data.clear();
        } else {
            this.data = new ArrayList<>();
        }
        this.data.addAll(list);
        this.mIsEmptyData = isEmptyData;
        this.mEmptyContext = emptyContext;
        this.mIsDriCirClick = isDriCirClick;
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.praise_up);
        mIsFirstBlockShow = isFirstBlockShow;
        this.mMode = mode;
    }

    /**
     * Stores the ad, its row position and its source, and re-arms the exposure flag. This method
     * does not call notifyDataSetChanged, so the caller must refresh the list before the ad row
     * appears.
     */
    public void setAd(BaseNativeAd ad, int position, ADType adType) {
        mAd = ad;
        mAdPosition = position;
        mADType = adType;
        isExposured = false;
        RLog.d("baidu ad position = " + position);
        // Records one show for this source each time an ad is set, before any row is drawn.
        GarmeTroUtils.doAdShowCount(7, adType);//添加广告展现量统计
    }

    public BaseNativeAd getAd() {
        return mAd;
    }

    public int getAdPosition() {
        return mAdPosition;
    }

    /**
     * do on ad click
     */
    public void doAdClick(View view) {
        GarmeTroUtils.doAdClickCount(7, mADType);//添加广告点击量统计
        if (mADType == ADType.BAIDU_AD) {
            BaseAdUtils.doOnNativeAdClick(view, 1);
        } else if (mADType == ADType.XUNFEI_AD) {
            BaseAdUtils.doOnNativeAdClick(view, 2);
        } else if (mADType == ADType.SELF) {
            // Read from the app control config on every click, so a changed config takes effect
            // without calling setAd again.
            String _url = AppConfig.APP_CONTROL_BEAN_NEW.getData().getSqaInfoStreamSelf().getUrl();
            if (!StringUtils.isEmpty(_url) && (_url.startsWith("http://") || _url.startsWith("https://"))) {
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", _url);
                // The transition call after this cast requires mContext to be an Activity.
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * do on  exposure
     */
    public void exposureAd() {
        // Acts only for a present XUNFEI ad that has not reported yet. The report runs 100 ms
        // later on the cached ad view. The flag is set at once, so repeated bitmap callbacks
        // before then do not schedule a second report.
        if (mAd != null && !isExposured) {
            if (mADType == ADType.XUNFEI_AD) {
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseAdUtils.doNativeAdAfter(mAdConvertView, 2);
                    }
                }, 100L);
                isExposured = true;
            }
        }
    }

    public void setTCode(String tCode) {
        this.mTCode = tCode;
    }

    @Override
    public int getCount() {
        // In empty mode the list shows one placeholder row. Otherwise the ad adds a row only when
        // it is present, not at position 0 and not past the end of the posts. For example, ten
        // posts with the ad at 3 give 11 rows.
        int count = 0;
        if (mIsEmptyData) {
            return 1;
        } else {
            if (mAd != null && mAdPosition != 0 && data != null && mAdPosition <= data.size()) {
                count++;
            }
            if (data != null) {
                count = count + data.size();
            }
            return count;
        }
    }

    @Override
    public CommunityBean.DataBean getItem(int position) {
        // Rows after the ad move back one slot. With the ad at 3, row 4 reads data[3] and row 3
        // itself also reads data[3], but getView never calls this for the ad row. Returns null
        // while data is empty.
        if (mAd != null && mAdPosition != 0 && position > mAdPosition) {
            position--;
        }
        return data != null && data.size() > 0 ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the same shift as getItem, so the id is the index in data, not the post's id.
        if (mAd != null && mAdPosition != 0 && position > mAdPosition) {
            position--;
        }
        return position;
    }

    /**
     * Replaces the posts and the empty-mode settings, then redraws. The ad and its position are
     * kept, so the ad row stays at the same list position.
     */
    public void updataList(List<CommunityBean.DataBean> list, boolean isEmptyData, String emptyContext) {
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<>();
        }
        data.addAll(list);
        this.mIsEmptyData = isEmptyData;
        this.mEmptyContext = emptyContext;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact ad position gets AD_TYPE. This check does not look at the data size the
        // way getCount does.
        if (mAd != null && mAdPosition != 0 && position == mAdPosition) {
            return AD_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return ItemViewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder is inflated fresh on each call, ignoring convertView, and its holder is
        // never stored as a tag. Its height is the screen height minus 330 dp. For example, a 1920
        // px screen at density 3 gives 1920 − 990 = 930 px.
        if (mIsEmptyData) {
            EmptyViewHolder emptyViewHolder = new EmptyViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_driving_ring_empty_item_layout, null);
            float decorViewHeight = DensityUtil.getHeightInPx(mContext);
            float mEmptyLayoutHeight = decorViewHeight - DensityUtil.dip2px(mContext, 330);
            emptyViewHolder.lyEmptyLayout = (LinearLayout) convertView.findViewById(R.id.ly_layout);
            emptyViewHolder.lyEmptyLayout.setLayoutParams(new AbsListView.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) mEmptyLayoutHeight));
            emptyViewHolder.ivEmptyImage = (ImageView) convertView.findViewById(R.id.iv_empty_image);
            emptyViewHolder.tvEmptytext = (TextView) convertView.findViewById(R.id.tv_empty_text);
            emptyViewHolder.ivEmptyImage.setImageResource(R.drawable.ic_default_topic);
            emptyViewHolder.tvEmptytext.setText(mEmptyContext);
        } else {
            // Chooses the post path or the ad path. With the empty flag off, only these two types
            // occur.
            int type = getItemViewType(position);
            if (type == DEFAULT_TYPE) {
                final ViewHolder holder;
                // A view with no tag is inflated once and given a ViewHolder. Recycled views reuse
                // the holder stored in their tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.community_list_item_layout, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                if (holder != null) {
                    // Every visibility is reset at the start of each bind. A recycled view may
                    // still hold the previous row's post, ad or image state.
                    holder.inLayoutBlock.setVisibility(View.VISIBLE);
                    if (!mIsFirstBlockShow && position == 0) {
                        holder.inLayoutBlock.setVisibility(View.GONE);
                    }
                    holder.lyPost.setVisibility(View.VISIBLE);
                    holder.imageGridView.setVisibility(View.GONE);
                    holder.ivPic.setVisibility(View.GONE);
                    holder.lyAd.setVisibility(View.GONE);
                    holder.ivAdTag.setVisibility(View.GONE);
                    // getItem applies the ad offset. A row with no bean or no author returns here
                    // after the reset, so its author and content views keep whatever the recycled
                    // view last showed.
                    final CommunityBean.DataBean bean = getItem(position);
                    if (bean == null || bean.getUser() == null) {
                        return convertView;
                    }
                    long sqh = bean.getUser().getSqh();
                    ImageUtils.loadPhoto(mContext, bean.getUser().getPhoto(), holder.ivPhoto, mLoadDefaultImages[(int) (sqh % 10)]);
                    // Newlines are removed and the nickname trimmed. A blank name falls back to a
                    // fixed prefix followed by StringUtils.subStringPost4 of the user number.
                    String name = StringUtils.toStr(bean.getUser().getNick()).replace("\n", "").trim();
                    if (TextUtils.isEmpty(name)) {
                        name = "元贝学员" + StringUtils.subStringPost4(bean.getUser().getSqh() + "");
                    }
                    holder.tvName.setText(name);
                    holder.tvName.setMaxEms(7);
                    holder.tvTime.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(TimeUtils.getTimeIntervalIntro(bean.getTime(), true));
                    String cityName = "";
                    String schoolName = "";
                    // The region name comes from the local database by pca code. cityName stays
                    // empty when no match is found, and tvFrom then keeps its old text.
                    PCA pca = SQLiteManager.instance().getPCA(bean.getPca());
                    if (pca != null) {
                        holder.tvFrom.setText(pca.getDiquName());
                        cityName = pca.getDiquName();
                    }
                    schoolName = SQLiteManager.instance().selectSchoolWdByCode(bean.getXCode());
                    // Each branch sets the strip's visibility on its own, because a recycled row
                    // may have had a different combination.
                    if (mMode == 1) {
                        if (StringUtils.isEmpty(schoolName)) {
                            holder.lyCitySchool.setVisibility(View.GONE);
                        } else {
                            holder.lyCitySchool.setVisibility(View.VISIBLE);
                            holder.tvCity.setVisibility(View.GONE);
                            holder.tvIdot.setVisibility(View.GONE);
                            holder.tvSchool.setVisibility(View.VISIBLE);
                            holder.tvSchool.setText(schoolName);
                        }
                    } else if (mMode == 2) {
                        holder.lyCitySchool.setVisibility(View.GONE);
                    } else {
                        // The dot separator shows only when both a city and a school exist. A lone
                        // city or a lone school hides it.
                        if (StringUtils.isEmpty(cityName) && StringUtils.isEmpty(schoolName)) {
                            holder.lyCitySchool.setVisibility(View.GONE);
                        } else if (StringUtils.isEmpty(cityName)) {
                            holder.lyCitySchool.setVisibility(View.VISIBLE);
                            holder.tvCity.setVisibility(View.GONE);
                            holder.tvIdot.setVisibility(View.GONE);
                            holder.tvSchool.setVisibility(View.VISIBLE);
                            holder.tvSchool.setText(schoolName);
                        } else if (StringUtils.isEmpty(schoolName)) {
                            holder.lyCitySchool.setVisibility(View.VISIBLE);
                            holder.tvCity.setVisibility(View.VISIBLE);
                            holder.tvIdot.setVisibility(View.GONE);
                            holder.tvSchool.setVisibility(View.GONE);
                            holder.tvCity.setText(cityName);
                        } else {
                            holder.lyCitySchool.setVisibility(View.VISIBLE);
                            holder.tvCity.setVisibility(View.VISIBLE);
                            holder.tvIdot.setVisibility(View.VISIBLE);
                            holder.tvSchool.setVisibility(View.VISIBLE);
                            holder.tvSchool.setText(schoolName);
                            holder.tvCity.setText(cityName);
                        }
                    }
                    // The school and city listeners are set on every bind so they capture this
                    // row's bean. They open NewPostTypeActivity in school mode or region mode with
                    // the matching code.
                    holder.tvSchool.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, NewPostTypeActivity.class);
                            intent.putExtra("model", "jiaxiao");
                            intent.putExtra("code", bean.getXCode());
                            ((BaseActivity) mContext).startAnimActivity(intent);
                        }
                    });
                    holder.tvCity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext, NewPostTypeActivity.class);
                            intent.putExtra("model", "pca");
                            intent.putExtra("code", bean.getPca());
                            ((BaseActivity) mContext).startAnimActivity(intent);
                        }
                    });
                    // The board label is blank for an empty code, "city" or "jxbb". Any other code
                    // shows the name returned by GarmeTroUtils.getBoardName.
                    if (StringUtils.isEmpty(bean.getBCode())) {
                        holder.tvBName.setText("");
                    } else if ("city".equals(bean.getBCode())) {
                        holder.tvBName.setText("");
                    } else if ("jxbb".equals(bean.getBCode())) {
                        SQLiteManager.instance().selectSchoolWdByCode(bean.getXCode());
                        holder.tvBName.setText("");
                    } else {
                        holder.tvBName.setText(GarmeTroUtils.getBoardName(bean.getBCode()));
                    }
                    if (mIsBCodeClick) {
                        // This listener sends only the board code, with no model extra, unlike the
                        // city, school and tag listeners.
                        holder.tvBName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(mContext, NewPostTypeActivity.class);
                                intent.putExtra("code", bean.getBCode());
                                ((BaseActivity) mContext).startAnimActivity(intent);
                            }
                        });
                    }


                    holder.tvBName.setClickable(false);

                    // content collects leading whitespace that goes in front of the post body. Its
                    // width comes from the tag name's length and, for reward posts, from the
                    // gold-coin amount.
                    String content = "";
                    if (!TextUtils.isEmpty(bean.getTCode())) {
                        holder.tvTName.setVisibility(View.VISIBLE);
                        final String tName = GarmeTroUtils.getTagName(bean.getTCode());
                        if (!TextUtils.isEmpty(tName)) {
                            holder.tvTName.setText(tName);
                            int len = tName.length();
                            // Every character but the last adds two U+2000 spaces. The last
                            // character adds U+3000 when the length is 2 or 3, one U+2000 when it
                            // is 4, "\0" when it is 5, and nothing when it is 6 or more. A
                            // one-character name adds two U+2000. For example, a four-letter tag
                            // gives 3×2+1 = 7 U+2000.
                            for (int i = 0; i < len; i++) {
                                if (i < 3 && i > 0 && i == len - 1) {
                                    content += "\u3000";
                                } else if (i < 4 && i > 0 && i == len - 1) {
                                    content += "\u2000";
                                } else if (i < 5 && i > 0 && i == len - 1) {
                                    content += "\0";
                                } else if (i > 0 && i == len - 1) {
                                    content += "";
                                } else {
                                    content += "\u2000" + "\u2000";
                                }
                            }
                            holder.tvTName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Does nothing when the tapped tag equals the adapter's topic
                                    // code from setTCode. Otherwise it opens the tag list with the
                                    // code and the tag's display name.
                                    if (!TextUtils.equals(mTCode, bean.getTCode())) {
                                        Intent intent = new Intent(mContext, NewPostTypeActivity.class);
                                        intent.putExtra("code", bean.getTCode());
                                        intent.putExtra("title", tName);
                                        intent.putExtra("model", "tag");
                                        ((BaseActivity) mContext).startAnimActivity(intent);
                                    }
                                }
                            });
                        } else {
                            holder.tvTName.setVisibility(View.GONE);
                        }
                    } else {
                        holder.tvTName.setVisibility(View.GONE);
                    }

                    // Posts with adopt > 0 get more leading space as the coin amount grows: five
                    // characters above 99, four for 10–99, and three otherwise.
                    if (bean.getAdopt() > 0) {
                        if (bean.getGoldCoin() > 99) {
                            content += "\u3000\u3000\u2000\u2000\u2000";
                        } else if (bean.getGoldCoin() > 9) {
                            content += "\u3000\u3000\u2000\u2000";
                        } else {
                            content += "\u3000\u3000\u2000";
                        }
                    }

                    if (mIsDriCirClick) {
                        // Logged in and tapping your own post opens MyDrivingRingActivity. Any
                        // other author, or any logged-out tap, opens OtherDrivingRingActivity with
                        // the author passed as "user_info". The avatar listener below repeats this
                        // logic.
                        holder.lyUserDrivingRing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (UserInfoDefault.isLoginFlg()) {
                                    Intent intent;
                                    if (UserInfoDefault.getSQH().equals(Integer.toString(bean.getUser().getSqh()))) {
                                        intent = new Intent(mContext, MyDrivingRingActivity.class);
                                    } else {
                                        intent = new Intent(mContext, OtherDrivingRingActivity.class);
                                        intent.putExtra("user_info", bean.getUser());
                                    }
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                } else {
                                    Intent intent = new Intent(mContext, OtherDrivingRingActivity.class);
                                    intent.putExtra("user_info", bean.getUser());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }
                            }
                        });

                        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (UserInfoDefault.isLoginFlg()) {
                                    Intent intent;
                                    if (UserInfoDefault.getSQH().equals(Integer.toString(bean.getUser().getSqh()))) {
                                        intent = new Intent(mContext, MyDrivingRingActivity.class);
                                    } else {
                                        intent = new Intent(mContext, OtherDrivingRingActivity.class);
                                        intent.putExtra("user_info", bean.getUser());
                                    }
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                } else {
                                    Intent intent = new Intent(mContext, OtherDrivingRingActivity.class);
                                    intent.putExtra("user_info", bean.getUser());
                                    mContext.startActivity(intent);
                                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }
                            }
                        });
                    }

                    // The title is hidden when empty, so a recycled row does not show the previous
                    // post's title.
                    if (!StringUtils.isEmpty(bean.getTitle())) {
                        holder.tvTitle.setText(bean.getTitle());
                        holder.tvTitle.setVisibility(View.VISIBLE);
                    } else {
                        holder.tvTitle.setVisibility(View.GONE);
                    }

                    // The padding is prepended before truncation, so it counts toward the
                    // 60-character limit below.
                    String str = content + bean.getContent();
                    String tagName = bean.getTagName();
                    String tagCode = bean.getTagCode();
                    /**
                     * 处理文字显示
                     */
                    if (str.length() >= 60) {
                        // Text of 60 or more characters is cut to 60 − sub − 5 characters, where
                        // sub is a random 5–10. The 5 is the length of the read-more label. For
                        // example, sub = 7 keeps 48 characters, so cut lengths range from 45 to
                        // 50.
                        Random rand = new Random();
                        int sub = rand.nextInt(6) + 5;
                        // Each <br/> is swapped for one placeholder character before the cut and
                        // restored after it. A cut then cannot split the tag, and each break
                        // counts as one character.
                        str = str.replace("<br/>", "▧");
                        str = str.substring(0, Math.min(str.length(), 60 - sub - "…查看全文".length()));
                        str = str.replace("▧", "<br/>");
                        // Double newlines collapse to one and object-replacement characters are
                        // removed before the text is formatted.
                        str = str.replace("\n\n", "\n").replace("\uFFFC", "");
                        // The read-more label is appended in orange after the formatted content.
                        // It appears only on truncated posts.
                        Spanned AllText = Html.fromHtml("…<font size=\"15\" color=\"#FF500F\">查看全文</font>");
                        SpannableStringBuilder ybContentString = StringUtils.ybStringFormat(mContext, str, holder.tvContent, tagCode, tagName);
                        if (ybContentString != null) {
                            ybContentString.append(AllText);
                            holder.tvContent.setText(ybContentString);
                        }
                    } else {
                        // Short posts are formatted whole, with no label. Both paths give
                        // ybStringFormat the row's tag code and tag name.
                        SpannableStringBuilder ybContentString = StringUtils.ybStringFormat(mContext, str, holder.tvContent, tagCode, tagName);
                        if (ybContentString != null) {
                            holder.tvContent.setText(ybContentString);
                        }
                    }
                    //显示详情点击后事件
                    holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                    // Tapping the body opens the post detail with the post id, time, board code
                    // and author number. LinkMovementMethod, set just above, lets links inside the
                    // text take their own taps.
                    holder.tvContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PostDetailActivity.class);
                            intent.putExtra("pid", bean.getId());
                            intent.putExtra("time", bean.getTime());
                            intent.putExtra("b_code", bean.getBCode());
                            intent.putExtra("sqh", bean.getUser().getSqh());
                            ((BaseActivity) mContext).startAnimActivity(intent);
                        }
                    });

                    // The cache key is the logged-in SQH plus board code plus post id. When that
                    // key is marked liked, the count shown is zanCount + 1 with the selected icon.
                    // Values above 999 show "999+", so zanCount 999 when liked shows "999+".
                    if (UserInfoDefault.isLoginFlg() && AppACacheManager.getIsLikes(UserInfoDefault.getSQH() + bean.getBCode() + bean.getId())) {
                        if ((bean.getZanCount() + 1) > 999) {
                            holder.tvLikeNum.setText("999+");
                        } else {
                            holder.tvLikeNum.setText(bean.getZanCount() + 1 + "");
                        }
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_community_like_selected);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tvLikeNum.setCompoundDrawables(drawable, null, null, null);
                        holder.tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.praise_cl));
                    } else {
                        if (bean.getZanCount() > 999) {
                            holder.tvLikeNum.setText("999+");
                        } else {
                            holder.tvLikeNum.setText(bean.getZanCount() + "");
                        }
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_community_like);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.tvLikeNum.setCompoundDrawables(drawable, null, null, null);
                        holder.tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));
                    }

                    // The reply count shown is the larger of the cached and server values, and
                    // that value is written back. For example, cache 12 and server 10 show 12,
                    // while cache 8 and server 10 store and show 10.
                    int reCount = AppACacheManager.getReCount(bean.getId());
                    if (reCount > bean.getReCount()) {
                        AppACacheManager.putReCount(bean.getId(), reCount);
                    } else {
                        reCount = bean.getReCount();
                        AppACacheManager.putReCount(bean.getId(), reCount);
                    }

                    if (reCount > 999) {
                        holder.tvCommentNum.setText("999+");
                    } else {
                        holder.tvCommentNum.setText(reCount + "");
                    }

                    // A normal post (adopt 0) shows the like and comment controls. A reward post
                    // shows the coin badge and uses the reply count as its people number. Any
                    // other adopt value changes none of these visibilities.
                    if (bean.getAdopt() == 0) {
                        holder.lyPraise.setVisibility(View.VISIBLE);
                        holder.lyComment.setVisibility(View.VISIBLE);
                        holder.lyTag.setVisibility(View.GONE);
                        holder.lyPeople.setVisibility(View.GONE);
                    } else if (bean.getAdopt() > 0) {
                        holder.lyPraise.setVisibility(View.GONE);
                        holder.lyComment.setVisibility(View.GONE);
                        holder.lyTag.setVisibility(View.VISIBLE);
                        holder.tvTypeQa.setVisibility(View.VISIBLE);
                        holder.lyPeople.setVisibility(View.VISIBLE);
                        holder.tvTypeQa.setText("" + bean.getGoldCoin());
                        holder.tvPeopleNum.setText(reCount + "");
                    }

                    // Logged-out taps open login. A liked post is un-liked locally, its count and
                    // icon are restored, a cancel request is sent and event 30017 is posted. An
                    // unliked post is liked only if AppUtils.isFastClick(200) returns false, with
                    // the same steps reversed plus the floating phrase. Server responses are
                    // ignored, so the cache keeps the local change whatever the server answers.
                    holder.lyPraise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserInfoDefault.isLoginFlg()) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                            } else {
                                if (AppACacheManager.getIsLikes(UserInfoDefault.getSQH() + bean.getBCode() + bean.getId())) {
                                    AppACacheManager.setIsLiks(UserInfoDefault.getSQH() + bean.getBCode() + bean.getId(), false);
                                    if (bean.getZanCount() > 999) {
                                        holder.tvLikeNum.setText("999+");
                                    } else {
                                        holder.tvLikeNum.setText(bean.getZanCount() + "");
                                    }
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_community_like);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    holder.tvLikeNum.setCompoundDrawables(drawable, null, null, null);
                                    holder.tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));
                                    CommunityHttpMgr.cancelThumbsUp(bean.getId(), new IHttpResponse<JsonObject>() {
                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(JsonObject jsonObject) {
                                        }

                                        @Override
                                        public void onCompleted() {
                                        }
                                    });
                                    RxBus.getDefault().post(RxBean.instance(30017, null));
                                } else if (!AppUtils.isFastClick(200)) {
                                    AppACacheManager.setIsLiks(UserInfoDefault.getSQH() + bean.getBCode() + bean.getId(), true);
                                    if ((bean.getZanCount() + 1) > 999) {
                                        holder.tvLikeNum.setText("999+");
                                    } else {
                                        holder.tvLikeNum.setText(bean.getZanCount() + 1 + "");
                                    }
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_community_like_selected);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    holder.tvLikeNum.setCompoundDrawables(drawable, null, null, null);
                                    holder.tvLikeNum.setTextColor(mContext.getResources().getColor(R.color.praise_cl));
                                    holder.tvZanAnim.setVisibility(View.VISIBLE);
                                    holder.tvZanAnim.startAnimation(mAnimation);
                                    Random rand = new Random();
                                    int ran = rand.nextInt(10);
                                    holder.tvZanAnim.setText(mZan[ran]);
                                    // The floating phrase is hidden again 1000 ms after the tap,
                                    // whether or not the animation has finished.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            holder.tvZanAnim.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                    CommunityHttpMgr.thumbsUp(bean.getId(), new IHttpResponse<JsonObject>() {
                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(JsonObject jsonObject) {
                                        }

                                        @Override
                                        public void onCompleted() {
                                            RLog.d("giveThumbsUp onCompleted");
                                        }
                                    });
                                    RxBus.getDefault().post(RxBean.instance(30017, null));
                                }
                            }
                        }
                    });
                    // Logged-out taps open login. Otherwise the shared dialog is pointed at this
                    // post and shown, and it names the author or "楼主" when there is none. When the
                    // dialog reports 1, the whole list redraws, which picks up the cached reply
                    // count.
                    holder.tvCommentNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserInfoDefault.isLoginFlg()) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                            } else {
                                if (mReplyDialog == null) {
                                    mReplyDialog = new ReplyDialog(mContext, bean.getBCode(), bean.getId(), bean.getTCode(), "", "回复" + (bean.getUser() != null ? bean.getUser().getNick() : "楼主") + ":", new Action1<Integer>() {
                                        @Override
                                        public void call(Integer integer) {
                                            switch (integer) {
                                                case 1:
                                                    PostAdapter.this.notifyDataSetChanged();
                                                    break;
                                            }
                                        }
                                    });
                                } else {
                                    mReplyDialog.setContent("回复" + (bean.getUser() != null ? bean.getUser().getNick() : "楼主") + ":");
                                }
                                mReplyDialog.setBCode(bean.getBCode());
                                mReplyDialog.setPid(bean.getId());
                                mReplyDialog.setTCode(bean.getTCode());
                                mReplyDialog.show();
                            }
                        }
                    });
                    // getImgs() must be non-null. Two or four images use a two-column grid and any
                    // other count above one uses three. The grid's adapter was created by
                    // ViewHolder and only receives the new list here.
                    if (bean.getImgs().size() > 1) {
                        holder.tvContent.setMinHeight(DensityUtil.dip2px(mContext, 0));
                        holder.imageGridView.setVisibility(View.VISIBLE);
                        holder.imageGridView.forbidClick();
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
                        holder.tvContent.setMinHeight(DensityUtil.dip2px(mContext, 0));
                        final String _n = ImageUtils.getImageUrl(bean.getImgs().get(0).getN());
                        int _w = bean.getImgs().get(0).getW();
                        int _h = bean.getImgs().get(0).getH();
                        ImageUtils.setSingleImageResource(mContext, holder.ivPic, _n, _w, _h);
                        holder.ivPic.setVisibility(View.VISIBLE);
                        holder.ivPic.setClickable(false);
                    }
                    // The management icon shows only with the "sq" permission and opens the admin
                    // web page for this post id. INVISIBLE keeps its space, so the row layout does
                    // not shift.
                    if (GarmeTroUtils.isPower("sq")) {
                        holder.ivManagement.setVisibility(View.VISIBLE);
                        holder.ivManagement.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, LinkWebActivity.class);
                                intent.putExtra("_URL", "http://admin.example/am_app_master.php?themeid=" + bean.getId() + "&_ait=userSQH,userSQHKEY");
                                ((BaseActivity) mContext).startAnimActivity(intent);
                            }
                        });
                    } else {
                        holder.ivManagement.setVisibility(View.INVISIBLE);
                    }
                }
            }
            if (type == AD_TYPE) {
                // Every ad row shares one view. A new ViewHolder is built on each call because
                // this view never gets a tag.
                if (mAdConvertView == null) {
                    mAdConvertView = LayoutInflater.from(mContext).inflate(R.layout.community_list_item_layout, null);
                }
                convertView = mAdConvertView;
                final ViewHolder holder = new ViewHolder(convertView);
                holder.inLayoutBlock.setVisibility(View.VISIBLE);
                if (!mIsFirstBlockShow && position == 0) {
                    holder.inLayoutBlock.setVisibility(View.GONE);
                }
                holder.lyPost.setVisibility(View.GONE);
                holder.lyAd.setVisibility(View.VISIBLE);
                holder.ivAdTag.setVisibility(View.GONE);
                // The post parts are hidden and the ad parts shown. The ad badge is shown only
                // after a XUNFEI image loads.
                ImageUtils.loadPhoto(mContext, mAd.getPhotoUrl(), holder.ivPhoto);
                holder.tvName.setText(mAd.getTitle());
                // Screens at least 720 px wide allow 12 ems for the ad title, and narrower screens
                // allow 10.
                if (DensityUtil.getWidthInPx(mContext) >= 720f) {
                    holder.tvName.setMaxEms(12);
                } else {
                    holder.tvName.setMaxEms(10);
                }
                holder.tvBName.setText("推广");
                if (!StringUtils.isEmpty(mAd.getDescription())) {
                    holder.tvADContent.setText(mAd.getDescription());
                    holder.tvADContent.setVisibility(View.VISIBLE);
                } else {
                    holder.tvADContent.setVisibility(View.GONE);
                }
                holder.tvTime.setVisibility(View.GONE);
                holder.ivOfficial.setVisibility(View.INVISIBLE);
                holder.lyUserDrivingRing.setClickable(false);

                // Baidu ads report right after the image load starts. XUNFEI ads report through
                // exposureAd only once the bitmap arrives. Other sources only load the image.
                if (mADType == ADType.BAIDU_AD) {
                    ImageUtils.loadImage(mContext, mAd.getImageUrl(), holder.ivAd);
                    BaseAdUtils.doNativeAdAfter(convertView, 1);
                } else if (mADType == ADType.XUNFEI_AD) {
                    final String imageUrl = mAd.getImageUrl();
                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            holder.ivAd.setImageBitmap(bitmap);
                            exposureAd();
                            holder.ivAdTag.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {
                            RLog.e("XUNFEI AD onBitmapFailed:" + imageUrl);
                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                        }
                    };
                    // Picasso holds targets weakly, so keeping the Target as the view's tag stops
                    // it being collected before the callback.
                    holder.ivAd.setTag(target);
                    ImageUtils.loadImageFit(mContext, imageUrl, target);

                } else {
                    ImageUtils.loadImage(mContext, mAd.getImageUrl(), holder.ivAd);
                }
            }
        }

        return convertView;
    }

    public int getLineNum(TextView tv) {
        // Returns the index of the line at the top of the last fully visible line. The TextView
        // must already be laid out, or getLayout is null. For example, height 300, 10 px padding
        // on each side and line height 40 give offset 240.
        Layout layout = tv.getLayout();
        int topOfLastLine = tv.getHeight() - tv.getPaddingTop() - tv.getPaddingBottom() - tv.getLineHeight();
        int lastLine = layout.getLineForVertical(topOfLastLine);
        return lastLine;
    }

    /**
     * Opens the image viewer for the given URL string with a fade transition. Requires an Activity
     * context.
     */
    private void imageBrower(String urls) {
        Intent intent = new Intent(mContext, ImageDetailActivity.class);
        intent.putExtra("photo_url", urls);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public int getMaxWidth(int maxWidth) {
        // Converts dp to px, clamps the result to [100, 900] and rounds values in between up to a
        // multiple of 50. For example, 123 px becomes 150, and 150 stays 150.
        int mMaxWidth = DensityUtil.dip2px(mContext, maxWidth);
        if (mMaxWidth <= 100) {
            mMaxWidth = 100;
        } else if (mMaxWidth >= 900) {
            mMaxWidth = 900;
        } else {
            if (mMaxWidth % 50 != 0) {
                mMaxWidth += 50 - mMaxWidth % 50;
            }
        }
        return mMaxWidth;
    }

    /**
     * Joins the two names with a middle dot, or returns whichever one is non-empty, or "" when
     * both are empty.
     */
    private String getCitySchool(String cityName, String schoolName) {
        if (StringUtils.isEmpty(cityName) && StringUtils.isEmpty(schoolName)) {
            return "";
        } else if (StringUtils.isEmpty(cityName)) {
            return schoolName;
        } else if (StringUtils.isEmpty(schoolName)) {
            return cityName;
        } else {
            return cityName + "·" + schoolName;
        }
    }

    private void setGridViewWidth(UnSlidingGridView imageGridView, int num) {
        // Grid width is the screen width minus 95 dp. A two-column grid takes 67% of that. For
        // example, 1080 px at density 3 gives 795 px, or 532 px for two columns.
        int totalWidth = (int) (DensityUtil.getWidthInPx(mContext) - DensityUtil.dip2px(mContext, 20) - DensityUtil.dip2px(mContext, 75));
        if (num == 2) {
            totalWidth = (int) (totalWidth * 0.67);
        }
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        lay.setMargins(0, DensityUtil.dip2px(mContext, 10), 0, 0);
        imageGridView.setLayoutParams(lay);
    }

    /**
     * Looks up each view once per inflated post layout, and once per ad bind. It also gives the
     * grid a new ImagesGridViewAdapter with a null list, which getView fills through updateList.
     */
    private class ViewHolder {
        LinearLayout lyUserDrivingRing;
        View inLayoutBlock;
        ImageView ivPhoto;
        ImageView ivOfficial;
        TextView tvTime;
        TextView tvName;
        TextView tvBName;
        GarmeTroTextView tvTName;
        TextView tvFrom;
        TextView tvTitle;
        TextView tvContent;
        TextView tvADContent;
        TextView tvLikeNum;
        TextView tvZanAnim;
        TextView tvCommentNum;
        TextView tvCity;
        TextView tvSchool;
        TextView tvIdot;
        LinearLayout lyCitySchool;
        UnSlidingGridView imageGridView;
        ImageView ivPic;
        View picView;
        LinearLayout lyAd;
        ImageView ivAd;
        LinearLayout lyPost;
        ImageView ivAdTag;
        TextView tvPeopleNum;
        TextView tvPeopleType;
        RelativeLayout lyTag;
        TextView tvTypeQa;
        ImageView ivTypeVote;
        LinearLayout lyPraise;
        LinearLayout lyComment;
        LinearLayout lyPeople;
        ImageView ivManagement;

        private ViewHolder(View convertView) {
            lyUserDrivingRing = (LinearLayout) convertView.findViewById(R.id.ly_user_driving_ring);
            inLayoutBlock = convertView.findViewById(R.id.in_layout_block);
            ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
            ivOfficial = (ImageView) convertView.findViewById(R.id.ivOfficial);
            tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            tvName = (TextView) convertView.findViewById(R.id.tvName);
            tvBName = (TextView) convertView.findViewById(R.id.tvBName);
            tvTName = (GarmeTroTextView) convertView.findViewById(R.id.tvTName);
            tvFrom = (TextView) convertView.findViewById(R.id.tvFrom);
            tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            tvADContent = (TextView) convertView.findViewById(R.id.tvADContent);
            tvLikeNum = (TextView) convertView.findViewById(R.id.tvLikeNum);
            tvZanAnim = (TextView) convertView.findViewById(R.id.tvZanAnim);
            tvCommentNum = (TextView) convertView.findViewById(R.id.tvCommentNum);
            tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            tvSchool = (TextView) convertView.findViewById(R.id.tv_school);
            tvIdot = (TextView) convertView.findViewById(R.id.tv_idot);
            lyCitySchool = (LinearLayout) convertView.findViewById(R.id.ly_city_school);
            imageGridView = (UnSlidingGridView) convertView.findViewById(R.id.imageGridView);
            ivPic = (ImageView) convertView.findViewById(R.id.ivPic);
            lyAd = (LinearLayout) convertView.findViewById(R.id.lyAd);
            ivAd = (ImageView) convertView.findViewById(R.id.ivAd);
            lyPost = (LinearLayout) convertView.findViewById(R.id.lyPost);
            ImagesGridViewAdapter imagesGridViewAdapter = new ImagesGridViewAdapter(mContext, null);
            imageGridView.setAdapter(imagesGridViewAdapter);
            ivAdTag = (ImageView) convertView.findViewById(R.id.iv_ad_tag);
            lyPraise = (LinearLayout) convertView.findViewById(R.id.layout_praise);
            lyComment = (LinearLayout) convertView.findViewById(R.id.layout_comment);
            lyPeople = (LinearLayout) convertView.findViewById(R.id.layout_people);
            tvPeopleNum = (TextView) convertView.findViewById(R.id.tv_people_num);
            tvPeopleType = (TextView) convertView.findViewById(R.id.tv_people_type);
            tvTypeQa = (TextView) convertView.findViewById(R.id.tv_post_qa);
            ivTypeVote = (ImageView) convertView.findViewById(R.id.iv_post_vote);
            lyTag = (RelativeLayout) convertView.findViewById(R.id.lyTag);
            ivManagement = (ImageView) convertView.findViewById(R.id.iv_management);
        }
    }

    /**
     * Only used inside the empty branch of getView. It is never stored as a tag, so nothing is
     * reused between calls.
     */
    private class EmptyViewHolder {
        ImageView ivEmptyImage;
        TextView tvEmptytext;
        LinearLayout lyEmptyLayout;
    }

}
