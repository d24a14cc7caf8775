/*
 * A bottom sheet that shows one wheel of strings with cancel and OK buttons. The constructor
 * builds the BottomView, finds its views, wires the listeners, fills the wheel and shows it at
 * once, so callers set the change listener right after construction. The wheel's change listener
 * keeps mCurItem as the selected index, and OK passes subjects[mCurItem] to the listener before
 * closing. Cancel closes without a callback.
 */
package com.garmetro.ybjk.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmetro.ybjk.widget.wheelview.ArrayWheelAdapter;
import com.garmetro.ybjk.widget.wheelview.OnWheelChangedListener;
import com.garmetro.ybjk.widget.wheelview.WheelView;
import com.garmetro.ybjkxc.R;

/**
 * 科目选择滚轮
 */
public class SubjectWheelView implements View.OnClickListener {


    private WheelView mWv_choose_subject;
    private TextView mTvCancel, mTvOk;
    /**
     * This default list is replaced by the array given to the constructor.
     */
    private String[] subjects = {"科目二", "科目三", "科目二、三"};
    private onSubjectWheelViewChangeListener mOnSubjectWheelViewChangeListener;
    private int mCurItem;
    private BottomView mDialog;
    private Context mContext;
    private int position;

    public SubjectWheelView(Context context, String[] subjects, int mCurItem) {
        this.subjects = subjects;
        this.mCurItem = mCurItem;
        mDialog = new BottomView(
                context, R.style.BottomViewTheme_Defalut,
                R.layout.layout_subject_wheelview);
        mContext = context;
        initViews();
        setOnListeners();
        initData();
        mDialog.showBottomView(true);
    }

    private void initData() {
        mWv_choose_subject.setAdapter(new ArrayWheelAdapter<>(subjects));
        // The start index is used only if it lies inside the array; otherwise mCurItem takes
        // whatever item the wheel reports, so an index of -1 with three items falls back to the
        // wheel's own choice.
        if (mCurItem > -1 && mCurItem < subjects.length) {
            mWv_choose_subject.setCurrentItem(mCurItem);
        } else {
            mCurItem = mWv_choose_subject.getCurrentItem();
        }
    }

    private void initViews() {
        mWv_choose_subject = (WheelView) mDialog.getView().findViewById(R.id.wv_choose_subject);
        mTvCancel = (TextView) mDialog.getView().findViewById(R.id.tvCancel);
        mTvOk = (TextView) mDialog.getView().findViewById(R.id.tvOk);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setOnListeners() {

        // The listener field's initializer runs before the constructor body, so it is already set
        // when the constructor calls this method.
        mWv_choose_subject.addChangingListener(listener);
        mTvCancel.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
    }

    OnWheelChangedListener listener = new OnWheelChangedListener() {


        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            mCurItem = newValue;
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tvCancel:
                mDialog.dismissBottomView();
                break;
            case R.id.tvOk:
                // mCurItem is the index last reported by the wheel, or the wheel's starting item if
                // the wheel was never scrolled.
                String result = subjects[mCurItem];
                // With no listener set, OK only closes the sheet.
                if (mOnSubjectWheelViewChangeListener != null) {
                    mOnSubjectWheelViewChangeListener.OnChange(result);
                }
                mDialog.dismissBottomView();
                break;

        }
    }


    /**
     * Receives the string shown at the selected wheel position when OK is pressed.
     */
    public interface onSubjectWheelViewChangeListener {
        void OnChange(String result);
    }

    public void setOnSubjectWheelViewChangeListener(
            onSubjectWheelViewChangeListener mOnSubjectWheelViewChangeListener) {
        this.mOnSubjectWheelViewChangeListener = mOnSubjectWheelViewChangeListener;
    }


}
