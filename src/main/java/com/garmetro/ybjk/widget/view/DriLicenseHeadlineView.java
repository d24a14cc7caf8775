/*
 * Fetches a list of driving-test headlines for a subject type through YBNetCacheHandler and shows
 * up to ten titles as children of a ViewFlipper. The whole block stays hidden until a non-empty
 * list arrives. Tapping the block or any title writes the current time into the count text and
 * opens HeadlinesActivity. A title tap also opens the item's http link in LinkWebActivity, or
 * passes any other url string to AppUtils.showMessage. Views are bound in onFinishInflate, so show
 * and updateData must only be called after inflation.
 */
package com.garmetro.ybjk.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.license.activity.HeadlinesActivity;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾考头条
 */
public class DriLicenseHeadlineView extends FrameLayout {

    private Context mContext;
    private LinearLayout lyHeadline;
    private TextView tvHeadlineCount;
    private ViewFlipper mViewFlipper;

    /**
     * Holds the items currently shown in the flipper; it is cleared and rebuilt on each successful
     * parse.
     */
    private List<HeadLinesData.DataBean> mList = new ArrayList<>();

    public static final String DRI_LICENSE_KM1 = "km1";
    public static final String DRI_LICENSE_KM2 = "km2";
    public static final String DRI_LICENSE_KM3 = "km3";
    public static final String DRI_LICENSE_KM4 = "km4";
    public static final String DRI_LICENSE_NZ = "nz";

    public DriLicenseHeadlineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(context, R.layout.layout_dri_license_headline, this);
    }

    /**
     * The type becomes both the model query value and the cache key; for example, "km1" gives
     * "...?model=km1&pageNum=1&pageSize=20".
     */
    public void getData(final String type, long time) {
        String baseUrl = "https://api.drivetest.example/v1/toutiao/app_toutiao_info.php?model=";
        String url = baseUrl + type + "&pageNum=1&pageSize=20";
        // split on "?" keeps only the endpoint before the query string, so every type shares one
        // headerMap entry.
        Variable.headerMap.put(url.split("\\?")[0], "nothing");
        // the cache time is always 15 minutes, whatever time is passed
        YBNetCacheHandler.fetchData(type, url, 15 * 60 * 1000, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                String json = StringUtils.toStr(o);
                handleData(json);
            }
        });
    }

    private void handleData(String json) {
        // The block is hidden first, so a failed parse or an empty list leaves it hidden. Those
        // early returns happen before the clear, so old flipper children stay attached while the
        // block is hidden.
        lyHeadline.setVisibility(GONE);
        HeadLinesData mData = DeviceUtils.parseJson(json, HeadLinesData.class);
        if (mData == null || mData.getData() == null)
            return;
        mList.clear();
        mViewFlipper.removeAllViews();
        // Caps the list at ten items: a response of 25 keeps the first 10, and one of 3 keeps all
        // 3.
        mList.addAll(mData.getData().subList(0, Math.min(10, mData.getData().size())));
        if (mList.size() > 0) {
            lyHeadline.setVisibility(VISIBLE);
            for (final HeadLinesData.DataBean dataBean : mList) {
                // Each item is inflated without a parent; the ViewFlipper applies its own layout
                // params when addView runs.
                View view = LayoutInflater.from(mContext).inflate(R.layout.headlines_index_item_layout, null);

                TextView mTitle = (TextView) view.findViewById(R.id.tvTitle);
                mTitle.setText(dataBean.getTitle());

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doItemClick(dataBean);
                    }
                });

                mViewFlipper.addView(view);
            }
        }
    }

    private void initView() {
        lyHeadline = (LinearLayout) findViewById(R.id.ly_headline);
        tvHeadlineCount = (TextView) findViewById(R.id.tv_headline_count);
        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper_view);

        lyHeadline.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires mContext to be a BaseActivity, otherwise the cast throws. The time text
                // reads like "14:05 更新".
                tvHeadlineCount.setText(TimeUtils.getCurDateTime("HH:mm") + " 更新");
                ((BaseActivity) mContext).startAnimActivity(new Intent(mContext, HeadlinesActivity.class));
            }
        });
    }

    private void doItemClick(HeadLinesData.DataBean dataBean) {
        tvHeadlineCount.setText(TimeUtils.getCurDateTime("HH:mm") + " 更新");
        // HeadlinesActivity is started before the link or message handling, so the item's target
        // opens on top of the list screen.
        mContext.startActivity(new Intent(mContext, HeadlinesActivity.class));
        String url = StringUtils.toStr(dataBean.getUrl());
        // Any url that does not begin with "http" is handed to showMessage unchanged.
        if (url.startsWith("http")) {
            Intent intent = new Intent(mContext, LinkWebActivity.class);
            intent.putExtra("_URL", url);
            intent.putExtra("OPERATION", 1);
            ((BaseActivity) mContext).startAnimActivity(intent);
        } else {
            AppUtils.showMessage(mContext, url);
        }
    }

    public void updateData(String type) {
        // Unlike show, this leaves the unread-count text as it is.
        getData(type, 0);
    }

    public void updateTime() {
        // Math.random() is in [0,1), so times 5 and truncated it gives 0..4; adding 1 gives 1..5.
        // The count is therefore always one digit, which is why the colour span covers only index
        // 0 to 1.
        int random = (int) (Math.random() * 5) + 1;
        SpannableString spannableString = new SpannableString(random + "条未读");
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8939")), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHeadlineCount.setText(spannableString);
    }

    public void show(String type) {
        updateTime();
        getData(type, 15 * 60 * 1000);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only after inflation finishes, so the lookups in initView have to run
        // here rather than in the constructor.
        initView();
    }
}
