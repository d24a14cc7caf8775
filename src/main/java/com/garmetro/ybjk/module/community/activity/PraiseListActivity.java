/*
 * Shows the users who liked one post, whose id arrives as the "pid" intent extra, and loads them
 * from CommunityApi.fetchPraises one page at a time. onCreate runs initViews, initStatusBar,
 * setListeners and initData in that order; initData has to come after initViews because it
 * attaches the adapter to the list view found there. The load-more handler and the response
 * callbacks share two counters, currentPage and pageCount: the handler advances the page and the
 * callbacks either confirm it or roll it back. Each successful response appends its users to one
 * list, and the adapter holds that same list. Tapping a row opens a driving-ring page for that
 * user.
 */
package com.garmetro.ybjk.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean.DataBean.UserBean;
import com.garmetro.ybjk.module.community.bean.PraiseBean;
import com.garmetro.ybjk.module.drivingring.activity.MyDrivingRingActivity;
import com.garmetro.ybjk.module.drivingring.activity.OtherDrivingRingActivity;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.ptr.LoadMoreFooterView;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class PraiseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView praiseListView;
    private LoadMoreListViewContainer loadMoreContainer;
    private List<CommunityBean.DataBean.UserBean> users;
    private PraiseAdapter adapter;
    /**
     * Post id read from the "pid" extra; it is sent unchanged with every page request.
     */
    private String praiseId;
    /**
     * One-based number of the page requested most recently; onLoadMore raises it and onError
     * lowers it again.
     */
    private int currentPage;
    /**
     * Total page count from the latest response; it stays 0 until the first reply, so a load-more
     * event before then sends no request.
     */
    private int pageCount;
    /**
     * Ten placeholder avatars picked by sqh % 10 in the adapter.
     */
    private int[] defaultPhotos = {R.drawable.custom_photo_default_0, R.drawable.custom_photo_default_1, R.drawable.custom_photo_default_2, R.drawable.custom_photo_default_3, R.drawable.custom_photo_default_4,
            R.drawable.custom_photo_default_5, R.drawable.custom_photo_default_6, R.drawable.custom_photo_default_7, R.drawable.custom_photo_default_8, R.drawable.custom_photo_default_9};

    /**
     * Only the back icon is handled here; row taps go through onItemClick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    /**
     * Views must exist before setListeners and initData touch them, so this order is required.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_praise_list);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initData() {
        currentPage = 1;
        praiseId = getIntent().getStringExtra("pid");
        users = new ArrayList<>();
        // The adapter gets the same list instance, so later addAll calls followed by
        // notifyDataSetChanged are enough to show new rows.
        adapter = new PraiseAdapter(mContext, users);
        praiseListView.setAdapter(adapter);
        loadPraiseList();
    }

    @Override
    protected void initStatusBar() {
        // For status bar type 3 from StatusBarUtils, the first child of the content frame is set
        // to fit system windows, so it is padded clear of the system bars.
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup parent = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View content = parent.getChildAt(0);
            if (content != null) {
                content.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mTitleTv.setText("赞过的人");

        praiseListView = (ListView) findViewById(R.id.praise_lv);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_container);
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView(mContext);
        loadMoreContainer.setLoadMoreView(loadMoreFooterView);
        // Scrolling to the end fires onLoadMore on its own; the loadMoreFinish call that follows
        // marks the list as not empty with more to load, so the footer is ready before any data
        // arrives.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The counter advances only after the bound check, and loadPraiseList reads
                // currentPage as the page to request.
                RLog.d("onLoadMore page " + (currentPage + 1));
                // With pageCount 3, once page 3 has loaded currentPage is 3, the check fails and
                // no further request is sent.
                if (currentPage < pageCount) {
                    currentPage++;
                    loadPraiseList();
                }
            }
        });
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        praiseListView.setOnItemClickListener(this);
    }

    /**
     * Requests page currentPage for praiseId; the callbacks below update the shared list, the
     * footer state and the page counter.
     */
    private void loadPraiseList() {
        CommunityApi.fetchPraises(praiseId, currentPage, new IHttpResponse<PraiseBean>() {
            @Override
            public void onNext(PraiseBean bean) {
                // pageCount is refreshed on every reply, so a change on the server is picked up on
                // the next page.
                pageCount = bean.getPageCount();
                users.addAll(bean.getData());
                adapter.notifyDataSetChanged();
                // While pages remain the footer keeps offering more; on page 2 of 2 it switches to
                // no more and auto loading stops.
                if (currentPage < pageCount) {
                    loadMoreContainer.loadMoreFinish(false, true);
                } else {
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("getPraiseList onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                // A failed page is logged and can be requested again; the rows already shown stay
                // as they are.
                RLog.e(e.getMessage());
                // Undoing the increment from onLoadMore keeps currentPage at the last page that
                // loaded, so a failed page 3 leaves it at 2 and the next scroll asks for 3 again;
                // the first page is never lowered below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                // Passing "has more" as true keeps the footer active, so scrolling can trigger the
                // retry.
                loadMoreContainer.loadMoreFinish(false, true);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the end of the list are ignored, as are null entries.
        if (users != null && position < users.size()) {
            UserBean userInfo = users.get(position);
            if (userInfo == null) {
                return;
            }
            if (UserInfoHelper.isLoggedIn()) {
                Intent intent;
                // The logged-in user's sqh string is compared with the row's int sqh converted to
                // text; a match opens the user's own ring page, which gets no extra.
                if (UserInfoHelper.getSqh().equals(Integer.toString(userInfo.getSqh()))) {
                    intent = new Intent(mContext, MyDrivingRingActivity.class);
                } else {
                    intent = new Intent(mContext, OtherDrivingRingActivity.class);
                    // Other users' pages receive the whole UserBean under "user_info".
                    intent.putExtra("user_info", userInfo);
                }
                startAnimActivity(intent);
            } else {
                // Without a login every row opens the other-user page.
                Intent intent = new Intent(mContext, OtherDrivingRingActivity.class);
                intent.putExtra("user_info", userInfo);
                startAnimActivity(intent);
            }
        }
    }

    /**
     * Binds one avatar and nickname per UserBean from the list it was given, which is the
     * activity's shared list.
     */
    public class PraiseAdapter extends BaseAdapter {
        private Context context;
        private List<UserBean> users;

        public PraiseAdapter(Context context, List<UserBean> users) {
            this.context = context;
            this.users = users;
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return users != null ? users.size() : 0;
        }

        @Override
        public UserBean getItem(int position) {
            return users != null ? users.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // New rows store a ViewHolder in their tag; recycled rows reuse it, so the view
            // lookups run only once per row.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.praise_item_layout, null);
                holder.photoView = (ImageView) view.findViewById(R.id.ivPhoto);
                ImageView ivOfficial = (ImageView) view.findViewById(R.id.ivOfficial);
                holder.nameView = (TextView) view.findViewById(R.id.tvName);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // users with an sqh get one of the default avatars as placeholder
            int sqh = getItem(position).getSqh();
            // With sqh 27 the placeholder is defaultPhotos[7]; sqh 0 uses the overload that takes
            // no placeholder.
            if (sqh != 0) {
                GlideImageUtils.loadCircleImage(context, getItem(position).getPhoto(), holder.photoView, defaultPhotos[sqh % 10]);
            } else {
                GlideImageUtils.loadCircleImage(context, getItem(position).getPhoto(), holder.photoView);
            }
            // The nickname is trimmed and newlines are removed so it fits on one line; an empty or
            // null nickname sets "" so a recycled row drops the previous user's name.
            if (!TextUtils.isEmpty(getItem(position).getNick())) {
                String name = getItem(position).getNick().trim().replace("\n", "");
                holder.nameView.setText(name);
            } else {
                holder.nameView.setText("");
            }
            return view;
        }

        class ViewHolder {
            ImageView photoView;
            TextView nameView;
        }
    }
}
