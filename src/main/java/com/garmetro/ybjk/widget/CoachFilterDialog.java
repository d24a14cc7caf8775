/*
 * Shows a full-height filter panel that slides in from the right, offering six sort radio buttons
 * and a three-column grid of drive types, and passes the choice back through OnConfirmListener.
 * The constructor only stores the starting sort index and drive type. onCreate builds the views,
 * checks the matching radio button and hands the drive type to FilterAdapter as its selection. The
 * confirm and reset listeners attach to views assigned in onCreate, so they must be set after the
 * dialog has been created, and both close the dialog once they report.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garmetro.ybjk.module.school.FilterAdapter;
import com.garmetro.ybjk.module.school.FilterItemBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class CoachFilterDialog extends Dialog {
    private Context mContext;
    private List<FilterItemBean> mDriveTypeList;
    private FilterAdapter mDriveTypeAdapter;

    private RadioButton rbSortField1, rbSortField2, rbSortField3, rbSortField4, rbSortField5, rbSortField6;

    private RecyclerView rvDriveType;
    private TextView tvConfirm, tvReSet;

    /**
     * Sort index 0 to 5, matching rbSortField1 to rbSortField6 in order.
     */
    private int mSortField;
    private String mDriveType;

    public CoachFilterDialog(Context context, int sortField, String driveType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDriveType = driveType;
        mSortField = sortField;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coach_filter);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.RIGHT);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(params);
        window.setWindowAnimations(R.style.RightDialogWindowAnim);

        rvDriveType = (RecyclerView) findViewById(R.id.rv_drive_type);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvReSet = (TextView) findViewById(R.id.tv_re_set);
        rbSortField1 = (RadioButton) findViewById(R.id.rb_sort_field_1);
        rbSortField2 = (RadioButton) findViewById(R.id.rb_sort_field_2);
        rbSortField3 = (RadioButton) findViewById(R.id.rb_sort_field_3);
        rbSortField4 = (RadioButton) findViewById(R.id.rb_sort_field_4);
        rbSortField5 = (RadioButton) findViewById(R.id.rb_sort_field_5);
        rbSortField6 = (RadioButton) findViewById(R.id.rb_sort_field_6);
        // A sortField outside 0 to 5 leaves every radio button unchecked.
        switch (mSortField) {
            case 0:
                rbSortField1.setChecked(true);
                break;
            case 1:
                rbSortField2.setChecked(true);
                break;
            case 2:
                rbSortField3.setChecked(true);
                break;
            case 3:
                rbSortField4.setChecked(true);
                break;
            case 4:
                rbSortField5.setChecked(true);
                break;
            case 5:
                rbSortField6.setChecked(true);
                break;
        }

        // Each entry pairs a code with a label; the last entry uses code "-1" with a label of its
        // own.
        mDriveTypeList = new ArrayList<>();
        mDriveTypeList.add(new FilterItemBean("C1", "C1"));
        mDriveTypeList.add(new FilterItemBean("C2", "C2"));
        mDriveTypeList.add(new FilterItemBean("A1", "A1"));
        mDriveTypeList.add(new FilterItemBean("A2", "A2"));
        mDriveTypeList.add(new FilterItemBean("B2", "B2"));
        mDriveTypeList.add(new FilterItemBean("-1", "不限"));
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rvDriveType.setLayoutManager(layoutManager);
        mDriveTypeAdapter = new FilterAdapter(mContext, mDriveTypeList, mDriveType);
        rvDriveType.setAdapter(mDriveTypeAdapter);
    }

    public interface OnConfirmListener {
        void OnConfirm(int sortField, String driveType);
    }

    public void setOnConfirmClickListener(final OnConfirmListener confirmListener) {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When no button is checked, mSortField keeps its constructor value.
                if (rbSortField1.isChecked()) {
                    mSortField = 0;
                } else if (rbSortField2.isChecked()) {
                    mSortField = 1;
                } else if (rbSortField3.isChecked()) {
                    mSortField = 2;
                } else if (rbSortField4.isChecked()) {
                    mSortField = 3;
                } else if (rbSortField5.isChecked()) {
                    mSortField = 4;
                } else if (rbSortField6.isChecked()) {
                    mSortField = 5;
                }
                // The drive type comes from the adapter's selection, not from the value passed to
                // the constructor.
                mDriveType = mDriveTypeAdapter.getSelect();
                confirmListener.OnConfirm(mSortField, mDriveType);
                dismiss();
            }
        });
    }

    public void setOnReSetClickListener(final OnConfirmListener confirmListener) {
        tvReSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset reports sort 0 and an empty drive type without changing the checked button
                // or the adapter, then closes the dialog.
                mSortField = 0;
                mDriveType = "";
                confirmListener.OnConfirm(mSortField, mDriveType);
                dismiss();
            }
        });
    }
}
