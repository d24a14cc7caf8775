/*
 * Shows the subject-three practice screen, with SubjectThreeFragment placed in a container under a
 * title that joins a fixed subject prefix with the user's stored car type. onCreate sets the
 * layout and then runs initViews, setListeners and initData in that order. Views must be bound
 * before the listener is attached and before the title is written. The back button closes the
 * screen through animFinish.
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
import com.garmetro.ybjk.module.license.fragment.SubjectThreeFragment;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjkxc.R;

import java.util.Date;

public class VipSubjectThreeActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backButton;
    private SubjectType subjectType= SubjectType.ONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the subject-one layout, which supplies the tv_title, iv_left_1 and
        // fragment_subject_one ids looked up below.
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
    }

    private void updateTitle(String carCode) {
        // The four car codes map to fixed suffixes; e.g. "kc" gives "科目三 客车", and an unknown code
        // leaves the layout's title text in place.
        if ("xc".equals(carCode)) {
            titleText.setText("科目三 " + "小车");
        }
        if ("hc".equals(carCode)) {
            titleText.setText("科目三 " + "货车");
        }
        if ("kc".equals(carCode)) {
            titleText.setText("科目三 " + "客车");
        }
        if ("mtc".equals(carCode)) {
            titleText.setText("科目三 " + "摩托车");
        }
    }

    @Override
    protected void initData() {
        Date date = null;
        // The car type is read from the key-value store with a null date; a null result falls back
        // to "xc".
        String carCode = ExamDatabase.getInstance().getKvValue("user_choose_cartype", date);
        if(null == carCode) carCode = "xc";
        updateTitle(carCode);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Unlike the subject-one screen, this fragment is given no arguments bundle.
        Fragment fragment = new SubjectThreeFragment();
        transaction.replace(R.id.fragment_subject_one,fragment);
        transaction.commit();
    }
}
