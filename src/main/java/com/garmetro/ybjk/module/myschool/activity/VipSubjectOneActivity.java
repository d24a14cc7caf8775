/*
 * Shows a screen that hosts SubjectOneFragment for either exam subject one or subject four, picked
 * by the int "subject" intent extra, under a title built from the stored car-type choice. onCreate
 * inflates the layout and then calls initViews, setListeners and initData in that order. initViews
 * has to run first because it binds the views the other two use and reads the extra that initData
 * branches on. The back button closes the screen through animFinish.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.license.fragment.SubjectOneFragment;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjkxc.R;

import java.util.Date;

public class VipSubjectOneActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backButton;
    /**
     * Set from the "subject" extra, which defaults to 1 when the key is absent; with no extras at
     * all it stays 0, and because every check tests only for 1, a 0 takes the subject-four path.
     */
    private int subject;
    private SubjectType subjectType= SubjectType.ONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_subject_one);

        initViews();
        setListeners();
        initData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_left_1);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            subject = extras.getInt("subject", 1);
        }
    }

    private void updateTitle(String carCode) {
        // Any subject other than 1 picks the second prefix, so subject 4 with code "xc" yields
        // "科目四 小车".
        String kemuyi = subject == 1 ? "科目一 " : "科目四 ";
        // Each code is tested on its own; a code matching none of the four leaves the title as the
        // layout set it.
        if ("xc".equals(carCode)) {
            titleText.setText(kemuyi + "小车");
        }
        if ("hc".equals(carCode)) {
            titleText.setText(kemuyi + "货车");
        }
        if ("kc".equals(carCode)) {
            titleText.setText(kemuyi + "客车");
        }
        if ("mtc".equals(carCode)) {
            titleText.setText(kemuyi + "摩托车");
        }
    }

    @Override
    protected void initData() {
        if (subject == 1) {
            subjectType = SubjectType.ONE;
        } else {
            subjectType = SubjectType.FOUR;
        }
        Date date = null;
        String carCode = ExamDatabase.getInstance().getKvValue("user_choose_cartype", date);
        // A missing stored car type falls back to "xc", so a first-time user still gets a full
        // title.
        if(null == carCode) carCode = "xc";
        updateTitle(carCode);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = new SubjectOneFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the SubjectType index under "subject_type_tag", following the same
        // rule as subjectType above: only 1 means ONE, and anything else means FOUR.
        if (subject == 1) {
            bundle.putInt("subject_type_tag", SubjectType.ONE.index);
        } else {
            bundle.putInt("subject_type_tag", SubjectType.FOUR.index);
        }
        fragment.setArguments(bundle);
        // Replace swaps out any fragment already in the container; commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fragment_subject_one,fragment);
        transaction.commit();
    }
}
