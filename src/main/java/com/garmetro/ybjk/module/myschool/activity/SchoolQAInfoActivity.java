/*
 * Shows one school's paged question-and-answer entries, requested with type "9". It follows the
 * same flow as the review list but has no pull-to-refresh and no guard against stale responses. An
 * inner QAAdapter renders the rows from the same list object that loadQaList fills. Asking a
 * question opens SchoolQuestionActivity with request 600, whose result 600 reloads page 1.
 * onDestroy empties the list and drops the references.
 */
package com.garmetro.ybjk.module.myschool.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.ReviewApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.myschool.bean.SchoolDPQueAnsResult;
import com.garmetro.ybjk.module.tikusetting.bean.SchoolInfo;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjkxc.R;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class SchoolQAInfoActivity extends BaseActivity {
    private TextView titleText;
    private ImageView backImage, rightImage;
    private SchoolInfo schoolInfo;
    private LinearLayout questionLayout;
    private QAAdapter qaAdapter;
    /**
     * The same object is handed to QAAdapter, which keeps the reference, so changes made in
     * loadQaList appear after notifyDataSetChanged.
     */
    private List<SchoolDPQueAnsResult.SchoolDPQueAns> qaList;
    private RelativeLayout emptyLayout;
    private Button questionButton;

    /**
     * 1-based page, incremented by load-more and set back to 1 after a question is posted.
     */
    private int pageIndex = 1;
    private ListView qaListView;
    private LoadMoreListViewContainer loadMoreContainer;

    @Override
    protected void initData() {
        if (qaList == null)
            qaList = new ArrayList<>();
        if (schoolInfo == null)
            schoolInfo = new SchoolInfo();
        qaAdapter = new QAAdapter(this, qaList);
        qaListView.setAdapter(qaAdapter);

        titleText.setText("问答列表");
        rightImage.setVisibility(View.GONE);
        // A passed-in list is shown without a fetch; an empty start triggers a page-1 load.
        if (qaList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            qaListView.setVisibility(View.GONE);
            loadQaList();//加载数据
        } else {
            emptyLayout.setVisibility(View.GONE);
            qaListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initStatusBar() {
        int statusBarColor = StatusBarUtils.getStatusBarColorType(this);
        // Only for status-bar type 3 is the root content view set to fit system windows.
        if (statusBarColor == 3) {
            ViewGroup contentFrameLayout = (ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title);
        qaListView = (ListView) findViewById(R.id.lv_qaListView);
        backImage = (ImageView) findViewById(R.id.iv_left_1);
        rightImage = (ImageView) findViewById(R.id.iv_right_2);
        questionLayout = (LinearLayout) findViewById(R.id.ly_question);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl_schoolQa);
        questionButton = (Button) findViewById(R.id.btn_question);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.container_load_more);
        // Extras are read before initData runs, so a passed list stops the initial fetch; the list
        // extra is an unchecked cast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            schoolInfo = (SchoolInfo) bundle.getSerializable("schoolInfo");
            qaList = (List<SchoolDPQueAnsResult.SchoolDPQueAns>) bundle.getSerializable("schoolQAList");
        }

        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.useDefaultHeader();
        // Marks the list as non-empty with more available, so reaching the bottom triggers page 2.
        loadMoreContainer.loadMoreFinish(false, true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                pageIndex += 1;
                loadQaList();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SchoolQuestionActivity sets result 600 after a successful submit; reloading page 1
        // brings in the new question.
        if (requestCode == 600 && resultCode == 600) {
            pageIndex = 1;
            loadQaList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_question:
            case R.id.ly_question:
            // The empty-state layout is also clickable, so tapping an empty list opens the
            // question form.
            case R.id.rl_schoolQa://提问
                Intent intent = new Intent(this, SchoolQuestionActivity.class);
                intent.putExtra("schoolInfo", schoolInfo);
                startActivityForResult(intent, 600);
                overridePendingTransition(R.anim.bottom_in, 0);
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_qa_info);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    public void onDestroy() {
        // Empties the list and drops the references before the base class tears down.
        qaAdapter = null;
        schoolInfo = null;
        qaListView = null;
        if (qaList != null) {
            qaList.clear();
            qaList = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same animated exit as the back arrow and is consumed by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListeners() {
        backImage.setOnClickListener(this);
        questionLayout.setOnClickListener(this);
        questionButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
    }


    /**
     * Adapter that holds the list it is given, with no copy; a null list counts as zero rows.
     */
    public class QAAdapter extends BaseAdapter {

        private Context context;
        private List<SchoolDPQueAnsResult.SchoolDPQueAns> items;

        public QAAdapter(Context context, List<SchoolDPQueAnsResult.SchoolDPQueAns> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once, and its ViewHolder is cached in the tag so recycled
            // rows skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.qa_item_list, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();
            SchoolDPQueAnsResult.SchoolDPQueAns qaDetail = items.get(position);
            if (qaDetail != null) {
                String path = qaDetail.getPhoto();
                //显示
                if (path != null && !"".equals(path)) {
                    GlideImageUtils.loadImage(convertView.getContext(), path, holder.photoView);
                } else {
                    Resources res = context.getResources();
                    Bitmap bmp = BitmapFactory.decodeResource(res,R.drawable.ic_custom_photo_default);
                    holder.photoView.setImageBitmap(bmp);
                }
                holder.nameView.setText(qaDetail.getNickName());
                // A CDT of at least 10 characters is cut to its first 10; shorter or empty values
                // are shown as they are.
                if (!StringUtils.isEmpty(qaDetail.getCDT()) && qaDetail.getCDT().length() >= 10) {
                    holder.timeView.setText(qaDetail.getCDT().substring(0, 10));
                } else {
                    holder.timeView.setText(qaDetail.getCDT());
                }
                holder.questionView.setText(qaDetail.getIntro());

                // The answer block is hidden only when the reply is exactly the empty string.
                if (!"".equals(qaDetail.getReply())) {
                    holder.answerLayout.setVisibility(View.VISIBLE);
                    holder.answerView.setText(qaDetail.getReply());
                } else {
                    holder.answerLayout.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        private class ViewHolder {

            private ImageView photoView;
            private TextView nameView, timeView, questionView, answerView;
            private LinearLayout answerLayout;

            private ViewHolder(View view) {
                photoView = (ImageView) view.findViewById(R.id.iv_userPhoto);
                nameView = (TextView) view.findViewById(R.id.tv_userName);
                timeView = (TextView) view.findViewById(R.id.tv_wenTime);
                questionView = (TextView) view.findViewById(R.id.tv_wenInfo);
                answerLayout = (LinearLayout) view.findViewById(R.id.ly_daLayout);
                answerView = (TextView) view.findViewById(R.id.tv_daInfo);
            }
        }
    }


    private void loadQaList() {
        // Type "9" selects question entries, where the review screen uses "1"; the school code
        // fills both id arguments.
        ReviewApi.getReviewAnswers(schoolInfo.getCode(), schoolInfo.getCode(), "9", String.valueOf(pageIndex),
                new IHttpResponse<SchoolDPQueAnsResult>() {
                    @Override
                    public void onNext(SchoolDPQueAnsResult schoolDPQueAnsResult) {

                        if ("success".equals(schoolDPQueAnsResult.getResult())) {
                            List<SchoolDPQueAnsResult.SchoolDPQueAns> result = schoolDPQueAnsResult.getData();
                            if (result != null && result.size() > 0) {
                                // The clear happens only inside the non-empty branch, so an empty
                                // first page leaves the current rows in place.
                                if (pageIndex == 1) {
                                    if (qaList != null) {
                                        qaList.clear();
                                    } else {
                                        qaList = new ArrayList<>();
                                    }
                                }

                                // Appends only while the held count is below the server total; at
                                // or above it, load-more is turned off.
                                if (qaList.size() < Integer.parseInt(schoolDPQueAnsResult.getCount())) {
                                    qaList.addAll(result);
                                    qaAdapter.notifyDataSetChanged();
                                    loadMoreContainer.loadMoreFinish(false, true);
                                } else {
                                    loadMoreContainer.loadMoreFinish(false, false);
                                }
                                // The elements were already added to qaList, so clearing the
                                // response list does not affect the shown rows.
                                result.clear();
                            } else {
                                loadMoreContainer.loadMoreFinish(false, false);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (qaList.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            qaListView.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            qaListView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only network-type exceptions show a toast; every error still turns off
                        // load-more.
                        if (e instanceof NetException || e instanceof ConnectException) {
                            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                        }
                        loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
        );

    }

}
