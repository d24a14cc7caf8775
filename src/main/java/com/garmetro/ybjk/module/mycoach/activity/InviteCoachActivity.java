/*
 * Lets the learner invite a coach by entering the coach's name and phone number. initData sets
 * hints, length limits and the keypad type on the two fields. Tapping the invite button runs
 * submitInvite, which validates both fields in order, stops at the first failure with a toast, and
 * otherwise sends an add request carrying km from the launching intent. A success reply shows a
 * toast and closes the screen.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.CustomEditView;
import com.garmetro.ybjkxc.R;

import java.util.LinkedHashMap;

public class InviteCoachActivity extends BaseActivity {

    private Button inviteBtn;
    private CustomEditView nameEdit;
    private CustomEditView telEdit;

    /**
     * Subject from the launching intent. It stays 0 when the intent has no extras, and
     * submitInvite sends it as the km parameter.
     */
    private int km;

    /**
     * The checks run in order: name empty, name not Chinese, phone empty, phone format. The
     * request is sent only when all four pass, so at most one validation toast appears per tap.
     */
    private void submitInvite(){
        String coachName = nameEdit.getEditText().getText().toString();
        if (StringUtils.isEmpty(coachName)){
            CustomToast.getInstance(getApplicationContext()).showToast("姓名不能为空");
            return;
        }
        if (!StringUtils.isChinese(coachName)){
            CustomToast.getInstance(getApplicationContext()).showToast("请输入教练的中文姓名");
            return;
        }
        String coachTel = telEdit.getEditText().getText().toString();
        if (StringUtils.isEmpty(coachTel)){
            CustomToast.getInstance(getApplicationContext()).showToast("手机号码不能为空");
            return;
        }
        if (!StringUtils.isPhone(coachTel)){
            CustomToast.getInstance(getApplicationContext()).showToast("手机号码格式不正确，请重新输入");
            return;
        }
        // The request carries the driving school code, car type and sign key along with the
        // entered name, phone and km.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "add");
        params.put("coachName", coachName);
        params.put("coachTel", coachTel);
        params.put("km", StringUtils.toStr(km));
        params.put("xcode", UserInfoHelper.getJxCode());
        params.put("DriveType", Variable.carType.name);
        params.put("userMobileTelKEY", AppUtils.getSignKey());
        CoachApi.getCoachStatus(params, new IHttpResponse<JsonObject>() {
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
                    // A failure message of the form prefix:text shows only the text. For example,
                    // "x:y" splits into two parts and shows "y". A message that splits into any
                    // other number of parts gives the generic failure toast, and one with no colon
                    // shows nothing.
                    String msg = jsonObject.get("resume").getAsString();
                    if (msg.contains(":")){
                        String[] msgs = msg.split(":");
                        if(msgs != null && msgs.length == 2){
                            CustomToast.getInstance(getApplicationContext()).showToast(msgs[1]);
                        }else{
                            CustomToast.getInstance(getApplicationContext()).showFailureText("邀请失败，请稍后再试");
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initBaseData() {
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            km = extras.getInt("km");
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText(getString(R.string.invite_coach));

        nameEdit.getTextView().setBackgroundResource(R.drawable.ic_photo_default_2);
        nameEdit.getEditText().setHint("请填写教练的真实姓名");
        // setFilters replaces any filters the field already had, limiting the name to 6
        // characters.
        nameEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        telEdit.getTextView().setBackgroundResource(R.drawable.ic_tel_1);
        telEdit.getEditText().setHint("请填写教练的手机号");
        // The phone field is limited to 11 characters and uses the phone keypad.
        telEdit.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        telEdit.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        inviteBtn = (Button) findViewById(R.id.btn_invite);

        nameEdit = (CustomEditView) findViewById(R.id.edt_realname);
        telEdit = (CustomEditView) findViewById(R.id.edt_tel);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.btn_invite:
                submitInvite();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are found before listeners are attached, and initData configures those same views,
        // so the three calls must run in this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_coach);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        inviteBtn.setOnClickListener(this);
    }
}
