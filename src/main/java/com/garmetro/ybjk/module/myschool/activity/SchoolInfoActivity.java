/*
 * Shows one driving school's detail page and routes the user from it to course sign-up, maps,
 * phone calls, the shuttle bus or its details page, reviews, questions and sharing. onCreate calls
 * initViews first, which finds the views and reads the "code" and "brf_activity" extras. It then
 * calls initStatusBar and setListeners, and last initData, which starts loadData. loadData sends
 * three requests at once: school info, questions (type "9") and reviews (type "1"). Each success
 * sets its own flag, and bindSchoolInfo fills the page only once all three flags are true; any
 * failure shows the no-network layout instead. Child pages are started for a result, and
 * onActivityResult reloads only the part they may have changed.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ReviewApi;
import com.garmetro.ybjk.api.SchoolApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.ShareBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.myschool.adapter.ImageAdapter;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.shuttlebus.activity.ShuttleBusListActivity;
import com.garmetro.ybjk.module.tikusetting.activity.InitSelectSchoolActivity;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfoResult;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.AutoScrollViewPager;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.ObservableScrollView;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 驾校详情页
 */
public class SchoolInfoActivity extends BaseActivity implements ObservableScrollView.OnScrollListener {
  private int[] images = { R.drawable.ic_chg_jx };
  private String[] texts = { "更换驾校" };
  private AutoScrollViewPager viewPager;
  private TextView currentCountText;//当前选中图片的计数
  private TextView introductionText;//培训介绍
  private TextView countText;//图片总数
  private ImageView authenticationIcon;//是否认证图标
  private RatingBar ratingBar;
  private TextView schoolNameText;//驾校名称
  private TextView qiText;
  private TextView priceText;//报名价格
  private TextView attentionNumText;
  private TextView addressText;//驾校地址
  private TextView phoneText1;//联系电话1
  private TextView phoneText2;//联系电话2
  private TextView coverageAreaText;//覆盖地区
  private LinearLayout courseInfo1Layout;//第一个课程信息
  private ImageView applyButton1;//报名课程1
  private TextView courseName1Text;//课程1的名称
  private TextView coursePrice1Text;//课程1的价格
  private LinearLayout courseInfo2Layout;//第二个课程信息
  private TextView courseName2Text;//课程2的名称
  private TextView coursePrice2Text;//课程2的价格
  private ImageView applyButton2;//报名课程2
  private LinearLayout moreCourseLayout;//更多课程
  private LinearLayout applyInfoLayout;//更多报名信息
  private TextView applyInfoText;//报名信息
  private RelativeLayout schoolQaLayout;//无学员问题
  private TextView checkQuestionText;//查看全部问答
  private LinearLayout moreQaLayout;//学员问答
  private LinearLayout schoolQa1Layout;//学员问答
  private TextView qaName1Text;//提问人昵称
  private TextView qaTime1Text;//提问时间
  private TextView qaInfo1Text;//提问内容
  private TextView qaReply1Text;//驾校回复
  private Button questionButton;//问题
  private RelativeLayout schoolDpLayout;//无学员评价
  private TextView checkCommentText;//查看全部评价
  private LinearLayout moreDpLayout;//查看全部评价
  private LinearLayout schoolDp1Layout;//学员评价
  private ImageView dpPhoto1;//评价人的一张照片
  private TextView dpName1Text;//评价人昵称
  private TextView dpTime1Text;//评价时间
  private TextView dpInfo1Text;//评价内容
  private RatingBar serviceAttitudeBar1;//服务态度
  private RatingBar vehicleFieldBar1;//车辆场地
  private RatingBar teachingLevelBar1;//教学水平
  private RatingBar timeScheduleBar1;//时间安排
  private Button dpButton;//点评
  private LinearLayout moreIntroductionLayout;//驾校介绍
  private LinearLayout addressDetailLayout;//驾校详细地址
  private LinearLayout telLayout;//点击电话
  private LinearLayout phoneChooseLayout;
  /**
   * Banner image URLs, rebuilt by setupImageBanner and read by the page counter, the auto-scroll
   * checks and the share image. onDestroy sets this to null, which is why every reader checks for
   * null first.
   */
  private List<String> imageUrls = new ArrayList<>();
  private ImageAdapter imageAdapter;
  /**
   * Comes from the "code" extra and is replaced after the user picks another school (request code
   * 3). All three loads use it for both code arguments of the review call.
   */
  private String schoolCode;
  /**
   * The value "myschool" turns the top-right icon into a change-school button and uses the short
   * name (getWd) as the title. Any other value, or null, gives the share button and the full name.
   */
  private String fromActivity;//从哪个activity进入该页面
  private SchoolInfo schoolInfo;
  /**
   * Reviews come from type "1" and questions from type "9". The first load assigns the server's
   * list objects. Later refreshes in loadDpOrQaList clear and refill the same lists.
   */
  private List<SchoolDPQueAnsResult.SchoolDPQueAns> dpList, qaList;
  private ObservableScrollView scrollView;
  private RelativeLayout applyLayout;//底部报名layout
  private ImageView topRightIcon;//顶部右侧图标
  private LinearLayout noNetLayout;
  private TextView applyNowText, applyNowNoBusText;
  private ImageView bottomPhoneIcon, bottomBusIcon;//底部电话联系图标、乘车信息图标
  private TextView schoolPhoneText1;//联系电话1
  private TextView schoolPhoneText2;//联系电话2
  private ImageView leftIcon;
  private TextView titleText, dialogPhone1Text, dialogPhone2Text, phoneCancelText;
  private android.app.Dialog phoneChooseDialog;
  private LayoutInflater mInflate = null;
  /**
   * Parsed from the review response's count string on every review load, both the first load and
   * each refresh.
   */
  private int commentCount;
  /**
   * The number that goes into share text. It is empty when the school gives no number; otherwise
   * it is the first number, or, with two or more numbers, the first of the first two that passes
   * StringUtils.isPhone.
   */
  private String applyPhone;
  /**
   * Parsed from the raw share_school file on first use and kept for the life of the page.
   * selectedShareBean is picked again from it on every share.
   */
  private List<ShareBean> shareBeanList;
  private ShareBean selectedShareBean;
  /**
   * Taken from schoolInfo.getJxkc() on every successful load. The first two entries fill the
   * course rows, and the whole list is passed to the course, apply-info, introduction and bus-info
   * pages.
   */
  private List<SchoolCourseInfoResult.CourseInfo> courseList;

  /**
   * Each of the three requests in loadData sets only its own flag, and only the response that
   * completes the set binds the page. Nothing resets them, so on a later reload, such as after a
   * school change, each successful response binds at once.
   */
  boolean infoLoaded = false, qaLoaded = false, dpLoaded = false;
  /**
   * Dialogs are built lazily with the number shown at that time: 1 for a single-number call, 2 for
   * the first number and 3 for the second. initData sets them back to null so a new school gets
   * new dialogs.
   */
  private PhoneDialog phoneDialog1, phoneDialog2, phoneDialog3;

  @Override
  protected void initData() {
    // Runs from onCreate and again after a school change, so the icon and its layout params are
    // set each time from fromActivity.
    if ("myschool".equals(fromActivity)) {
      topRightIcon.setImageResource(R.drawable.ic_text_changeschool_green);
      // Width wraps the image, height fills the bar, and a 5dp right margin is added, converted to
      // pixels for this screen.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
      params.setMargins(0, 0, ScreenUtils.dip2px(this, 5), 0);
      topRightIcon.setLayoutParams(params);
    } else {
      topRightIcon.setImageResource(R.drawable.navbar_icon_share_4a);
    }
    // The icon is shown at once but disabled until loadData either binds the page or fails; each
    // path enables it again, so the user cannot share or switch school mid-load.
    topRightIcon.setVisibility(View.VISIBLE);
    topRightIcon.setEnabled(false);
    // Clears state tied to the previous school before loading, so share text and call dialogs
    // never carry an old number.
    applyPhone = "";
    phoneDialog1 = phoneDialog2 = phoneDialog3 = null;
    loadData();
  }

  @Override
  protected void initStatusBar() {
    // For status bar type 3 as reported by StatusBarUtils, the first child of the content view is
    // set to fit system windows, so its content is padded clear of the status bar.
    if (StatusBarUtils.getStatusBarType(this) == 3) {
      ViewGroup contentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
      View rootView = contentView.getChildAt(0);
      if (rootView != null) {
        rootView.setFitsSystemWindows(true);
      }
    }
  }

  @Override
  protected void initViews() {
    // Window features must be requested before a dialog gets its content, so the title is removed
    // here and the content is only set when the dialog is shown in onClick.
    phoneChooseDialog = new android.app.Dialog(this);
    phoneChooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    titleText = (TextView) findViewById(R.id.tv_title);
    schoolNameText = (TextView) findViewById(R.id.tv_schoolName);
    ratingBar = (RatingBar) findViewById(R.id.rb_schoolRating);
    authenticationIcon = (ImageView) findViewById(R.id.iv_authentication);
    countText = (TextView) findViewById(R.id.tv_count);
    priceText = (TextView) findViewById(R.id.tv_schoolPrice);
    qiText = (TextView) findViewById(R.id.tv_qi);
    attentionNumText = (TextView) findViewById(R.id.tv_attention_num);
    TextView discountInfoText = (TextView) findViewById(R.id.tv_discount_info);
    addressText = (TextView) findViewById(R.id.tv_schoolAddress);
    phoneText1 = (TextView) findViewById(R.id.tv_schoolPhone1);
    phoneText2 = (TextView) findViewById(R.id.tv_schoolPhone2);
    coverageAreaText = (TextView) findViewById(R.id.tv_coverageArea);
    //第一个课程
    courseInfo1Layout = (LinearLayout) findViewById(R.id.rl_courseInfo1);
    courseName1Text = (TextView) findViewById(R.id.tv_courseName1);
    coursePrice1Text = (TextView) findViewById(R.id.tv_coursePrice1);
    applyButton1 = (ImageView) findViewById(R.id.btn_apply1);
    //第二个课程
    courseInfo2Layout = (LinearLayout) findViewById(R.id.rl_courseInfo2);
    courseName2Text = (TextView) findViewById(R.id.tv_courseName2);
    coursePrice2Text = (TextView) findViewById(R.id.tv_coursePrice2);
    applyButton2 = (ImageView) findViewById(R.id.btn_apply2);

    moreCourseLayout = (LinearLayout) findViewById(R.id.ly_moreCourse);//查看更多课程
    applyInfoText = (TextView) findViewById(R.id.tv_apply_info);
    schoolQaLayout = (RelativeLayout) findViewById(R.id.rl_schoolQa);
    questionButton = (Button) findViewById(R.id.btn_question);
    moreQaLayout = (LinearLayout) findViewById(R.id.ly_moreQa);
    schoolQa1Layout = (LinearLayout) findViewById(R.id.rl_schoolQa1);
    qaName1Text = (TextView) findViewById(R.id.tv_qaName1);
    qaTime1Text = (TextView) findViewById(R.id.tv_qaTime1);
    qaInfo1Text = (TextView) findViewById(R.id.tv_qaInfo1);
    qaReply1Text = (TextView) findViewById(R.id.tv_daInfo1);
    schoolDpLayout = (RelativeLayout) findViewById(R.id.rl_schoolDp);
    moreDpLayout = (LinearLayout) findViewById(R.id.ly_moreDp);
    dpButton = (Button) findViewById(R.id.btn_dp);
    schoolDp1Layout = (LinearLayout) findViewById(R.id.rl_schoolDp1);
    dpPhoto1 = (ImageView) findViewById(R.id.iv_dpPhoto1);
    dpName1Text = (TextView) findViewById(R.id.tv_dpName1);
    dpTime1Text = (TextView) findViewById(R.id.tv_dpTime1);
    dpInfo1Text = (TextView) findViewById(R.id.tv_dpInfo1);
    serviceAttitudeBar1 = (RatingBar) findViewById(R.id.rb_dpServiceAttitude1);
    vehicleFieldBar1 = (RatingBar) findViewById(R.id.rb_dpVehicleField1);
    teachingLevelBar1 = (RatingBar) findViewById(R.id.rb_dpTeachingLevel1);
    timeScheduleBar1 = (RatingBar) findViewById(R.id.rb_dpTimeSchedule1);
    viewPager = (AutoScrollViewPager) findViewById(R.id.asvp_viewpager);
    introductionText = (TextView) findViewById(R.id.tv_introduction);//驾校介绍文本
    currentCountText = (TextView) findViewById(R.id.tv_currentCount);//当前滑动到的位置
    noNetLayout = (LinearLayout) findViewById(R.id.ly_noNet);
    scrollView = (ObservableScrollView) findViewById(R.id.osv_schoolScrollView);
    topRightIcon = (ImageView) findViewById(R.id.iv_right_2);
    applyNowText = (TextView) findViewById(R.id.tv_apply_now);
    applyNowNoBusText = (TextView) findViewById(R.id.tv_apply_now_nobus);
    bottomPhoneIcon = (ImageView) findViewById(R.id.iv_bottom_phone);
    bottomBusIcon = (ImageView) findViewById(R.id.iv_bottom_bus);
    applyInfoLayout = (LinearLayout) findViewById(R.id.ly_apply_info_detail);//更多报名信息
    moreIntroductionLayout = (LinearLayout) findViewById(R.id.ly_moreIntroduction);
    addressDetailLayout = (LinearLayout) findViewById(R.id.ly_school_address_detail);
    // These use the same ids as phoneText1 and phoneText2, so both pairs of fields point at the
    // same two views; listeners go on these and bindSchoolInfo writes text through the others.
    schoolPhoneText1 = (TextView) findViewById(R.id.tv_schoolPhone1);
    schoolPhoneText2 = (TextView) findViewById(R.id.tv_schoolPhone2);
    leftIcon = (ImageView) findViewById(R.id.iv_left_1);
    mInflate = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    // Inflated with no parent so it can later become the content of phoneChooseDialog. Its three
    // text views send their clicks to onClick.
    phoneChooseLayout = (LinearLayout) mInflate.inflate(R.layout.layout_choose_phone_dialog, null);
    dialogPhone1Text = (TextView) phoneChooseLayout.findViewById(R.id.tv_phone1);
    dialogPhone2Text = (TextView) phoneChooseLayout.findViewById(R.id.tv_phone2);
    phoneCancelText = (TextView) phoneChooseLayout.findViewById(R.id.tv_phoneCancel);
    checkCommentText = (TextView) findViewById(R.id.tv_check_comment);
    checkQuestionText = (TextView) findViewById(R.id.tv_check_question);
    telLayout = (LinearLayout) findViewById(R.id.ly_tel);
    applyLayout = (RelativeLayout) findViewById(R.id.ly_apply);

    // Read here because initData, which runs after initViews, needs schoolCode and fromActivity.
    // Without extras both stay null and loadData sends a null code.
    Bundle bundleInfo = getIntent().getExtras();
    if (bundleInfo != null) {
      schoolCode = bundleInfo.getString("code");
      fromActivity = bundleInfo.getString("brf_activity");
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Code 1 comes back from the question page or the full question list, so only the question
    // list is reloaded.
    if (requestCode == 1) {//评论功能（点评、提问）
      //刷新提问列表
      loadDpOrQaList("9");
    } else if (requestCode == 2) {//点评
      reloadSchoolInfo(); //刷新驾校星级评分、刷新点评列表
      loadDpOrQaList("1");
    } else if (requestCode == 3 && resultCode == 10) {//从选择驾校页面过来
      //重新获取驾校信息
      DrivingSchool drivingSchool = CacheUtils.read("user_jx_jsonInfo", null, DrivingSchool.class);
      if (drivingSchool != null) {
        schoolCode = drivingSchool.getCode();
        if (!"N".equals(schoolCode)) {
          SchoolInfo schoolInfo = CacheUtils.read("jx_detail_info_vip" + schoolCode, null, SchoolInfo.class);
          initData();
        } else {
          setResult(10);
          animFinish();
        }
      } else {
        setResult(10);
        animFinish();
      }
    } else if (requestCode == 31) {
      if (UserInfoHelper.isLoggedIn()) {
        //跳转评论
        Intent intent = new Intent(this, SchoolCommentActivity.class);
        intent.putExtra("schoolInfo", schoolInfo);
        intent.putExtra("comment_mode", "school");
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.bottom_in, 0);
      }
    } else if (requestCode == 42) {
      if (UserInfoHelper.isLoggedIn()) {
        openBusOrBmxzPage();
      }
    }
  }

  @Override
  public void onClick(View v) {
    // A single handler for every view registered in setListeners, including the three views inside
    // the phone chooser dialog.
    switch (v.getId()) {
      case R.id.btn_apply1:
      case R.id.rl_courseInfo1: {//报名，跳到报名页面
        // schoolInfo stays null until a school-info response succeeds, so clicks made before that
        // are ignored.
        if (schoolInfo == null) {
          return;
        }
        Intent applyInfoActivity = new Intent(this, ApplyActivity.class);
        //如果课程信息不为空，将第一个课程传递过去
        if (courseList != null && courseList.size() > 0) {
          // The first course row hands over course 0 when one exists; with no courses,
          // ApplyActivity gets only the school.
          applyInfoActivity.putExtra("courseInfo", courseList.get(0));
        }
        applyInfoActivity.putExtra("schoolInfo", schoolInfo);
        startAnimActivity(applyInfoActivity);
        break;
      }
      case R.id.btn_apply2:
      case R.id.rl_courseInfo2: {//报名，跳到报名页面
        if (schoolInfo == null) {
          return;
        }
        Intent applyInfoActivity = new Intent(this, ApplyActivity.class);
        applyInfoActivity.putExtra("schoolInfo", schoolInfo);
        // Course 1 is passed only when the list has at least two entries, which matches the second
        // row being visible only then.
        if (courseList != null && courseList.size() > 1) {
          applyInfoActivity.putExtra("courseInfo", courseList.get(1));
        }
        startAnimActivity(applyInfoActivity);
        break;
      }
      case R.id.iv_bottom_bus:
        //跳转乘车信息页,判断是否登录
        if (UserInfoHelper.isLoggedIn()) {
          openBusOrBmxzPage();
        } else {
          startActivityForResult(new Intent(mContext, LoginActivity.class), 42);
          overridePendingTransition(R.anim.bottom_in, 0);
        }
        break;
      case R.id.btn_dp://点评
      case R.id.rl_schoolDp://没有评论的情况
        if (schoolInfo == null) {
          return;
        }
        // Commenting needs login. Without it, login opens with request code 31, and
        // onActivityResult opens the comment page after a successful login.
        if (UserInfoHelper.isLoggedIn()) {
          Intent intent = new Intent(this, SchoolCommentActivity.class);
          intent.putExtra("schoolInfo", schoolInfo);
          intent.putExtra("comment_mode", "school");
          startActivityForResult(intent, 2);
          overridePendingTransition(R.anim.bottom_in, 0);
        } else {
          startActivityForResult(new Intent(mContext, LoginActivity.class), 31);
          ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
        }
        break;
      case R.id.btn_question:
      case R.id.rl_schoolQa: {//没有问答的情况
        if (schoolInfo == null) {
          return;
        }
        Intent intent = new Intent(this, SchoolQuestionActivity.class);
        intent.putExtra("schoolInfo", schoolInfo);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.bottom_in, 0);
        break;
      }
      case R.id.ly_moreDp: {
        if (schoolInfo == null) {
          return;
        }
        // The full review list opens only when at least one review was loaded. Request code 2
        // makes its return refresh the rating and reviews.
        if (dpList != null && dpList.size() > 0) {
          Intent commentInfoActivity = new Intent(this, SchoolDpInfoActivity.class);
          commentInfoActivity.putExtra("schoolInfo", schoolInfo);
          commentInfoActivity.putExtra("schoolDpList", (Serializable) dpList);
          startAnimActivityForResult(commentInfoActivity, 2);
        }
        break;
      }
      case R.id.iv_right_2: {//点击分享按钮
        // In "myschool" mode the top-right icon changes the school through the selection page with
        // request code 3; otherwise it shares.
        if ("myschool".equals(fromActivity)) {
          //如果从我的驾校页面进来，点击"更换驾校"，跳转到选择驾校页面,更换驾校
          Intent intent = new Intent(SchoolInfoActivity.this, InitSelectSchoolActivity.class);
          intent.putExtra("selectSchoolFrom", "mySchool");
          startAnimActivityForResult(intent, 3);
        } else {//右上角点击分享
          showShareDialog();
        }
        break;
      }
      case R.id.iv_left_1: {
        // The back icon returns result 10 before finishing. The hardware back key in onKeyDown
        // finishes without setting any result.
        setResult(10);
        animFinish();
        break;
      }
      case R.id.tv_schoolPhone1: {
        // The dialog number is the text of phoneText1, which bindSchoolInfo set to the first
        // comma-separated number. It passes if StringUtils.isPhone accepts it or if isValidPhone
        // does (digits, dashes allowed).
        if (StringUtils.isEmpty(schoolInfo.getTel())) {
          return;
        }
        String[] tels = schoolInfo.getTel().split(",");
        if (tels == null || tels.length == 0) {
          return;
        }
        String schoolPhoneNumber1 = phoneText1.getText().toString();
        if (StringUtils.isPhone(schoolPhoneNumber1) || isValidPhone(schoolPhoneNumber1)) {
          // The dialog is built once per loaded school and reused until the school changes.
          if (phoneDialog2 == null) {
            phoneDialog2 = new PhoneDialog(mContext, schoolPhoneNumber1);
          }
          phoneDialog2.show();
        } else {
          CustomToast.getInstance(this).showToast("您所拨的号码不正确！");
        }
        break;
      }
      case R.id.tv_schoolPhone2: {
        // phoneText2 is visible only when the school has two or more numbers, so its text here is
        // always the second number from the last bind.
        String schoolPhoneNumber1 = phoneText2.getText().toString();
        if (StringUtils.isPhone(schoolPhoneNumber1) || isValidPhone(schoolPhoneNumber1)) {
          if (phoneDialog3 == null) {
            phoneDialog3 = new PhoneDialog(mContext, schoolPhoneNumber1);
          }
          phoneDialog3.show();
        } else {
          CustomToast.getInstance(this).showToast("您所拨的号码不正确！");
        }
        break;
      }
      case R.id.ly_moreCourse://查看更多课程
      case R.id.tv_apply_now:
      case R.id.tv_apply_now_nobus: {
        if (schoolInfo == null) {
          return;
        }
        Intent moreCourseIntent = new Intent(this, CourseActivity.class);
        moreCourseIntent.putExtra("schoolInfo", schoolInfo);
        //查看更多课程，传递驾校信息、课程列表
        if (courseList != null) {
          moreCourseIntent.putExtra("courseList", (Serializable) courseList);
        }
        startAnimActivity(moreCourseIntent);
        break;
      }
      case R.id.ly_moreQa: {
        if (schoolInfo == null) {
          return;
        }
        if (qaList != null && qaList.size() > 0) {
          Intent commentInfoActivity = new Intent(this, SchoolQAInfoActivity.class);
          commentInfoActivity.putExtra("schoolInfo", schoolInfo);
          commentInfoActivity.putExtra("schoolQAList", (Serializable) qaList);
          startAnimActivityForResult(commentInfoActivity, 1);
        }
        break;
      }
      case R.id.ly_school_address_detail: { //打开地图
        if (schoolInfo == null) {
          return;
        }
        String lonlat = schoolInfo.getLonLat();
        if (lonlat == null || "".equals(lonlat)) {
          return;
        }
        String[] split = lonlat.split(",");
        if (split == null || split.length != 2) {
          return;
        }
        Intent addressIntent = new Intent(this, MapActivity.class);
        addressIntent.putExtra(MapActivity.TITLE, schoolInfo.getWord());
        addressIntent.putExtra(MapActivity.ADDRESS, schoolInfo.getAddr());
        addressIntent.putExtra(MapActivity.PHONE, schoolInfo.getTel());
        addressIntent.putExtra(MapActivity.LONGITUDE, split[0]);
        addressIntent.putExtra(MapActivity.LATITUDE, split[1]);
        startAnimActivity(addressIntent);
        break;
      }
      case R.id.ly_tel: //拨打电话前唤起
      case R.id.iv_bottom_phone: {
        if (schoolInfo == null) {
          return;
        }
        if (StringUtils.isEmpty(schoolInfo.getTel())) {
          return;
        }
        // Splitting a string made only of commas gives an empty array, so this check stops a tel
        // value such as "," that passed the isEmpty test.
        String[] tels = schoolInfo.getTel().split(",");
        if (tels == null || tels.length == 0) {
          return;
        }
        String[] arry = schoolInfo.getTel().split(",");
        // One number dials through a confirmation dialog, and two or more numbers open the bottom
        // chooser with the first two.
        if (arry.length == 1) { //只有一个电话
          String schoolPhoneNumber1 = phoneText1.getText().toString();
          if (StringUtils.isPhone(schoolPhoneNumber1) || isValidPhone(schoolPhoneNumber1)) {
            if (phoneDialog1 == null) {
              phoneDialog1 = new PhoneDialog(mContext, schoolPhoneNumber1);
            }
            phoneDialog1.show();
          } else {
            CustomToast.getInstance(this).showToast("您所拨的号码不正确！");
          }
        } else if (arry.length >= 2) {
          // The chooser is pinned to the bottom of the screen, 10 pixels up from the edge, with a
          // transparent window background so only the layout's own shape shows.
          Window dialogWindow = phoneChooseDialog.getWindow();
          WindowManager.LayoutParams lp = dialogWindow.getAttributes();
          dialogWindow.setGravity(Gravity.BOTTOM);
          lp.y = 10;
          dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
          dialogWindow.setAttributes(lp);
          phoneChooseDialog.show();
          // The content is set after show() on every call; setContentView replaces the dialog's
          // content with the same inflated layout each time.
          phoneChooseDialog.setContentView(phoneChooseLayout);
        }
        break;
      }
      case R.id.tv_phone1: //选择电话1
        // The chooser is closed before dialing. The number is read from the page's phone text
        // views, which hold the same values as the dialog's labels.
        phoneChooseDialog.dismiss();
        String phoneNumber1 = phoneText1.getText().toString();
        if (StringUtils.isPhone(phoneNumber1) || isValidPhone(phoneNumber1)) {
          PermissionUtils.dialPhone(this, phoneNumber1);
        } else {
          CustomToast.getInstance(this).showToast("您所拨的号码不正确！");
        }
        break;
      case R.id.tv_phone2: //选择电话2
        phoneChooseDialog.dismiss();
        String phoneNumber2 = phoneText2.getText().toString();
        if (StringUtils.isPhone(phoneNumber2) || isValidPhone(phoneNumber2)) {
          PermissionUtils.dialPhone(this, phoneNumber2);
        } else {
          CustomToast.getInstance(this).showToast("您所拨打的号码不正确！");
        }
        break;
      case R.id.tv_phoneCancel://取消
        phoneChooseDialog.dismiss();
        break;
      case R.id.ly_apply_info_detail: {
        if (schoolInfo == null) {
          return;
        }
        Intent applyInfoIntent = new Intent(this, MoreBmxzJxjjActivity.class);
        // All three MoreBmxzJxjjActivity entry points share one target page and differ only in
        // this flag: 0 here, 1 for the introduction and 2 from openBusOrBmxzPage.
        applyInfoIntent.putExtra("bmxzJxjjFlg", 0);//0：报名信息 1：驾校介绍 2：乘车信息
        applyInfoIntent.putExtra("schoolInfo", schoolInfo);
        if (courseList != null) {
          applyInfoIntent.putExtra("courseList", (Serializable) courseList);
        }
        startAnimActivity(applyInfoIntent);
        break;
      }
      case R.id.ly_moreIntroduction: {
        if (schoolInfo == null) {
          return;
        }
        Intent introIntent = new Intent(this, MoreBmxzJxjjActivity.class);
        introIntent.putExtra("bmxzJxjjFlg", 1);
        introIntent.putExtra("schoolInfo", schoolInfo);
        if (courseList != null) {
          introIntent.putExtra("courseList", (Serializable) courseList);
        }
        startAnimActivity(introIntent);
        break;
      }
      default:
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: views must exist before setListeners attaches to them and before initData
    // changes topRightIcon and starts loading with the extras that initViews read.
    setContentView(R.layout.activity_school_info);
    initViews();
    initStatusBar();
    setListeners();
    initData();
  }

  @Override
  public void onDestroy() {
    // Lists are emptied and set to null, and viewPager is set to null last. bindSchoolInfo checks
    // viewPager for null, so a response that arrives after this point skips binding.
    imageAdapter = null;
    //释放图片资源
    if (imageUrls != null) {
      imageUrls.clear();
      imageUrls = null;
    }
    dpPhoto1.setImageResource(0);
    dpPhoto1 = null;
    //去除引用
    schoolInfo = null;
    if (dpList != null) {
      dpList.clear();
      dpList = null;
    }
    if (qaList != null) {
      qaList.clear();
      qaList = null;
    }
    if (courseList != null) {
      courseList.clear();
      courseList = null;
    }
    viewPager = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is consumed and the page closes with the animated finish, without setting a
    // result.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      animFinish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Auto-scroll stops while the page is hidden. onResume restarts it only for two or more
    // images, the same rule as setupImageBanner.
    viewPager.stopAutoScroll();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (imageUrls != null && imageUrls.size() > 1) {
      viewPager.startAutoScroll();
    }
  }

  @Override
  protected void setListeners() {
    addressDetailLayout.setOnClickListener(this);
    scrollView.setScrollViewListener(this);
    schoolPhoneText1.setOnClickListener(this);
    schoolPhoneText2.setOnClickListener(this);
    courseInfo1Layout.setOnClickListener(this);
    courseInfo2Layout.setOnClickListener(this);
    applyButton1.setOnClickListener(this);
    applyButton2.setOnClickListener(this);
    moreCourseLayout.setOnClickListener(this);
    applyNowText.setOnClickListener(this);
    applyNowNoBusText.setOnClickListener(this);
    bottomPhoneIcon.setOnClickListener(this);
    bottomBusIcon.setOnClickListener(this);
    applyInfoLayout.setOnClickListener(this);
    moreIntroductionLayout.setOnClickListener(this);
    moreQaLayout.setOnClickListener(this);
    questionButton.setOnClickListener(this);
    schoolQaLayout.setOnClickListener(this);
    moreDpLayout.setOnClickListener(this);
    dpButton.setOnClickListener(this);
    schoolDpLayout.setOnClickListener(this);
    topRightIcon.setOnClickListener(this);
    leftIcon.setOnClickListener(this);
    dialogPhone1Text.setOnClickListener(this);
    dialogPhone2Text.setOnClickListener(this);
    phoneCancelText.setOnClickListener(this);
    telLayout.setOnClickListener(this);

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        if (imageUrls != null && imageUrls.size() > 0) {
          // Pager positions run far past the image count, so the counter uses the position modulo
          // the count; with 3 images, position 1500 shows "1" and 1502 shows "3".
          currentCountText.setText(String.valueOf(position % imageUrls.size() + 1));
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    viewPager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // A touch stops auto-scroll and lifting or dragging restarts it, for two or more images
        // only. Returning false leaves the event to the pager so swiping still works.
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            viewPager.stopAutoScroll();
            break;
          case MotionEvent.ACTION_UP:
            if (imageUrls != null && imageUrls.size() > 1) {
              viewPager.startAutoScroll();
            }
            break;
          case MotionEvent.ACTION_MOVE: {
            if (imageUrls != null && imageUrls.size() > 1) {
              viewPager.startAutoScroll();
            }
            break;
          }
          default:
            break;
        }
        return false;
      }
    });
  }

  private void loadData() {
    showLoading("加载中");
    // The three requests run at once and may answer in any order. Whichever success comes last
    // with all three flags set runs bindSchoolInfo and hides the loading view.
    SchoolApi.getSchoolInfo(schoolCode, new IHttpResponse<SchoolInfoResult>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // Any failure of any of the three requests hides the content and the bottom bar, shows the
        // no-network layout and enables the top-right icon again.
        noNetLayout.setVisibility(View.VISIBLE);
        applyLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        topRightIcon.setEnabled(true);
        dismissLoading();
      }

      @Override
      public void onNext(SchoolInfoResult schoolInfoResult) {
        // A response whose result is not "success" is treated the same as a network failure by
        // calling onError with null.
        if ("success".equals(schoolInfoResult.getResult())) {
          schoolInfo = schoolInfoResult.getData();
          if (firstSchoolInfo == null) {
            firstSchoolInfo = schoolInfo;
          }
          if (schoolInfo != null) {
            courseList = schoolInfo.getJxkc();
          }
          infoLoaded = true;
          if (infoLoaded && qaLoaded && dpLoaded) {
            noNetLayout.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            topRightIcon.setEnabled(true);
            bindSchoolInfo();
            dismissLoading();
          }
        } else {
          onError(null);
        }
      }
    });
    ReviewApi.getReviewAnswers(schoolCode, schoolCode, "9", new IHttpResponse<SchoolDPQueAnsResult>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        noNetLayout.setVisibility(View.VISIBLE);
        applyLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        topRightIcon.setEnabled(true);
        dismissLoading();
      }

      @Override
      public void onNext(SchoolDPQueAnsResult schoolDPQueAnsResult) {
        if ("success".equals(schoolDPQueAnsResult.getResult())) {
          qaList = schoolDPQueAnsResult.getData();
          qaLoaded = true;
          if (infoLoaded && qaLoaded && dpLoaded) {
            noNetLayout.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            topRightIcon.setEnabled(true);
            bindSchoolInfo();
            dismissLoading();
          }
        } else {
          onError(null);
        }
      }
    });
    ReviewApi.getReviewAnswers(schoolCode, schoolCode, "1", new IHttpResponse<SchoolDPQueAnsResult>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        noNetLayout.setVisibility(View.VISIBLE);
        applyLayout.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        topRightIcon.setEnabled(true);
        dismissLoading();
      }

      @Override
      public void onNext(SchoolDPQueAnsResult schoolDPQueAnsResult) {
        if ("success".equals(schoolDPQueAnsResult.getResult())) {
          dpList = schoolDPQueAnsResult.getData();
          String count = schoolDPQueAnsResult.getCount();
          // The review count is parsed from the response's count string before the flag is set.
          commentCount = Integer.parseInt(count);
          dpLoaded = true;
          if (infoLoaded && qaLoaded && dpLoaded) {
            noNetLayout.setVisibility(View.GONE);
            applyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
            topRightIcon.setEnabled(true);
            bindSchoolInfo();
            dismissLoading();
          }
        } else {
          onError(null);
        }
      }
    });
  }

  /**
   * 打开乘车信息页面，驾校未开通班车时打开乘车信息介绍
   */
  private void openBusOrBmxzPage() {
    if (schoolInfo == null) {
      return;
    }
    // Only a JxConfig whose vBus is "Y" opens the shuttle bus list. A missing config or any other
    // value opens the bus-info text page with flag 2.
    if (schoolInfo.getJxConfig() != null && !StringUtils.isEmpty(schoolInfo.getJxConfig().getvBus())
      && "Y".equals(schoolInfo.getJxConfig().getvBus())) {
      Intent busIntent = new Intent(SchoolInfoActivity.this, ShuttleBusListActivity.class);
      busIntent.putExtra("school_info", schoolInfo);
      busIntent.putExtra("is_from_schoolinfo_activity", true);
      startAnimActivity(busIntent);
    } else {
      Intent applyInfoIntent = new Intent(SchoolInfoActivity.this, MoreBmxzJxjjActivity.class);
      applyInfoIntent.putExtra("bmxzJxjjFlg", 2);
      applyInfoIntent.putExtra("schoolInfo", schoolInfo);
      if (courseList != null) {
        applyInfoIntent.putExtra("courseList", (Serializable) courseList);
      }
      startAnimActivity(applyInfoIntent);
    }
  }

  /**
   * 右上角显示分享弹出页
   */
  private android.app.Dialog moreDialog;

  private void showShareDialog() {
    // Any share dialog still showing is closed, and a new MoreDialog is built each time from fresh
    // parameters. If schoolInfo is null the map stays empty.
    if (moreDialog != null && moreDialog.isShowing()) {
      moreDialog.dismiss();
    }
    HashMap<String, String> listMap = new HashMap<>();
    fillShareParams(listMap);
    moreDialog = new MoreDialog(this, listMap, null);
    moreDialog.show();
  }

  /**
   * 从raw中读出文件,随机选一个
   */
  private void pickRandomShareBean() {
    // The raw file is read and parsed only while the list is null. If the file is empty the method
    // returns early, leaving selectedShareBean unchanged, and the next share tries again.
    if (shareBeanList == null) {
      String data = FileHelper.readRawByName(mContext.getApplicationContext(),
        R.raw.share_school, "utf-8");
      if (StringUtils.isEmpty(data)) {
        return;
      }
      shareBeanList = DeviceUtils.parseJsonList(data, new TypeToken<ArrayList<ShareBean>>() {
      });
    }
    if (shareBeanList == null || shareBeanList.size() == 0) {
      return;
    }
    Random random = new Random();
    // nextInt(size) returns 0 to size−1, so with 4 templates any of indexes 0 to 3 can be chosen
    // on each share.
    int index = random.nextInt(shareBeanList.size());
    selectedShareBean = shareBeanList.get(index);
  }

  /**
   * 刷新"学员评价"栏目
   */
  private void refreshDpSection() {
    Resources resources = getResources();
    checkCommentText.setText("查看全部评价");
    // The one-review and many-review branches fill the same single row from review 0; only the
    // full list page shows more.
    if (dpList != null && dpList.size() == 1) {
      schoolDpLayout.setVisibility(View.GONE);
      moreDpLayout.setVisibility(View.VISIBLE);
      schoolDp1Layout.setVisibility(View.VISIBLE);
      // Only an empty photo string falls back to the default avatar drawable; any other value is
      // handed to Glide.
      if (!"".equals(dpList.get(0).getPhoto())) {
        GlideImageUtils.loadImage(this, dpList.get(0).getPhoto(), dpPhoto1);
      } else {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_custom_photo_default);
        dpPhoto1.setImageBitmap(bitmap);
      }
      dpName1Text.setText(Html.fromHtml(dpList.get(0).getNickName()));
      // Dates longer than 10 characters are cut to their first 10, so a 19-character timestamp
      // shows only its leading date part; shorter values are shown as they are.
      if (!StringUtils.isEmpty(dpList.get(0).getCDT()) && dpList.get(0).getCDT().length() >= 10) {
        dpTime1Text.setText(dpList.get(0).getCDT().substring(0, 10));
      } else {
        dpTime1Text.setText(dpList.get(0).getCDT());
      }
      dpInfo1Text.setText(dpList.get(0).getIntro());
      // The four category scores come as strings and are parsed to floats for their rating bars.
      serviceAttitudeBar1.setRating(Float.parseFloat(dpList.get(0).getDP1()));
      vehicleFieldBar1.setRating(Float.parseFloat(dpList.get(0).getDP2()));
      teachingLevelBar1.setRating(Float.parseFloat(dpList.get(0).getDP3()));
      timeScheduleBar1.setRating(Float.parseFloat(dpList.get(0).getDP4()));
    } else if (dpList != null && dpList.size() >= 2) {
      schoolDpLayout.setVisibility(View.GONE);
      moreDpLayout.setVisibility(View.VISIBLE);
      schoolDp1Layout.setVisibility(View.VISIBLE);
      if (!"".equals(dpList.get(0).getPhoto())) {
        GlideImageUtils.loadImage(this, dpList.get(0).getPhoto(), dpPhoto1);
      } else {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_custom_photo_default);
        dpPhoto1.setImageBitmap(bitmap);
      }
      dpName1Text.setText(Html.fromHtml(dpList.get(0).getNickName()));
      if (!StringUtils.isEmpty(dpList.get(0).getCDT()) && dpList.get(0).getCDT().length() >= 10) {
        dpTime1Text.setText(dpList.get(0).getCDT().substring(0, 10));
      } else {
        dpTime1Text.setText(dpList.get(0).getCDT());
      }
      dpInfo1Text.setText(dpList.get(0).getIntro());
      serviceAttitudeBar1.setRating(Float.parseFloat(dpList.get(0).getDP1()));
      vehicleFieldBar1.setRating(Float.parseFloat(dpList.get(0).getDP2()));
      teachingLevelBar1.setRating(Float.parseFloat(dpList.get(0).getDP3()));
      timeScheduleBar1.setRating(Float.parseFloat(dpList.get(0).getDP4()));
    } else {
      // With no reviews the placeholder row is shown instead; it is clickable and opens the
      // comment page through the rl_schoolDp case.
      schoolDpLayout.setVisibility(View.VISIBLE);
      schoolDp1Layout.setVisibility(View.GONE);
      checkCommentText.setText("暂无学员评价");
    }
  }

  /**
   * 设置顶部图片轮播
   */
  private void setupImageBanner() {
    // A new list is built on every bind, so the adapter never shares a list with an earlier bind.
    imageUrls = new ArrayList<>();
    List<SchoolInfo.Jxfc> jxfcList = schoolInfo.getJxfc();
    int size = jxfcList.size();
    List<String> urls = new ArrayList<>();
    // With no gallery entries the school's own photo is used, with its "/jximg/" prefix swapped
    // for the image host and "/sml" changed to "/hit". A photo that ends up empty becomes the
    // "default" marker, and a null photo leaves the banner empty.
    if (size == 0) {
      String photoUrl = schoolInfo.getPhoto();
      if (photoUrl != null) {
        photoUrl = photoUrl.replaceFirst("/jximg/", "https://images.example/school/");
        photoUrl = photoUrl.replaceAll("/sml", "/hit");
        if ("".equals(photoUrl)) {
          urls.add("default");
        } else {
          urls.add(photoUrl);
        }
      }
    } else {
      // Gallery photos get the same host rewrite but "/big" in place of "/sml"; null photos are
      // skipped, so the banner may hold fewer items than the gallery.
      for (int i = 0; i < size; i++) {
        String str = jxfcList.get(i).getPhoto();//photo字段作为轮播图片
        if (str != null) {
          String newUrl = str.replaceFirst("/jximg/", "https://images.example/school/");
          String photoUrl = newUrl.replaceAll("/sml", "/big");
          urls.add(photoUrl);
        }
      }
    }
    //先添加在清空，防止两次数据源相同引用问题
    imageUrls.addAll(urls);
    urls.clear();
    imageAdapter = new ImageAdapter(getApplicationContext(), imageUrls);
    viewPager.setAdapter(imageAdapter);
    //设置轮播的当前index
    viewPager.setCurrentItem(imageUrls.size() * 500);
    //设置轮播时间间隔
    viewPager.setInterval(4000);
    // A single image, or none, never auto-scrolls.
    if (imageUrls != null && imageUrls.size() > 1) {
      viewPager.startAutoScroll();
    }
  }

  /**
   * 刷新"学员问答"栏目
   */
  private void refreshQaSection() {
    Resources resources = getResources();
    checkQuestionText.setText("查看全部问答");
    // Follows the same rules as refreshDpSection: the one-question and many-question branches fill
    // one row from question 0, and with none the placeholder row is shown.
    if (qaList != null && qaList.size() == 1) {
      schoolQaLayout.setVisibility(View.GONE);
      moreQaLayout.setVisibility(View.VISIBLE);
      schoolQa1Layout.setVisibility(View.VISIBLE);
      qaName1Text.setText(Html.fromHtml(qaList.get(0).getNickName()));
      if (!StringUtils.isEmpty(qaList.get(0).getCDT()) && qaList.get(0).getCDT().length() >= 10) {
        qaTime1Text.setText(qaList.get(0).getCDT().substring(0, 10));
      } else {
        qaTime1Text.setText(qaList.get(0).getCDT());
      }
      qaInfo1Text.setText(qaList.get(0).getIntro());
      // An empty reply clears the reply view.
      if (!StringUtils.isEmpty(qaList.get(0).getReply())) {
        qaReply1Text.setText(qaList.get(0).getReply());
      } else {
        qaReply1Text.setText("");
      }
    } else if (qaList != null && qaList.size() >= 2) {
      schoolQaLayout.setVisibility(View.GONE);
      moreQaLayout.setVisibility(View.VISIBLE);
      schoolQa1Layout.setVisibility(View.VISIBLE);
      qaName1Text.setText(Html.fromHtml(qaList.get(0).getNickName()));
      if (!StringUtils.isEmpty(qaList.get(0).getCDT()) && qaList.get(0).getCDT().length() >= 10) {
        qaTime1Text.setText(qaList.get(0).getCDT().substring(0, 10));
      } else {
        qaTime1Text.setText(qaList.get(0).getCDT());
      }
      qaInfo1Text.setText(qaList.get(0).getIntro());
      if (!StringUtils.isEmpty(qaList.get(0).getReply())) {
        qaReply1Text.setText(qaList.get(0).getReply());
      } else {
        qaReply1Text.setText("");
      }
    } else {
      schoolQaLayout.setVisibility(View.VISIBLE);
      schoolQa1Layout.setVisibility(View.GONE);
      checkQuestionText.setText("暂无学员问答");
    }
  }

  /**
   * 将数据渲染到view上
   */
  private void bindSchoolInfo() {
    // Views are released in onDestroy, so a response arriving later has nothing to bind.
    if (viewPager == null) {
      return;
    }
    // In "myschool" mode the title uses the short name (getWd); otherwise it uses the full name
    // (getWord), which the name row always shows.
    if ("myschool".equals(fromActivity)) {
      titleText.setText(schoolInfo.getWd());
    } else {
      titleText.setText(schoolInfo.getWord());
    }
    schoolNameText.setText(schoolInfo.getWord());
    setupImageBanner();
    ratingBar.setRating(schoolInfo.getDP());
    // Only level 1 shows the certification icon. INVISIBLE keeps its space, so the layout does not
    // shift between schools.
    if (schoolInfo.getLevel() == 1) {
      authenticationIcon.setVisibility(View.VISIBLE);
    } else {
      authenticationIcon.setVisibility(View.INVISIBLE);
    }
    if (imageUrls != null) {
      // Together with currentCountText this reads as, for example, "1" then "/3" for three banner
      // images.
      countText.setText("/" + imageUrls.size());
    }
    // A price of "0" shows the negotiable label at size 28 and hides the "from" label next to it.
    // Any other price shows "¥ " plus the value at size 30.
    if ("0".equals(StringUtils.toStr(schoolInfo.getPrice()))) {
      priceText.setText("面议");
      priceText.setTextSize(28);
      qiText.setVisibility(View.INVISIBLE);
    } else {
      priceText.setText("¥ " + schoolInfo.getPrice());
      priceText.setTextSize(30);
      qiText.setVisibility(View.VISIBLE);
    }
    attentionNumText.setText(schoolInfo.getReadCount());
    if (StringUtils.isEmpty(schoolInfo.getAddr())) {
      addressText.setText("驾校未提供此信息~");
      addressDetailLayout.setEnabled(false);
    } else {
      addressText.setText(schoolInfo.getAddr());
      addressDetailLayout.setEnabled(true);
    }
    if (StringUtils.isEmpty(schoolInfo.getTel())) {
      phoneText1.setText("驾校未提供此信息~");
      phoneText2.setVisibility(View.GONE);
      applyPhone = "";
    } else {
      // The tel field holds comma-separated numbers and only the first two are shown. For "a,b,c",
      // the rows show "a" and "b", and applyPhone is "a", or "b" when only "b" passes isPhone, or
      // "a" again when neither passes.
      String[] tels = schoolInfo.getTel().split(",");
      if (tels == null || tels.length == 0) {
        phoneText1.setText("驾校未提供此信息~");
        phoneText2.setVisibility(View.GONE);
        applyPhone = "";
      } else {
        applyPhone = tels[0];
        if (tels.length == 1) {
          phoneText1.setText(tels[0]);
          phoneText2.setVisibility(View.GONE);
        } else if (tels.length == 2) {//有两个电话
          phoneText1.setText(tels[0]);
          phoneText2.setText(tels[1]);
          phoneText2.setVisibility(View.VISIBLE);
          // The chooser dialog's labels are set only when there are two or more numbers, which is
          // the only case where onClick shows the chooser.
          dialogPhone1Text.setText(tels[0]);
          dialogPhone2Text.setText(tels[1]);
          if (StringUtils.isPhone(tels[0])) {
            applyPhone = tels[0];
          } else if (StringUtils.isPhone(tels[1])) {
            applyPhone = tels[1];
          }
        } else {
          phoneText1.setText(tels[0]);
          phoneText2.setText(tels[1]);
          phoneText2.setVisibility(View.VISIBLE);
          dialogPhone1Text.setText(tels[0]);
          dialogPhone2Text.setText(tels[1]);
          if (StringUtils.isPhone(tels[0])) {
            applyPhone = tels[0];
          } else if (StringUtils.isPhone(tels[1])) {
            applyPhone = tels[1];
          }
        }
      }
    }
    // With no bus text (getBcxx) and no bus service (config missing, vBus empty or "N"), the
    // bottom bar shows only the wide apply button. Otherwise it shows the apply button with the
    // phone and bus icons.
    if (StringUtils.isEmpty(schoolInfo.getBcxx()) && (schoolInfo.getJxConfig() == null || StringUtils.isEmpty(schoolInfo.getJxConfig().getvBus()) || "N".equals(schoolInfo.getJxConfig().getvBus()))) {
      applyNowText.setVisibility(View.GONE);
      bottomPhoneIcon.setVisibility(View.GONE);
      bottomBusIcon.setVisibility(View.GONE);
      applyNowNoBusText.setVisibility(View.VISIBLE);
    } else {
      applyNowText.setVisibility(View.VISIBLE);
      bottomPhoneIcon.setVisibility(View.VISIBLE);
      bottomBusIcon.setVisibility(View.VISIBLE);
      applyNowNoBusText.setVisibility(View.GONE);
    }
    // Area names are joined with two spaces, so areas A and B give "A  B". An empty list, or empty
    // names, give the no-information text.
    List<SchoolInfo.AreaInfo> areaList = schoolInfo.getArea();
    int len = areaList.size();
    String areas = "";
    for (int i = 0; i < len; i++) {
      if (i == 0) {
        areas = areaList.get(i).getName();
      } else {
        areas = areas + "  " + areaList.get(i).getName();
      }
    }
    if (StringUtils.isEmpty(areas)) {
      coverageAreaText.setText("驾校未提供此信息~");
    } else {
      coverageAreaText.setText(areas);
    }
    // One course fills only the first row, and two or more fill both. With none, the first row
    // shows a fixed course name and price, and tapping it still opens ApplyActivity without course
    // data.
    if (courseList != null && courseList.size() == 1) {
      courseName1Text.setText(courseList.get(0).getTitle());
      coursePrice1Text.setText("¥ " + courseList.get(0).getPrice() + "元");
      courseInfo2Layout.setVisibility(View.GONE);
    } else if (courseList != null && courseList.size() >= 2) {
      courseName1Text.setText(courseList.get(0).getTitle());
      coursePrice1Text.setText("¥ " + courseList.get(0).getPrice() + "元");
      courseInfo2Layout.setVisibility(View.VISIBLE);
      courseName2Text.setText(courseList.get(1).getTitle());
      coursePrice2Text.setText("¥ " + courseList.get(1).getPrice() + "元");
    } else {
      courseName1Text.setText("普通班（C1）");
      coursePrice1Text.setText("¥ 3000元");
      courseInfo2Layout.setVisibility(View.GONE);
    }
    if (StringUtils.isEmpty(schoolInfo.getBmxz())) {
      applyInfoText.setText("驾校未提供此信息~");
      applyInfoLayout.setEnabled(false);
    } else {
      // Image tags directly followed by a line break are removed first. The first fromHtml pass
      // then turns the markup into plain text and decodes entities, so any escaped tags become
      // real markup. Remaining image tags are then stripped, and the second pass renders what is
      // left.
      String str = schoolInfo.getBmxz().replaceAll("<img[^>]*><br[^>]*>", "");
      str = Html.fromHtml(str).toString();
      Spanned sp = Html.fromHtml(str.replaceAll("<img[^>]*>", ""));
      applyInfoText.setText(sp);
      applyInfoLayout.setEnabled(true);
    }
    if (StringUtils.isEmpty(schoolInfo.getJxjj())) {
      introductionText.setText("驾校未提供此信息~");
      moreIntroductionLayout.setEnabled(false);
    } else {
      String str = schoolInfo.getJxjj().replaceAll("<img[^>]*><br[^>]*>", "");
      str = Html.fromHtml(str).toString();
      Spanned sp = Html.fromHtml(str.replaceAll("<img[^>]*>", ""));
      introductionText.setText(sp);
      moreIntroductionLayout.setEnabled(true);
    }
    // The question and review sections are filled last, from the lists the other two requests
    // stored.
    refreshQaSection();
    refreshDpSection();
  }

  private SchoolInfo firstSchoolInfo = null;

  /**
   * 刷新驾校信息
   */
  private void reloadSchoolInfo() {
    // This replaces schoolInfo and courseList and rebinds the views with the new data. Network-type
    // failures show a toast.
    SchoolApi.getSchoolInfo(schoolCode, new IHttpResponse<SchoolInfoResult>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        // Unlike loadData, a failure here leaves the shown page as it is. Only network-type errors
        // show a toast, and a non-success result is ignored.
        if (e instanceof NetException || e instanceof ConnectException) {
          CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
        }
      }

      @Override
      public void onNext(SchoolInfoResult schoolInfoResult) {
        if ("success".equals(schoolInfoResult.getResult())) {
          schoolInfo = schoolInfoResult.getData();
          if (firstSchoolInfo == null) {
            firstSchoolInfo = schoolInfo;
          }
          if (schoolInfo != null) {
            courseList = schoolInfo.getJxkc();
            bindSchoolInfo();
          }
        }
      }
    });
  }

  /**
   * 刷新问答或评价列表
   */
  private void loadDpOrQaList(final String type) {//type取值：9 问答，1 评价
    // Only the types "9" and "1" update anything; a success for any other type is dropped.
    ReviewApi.getReviewAnswers(schoolCode, schoolCode, type, new IHttpResponse<SchoolDPQueAnsResult>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        if (e instanceof NetException || e instanceof ConnectException) {
          CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
        }
      }

      @Override
      public void onNext(SchoolDPQueAnsResult schoolDPQueAnsResult) {
        if ("success".equals(schoolDPQueAnsResult.getResult())) {
          List<SchoolDPQueAnsResult.SchoolDPQueAns> newList = schoolDPQueAnsResult.getData();
          if ("9".equals(type)) {
            // The list is cleared and refilled in place rather than reassigned, and is created
            // first if the initial load left it null. getData() must not return null for addAll.
            if (qaList == null) {
              qaList = new ArrayList<>();
            }
            qaList.clear();
            qaList.addAll(newList);
            refreshQaSection();
          } else if ("1".equals(type)) {
            // Same in-place refill as the question list, and count must parse as an integer.
            if (dpList == null) {
              dpList = new ArrayList<>();
            }
            dpList.clear();
            dpList.addAll(newList);
            String count = schoolDPQueAnsResult.getCount();
            commentCount = Integer.parseInt(count);
            refreshDpSection();
          }
        }
      }
    });
  }

  /**
   * 处理分享出去的内容
   */
  private void fillShareParams(Map<String, String> map) {
    // Without school info nothing is added, and the share dialog gets an empty map.
    if (schoolInfo == null) {
      return;
    }
    pickRandomShareBean();
    // With no template available, the title is the short name plus a fixed slogan, the text adds
    // the sign-up phone when applyPhone is not empty, and the link is built from the school's
    // getJXPY value.
    if (selectedShareBean == null) {
      String share_title = schoolInfo.getWd() + "学车快保障高！";
      map.put("share_title", share_title);
      String share_text = "";
      if (!StringUtils.isEmpty(applyPhone)) {
        share_text = "现在报名优惠多，随时上车随时练，还送你学车大礼包。报名电话是" + applyPhone;
      } else {
        share_text = "现在报名优惠多，随时上车随时练，还送你学车大礼包。";
      }
      map.put("share_text", share_text);
      String share_url = "https://school.share.example/" + schoolInfo.getJXPY();
      map.put("share_url", share_url);
    } else {
      // With a template, {schoolWd} is replaced by the short name in the title and text, and
      // {schoolPy} by getJXPY in the link. String.replace substitutes every occurrence.
      String share_title = selectedShareBean.getTitle();
      if (share_title.contains("{schoolWd}")) {
        share_title = share_title.replace("{schoolWd}", schoolInfo.getWd());
        map.put("share_title", share_title);
      } else {
        map.put("share_title", share_title);
      }
      String share_text = selectedShareBean.getText();
      if (share_text.contains("{schoolWd}")) {
        share_text = share_text.replace("{schoolWd}", schoolInfo.getWd());
      }
      if (share_text.contains("{applyTel}")) {
        // {applyTel} becomes the phone with a "sign-up phone is" prefix, or an empty string when
        // applyPhone is empty, so the placeholder never shows in the shared text.
        String applyTelText = applyPhone;
        if (!StringUtils.isEmpty(applyTelText)) {
          applyTelText = "报名电话是" + applyTelText;
        }
        share_text = share_text.replace("{applyTel}", applyTelText);
      }
      map.put("share_text", share_text);
      String share_url = selectedShareBean.getUrl();
      if (share_url.contains("{schoolPy}")) {
        share_url = share_url.replace("{schoolPy}", schoolInfo.getJXPY());
      }
      map.put("share_url", share_url);
    }
    // The first banner URL becomes the share image unless it is the "default" marker that
    // setupImageBanner stores for an empty school photo.
    if (imageUrls != null && imageUrls.size() > 0 && !"default".equals(imageUrls.get(0))) {
      map.put("share_image_url", imageUrls.get(0));
    }
  }

  /**
   * Required by ObservableScrollView.OnScrollListener; this page does not react to scroll
   * positions.
   */
  @Override
  public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
  }

  /**
   * Accepts strings of digits, with or without dashes: "12-34" becomes "1234" and passes, while
   * "(12)34" fails. An empty string also passes, because isDigitsOnly finds no non-digit character
   * in it.
   */
  private boolean isValidPhone(String phone) {
    if (TextUtils.isDigitsOnly(phone)) {
      return true;
    } else {
      String tmpStr = phone.replaceAll("-", "");
      if (TextUtils.isDigitsOnly(tmpStr)) {
        return true;
      }
    }
    return false;
  }
}
