/*
 * Shows a coach's profile page built from an InquiryCoachInfoBean passed in the launch extras
 * under "coach_info". The header is painted from that bean first, then loadCoachDetail fetches a
 * fuller CoachDetailBean by coachSqh and repaints from it. loadStudentComments fetches the comment
 * list by a school code taken from the bean or, failing that, from the fetched detail. The fields
 * coachInfo, coachDetail, coachSqh and coachCode carry state between both network callbacks, the
 * share builder and the click handlers. Actions that need a login detour to LoginActivity and
 * resume in onActivityResult through request codes 35 and 38.
 */
package com.garmetro.ybjk.module.applyinquiry.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.joooonho.SelectableRoundedImageView;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.module.applyinquiry.bean.ApplyInquiryInfo;
import com.garmetro.ybjk.module.applyinquiry.bean.CoachDetailBean;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.module.applyinquiry.bean.StudentComment;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.myschool.activity.MoreBmxzJxjjActivity;
import com.garmetro.ybjk.module.myschool.activity.SchoolCommentActivity;
import com.garmetro.ybjk.adapter2.CoachLessonAdapter;
import com.garmetro.ybjk.adapter2.StudentCommentAdapter;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquiryCoachInfoActivity extends BaseActivity {
    private InquiryCoachInfoBean coachInfo;//教练信息
    /**
     * Null until loadCoachDetail parses a successful reply; the publish click can also fill it
     * with a partial bean copied from coachInfo.
     */
    private CoachDetailBean coachDetail;//教练详情
    /**
     * School code sent with comment queries and passed to the comment screens; taken from
     * coachInfo.getXCode(), or from coachDetail once loaded if the bean had none, so it can still
     * be null early on.
     */
    private String coachCode;
    /**
     * Set from coachInfo.getSqh() in initData, which only continues when it is non-empty; both
     * requests and the share URL use it.
     */
    private String coachSqh;

    /**
     * Set once in initData as dp times BaseVariable.DENSITY and reused by fillCoachDetail, so the
     * detail repaint relies on initData having run first.
     */
    private int photoWidth;//头像宽
    private int photoHeight;//头像高

    //教练信息
    private SelectableRoundedImageView coachPhoto;//教练照片
    private ImageView authIcon;//认证图标
    private RatingBar coachRating;//评分条
    private TextView coachSchool;//教练所属驾校
    private TextView specialty;//教练特色
    private TextView coachName;//教练姓名
    private LinearLayout telephoneLayout;//电话拨打布局
    /**
     * Built lazily on the first phone tap and then reused, so a number that arrives later with
     * coachDetail is not picked up once a dialog exists.
     */
    private PhoneDialog phoneDialog;//拨打电话弹窗

    //详细介绍
    private TextView introText;//自我介绍内容
    private LinearLayout introLayout;//自我介绍布局

    //课程介绍
    private List<CoachDetailBean.LessonsBean> lessons;
    private ListView courseList;
    private View courseBlock;
    private CoachLessonAdapter lessonAdapter;

    //学员评价
    private List<StudentComment> comments;//学员评价
    private TextView commentScore;//学员评分
    private RatingBar commentRating;//评分条
    private ListView commentList;//评论列表
    private StudentCommentAdapter commentAdapter;//评论列表适配器
    private TextView moreCommentBtn;//更多评论按钮
    private LinearLayout noCommentLayout;//无评论布局
    private Button commentButton;//学员评论按钮

    //底部按钮
    private LinearLayout publishLayout;//立即发布布局
    private TextView publishNowBtn;//立即发布按钮

    private ImageView shareIcon;//分享图标
    private Dialog shareDialog;//分享弹窗

    //从CoachQuoteActivity进入时需要隐藏“立即发布”
    private String befActivity;

    @Override
    protected void initViews() {
        coachPhoto = (SelectableRoundedImageView) findViewById(R.id.iv_coachphoto);
        authIcon = (ImageView) findViewById(R.id.iv_authentication);
        coachRating = (RatingBar) findViewById(R.id.rbar_coach);
        specialty = (TextView) findViewById(R.id.tv_comment);
        coachName = (TextView) findViewById(R.id.tv_coachname);
        coachSchool = (TextView) findViewById(R.id.tv_coach_school);
        telephoneLayout = (LinearLayout) findViewById(R.id.ly_telephone);

        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);

        introText = (TextView) findViewById(R.id.tv_self_introduction);

        commentScore = (TextView) findViewById(R.id.tv_student_comment);
        commentRating = (RatingBar) findViewById(R.id.rbar_student_comment);
        commentList = (ListView) findViewById(R.id.lv_student_comment);
        moreCommentBtn = (TextView) findViewById(R.id.tv_more_comment);

        noCommentLayout = (LinearLayout) findViewById(R.id.ly_no_comment);
        commentButton = (Button) findViewById(R.id.btn_comment);
        introLayout = (LinearLayout) findViewById(R.id.ly_self_introduction);

        publishNowBtn = (TextView) findViewById(R.id.tv_publish_now);

        courseList = (ListView) findViewById(R.id.lv_course);
        courseBlock = findViewById(R.id.view_course_block);

        shareIcon = (ImageView) findViewById(R.id.iv_right_2);
        publishLayout = (LinearLayout) findViewById(R.id.ly_publish_now);

        // Without extras coachInfo stays null and initData closes the screen.
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            coachInfo = (InquiryCoachInfoBean) bundle.getSerializable("coach_info");
            befActivity = bundle.getString("bef_activity");
        }
    }

    @Override
    protected void initStatusBar() {
        // Only when StatusBarUtils reports mode 3 is the layout's root child told to fit system
        // windows; other modes leave the layout as it is.
        int sbs = StatusBarUtils.getStatusBarMode(this);
        if (sbs == 3) {
            ViewGroup mContentView = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void setListeners() {
        // Every click goes to this activity's onClick, which tells the views apart by id; this
        // needs initViews to have found them first.
        telephoneLayout.setOnClickListener(this);
        mLeftIv.setOnClickListener(this);
        moreCommentBtn.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        publishNowBtn.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("");

        // Both requests key on the coach sqh, so a missing bean or an empty sqh ends the screen
        // instead of loading.
        if (null != coachInfo && !StringUtils.isEmpty(coachInfo.getSqh())) {

            publishLayout.setVisibility(View.VISIBLE);
            // The publish bar is shown by default and hidden again only when bef_activity equals
            // "CoachQuoteActivity".
            if (!StringUtils.isEmpty(befActivity) && "CoachQuoteActivity".equals(befActivity)) {
                publishLayout.setVisibility(View.GONE);
            }

            shareIcon.setImageResource(R.drawable.navbar_icon_share_4a);
            shareIcon.setVisibility(View.VISIBLE);

            coachSqh = coachInfo.getSqh();
            // For example DENSITY 2.0 gives 180 by 140 pixels; the int cast drops any fraction.
            photoWidth = (int) (90 * BaseVariable.DENSITY);
            photoHeight = (int) (70 * BaseVariable.DENSITY);
            ImageUtils.loadImageFit(mContext, coachInfo.getHeadPic(), coachPhoto, photoWidth, photoHeight, R.drawable.ic_jx_default);
            coachPhoto.setCornerRadiiDP(3f, 3f, 3f, 3f);
            coachName.setText(StringUtils.toStr(coachInfo.getName()));

            // Float.parseFloat needs a numeric pa; an empty value sets both bars to 0 instead.
            if (StringUtils.isEmpty(coachInfo.getPa())) {
                coachRating.setRating(0);
                commentRating.setRating(0);
            } else {
                coachRating.setRating(Float.parseFloat(coachInfo.getPa()));
                commentRating.setRating(Float.parseFloat(coachInfo.getPa()));
            }
            // The score text is blanked only for an empty value or exactly "0"; a value such as
            // "0.0" is still printed.
            if (StringUtils.isEmpty(coachInfo.getPa())
                    || "0".equals(coachInfo.getPa())) {
                commentScore.setText("");
            } else {
                commentScore.setText(coachInfo.getPa() + "");
            }

            specialty.setText(StringUtils.toStr(coachInfo.getSpecial()));
            coachSchool.setText(StringUtils.toStr(coachInfo.getXName()));
            // The badge starts hidden and only status "9" shows it; the "0" branch repeats the
            // default.
            authIcon.setVisibility(View.INVISIBLE);
            if ("9".equals(StringUtils.toStr(coachInfo.getStatus()))) {
                authIcon.setVisibility(View.VISIBLE);
            } else if ("0".equals(StringUtils.toStr(coachInfo.getStatus()))) {
                authIcon.setVisibility(View.INVISIBLE);
            }
            // Adapters are attached to empty lists now; loadStudentComments fills the same
            // comments list in place and fillCoachDetail hands lessons to lessonAdapter later.
            comments = new ArrayList<>();
            commentAdapter = new StudentCommentAdapter(mContext, comments, 3);
            commentList.setAdapter(commentAdapter);

            lessons = new ArrayList<>();
            lessonAdapter = new CoachLessonAdapter(mContext, lessons);
            if ("1".equals(coachInfo.getXC99())) {
                lessonAdapter.setSource("");
            }
            courseList.setAdapter(lessonAdapter);

            // When the bean carries no school code, comments are requested from loadCoachDetail's
            // onCompleted with the detail's code instead, so this screen fires the initial comment
            // request from one place or the other, never both.
            if (!StringUtils.isEmpty(coachInfo.getXCode())) {
                coachCode = coachInfo.getXCode();
                loadStudentComments(coachInfo.getXCode());//评论列表
            }

            loadCoachDetail();//教练详情，自我介绍、教练课程
        } else {
            animFinish();
        }
    }

    /**
     * 自我介绍、课程介绍
     */
    private void loadCoachDetail() {
        // onNext only stores coachDetail when result is "success" and the data parses; onCompleted
        // then decides whether to repaint or hide the course section.
        CoachApi.fetchStatus(coachSqh, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                int ecode = jsonObject.get("ecode").getAsInt();

                if ("success".equals(result)) {
                    JsonElement jsonElementData = jsonObject.get("data");
                    CoachDetailBean coachDetailBean = DeviceUtils.parseJson(jsonElementData.toString(), CoachDetailBean.class);
                    if (coachDetailBean != null) {
                        coachDetail = coachDetailBean;
                    }
                }
            }

            @Override
            public void onCompleted() {

                // Because onError routes here too, a failed request with no earlier detail hides
                // the course list and its block.
                if (coachDetail != null) {
                    fillCoachDetail();

                    if (StringUtils.isEmpty(coachInfo.getXCode())) {
                        //教练本身的驾校CODE
                        coachCode = coachDetail.getXCode();
                        loadStudentComments(coachDetail.getXCode());
                    }
                } else {
                    //没数据，不显示课程
                    courseList.setVisibility(View.GONE);
                    courseBlock.setVisibility(View.GONE);
                }
            }

            // Reusing onCompleted keeps the failure path identical to an empty reply.
            @Override
            public void onError(Throwable e) {
                onCompleted();
            }
        });
    }

    /**
     * Fills the share map and returns true, or returns false without touching it when name, phone
     * and image URL are all empty. Each field prefers the coachInfo value and falls back to
     * coachDetail only when that is empty and the detail has loaded.
     */
    private boolean buildShareParams(Map<String, String> map) {

        String name = StringUtils.toStr(coachInfo.getName());
        if (StringUtils.isEmpty(name)) {
            if (null != coachDetail)
                name = StringUtils.toStr(coachDetail.getName());
        }
        if (!StringUtils.isEmpty(name)) {
            if (!name.contains("")) {
                name += "";
            }
        } else {
            name = "";
        }

        String phone = StringUtils.toStr(coachInfo.getMobileTel());
        if (StringUtils.isEmpty(phone)) {
            if (null != coachDetail)
                phone = StringUtils.toStr(coachDetail.getMobileTel());
        }

        String imgUrl = StringUtils.toStr(coachInfo.getHeadPic());
        if (StringUtils.isEmpty(imgUrl)) {
            if (null != coachDetail)
                imgUrl = StringUtils.toStr(coachDetail.getHeadPic());
        }

        String xname = StringUtils.toStr(coachInfo.getXName());
        if (StringUtils.isEmpty(xname)) {
            if (null != coachDetail)
                xname = StringUtils.toStr(coachDetail.getXName());
        }

        String sex = StringUtils.toStr(coachInfo.getSex());
        if (StringUtils.isEmpty(sex)) {
            if (null != coachDetail)
                sex = StringUtils.toStr(coachDetail.getSex());
        }

        String sexTips = "";
        if (!StringUtils.isEmpty(sex)) {
            if ("".equals(sex)) {
                sexTips = "";
            } else if ("".equals(sex)) {
                sexTips = "";
            }
        }

        String special = coachInfo.getSpecial();
        if (StringUtils.isEmpty(special)) {
            if (null != coachDetail)
                special = StringUtils.toStr(coachDetail.getSpecial());
        }

        // showShareDialog relies on this false result to skip building the dialog.
        if (StringUtils.isEmpty(name) && StringUtils.isEmpty(phone) && StringUtils.isEmpty(imgUrl)) {
            return false;
        }

        String title = "" + xname + "" + name + "" ;
        String text = sexTips + special + "" + phone ;
        map.put("share_title", title);
        map.put("share_text", text);
        // The share link ends with the coach sqh.
        map.put("share_url", "" + coachSqh);
        map.put("share_image_url", imgUrl);
        return true;
    }

    private void showShareDialog() {

        // A dialog still showing is dismissed first, so repeated taps never stack two share
        // dialogs.
        if (null != shareDialog && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (buildShareParams(params)) {
            shareDialog = new MoreDialog(mContext, params, null);
            shareDialog.show();
        }
    }

    /**
     * Overwrites the header with the fetched detail. Unlike initData, it also shows or hides
     * commentRating; loadStudentComments' onCompleted toggles the same views, so whichever
     * callback finishes last decides their visibility.
     */
    private void fillCoachDetail() {
        ImageUtils.loadImageFit(mContext, coachDetail.getHeadPic(), coachPhoto, photoWidth, photoHeight, R.drawable.ic_jx_default);
        coachName.setText(StringUtils.toStr(coachDetail.getName()));
        if (StringUtils.isEmpty(coachDetail.getPa())) {
            coachRating.setRating(0);
            commentRating.setRating(0);
        } else {
            coachRating.setRating(Float.parseFloat(coachDetail.getPa()));
            commentRating.setRating(Float.parseFloat(coachDetail.getPa()));
        }
        if (StringUtils.isEmpty(coachDetail.getPa())
                || "0".equals(coachDetail.getPa())) {
            commentScore.setText("");
            commentRating.setVisibility(View.GONE);
        } else {
            commentScore.setText(coachDetail.getPa() + "");
            commentRating.setVisibility(View.VISIBLE);
        }

        specialty.setText(StringUtils.toStr(coachDetail.getSpecial()));
        coachSchool.setText(StringUtils.toStr(coachDetail.getXName()));
        authIcon.setVisibility(View.INVISIBLE);
        if ("9".equals(StringUtils.toStr(coachDetail.getStatus()))) {
            authIcon.setVisibility(View.VISIBLE);
        } else if ("0".equals(StringUtils.toStr(coachDetail.getStatus()))) {
            authIcon.setVisibility(View.INVISIBLE);
        }

        if (!StringUtils.isEmpty(coachDetail.getIntroduce())) {
            // Two ideographic spaces indent the first line; an empty introduction leaves the
            // previous text in place.
            introText.setText("\u3000\u3000" + coachDetail.getIntroduce());
        }

        // A null or empty lesson list hides the course list and its separator block; otherwise the
        // adapter gets the new list and both are shown.
        lessons = coachDetail.getLessons();
        if (null == lessons || lessons.size() == 0) {
            courseList.setVisibility(View.GONE);
            courseBlock.setVisibility(View.GONE);
        } else {
            lessonAdapter.setLessons(lessons);
            courseList.setVisibility(View.VISIBLE);
            courseBlock.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 学员评论
     *
     * @param sqhCode 驾校code
     */
    private void loadStudentComments(String sqhCode) {
        // On success the shared comments list is cleared and refilled in place; the adapter is
        // handed the list only when it is non-empty.
        CoachApi.fetchByFiveParams(sqhCode, coachSqh, "", "", "", new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                String resume = jsonObject.get("resume").getAsString();
                int ecode = jsonObject.get("ecode").getAsInt();
                String count = jsonObject.get("count").getAsString();
                if ("success".equals(result)) {
                    JsonElement jsonElementData = jsonObject.get("data");
                    List<StudentComment> commentList = DeviceUtils.parseJsonList(jsonElementData.toString(), new TypeToken<ArrayList<StudentComment>>() {
                    });
                    comments.clear();
                    if (commentList != null && commentList.size() > 0) {
                        comments.addAll(commentList);
                        commentAdapter.setComments(comments);
                    }
                }
            }

            @Override
            public void onCompleted() {

                // With no comments the "more" button, score and rating hide and the empty-state
                // layout shows. onError takes this same path, so a failed request keeps whatever
                // comments were loaded before.
                if (null == comments || comments.size() == 0) {
                    moreCommentBtn.setVisibility(View.GONE);
                    noCommentLayout.setVisibility(View.VISIBLE);
                    commentScore.setVisibility(View.GONE);
                    commentRating.setVisibility(View.GONE);
                } else {
                    moreCommentBtn.setVisibility(View.VISIBLE);
                    noCommentLayout.setVisibility(View.GONE);
                    commentScore.setVisibility(View.VISIBLE);
                    commentRating.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                onCompleted();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id; listeners are only registered for the ids handled here.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.iv_left_1) {
            //返回按钮
            animFinish();
        } else if (id == R.id.iv_right_2) {
            //分享
            showShareDialog();

        } else if (id == R.id.ly_telephone) {
            //拨打电话
            if (null == phoneDialog) {
                // The coach bean's number wins, and the detail's number is used only when that is
                // empty; with neither, no dialog is built and the tap does nothing.
                String tel = coachInfo.getMobileTel();
                if (StringUtils.isEmpty(tel)) {
                    if (null != coachDetail)
                        tel = coachDetail.getMobileTel();
                }
                if (!StringUtils.isEmpty(tel)) {
                    phoneDialog = new PhoneDialog(mContext, tel);
                }
            }
            if (null != phoneDialog) {
                phoneDialog.show();
            }
        } else if (id == R.id.tv_more_comment) {
            //更多评论
            intent = new Intent(mContext, StudentCommentListActivity.class);
            // coachCode may still be null if neither the bean nor the detail has supplied a school
            // code yet.
            intent.putExtra("coach_sqh", coachSqh);
            intent.putExtra("coach_code", coachCode);
            startAnimActivity(intent);

        } else if (id == R.id.btn_comment) {
            //学员评价
            if (UserInfoHelper.isLoggedIn()) {
                intent = new Intent(InquiryCoachInfoActivity.this, SchoolCommentActivity.class);
                intent.putExtra("coach_sqh", coachSqh);
                intent.putExtra("coach_code", coachCode);
                intent.putExtra("comment_mode", "coach");
                startActivityForResult(intent, 500);
                overridePendingTransition(R.anim.bottom_in, 0);
            } else {
                intent = new Intent(mContext, LoginActivity.class);
                startActivityForResult(intent, 35);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
            }
        } else if (id == R.id.ly_self_introduction) {
            //自我介绍
            if (null == coachDetail || StringUtils.isEmpty(coachDetail.getIntroduce())) {
                return;
            }
            intent = new Intent(InquiryCoachInfoActivity.this, MoreBmxzJxjjActivity.class);
            intent.putExtra("", 3);
            intent.putExtra("coachIntro", coachDetail.getIntroduce());
            startAnimActivity(intent);
        } else if (id == R.id.tv_publish_now) {
            //立即发布
            if (null == coachDetail && null != coachInfo) {
                coachDetail = new CoachDetailBean();
                coachDetail.setSqh(coachInfo.getSqh());
                coachDetail.setXCode(coachInfo.getXCode());
                coachDetail.setMobileTel(coachInfo.getMobileTel());
                coachDetail.setPCA_URL(coachInfo.getPCA_URL());
            }
            if (null == coachDetail) {
                return;
            }

            if (UserInfoHelper.isLoggedIn()) {
                ApplyInquiryInfo jsonInfo = CacheUtils.getCachedObject("apply_inquiry_jsonInfo_" + UserInfoHelper.getSqh(), null, ApplyInquiryInfo.class);
                intent = new Intent(mContext, ApplyInquiryActivity.class);
                intent.putExtra("coach_info",coachDetail);
                startAnimActivity(intent);
            } else {
                intent = new Intent(mContext, LoginActivity.class);
                // Code 38 makes onActivityResult open ApplyInquiryActivity with this coachDetail
                // once the user is logged in.
                startActivityForResult(intent, 38);
                ((BaseActivity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three resumptions: 500/500 reloads comments after a comment was posted, 35 reopens the
        // comment screen after login, and 38 continues to the inquiry form after login. The login
        // branches check isLoggedIn, so cancelling the login page does nothing.
        if (requestCode == 500 && resultCode == 500) {
            //评论完成后，重新加载评论列表
            loadStudentComments(coachCode);
        } else if (requestCode == 35 && UserInfoHelper.isLoggedIn()) {
            //从登陆页面返回，跳转到评论
            Intent intent = new Intent(InquiryCoachInfoActivity.this, SchoolCommentActivity.class);
            intent.putExtra("coach_sqh", coachSqh);
            intent.putExtra("coach_code", coachCode);
            intent.putExtra("comment_mode", "coach");//学员评论教练信息
            startActivityForResult(intent, 500);
            overridePendingTransition(R.anim.bottom_in, 0);
        } else if (requestCode == 38 && UserInfoHelper.isLoggedIn()) {
            //从登陆页面返回，跳转到立即询价
            ApplyInquiryInfo jsonInfo = CacheUtils.getCachedObject("apply_inquiry_jsonInfo_" + UserInfoHelper.getSqh(), null, ApplyInquiryInfo.class);
            Intent intent = new Intent(mContext, ApplyInquiryActivity.class);
            // coachDetail was set by the publish click before the login detour, so it is non-null
            // here.
            intent.putExtra("coach_info",coachDetail);
            startAnimActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData uses the views and the coachInfo
        // and befActivity fields that initViews reads from the extras.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_coach_info);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }
}
