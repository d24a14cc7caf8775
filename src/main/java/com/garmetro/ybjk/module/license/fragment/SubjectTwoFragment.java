/*
 * A lazily created tab fragment for subject two: it builds its view, wires click handlers and
 * fills a banner, a headline strip, a video grid, community avatars and an appointment section
 * from cached data. onCreateViewLazy runs setContentView, initViews, setListeners and initData in
 * that order, because each later step dereferences fields bound by initViews. initData also
 * subscribes to RxBus events that reload the video list or recompute whether the appointment
 * section is shown. Entries that need a signed-in user open LoginActivity with a request code, and
 * onActivityResult reopens the intended screen once login has succeeded. videoList is shared by
 * loadVideoList, the grid click listener and onDestroyViewLazy.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.appointment.activity.AppointmentRecordActivity;
import com.garmetro.ybjk.module.appointment.activity.PracticeTimeListActivity;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.license.activity.DirectTestSkillActivity;
import com.garmetro.ybjk.module.license.adapter.HeadLinesIndexAdapter;
import com.garmetro.ybjk.module.license.adapter.VideoAdapter;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.mycoach.activity.AttentionCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.myschool.bean.RxUpdateSchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjk.type.LicenseBoardType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.BannerView;
import com.garmetro.ybjk.widget.UnSlidingGridView;
import com.garmetro.ybjk.widget.view.DriLicenseHeadlineView;
import com.garmetro.ybjk.widget.view.DriLicenseOriginalVideoView;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SubjectTwoFragment extends LazyFragment {

    private TextView preparationText;
    private TextView qualifiedStandardText;
    private TextView experienceSkillsText;
    private TextView examTipsText;
    private TextView selfTestStraightText;
    private TextView appointmentRecordText;
    private BannerView bannerView;
    private UnSlidingGridView videoGridView;
    private List<VideoBean> videoList;
    private VideoAdapter videoAdapter;
    private LinearLayout appointLayout;
    private DriLicenseOriginalVideoView originalVideoView;
    private TextView communityExplainText;
    /**
     * Sampled on each loadVideoList call and handed to the new VideoAdapter, so the adapter sees
     * the network state from the last reload, not the live state.
     */
    private boolean networkAvailable = false;
    /**
     * Filled in initViews with the six avatar views in layout order; loadCirclePhotos indexes it
     * by position, so its size caps how many photos are drawn.
     */
    private List<ImageView> photoViews = new ArrayList<>();
    private LinearLayout communityLayout;
    private ImageView communityPhoto1;
    private ImageView communityPhoto2;
    private ImageView communityPhoto3;
    private ImageView communityPhoto4;
    private ImageView communityPhoto5;
    private ImageView communityPhoto6;
    private List<HeadLinesData.DataBean> headLines;
    private DriLicenseHeadlineView headlineView;
    private RelativeLayout coachImageLayout;
    private LinearLayout coachImageParent;
    private LinearLayout attentionCoachLayout;
    /**
     * Prefix for both the cache key and the bundled asset name; for example, with a car type named
     * X the key is "video_km2_new_2_X" and the asset is "km23/json/video_km2_xc.json".
     */
    public static String videoKey = "video_km2";

    private LicenseBoardType mLicenseBoardType = LicenseBoardType.TWO;

    /**
     * The lazyLoad flag goes into the arguments bundle under "intent_boolean_lazyLoad"; this class
     * never reads it back itself.
     */
    public static SubjectTwoFragment newInstance(boolean lazyLoad) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", lazyLoad);
        SubjectTwoFragment f = new SubjectTwoFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initData() {
        Variable.deviceToken = "1010";
        mLicenseBoardType = LicenseBoardType.TWO;
        // Points the banner at this tab's key; setUserVisibleHint and the 20010 event refresh the
        // same key later.
        bannerView.updateKey("kjz_km2");
        communityExplainText.setText(AppUtils.getCumulativeCountText(2));
        for (View view : photoViews) {
        }
        headLines = new ArrayList<>();
        HeadLinesIndexAdapter headLinesAdapter = new HeadLinesIndexAdapter(mContext, headLines);
        // Runs after initViews has filled photoViews, which loadCirclePhotos indexes directly.
        loadCirclePhotos();
        headlineView.show("km2");
        loadVideoList();
        // One handler for several bus keys: 40006 recomputes the appointment section, 10008 and
        // 10014 both reload the video grid (10008 logs any exception instead of letting it
        // escape), 20010 refreshes the banner at once and 20016 updates the headline time.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 40006:
                        updateAppointVisibility();
                        break;
                    case 10008:
                        try {
                            loadVideoList();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 10014:
                        loadVideoList();
                        break;
                    case 20010:
                        bannerView.updateKeyNow("kjz_km2");
                        break;
                    case 20016:
                        headlineView.updateTime();
                        break;
                    default:
                        break;
                }
            }
        });
        // Computes the initial visibility from whatever is cached now; later changes arrive
        // through the 40006 event or the school-update subscription.
        updateAppointVisibility();
        subscribeSchoolUpdate();
        ((BaseActivity)mContext).requestTipData("kjzkm2");
        // The same call repeats in subscribeSchoolUpdate, so the video view is reloaded with these
        // arguments when the school changes.
        originalVideoView.show("102", "201");
    }

    @Override
    protected void initViews() {
        // Every field bound here is used without a null check by setListeners, initData and
        // onClick, so an id missing from fragment_subject_two would surface there as a
        // NullPointerException.
        preparationText = (TextView) findViewById(R.id.tv_test_preparation);
        qualifiedStandardText = (TextView) findViewById(R.id.tv_qualified_standard);
        experienceSkillsText = (TextView) findViewById(R.id.tv_experience_skills);
        examTipsText = (TextView) findViewById(R.id.tv_exam_tips);
        selfTestStraightText = (TextView) findViewById(R.id.tv_self_test_straight);
        appointmentRecordText = (TextView) findViewById(R.id.tv_appointment_record);
        bannerView = (BannerView) findViewById(R.id.banner_view);
        videoGridView = (UnSlidingGridView) findViewById(R.id.gridview_video);
        communityLayout = (LinearLayout) findViewById(R.id.ly_community);
        communityPhoto1 = (ImageView) findViewById(R.id.iv_community_photo_1);
        communityPhoto2 = (ImageView) findViewById(R.id.iv_community_photo_2);
        communityPhoto3 = (ImageView) findViewById(R.id.iv_community_photo_3);
        communityPhoto4 = (ImageView) findViewById(R.id.iv_community_photo_4);
        communityPhoto5 = (ImageView) findViewById(R.id.iv_community_photo_5);
        communityPhoto6 = (ImageView) findViewById(R.id.iv_community_photo_6);
        // Insertion order decides which avatar view receives which photo in loadCirclePhotos.
        photoViews.add(communityPhoto1);
        photoViews.add(communityPhoto2);
        photoViews.add(communityPhoto3);
        photoViews.add(communityPhoto4);
        photoViews.add(communityPhoto5);
        photoViews.add(communityPhoto6);
        appointLayout = (LinearLayout) findViewById(R.id.ly_subtwo_appoint);
        communityExplainText = (TextView) findViewById(R.id.tv_community_explain);
        headlineView = (DriLicenseHeadlineView) findViewById(R.id.headline_view);
        ScrollView scrollView = (ScrollView) findViewById(R.id.suject_two_sv);
        coachImageLayout = (RelativeLayout) findViewById(R.id.rl_care_coach_image);
        coachImageParent = (LinearLayout) findViewById(R.id.ll_care_coach_image_parent);
        attentionCoachLayout = (LinearLayout) findViewById(R.id.ly_attention_coach);
        originalVideoView = (DriLicenseOriginalVideoView) findViewById(R.id.twoVideoView);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initViews, because findViewById looks inside this content
        // view.
        setContentView(R.layout.fragment_subject_two);
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Shared only by the local web-page cases below; the other cases build their own intents.
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        switch (v.getId()) {
            case R.id.tv_my_coach:
                // If signed in, opens the coach page directly; otherwise login uses request code
                // 23, which onActivityResult maps back to the same coach page with the same "km"
                // extra.
                if (UserInfoHelper.isLoggedIn()) {
                    Intent mycoachi = new Intent(mContext, MyCoachActivity.class);
                    mycoachi.putExtra("km", "20");
                    startAnimActivity(mycoachi);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 23);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.tv_practice_record:
                if (UserInfoHelper.isLoggedIn()) {
                    Intent practiceRecordIntent = new Intent(mContext, LinkWebActivity.class);
                    practiceRecordIntent.putExtra("_URL", "https://api.mocktest.example/v1/yuyue/qrcode?act=stuhistorylist");
                    startAnimActivity(practiceRecordIntent);
                } else {
                    // Unlike the coach and appointment entries, this login is not started for a
                    // result, so after signing in the user returns here and must tap again.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.tv_test_preparation:
                intent.putExtra("_TITLE", getString(R.string.test_preparation));
                intent.putExtra("_URL", "file:///android_asset/km23/km2_kqzb.html");
                startAnimActivity(intent);
                break;
            case R.id.tv_qualified_standard:
                intent.putExtra("_TITLE", getString(R.string.qualified_standard));
                intent.putExtra("_URL", "file:///android_asset/km23/km2_hgbz.html");
                startAnimActivity(intent);
                break;
            case R.id.tv_experience_skills:
                intent.putExtra("_TITLE", getString(R.string.experience_skills));
                intent.putExtra("_URL", "file:///android_asset/km23/km2_jyjq.html");
                startAnimActivity(intent);
                break;
            case R.id.tv_exam_tips:
                intent.putExtra("_TITLE", getString(R.string.exam_tips));
                intent.putExtra("_URL", "https://m.drivetest.example/news_daozhuang");
                startAnimActivity(intent);
                break;
            case R.id.tv_self_test_straight:
                Intent skillIntent = new Intent(mContext, DirectTestSkillActivity.class);
                skillIntent.putExtra("ksjq_mode", DirectTestSkillActivity.km2SkillVod);
                startAnimActivity(skillIntent);
                break;
            // Same pattern as the coach entry, but with request code 28, which onActivityResult
            // resolves to AppointmentRecordActivity.
            case R.id.tv_appointment_record:
                if (UserInfoHelper.isLoggedIn()) {
                    Intent appointmenti = new Intent(mContext, AppointmentRecordActivity.class);
                    appointmenti.putExtra("km", "20");
                    startAnimActivity(appointmenti);
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 28);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_community:
                Intent communityIntent = new Intent(mContext, NewPostTypeActivity.class);
                communityIntent.putExtra("code", "b222");
                startAnimActivity(communityIntent);
                break;
            case R.id.ly_attention_coach:
            case R.id.rl_care_coach_image:
                // Both the attention-coach row and the coach image reach this case, so
                // AppUtils.stub runs with the same tag from either view before the login check.
                AppUtils.stub("k2gzjl");
                if (UserInfoHelper.isLoggedIn()) {
                    startAnimActivity(new Intent(mContext, AttentionCoachActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Refreshes tip data and the banner only when the tab becomes visible while the home tab
        // is selected; becoming hidden does nothing.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (AppUtils.isHomeTabSelected(mContext)) {
                ((BaseActivity)mContext).loadTipData("kjzkm2");
                bannerView.updateKey("kjz_km2");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged by UserInfoHelper.isLoggedIn(), not by resultCode; if the user backs
        // out of login, none of the branches fire. Any other request code is ignored.
        if (requestCode == 27 && UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, PracticeTimeListActivity.class);
            intent.putExtra("km", "20");
            startAnimActivity(intent);
        } else if (requestCode == 28 && UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, AppointmentRecordActivity.class);
            intent.putExtra("km", "20");
            startAnimActivity(intent);
        } else if (requestCode == 23 && UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, MyCoachActivity.class);
            intent.putExtra("km", "20");
            startAnimActivity(intent);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
            }
        }
        // Empties the shared list and drops the adapter when the lazy view goes away; the next
        // initData rebuilds both through loadVideoList.
        if (videoList != null) {
            videoList.clear();
        }
        videoAdapter = null;
    }

    @Override
    protected void setListeners() {
        preparationText.setOnClickListener(this);
        qualifiedStandardText.setOnClickListener(this);
        experienceSkillsText.setOnClickListener(this);
        examTipsText.setOnClickListener(this);
        selfTestStraightText.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        attentionCoachLayout.setOnClickListener(this);
        originalVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Consume all touch events on the video view
                return true;
            }
        });
        appointmentRecordText.setOnClickListener(this);
        findViewById(R.id.tv_my_coach).setOnClickListener(this);
        findViewById(R.id.tv_practice_record).setOnClickListener(this);
        coachImageLayout.setOnClickListener(this);
        // Positions inside videoList open the player with the chosen bean and the whole list, and
        // positions at or past its size open the local "more videos" page; for example, with 4
        // videos, position 4 opens the page.
        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < videoList.size()) {
                    VideoBean videoBean = videoList.get(position);
                    Intent intent = new Intent(mContext, VideoPlayActivity.class);
                    intent.putExtra("video_info", videoBean);
                    // The cast compiles because the runtime object is the ArrayList built in
                    // loadVideoList, which is Serializable.
                    intent.putExtra("video_list", (Serializable) videoList);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", "file:///android_asset/km23/spm_km2.html");
                    intent.putExtra("title", "科目二更多视频");
                    startAnimActivity(intent);
                }
            }
        });
    }

    private void loadVideoList() {
        // Looks up cached JSON under a key that combines videoKey with the current car type name,
        // so each car type has its own cached list.
        String videoStr = ExamDatabase.getInstance().getKvValue(videoKey + "_new_2_" + Variable.carType.name, (Date) null);
        // On an empty or missing value, falls back to the bundled asset and stores that text under
        // the same key name, so later calls can find it in the cache.
        if (StringUtils.isEmpty(videoStr)) {
            videoStr = FileHelper.getTextFromAsset(mContext, "km23/json/" + videoKey + "_xc.json");
            CacheUtils.put(videoKey + "_new_2_" + Variable.carType.name, videoStr);
        }
        // Keeps one list instance across reloads, so the grid listener always reads the current
        // contents; clearing it stops repeated reloads from duplicating entries.
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }
        if (!StringUtils.isEmpty(videoStr)) {
            List<VideoBean> tempList = DeviceUtils.parseJsonList(videoStr, (new TypeToken<ArrayList<VideoBean>>() {
            }));
            // The user's region code, read once per load and compared as a prefix with each
            // video's pca.
            String pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
            if (tempList != null) {
                for (int i = 0; i < tempList.size(); i++) {
                    VideoBean bean = tempList.get(i);
                    // Every parsed bean gets this code before filtering, including ones the filter
                    // then drops.
                    bean.setbCode("b222");
                    // A pca of "0" keeps the video for every user; otherwise the user's pca must
                    // start with the bean's, for example user "110105" keeps bean "1101" but not
                    // "3201". When the user has no stored pca, only "0" videos remain.
                    if (bean.getPca().equals("0")) {
                        videoList.add(tempList.get(i));
                    } else if(pca != null && pca.startsWith(bean.getPca())) {
                        videoList.add(tempList.get(i));
                    }
                }
            }
        }
        // A new adapter is built on every reload rather than notifying the old one, so the grid
        // always gets the freshly captured network flag.
        networkAvailable = AppToolUtils.isNetworkAvailable();
        videoAdapter = new VideoAdapter(mContext, videoList, networkAvailable);
        videoGridView.setAdapter(videoAdapter);
        // Keeps the grid from taking focus inside the surrounding layout.
        videoGridView.setFocusable(false);
    }

    private void loadCirclePhotos() {
        // Asks for at most six lines and returns early when none come back, leaving the layout's
        // default images.
        int photoSize = 6;
        List<String> photoList = AppUtils.getRandomAssetLines(mContext, photoSize);
        if(photoList.size() == 0) {
            return;
        }
        photoSize = photoList.size();
        // Clamps to six because photoViews holds six views; for example, 9 lines draw 6 photos,
        // while 3 lines fill only the first three views.
        photoSize = photoSize > 6 ? 6 : photoSize;
        for (int i = 0; i < photoSize; i++) {
            GlideImageUtils.loadCircleImage(mContext, photoList.get(i), photoViews.get(i), R.drawable.ic_custom_photo_default);
        }
    }

    /**
     * 订阅修改用户信息更新驾校的广播,更新预约模块的显示与否
     */
    private void subscribeSchoolUpdate(){
        // Subscribes for school-change events on the shared bus; the subscription goes into
        // mSubscriptionList with this fragment's other subscriptions.
        Subscription subscription = RxBus.getDefault().toObserverable(RxUpdateSchoolInfo.class)
                .subscribe(new Action1<RxUpdateSchoolInfo>() {
                    @Override
                    public void call(RxUpdateSchoolInfo updateSchool) {
                        updateAppointVisibility();
                        originalVideoView.show("102", "201");
                    }
                });
        mSubscriptionList.add(subscription);
    }

    private void updateAppointVisibility() {
        // Starts hidden, and each rule below can only make it visible: the fixed school code, then
        // the school's cached config, then the coach list.
        appointLayout.setVisibility(View.GONE);
        DrivingSchool drivingSchool = CacheUtils.get("user_jx_jsonInfo", null, DrivingSchool.class);
        if (drivingSchool != null) {
            String jxCode = drivingSchool.getCode();
            // Calling equals on the literal keeps this safe when the cached school has a null
            // code.
            if("b6666".equals(jxCode)) {
                appointLayout.setVisibility(View.VISIBLE);
            }
            // A code of "N" skips the per-school detail lookup; any other code reads the cached
            // detail keyed by that code.
            if(!"N".equals(jxCode)) {
                SchoolInfo schoolInfo = CacheUtils.get("jx_detail_info_vip" + jxCode, null, SchoolInfo.class);
                if (schoolInfo != null && schoolInfo.getJxConfig() != null) {
                    // Only an exact "Y" in the school's config turns the section on; a missing
                    // config or any other value leaves it as it was.
                    if ("Y".equals(schoolInfo.getJxConfig().getAllowYY())) {
                        appointLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Falls back to the user's cached coach list only when the school rules left the section
        // hidden.
        if (appointLayout.getVisibility() == View.GONE) {
            CoachBean coachBean = CacheUtils.get("mycoachlist_all_" + UserInfoHelper.getSqh(), null, CoachBean.class);
            if (coachBean != null) {
                List<CoachBean.Coach> coachBeanData = coachBean.getData();
                if (coachBeanData != null && coachBeanData.size() > 0) {
                    List<CoachBean.Coach> filterData = new ArrayList<>();
                    for (CoachBean.Coach countCoachBean : coachBeanData) {
                        String perCoachKm = countCoachBean.getPerCoachKm();
                        if (!StringUtils.isEmpty(perCoachKm)) {
                            // Substring match on the coach's subject field; for example, "10,20"
                            // matches and "10,30" does not.
                            if (perCoachKm.contains("20")) {
                                filterData.add(countCoachBean);
                            }
                        }
                    }
                    // Any matching coach shows the appointment section and hides the coach-invite
                    // image, so after this method the image pair is visible exactly when the
                    // appointment section is not.
                    if (filterData.size() > 0) {
                        appointLayout.setVisibility(View.VISIBLE);
                        coachImageLayout.setVisibility(View.GONE);
                        coachImageParent.setVisibility(View.GONE);
                    } else {
                        coachImageLayout.setVisibility(View.VISIBLE);
                        coachImageParent.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty coach list and a missing cache entry both show the coach-invite
                    // image, the same as having no matching coach.
                    coachImageLayout.setVisibility(View.VISIBLE);
                    coachImageParent.setVisibility(View.VISIBLE);
                }
            } else {
                coachImageLayout.setVisibility(View.VISIBLE);
                coachImageParent.setVisibility(View.VISIBLE);
            }
        } else {
            // The school rules already made the appointment section visible, so the coach-invite
            // image is hidden to keep the two mutually exclusive.
            coachImageLayout.setVisibility(View.GONE);
            coachImageParent.setVisibility(View.GONE);
        }
    }
}
