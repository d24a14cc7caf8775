/*
 * Shows a grid of skill-guide entries for the mode given by the "ksjq_mode" extra and opens a
 * tapped entry in LinkWebActivity. The entry list is read from ExamDatabase as a JSON value stored
 * under that mode; when the stored value is empty it falls back to the asset
 * km23/json/<mode>.json. The parsed NavInfo list feeds NavAdapter, together with a network flag
 * read once when the screen starts. The grid's height is set to its number of three-item rows
 * times 100dp. onCreate runs initViews before setListeners and initData, because both use the grid
 * and title views.
 */
package com.garmetro.ybjk.module.license.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.NavInfoNetResult;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.license.adapter.NavAdapter;
import com.garmetro.ybjk.module.myschool.bean.NavInfo;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomGridView;
import com.garmetro.ybjkxc.R;

import java.util.Date;
import java.util.List;

/**
 * 自学直考技巧界面
 *
 */
public class DirectTestSkillActivity extends BaseActivity {
    public static String km2SkillVod = "vod_km2_ksjq";
    public static String km3SkillVod = "vod_km3_ksjq";

    private CustomGridView gridView;
    private String mode;
    private List<NavInfo> navItems;
    /**
     * The height of one grid row in dp, used to size the whole grid.
     */
    private static int itemSizeDp = 100;
    /**
     * Read once in initData and passed to NavAdapter; it is not updated while the screen is open.
     */
    private boolean networkAvailable = false;
    private NavAdapter adapter;

    @Override
    protected void initBaseData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, mode stays null.
        if (null != bundle) {
            mode = bundle.getString("ksjq_mode");
        }
    }

    @Override
    protected void initData() {
        mTitleTv.setText("自学直考技巧");
        networkAvailable = AppToolUtils.isNetworkAvailable();
        //获取配置文件
        String json = ExamDatabase.getInstance().getKvValue(mode, (Date) null);
        // An empty stored value falls back to the bundled asset for the same mode.
        if (StringUtils.isEmpty(json)) {
            json = FileHelper.getTextFromAsset(this,
                    "km23/json/" + mode + ".json");
        }
        navItems = DeviceUtils.parseJson(json, NavInfoNetResult.class).getData();
        adapter = new NavAdapter(this, navItems, networkAvailable, "ksjq");
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        // Rows of 3 items: for example, 7 items give 3 rows, so the grid is 300dp tall once
        // converted to pixels.
        int pageCount = pageCount(navItems.size(), 3);
        // Converts the 100dp row height to pixels for this screen.
        int height = (int) ScreenUtils.getRawSize(mContext, TypedValue.COMPLEX_UNIT_DIP, itemSizeDp);
        lp.height = height * pageCount;
        gridView.setLayoutParams(lp);
        gridView.setAdapter(adapter);
    }

    /**
     * 分页个数的计算
     */
    private int pageCount(int length, int count) {
        // Rounds up: (7, 3) gives 2 + 1 = 3 and (6, 3) gives 2; a count of 0 would throw
        // ArithmeticException, but the only caller passes 3.
        return length % count == 0 ? length / count : length / count + 1;
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup contentView = ((ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT));
            View rootView = contentView.getChildAt(0);
            if (rootView != null) rootView.setFitsSystemWindows(true);
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView)findViewById(R.id.tv_title);
        mLeftIv = (ImageView)findViewById(R.id.iv_left_1);
        gridView = (CustomGridView) findViewById(R.id.gridview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directtest_skill);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NavInfo nav = navItems.get(position);
                String title = nav.getTitle();
                String url = nav.getUrl();
                // Absolute http or https URLs are opened as they are, without a title; any other
                // value is treated as a path under the km23 asset folder and sent with the entry's
                // title.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(DirectTestSkillActivity.this,
                            LinkWebActivity.class);
                    intent.putExtra("_URL", url);
                    startAnimActivity(intent);
                } else {
                    Intent intent = new Intent(DirectTestSkillActivity.this,
                            LinkWebActivity.class);
                    intent.putExtra("_TITLE", title);
                    intent.putExtra("_URL", "file:///android_asset/km23/" + url);
                    startAnimActivity(intent);
                }
            }
        });
    }
}
