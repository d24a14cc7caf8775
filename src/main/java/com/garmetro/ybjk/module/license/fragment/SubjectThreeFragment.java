/*
 * Builds the subject-three tab of the licence board: after a lazy inflate it binds views, wires
 * click handlers, fills a video grid and six community avatars, and starts the banner, headline
 * and original-video views. onCreateViewLazy calls initViews, setListeners and initData in that
 * order, since the later two use the view fields that initViews assigns. Taps open web pages or
 * feature screens, and some are gated on login, with the appointment-record and my-coach taps
 * resuming in onActivityResult. RxBus events reload the videos or the banner, or recompute which
 * coach block shows from cached school and coach data.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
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
import com.garmetro.ybjk.module.common.GeneralItemListActivity;
import com.garmetro.ybjk.module.community.activity.NewPostTypeActivity;
import com.garmetro.ybjk.module.license.activity.DirectTestSkillActivity;
import com.garmetro.ybjk.module.license.adapter.HeadLinesIndexAdapter;
import com.garmetro.ybjk.module.license.adapter.VideoAdapter;
import com.garmetro.ybjk.module.license.bean.HeadLinesData;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.lightvoice.activity.LightVoiceActivity;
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

public class SubjectThreeFragment extends LazyFragment {
    private LicenseBoardType currentBoardType = LicenseBoardType.THREE;

    /**
     * 备考中
     */
    private TextView testPreparation;
    /**
     * 合格标准
     */
    private TextView qualifiedStandard;

    /**
     * 经验技巧
     */
    private TextView experienceSkills;

    /**
     * 考试须知
     */
    private TextView examTips;

    /**
     * 灯光操作
     */
    private RelativeLayout lightingOperation;
    /**
     * 语音模拟
     */
    private RelativeLayout voiceSimulation;
    /**
     * 知识详解
     */
    private RelativeLayout detailedKnowledge;
    /**
     * 科三口诀
     */
    private RelativeLayout subjectThreeFormulas;

    /**
     * 自助测试车道
     */
    private TextView selfTestStraight;
    /**
     * 预约记录
     */
    private TextView appointmentRecord;

    /***
     * 应用推广位
     */
    private BannerView bannerView;


    /**
     * 视频
     */
    private UnSlidingGridView videoGridView;

    /**
     * 社区图片
     */
    private LinearLayout communityLayout;
    /**
     * The six avatars are also added, in this order, to communityPhotos, so index 0 there is
     * communityPhoto1.
     */
    private ImageView communityPhoto1, communityPhoto2, communityPhoto3, communityPhoto4, communityPhoto5, communityPhoto6;
    /**
     * 预约教练
     */
    private LinearLayout subthreeAppointLayout;

    /***
     * 关注教练
     */
    private LinearLayout attentionCoachLayout;

    /**
     * 社区声明
     */
    private TextView communityExplainView;


    /**
     * Read again on every loadVideos call and handed to the VideoAdapter built there, so it
     * reflects connectivity at the last load.
     */
    private boolean networkAvailable = false;
    /**
     * Holds exactly six views once initViews has run; loadCommunityPhotos indexes into it, so it
     * must be filled before initData.
     */
    private List<ImageView> communityPhotos = new ArrayList<>();
    /**
     * Null until the first loadVideos, which then keeps reusing and clearing this same instance;
     * the grid click listener reads it by position.
     */
    private List<VideoBean> videoList;
    private List<ListItemBean> listItems;
    private VideoAdapter videoAdapter;
    private List<HeadLinesData.DataBean> headLines;
    private DriLicenseHeadlineView headlineView;
    /**
     * 关注教练图片
     */
    private RelativeLayout coachImageLayout;
    /**
     * Always shown or hidden together with coachImageLayout in refreshCoachVisibility.
     */
    private LinearLayout coachImageParent;

    /**
     * Arguments have to be set before the fragment is attached, so the lazy-load flag goes into
     * the Bundle here under the key "intent_boolean_lazyLoad" instead of being set afterwards.
     */
    public static SubjectThreeFragment newInstance(boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        SubjectThreeFragment fragment = new SubjectThreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // The same banner key is used again in setUserVisibleHint and in the 20010 bus branch, so
        // all three must change together.
        bannerView.updateKey("kjz_km3");
        communityExplainView.setText(AppUtils.getCumulativeCountText(3));
        for (ImageView imageView : communityPhotos) {
        }
        headLines = new ArrayList<>();
        HeadLinesIndexAdapter headLinesIndexAdapter = new HeadLinesIndexAdapter(mContext, headLines);
        // Needs communityPhotos to be filled already, which is why initViews must run first.
        loadCommunityPhotos();

        //加载视频
        loadVideos();

        headlineView.show("km3");

        // Only three event keys are handled and any other key is ignored. 10014 rebuilds the video
        // grid, 20010 calls updateKeyNow instead of the plain updateKey, and 40006 recomputes the
        // coach block.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                switch (rxBean.getKey()) {
                    case 10014:
                        loadVideos();
                        break;
                    case 20010:
                        bannerView.updateKeyNow("kjz_km3");
                        break;
                    case 40006:
                        refreshCoachVisibility();
                        break;
                }
            }
        });
        // Run once straight away so the coach block matches the cached data before any bus event
        // arrives.
        refreshCoachVisibility();
        subscribeSchoolUpdate();
        //获取提示数据
        ((BaseActivity) mContext).requestTipData("kjzkm3");
        // These same two arguments are passed again when a school-update event arrives, so the
        // video view is refreshed with identical inputs.
        threeVideoView.show("103", "201");
    }

    @Override
    protected void initViews() {
        // Each cast assumes the view with that id in fragment_subject_three has that type; a
        // different type throws ClassCastException here rather than later.
        testPreparation = (TextView) findViewById(R.id.tv_test_preparation);
        qualifiedStandard = (TextView) findViewById(R.id.tv_qualified_standard);
        experienceSkills = (TextView) findViewById(R.id.tv_experience_skills);
        examTips = (TextView) findViewById(R.id.tv_exam_tips);
        lightingOperation = (RelativeLayout) findViewById(R.id.rl_lighting_operation);
        voiceSimulation = (RelativeLayout) findViewById(R.id.rl_voice_simulation);
        detailedKnowledge = (RelativeLayout) findViewById(R.id.rl_detailed_knowledge);
        subjectThreeFormulas = (RelativeLayout) findViewById(R.id.rl_subject_three_formulas);
        selfTestStraight = (TextView) findViewById(R.id.tv_self_test_straight);
        appointmentRecord = (TextView) findViewById(R.id.tv_appointment_record);
        bannerView = (BannerView) findViewById(R.id.banner_view);
        videoGridView = (UnSlidingGridView) findViewById(R.id.gridview_video);
        communityLayout = (LinearLayout) findViewById(R.id.ly_community);
        communityPhoto1 = (ImageView) findViewById(R.id.iv_community_photo_1);
        communityPhoto2 = (ImageView) findViewById(R.id.iv_community_photo_2);
        communityPhoto3 = (ImageView) findViewById(R.id.iv_community_photo_3);
        communityPhoto4 = (ImageView) findViewById(R.id.iv_community_photo_4);
        communityPhoto5 = (ImageView) findViewById(R.id.iv_community_photo_5);
        communityPhoto6 = (ImageView) findViewById(R.id.iv_community_photo_6);
        // The order of the adds decides which avatar gets each random image in
        // loadCommunityPhotos.
        communityPhotos.add(communityPhoto1);
        communityPhotos.add(communityPhoto2);
        communityPhotos.add(communityPhoto3);
        communityPhotos.add(communityPhoto4);
        communityPhotos.add(communityPhoto5);
        communityPhotos.add(communityPhoto6);
        subthreeAppointLayout = (LinearLayout) findViewById(R.id.ly_subthree_appoint);
        communityExplainView = (TextView) findViewById(R.id.tv_community_explain);
        headlineView = (DriLicenseHeadlineView) findViewById(R.id.headline_view);
        ScrollView suject_three_sv = (ScrollView) findViewById(R.id.suject_three_sv);
        coachImageLayout = (RelativeLayout) findViewById(R.id.rl_care_coach_image);
        coachImageParent = (LinearLayout) findViewById(R.id.ll_care_coach_image_parent);
        attentionCoachLayout = (LinearLayout) findViewById(R.id.ly_attention_coach);
        // The field is declared near the bottom of the class, but it is assigned here and used by
        // setListeners, initData and the school-update subscriber.
        threeVideoView = (DriLicenseOriginalVideoView) findViewById(R.id.threeVideoView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These branches continue a flow that started at the login screen. Code 28 comes from the
        // appointment-record click and code 23 from the my-coach click. Every branch checks the
        // login again, so a cancelled login opens nothing.
        if (requestCode == 27 && UserInfoHelper.isLoggedIn()) {
            // Same target and "km" value as the direct path, so a finished login lands on the
            // screen the tap would have opened.
            Intent intent = new Intent(mContext, PracticeTimeListActivity.class);
            intent.putExtra("km", "30");
            startAnimActivity(intent);
        } else if (requestCode == 28 && UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, AppointmentRecordActivity.class);
            intent.putExtra("km", "30");
            startAnimActivity(intent);
        } else if (requestCode == 23 && UserInfoHelper.isLoggedIn()) {
            Intent intent = new Intent(mContext, MyCoachActivity.class);
            intent.putExtra("km", "30");
            startAnimActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // LinkWebActivity with _TITLE and _URL is the default target; branches that open other
        // screens replace this intent before starting.
        Intent intent = new Intent(mContext, LinkWebActivity.class);
        switch (v.getId()) {
            case R.id.tv_test_preparation:
                //备考中
                intent.putExtra("_TITLE", getString(R.string.test_preparation));
                intent.putExtra("_URL", "file:///android_asset/km23/km3_kqzb.html");
                startAnimActivity(intent);
                break;
            case R.id.tv_qualified_standard:
                //合格标准
                intent.putExtra("_TITLE", getString(R.string.qualified_standard));
                intent.putExtra("_URL", "file:///android_asset/km23/km3_hgbz.html");
                startAnimActivity(intent);
                break;
            case R.id.tv_experience_skills:
                //经验技巧
                intent.putExtra("_TITLE", getString(R.string.experience_skills));
                intent.putExtra("_URL", "file:///android_asset/km23/km3_jyjq.html");
                startAnimActivity(intent);
                break;
            case R.id.tv_exam_tips:
                //考试须知
                intent.putExtra("_TITLE", getString(R.string.exam_tips));
                // Unlike the three pages above, this one is remote over https and needs a
                // connection to show anything.
                intent.putExtra("_URL", "https://m.driving-app.example/news_lukao");
                startAnimActivity(intent);
                break;
            case R.id.tv_self_test_straight:
                //自助测试道
                intent = new Intent(mContext, DirectTestSkillActivity.class);
                // The mode constant decides what DirectTestSkillActivity shows; this tab passes
                // the km3 variant.
                intent.putExtra("ksjq_mode", DirectTestSkillActivity.km3SkillVod);
                startAnimActivity(intent);
                break;
            case R.id.tv_appointment_record:
                //预约记录
                if (UserInfoHelper.isLoggedIn()) {
                    intent = new Intent(mContext, AppointmentRecordActivity.class);
                    intent.putExtra("km", "30");
                    startAnimActivity(intent);
                } else {
                    //登录
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 28);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.ly_community:
                //社区
                intent = new Intent(mContext, NewPostTypeActivity.class);
                // "b333" is the same code loadVideos stamps on every video, linking both to one
                // community section.
                intent.putExtra("code", "b333");
                startAnimActivity(intent);
                break;
            case R.id.rl_lighting_operation:
                intent = new Intent(mContext, LightVoiceActivity.class);
                // Lighting operation and voice simulation open the same activity and differ only
                // by videoType, 0 against 2.
                intent.putExtra("videoType", 0);
                startAnimActivity(intent);
                break;
            case R.id.rl_voice_simulation:
                intent = new Intent(getActivity(), LightVoiceActivity.class);
                intent.putExtra("videoType", 2);
                startAnimActivity(intent);
                break;
            case R.id.rl_detailed_knowledge:
                intent = new Intent(getActivity(), GeneralItemListActivity.class);
                // Both list entries share GeneralItemListActivity and differ only in the key
                // string passed.
                intent.putExtra("key", "知识详解");
                startAnimActivity(intent);
                break;
            case R.id.rl_subject_three_formulas:
                intent = new Intent(getActivity(), GeneralItemListActivity.class);
                intent.putExtra("key", "科三口诀");
                startAnimActivity(intent);
                break;
            case R.id.tv_practice_record:
                //练车记录
                if (UserInfoHelper.isLoggedIn()) {
                    // The logged-in path opens a web page with a remote query URL and no title
                    // extra.
                    String SH5TS = "https://api.driving-app.example/v1/yuyue/qrcode?act=stuhistorylist";
                    intent = new Intent(mContext, LinkWebActivity.class);
                    intent.putExtra("_URL", SH5TS);
                    startAnimActivity(intent);
                } else {
                    // Login here is started without a request code, so onActivityResult never
                    // resumes this flow and the user has to tap again after logging in.
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            case R.id.tv_my_coach:
                //我的教练
                if (UserInfoHelper.isLoggedIn()) {
                    // Without a login the result code is 23, which onActivityResult turns into
                    // this same MyCoachActivity launch.
                    intent = new Intent(mContext, MyCoachActivity.class);
                    intent.putExtra("km", "30");
                    startAnimActivity(intent);
                } else {
                    //登录
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 23);
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
            // Two views share one branch; the event is logged before the login check, so taps by
            // logged-out users are counted too.
            case R.id.rl_care_coach_image:
            case R.id.ly_attention_coach:
                AppUtils.logEvent("k3gzjl");
                //关注教练
                if (UserInfoHelper.isLoggedIn()) {
                    // As with practice records, a login started from here does not reopen this
                    // screen afterwards.
                    startAnimActivity(new Intent(mContext, AttentionCoachActivity.class));
                } else {
                    //登录
                    startActivity(new Intent(mContext, LoginActivity.class));
                    ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                }
                break;
        }
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The order below matters: views must exist before listeners are attached, and both before
        // initData reads them.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_subject_three);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroyViewLazy() {
        if (videoList != null && videoList.size() > 0) {
            for (int i = 0; i < videoList.size(); i++) {
            }
        }
        // Clearing instead of nulling lets loadVideos reuse the same list when the view is
        // recreated; the old adapter is dropped with the view.
        if (videoList != null) {
            videoList.clear();
        }
        if (listItems != null) {
            listItems.clear();
        }
        videoAdapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void setListeners() {
        // Each listener below is this fragment, so onClick tells the views apart by id; the
        // my-coach and practice-record views are looked up here because they have no fields.
        attentionCoachLayout.setOnClickListener(this);
        testPreparation.setOnClickListener(this);
        qualifiedStandard.setOnClickListener(this);
        experienceSkills.setOnClickListener(this);
        examTips.setOnClickListener(this);
        selfTestStraight.setOnClickListener(this);
        appointmentRecord.setOnClickListener(this);
        communityLayout.setOnClickListener(this);
        lightingOperation.setOnClickListener(this);
        voiceSimulation.setOnClickListener(this);
        detailedKnowledge.setOnClickListener(this);
        subjectThreeFormulas.setOnClickListener(this);
        findViewById(R.id.tv_my_coach).setOnClickListener(this);
        findViewById(R.id.tv_practice_record).setOnClickListener(this);
        coachImageLayout.setOnClickListener(this);
        videoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                // Positions inside videoList play that video, and any later position opens the
                // more-videos page. With 4 videos, positions 0 to 3 play and position 4 opens the
                // page.
                if (i < videoList.size()) {
                    VideoBean videoBean = videoList.get(i);
                    intent = new Intent(getActivity(), VideoPlayActivity.class);
                    intent.putExtra("video_info", videoBean);
                    // The cast holds because videoList is always an ArrayList created in
                    // loadVideos; the full list goes along with the chosen video.
                    intent.putExtra("video_list", (Serializable) videoList);
                    intent.putExtra("SPJPKEY", "video_km3");
                    startAnimActivity(intent);
                } else {
                    intent = new Intent(getActivity(), LinkWebActivity.class);
                    intent.putExtra("_URL", "file:///android_asset/km23/spm_km3.html");
                    intent.putExtra("title", "科目三更多视频");
                    startAnimActivity(intent);
                }
            }
        });
        // Returning true consumes every touch event, so this view never reacts to taps or drags on
        // its own.
        threeVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tips and banner are refreshed only when this page becomes visible while the home tab is
        // selected; other visibility changes do nothing here.
        if (isVisibleToUser && AppUtils.isHomeTabSelected(mContext)) {
            ((BaseActivity) mContext).loadTipData("kjzkm3");
            bannerView.updateKey("kjz_km3");
        }
    }

    /**
     * 加载视频
     */
    private void loadVideos() {
        // The key includes the car-type name, so each car type keeps its own cached video list.
        String km3VideoKV = "video_km3_new_2_" + Variable.carType.name;
        String jsonString = ExamDatabase.getInstance().getKvValue(km3VideoKV, (Date) null);
        // An empty value falls back to the bundled asset JSON, which is then saved under the same
        // key through CacheUtils.
        if (StringUtils.isEmpty(jsonString)) {
            jsonString = FileHelper.getTextFromAsset(mContext, "km23/json/video_km3_xc.json");
            CacheUtils.saveCache(km3VideoKV, jsonString);
        }
        // The existing instance is reused, not replaced, so anything already holding videoList
        // sees the refreshed contents.
        if (videoList == null) {
            videoList = new ArrayList<>();
        } else {
            videoList.clear();
        }
        if (!StringUtils.isEmpty(jsonString)) {
            List<VideoBean> list = DeviceUtils.parseJsonList(jsonString, new TypeToken<ArrayList<VideoBean>>() {
            });
            // The user's stored pca value filters the parsed list; a null value keeps only videos
            // whose pca is "0".
            String pca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    VideoBean videoBean = list.get(i);
                    // bCode is set on every parsed item, including the ones the filter below
                    // drops.
                    videoBean.setbCode("b333");
                    // A video is kept if its pca is "0" or is a prefix of the user's pca. For
                    // example, a video pca "44" with a user pca "4401" is kept, while "45" is
                    // dropped.
                    if ((videoBean.getPca().equals("0")) || (pca != null && pca.startsWith(videoBean.getPca()))) {
                        videoList.add(list.get(i));
                    }
                }
            }
        }
        // Connectivity is sampled once per load and not watched afterwards; a later change shows
        // up only after another loadVideos, for example on bus key 10014.
        networkAvailable = AppToolUtils.isNetworkAvailable();
        videoAdapter = new VideoAdapter(mContext, videoList, networkAvailable);
        videoGridView.setAdapter(videoAdapter);
        videoGridView.setFocusable(false);
    }

    @Keep
    private class ListItemBean {
        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getItemlist() {
            return itemlist;
        }

        public void setItemlist(String itemlist) {
            this.itemlist = itemlist;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public boolean isLeaf() {
            return leaf;
        }

        public void setLeaf(boolean leaf) {
            this.leaf = leaf;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        /**
         * leaf starts as true and the strings start empty, so a fresh instance reads as a leaf
         * with no label, link or target.
         */
        private String label = "", link = "", desc = "", target = "", itemlist = "";
        private boolean leaf = true;
    }

    /**
     * 随机加载社区头像
     */
    private void loadCommunityPhotos() {
        // Asks for six random lines; an empty result leaves every avatar as it was.
        List<String> list = AppUtils.getRandomAssetLines(mContext, 6);
        if (list.size() == 0) return;
        int size = list.size();
        // Clamped to six because communityPhotos holds six views. With 3 lines, only the first
        // three avatars get new images and the other three keep what they showed.
        size = (size > 6) ? 6 : size;
        for (int i = 0; i < size; i++) {
            GlideImageUtils.loadCircleImage(mContext, list.get(i), communityPhotos.get(i), R.drawable.ic_custom_photo_default);
        }
    }

    private void subscribeSchoolUpdate() {
        // Unlike the keyed events in initData, this listens for RxUpdateSchoolInfo objects and
        // refreshes both the coach block and the original-video view.
        Subscription schoolSubscription = RxBus.getDefault().toObserverable(RxUpdateSchoolInfo.class).subscribe(new Action1<RxUpdateSchoolInfo>() {
            @Override
            public void call(RxUpdateSchoolInfo rxUpdateSchoolInfo) {
                //刷新驾校信息
                refreshCoachVisibility();
                //刷新视频
                threeVideoView.show("103", "201");
            }
        });
        // Added to mSubscriptionList together with the fragment's other subscriptions, not held in
        // a field here.
        mSubscriptionList.add(schoolSubscription);
    }

    /**
     * Declared here but assigned in initViews; it is used in setListeners, initData and the
     * school-update subscriber.
     */
    private DriLicenseOriginalVideoView threeVideoView;

    /**
     * 更新教练布局可见性
     */
    private void refreshCoachVisibility() {
        // Starts hidden and turns visible if any of three cached checks passes: school code
        // "b6666", a school detail whose AllowYY is "Y", or a linked coach whose perCoachKm
        // contains "30". The follow-coach image and its parent end up visible exactly when the
        // appointment block stays hidden.
        subthreeAppointLayout.setVisibility(View.GONE);
        DrivingSchool drivingSchool = CacheUtils.getCacheObject("user_jx_jsonInfo", null, DrivingSchool.class);
        if (drivingSchool != null) {
            String jxCode = drivingSchool.getCode();
            if ("b6666".equals(jxCode)) {
                subthreeAppointLayout.setVisibility(View.VISIBLE);
            }
            //vip驾校判断
            if (!"N".equals(jxCode)) {
                // The detail cache key joins a fixed prefix with the school code, so each school
                // has its own entry.
                SchoolInfo schoolInfo = CacheUtils.getCacheObject("jx_detail_info_vip" + jxCode, null, SchoolInfo.class);
                if (schoolInfo != null && schoolInfo.getJxConfig() != null && "Y".equals(schoolInfo.getJxConfig().getAllowYY())) {
                    subthreeAppointLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        if (subthreeAppointLayout.getVisibility() == View.GONE) {
            // The coach cache is looked up only when the school checks left the block hidden; its
            // key is per user through getSqh.
            CoachBean coachBean = CacheUtils.getCacheObject("mycoachlist_all_" + UserInfoHelper.getSqh(), null, CoachBean.class);
            if (coachBean != null) {
                List<CoachBean.Coach> items = coachBean.getData();
                if (items != null && items.size() > 0) {
                    List<CoachBean.Coach> selectedCoaches = new ArrayList<>();
                    for (CoachBean.Coach coach : items) {
                        String perCoachKm = coach.getPerCoachKm();
                        // contains is a substring test, so a value of "20,30" matches, and one
                        // matching coach is enough to show the appointment block.
                        if (!StringUtils.isEmpty(perCoachKm) && perCoachKm.contains("30")) {
                            selectedCoaches.add(coach);
                        }
                    }
                    if (selectedCoaches.size() > 0) {
                        subthreeAppointLayout.setVisibility(View.VISIBLE);
                        coachImageLayout.setVisibility(View.GONE);
                        coachImageParent.setVisibility(View.GONE);
                    } else {
                        coachImageLayout.setVisibility(View.VISIBLE);
                        coachImageParent.setVisibility(View.VISIBLE);
                    }
                } else {
                    coachImageLayout.setVisibility(View.VISIBLE);
                    coachImageParent.setVisibility(View.VISIBLE);
                }
            } else {
                coachImageLayout.setVisibility(View.VISIBLE);
                coachImageParent.setVisibility(View.VISIBLE);
            }
        } else {
            // The school checks already showed the appointment block, so the follow-coach image is
            // hidden without reading the coach cache.
            coachImageLayout.setVisibility(View.GONE);
            coachImageParent.setVisibility(View.GONE);
        }
    }
}
