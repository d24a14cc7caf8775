/*
 * Shows the practice time slots passed in the arguments as a grid and tracks which slot the user
 * picks. initViews reads the arguments, builds the grid and wires the click handler. initData then
 * shows either the grid or an empty message, based on upLevelNum. Clicking a slot with a positive
 * count marks it selected in the adapter and notifies the host: PracticeTimeListActivity by a
 * direct call, MyCoachDetailActivity through a bus event. Hosts read the choice with
 * getSelectedPosition and reset it with clearSelection.
 */
package com.garmetro.ybjk.module.appointment.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.appointment.activity.PracticeTimeListActivity;
import com.garmetro.ybjk.module.appointment.adapter.PraticeTimeAdapter;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.mycoach.activity.MyCoachDetailActivity;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 练车时间
 */
public class PraticeTimeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private PraticeTimeAdapter adapter;
    /**
     * Starts empty and is replaced by the serializable "times" argument when a Bundle is present.
     */
    private List<PraticeTimeBean.DataBean.TimesBean.TimeBean> timeList;
    /**
     * Index into timeList of the last accepted click; clearSelection resets it to 0.
     */
    private int selectedPosition;
    private LinearLayout emptyLayout;

    private TextView emptyText;
    /**
     * Read from the "upLevelNum" argument, and 0 when the key is absent. initData compares it with
     * -9 and -2 to choose the empty message.
     */
    public int upLevelNum;
    private String fromWhere;

    @Override
    protected void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.ly_no_data);
        emptyText = (TextView) findViewById(R.id.tv_no_appoint);
        timeList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                fromWhere = bundle.getString("fromWhere");
            } catch (Exception e) {
                e.printStackTrace();
            }
            upLevelNum = bundle.getInt("upLevelNum");
            timeList = (List<PraticeTimeBean.DataBean.TimesBean.TimeBean>) bundle.getSerializable("times");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // A 4-column grid where each item spans 2 columns, which gives two slots per row.
        layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PraticeTimeAdapter(mContext, timeList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PraticeTimeAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (timeList.get(position).getNum() <= 0) return;//不允许点击
                // The selection is stored here and also passed to the adapter, so
                // getSelectedPosition and the adapter stay in step.
                selectedPosition = position;
                adapter.setSelectedPosition(position);
                if (mContext instanceof PracticeTimeListActivity) {
                    ((PracticeTimeListActivity) mContext).enableNext();
                } else if (mContext instanceof MyCoachDetailActivity) {
                    // MyCoachDetailActivity is notified through the bus with key 10036 instead of
                    // a direct call.
                    RxBus.getDefault().post(RxBean.instance(10036));
                }
            }
        });
    }

    @Override
    protected void initData() {
        if (-9 == upLevelNum) {//当前日期无时间段可预约
            emptyText.setText("没有可预约的时间段");
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (-2 == upLevelNum) {//教练休息日(不可约车)
            emptyText.setText("教练今天休息");
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {//可正常预约
            recyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
        // When opened from ReservationSubjectTwoFragment, the empty layout gets 130dp of bottom
        // padding, converted to pixels for the screen.
        if ("ReservationSubjectTwoFragment".equals(fromWhere)) {
            emptyLayout.setPadding(0, 0, 0, ScreenUtils.dip2px(mContext, 130f));
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_praticetime, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
    }

    /**
     * 清除selection
     */
    public void clearSelection() {
        // Passes -1 to the adapter. The null check lets this run before initViews has created the
        // adapter.
        if (null != adapter) {
            adapter.setSelectedPosition(-1);
        }
        selectedPosition = 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onClick(View v) {

    }
}
