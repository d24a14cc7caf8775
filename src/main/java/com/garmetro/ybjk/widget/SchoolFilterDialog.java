/*
 * Right-side filter dialog with three choices: a sort field from 0 to 4 held by five radio
 * buttons, plus an area and a drive type, each picked from a three-column grid. The constructor
 * stores the current values, and onCreate builds the window and views and preselects those values.
 * The confirm and reset listeners report values through OnConfirmListener and then dismiss the
 * dialog. Area entries come from ExamDatabase for the user's stored pca code, and each grid ends
 * with a "-1" no-limit entry.
 */
package com.garmetro.ybjk.widget;

import android.app.Dialog;
import android.content.Context;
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

import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.school.FilterAdapter;
import com.garmetro.ybjk.module.school.FilterItemBean;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolFilterDialog extends Dialog {
    private Context mContext;
    private FilterAdapter mAreaAdapter,mDriveTypeAdapter;
    private List<FilterItemBean> mAreaList,mDriveTypeList;
    private RecyclerView rvArea, rvDriveType;
    private TextView tvConfirm,tvReSet;
    private RadioButton rbSortField1,rbSortField2,rbSortField3,rbSortField4,rbSortField5;
    private int mSortField;
    private String mDriveType,mPcarea;

    public SchoolFilterDialog(Context context, int sortField, String dirverType, String pcarea) {
        super(context);
        this.mContext = context;
        // Must run before setContentView, which happens in onCreate; requesting a window feature
        // after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        this.mDriveType = dirverType;
        this.mPcarea = pcarea;
        this.mSortField = sortField;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_school_filter);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Content width and full height, anchored right with the RightDialogWindowAnim style; the
        // transparent ColorDrawable removes the default dialog frame.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.RIGHT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.RightDialogWindowAnim);
        //设置View
        rvArea = (RecyclerView) findViewById(R.id.rv_area);
        rvDriveType = (RecyclerView) findViewById(R.id.rv_drive_type);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvReSet = (TextView) findViewById(R.id.tv_re_set);
        rbSortField1 = (RadioButton) findViewById(R.id.rb_sort_field_1);
        rbSortField2 = (RadioButton) findViewById(R.id.rb_sort_field_2);
        rbSortField3 = (RadioButton) findViewById(R.id.rb_sort_field_3);
        rbSortField4 = (RadioButton) findViewById(R.id.rb_sort_field_4);
        rbSortField5 = (RadioButton) findViewById(R.id.rb_sort_field_5);
        // Sort field 0 to 4 checks buttons 1 to 5; any other value leaves every button unchecked.
        switch (mSortField){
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
        }
        mAreaList = new ArrayList<>();
        List<com.garmetro.ybjk.greendao.PCA> pcaList;
        // For these six pca codes findPcaByCode is queried at level 2, for every other code at
        // level 3; getPca is read again in each comparison.
        if("11".equals(UserInfoHelper.getPca()) || "12".equals(UserInfoHelper.getPca())
                || "31".equals(UserInfoHelper.getPca()) || "81".equals(UserInfoHelper.getPca())
                || "82".equals(UserInfoHelper.getPca()) || "50".equals(UserInfoHelper.getPca())){
            pcaList = ExamDatabase.getInstance().findPcaByCode(UserInfoHelper.getPca(),2);
        } else {
            pcaList = ExamDatabase.getInstance().findPcaByCode(UserInfoHelper.getPca(), 3);
        }
        // Each row becomes a bean of its code as a string and its area name; a null or empty
        // result leaves only the "-1" entry added next, so the grid never shows empty.
        if(pcaList!=null && pcaList.size()>0){
            for (com.garmetro.ybjk.greendao.PCA pca : pcaList) {
                FilterItemBean bean = new FilterItemBean(StringUtils.toStr(pca.getPCA()),pca.getDiquName());
                mAreaList.add(bean);
            }
        }
        // 不限
        mAreaList.add(new FilterItemBean("-1", "不限"));
        // Three columns: for example, five areas plus the no-limit entry fill two rows of three.
        GridLayoutManager areaLayoutManager = new GridLayoutManager(mContext,3);
        rvArea.setLayoutManager(areaLayoutManager);
        // The adapter gets the current area code to mark as selected; the drive type grid below
        // works the same way with mDriveType.
        mAreaAdapter = new FilterAdapter(mContext,mAreaList,mPcarea);
        rvArea.setAdapter(mAreaAdapter);
        mDriveTypeList = new ArrayList<>();
        mDriveTypeList.add(new FilterItemBean("C1","C1"));
        mDriveTypeList.add(new FilterItemBean("C2","C2"));
        mDriveTypeList.add(new FilterItemBean("A1","A1"));
        mDriveTypeList.add(new FilterItemBean("A2","A2"));
        mDriveTypeList.add(new FilterItemBean("B2","B2"));
        // Fixed codes that double as their own labels, followed by "-1" for no limit.
        mDriveTypeList.add(new FilterItemBean("-1", "不限"));
        GridLayoutManager driveTypeLayoutManager = new GridLayoutManager(mContext,3);
        rvDriveType.setLayoutManager(driveTypeLayoutManager);
        mDriveTypeAdapter = new FilterAdapter(mContext,mDriveTypeList,mDriveType);
        rvDriveType.setAdapter(mDriveTypeAdapter);
    }

    public interface OnConfirmListener {
        void OnConfirm(int sortField, String dirverType, String pcarea);
    }



    /**
     * tvConfirm is assigned only in onCreate, so this must be called after the dialog has been
     * created by show or create; before that the field is null.
     */
    public void setOnConfirmClickListener(final OnConfirmListener confirmListener) {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no radio button is checked, mSortField keeps the value passed to the
                // constructor.
                if(rbSortField1.isChecked()){
                    mSortField = 0;
                } else if(rbSortField2.isChecked()){
                    mSortField = 1;
                } else if(rbSortField3.isChecked()){
                    mSortField = 2;
                } else if(rbSortField4.isChecked()){
                    mSortField = 3;
                } else if(rbSortField5.isChecked()){
                    mSortField = 4;
                }
                // The drive type and area come from the adapters' current selections, not from the
                // values passed to the constructor.
                mDriveType = mDriveTypeAdapter.getSelect();
                mPcarea = mAreaAdapter.getSelect();
                confirmListener.OnConfirm(mSortField, mDriveType, mPcarea);
                dismiss();
            }
        });
    }



    /**
     * Same precondition as the confirm setter; this reports sort field 0 and empty strings, not
     * the "-1" codes, and leaves the radio buttons and grids untouched before dismissing.
     */
    public void setOnReSetClickListener(final OnConfirmListener confirmListener) {
        tvReSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSortField = 0;
                mDriveType = "";
                mPcarea = "";
                confirmListener.OnConfirm(mSortField, mDriveType, mPcarea);
                dismiss();
            }
        });
    }

}
