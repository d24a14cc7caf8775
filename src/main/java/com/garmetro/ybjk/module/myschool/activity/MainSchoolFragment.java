/*
 * Builds a driving-school home screen as a ListView. The list's header holds the school's contact
 * details, rating and navigation controls, its footer holds a "more" link, and its rows show a
 * short preview of fetched entries. onCreateView runs initViews, setListeners and initData in that
 * order, so every view field is bound before listeners attach or data arrives. initData reads a
 * cached JSON record for the school code and name, then binds cached SchoolInfo through
 * bindSchoolInfo, which asks ReviewApi for entries whose callback fills previewDpList and
 * allDpList. onClick reads these shared fields to dial numbers, open a map or web pages, or start
 * detail screens.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ReviewApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.image.activity.ImagePagerActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachActivity;
import com.garmetro.ybjk.module.myschool.adapter.NavAdapter;
import com.garmetro.ybjk.module.myschool.adapter.SchoolCommentAdapter;
import com.garmetro.ybjk.module.myschool.bean.NavInfo;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Header clicks all go to this fragment's onClick and grid taps go through an anonymous listener.
 * The state fields stay null until cached school data is found, so most click branches check them
 * before use.
 */
public class MainSchoolFragment extends BaseFragment {

    private View footLineView;
    private View footSeparatorView;
    private TextView moreText;

    private ListView schoolListView;
    private SchoolCommentAdapter dpAdapter;
    /**
     * This is the same list instance handed to dpAdapter in initData; it is cleared and refilled
     * in place so that notifyDataSetChanged shows the new rows.
     */
    private List<SchoolDPQueAnsResult.SchoolDPQueAns> previewDpList;

    private RelativeLayout dynamicLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout benefitsLayout;
    private RelativeLayout signUpLayout;
    private LinearLayout introduceLayout;
    private TextView courseText;
    private TextView styleText;
    private TextView shuttleBusText;
    private TextView telConsultText;
    private TextView ratingText;
    private RatingBar ratingBar;
    private ImageButton writeCommentButton;
    private GridView subjectGrid;
    private TextView addressText;
    private TextView phone1Text;
    private TextView phone2Text;
    private LinearLayout addressLayout;
    private LinearLayout phoneLayout;
    private TextView phoneArrowText;

    private SchoolInfo schoolInfo;
    private String schoolTel;
    private String schoolAddr;
    /**
     * schoolTel split on commas: index 0 backs the first phone text and the consultation and
     * phone-layout clicks, index 1 backs the second phone text.
     */
    private String[] phoneNumbers;
    /**
     * Stays null when SchoolInfo has no Jxfc list, and the style click then does nothing.
     */
    private ArrayList<String> photoUrls;
    private int dpCount;
    /**
     * schoolCode and schoolWd come from the cached JSON record and are concatenated into the web
     * page query strings; both stay null if no record is cached.
     */
    private String schoolCode;
    private String schoolWd;

    /**
     * navTitles, navIcons and navUrls are parallel arrays read with the same index in initData,
     * which loops over navTitles.length, so the other two must be at least as long.
     */
    private String[] navTitles = {"科目一","科目二", "科目三", "科目四", "我的教练", "学车指南", "学车社区"};
    private int[] navIcons = {R.drawable.ic_kmy, R.drawable.ic_kme, R.drawable.ic_kmsan, R.drawable.ic_kms, R.drawable.ic_wdjl, R.drawable.ic_xczn, R.drawable.ic_xcsq};
    /**
     * Each entry is either a key matched in the grid listener or a web address opened by its
     * fallback branch.
     */
    private String[] navUrls = {"km1", "km2", "km3", "km4", "我的教练", "学车指南", "http://xiaoqu.qq.com/mobile/barindex.html?bid=68870"};

    /**
     * Built only when a cached record exists; grid positions index it directly because the grid
     * adapter is built from this same list.
     */
    private List<NavInfo> navInfoList;

    /**
     * Filled from the cached SchoolInfo's getJxkc; the course screen receives it whole and the
     * sign-up screen receives its first entry.
     */
    private List<SchoolCourseInfoResult.CourseInfo> courseInfoList;
    /**
     * Full entry list from the last successful fetch, passed whole to SchoolDpInfoActivity.
     */
    private List<SchoolDPQueAnsResult.SchoolDPQueAns> allDpList;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = mInflater;
        mContentView = mInflater.inflate(R.layout.layout_list_row, container, false);
        // Views must be bound first, because setListeners and initData dereference the view
        // fields.
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    /**
     * 设置监听事件
     */
    @Override
    protected void setListeners() {
        signUpLayout.setOnClickListener(this);//报名按钮
        benefitsLayout.setOnClickListener(this);//驾校优惠
        noticeLayout.setOnClickListener(this);//通知公告
        dynamicLayout.setOnClickListener(this);//驾校动态
        introduceLayout.setOnClickListener(this);//驾校介绍板块
        courseText.setOnClickListener(this);//驾校课程
        styleText.setOnClickListener(this);//驾校风采
        shuttleBusText.setOnClickListener(this);//班车信息
        telConsultText.setOnClickListener(this);//电话咨询
        phoneLayout.setOnClickListener(this);//电话
        phone1Text.setOnClickListener(this);//电话一
        phone2Text.setOnClickListener(this);//电话二
        addressLayout.setOnClickListener(this);//地址
        writeCommentButton.setOnClickListener(this);//写评语
        moreText.setOnClickListener(this);//查看更多评论
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = navInfoList.get(position).getUrl();
                // Keys "km1" and "km4" open the same activity and differ only in the "subject"
                // extra, 1 or 4.
                if (url.equals("km1")) {
                    Intent mIntent = new Intent(getActivity(), VipSubjectOneActivity.class);
                    mIntent.putExtra("subject", 1);
                    startAnimActivity(mIntent);
                } else if (url.equals("km2")) {
                    Intent mIntent = new Intent(getActivity(), VipSubjectTwoActivity.class);
                    startAnimActivity(mIntent);
                } else if (url.equals("km3")) {
                    Intent mIntent = new Intent(getActivity(), VipSubjectThreeActivity.class);
                    startAnimActivity(mIntent);
                } else if (url.equals("km4")) {
                    Intent mIntent = new Intent(getActivity(), VipSubjectOneActivity.class);
                    mIntent.putExtra("subject", 4);
                    startAnimActivity(mIntent);
                } else if (url.equals("学车指南")) {
                    LinkWebActivity.startLinkWebActivityWithTitle(getContext(), "file:///android_asset/bmxz/bmxz_1.html", "报名须知");
                } else if (url.equals("我的教练")) {
                    // When not logged in, LoginActivity is started from the host activity with
                    // request code 23, so its result goes to the activity rather than to this
                    // fragment's onActivityResult, which handles only code 2.
                    if (UserInfoHelper.isLoggedIn()) {
                        Intent mIntent = new Intent(getActivity(), MyCoachActivity.class);
                        startAnimActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivityForResult(mIntent, 23);
                        getActivity().overridePendingTransition(R.anim.bottom_in, 0);
                    }
                } else {
                    // Any other key, such as the web address at the last index, is treated as a
                    // URL and opened only when both it and its title are non-empty.
                    String title = navInfoList.get(position).getTitle();
                    if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(title)) {
                        Intent intent = new Intent(getActivity(), LinkWebActivity.class);
                        intent.putExtra("_URL", url);
                        intent.putExtra("_TITLE", title);
                        startAnimActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 绑定控件
     */
    @Override
    protected void initViews() {
        // The list lives in the inflated content layout, while header and footer are inflated
        // separately and their controls are found in those views.
        schoolListView = (ListView) mContentView.findViewById(R.id.lv_main_school);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View mHeadView = mInflater.inflate(R.layout.fragment_main_school_head, null);
        View mFootView = mInflater.inflate(R.layout.include_more_foot,null);
        // Header and footer are added here, before initData calls setAdapter, which older Android
        // versions require for addHeaderView.
        schoolListView.addHeaderView(mHeadView);
        schoolListView.addFooterView(mFootView);
        // The selector is set to a white color, so pressed rows draw white instead of the default
        // highlight.
        schoolListView.setSelector(R.color.white);

        signUpLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_sign_up);
        benefitsLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_benefits);
        noticeLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_notice);
        dynamicLayout = (RelativeLayout) mHeadView.findViewById(R.id.rl_dynamic);

        introduceLayout = (LinearLayout) mHeadView.findViewById(R.id.ly_school_introduce);
        courseText = (TextView) mHeadView.findViewById(R.id.tv_school_course);
        styleText = (TextView) mHeadView.findViewById(R.id.tv_school_style);
        shuttleBusText = (TextView) mHeadView.findViewById(R.id.tv_school_shuttle_Bus);

        telConsultText = (TextView) mHeadView.findViewById(R.id.tv_tel_consultation);
        ratingText = (TextView) mHeadView.findViewById(R.id.tv_rating);
        ratingBar = (RatingBar) mHeadView.findViewById(R.id.rb_ratingBar);
        writeCommentButton = (ImageButton) mHeadView.findViewById(R.id.ib_writeComment);

        subjectGrid = (GridView) mHeadView.findViewById(R.id.cgv_gridView);

        addressLayout = (LinearLayout) mHeadView.findViewById(R.id.ly_address);
        addressText = (TextView) mHeadView.findViewById(R.id.tv_addressTv);

        phoneLayout = (LinearLayout) mHeadView.findViewById(R.id.ly_phoneCode);
        phone1Text = (TextView) mHeadView.findViewById(R.id.tv_schoolPhone1);
        phone2Text = (TextView) mHeadView.findViewById(R.id.tv_schoolPhone2);
        phoneArrowText = (TextView) mHeadView.findViewById(R.id.tv_phoneArrow);

        // Footer controls: the "more" text and the two divider views made visible in initData.
        moreText = (TextView) mFootView.findViewById(R.id.tv_more);
        footLineView = mFootView.findViewById(R.id.footLine);
        footSeparatorView = mFootView.findViewById(R.id.footSeparater);
    }

    @Override
    protected void initData() {
        // The adapter is attached to an empty list first, so header and footer show even when no
        // school data is cached.
        previewDpList = new ArrayList<>();
        dpAdapter = new SchoolCommentAdapter(getActivity(), previewDpList);
        schoolListView.setAdapter(dpAdapter);
        footLineView.setVisibility(View.VISIBLE);
        footSeparatorView.setVisibility(View.VISIBLE);
        moreText.setText("查看更多评价");

        // getCachedJsonInfo returns "" when nothing is stored; when parsing yields null, the
        // method stops here and the grid gets no adapter while school fields stay null.
        DrivingSchool jxInfo = DeviceUtils.parseJson(getCachedJsonInfo(), DrivingSchool.class);
        if (jxInfo == null) return;

        schoolCode = jxInfo.getCode();
        schoolWd = jxInfo.getWd();

        // Must run after schoolCode is set, because loadSchoolInfo appends it to the cache key.
        loadSchoolInfo();

        navInfoList = new ArrayList<>();
        for (int i = 0; i < navTitles.length; i++) {
            NavInfo navInfo = new NavInfo();
            navInfo.setTitle(navTitles[i]);
            // The icon resource id is stored as its decimal text through string concatenation.
            navInfo.setLimg(navIcons[i] + "");
            navInfo.setUrl(navUrls[i]);
            navInfoList.add(navInfo);
        }
        subjectGrid.setAdapter(new NavAdapter(getActivity(), navInfoList));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 2 matches the request started for SchoolDpInfoActivity in onClick; on return the
        // preview is fetched again with type "1", whatever the resultCode.
        switch (requestCode) {
            case 2:
                loadDpQueAns("1");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The consultation text, first phone text and phone layout all dial the first number.
        switch (view.getId()) {
            case R.id.tv_tel_consultation://电话咨询
            case R.id.tv_schoolPhone1://电话1
            case R.id.ly_phoneCode://电话
                if (phoneNumbers != null && phoneNumbers.length > 0) {
                    String phoneNumber = phoneNumbers[0];
                    // A number passes if either check accepts it; only when both reject it does a
                    // toast appear and the click end.
                    if (!StringUtils.isPhone(phoneNumber) && !StringUtils.checkTelephone(phoneNumber)) {
                        CustomToast.getInstance(getActivity()).showToast("您所拨的号码不正确！");
                        return;
                    }

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    startAnimActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                }
                break;
            case R.id.tv_schoolPhone2://电话2
                // Needs at least two comma-separated numbers; with one number this click does
                // nothing.
                if (phoneNumbers != null && phoneNumbers.length > 1) {
                    String phoneNumber = phoneNumbers[1];
                    if (!StringUtils.isPhone(phoneNumber) && !StringUtils.checkTelephone(phoneNumber)) {
                        CustomToast.getInstance(getActivity()).showToast("您所拨的号码不正确！");
                        return;
                    }

                    startAnimActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
                }
                break;
            case R.id.ly_address: //地址
                if (schoolInfo == null) return;
                String lonLat = schoolInfo.getLonLat();
                if (lonLat != null && !"".equals(lonLat)) {
                    // lonLat is read as "longitude,latitude": for example "116.4,39.9" gives index
                    // 0 "116.4" as longitude and index 1 "39.9" as latitude, and any other count
                    // of parts opens nothing.
                    String[] lonAndLat = lonLat.split(",");
                    if (lonAndLat != null && lonAndLat.length == 2) {
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra(MapActivity.TITLE, schoolInfo.getWd());
                        intent.putExtra(MapActivity.ADDRESS, schoolInfo.getAddr());
                        intent.putExtra(MapActivity.PHONE, schoolInfo.getTel());
                        intent.putExtra(MapActivity.LONGITUDE, lonAndLat[0]);
                        intent.putExtra(MapActivity.LATITUDE, lonAndLat[1]);
                        startAnimActivity(intent);
                    }
                }
                break;
            case R.id.tv_more:
            case R.id.ib_writeComment: //评论
                if (allDpList == null && schoolInfo == null) return;
                Intent intent = new Intent(getActivity(), SchoolDpInfoActivity.class);
                intent.putExtra("schoolInfo", schoolInfo);
                intent.putExtra("schoolDpList", (Serializable) allDpList);
                // Started from the fragment, so the result returns to this fragment's
                // onActivityResult with code 2, which refreshes the preview.
                startActivityForResult(intent, 2);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case R.id.tv_school_course: //驾校课程
                // The course screen opens only when both the cached school info and its course
                // list exist.
                if (schoolInfo != null && courseInfoList != null) {
                    Intent course = new Intent(getActivity(), CourseActivity.class);
                    course.putExtra("schoolInfo", schoolInfo);
                    course.putExtra("courseList", (Serializable) courseInfoList);
                    startAnimActivity(course);
                }
                break;
            case R.id.tv_school_style: //驾校风采
                if (photoUrls != null) {
                    // The pager always opens at the first photo.
                    openImagePager(0, photoUrls.toArray(new String[photoUrls.size()]));
                }
                break;
            case R.id.tv_school_shuttle_Bus: //班车信息
                // The shuttle, benefit, notice, dynamic and introduction pages share one base
                // address and differ only in query parameters built from schoolCode and schoolWd,
                // which are appended as they are.
                openLinkWeb("http://apps.drivingschool.example/jiaxiao/info?xCode=" + schoolCode+"&code=base_bcxx","班车信息");
                break;
            case R.id.rl_sign_up: //报名
                // Sign-up uses only the first course entry and needs the list to be non-empty.
                if (courseInfoList != null && courseInfoList.size() > 0) {
                    SchoolCourseInfoResult.CourseInfo courseInfo = courseInfoList.get(0);
                    Intent apply = new Intent(getActivity(), ApplyActivity.class);
                    apply.putExtra("schoolInfo", schoolInfo);
                    apply.putExtra("courseInfo", courseInfo);
                    startAnimActivity(apply);
                }
                break;
            case R.id.rl_benefits: //驾校优惠
                openLinkWeb("http://apps.drivingschool.example/jiaxiao/info?xCode=" + schoolCode + "&xName="+schoolWd+"&sortId=yhxx&sortName=&pageSize=&pageNum=", "驾校优惠");
                break;
            case R.id.rl_notice: //通知公告
                openLinkWeb("http://apps.drivingschool.example/jiaxiao/info?xCode=" + schoolCode + "&xName="+schoolWd+"&sortId=tzgg&sortName=&pageSize=&pageNum=", "通知公告");
                break;
            case R.id.rl_dynamic: //驾校动态
                openLinkWeb("http://apps.drivingschool.example/jiaxiao/info?xCode=" + schoolCode + "&xName="+schoolWd+"&sortId=jxdt&sortName=&pageSize=&pageNum=", "驾校动态");
                break;
            case R.id.ly_school_introduce: //驾校介绍
                openLinkWeb("http://apps.drivingschool.example/jiaxiao/info?xCode=" + schoolCode + "&xName="+schoolWd+"&code=base_jxjj", "驾校介绍");
                break;
            default:
                break;
        }
    }

    private String getCachedJsonInfo() {
        // Reads the value stored under key "user_jx_jsonInfo" and returns "" rather than null when
        // it is missing or empty, so callers always get a string.
        AppKv appKv = ExamDatabase.getInstance().getAppKv("user_jx_jsonInfo", (Date) null);
        if (appKv != null && !StringUtils.isEmpty(appKv.getAppVal())) {
            return appKv.getAppVal();
        }
        return "";
    }

    /**
     * 绑定驾校信息
     *
     * @param schoolInfo
     */
    public void bindSchoolInfo(SchoolInfo schoolInfo) {
        // Stores the info and fills the header, then starts the entry fetch; loadSchoolInfo calls
        // it only after finding cached data.
        this.schoolInfo = schoolInfo;
        schoolTel = this.schoolInfo.getTel();
        // Java's split gives one element for a string without commas: "a,b" gives two numbers and
        // hides the arrow, while "a" or "" gives one element and shows it.
        phoneNumbers = schoolTel.split(",");
        if (phoneNumbers.length > 1) {//两个电话
            phone1Text.setText(phoneNumbers[0]);
            phone2Text.setText(phoneNumbers[1]);
            phoneArrowText.setVisibility(View.GONE);
        } else {
            phone1Text.setText(phoneNumbers[0]);
            phoneArrowText.setVisibility(View.VISIBLE);
        }

        schoolAddr = this.schoolInfo.getAddr();
        if (schoolAddr != null) {
            addressText.setText(schoolAddr);//地址
        }

        // The same getDP value drives both the bar and the text, which gets the "分" suffix.
        ratingBar.setRating(this.schoolInfo.getDP());//评分
        ratingText.setText(this.schoolInfo.getDP() + "分");

        List<SchoolInfo.Jxfc> jxfcList = this.schoolInfo.getJxfc();
        if (jxfcList != null) {
            int imageCount = jxfcList.size();
            photoUrls = new ArrayList<>();
            for (int i = 0; i < imageCount; i++) {
                String url = jxfcList.get(i).getPhoto();
                // Each photo path has its first "/jximg/" replaced with the image host base, then
                // every "/sml" replaced with "/big". For example, "/jximg/a/sml/1.jpg" becomes the
                // base followed by "a/big/1.jpg".
                String newUrl = url.replaceFirst("/jximg/", "https://jximg.drivingschool.example/images/")
                        .replaceAll("/sml", "/big");
                photoUrls.add(newUrl);
            }
        }

        // The fetch comes last, because loadDpQueAns reads schoolInfo.getCode(), which is set at
        // the top of this method.
        loadDpQueAns("1");
    }

    /**
     * 加载缓存的驾校信息
     */
    private void loadSchoolInfo() {
        // The key is the prefix plus schoolCode; for example, code "123" reads
        // "jx_detail_info_vip123". A cache miss leaves the header unbound.
        SchoolInfo schoolInfo = CacheUtils.getCache("jx_detail_info_vip" +schoolCode,
                null, SchoolInfo.class);
        if (schoolInfo == null) return;
        bindSchoolInfo(schoolInfo);
        // The course list is taken from the same cached object after binding.
        courseInfoList = schoolInfo.getJxkc();
    }

    private void loadDpQueAns(final String type) {
        // The school code is passed twice, along with the type and "1". onError only logs, so on
        // failure the lists keep their previous contents.
        ReviewApi.submitReviewAnswer(schoolInfo.getCode(), schoolInfo.getCode(), type, "1",
                new IHttpResponse<SchoolDPQueAnsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("MainSchoolFragment", "当前网络不可用！");
                    }

                    @Override
                    public void onNext(SchoolDPQueAnsResult schoolDPQueAns) {
                        // Only a "success" result changes state; any other result leaves both
                        // lists and the adapter as they were.
                        if ("success".equals(schoolDPQueAns.getResult())) {
                            List<SchoolDPQueAnsResult.SchoolDPQueAns> list = schoolDPQueAns.getData();
                            if (list != null) {
                                // Only type "1" updates the preview, and both call sites pass "1".
                                if ("1".equals(type)) {
                                    if (previewDpList != null) {
                                        previewDpList.clear();
                                    } else {
                                        previewDpList = new ArrayList<>();
                                    }
                                    // 列表中只预览前两条评价
                                    if (list.size() > 2) {
                                        // For example, 5 entries put the first 2 in the preview
                                        // while allDpList keeps all 5.
                                        previewDpList.add(list.get(0));
                                        previewDpList.add(list.get(1));
                                    } else {
                                        previewDpList.addAll(list);
                                    }
                                    // The response count must be decimal text, because
                                    // Integer.parseInt throws otherwise.
                                    dpCount = Integer.parseInt(schoolDPQueAns.getCount());
                                    // allDpList now refers to the response list itself, not a copy
                                    // made here.
                                    allDpList = list;
                                    dpAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // With no data, both lists are emptied, and allDpList is created
                                // if absent, so the detail screen gets an empty list instead of
                                // null.
                                if ("1".equals(type)) {
                                    if (previewDpList != null) {
                                        previewDpList.clear();
                                    } else {
                                        previewDpList = new ArrayList<>();
                                    }
                                    dpCount = Integer.parseInt(schoolDPQueAns.getCount());
                                    if (allDpList != null) {
                                        allDpList.clear();
                                    } else {
                                        allDpList = new ArrayList<>();
                                    }
                                    dpAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 打开图片
     *
     * @param local
     * @param imgUrls
     */
    private void openImagePager(int local, String[] imgUrls) {
        // The URL array and start index go to ImagePagerActivity as extras.
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", imgUrls);
        intent.putExtra("image_index", local);
        startAnimActivity(intent);
    }

    /**
     * 打开网页
     * @param url
     * @param title
     */
    private void openLinkWeb(String url,String title) {
        // The screen opens only when both url and title are non-empty; otherwise the click does
        // nothing.
        if (!StringUtils.isEmpty(url) && !StringUtils.isEmpty(title)) {
            Intent intent = new Intent(getActivity(), LinkWebActivity.class);
            intent.putExtra("_URL", url);
            intent.putExtra("_TITLE", title);
            startAnimActivity(intent);
        }
    }
}
