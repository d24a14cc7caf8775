/*
 * Shows the user's saved inquiry, read from CacheUtils under "apply_inquiry_jsonInfo_" plus the
 * user's sqh, or an empty state when nothing is stored there. Republish and the empty state's
 * publish button both open ApplyInquiryActivity. Cancelling asks for confirmation, deletes that
 * key from ExamDatabase and posts RxBus event 30012. The subscription registered in initData
 * receives that event, and any other post of it, and calls refreshInquiry, so the page switches to
 * the empty state without being reopened. onCreate runs view lookup before initData, which needs
 * the views.
 */
package com.garmetro.ybjk.module.applyinquiry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.applyinquiry.bean.ApplyInquiryInfo;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;

import rx.functions.Action1;

public class MyInquiryActivty extends BaseActivity {
    private TextView titleView;
    private ImageView backIcon;

    private TextView carType;//车型
    private TextView boardingTime;//接送时间
    private TextView locationText;//接送地点
    private TextView otherRequirement;//其他要求
    private LinearLayout otherRequirementLayout;
    private TextView cancelPublishBtn;//撤销发布
    private TextView republishBtn;//重新发布

    private LinearLayout hasInquiryLayout;
    private LinearLayout noInquiryLayout;
    private TextView publishNowNoDataBtn;//立即询价

    /**
     * A new dialog is built on every cancel tap and replaces this reference.
     */
    private CustomDialog confirmDialog;

    @Override
    protected void initViews() {
        carType = (TextView) findViewById(R.id.tv_car_type);
        boardingTime = (TextView) findViewById(R.id.tv_boarding_time);
        locationText = (TextView) findViewById(R.id.tv_locate);
        otherRequirement = (TextView) findViewById(R.id.tv_other_requirement);
        otherRequirementLayout = (LinearLayout) findViewById(R.id.ly_other_requirement);
        cancelPublishBtn = (TextView) findViewById(R.id.tv_cancel_publish);
        republishBtn = (TextView) findViewById(R.id.tv_republish);

        titleView = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_left_1);

        publishNowNoDataBtn = (TextView) findViewById(R.id.tv_publish_now_nodata);

        hasInquiryLayout = (LinearLayout) findViewById(R.id.ly_has_inquiry);
        noInquiryLayout = (LinearLayout) findViewById(R.id.ly_no_inquiry);
    }

    @Override
    protected void initStatusBar() {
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
        cancelPublishBtn.setOnClickListener(this);
        republishBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        publishNowNoDataBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleView.setText("");
        refreshInquiry();
        // Refreshing on key 30012 covers both this screen's own cancel and posts of the same key
        // from elsewhere.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(final RxBean rxBean) {
                if (rxBean.getKey() == 30012) {
                    refreshInquiry();
                }
            }
        });
    }

    private void refreshInquiry() {
        // The key must match the one deleted in the cancel handler, otherwise a cancelled inquiry
        // would still be found here.
        ApplyInquiryInfo jsonInfo = CacheUtils.getCachedObject("apply_inquiry_jsonInfo_" + UserInfoHelper.getSqh(), null, ApplyInquiryInfo.class);
        if (null != jsonInfo) {//有数据
            hasInquiryLayout.setVisibility(View.VISIBLE);
            noInquiryLayout.setVisibility(View.GONE);
            carType.setText(jsonInfo.getDriverType());//车型

            boardingTime.setText(jsonInfo.getComeTime());//接送时间

            locationText.setText(jsonInfo.getAddress());//接送地点

            // The other-requirements row appears only when the intro text is non-empty.
            if (StringUtils.isEmpty(jsonInfo.getIntro())) {
                otherRequirementLayout.setVisibility(View.GONE);
            } else {
                otherRequirementLayout.setVisibility(View.VISIBLE);
                otherRequirement.setText(jsonInfo.getIntro());//其他要求
            }
        } else {//没数据
            hasInquiryLayout.setVisibility(View.GONE);
            noInquiryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_1) {
            animFinish();
        } else if (id == R.id.tv_republish || id == R.id.tv_publish_now_nodata) {
            //重新询价
            Intent intent = new Intent(mContext, ApplyInquiryActivity.class);
            startAnimActivity(intent);
        } else if (id == R.id.tv_cancel_publish) {//撤销询价
            // The first listener only closes the dialog; the second closes it, deletes the stored
            // inquiry and posts 30012, which makes refreshInquiry show the empty state.
            confirmDialog = new CustomDialog(mContext, new View.OnClickListener[]{new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    //删除数据
                    ExamDatabase.getInstance().deleteAppKv("apply_inquiry_jsonInfo_" + UserInfoHelper.getSqh());
                    RxBus.getDefault().post(RxBean.instance(30012, null));
                }
            }}, new String[]{"", ""},
                    getString(R.string.warm_prompt), "您是否要撤销本次询价？");
            confirmDialog.setContentGravity(Gravity.CENTER_HORIZONTAL);
            confirmDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views, and setListeners needs those
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiry);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }
}
