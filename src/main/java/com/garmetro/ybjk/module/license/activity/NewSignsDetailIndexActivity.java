/*
 * Shows a two-column grid of the nested SortSonBean sign entries passed in the intent, with a
 * share dialog on the right icon. onCreate binds views, wires the back and share icons, then runs
 * initData, which reads the sort code, title, share image and list from the extras and attaches
 * the adapter only when a list arrived. The share parameters are assembled on each tap from the
 * fields initData set, and always point to one fixed link.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.SignSkillsBean;
import com.garmetro.ybjk.module.license.adapter.NewSignsDetailIndexAdapter;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新交通标志显示页面
 */

public class NewSignsDetailIndexActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private String shareImg;
    private String sortCode;
    /**
     * Chooses between initData's two read paths; only the Bundle path sets shareImg.
     */
    private boolean useIntentExtras;
    private String title;
    private MoreDialog moreDialog;
    private List<SignSkillsBean.SortSonBean.SignDataBean> signDetailList;
    private NewSignsDetailIndexAdapter adapter;




    /**
     * 加载分享对话框内容
     */
    private void fillShareParams(Map<String, String> shareParams) {
        // The current year from the device clock is put in front of the title; a null title
        // appears as "null" in the text.
        String title1 = TimeUtils.dataObjectToString(new Date(), "yyyy") + "最新" + title + "大全尽在星辰学车";//分享标题
        String callbackUrl = "https://www.signguide.example/";//图库跳转地址
        String content = "我正在星辰学车学习" + title + "，真的很实用，推荐你也来看看~";
        String logourl = shareImg;


        shareParams.put("share_title", title1);
        shareParams.put("share_text", content);
        shareParams.put("share_url", callbackUrl);
        shareParams.put("share_image_url", logourl);
    }



    /**
     * 展示分享弹窗
     */
    public void showShareDialog() {
        HashMap<String, String> shareParams = new HashMap<>();
        fillShareParams(shareParams);
        // Each tap builds a fresh dialog from freshly filled parameters; the field holds only the
        // latest one.
        moreDialog = new MoreDialog(mContext, shareParams, null);
        moreDialog.show();
    }



    @Override
    protected void initData() {
        // Reads the boolean extra keyed "false", which defaults to false, so callers that do not
        // set it use the Bundle branch.
        useIntentExtras = getIntent().getBooleanExtra("false", false);
        if (useIntentExtras) {
            sortCode = getIntent().getStringExtra("sort_code");
            title = getIntent().getStringExtra("title");
            if (title != null) {
                setTitle(title);
            }

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {

                // Unchecked cast: the extra under "sign_detail_list" must be a Serializable list
                // of SortSonBean.SignDataBean, or the cast throws.
                signDetailList = (List<SignSkillsBean.SortSonBean.SignDataBean>) bundle.getSerializable("sign_detail_list");

            }

        } else {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                shareImg = extras.getString("share_img");
                sortCode = extras.getString("sort_code");
                title = extras.getString("title");
                if (title != null) {
                    setTitle(title);
                }

                signDetailList = (List<SignSkillsBean.SortSonBean.SignDataBean>) extras.getSerializable("sign_detail_list");


            }
        }
        // With no list, no adapter is attached and the grid stays empty.
        if (signDetailList != null) {
            // Two spans give two vertically scrolling columns.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);//垂直
            recyclerView.setLayoutManager(layoutManager);
            adapter = new NewSignsDetailIndexAdapter(mContext, signDetailList);
            // The sort code is set on the adapter before the adapter is attached.
            adapter.setSortCode(sortCode);
            recyclerView.setAdapter(adapter);
        }


    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_signs_new);
        // Shows the share icon, which onClick routes to showShareDialog.
        mRightIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                showShareDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs_detai_index_new);
        // setListeners and initData use the views found by initViews, so they must run after it.
        initViews();
        setListeners();
        initData();


    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }



}
