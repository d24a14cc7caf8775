/*
 * Lists the coaches of the user's driving school so the user can pick one to follow, marking those
 * already followed. onCreate runs initViews, setListeners and initData in that order, and
 * initBaseData takes the km value and the followed-coach codes from the intent extras.
 * setListeners subscribes to follow and unfollow bus events that edit the shared code list sqhList
 * and redraw the adapter. initData builds the adapter and starts the coach request. Tapping a
 * coach asks the server whether the coach has a card, opening the card page if so and an invite
 * screen otherwise.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.adapter3.CoachListAdapter;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.event.CoachAddEvent;
import com.garmetro.ybjk.event.CoachUnfollowEvent;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class AddCoachActivity extends BaseActivity {

    private ListView coachListView;
    private LinearLayout noNetLayout;
    private LinearLayout inviteLayout;
    private LinearLayout noDataLayout;

    /**
     * Codes of coaches already followed; it stays null when the activity is started without
     * extras. The adapter and both bus handlers use this same list.
     */
    private List<String> sqhList;
    private List<CoachBean.Coach> coachList;
    private CoachListAdapter coachAdapter;
    /**
     * Defaults to 0 when the extras lack km; passed to the adapter, the coach request, the invite
     * screen and the card page.
     */
    private int driveKm;
    /**
     * Created on the first call that finds no phone number and reused after that.
     */
    private CustomDialog loginDialog;

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            driveKm = bundle.getInt("km");
            sqhList = bundle.getStringArrayList("sqh_list"); //已关注的教练列表
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText(getString(R.string.add_coach));
        coachList = new ArrayList<>();
        coachAdapter = new CoachListAdapter(mContext, coachList, sqhList, "AddCoachActivity", driveKm);
        coachListView.setAdapter(coachAdapter);
        // Runs last, after the adapter is attached, so results can be appended to coachList and
        // shown at once.
        loadCoaches();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        coachListView = (ListView) findViewById(R.id.lv_coach);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        inviteLayout = (LinearLayout) findViewById(R.id.ly_invite_coach);
        noDataLayout = (LinearLayout) findViewById(R.id.ly_no_data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.ly_invite_coach:
                Intent inviteIntent = new Intent(mContext, InviteCoachActivity.class);
                inviteIntent.putExtra("km", driveKm);
                startAnimActivity(inviteIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coach);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        subscribeFollowEvents();
        subscribeRemoveEvents();
        coachListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CoachBean.Coach coach = coachAdapter.getItem(position);
                openCoach(coach);
            }
        });
    }

    private void subscribeFollowEvents(){
        Subscription subscription = RxBus.getDefault().toObserverable(CoachAddEvent.class).subscribe(new Action1<CoachAddEvent>() {
            @Override
            public void call(CoachAddEvent coachAddEvent) {
                // Adding the code marks the coach as followed in the list; ArrayList add does not
                // check whether the code is already present.
                sqhList.add(coachAddEvent.getCoach().getSQH());
                coachAdapter.notifyDataSetChanged();
            }
        });
        mSubscriptionList.add(subscription);
    }

    private void subscribeRemoveEvents(){
        Subscription subscription = RxBus.getDefault().toObserverable(CoachUnfollowEvent.class).subscribe(new Action1<CoachUnfollowEvent>() {
            @Override
            public void call(CoachUnfollowEvent coachUnfollowEvent) {
                // Dropping the code and redrawing shows the coach as not followed again.
                sqhList.remove(coachUnfollowEvent.getSqh());
                coachAdapter.notifyDataSetChanged();
            }
        });
        mSubscriptionList.add(subscription);
    }

    private void loadCoaches() {
        // Without a stored phone number no request is made: the list falls back to the empty view,
        // and a dialog offers to leave or to go bind a number.
        String userTel = UserInfoHelper.getMobileTelOrEmpty();
        if (StringUtils.isEmpty(userTel)) {
            coachListView.setEmptyView(noDataLayout);
            if (loginDialog == null) {
                View.OnClickListener finishListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel dismisses the dialog and closes this screen too, since the list
                        // can't load without a number.
                        loginDialog.dismiss();
                        animFinish();
                    }
                };
                View.OnClickListener loginListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismiss();
                        Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                        // This screen is finished before the profile screen opens, so going back
                        // from there skips it.
                        finish();
                        startAnimActivity(intent);
                    }
                };
                loginDialog = new CustomDialog(mContext,
                        new View.OnClickListener[]{finishListener, loginListener},
                        new String[]{"取消", "现在就去"}, getString(R.string.warm_prompt),
                        "您还没有设置手机号,请去个人中心绑定手机");
            }
            loginDialog.show();
            return;
        }
        // The no-network layout is hidden before the request; no branch below shows it again.
        noNetLayout.setVisibility(View.GONE);
        // A LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("DriveType", Variable.carType.name);
        params.put("act", "list");
        params.put("all", "y");
        params.put("km", StringUtils.toStr(driveKm));
        params.put("status", "1");
        params.put("userMobileTelKEY", AppUtils.getSignKey());
        params.put("xcode", UserInfoHelper.getJxCode());
        CoachApi.getCoachProfile(params, new IHttpResponse<CoachBean>() {
            @Override
            public void onError(Throwable throwable) {
                coachListView.setEmptyView(noDataLayout);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(CoachBean coachBean) {
                // A non-empty list is appended to coachList and redrawn. A null or empty one, like
                // a failed request, leaves the empty view to show.
                List<CoachBean.Coach> datas = coachBean.getData();
                if (datas != null && datas.size() > 0) {
                    coachList.addAll(datas);
                    coachAdapter.notifyDataSetChanged();
                } else {
                    coachListView.setEmptyView(noDataLayout);
                }
            }
        });
    }

    /**
     * 直接打开教练,进行名片处理
     *
     * @param coach
     */
    private void openCoach(final CoachBean.Coach coach) {
        // The card check is keyed by the coach's code; any request error goes straight to the
        // invite screen with the coach's phone number.
        CoachApi.getCoachByCode(coach.getSQH(), new IHttpResponse<JsonObject>() {

            @Override
            public void onError(Throwable throwable) {
                Intent intent = new Intent(AddCoachActivity.this,InviteMakeCardActivity.class);
                intent.putExtra("coach_tel",coach.getMobileTel());
                startAnimActivity(intent);
                RLog.d(throwable.getMessage());
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                // Only a result of exactly "success" opens the card page; any other value opens
                // the invite screen, as on error.
                String result = jsonObject.get("result").getAsString();
                if ("success".equals(result)) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    // The page address ends in sqh_ followed by the coach's code, and isFollow
                    // tells the page whether that code is in sqhList at this moment.
                    intent.putExtra("_URL", "https://hd.mnks.cn/coachmp/sqh_" + coach.getSQH());
                    intent.putExtra("coach", coach);
                    intent.putExtra("isFollow", sqhList.contains(coach.getSQH()));
                    intent.putExtra("km", driveKm);
                    startAnimActivity(intent);
                }else {
                    Intent intent = new Intent(AddCoachActivity.this,InviteMakeCardActivity.class);
                    intent.putExtra("coach_tel",coach.getMobileTel());
                    startAnimActivity(intent);
                }
            }
        });
    }
}
