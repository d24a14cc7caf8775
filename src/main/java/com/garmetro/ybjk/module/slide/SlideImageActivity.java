/*
 * Full-screen pager that shows image URLs passed in the launching intent, one ImageDetailFragment
 * per page, with a page counter, an optional title, a per-page intro, and share and save buttons.
 * onCreate wires the views, then the listeners, then initData, which reads the extras and builds
 * the adapter. After that, the page-change listener keeps the counter, intro and shadow in step
 * with the visible page. The share and download handlers both read the pager's current item, so
 * they act on the image on screen. The position survives recreation because it is written back
 * into the intent before initData reads it.
 */
package com.garmetro.ybjk.module.slide;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.ybjk.image.fragment.ImageDetailFragment;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.widget.HackyViewPager;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SlideImageActivity extends BaseActivity {

    private HackyViewPager viewPager;
    private ImageView downloadButton;
    private TextView indicatorText, totalIndicatorText, titleText, introText;
    private String[] imageUrls;
    private MoreDialog moreDialog;
    private int currentIndex;
    private String title;
    private String[] imageIntros;
    /**
     * Share fields default to empty strings so addShareParams can test them with
     * StringUtils.isEmpty even when no share JSON was supplied or parsing stopped early.
     */
    private String shareTitle = "";
    private String shareUrl = "";
    private String shareImage = "";
    private String shareIntro = "";
    private String shareWebUrl = "";


    /**
     * Every close path (back button, back key, closeActivity) ends here, so they all get the alpha
     * fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void initData() {
        imageUrls = getIntent().getStringArrayExtra("image_urls");
        // Without URLs there is nothing to page through, so the activity closes before touching
        // the pager or the share fields.
        if (imageUrls == null || imageUrls.length == 0) {
            RLog.e("images is null or images length = 0");
            finish();
            return;
        }
        currentIndex = getIntent().getIntExtra("image_index", 0);
        title = getIntent().getStringExtra("image_title");
        String strShare = getIntent().getStringExtra("image_share");
        imageIntros = getIntent().getStringArrayExtra("image_intros");
        shareWebUrl = getIntent().getStringExtra("share_url");
        shareWebUrl = shareWebUrl == null ? "" : shareWebUrl;
        if (!StringUtils.isEmpty(title)) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
        }
        // The intros array is optional and may be shorter than the URL array; an index past its
        // end hides the intro, e.g. with 3 intros and currentIndex 4 the intro stays hidden.
        if (imageIntros != null && currentIndex < imageIntros.length) {
            String intro = imageIntros[currentIndex];
            if (!StringUtils.isEmpty(intro)) {
                introText.setText(intro);
                introText.setVisibility(View.VISIBLE);
            } else {
                introText.setText("");
                introText.setVisibility(View.GONE);
            }
        } else {
            introText.setText("");
            introText.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(strShare)) {
            mRightIv.setVisibility(View.GONE);
        } else {
            mRightIv.setVisibility(View.VISIBLE);
            // getString throws when a key is missing, so fields read before the missing key keep
            // their parsed values and the rest stay empty; the exception is swallowed and the
            // share button stays visible.
            try {
                JSONObject jsonObject = new JSONObject(strShare);
                shareTitle = jsonObject.getString("title");
                shareUrl = jsonObject.getString("url");
                shareImage = jsonObject.getString("img");
                shareIntro = jsonObject.getString("intro");
            } catch (Exception e) {

            }
        }
        SlideImagePagerAdapter mAdapter = new SlideImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(mAdapter);
        indicatorText.setText("" + 1);
        // Total is shown as "/N", e.g. "/7" for seven URLs; the counter beside it is updated by
        // onPageSelected.
        totalIndicatorText.setText("/" + imageUrls.length);
        viewPager.setCurrentItem(currentIndex);
        // updateShadow relies on getLineCount, which is meaningful only once the intro has been
        // laid out, so it runs 50 ms after the views are filled rather than at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateShadow();
            }
        }, 50);

    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.image_pager_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_photo_back);
        mRightIv = (ImageView) findViewById(R.id.iv_photo_share);
        downloadButton = (ImageView) findViewById(R.id.imgview_photo_download);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        indicatorText = (TextView) findViewById(R.id.tv_indicator);
        totalIndicatorText = (TextView) findViewById(R.id.tv_total_indicator);
        introText = (TextView) findViewById(R.id.image_pager_intro);
        introText.setMovementMethod(new ScrollingMovementMethod());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_back:
                finish();
                break;
            case R.id.iv_photo_share:
                // Any dialog still showing is dismissed before a new one is built from the current
                // page's share parameters, so only one is on screen.
                if (moreDialog != null && moreDialog.isShowing()) {
                    moreDialog.dismiss();
                }
                Map<String, String> mapParams = new HashMap<>();
                addShareParams(mapParams);
                moreDialog = new MoreDialog(mContext, mapParams, null);
                moreDialog.show();
                break;
            case R.id.imgview_photo_download:
                int index = viewPager.getCurrentItem();
                // Saves the image of the page currently shown, not the starting index.
                ImageUtils.saveImage(mContext, imageUrls[index]);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // After recreation the saved position replaces image_index in the intent, so initData
        // reopens on the page the user left.
        if (savedInstanceState != null) {
            getIntent().putExtra("image_index", savedInstanceState.getInt("STATE_POSITION"));
        }
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initStatusBar(this, "#232629", false, 0.0F);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based and the counter one-based: position 2 shows "3".
                indicatorText.setText("" + (position + 1));
                if (imageIntros != null && position < imageIntros.length) {
                    String intro = imageIntros[position];
                    if (!StringUtils.isEmpty(intro)) {
                        introText.setText(intro);
                        introText.setVisibility(View.VISIBLE);
                    } else {
                        introText.setText("");
                        introText.setVisibility(View.GONE);
                    }
                } else {
                    introText.setText("");
                    introText.setVisibility(View.GONE);
                }
                // Reset so a new intro starts at its first line rather than at the previous page's
                // scroll offset; updateShadow then recomputes for the new text.
                introText.scrollTo(0, 0);
                updateShadow();
            }

        });
    }

    /**
     * Fills map with the share title, link, image and text for the visible page. The title falls
     * back from the JSON title to the intent title to a fixed default, so with an empty JSON title
     * and title "Cars" the map gets "Cars". The link falls back from the JSON url to the share_url
     * extra.
     */
    private void addShareParams(Map<String, String> map) {
        String iimageUrl;
        int index = viewPager.getCurrentItem();
        String shareTitleParam = !StringUtils.isEmpty(shareTitle) ? shareTitle :
                (!StringUtils.isEmpty(title) ? title : "示例应用");
        String shareUrlParam = !StringUtils.isEmpty(shareUrl) ? shareUrl : shareWebUrl;
        map.put("share_title", shareTitleParam);
        map.put("share_url", shareUrlParam);
        // Asset URLs are replaced by the img value from the share JSON; any other URL is passed
        // through as the share image.
        if (imageUrls[index].startsWith("file:///android_asset/")) {
            iimageUrl = shareImage;
        } else {
            iimageUrl = imageUrls[index];
        }
        map.put("share_image_url", iimageUrl);
        map.put("share_text", shareIntro);
    }

    // Shows the shadow over the intro text when it is longer than five lines
    private void updateShadow() {
        if (introText.getLineCount() > 5) {
            findViewById(R.id.v_photo_shadow).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_photo_shadow).setVisibility(View.GONE);
        }
    }

    public void closeActivity() {
        finish();
    }

    /**
     * Creates a fresh ImageDetailFragment per position from the URL array; as a
     * FragmentStatePagerAdapter it may destroy off-screen fragments and recreate them through
     * getItem.
     */
    private class SlideImagePagerAdapter extends FragmentStatePagerAdapter {

        private String[] images;

        private SlideImagePagerAdapter(FragmentManager fm, String[] images) {
            super(fm);
            this.images = images;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.length;
        }

        @Override
        public Fragment getItem(int position) {
            ImageDetailFragment fragment = ImageDetailFragment.newInstance(images[position]);
            return fragment;
        }

    }
}
