/*
 * Shows one sort tab of a paged coach list, where each tab is an instance of this fragment created
 * with its own sort arguments. onCreateViewLazy reads the arguments, then finds the views,
 * attaches listeners and builds the request parameters before fetching page 1. mParams lives for
 * the whole fragment and is resent on every request. mPage and its "pageNum" entry are kept in
 * step by load-more, error rollback, refresh and location changes. Results are appended to a list
 * shared with CoachListAdapter. The parent must be a CoachPagerFragment, whose driver-type filter
 * and current tab index are read here. When a reload is not run at once, mIsNeedRefreshData defers
 * it until the tab next becomes visible.
 */
package com.garmetro.ybjk.module.school.coach;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.LazyFragment;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.api2.CoachApi;
import com.garmetro.ybjk.module.applyinquiry.bean.InquiryCoachInfoBean;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.scrollable.ScrollableHelper;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import rx.functions.Action1;

public class CoachListFragment extends LazyFragment implements ScrollableHelper.ScrollableContainer{

    /**
     * Keys under which onCreateViewLazy reads this tab's arguments.
     */
    public static final String SORT_FIELD = "sortField";
    public static final String SORT_BY = "sortBy";
    public static final String COACH_PCA = "coach_pca";
    public static final String EXTEND = "extend";
    /**
     * Sort-field values. initData sends overall_rand, distance and offer as "extend" instead of
     * "sortField"; the location handler maps tab indices 0 to 5 onto these values.
     */
    public static final String PAGE_TYPE_KB = "xj";
    public static final String PAGE_TYPE_OVERALL_RAND = "overall_rand";
    public static final String PAGE_TYPE_PRICE = "price";
    public static final String PAGE_TYPE_DISTANCE = "distance";
    public static final String PAGE_TYPE_OFFER = "offer";
    public static final String PAGE_TYPE_XY = "xy";
    public String mSortField;
    public String mSortby;
    private String mPca;
    private String mExtend;
    /**
     * Owned here and passed to CoachListAdapter as the same object, so adding or clearing entries
     * followed by notifyDataSetChanged updates the rows.
     */
    private List<InquiryCoachInfoBean> mCoachInfoList;
    /**
     * Request parameters that build up across calls: each put overwrites the previous value for
     * its key, and insertion order is kept.
     */
    private LinkedHashMap<String, String> mParams;
    private LoadMoreListViewContainer mContainerLoadMore;
    /**
     * One-based page last requested; must always match the "pageNum" entry in mParams.
     */
    private int mPage = 1;
    private CoachListAdapter mCoachAdapter;
    private TextView tvNoData;
    private LinearLayout lyNoNet;
    private ListView lvCoach;
    /**
     * Set when a reload is postponed, and cleared once setUserVisibleHint has run it.
     */
    public boolean mIsNeedRefreshData = false;


    @Override
    public void onClick(View v) {

    }

    /**
     * Puts only the lazy-load flag into the arguments; the sort, pca and extend keys read later
     * must be added by the caller.
     */
    public static CoachListFragment newInstance(boolean isInitView) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_boolean_lazyLoad", isInitView);
        CoachListFragment fragment = new CoachListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public CoachListFragment() {
        // Built in the constructor so that the parameter map exists before initData or refresh put
        // values into it.
        mParams = new LinkedHashMap<>();
    }

    /**
     * Does nothing until initViews has found the views. Otherwise it sends mParams as they stand,
     * so pageNum and the sort keys must already be set.
     */
    public void getCoachList(final boolean isshow) {
        if (lyNoNet == null || lvCoach == null) return;
        lyNoNet.setVisibility(View.GONE);
        lvCoach.setVisibility(View.VISIBLE);
        // Strips every ",-1" from the parent's filter and then one leading comma; for example
        // ",1,2,-1" becomes ",1,2" and then "1,2".
        String driverType = ((CoachPagerFragment) getParentFragment()).mFilterConditionDriverType;
        driverType = driverType.replace(",-1","");
        driverType = driverType.startsWith(",") ? driverType.replaceFirst(",","") : driverType;
        mParams.put("driveType", driverType);
        // Every call in this class passes false, so the loading dialog is never shown from here.
        if (isshow) {
            ((BaseActivity)mContext).showLoading("");
        }
        CoachApi.fetchOrderList(mParams, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
                RxBus.getDefault().post(RxBean.instance(50004));
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity)mContext).dismissLoading();
                // A failed load-more steps the page back so that the next scroll asks for the same
                // page again. For example, if page 3 fails, mPage becomes 2 and pageNum "2", and
                // the next onLoadMore raises it to 3 again.
                if (mPage > 1) {
                    mPage--;
                    mParams.put("pageNum", StringUtils.toStr(mPage));
                    mContainerLoadMore.loadMoreFinish(false, true);
                }
                // Network failures swap the list for the no-network layout; any other error only
                // attaches the empty-data view.
                if (e instanceof NetException || e instanceof ConnectException) {
                    lyNoNet.setVisibility(View.VISIBLE);
                    lvCoach.setVisibility(View.GONE);
                } else {
                    lvCoach.setEmptyView(tvNoData);
                }
            }

            @Override
            public void onNext(JsonObject json) {
                ((BaseActivity)mContext).dismissLoading();
                if (json == null) {
                    return;
                }
                // All four keys are read before the result is checked, so a response that lacks
                // any of them throws here.
                String result = json.get("result").getAsString();
                String resume = json.get("resume").getAsString();
                int ecode = json.get("ecode").getAsInt();
                int pageCount = json.get("PageCount").getAsInt();
                // Page 1 replaces the list. The clear happens before the result check, so a page-1
                // response without "success" leaves the list empty.
                if (mPage == 1) {
                    mCoachInfoList.clear();
                }

                if ("success".equals(result)) {
                    List<InquiryCoachInfoBean> dataList = DeviceUtils.parseJsonList(json.get("data").toString(), new TypeToken<ArrayList<InquiryCoachInfoBean>>() {
                    });
                    if (dataList != null && dataList.size() > 0) {
                        mCoachInfoList.addAll(dataList);
                    }
                }
                mCoachAdapter.notifyDataSetChanged();

                if (mCoachInfoList.size() == 0) {
                    lvCoach.setEmptyView(tvNoData);
                }

                // The second argument tells the container whether more pages remain. With
                // PageCount 5, page 2 keeps load-more enabled, while page 5 ends it.
                if (mPage < pageCount) {
                    mContainerLoadMore.loadMoreFinish(false, true);
                } else {
                    mContainerLoadMore.loadMoreFinish(false, false);
                }
            }
        });


    }

    @Override
    public View getScrollableView() {
        return this.lvCoach;
    }

    @Override
    protected void initData() {
        // Created here rather than in the constructor, and then shared with the adapter.
        mCoachInfoList = new ArrayList<>();
        mCoachAdapter = new CoachListAdapter(mContext, mCoachInfoList);
        lvCoach.setAdapter(mCoachAdapter);
        // The area code comes from the argument first, then from the stored "user_pca" value, and
        // finally from the fixed "3201".
        if (StringUtils.isEmpty(mPca)) {
            mPca = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
        }
        if (StringUtils.isEmpty(mPca)) {
            mPca = "3201";
        }
        mParams.put("pca", mPca);
        mParams.put("pageNum", "1");
        // These three sort types send "extend", and only when it is non-empty; every other type
        // sends "sortField".
        if (PAGE_TYPE_OVERALL_RAND.equals(mSortField) || PAGE_TYPE_DISTANCE.equals(mSortField) || PAGE_TYPE_OFFER.equals(mSortField)) {
            if (!StringUtils.isEmpty(mExtend)) {
                mParams.put("extend", mExtend);
            }
        } else {
            mParams.put("sortField", mSortField);
            if (mSortField.equals(PAGE_TYPE_DISTANCE)) {
                mParams.put("lat", StringUtils.toStr(Variable.lastLocation.getLatitude()));
                mParams.put("lng", StringUtils.toStr(Variable.lastLocation.getLongitude()));
            }
        }
        // Sent for every tab, even when the argument was absent and the value is null.
        mParams.put("sortBy", mSortby);
        getCoachList(false);
    }

    @Override
    protected void initViews() {
        mContainerLoadMore = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lyNoNet = (LinearLayout) findViewById(R.id.ly_no_net);
        lvCoach = (ListView) findViewById(R.id.lv_coach);
        mContainerLoadMore.setAutoLoadMore(true);
        mContainerLoadMore.useDefaultHeader();
        // Marks more data as available before anything has loaded, so that auto load-more can fire
        // once the list is scrolled.
        mContainerLoadMore.loadMoreFinish(false, true);
        mContainerLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Advances the page and mirrors it into pageNum before fetching, so the request
                // asks for the next page.
                mPage++;
                mParams.put("pageNum", StringUtils.toStr(mPage));
                getCoachList(false);
            }
        });

        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                // The event value is taken as the new area code, and paging restarts at page 1.
                if (rxBean.getKey() == 10008) {
                    //地址位置发生改变
                    mPca = (String) rxBean.getValue();
                    mPage = 1;
                    mParams.put("pca", mPca);
                    mParams.put("pageNum", StringUtils.toStr(mPage));
                    int position = ((CoachPagerFragment)getParentFragment()).getmCurrentItem();
                    String sortField = "";
                    // Maps the parent's visible tab index to its sort field. Only the tab whose
                    // own field matches reloads now; the others mark themselves for reload when
                    // shown. Indices outside 0 to 5 leave the field empty.
                    switch (position) {
                        case 0:
                            sortField = PAGE_TYPE_OVERALL_RAND;
                            break;
                        case 1:
                            sortField = PAGE_TYPE_KB;
                            break;
                        case 2:
                            sortField = PAGE_TYPE_PRICE;
                            break;
                        case 3:
                            sortField = PAGE_TYPE_DISTANCE;
                            break;
                        case 4:
                            sortField = PAGE_TYPE_XY;
                            break;
                        case 5:
                            sortField = PAGE_TYPE_OFFER;
                            break;
                    }
                    if (sortField.equals(mSortField)) {
                        getCoachList(false);
                    } else {
                        mIsNeedRefreshData = true;
                    }

                }
            }
        });
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The arguments must be read before initData uses them. initViews must run before
        // setListeners and initData, since both use the views it finds.
        setContentView(R.layout.fragment_coach_list);

        Bundle intent = getArguments();
        if (intent != null) {
            mSortField = intent.getString(SORT_FIELD);
            mSortby = intent.getString(SORT_BY);
            mPca = intent.getString(COACH_PCA);
            mExtend = intent.getString(EXTEND);
        }
        initViews();
        setListeners();
        initData();
    }

    /**
     * Resets mPage and the "pageNum" parameter to the first page. Passing false only marks the tab
     * for reload on its next visibility.
     */
    public void refresh(boolean isRefresh) {
        mPage = 1;
        mParams.put("pageNum", StringUtils.toStr(mPage));
        if (isRefresh) {
            getCoachList(false);
        }else {
            mIsNeedRefreshData = true;
        }
    }


    @Override
    protected void setListeners() {
        lvCoach.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens LinkWebActivity with a URL in the "_URL" extra, built by replacing the
                // placeholder in a fixed template with the coach's getSqh value.
                InquiryCoachInfoBean coachInfoBean = mCoachAdapter.getItem(position);
                Intent intent = new Intent(mContext, LinkWebActivity.class);
                intent.putExtra("_URL", "https://m.driving-school.example/coach_{coachsqh}?_ait=adv"
                        .replace("{coachsqh}", coachInfoBean.getSqh()));
                startAnimActivity(intent);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs a postponed reload when the tab becomes visible. refresh(true) restarts at page 1,
        // and the flag is cleared so the reload happens only once.
        if(isVisibleToUser && mIsNeedRefreshData){
            refresh(true);
            mIsNeedRefreshData = false;
        }
    }
}
