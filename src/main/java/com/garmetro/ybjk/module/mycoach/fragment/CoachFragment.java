/*
 * Shows the coaches the user follows for one subject (subjectType 1 to 4) and keeps that list
 * current. onCreateView binds the views, registers the click handler and two RxBus subscriptions,
 * then initData builds the adapter and requests the list from CoachApi. Three collections are kept
 * in step: coaches (the adapter rows), sqhList (each coach's SQH, passed on to the add and grades
 * screens) and coachMap (SQH to the stored Coach, used to find the exact object to remove).
 * CoachAddEvent toggles a coach in or out, and CoachUnfollowEvent removes one. Both subscriptions
 * go into mSubscriptionList.
 */
package com.garmetro.ybjk.module.mycoach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.event.CoachAddEvent;
import com.garmetro.ybjk.event.CoachUnfollowEvent;
import com.garmetro.ybjk.module.mycoach.activity.AddCoachActivity;
import com.garmetro.ybjk.module.mycoach.activity.GradesActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.adapter3.CoachListAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

public class CoachFragment extends BaseFragment {
    private ListView listView;
    private LinearLayout noDataLayout;
    private LinearLayout addFollowLayout;
    /**
     * Must be set before the view is created: initData reads it for the label and the request's
     * km, and add events are filtered against it.
     */
    public int subjectType;
    private CoachListAdapter adapter;
    private TextView addFollowText;
    /**
     * Invariant: every SQH in sqhList has its Coach in coachMap, and that same object is in
     * coaches; each add and remove path updates all three together.
     */
    private List<String> sqhList = new ArrayList<>();
    private Map<String,CoachBean.Coach> coachMap = new HashMap<>();
    private List<CoachBean.Coach> coaches;

    @Override
    protected void initData() {
        // coaches is replaced while sqhList and coachMap are cleared in place; the adapter is then
        // built over these exact list objects, so later in-place changes need only
        // notifyDataSetChanged.
        coaches = new ArrayList<>();
        sqhList.clear();
        coachMap.clear();
        adapter = new CoachListAdapter(mContext, coaches, sqhList, "CoachFragment", subjectType);
        listView.setAdapter(adapter);
        // Any value outside 1 to 4 leaves the label as the layout defines it.
        switch (subjectType) {
            case 1:
                addFollowText.setText("添加科目一教练");
                break;
            case 2:
                addFollowText.setText("添加科目二教练");
                break;
            case 3:
                addFollowText.setText("添加科目三教练");
                break;
            case 4:
                addFollowText.setText("添加科目四教练");
                break;
        }
        loadCoaches();
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_coach);
        addFollowText = (TextView) findViewById(R.id.tv_add_follow);
        addFollowLayout = (LinearLayout) findViewById(R.id.ly_add_follow);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ly_add_follow) {
            Intent intent = new Intent(mContext, AddCoachActivity.class);
            intent.putExtra("km", subjectType);
            // The cast holds because sqhList is always created as an ArrayList; the add screen
            // receives the SQHs currently listed.
            intent.putStringArrayListExtra("sqh_list", (ArrayList<String>) sqhList);
            startAnimActivity(intent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_coach, container, false);
        // initViews must run first because setListeners and initData use the views, and
        // setListeners runs before initData so the subscriptions exist before the list loads.
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        addFollowLayout.setOnClickListener(this);
        subscribeCoachSelect();
        subscribeCoachRemove();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GradesActivity.class);
                // Sends the tapped row together with the full SQH list and the subject.
                intent.putExtra("coach", adapter.getItem(position));
                intent.putExtra("sqh_list", (Serializable) sqhList);
                intent.putExtra("km", subjectType);
                startAnimActivity(intent);
            }
        });
    }

    /**
     * 监听
     */
    private void subscribeCoachSelect() {
        Subscription subscribe = RxBus.getDefault().toObserverable(CoachAddEvent.class).subscribe(new Action1<CoachAddEvent>() {
            @Override
            public void call(CoachAddEvent o) {
                // Acts as a toggle. An SQH already listed is removed whatever the event's km is; a
                // new SQH is added only when the event's km equals subjectType. Example: with
                // subjectType 2, an event with km 3 and an unlisted SQH is ignored, but the same
                // event for a listed SQH removes it.
                String coachSqh = o.getCoach().getSQH();
                if (sqhList.contains(coachSqh)) {
                    // The map returns the instance stored at load or add time. Coach does not
                    // override equals, so List.remove matches by identity and needs that exact
                    // object.
                    coaches.remove(coachMap.get(coachSqh));
                    sqhList.remove(coachSqh);
                    coachMap.remove(coachSqh);
                    adapter.notifyDataSetChanged();
                }else {
                    if (subjectType == o.getKm()) {
                        sqhList.add(coachSqh);
                        coaches.add(o.getCoach());
                        coachMap.put(coachSqh,o.getCoach());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mSubscriptionList.add(subscribe);
    }

    /**
     * 取消关注
     */
    private void subscribeCoachRemove() {
        Subscription subscribe = RxBus.getDefault().toObserverable(CoachUnfollowEvent.class).subscribe(new Action1<CoachUnfollowEvent>() {
            @Override
            public void call(CoachUnfollowEvent o) {
                // An SQH that is not listed is ignored. Once the last coach is removed, the
                // no-data layout becomes the list's empty view.
                String coachSqh = o.getSqh();
                if (sqhList.contains(coachSqh)) {
                    coaches.remove(coachMap.get(coachSqh));
                    sqhList.remove(coachSqh);
                    coachMap.remove(coachSqh);
                    adapter.notifyDataSetChanged();
                    if (coaches.size() == 0) {
                        listView.setEmptyView(noDataLayout);
                    }
                }
            }
        });
        mSubscriptionList.add(subscribe);
    }

    /**
     * 请求教练列表
     */
    private void loadCoaches() {
        ((BaseActivity) mContext).showLoading("");
        // A LinkedHashMap keeps the parameters in insertion order. The loading indicator shown
        // just above is dismissed in both onNext and onError.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("DriveType", Variable.carType.name);
        params.put("act", "list");
        params.put("km", StringUtils.toStr(subjectType));
        params.put("userMobileTelKEY", AppUtils.getSignKey());
        params.put("xcode", UserInfoHelper.getJxCode());
        CoachApi.getCoachDetail(params, new IHttpResponse<CoachBean>() {
            @Override
            public void onNext(CoachBean o) {
                List<CoachBean.Coach> data = o.getData();
                // A null or empty list shows the no-data view; otherwise the rows are appended to
                // coaches, which initData has just reset.
                if (data == null || data.size() <= 0) {
                    listView.setEmptyView(noDataLayout);
                } else {
                    coaches.addAll(data);
                    adapter.notifyDataSetChanged();
                    int size = data.size();
                    // If the response repeats an SQH, sqhList gets it twice while coachMap keeps
                    // only the last Coach for it.
                    for (int i = 0;i < size;i ++) {
                        CoachBean.Coach coach = data.get(i);
                        sqhList.add(coach.getSQH());
                        coachMap.put(coach.getSQH(),coach);
                    }
                }
                ((BaseActivity) mContext).dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is shown the same way as an empty list.
                listView.setEmptyView(noDataLayout);
                ((BaseActivity) mContext).dismissLoading();
                RLog.d("onError");
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
