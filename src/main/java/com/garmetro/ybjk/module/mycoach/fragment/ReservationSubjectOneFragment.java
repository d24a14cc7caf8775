/*
 * Lists grade records for the subject set through setSubject, requested once when the view is
 * created. The response replaces the contents of grades, which both GradeAdapter and getGrades
 * share. Every completed request, successful or failed, posts RxBean 10038 on RxBus.
 * getScrollableView exposes the list to the scrollable container.
 */
package com.garmetro.ybjk.module.mycoach.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.ScrollAbleFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.module.mycoach.bean.GradeBean;
import com.garmetro.ybjk.adapter3.GradeAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.widget.scrollable.ScrollableHelper;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ReservationSubjectOneFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Created in the constructor, so getGrades returns a non-null list even before the view
     * exists; loadGrades only changes it in place.
     */
    private List<GradeBean.DataBean> grades;
    private ListView listView;
    private GradeAdapter adapter;
    private LinearLayout noDataLayout;
    /**
     * Must be set through setSubject before onCreateView; otherwise the km parameter is put into
     * the request map as null.
     */
    private String subject;

    public ReservationSubjectOneFragment() {
        grades = new ArrayList<>();
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    protected void initData() {
        // The adapter holds the same grades list, so in-place updates appear after
        // notifyDataSetChanged.
        adapter = new GradeAdapter(mContext, grades);
        listView.setAdapter(adapter);
        loadGrades();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_appointment);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_reservation_subject_one, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {

    }

    private void loadGrades() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "exampage");
        params.put("m", "list");
        params.put("xcode", UserInfoHelper.getJxCode());
        params.put("SQH", UserInfoHelper.getSqh());
        params.put("km", subject);
        params.put("DriveType", Variable.carType.name);
        params.put("userMobileTelKEY", AppUtils.getSignKey());
        CoachApi.getCoachGrade(params, new IHttpResponse<GradeBean>() {
            @Override
            public void onNext(GradeBean o) {
                List<GradeBean.DataBean> data = o.getData();
                // Clearing first makes a response replace the rows rather than add to them; an
                // empty or null response leaves the list empty and shows the no-data view.
                grades.clear();
                if (data == null || data.size() == 0) {
                    listView.setEmptyView(noDataLayout);
                } else {
                    grades.addAll(data);
                }
                adapter.notifyDataSetChanged();
                // Posted after the adapter update and also from onError, so each request produces
                // exactly one event whichever way it ends.
                RxBus.getDefault().post(RxBean.instance(10038));
            }

            @Override
            public void onError(Throwable e) {
                RLog.d(e.getMessage());
                RxBus.getDefault().post(RxBean.instance(10038));
                // The error path does not touch grades, so rows from an earlier success would
                // stay.
                listView.setEmptyView(noDataLayout);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public List<GradeBean.DataBean> getGrades() {
        return grades;
    }
}
