/*
 * Lets the user pick their current driving-test stage from six image buttons, at most one of which
 * is shown as selected, and saves it on confirm. onCreate binds the views, adjusts the status bar,
 * attaches listeners, then loads the saved stage from ExamDatabase (default "10") and highlights
 * it. Stage taps only change the in-memory value and images. The confirm text or the right-hand
 * "完成" text saves the stage through CacheUtils, opens MainActivity, posts an RxBus event and
 * closes the screen, but only if driving-school info is already stored.
 */
package com.garmetro.ybjk.module.tikusetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.MainActivity;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import java.util.Date;

public class InitSelectStudyStepActivity extends BaseActivity {
    private TextView titleText;
    private ImageView ivLeft;
    private TextView rightText;
    private ImageButton unapplyButton;            //未报名
    private ImageButton subOneButton;             //科一
    private ImageButton subTwoButton;             //科二
    private ImageButton subThreeButton;           //科三
    private ImageButton subFourButton;            //科四
    private ImageButton licenseButton;            //拿证 领证
    private TextView beginLearnCarText;
    /**
     * Holds the stage selected on screen; it is written to storage only in the confirm branch of
     * onClick, so backing out discards any change.
     */
    private String studyStep;                     //用户正在学习的科目代号 10科一  20科二 30科三 40科四 0未报名 90已领证

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_select_studystep);
        initViews();
        initStatusBar();
        // initViews must run before these two calls, because both dereference the view fields it
        // assigns and would throw NullPointerException otherwise.
        setListeners();
        initData();
    }


    @Override
    protected void setListeners() {
        ivLeft.setOnClickListener(this);
        unapplyButton.setOnClickListener(this);
        subOneButton.setOnClickListener(this);
        subTwoButton.setOnClickListener(this);
        subThreeButton.setOnClickListener(this);
        subFourButton.setOnClickListener(this);
        licenseButton.setOnClickListener(this);
        beginLearnCarText.setOnClickListener(this);
        rightText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("选择阶段");
        ivLeft.setImageResource(R.drawable.ic_text_back);
        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);

        // Replaces the back icon's layout params with wrap-content width, match-parent height and
        // a 10dp left margin, which dip2px converts to pixels for the device density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(ScreenUtils.dip2px(this, 10), 0, 0, 0);
        ivLeft.setLayoutParams(params);

        // Default used when nothing is stored: an empty or missing "user_study_step" keeps the
        // code "10" highlighted.
        studyStep = "10";

        // The cast picks the getKvValue overload that takes a Date, passing null for it.
        String userStudyStep = ExamDatabase.getInstance().getKvValue("user_study_step", (Date) null);
        if (!StringUtils.isEmpty(userStudyStep)) {
            studyStep = userStudyStep;
        }
        setStudyStep(studyStep);
    }

    @Override
    protected void initStatusBar() {
        // Only when the utility reports type 3 is the layout's root view set to fit system
        // windows, so its content is padded clear of the status bar.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentGroup = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View chileView = contentGroup.getChildAt(0);
            if (chileView != null) {
                chileView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        ivLeft = (ImageView) findViewById(R.id.iv_left_1);
        rightText = (TextView) findViewById(R.id.tv_right_1);
        unapplyButton = (ImageButton) findViewById(R.id.imgBtn_unapply);
        subOneButton = (ImageButton) findViewById(R.id.imgBtn_subone);
        subTwoButton = (ImageButton) findViewById(R.id.imgBtn_subtwo);
        subThreeButton = (ImageButton) findViewById(R.id.imgBtn_subthree);
        subFourButton = (ImageButton) findViewById(R.id.imgBtn_subfour);
        licenseButton = (ImageButton) findViewById(R.id.imgBtn_license);
        beginLearnCarText = (TextView) findViewById(R.id.tv_begin_learncar);
    }

    /**
     * Sets the field and redraws all six buttons. Every button is first reset to its unselected
     * image, so moving from "20" to "40" leaves only the subject-four button highlighted. A code
     * outside the six known ones leaves all buttons unselected.
     */
    public void setStudyStep(String studyStep) {
        this.studyStep = studyStep;
        unapplyButton.setImageResource(R.drawable.ic_study_step_unapply_unselect);
        subOneButton.setImageResource(R.drawable.ic_study_step_subone_unselect);
        subTwoButton.setImageResource(R.drawable.ic_study_step_subtwo_unselect);
        subThreeButton.setImageResource(R.drawable.ic_study_step_subthree_unselect);
        subFourButton.setImageResource(R.drawable.ic_study_step_subfour_unselect);
        licenseButton.setImageResource(R.drawable.ic_study_step_license_unselect);

        if ("0".equals(studyStep)) {
            unapplyButton.setImageResource(R.drawable.ic_study_step_unapply_select);
        } else if ("10".equals(studyStep)) {
            subOneButton.setImageResource(R.drawable.ic_study_step_subone_select);
        } else if ("20".equals(studyStep)) {
            subTwoButton.setImageResource(R.drawable.ic_study_step_subtwo_select);
        } else if ("30".equals(studyStep)) {
            subThreeButton.setImageResource(R.drawable.ic_study_step_subthree_select);
        } else if ("40".equals(studyStep)) {
            subFourButton.setImageResource(R.drawable.ic_study_step_subfour_select);
        } else if ("90".equals(studyStep)) {
            licenseButton.setImageResource(R.drawable.ic_study_step_license_select);
        }
    }

    @Override
    public void onClick(View view) {
        // The six stage buttons only call setStudyStep; nothing is persisted until a confirm view
        // is tapped.
        switch (view.getId()) {
            case R.id.imgBtn_unapply:
                setStudyStep("0");
                break;
            case R.id.imgBtn_subone:
                setStudyStep("10");
                break;
            case R.id.imgBtn_subtwo:
                setStudyStep("20");
                break;
            case R.id.imgBtn_subthree:
                setStudyStep("30");
                break;
            case R.id.imgBtn_subfour:
                setStudyStep("40");
                break;
            case R.id.imgBtn_license:
                setStudyStep("90");
                break;
            case R.id.tv_begin_learncar:
            case R.id.tv_right_1:
                // A null car type is replaced by "xc" and stored through CacheUtils, while an
                // empty string is kept as it is. The value is not used further in this branch.
                String userChooseCartype = ExamDatabase.getInstance().getKvValue("user_choose_cartype", (Date) null);
                if (userChooseCartype == null) {
                    userChooseCartype = "xc";
                    CacheUtils.put("user_choose_cartype", userChooseCartype);
                }
                String jsonInfo = ExamDatabase.getInstance().getKvValue("user_jx_jsonInfo", (Date) null);
                // With no stored driving-school JSON, a toast is shown and the break leaves the
                // screen open with the stage unsaved.
                if (StringUtils.isEmpty(jsonInfo)) {
                    CustomToast.getInstance(InitSelectStudyStepActivity.this)
                            .showToast("未选择驾校，请选择驾校。");
                    break;
                }
                // Guards against an empty selection, falling back to the same "10" default that
                // initData uses.
                if (StringUtils.isEmpty(studyStep)) {
                    studyStep = "10";
                }
                CacheUtils.put("user_study_step", studyStep);
                // MainActivity is started before the event is posted and this screen is finished.
                // Subscribers receive event code 30002 with a null payload.
                startAnimActivity(new Intent(InitSelectStudyStepActivity.this, MainActivity.class));
                RxBus.getDefault().post(RxBean.instance(30002, null));
                finish();
                break;
            case R.id.iv_left_1:
                // Closes with the animated transition and saves nothing, so the stored stage keeps
                // its previous value.
                animFinish();
                break;
        }
    }
}
