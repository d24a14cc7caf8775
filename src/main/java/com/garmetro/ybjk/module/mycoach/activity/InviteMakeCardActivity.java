/*
 * Asks the server to invite a coach, identified by the phone number in the coach_tel extra, to
 * make a coach card. GradesActivity opens this screen when the card lookup fails or returns no
 * card. Tapping the invite layout sends the request. A success reply shows a toast and closes the
 * screen, while any other outcome shows a failure toast and the screen stays open.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.util.LinkedHashMap;

public class InviteMakeCardActivity extends BaseActivity {

    private LinearLayout inviteLy;

    /**
     * Set in initBaseData from the coach_tel extra. It stays null when the intent has no extras
     * and is sent as it is.
     */
    private String coachTel;

    @Override
    protected void initBaseData() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            coachTel = extras.getString("coach_tel");
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        inviteLy = (LinearLayout) findViewById(R.id.ly_invite_make);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_invite_make:
                sendInvite();
                break;
        }
    }

    /**
     * Only the phone number identifies the coach. The request also carries the car type and the
     * sign key.
     */
    private void sendInvite() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "invitecoach");
        params.put("mobiletel", coachTel);
        params.put("DriveType", Variable.carType.name);
        params.put("userMobileTelKEY", AppUtils.getSignKey());
        CoachApi.getCoachOrder(params, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                CustomToast.getInstance(getApplicationContext()).showFailureText("邀请失败，请稍后再试");
                RLog.d(e.getMessage());
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if ("success".equals(jsonObject.get("result").getAsString())) {
                    CustomToast.getInstance(getApplicationContext()).showSuccessToast("邀请成功");
                    animFinish();
                } else {
                    CustomToast.getInstance(getApplicationContext()).showFailureText("邀请失败，请稍后再试");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_make_card);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        inviteLy.setOnClickListener(this);
    }

    /**
     * Nothing to load here: the screen's only data is the phone number read in initBaseData.
     */
    @Override
    protected void initData() {

    }
}
