/*
 * Shows a board's posts on three pages (all, "new" and "good") in a ViewPager of PostTypeFragment
 * instances, kept in step with three radio buttons, and lets a logged-in user start a post.
 * onCreate runs initViews, setListeners and initData in that order. initViews must come first
 * because it reads the board_info extra into boardInfo, which initData checks and gives to each
 * fragment. initData works out the city code (pca) and the school code, builds the fragments, and
 * then loads header data by board code: "city" and "jxbb" fetch a city or school header, and any
 * other board fetches community info and then the sort type and page limit for each tab. On the
 * success path each load ends in dismissLoading, and a server "result" other than success or a
 * null parsed object ends in animFinish.
 */
package com.garmetro.ybjk.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.http.bean.CommunityInfo;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.community.bean.CitySchoolHeadInfo;
import com.garmetro.ybjk.module.community.fragment.PostTypeFragment;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.SendPostDialog;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

public class PostTypeActivity extends BaseActivity {
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private PostTypeFragment allFragment;
    private PostTypeFragment newFragment;
    private PostTypeFragment goodFragment;
    private RadioGroup radioGroup;
    private RadioButton leftRadio;
    private RadioButton centerRadio;
    private RadioButton rightRadio;
    private LinearLayout noNetLayout;
    /**
     * City code, taken from the intent or from the user_pca key-value store. It is passed to the
     * fragments and used by loadCityInfo.
     */
    private String pca;
    private SendPostDialog sendPostDialog;
    private String type;
    /**
     * The last community response, which applyCommunityInfo reads.
     */
    private CommunityInfo communityInfo;
    private BoardInfo.DataBean boardInfo;
    /**
     * Board code. It picks the load path and the post action: "city" and "jxbb" get a header and a
     * SendPostDialog, and any other value gets community info and SendPostActivity.
     */
    private String bCode;
    /**
     * School code, taken from the intent or from the cached DrivingSchool. loadSchoolInfo uses it.
     */
    private String schoolCode;

    @Override
    protected void initData() {
        bCode = getIntent().getStringExtra("b_code");
        type = getIntent().getStringExtra("type");
        // With no board_info extra, the city and school come from the user's stored values.
        // Otherwise they come from the city_pca and school_code extras.
        if (null == boardInfo) {
            pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
            DrivingSchool school = CacheUtils.getObject("user_jx_jsonInfo", null, DrivingSchool.class);
            if (null != school) {
                schoolCode = school.getCode();
            }
        } else {
            pca = getIntent().getStringExtra("city_pca");
            schoolCode = getIntent().getStringExtra("school_code");
        }

        // These are fallbacks for when the extras are missing or empty, so a board opened with
        // board_info but no city still gets the user's stored city.
        if (StringUtils.isEmpty(pca)) pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        if (StringUtils.isEmpty(schoolCode)) {
            DrivingSchool school = CacheUtils.getObject("user_jx_jsonInfo", null, DrivingSchool.class);
            if (null != school) {
                schoolCode = school.getCode();
            }
        }
        // The fragments must be added in the order all, new, good, because onClick and
        // onPageSelected map pages 0, 1 and 2 to the left, centre and right radios.
        fragments = new ArrayList<>();
        allFragment = new PostTypeFragment();
        allFragment.setBoardCode(bCode);
        allFragment.setCityId(pca);
        allFragment.setJxbbId(schoolCode);
        allFragment.setBoardData(boardInfo);

        newFragment = new PostTypeFragment();
        newFragment.setBoardCode(bCode);
        newFragment.setSearchKey("new");
        newFragment.setCityId(pca);
        newFragment.setJxbbId(schoolCode);
        newFragment.setBoardData(boardInfo);

        goodFragment = new PostTypeFragment();
        goodFragment.setBoardCode(bCode);
        goodFragment.setSearchKey("good");
        goodFragment.setCityId(pca);
        goodFragment.setJxbbId(schoolCode);
        goodFragment.setBoardData(boardInfo);

        fragments.add(allFragment);
        fragments.add(newFragment);
        fragments.add(goodFragment);

        // With three pages, a limit of 2 keeps every fragment alive whichever page is shown, so
        // refresh calls reach pages that are off screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new PostTypePagerAdapter(getSupportFragmentManager(), fragments));

        // On an RxBus event with key 10005, the data is reloaded. City and jxbb boards refetch
        // their header. Other boards refetch only the sort and page config and keep the community
        // info already bound.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (null == rxBean) {
                    return;
                }
                if (rxBean.getKey() == 10005) {
                    if ("city".equals(bCode)) {
                        loadCityInfo();
                    } else if ("jxbb".equals(bCode)) {
                        loadSchoolInfo();
                    } else {
                        loadCommunityConfig();
                    }
                }
            }
        });

        // The type extra picks which radio starts checked: empty means left, "new" means centre,
        // "good" means right, and any other value checks none here.
        if (TextUtils.isEmpty(type)) radioGroup.check(R.id.rbLeft);
        else if ("new".equals(type)) radioGroup.check(R.id.rbCenter);
        else if ("good".equals(type)) radioGroup.check(R.id.rbRight);

        // Each load path below must end in dismissLoading, or in animFinish, to clear this
        // indicator.
        showLoading("");
        if ("city".equals(bCode)) {
            loadCityInfo();
        } else if ("jxbb".equals(bCode)) {
            loadSchoolInfo();
        } else {
            loadCommunity();
        }
    }

    @Override
    protected void initViews() {
        // mLeftIv and mRightIv are fields inherited from BaseActivity. The right button is the
        // post button.
        mLeftIv = (ImageView) findViewById(R.id.leftbutton1);
        mRightIv = (ImageView) findViewById(R.id.rightButton2);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        mRightIv.setVisibility(View.VISIBLE);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        viewPager = (ViewPager) findViewById(R.id.post_type_vp);
        leftRadio = (RadioButton) findViewById(R.id.rbLeft);
        centerRadio = (RadioButton) findViewById(R.id.rbCenter);
        rightRadio = (RadioButton) findViewById(R.id.rbRight);

        // boardInfo stays null when there are no extras or no board_info entry, and initData then
        // uses the user's stored city and school.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            boardInfo = (BoardInfo.DataBean) bundle.getSerializable("board_info");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 33: returning from the login screen
        if (requestCode == 33) {
            // When the login screen started by the post button returns, the post action runs
            // again, but only if the user is now logged in. A cancelled login does nothing.
            if (UserInfoHelper.isLoggedIn()) {
                if ("city".equals(bCode) || "jxbb".equals(bCode)) {
                    if (sendPostDialog != null && sendPostDialog.isShowing()) {
                        sendPostDialog.dismiss();
                    }
                    sendPostDialog = new SendPostDialog(PostTypeActivity.this);
                    sendPostDialog.show();
                } else {
                    Intent intent = new Intent(mContext, SendPostActivity.class);
                    intent.putExtra("b_code", bCode);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                    ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbutton1:
                animFinish();
                break;
            case R.id.rightButton2:
                // An anonymous user is sent to log in with request code 33, and onActivityResult
                // resumes the post action afterwards.
                if (!UserInfoHelper.isLoggedIn()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 33);
                    ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                    return;
                }

                if ("city".equals(bCode) || "jxbb".equals(bCode)) {
                    // Any dialog still showing is dismissed before the reference is replaced, so
                    // the old dialog cannot stay on screen with nothing pointing to it.
                    if (sendPostDialog != null && sendPostDialog.isShowing()) {
                        sendPostDialog.dismiss();
                    }
                    sendPostDialog = new SendPostDialog(PostTypeActivity.this);
                    sendPostDialog.show();
                } else {
                    Intent intent = new Intent(mContext, SendPostActivity.class);
                    intent.putExtra("b_code", bCode);
                    ((Activity) mContext).startActivityForResult(intent, 0);
                    ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                }
                break;
            case R.id.rbLeft:
                // Radio clicks jump to the page without animation. The indices match the order of
                // the fragment list.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.rbCenter:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.rbRight:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_type);
        // The order matters: setListeners uses views found by initViews, and initData needs both
        // the views and boardInfo.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        leftRadio.setOnClickListener(this);
        centerRadio.setOnClickListener(this);
        rightRadio.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This keeps the radios in step with swiping. It does not loop back into onClick,
                // because setChecked does not fire an OnClickListener.
                switch (position) {
                    case 0:
                        leftRadio.setChecked(true);
                        break;
                    case 1:
                        centerRadio.setChecked(true);
                        break;
                    case 2:
                        rightRadio.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadCityInfo() {
        // The no-network layout is cleared and the post button shown before each request. onError
        // undoes this.
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        CommunityApi.fetchUserPosts(pca, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("getCommunityInfo onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.d("getCommunityInfo onError");
                // Only network errors show the no-network layout. Any error hides the post button
                // and clears the loading indicator.
                if (e instanceof NetException || e instanceof ConnectException)
                    noNetLayout.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (null == jsonObject) {
                    dismissLoading();
                    return;
                }
                // The response must have a "result" field. "success" parses "data" into the
                // header, and any other value closes the screen.
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    CitySchoolHeadInfo headInfo = DeviceUtils.parseJson(jsonObject.get("data").toString(), CitySchoolHeadInfo.class);
                    applyCitySchoolInfo(headInfo);
                } else {
                    dismissLoading();
                    animFinish();
                }
            }
        });
    }

    private void loadCommunityConfig() {
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        CommunityApi.fetchMessages(bCode, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("getCommunityConfig onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.d("getCommunityConfig onError");
                if (e instanceof NetException || e instanceof ConnectException)
                    noNetLayout.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // A null "data" skips the config update but still clears the loading indicator.
                if (!jsonObject.get("data").isJsonNull()) {
                    JsonObject data = jsonObject.get("data").getAsJsonObject();

                    // Keys are built from the board code. For bCode "abc" this reads abc, abcNew
                    // and abcGood as sort types, and abcPc, abcNewPc and abcGoodPc as page limits.
                    // A missing key throws here.
                    String sortType = data.get(bCode).getAsString();
                    String sortTypeNew = data.get(bCode + "New").getAsString();
                    String sortTypeGood = data.get(bCode + "Good").getAsString();
                    int maxPage = data.get(bCode + "Pc").getAsInt();
                    int maxPageNew = data.get(bCode + "NewPc").getAsInt();
                    int maxPageGood = data.get(bCode + "GoodPc").getAsInt();

                    // Each fragment gets its page limit and sort type before refresh, so its
                    // reload uses the new values.
                    allFragment.setMaxPage(maxPage);
                    allFragment.setSortType(sortType);
                    allFragment.refresh();

                    newFragment.setMaxPage(maxPageNew);
                    newFragment.setSortType(sortTypeNew);
                    newFragment.refresh();

                    goodFragment.setMaxPage(maxPageGood);
                    goodFragment.setSortType(sortTypeGood);
                    goodFragment.refresh();
                }
                dismissLoading();
            }
        });
    }

    private void loadCommunity() {
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        CommunityApi.fetchCommunityInfo(bCode, new IHttpResponse<CommunityInfo>() {
            @Override
            public void onCompleted() {
                RLog.d("getCommunityInfo onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.d("getCommunityInfo onError");
                if (e instanceof NetException || e instanceof ConnectException)
                    noNetLayout.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onNext(CommunityInfo communityInfo) {
                // The response is stored and bound first, and then the config load is chained.
                // Loading is cleared only when that config load finishes or fails.
                PostTypeActivity.this.communityInfo = communityInfo;
                applyCommunityInfo();
                loadCommunityConfig();
            }
        });
    }

    private void loadSchoolInfo() {
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        // School boards fetch their header by the school code worked out in initData.
        CommunityApi.fetchFollowed(schoolCode, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RLog.d("getCommunityInfo onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.d("getCommunityInfo onError");
                if (e instanceof NetException || e instanceof ConnectException)
                    noNetLayout.setVisibility(View.VISIBLE);
                mRightIv.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (null == jsonObject) {
                    dismissLoading();
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    CitySchoolHeadInfo headInfo = DeviceUtils.parseJson(jsonObject.get("data").toString(), CitySchoolHeadInfo.class);
                    applyCitySchoolInfo(headInfo);
                } else {
                    dismissLoading();
                    animFinish();
                }
            }
        });
    }

    private void applyCommunityInfo() {
        // A null response clears the loading indicator and closes the screen.
        if (communityInfo == null) {
            RLog.d("mCommunityInfo == null");
            dismissLoading();
            animFinish();
            return;
        }

        // Tags are cached under post_tags only when the list is non-empty, so an empty response
        // leaves any earlier cached tags in place.
        if (communityInfo.getData().getBTags() != null && communityInfo.getData().getBTags().size() > 0) {
            CacheUtils.putObject("post_tags", communityInfo.getData().getBTags());
        }
        // All three fragments get the same board info, whichever page is showing.
        allFragment.bindBoardInfo(communityInfo);
        newFragment.bindBoardInfo(communityInfo);
        goodFragment.bindBoardInfo(communityInfo);
    }

    private void applyCitySchoolInfo(CitySchoolHeadInfo info) {
        if (info == null) {
            dismissLoading();
            animFinish();
            return;
        }
        // The header is bound before refresh so each fragment reloads with it in place.
        allFragment.bindHeader(info);
        newFragment.bindHeader(info);
        goodFragment.bindHeader(info);
        allFragment.refresh();
        newFragment.refresh();
        goodFragment.refresh();
        dismissLoading();
    }

    /**
     * Serves the fixed fragment list built in initData. Position equals list index.
     */
    private class PostTypePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public PostTypePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        /**
         * Returning null means this adapter adds nothing to the pager's saved state.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list gives a count of zero rather than throwing.
            return null == fragments ? 0 : fragments.size();
        }
    }
}
