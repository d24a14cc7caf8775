/*
 * Shows the bookable practice times for one coach and prepares the booking. initData reads
 * coach_sqh and coach from the arguments and requests the times. Each returned date becomes one
 * PraticeTimeFragment page in a ChildViewPager and one entry in a horizontal date strip
 * (GalleryAdapter), and the two stay in step. Tapping a date moves the pager. A page change clears
 * every page's slot selection, highlights the date, resets pageSelected and posts RxBean 10037.
 * Loading posts 10039 when it ends. goConfirmAppointment combines the current page with that
 * page's selected slot to open ConfirmAppointmentActivity.
 */
package com.garmetro.ybjk.module.mycoach.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.adapter.FragmentPageAdapter;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.base.ScrollAbleFragment;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.activity.ConfirmAppointmentActivity;
import com.garmetro.ybjk.module.appointment.adapter.GalleryAdapter;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean.DataBean;
import com.garmetro.ybjk.module.appointment.bean.PraticeTimeBean.DataBean.TimesBean;
import com.garmetro.ybjk.module.appointment.fragment.PraticeTimeFragment;
import com.garmetro.ybjk.module.mycoach.bean.CoachBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.ChildViewPager;
import com.garmetro.ybjk.widget.scrollable.ScrollableHelper;
import com.garmetro.ybjkxc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReservationSubjectTwoFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer {
    private ScrollView scrollView;
    /**
     * Index i here matches page i in pageFragments and position i in the date strip; it starts
     * empty and is replaced by the response list.
     */
    private List<TimesBean> timeSlots = new ArrayList<>();//动态加载数据,获取的时间
    private ChildViewPager timeViewPager;
    private List<Fragment> pageFragments;
    private RecyclerView dateRecycler;
    private GalleryAdapter dateAdapter;
    /**
     * Reset to false on every page change; set from outside through setPageSelected.
     */
    private boolean pageSelected;//是否选中
    private DataBean.CoachInfoBean coachInfo;
    private String coachSqh;
    private CoachBean.Coach coach;
    /**
     * Must be set before the view is created; it is sent as the request subject and passed to the
     * confirmation screen as km.
     */
    private String subject;

    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    protected void initData() {
        pageFragments = new ArrayList<>();
        // Requires arguments to be set. Without coach_sqh, initData returns before any request, so
        // no pages are built and 10039 is not posted.
        coachSqh = getArguments().getString("coach_sqh");
        coach = (CoachBean.Coach) getArguments().getSerializable("coach");
        if (StringUtils.isEmpty(coachSqh)) return;
        loadPracticeTimes();
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.reservation_sv);
        dateRecycler = (RecyclerView) findViewById(R.id.rv_top_dateTime);
        // Horizontal layout so the dates form a single scrolling row above the pager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dateRecycler.setLayoutManager(layoutManager);
        timeViewPager = (ChildViewPager) findViewById(R.id.reservation_subject_two_vp);
        TextView tvNoAppoint = (TextView) findViewById(R.id.tv_no_appoint);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = inflater.inflate(R.layout.fragment_reservation_subject_two, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        timeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every page is cast to PraticeTimeFragment, which holds because only those are
                // added. Clearing all pages keeps a slot chosen on another date from staying
                // selected.
                for (int i = 0; i < pageFragments.size(); i++) {
                    PraticeTimeFragment fragment = (PraticeTimeFragment) pageFragments.get(i);
                    fragment.clearSelection();
                }
                dateAdapter.setSelectedPosition(position);
                dateRecycler.scrollToPosition(position);
                pageSelected = false;
                RxBus.getDefault().post(RxBean.instance(10037));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadPracticeTimes() {
        // Stays hidden until a successful response that contains dates.
        scrollView.setVisibility(View.GONE);
        SignedApi.signedQuery4("getdata", UserInfoHelper.getSqh(), subject, coachSqh, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject o) {
                if (AppUtils.isSuccessResult(o)) {
                    scrollView.setVisibility(View.VISIBLE);
                    // Only the "data" member of the response is parsed. If parsing yields null,
                    // the scroll view stays visible with no pages, and 10039 is still posted.
                    PraticeTimeBean.DataBean dataBean = DeviceUtils.parseJson(o.get("data").toString(), PraticeTimeBean.DataBean.class);
                    if (dataBean != null) {
                        List<TimesBean> times = dataBean.getTimes();
                        coachInfo = dataBean.getCoachInfo();
                        // A response with no dates hides the scroll view and shows the no-data
                        // layout.
                        if (times == null || times.size() <= 0) {
                            scrollView.setVisibility(View.GONE);
                            findViewById(R.id.ly_no_data).setVisibility(View.VISIBLE);
                        } else {
                            // One page per date, built in the same order as times. Each page gets
                            // its origin tag, the date's count as upLevelNum, and that date's slot
                            // list.
                            for (TimesBean time : times) {
                                Fragment fragment = new PraticeTimeFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("fromWhere", "ReservationSubjectTwoFragment");
                                bundle.putInt("upLevelNum", time.getNum());
                                bundle.putSerializable("times", (Serializable) time.getTimes());
                                fragment.setArguments(bundle);
                                pageFragments.add(fragment);
                            }
                            timeSlots = times;
                            // The offscreen limit equals the page count, so the pager keeps every
                            // page once created instead of releasing distant ones.
                            timeViewPager.setOffscreenPageLimit(timeSlots.size());
                            timeViewPager.setAdapter(new FragmentPageAdapter(getChildFragmentManager(), pageFragments));
                            if (timeSlots == null || timeSlots.size() == 0) return;
                            // first date that still has free slots, else the first date
                            int firstPosition = 0;
                            // Picks the first date whose count is above zero and skips null
                            // entries. Example: counts 0, 0, 3, 5 give position 2; if every count
                            // is zero, position 0 is kept.
                            for (int j = 0; j < timeSlots.size(); j++) {
                                if (timeSlots.get(j) != null) {
                                    int state = timeSlots.get(j).getNum();
                                    if (state > 0) {
                                        firstPosition = j;
                                        break;
                                    }
                                }
                            }
                            dateAdapter = new GalleryAdapter(mContext, timeSlots, firstPosition);
                            dateRecycler.setAdapter(dateAdapter);
                            // Tapping a date highlights it and switches the page; if the page
                            // actually changes, onPageSelected clears the slot selections and
                            // posts 10037.
                            dateAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener2() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    dateAdapter.setSelectedPosition(position);
                                    timeViewPager.setCurrentItem(position);
                                }
                            });
                            // Jumps without animation to the same position the date adapter was
                            // built with, so the strip and the pager start in step.
                            timeViewPager.setCurrentItem(firstPosition, false);
                        }
                    }
                } else {
                    findViewById(R.id.ly_no_data).setVisibility(View.VISIBLE);
                    if (o == null) return;
                }
                // Reached after both the success and the non-success branches (except when o is
                // null), and onError posts the same event, so listeners learn the load has ended.
                RxBus.getDefault().post(RxBean.instance(10039));
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                findViewById(R.id.ly_no_data).setVisibility(View.VISIBLE);
                RxBus.getDefault().post(RxBean.instance(10039));
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public List<TimesBean> getTimeSlots() {
        return timeSlots;
    }

    public boolean isPageSelected() {
        return pageSelected;
    }

    public void setPageSelected(boolean pageSelected) {
        this.pageSelected = pageSelected;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 进入确定预约页面
     */
    public void goConfirmAppointment() {
        // Returns early when nothing has loaded. Otherwise it reads page p: for example, with page
        // 1 showing, the date, dateN and slot list come from timeSlots index 1, and the slot index
        // comes from page fragment 1.
        int timeViewPagerCurrentItem = timeViewPager.getCurrentItem();
        if (timeSlots.size() == 0 || pageFragments.size() == 0) return;
        String date = timeSlots.get(timeViewPagerCurrentItem).getDate();
        String dateN = timeSlots.get(timeViewPagerCurrentItem).getDateN();
        TimesBean datesBean = timeSlots.get(timeViewPagerCurrentItem);
        PraticeTimeFragment fragment = (PraticeTimeFragment) pageFragments.get(timeViewPager.getCurrentItem());
        int selectedPosition = fragment.getSelectedPosition();
        // getSelectedPosition must be a valid index into the current date's slot list, or this
        // lookup throws.
        String times = datesBean.getTimes().get(selectedPosition).getTime();
        Intent intent = new Intent(mContext, ConfirmAppointmentActivity.class);
        intent.putExtra("km", subject);
        intent.putExtra("date", date);
        intent.putExtra("times", times);
        intent.putExtra("ndate", dateN);
        // coach comes from the arguments and coachInfo from the last successful response; either
        // can be null if it was missing.
        intent.putExtra("coach", coach);
        intent.putExtra("newcoachinfo", coachInfo);
        startAnimActivity(intent);
    }
}
