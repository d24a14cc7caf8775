/*
 * Shows a followed coach's profile and the learner's exam grades in two swipeable lists, one for
 * subject 1 and one for subject 4, and offers sharing, unfollowing, changing coach, calling and
 * opening the coach's card. onCreate builds the views, wires the listeners, then initData fills
 * the header from the coach extra and calls loadGrades. The radio group and the pager mirror each
 * other: checking a button moves the pager, and selecting a page sets currentSubject, checks the
 * matching button and fetches that subject only if its list is still empty. currentSubject is the
 * shared state that loadGrades, the empty-view click and the unfollow request all read.
 */
package com.garmetro.ybjk.module.mycoach.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.adapter.ViewPagerAdapter;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.adapter3.GradeAdapter;
import com.garmetro.ybjk.api.CoachApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.event.CoachUnfollowEvent;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.module.mycoach.bean.GradeBean;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomDialog;
import com.garmetro.ybjk.widget.CustomScrollbleViewPager;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GradesActivity extends BaseActivity {

    private ImageView shareIv;

    private ImageView photoIv;
    private TextView coachNameTv;
    private TextView schoolNameTv;
    private TextView coachTelTv;
    private TextView cardTv;
    private ImageView telIv;

    private RadioGroup gradesRadioGroup;
    private UnderlinePageIndicator pageIndicator;
    private LinearLayout noDataLy;
    private LinearLayout noNetLy;
    private CustomScrollbleViewPager gradesViewPager;
    private ListView oneListView;
    private ListView fourListView;
    /**
     * Backing lists for the two adapters. loadGrades clears and refills them in place, so each
     * adapter keeps the same list instance it was built with.
     */
    private List<GradeBean.DataBean> oneGrades;
    private List<GradeBean.DataBean> fourGrades;
    private GradeAdapter oneAdapter;
    private GradeAdapter fourAdapter;

    /**
     * Subject whose page is showing: 1 for page 0 and 4 for page 1. onPageSelected keeps it in
     * step with the pager, and requests and the no-data shortcut read it.
     */
    private int currentSubject = 1;
    private Dialog moreDialog;
    /**
     * Parallel to buttonNames: index i of both arrays describes one button in the more dialog. The
     * same index picks that button's action in showMoreDialog, where 0 unfollows and 1 changes
     * coach.
     */
    private final int[] buttonDrawables = {R.drawable.ic_delete_follow, R.drawable.ic_change_coach};
    private final String[] buttonNames = {"取消关注", "更换教练"};
    /**
     * Unfollow confirmation, built on first use in showMoreDialog and reused after that.
     */
    private CustomDialog followDialog;

    private CoachBean.Coach coach;
    private List<String> sqhList;
    /**
     * Subject from the launching intent. It is only passed on to the screens opened from here,
     * while the grade and unfollow requests use currentSubject instead.
     */
    private int km;

    @Override
    protected void initBaseData() {
        // Reads the coach, the list of SQH codes and km. With no extras they stay null or 0, and
        // initData dereferences coach, so the coach extra must be present.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            coach = (CoachBean.Coach) extras.getSerializable("coach");
            sqhList = extras.getStringArrayList("sqh_list");
            km = extras.getInt("km");
        }
    }

    @Override
    protected void initData() {
        // Each list gets its adapter before any request goes out, so a reply always has an adapter
        // to refill. Both adapters start with no rows.
        oneGrades = new ArrayList<>();
        oneAdapter = new GradeAdapter(this, oneGrades);
        oneListView.setAdapter(oneAdapter);

        fourGrades = new ArrayList<>();
        fourAdapter = new GradeAdapter(this, fourGrades);
        fourListView.setAdapter(fourAdapter);

        mTitleTv.setText(getString(R.string.my_coach));
        GlideImageUtils.loadCircleImage(mContext, coach.getPhoto(), photoIv, R.drawable.ic_custom_photo_default);
        coachNameTv.setText(coach.getRealName() + "教练");
        schoolNameTv.setText("(" + UserInfoHelper.getJxName() + ")");
        coachTelTv.setText(coach.getMobileTel());
        shareIv.setImageResource(R.drawable.navbar_icon_share_4a);
        shareIv.setVisibility(View.VISIBLE);

        // The first load uses the default currentSubject of 1, which fills the page the pager
        // opens on.
        loadGrades();
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        shareIv = (ImageView) findViewById(R.id.iv_right_2);

        photoIv = (ImageView) findViewById(R.id.iv_coach_photo);
        coachNameTv = (TextView) findViewById(R.id.tv_coach_name);
        schoolNameTv = (TextView) findViewById(R.id.tv_school_name);
        coachTelTv = (TextView) findViewById(R.id.tv_coach_tel);
        cardTv = (TextView) findViewById(R.id.tv_card);
        telIv = (ImageView) findViewById(R.id.iv_tel);

        gradesRadioGroup = (RadioGroup) findViewById(R.id.rg_grades);
        pageIndicator = (UnderlinePageIndicator) findViewById(R.id.viewpager_indicator);
        noDataLy = (LinearLayout) findViewById(R.id.ly_no_data);
        noNetLy = (LinearLayout) findViewById(R.id.ly_no_net);
        gradesViewPager = (CustomScrollbleViewPager) findViewById(R.id.vp_grades);
        // The pager holds exactly two list pages: index 0 for subject 1 and index 1 for subject 4.
        // SubjectCheckedListener and MyOnPageChangeListener both rely on this order.
        List<View> pages = new ArrayList<>();
        LayoutInflater from = LayoutInflater.from(this);
        oneListView = (ListView) from.inflate(R.layout.layout_listview, null);
        fourListView = (ListView) from.inflate(R.layout.layout_listview, null);
        pages.add(oneListView);
        pages.add(fourListView);
        // A limit of 2 keeps both list pages built, so their rows and empty views survive swiping
        // between them.
        gradesViewPager.setOffscreenPageLimit(2);
        gradesViewPager.setAdapter(new ViewPagerAdapter(pages));
        // Binding the indicator makes it the pager's page-change listener. This is why
        // setListeners registers MyOnPageChangeListener on the indicator and not on the pager.
        pageIndicator.setViewPager(gradesViewPager);
        gradesViewPager.setCurrentItem(0, false);
        pageIndicator.setFades(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showMoreDialog();
                break;
            case R.id.iv_tel:
                Intent intent = new Intent();
                // ACTION_CALL places the call directly, instead of opening the dialer with the
                // number filled in.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + coach.getMobileTel()));
                startActivity(intent);
                break;
            case R.id.ly_no_data:
                // Maps the showing page's subject to the global subject type before opening
                // practice, so practice matches the empty list the user tapped.
                if (currentSubject == 1) {
                    Variable.subjectType = SubjectType.ONE;
                } else if (currentSubject == 4) {
                    Variable.subjectType = SubjectType.FOUR;
                }
                startAnimActivity(new Intent(mContext, PracticeTestIndexActivity.class));
                break;
            case R.id.ly_no_net:
                // The no-network view acts as the retry target and reloads whichever subject is
                // current.
                loadGrades();
                break;
            case R.id.tv_card:
                openCoachCard();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must exist before listeners are attached, and initData writes
        // into those views and starts a request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grades);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        // Set on the indicator, which forwards page events. Setting it on the pager directly would
        // displace the indicator's own listener.
        pageIndicator.setOnPageChangeListener(new MyOnPageChangeListener());
        shareIv.setOnClickListener(this);
        gradesRadioGroup.setOnCheckedChangeListener(new SubjectCheckedListener());
        noDataLy.setOnClickListener(this);
        noNetLy.setOnClickListener(this);
        cardTv.setOnClickListener(this);
        telIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
    }

    /**
     * Asks the server whether this coach has a card, keyed by the coach's SQH. A success result
     * opens the card page in the web view. Any other result, or a failed request, opens
     * InviteMakeCardActivity with the coach's phone number.
     */
    private void openCoachCard() {
        CoachApi.getCoachByCode(coach.getSQH(), new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Intent intent1 = new Intent(mContext, InviteMakeCardActivity.class);
                intent1.putExtra("coach_tel",coach.getMobileTel());
                startAnimActivity(intent1);
                RLog.d(e.getMessage());
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if ("success".equals(jsonObject.get("result").getAsString())) {
                    Intent intent = new Intent(mContext, LinkWebActivity.class);
                    // The card page address ends with the coach's SQH. The coach, isFollow and km
                    // extras go along to LinkWebActivity.
                    intent.putExtra("_URL", "https://hd.driving-app.example/coachmp/sqh_" + coach.getSQH());
                    intent.putExtra("coach", coach);
                    intent.putExtra("isFollow", true);
                    intent.putExtra("km", km);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, InviteMakeCardActivity.class);
                    intent.putExtra("coach_tel",coach.getMobileTel());
                    startAnimActivity(intent);
                }
            }
        });
    }

    /**
     * Moves the pager to the page matching the checked subject button: subject one goes to page 0
     * and subject four to page 1.
     */
    public class SubjectCheckedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
            switch (checkId) {
                case R.id.rb_subject_one:
                    gradesViewPager.setCurrentItem(0);
                    break;
                case R.id.rb_subject_four:
                    gradesViewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Sets currentSubject before any load, because loadGrades reads it. It then checks the
         * matching button and fetches only when that subject's list is empty, so going back to a
         * page that has rows does not reload it. For example, swiping to page 1 while fourGrades
         * is empty sets currentSubject to 4 and sends a request with km 4.
         */
        @Override
        public void onPageSelected(int position) {
            RLog.d("onPageSelected index:" + position);
            switch (position) {
                case 0:
                    currentSubject = 1;
                    gradesRadioGroup.check(R.id.rb_subject_one);
                    if (oneGrades.size() == 0) {
                        loadGrades();
                    }
                    break;
                case 1:
                    currentSubject = 4;
                    gradesRadioGroup.check(R.id.rb_subject_four);
                    if (fourGrades.size() == 0) {
                        loadGrades();
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Builds a fresh more dialog on each call, with share parameters and one button per entry of
     * buttonDrawables. A dialog still showing is dismissed first, so only one is open at a time.
     */
    private void showMoreDialog() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        HashMap<String, String> shareParams = new HashMap<>();
        fillShareParams(shareParams);
        List<Map<String, Object>> buttons = new ArrayList<>();
        int length = buttonDrawables.length;
        for (int i = 0; i < length; i++) {
            // Each button is a map handed to MoreDialog, holding its name, drawable and click
            // listener.
            Map<String, Object> button = new HashMap<>();
            button.put("buttonName", buttonNames[i]);
            button.put("buttonDrawable", buttonDrawables[i]);
            // Copied to a final local so the anonymous listener captures this iteration's index
            // rather than the loop variable.
            final int index = i;
            button.put("onClickListener", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (index) {
                        case 0:
                            // The cancel and confirm listeners read the followDialog field. It is
                            // assigned right after they are built and before any click can reach
                            // them.
                            if (followDialog == null) {
                                View.OnClickListener cancel = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        followDialog.dismiss();
                                    }
                                };
                                View.OnClickListener sure = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        followDialog.dismiss();
                                        //取消关注
                                        LinkedHashMap<String, String> deleteCoachParams = new LinkedHashMap<>();
                                        deleteCoachParams.put("act", "rel");
                                        deleteCoachParams.put("coach", coach.getSQH());
                                        deleteCoachParams.put("del", "y");
                                        // The unfollow is sent for the subject currently on
                                        // screen, not for km.
                                        deleteCoachParams.put("km", StringUtils.toStr(currentSubject));
                                        deleteCoachParams.put("DriveType", Variable.carType.name);
                                        deleteCoachParams.put("userMobileTelKEY", AppUtils.getSignKey());
                                        CoachApi.submitCoachInfo(deleteCoachParams, new IHttpResponse<JsonObject>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                                            }

                                            @Override
                                            public void onNext(JsonObject jsonObject) {
                                                if ("success".equals(jsonObject.get("result").getAsString())) {
                                                    // On success the unfollow is broadcast on RxBus with
                                                    // the coach's SQH, and then this screen closes.
                                                    RxBus.getDefault().post(new CoachUnfollowEvent(coach.getSQH()));
                                                    CustomToast.getInstance(mContext).showSuccessToast("取消关注成功");
                                                    animFinish();
                                                } else {
                                                    CustomToast.getInstance(mContext).showFailureText("取消关注失败，请稍后再试");
                                                }
                                            }
                                        });
                                    }
                                };
                                followDialog = new CustomDialog(GradesActivity.this, new View.OnClickListener[]{cancel, sure}, new String[]{"暂不取消", "取消关注"}, mContext.getString(R.string.warm_prompt), AppUtils.getPresetText("Cancel_followed"));
                            }
                            followDialog.show();
                            break;
                        case 1:
                            Intent intent = new Intent(GradesActivity.this, AddCoachActivity.class);
                            // sqhList comes from getStringArrayList, which returns an ArrayList,
                            // so the cast holds.
                            intent.putStringArrayListExtra("sqh_list", (ArrayList<String>) sqhList);
                            intent.putExtra("km", km);
                            startAnimActivity(intent);
                            break;
                    }
                    // Runs after either action, so the more dialog closes whether the confirmation
                    // was shown or another screen was started.
                    moreDialog.dismiss();
                }
            });
            buttons.add(button);
        }
        moreDialog = new MoreDialog(this, shareParams, buttons);
        moreDialog.show();
    }

    /**
     * Requests grades for currentSubject. The reply goes to the list of the subject that was
     * current when the request was sent.
     */
    private void loadGrades() {
        // Each request shows the loading indicator, and onCompleted is the only place here that
        // hides it.
        showLoading("");
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("act", "exampage");
        params.put("m", "list");
        params.put("xcode", UserInfoHelper.getJxCode());
        params.put("SQH", UserInfoHelper.getSqh());
        params.put("km", StringUtils.toStr(currentSubject));
        params.put("DriveType", Variable.carType.name);
        params.put("userMobileTelKEY", AppUtils.getSignKey());
        // Because currentSubject is copied here, a swipe during the request can't redirect the
        // reply. A request sent with 1 still fills oneGrades even if currentSubject is 4 by the
        // time the reply comes back.
        final int subject = currentSubject;

        CoachApi.getCoachGrade(params, new IHttpResponse<GradeBean>() {
            @Override
            public void onCompleted() {
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On failure, the requested subject's list gets the no-network layout as its
                // empty view. That view appears only while the list has no rows.
                if (subject == 1) {
                    oneListView.setEmptyView(noNetLy);
                } else if (subject == 4) {
                    fourListView.setEmptyView(noNetLy);
                }
                RLog.d(e.getMessage());
            }

            @Override
            public void onNext(GradeBean gradeBean) {
                // A reply arrived, so a no-network layout left by an earlier failure goes away.
                noNetLy.setVisibility(View.GONE);
                // An empty or missing data list sets the no-data view and leaves any existing rows
                // untouched. A non-empty list replaces the rows and refreshes that subject's
                // adapter.
                List<GradeBean.DataBean> data = gradeBean.getData();
                if (subject == 1) {
                    if (data == null || data.size() == 0) {
                        oneListView.setEmptyView(noDataLy);
                    } else {
                        oneGrades.clear();
                        oneGrades.addAll(data);
                        oneAdapter.notifyDataSetChanged();
                    }
                } else if (subject == 4) {
                    if (data == null || data.size() == 0) {
                        fourListView.setEmptyView(noDataLy);
                    } else {
                        fourGrades.clear();
                        fourGrades.addAll(data);
                        fourAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Fills the share text, link, image and title for the more dialog. The text and image are
     * taken from the coach.
     */
    private void fillShareParams(Map<String, String> params) {
        params.put("share_text", "在" + coach.getRealName() + "教练的指导下，我的学车之路越来越轻松，快来找他学车吧~");
        params.put("share_url", "https://ac.driving-app.example/share?m=fxyd&pkn=com.example.app");
        params.put("share_image_url", coach.getPhoto());
        params.put("share_title", "学车助手");
    }
}
