/*
 * Shows one block of school text in a WebView, chosen by the integer extra "bmxzJxjjFlg": 0 and 1
 * show two HTML fields of the SchoolInfo, 2 shows its shuttle route HTML, and 3 shows a coach
 * introduction string. initViews reads the extras and sets up zoom, and initData picks the titles
 * and content for the type. The apply area opens CourseActivity with the same school and course
 * list. The right icon opens a share dialog whose text and link are built from the SchoolInfo and
 * the same type value.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.myschool.bean.SchoolCourseInfoResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreBmxzJxjjActivity extends BaseActivity {

    private ImageView backIcon;//返回图标
    private TextView subTitleView;//标题

    private LinearLayout applyLayout;

    private ImageView rightIcon;

    private Dialog shareDialog;

    private WebView webView;

    /**
     * Filled from the "schoolInfo" extra; types 0 to 2 and the share builder call its getters, so
     * these need the extra to be present.
     */
    private SchoolInfo schoolInfo;
    private List<SchoolCourseInfoResult.CourseInfo> courseList;
    /**
     * Bundle.getInt returns 0 when the key is absent, so a missing flag shows type 0; if there is
     * no bundle at all, the field also stays 0.
     */
    private int bmxzJxjjType;
    private TextView titleView;
    private String coachIntro;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_bmxz_jxjj);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        backIcon = findViewById(R.id.iv_left_1);
        titleView = findViewById(R.id.tv_title);
        applyLayout = findViewById(R.id.ly_apply);
        rightIcon = findViewById(R.id.iv_right_2);
        subTitleView = findViewById(R.id.tv_txtTitle);
        webView = findViewById(R.id.wv_link);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
            // Unchecked cast of the serialized list; it is only passed on to CourseActivity and
            // cleared in onDestroy.
            courseList = (List<SchoolCourseInfoResult.CourseInfo>) bundle.getSerializable("courseList");
            bmxzJxjjType = bundle.getInt("bmxzJxjjFlg");
            coachIntro = bundle.getString("coachIntro");
        }
        WebSettings webSettings = webView.getSettings();
        // Pinch zoom is turned on while the on-screen zoom buttons are hidden.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    protected void initData() {
        if (bmxzJxjjType == 0) {
            rightIcon.setVisibility(View.VISIBLE);
            titleView.setText("报名须知");
            subTitleView.setText("报名须知");
            subTitleView.setVisibility(View.GONE);
            // A style block is appended after the server HTML to set the page background, text
            // colour, a 14px font and 150% line height; types 1 and 3 use the same style with
            // 15px.
            String htmlData = schoolInfo.getBmxz() + "<style><!--body " + "{background:#F7F7F7;color:#333333;font-size:14px;line-height:150%;}--></style>";
            // A null base URL loads the page as about:blank, so relative links or image paths in
            // the HTML do not resolve against any host.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        } else if (bmxzJxjjType == 1) {
            rightIcon.setVisibility(View.VISIBLE);
            titleView.setText("驾校介绍");
            subTitleView.setText("驾校介绍");
            subTitleView.setVisibility(View.GONE);
            String htmlData = schoolInfo.getJxjj() + "<style><!--body " + "{background:#F7F7F7;color:#333333;font-size:15px;line-height:150%;}--></style>";
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        } else if (bmxzJxjjType == 2) {
            // Type 2 keeps the sub-title visible and loads the route HTML without the extra style;
            // the right icon is not made visible here.
            titleView.setText(schoolInfo.getWd() + "班车路线");
            subTitleView.setText("班车路线");
            webView.loadDataWithBaseURL(null, schoolInfo.getBcxx(), "text/html", "UTF-8", null);
        } else if (bmxzJxjjType == 3) {
            titleView.setText("教练介绍");
            subTitleView.setText("教练介绍");
            subTitleView.setVisibility(View.GONE);
            // Type 3 hides the apply area, so the course screen cannot be opened from a coach
            // introduction.
            applyLayout.setVisibility(View.GONE);
            String htmlData = coachIntro + "<style><!--body " + "{background:#F7F7F7;color:#333333;font-size:15px;line-height:150%;}--></style>";
            // Any type other than 0 to 3 loads nothing, and titles keep their layout defaults.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void setListeners() {
        applyLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_apply:
                Intent intent = new Intent(this, CourseActivity.class);
                intent.putExtra("schoolInfo", schoolInfo);
                // The list is cast to Serializable so the putExtra overload that takes a
                // Serializable is chosen; the list may be null if the extra was missing.
                intent.putExtra("courseList", (Serializable) courseList);
                startAnimActivity(intent);
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2: {
                showShareDialog();
                break;
            }
        }
    }

    /**
     * Only types 0 and 1 add a query key (&notice= or &intro=) before getWord(). For other types
     * both strings stay empty, so the URL goes "...&code=" + code + word with no separator.
     */
    private void buildShareParams(Map<String, String> httpParams) {
        String txtType = "";
        String shareUrl = "";
        if (bmxzJxjjType == 0) {
            txtType = "更多报名须知";
            shareUrl = "&notice=";
        } else if (bmxzJxjjType == 1) {
            txtType = "更多介绍";
            shareUrl = "&intro=";
        }


        // The share text is a fixed prefix, the school's name from getWd(), and a type suffix that
        // is empty for any type other than 0 or 1.
        httpParams.put("share_text", "示例驾校提供" + schoolInfo.getWd() + txtType);
        httpParams.put("share_url", "https://ac.example/share?m=jx&py=" + schoolInfo.getJXPY() + "&code=" +
                schoolInfo.getCode() + shareUrl + schoolInfo.getWord());

        // Only the first "/jximg/" in the photo path is replaced with an absolute image host
        // prefix; a path without that segment is passed on unchanged.
        httpParams.put("share_image_url", schoolInfo.getPhoto().replaceFirst("/jximg/", "https://jximg.example/img/"));
    }

    private void showShareDialog() {
        // An open dialog is dismissed before the field is replaced, so only one share dialog shows
        // at a time.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        HashMap<String, String> httpParams = new HashMap<>();
        buildShareParams(httpParams);
        // The third argument passed to MoreDialog is null.
        shareDialog = new MoreDialog(MoreBmxzJxjjActivity.this, httpParams, null);
        shareDialog.show();
    }

    /**
     * 监听手机上的虚拟导航按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back runs the same animated finish as the left icon and consumes the event.
                animFinish();
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before teardown so it does not outlive the activity's window.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        schoolInfo = null;
        if (courseList != null) {
            courseList.clear();
            courseList = null;
        }
        super.onDestroy();
    }
}
