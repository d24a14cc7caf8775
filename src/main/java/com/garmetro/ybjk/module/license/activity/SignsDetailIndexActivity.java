/*
 * Shows a two-column grid of sign entries read from a text asset chosen by the "tag" extra, and
 * offers a share dialog from the right header icon. initBaseData reads tag and title from the
 * intent extras. onCreate then binds views, adjusts the status bar, attaches listeners and finally
 * runs initData, which parses the asset into rows of "|"-separated fields for the adapter. Each
 * share click rebuilds a title, text, URL and saved image path from a second index asset and hands
 * them to a new dialog.
 */
package com.garmetro.ybjk.module.license.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.module.license.adapter.SignsDetailIndexAdapter;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.MoreDialog;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignsDetailIndexActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Asset key taken from the extras; it names the grid's text file and selects the share branch.
     * buildShareParams calls tag.startsWith, so tag must be non-null before sharing.
     */
    private String tag;
    private String title;

    /**
     * 构建分享参数
     */
    private void buildShareParams(Map<String, String> params) {
        String shareTitle = "";
        String shareText = "";
        String shareImage = "";
        String shareUrl = "";
        String syginsJb = "";
        // Tags beginning with signs_jtbz look up their entry in the signs_jtbz index; every other
        // tag reads the general signs index.
        if (tag.startsWith("signs_jtbz")){
            syginsJb = FileHelper.getTextFromAsset(mContext, "signs/txt/signs_jtbz.txt");
        } else {
            syginsJb = FileHelper.getTextFromAsset(mContext, "signs/txt/signs.txt");
        }
        // Each line is one entry whose "|"-separated fields are used as follows: field 1 is the
        // tag it belongs to, field 2 a display name and field 4 a comma-separated list of image
        // names. Lines with fewer than five fields are skipped.
        List<String> jbList = Arrays.asList(syginsJb.split("\n"));
        if (jbList.size() > 0) {
            int iR = jbList.size();
            for (int i = 0; i < iR; i++) {
                List<String> jbItem = Arrays.asList(jbList.get(i).split("\\|"));
                if (jbItem.size() > 4) {
                    if (tag.startsWith("signs_jtbz")) {
                        if (tag.equals(jbItem.get(1))) {
                            // Worked example: a matching line at index i = 0 with fields
                            // x|signs_jtbz_1|Name|y|a,b gives a title of the four-digit current
                            // year, then "最新", Name and the fixed suffix. The URL gets i + 11,
                            // here 11, appended to its fixed prefix.
                            String date = TimeUtils.dataObjectToString(new Date(), "yyyy");
                            shareTitle = date + "最新" + jbItem.get(2) + "大全尽在学车宝典";
                            shareUrl = "https://www.drivingtest.example/jtbz_11" + (i + 11);
                            shareText = "我正在学车宝典学习"+ jbItem.get(2) +"，真的很实用，推荐你也来看看~";
                        }
                    } else {
                        // The other tags get fixed texts that do not depend on which index line is
                        // being read; a tag not listed here leaves the texts empty.
                        if ("signs_jjss".equals(tag)) {
                            String date = TimeUtils.dataObjectToString(new Date(), "yyyy");
                            shareTitle = date + "最新最全的交警手势图解大全尽在学车宝典";
                            shareUrl = "https://www.drivingtest.example/jjss";
                            shareText = "我正在学车宝典学习各类交警手势图，特别实用全面！还有交通标志大全、汽车仪表盘指示灯、车内功能按键以及交通事故责任认定详细图解，分享给你一起看看~";
                        } else if ("signs_ybp".equals(tag)) {
                            String date = TimeUtils.dataObjectToString(new Date(), "yyyy");
                            shareTitle = date + "最新最全的汽车仪表盘指示灯大全尽在学车宝典";
                            shareUrl = "https://www.drivingtest.example/jtbz_12" ;
                            shareText = "我正在学车宝典学习各类汽车仪表盘指示灯，特别实用全面！还有交通标志大全、交警手势图解、车内功能按键以及交通事故责任认定详细图解，分享给你一起看看~";
                        } else if ("signs_gnj".equals(tag)) {
                            String date = TimeUtils.dataObjectToString(new Date(), "yyyy");
                            shareTitle = date + "最新最全的车内功能按键大全尽在学车宝典";
                            shareUrl = "https://www.drivingtest.example/jtbz_13" ;
                            shareText = "我正在学车宝典学习各类车内功能按键，特别实用全面！还有交通标志大全、交警手势图解、汽车仪表盘指示灯以及交通事故责任认定详细图解，分享给你一起看看~";
                        } else if ("signs_jtsg".equals(tag)) {
                            String date = TimeUtils.dataObjectToString(new Date(), "yyyy");
                            shareTitle = date + "最新交通事故责任认定详细图解大全尽在学车宝典";
                            shareUrl = "https://www.drivingtest.example/jtbz_15" ;
                            shareText = "我正在学车宝典学习各类交通事故责任认定图解，特别实用全面！还有交通标志大全、交警手势图解、汽车仪表盘指示灯以及车内功能按键，分享给你一起看看~";
                        }
                    }

                    // For signs_jtbz tags, the first image name on the matching line is saved from
                    // signs/signs_jtbz/<tag>/<name>.webp. For other tags, the names on the current
                    // line are shuffled and the first one is saved from signs/<tag>/<name>.webp.
                    List<String> imgs = Arrays.asList(jbItem.get(4).split(","));
                    if (imgs.size() > 0) {
                        if (tag.startsWith("signs_jtbz")) {
                            if (tag.equals(jbItem.get(1))){
                                shareImage  = AppUtils.saveSignImage(mContext, imgs.get(0), "signs/signs_jtbz/"+ tag + File.separator + imgs.get(0) + ".webp");
                            }
                        } else {
                            Collections.shuffle(imgs);
                            shareImage  = AppUtils.saveSignImage(mContext, imgs.get(0), "signs/"+ tag + File.separator + imgs.get(0) + ".webp");
                        }
                    }
                }

                // The scan stops at the first line that yields a non-empty image path. For tags
                // outside signs_jtbz, that is the first line with at least five fields, provided
                // saveSignImage returns a non-empty path.
                if (!StringUtils.isEmpty(shareImage)) {
                    break;
                }
            }
        }
        // All four keys are always written; anything not found stays an empty string.
        params.put("share_title", shareTitle);
        params.put("share_text",shareText);
        params.put("share_url",shareUrl);
        params.put("share_image_url",shareImage);
    }

    private MoreDialog moreDialog;
    /**
     * Parameters are rebuilt on every click, so the year and the random image are recomputed, and
     * a new dialog replaces the previous reference.
     */
    public void showShareDialog(){
        HashMap<String, String> params = new HashMap<>();
        buildShareParams(params);
        moreDialog = new MoreDialog(mContext, params, null);
        moreDialog.show();
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            tag = bundle.getString("tag");
            title = bundle.getString("title");
        }
    }

    @Override
    protected void initData() {
        setTitle(title);
        mRightIv.setVisibility(View.VISIBLE);

        List<List<String>> dataList = new ArrayList<>();
        // Each asset line becomes one grid item holding its list of "|"-separated fields, with no
        // field-count check here; a blank line becomes an item holding one empty field.
        String text = FileHelper.getTextFromAsset(mContext, "signs/txt/"+ tag + ".txt");
        List<String> list = Arrays.asList(text.split("\n"));
        for (String item: list){
            List<String> itemList = Arrays.asList(item.split("\\|"));
            dataList.add(itemList);
        }

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2 );//创建布局管理
        recyclerView.setLayoutManager(layoutManager);

        SignsDetailIndexAdapter adapter = new SignsDetailIndexAdapter(mContext, dataList, tag );
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initStatusBar() {
        // Only status bar mode 3 makes the first child of the content view fit system windows;
        // other modes leave the layout unchanged.
        if (StatusBarUtils.getStatusBarMode(this) == 3){
            ViewGroup mContentView = (ViewGroup) getWindow().findViewById(android.R.id.content);
            View rootView = mContentView.getChildAt(0);
            if (rootView != null) {
                rootView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);

        mTitleTv = (TextView) findViewById(R.id.tv_title);

        recyclerView = (RecyclerView) findViewById(R.id.rv_signs);

    }

    @Override
    public void onClick(View v) {
        // The left icon closes with the activity's animation; the right icon, made visible in
        // initData, opens the share dialog.
        switch (v.getId()){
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
        setContentView(R.layout.activity_signs_detail_index);

        // Views are bound first because setListeners and initData dereference mLeftIv, mRightIv
        // and recyclerView.
        initViews();
        initStatusBar();

        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
    }
}
