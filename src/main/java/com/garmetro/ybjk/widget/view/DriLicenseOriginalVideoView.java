package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.cache.YBNetCacheMethod;
import com.garmetro.mylibrary.cache.YBNetCacheOperation;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.JsonUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.module.community.adapter.recycler.SpaceItemDecoration;
import com.garmetro.ybjk.module.license.bean.VideoAlbumBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 驾考原创视频
 */

public class DriLicenseOriginalVideoView extends FrameLayout {

    private Context mContext;
    private LinearLayout lyOriginalVideo, lyTitle;
    private TextView tvTitle, tvMtitle;
    private RecyclerView rvOriginalVideo;
    private OriginalVideoAdapter mAdapter;
    private List<VideoAlbumBean> mList = new ArrayList<>();
    /**
     * Only read and written through its accessors; nothing in this class sets it on its own.
     */
    private boolean isShowInScreen = false;

    private BounceScrollView mScrollView;
    private ImageView ivEye;
    private TextView tvMore;
    private RelativeLayout rlMore;

    /**
     * Codes sent in videoClass, joined with a comma as km then cx, for example "101,201".
     */
    public static final String KM1 = "101";
    public static final String KM2 = "102";
    public static final String KM3 = "103";
    public static final String KM4 = "104";
    public static final String NZ = "105";
    public static final String CAR = "201";
    public static final String TRUCK = "202";
    public static final String BUS = "203";
    public static final String MOTOR = "204";
    public static final String CERTIFICATE = "205";

    /**
     * Last values passed to getData. The adapter reads them when an item is clicked, so a later
     * request changes where already-bound items link.
     */
    private String mKm;
    private String mCx;

    public DriLicenseOriginalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.layout_dri_license_original_video, this);
    }

    public String getCx() {
        // Null and empty both come back as "", so callers never receive null.
        return TextUtils.isEmpty(mCx) ? "" : mCx;
    }

    public String getKm() {
        return TextUtils.isEmpty(mKm) ? "" : mKm;
    }

    private void getData(String km, String cx, long time) {
        mKm = km;
        mCx = cx;

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("act", "all");
        map.put("isRecommend", "1");

        String sort = km + "," + cx;
        sort = StringUtils.removeStartEndStr(sort, ",");
        map.put("videoClass", sort);
        String url = "https://api.drivetest.example/v1/vip/videoalbum";
        // The key uses the raw pair plus APP_VERSION_CODE, so each pair and each app version get
        // their own cache entry.
        String key = "original_video_" + km + "," + cx + "_" + BaseVariable.APP_VERSION_CODE;
        // Two fetches share one key. The first passes only the key and a callback; the second
        // passes the request. Both callbacks call handleData, so the list can be rebuilt twice,
        // and each pass clears it first.
        YBNetCacheHandler.fetchData(key, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                String json = StringUtils.toStr(o);
                handleData(json);
            }
        });
        // The time argument comes straight from the caller: show passes 15 minutes (900000 ms) and
        // updateData passes 0.
        YBNetCacheHandler.fetchData(key, YBNetCacheMethod.YBNetCacheMethodPost,
                url, map, true, time, YBNetCacheOperation.YBNetCacheFetchData, new YBNetCacheComplete() {
                    @Override
                    public void callBack(Object json) {
                        String data = StringUtils.toStr(json);
                        handleData(data);
                    }
                });
    }

    private void handleData(String json) {
        // The section is hidden and the list emptied before parsing, so it becomes visible again
        // only when a non-empty data array parses.
        lyOriginalVideo.setVisibility(GONE);
        mList.clear();
        if (StringUtils.isEmpty(json)) {
            return;
        }
        JsonObject jsonObject = JsonUtils.fromJson(json, JsonObject.class);
        if (jsonObject == null || !jsonObject.has("data"))
            return;
        // The data element is serialized back to text and parsed again as a typed list through the
        // TypeToken.
        List<VideoAlbumBean> list = JsonUtils.fromJson(jsonObject.get("data").toString(), new TypeToken<ArrayList<VideoAlbumBean>>() {
        });
        if (list != null && list.size() > 0) {
            lyOriginalVideo.setVisibility(VISIBLE);
            mList.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        // In the layout-editor preview nothing is bound or wired up.
        if (isInEditMode()) {
            return;
        }
        lyOriginalVideo = (LinearLayout) findViewById(R.id.ly_original_video);
        lyTitle = (LinearLayout) findViewById(R.id.ly_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMtitle = (TextView) findViewById(R.id.tv_mtitle);
        mScrollView = (BounceScrollView) findViewById(R.id.bounce_scroll_view);
        ivEye = (ImageView) findViewById(R.id.iv_eye);
        tvMore = (TextView) findViewById(R.id.tv_more);
        // The eye icon's base size is 46dp, converted to pixels.
        final float eyeTotalWidth = ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 46);
        mScrollView.setScrollCallBack(new BounceScrollView.ScrollCallBack() {
            @Override
            public void callback(int width) {
                // Widths beyond 160dp are ignored, so the panel keeps its last size.
                if (width > ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 160)) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMore.getLayoutParams();
                params.width = width;
                rlMore.setLayoutParams(params);
                // Below 93dp the eye scales by width divided by 62dp, with a floor of 0.9. For
                // example, 31dp gives 0.5, clamped to 0.9, so the eye is about 41dp. 80dp gives
                // about 1.29, so the eye is about 59dp.
                if (width < ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 93)) {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) ivEye.getLayoutParams();
                    float disparity = width / ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 62);
                    if (disparity < 0.9) {
                        disparity = 0.9f;
                    }
                    params2.width = (int) (eyeTotalWidth * disparity);
                    params2.height = (int) (eyeTotalWidth * disparity);
                    ivEye.setLayoutParams(params2);
                }
                // Past 85dp a finish callback is set, so releasing the scroll performs the title
                // click. At 85dp or less the callback is cleared. "查看更多" is shown only between
                // 50dp and 85dp and hidden at 50dp or less.
                if (width > ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 85)) {
                    RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) tvMore.getLayoutParams();
                    // The right margin of 10 is raw pixels, not dp.
                    p1.setMargins(0, 0, 10, 0);
                    tvMore.setLayoutParams(p1);
                    tvMore.setText("放开我");
                    mScrollView.setFinishCallBack(new BounceScrollView.FinishCallBack() {
                        @Override
                        public void callback() {
                            lyTitle.performClick();
                        }
                    });
                } else {
                    RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) tvMore.getLayoutParams();
                    int left = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 50);
                    p1.setMargins(left, 0, 0, 0);
                    tvMore.setLayoutParams(p1);
                    tvMore.setText("查看更多");
                    mScrollView.setFinishCallBack(null);
                    if (width > ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 50)) {
                        tvMore.setVisibility(VISIBLE);
                    } else {
                        tvMore.setVisibility(GONE);
                    }
                }
            }
        });
        // When the bounce callback fires, the panel slides out over 200ms and then collapses to
        // zero width when the animation ends.
        mScrollView.setCallBack(new BounceScrollView.Callback() {
            @Override
            public void callback() {
                Animation translateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.push_right_out);
                translateAnimation.setDuration(200);
                rlMore.startAnimation(translateAnimation);

                translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlMore.getLayoutParams();
                        params.width = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 0);
                        rlMore.setLayoutParams(params);
                    }
                });
            }
        });
        // rlMore is looked up after the scroll callbacks are registered; those callbacks read it
        // only when they run later.
        rlMore = (RelativeLayout) findViewById(R.id.rl_more);
        rvOriginalVideo = (RecyclerView) findViewById(R.id.rv_original_video);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvOriginalVideo.setLayoutManager(mLayoutManager);
        mAdapter = new OriginalVideoAdapter();
        rvOriginalVideo.setAdapter(mAdapter);
        // Sets a 10dp spacing between items through SpaceItemDecoration.
        rvOriginalVideo.addItemDecoration(new SpaceItemDecoration(1,
                (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, 10)));

        // Stops the list from taking focus, which in a scrolling parent can make the parent jump
        // to it.
        rvOriginalVideo.setFocusableInTouchMode(false);
        rvOriginalVideo.setFocusable(false);
    }

    public boolean isShowInScreen() {
        return isShowInScreen;
    }

    public void setShowInScreen(boolean showInScreen) {
        isShowInScreen = showInScreen;
    }

    public void updateData(String km, String cx) {
        getData(km, cx, 0);
    }

    public void show(final String km, final String cx) {
        getData(km, cx, 15 * 60 * 1000);

        lyTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String sort = km + "," + cx;
                sort = StringUtils.removeStartEndStr(sort, ",");
                AppUtils.showMessage(mContext, "ybjk://ybvideo/?sort=" + sort);
            }
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    class OriginalVideoAdapter extends RecyclerView.Adapter<OriginalVideoAdapter.OriginalVideoHolder> {

        @Override
        public OriginalVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dri_license_original_video, parent, false);
            return new OriginalVideoHolder(view);
        }

        @Override
        public void onBindViewHolder(OriginalVideoHolder holder, int position) {
            // Null entries are skipped, so their holder keeps whatever it was last bound to.
            final VideoAlbumBean bean = mList.get(position);
            if (bean != null) {
                ImageUtils.loadImage(mContext, bean.getVideoCoverImg(), holder.ivCover, R.drawable.ic_jx_default);
                String times = bean.getVideoTimes();
                if (!StringUtils.isEmpty(times)) {
                    holder.tvTime.setVisibility(VISIBLE);
                    holder.tvTime.setText(times);
                } else {
                    holder.tvTime.setVisibility(GONE);
                }
                holder.tvTitle.setText(bean.getVideoName());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sort link is built from mKm and mCx at click time. It is sent first,
                        // followed by a second message carrying the item's video code.
                        String sort = mKm + "," + mCx;
                        sort = StringUtils.removeStartEndStr(sort, ",");
                        AppUtils.showMessage(mContext, "ybjk://ybvideo/?sort=" + sort);
                        AppUtils.showMessage(mContext, "ybjk://ybvideo/?code=" + bean.getVideoCode());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }

        /**
         * Looks up the three child views once per holder so binding does not search the item
         * again.
         */
        class OriginalVideoHolder extends RecyclerView.ViewHolder {

            private ImageView ivCover;
            private TextView tvTitle;
            private TextView tvTime;

            public OriginalVideoHolder(View itemView) {
                super(itemView);
                ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            }
        }

    }
}
