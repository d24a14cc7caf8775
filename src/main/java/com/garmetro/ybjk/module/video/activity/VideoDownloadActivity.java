/*
 * Hosts the subject-two and subject-three video download lists as two VideoDownloadFragment pages
 * in a ViewPager under a pair of tab labels. The "km" extra decides the first page; a label's
 * disabled state marks the selected tab, and clicks and swipes keep labels and page in step
 * through onClick and MyOnPageChangeListener. onCreate asks for storage write permission before
 * building the views; if the user has refused for good, a dialog sends them to the app's system
 * settings page.
 */
package com.garmetro.ybjk.module.video.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.CustomDialogBean;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.module.video.fragment.VideoDownloadFragment;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;
import com.tbruyelle.rxpermissions.Permission;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.functions.Action1;

/**
 * 科目二科目三视频下载页
 *
 */

public class VideoDownloadActivity extends BaseActivity {

    /**
     * 2 opens subject two, any other value opens subject three.
     */
    public int subject = 2;     //需要进入的科目模式。2科目二，3科目三
    private ViewPager viewPager;
    private TextView subjectTwoTv;
    private TextView subjectThreeTv;

    private CustomDialog permissionDialog;
    
    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With extras present but no "km", getInt yields 0, which selects subject three.
            subject = bundle.getInt("km");
        }
    }

    @Override
    protected void initData() {
        StringUtils.toStr(ExamDatabase.getInstance().getKvValue("video_downloaded_urls", (Date) null));
        subjectTwoTv.setText(getString(R.string.subject_two_word));
        subjectThreeTv.setText(getString(R.string.subject_three_word));

        // Page order matters: index 0 is subject two and index 1 subject three, matching the tab
        // cases in onClick and onPageSelected. An offscreen limit of 2 keeps both fragments alive
        // while switching.
        List mFragments= new ArrayList<>();
        //科目二界面；
        VideoDownloadFragment subjectTwoFg = new VideoDownloadFragment();
        subjectTwoFg.subjectType = 2;
        mFragments.add(subjectTwoFg);
        //科目三界面；
        VideoDownloadFragment subjectThreeFg = new VideoDownloadFragment();
        subjectThreeFg.subjectType = 3;
        mFragments.add(subjectThreeFg);
        viewPager.setOffscreenPageLimit(2);

        FragmentPageAdapter fragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(fragmentPageAdapter);
        // Initial tab without animation; the selected label is the disabled one.
        if (subject == 2) {
            subjectTwoTv.setEnabled(false);
            subjectThreeTv.setEnabled(true);
            viewPager.setCurrentItem(0,false);
        } else {
            subjectTwoTv.setEnabled(true);
            subjectThreeTv.setEnabled(false);
            viewPager.setCurrentItem(1,false);
        }
    }

    @Override
    protected void initStatusBar() {
        int barType= StatusBarUtils.getStatusBarType(this);
        // Only status bar type 3 is handled: the content root's first child is told to fit system
        // windows; other types leave the layout unchanged.
        if (barType== 3) {
            ViewGroup viewGroup = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View childView = viewGroup.getChildAt(0);
            if (childView != null) {
                childView.setFitsSystemWindows(true);
            }
            return;
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_file_download);
        mLeftIv = (ImageView) findViewById(R.id.leftbutton1);
        subjectTwoTv = (TextView) findViewById(R.id.centerTextView1);
        subjectThreeTv = (TextView) findViewById(R.id.centerTextView2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftbutton1:
                onBackPressed();
                break;
            // Tab click updates label states and moves the pager; the resulting onPageSelected
            // clicks the same label again, which targets the page already shown.
            case R.id.centerTextView1:
                subjectTwoTv.setEnabled(false);
                subjectThreeTv.setEnabled(true);
                viewPager.setCurrentItem(0);
                break;
            case R.id.centerTextView2:
                subjectTwoTv.setEnabled(true);
                subjectThreeTv.setEnabled(false);
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        // Requested before the views exist; the result callback only builds a dialog from the
        // activity, so it does not depend on them.
        requestStoragePermission();
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener());
        subjectTwoTv.setOnClickListener(this);
        subjectThreeTv.setOnClickListener(this);
        mLeftIv.setOnClickListener(this);
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        // Nothing happens on a grant; only a refusal is handled.
        PermissionUtils.requestPermissionsForResult(this, new Action1<Permission>() {
            @Override
            public void call(Permission rs) {
                if(!rs.granted){ //没有获取权限
                    // A refusal the system still allows to explain leads straight to another
                    // request, repeating until the user grants or refuses permanently.
                    if(rs.shouldShowRequestPermissionRationale){
                        requestStoragePermission();//用户点击拒绝后，需要这里再请求需要的权限
                    }else{
                        // Permanent refusal: the prompt's single button opens this app's details
                        // screen in system settings and closes the dialog.
                        CustomDialogBean bean = new CustomDialogBean();
                        bean.setTitle(getString(R.string.warm_prompt));
                        bean.setContent("当前应用缺少【存储】权限。\n请在系统设置中打开");
                        bean.setLeftButton("确定");
                        bean.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.addCategory("android.intent.category.DEFAULT");
                                // The settings screen is addressed by the app's own package name,
                                // and the flags keep it out of this task's back stack and the
                                // recents list.
                                intent.setData(Uri.parse("package:" + BaseVariable.PACKAGE_NAME));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                startActivity(intent);
                                permissionDialog.dismiss();
                            }
                        });
                        permissionDialog = new CustomDialog(VideoDownloadActivity.this,bean);
                        permissionDialog.show();
                    }
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * Syncs the tab labels with swipes by clicking the label for the newly selected page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int index) {
            RLog.d("onPageSelected index:" +index);
            switch (index) {
                case 0:
                    // performClick runs onClick, so the label states change in one place for taps
                    // and swipes alike.
                    subjectTwoTv.performClick();
                    break;
                case 1:
                    subjectThreeTv.performClick();
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }
}
