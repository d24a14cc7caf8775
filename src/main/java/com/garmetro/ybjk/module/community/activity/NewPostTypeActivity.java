/*
 * Shows one community board as a header above a tabbed pager of post lists. The header holds an
 * optional top image and a list of pinned posts. Launch extras choose a mode ("model"), and
 * setupModel turns that mode into parallel per-tab arrays: tabNames, tabCodes, sortKeys and
 * sortTypes. It then calls reload, which fetches the pinned posts and, depending on the board,
 * either fetches per-tab paging cursors or builds the tabs directly. Each NewPostTypeFragment gets
 * a type id, a keyword and a page, and setupPager binds all of them to the ViewPager and the
 * scroll menu. onCreate must run initViews, setListeners and initData in that order, because later
 * steps use the views and the layout listener created by earlier ones.
 */
package com.garmetro.ybjk.module.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.adapter.ScrollableFragmentPagerAdapter;
import com.garmetro.ybjk.api.ApiBase;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.base.ScrollAbleFragment;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.bean.community.TopPostData;
import com.garmetro.ybjk.common.UserSession;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.module.community.adapter.TopPostAdapter;
import com.garmetro.ybjk.module.community.bean.BoardInfo;
import com.garmetro.ybjk.module.community.fragment.NewPostTypeFragment;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.SendPostDialog;
import com.garmetro.ybjk.widget.scrollable.ScrollableLayout;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybscrollmenu.widget.YBScrollMenu;

import java.net.ConnectException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * The fields tabNames, tabCodes, sortKeys and sortTypes are indexed by tab position, so index i in
 * each describes the same tab. sortKeys and sortTypes may be null, and each loading path checks
 * for that.
 */
public class NewPostTypeActivity extends BaseActivity {
    private ScrollableFragmentPagerAdapter pagerAdapter;
    /**
     * The board code from the launch intent. setupModel may replace an empty value with the user's
     * stored region or cached driving school.
     */
    private String code;
    private String titleColor;
    private String model;
    private String imgUrl;
    private String titleText;
    private String order;
    private RelativeLayout headLayout;
    private ScrollableLayout scrollableLayout;
    private ViewPager pager;
    private ListView postTypeList;
    private YBScrollMenu scrollMenu;
    private List<ScrollAbleFragment> fragments;
    private List<ScrollAbleFragment> loadedFragments;
    private List<String> tabTitles;
    private LinearLayout noNetLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private RelativeLayout headerLayout;
    private String[] sortKeys;
    /**
     * The key sent to CommunityApi for pinned posts and single-request post loading. It is derived
     * from model and code, and can differ from code (for example "jiaxiao_" + code).
     */
    private String currentCode;
    private String[] tabCodes;
    private String[] tabNames;
    private String[] sortTypes;
    private ImageView topImage;
    /**
     * The top image size parsed from the "imgwh" extra. initData rescales imgHeight to the screen
     * width before it sizes the header.
     */
    private int imgWidth = 0;
    private int imgHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private TopPostData topPostData;
    private PlateBaseData.DataBean plateData;
    private SendPostDialog sendDialog;
    private String bgColor;
    /**
     * The tab to open first, matched from the "ord" extra against sortTypes. It stays 0 when there
     * is no match.
     */
    private int initialIndex = 0;
    /**
     * Used only by the "b000" board. It collects one fragment per code as the three separate
     * responses arrive, so the tabs can be assembled once all of them are in.
     */
    private Map<String, NewPostTypeFragment> fragmentMap;
    private String tagName;
    /**
     * Becomes false when the board, region, school or tag cannot be resolved. It then blocks both
     * the first load and the retry tap on the no-net layout.
     */
    private boolean hasData = true;

    @Override
    protected void initData() {
        model = getIntent().getStringExtra("model");
        code = getIntent().getStringExtra("code");
        titleText = getIntent().getStringExtra("title");
        tagName = getIntent().getStringExtra("tagName");
        imgUrl = getIntent().getStringExtra("img");
        if (!StringUtils.isEmpty(imgUrl)) {
            String imgwh = getIntent().getStringExtra("imgwh");
            if (!StringUtils.isEmpty(imgwh)) {
                // Lowercasing and replacing the full-width 'ｘ' lets "750X300", "750x300" and
                // "750ｘ300" all split into ["750", "300"].
                imgwh = imgwh.toLowerCase().replace("\uff58", "x");
                String[] split = imgwh.split("x");
                if (split.length == 2) {
                    // Both parts must parse and be positive before anything is stored. If
                    // "750xabc" throws after w is set, h stays 0, so neither field changes and the
                    // top image is not loaded.
                    int w = 0, h = 0;
                    try {
                        w = Integer.valueOf(split[0]);
                        h = Integer.valueOf(split[1]);
                    } catch (NumberFormatException e) {
                        RLog.e(e);
                    }
                    if (w > 0 && h > 0) {
                        imgWidth = w;
                        imgHeight = h;
                    }
                }
            }
        }
        order = getIntent().getStringExtra("ord");
        titleColor = getIntent().getStringExtra("titlecolor");
        bgColor = getIntent().getStringExtra("bgcolor");
        fragments = new ArrayList<>();
        loadedFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        fragmentMap = new HashMap<>();
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean == null)
                    return;
                // An event with key 10005 on the shared Rx bus reloads the whole board, including
                // the pinned posts and the tabs.
                if (rxBean.getKey() == 10005) {
                    NewPostTypeActivity.this.reload();
                }
            }
        });
        // The toolbar style runs before setupModel because setupModel may call reload right away,
        // and the toolbar colors and icons should be in place first.
        applyToolbarStyle();
        applyTitleColor();
        setupModel();
        // The title is set after setupModel because that method can fill an empty titleText from
        // the plate, city, school or tag lookups. A title of "n" in any case means no title.
        if (StringUtils.isEmpty(titleText)) {
            setTitle("");
        } else {
            if ("n".equalsIgnoreCase(titleText.toLowerCase())) {
                setTitle("");
            } else {
                setTitle(titleText);
            }
        }
        if (imgWidth > 0 && imgHeight > 0) {
            // Scales the image to the full screen width while keeping its aspect ratio. With imgwh
            // "750x300" and BaseVariable.WIDTH 1080, ratio = 0.694, so imgHeight becomes 300 /
            // 0.694 ≈ 432. Later header height calculations use that value.
            float ratio = imgWidth * 1.0F / BaseVariable.WIDTH;
            imgHeight = (int) (imgHeight / ratio);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
            lp.height = imgHeight;
            topImage.setLayoutParams(lp);
            ImageUtils.loadImage(mContext, imgUrl, topImage, R.drawable.ic_banner_default);
        }
    }

    @Override
    protected void setListeners() {
        mLeftIv.setOnClickListener(this);
        mRightIv.setOnClickListener(this);
        noNetLayout.setOnClickListener(this);
        //计算总高度
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Before the adapter has items, every layout pass is ignored and the listener
                // stays registered. It removes itself on the first pass with rows, so the header
                // is sized only once.
                if (postTypeList.getCount() > 0) {
                    // Below API 16 only the older, deprecated removal method exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        postTypeList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        postTypeList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // height is ready
                    int lvHeight = postTypeList.getHeight();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
                    int tabHeight = (int) getResources().getDimension(R.dimen.top_2_tab_space);
                    layoutParams.height = imgHeight + lvHeight + tabHeight;
                    headLayout.setLayoutParams(layoutParams);
                }
            }
        };
        postTypeList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        postTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes straight into topPostData's list, because the adapter
                // in loadTopPosts is built from that same list.
                if (topPostData != null) {
                    List<TopPostData.DataBean> data = topPostData.getData();
                    if (data != null && data.size() > 0) {
                        TopPostData.DataBean bean = data.get(position);
                        String url = bean.getUrl();
                        if (!StringUtils.isEmpty(url)) {
                            if (url.startsWith("http://") || url.startsWith("https://")) {
                                //外链
                                Intent intent = new Intent(mContext, LinkWebActivity.class);
                                intent.putExtra("_URL", url);
                                startAnimActivity(intent);
                            } else if (url.startsWith("ybjk://")) {
                                try {
                                    Intent schemeIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                    AppUtils.handleScheme(mContext, schemeIntent);
                                } catch (URISyntaxException e) {
                                    RLog.e(e);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.iv_right_2:
                // A guest is sent to LoginActivity with request code 33 instead of composing a
                // post.
                if (!UserSession.isLoggedIn()) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    ((Activity) mContext).startActivityForResult(intent, 33);
                    ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                } else {
                    if (plateData != null) {
                        String plugin = plateData.getPlugin();
                        if (!StringUtils.isEmpty(plugin)) {
                            // Plates whose plugin contains "QA" (case-insensitive) post through a
                            // dialog, which is created once with the board code and reused. If it
                            // is already showing, it is dismissed and then shown again.
                            if (plugin.toUpperCase().contains("QA")) {
                                if (sendDialog != null) {
                                    if (sendDialog.isShowing()) {
                                        sendDialog.dismiss();
                                    }
                                } else {
                                    sendDialog = new SendPostDialog(mContext, code);
                                }
                                sendDialog.show();
                            } else {
                                Intent intent = new Intent(mContext, PostTopicActivity.class);
                                intent.putExtra("code", code);
                                startActivity(intent);
                                overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                            }
                        } else {
                            Intent intent = new Intent(mContext, PostTopicActivity.class);
                            intent.putExtra("code", code);
                            startActivity(intent);
                            overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                        }
                    } else {
                        // No plateData means a region, school, tag or qa board, or an unknown
                        // plate. The "qa" model passes its plugin, and a "tag" board with a
                        // 6-character code passes the title as tagName.
                        Intent intent = new Intent(mContext, PostTopicActivity.class);
                        intent.putExtra("code", code);
                        if (TextUtils.equals(model, "qa")) {
                            intent.putExtra("plugin", model);
                        }
                        if (TextUtils.equals(model, "tag")) {
                            if (!StringUtils.isEmpty(code) && code.length() == 6) {
                                intent.putExtra("tagName", titleText);
                            }
                        }
                        startActivity(intent);
                        overridePendingTransition(R.anim.bottom_in, R.anim.stand);
                    }
                }
                break;
            case R.id.ly_no_net:
                // On a board that could not be resolved, the no-data layout stays on screen and
                // tapping it does nothing.
                if (hasData)
                    reload();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post_type);
        // The views must exist before listeners attach and before initData loads data.
        // setListeners runs before initData so layoutListener is already set when loadTopPosts may
        // call hideTopBanner to remove it.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentMap.clear();
        fragments.clear();
        tabTitles.clear();
        topPostData = null;
    }

    /**
     * The single-request loader used by every board except "b000" and the "qa" model. One response
     * carries the cursors for all tabs, which loadFromJson splits up.
     */
    private void loadPosts() {
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        CommunityApi.fetchMessages(currentCode, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject jsonObject) {
                loadFromJson(jsonObject);
                dismissLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Connection failures show the retry layout and hide the post button. Any other
                // error still rebuilds the tab set, just without cursor data from the server.
                if (e instanceof NetException || e instanceof ConnectException) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    mRightIv.setVisibility(View.GONE);
                } else {
                    loadFromJson((JsonObject) null);
                }
                dismissLoading();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Resets the retry and no-data state and fetches the pinned posts, then loads the tabs in one
     * of three ways. "b000" runs three separate fetches. The "qa" model builds its tabs locally
     * with no request. Every other board uses the single loadPosts request.
     */
    private void reload() {
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        loadTopPosts();
        if (TextUtils.equals(code, "b000")) {
            fragmentMap.clear();
            // Both collections are emptied first, so loadPageByCode's count of three holds for the
            // current round only and does not include fragments left over from an earlier reload.
            loadedFragments.clear();
            loadPageByCode("b000");
            loadPageByCode("dc68e");
            loadPageByCode("f619b");
        } else if (TextUtils.equals(model, "qa")) {
            // All three qa tabs share one timestamp as their keyword, and no server cursor or page
            // is set for them.
            String time = ApiBase.getTimestamp();
            NewPostTypeFragment fragment1 = new NewPostTypeFragment();
            fragment1.setTypeId(tabCodes[0]);
            fragment1.setKeyword(time);
            NewPostTypeFragment fragment2 = new NewPostTypeFragment();
            fragment2.setTypeId(tabCodes[1]);
            fragment2.setKeyword(time);
            NewPostTypeFragment fragment3 = new NewPostTypeFragment();
            fragment3.setTypeId(tabCodes[2]);
            fragment3.setKeyword(time);
            // fragments and tabTitles are cleared and refilled in place rather than replaced. On a
            // later reload, setupPager can therefore just notify its existing adapter.
            fragments.clear();
            tabTitles.clear();
            fragments.add(fragment1);
            fragments.add(fragment2);
            fragments.add(fragment3);
            tabTitles.add(tabNames[0]);
            tabTitles.add(tabNames[1]);
            tabTitles.add(tabNames[2]);
            setupPager();
        } else {
            loadPosts();
        }
    }

    private void loadTopPosts() {
        // Pinned posts are keyed by currentCode, so a "jiaxiao" board asks for "jiaxiao_<code>"
        // rather than the raw code.
        CommunityApi.loadTopPostsCached(currentCode, new YBNetCacheComplete() {
            @Override
            public void callBack(Object o) {
                topPostData = JsonUtils2.fromJsonObject(o, TopPostData.class);
                TopPostAdapter adapter = null;
                if (topPostData != null) {
                    headLayout.setVisibility(View.VISIBLE);
                    adapter = new TopPostAdapter(mContext, topPostData.getData());
                    postTypeList.setAdapter(adapter);
                }
                // If the response does not parse, or parses to an empty list, the header shrinks
                // to the image alone.
                if (adapter == null || adapter.getCount() <= 0) {
                    hideTopBanner();
                }
            }
        });
    }

    /**
     * The header stays visible but its height becomes imgHeight, which is 0 when there is no top
     * image. The layout listener is removed so it cannot later re-grow the header around a hidden
     * list.
     */
    private void hideTopBanner() {
        headLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        layoutParams.height = imgHeight;
        headLayout.setLayoutParams(layoutParams);

        postTypeList.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            postTypeList.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        } else {
            postTypeList.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    protected void initViews() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mRightIv = (ImageView) findViewById(R.id.iv_right_2);
        mRightIv.setVisibility(View.VISIBLE);
        mRightIv.setImageResource(R.drawable.ic_post_red);
        noNetLayout = (LinearLayout) findViewById(R.id.ly_no_net);
        noDataImage = (ImageView) findViewById(R.id.iv_no_data);
        noDataText = (TextView) findViewById(R.id.tv_no_data);
        mRightIv.setVisibility(View.VISIBLE);
        postTypeList = (ListView) findViewById(R.id.lv_post_type);
        pager = (ViewPager) findViewById(R.id.post_type_vp);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_Layout);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        topImage = (ImageView) findViewById(R.id.iv_top_image);
        scrollMenu = (YBScrollMenu) findViewById(R.id.pager_strip);
    }

    private void setupModel() {
        // A switch on a null String would throw, so a missing model falls to the default plate
        // case through the empty string.
        if (model == null) {
            model = "";
        }
        switch (model) {
            case "pca":
                //地区
                if (StringUtils.isEmpty(code)) {
                    // A "pca" board with no code falls back to the region the user stored under
                    // "user_pca". The board counts as missing when that code has no region row.
                    code = ExamDatabase.getInstance().getKvValue("user_pca", (Date) null);
                }
                if (StringUtils.isEmpty(titleText)) {
                    BoardInfo.DataBean cityBoard = AppUtils.createCityBoard(code);
                    if (cityBoard != null) {
                        titleText = cityBoard.getBName();
                    }
                }
                if (ExamDatabase.getInstance().getPcaByCode(code) == null) {
                    hasData = false;
                }
                // "pca" has one tab and leaves sortKeys null, so loadFromJson takes its
                // single-fragment path.
                currentCode = "pca_" + BaseVariable.PACKAGE_NAME + "_" + code;
                tabNames = new String[1];
                tabNames[0] = "同城";
                break;
            case "jiaxiao":
                //驾校
                if (StringUtils.isEmpty(code)) {
                    DrivingSchool schoolCache = CacheUtils.getCacheObject("user_jx_jsonInfo", null, DrivingSchool.class);
                    if (schoolCache != null) {
                        code = schoolCache.getCode();
                    }
                }
                if (StringUtils.isEmpty(titleText)) {
                    BoardInfo.DataBean schoolBaseData = AppUtils.createDrivingSchoolBoard(code);
                    if (schoolBaseData != null) {
                        titleText = schoolBaseData.getBName();
                    }
                }
                if (ExamDatabase.getInstance().getDrivingSchool(code) == null) {
                    hasData = false;
                }
                // Both school tabs read the response's "last" cursor (sortKeys), but they are
                // typed differently: the plain school code and the code plus "_qa".
                currentCode = "jiaxiao_" + code;
                sortKeys = new String[2];
                sortKeys[0] = "last";
                sortKeys[1] = "last";
                tabNames = new String[2];
                tabNames[0] = "话题";
                tabNames[1] = "问答";
                tabCodes = new String[2];
                tabCodes[0] = currentCode;
                tabCodes[1] = currentCode + "_qa";
                sortTypes = new String[2];
                sortTypes[0] = "";
                sortTypes[1] = "qa";
                break;
            case "tag":
                //标签
                currentCode = code;
                tabNames = new String[1];
                tabNames[0] = "标签";
                // Tag boards get one tab keyed by the raw code. A 5-character code must resolve to
                // a known community tag, and that name fills an empty title. A 6-character code
                // takes its title from the "tagName" extra as "#name#". Other lengths keep the
                // given title.
                if (StringUtils.isEmpty(code)) {
                    hasData = false;
                } else {
                    if (code.length() == 5) {
                        String tagName = AppUtils.getCommunityTagName(code);
                        if (StringUtils.isEmpty(tagName)) {
                            hasData = false;
                        } else {
                            if (StringUtils.isEmpty(titleText)) {
                                titleText = tagName;
                            }
                        }
                    } else if (code.length() == 6) {
                        if (!StringUtils.isEmpty(tagName)) {
                            titleText = "#" + tagName + "#";
                        }
                    }
                }
                break;
            case "qa":
                //问答
                if (StringUtils.isEmpty(titleText)) {
                    titleText = "学车问答";
                }
                // The qa model is keyed by the cached token. Its three tab codes add "_qa", "_qay"
                // and "_qan". reload builds these tabs locally without a request.
                currentCode = ApiBase.getCachedToken();
                sortKeys = new String[3];
                sortKeys[0] = "last";
                sortKeys[1] = "last";
                sortKeys[2] = "last";
                tabNames = new String[3];
                tabNames[0] = "全部";
                tabNames[1] = "已解决";
                tabNames[2] = "未解决";
                tabCodes = new String[3];
                tabCodes[0] = currentCode + "_qa";
                tabCodes[1] = currentCode + "_qay";
                tabCodes[2] = currentCode + "_qan";
                sortTypes = new String[3];
                sortTypes[0] = "qa";
                sortTypes[1] = "qay";
                sortTypes[2] = "qan";
                break;
            default:
                //具体类型
                plateData = AppUtils.findPlate(code);
                if (plateData != null) {
                    if (StringUtils.isEmpty(titleText)) {
                        titleText = plateData.getBName();
                    }
                } else {
                    hasData = false;
                }
                currentCode = code;
                // "b000" has three tabs with fixed codes, and each is fetched separately by
                // loadPageByCode. sortTypes stays null here, so "ord" is ignored for this board.
                if (TextUtils.equals(code, "b000")) {
                    sortKeys = new String[3];
                    sortKeys[0] = "last";
                    sortKeys[1] = "last";
                    sortKeys[2] = "last";
                    tabNames = new String[3];
                    tabNames[0] = "全部";
                    tabNames[1] = "许愿";
                    tabNames[2] = "还愿";
                    tabCodes = new String[3];
                    tabCodes[0] = "b000";
                    tabCodes[1] = "dc68e";
                    tabCodes[2] = "f619b";
                } else if (AppUtils.isQaPlate(code)) {
                    sortKeys = new String[4];
                    sortKeys[0] = "last";
                    sortKeys[1] = "new";
                    sortKeys[2] = "good";
                    sortKeys[3] = "last";
                    tabNames = new String[4];
                    tabNames[0] = "推荐";
                    tabNames[1] = "最新";
                    tabNames[2] = "精华";
                    tabNames[3] = "问答";
                    tabCodes = new String[4];
                    tabCodes[0] = code;
                    tabCodes[1] = code + "_new";
                    tabCodes[2] = code + "_good";
                    tabCodes[3] = code + "_qa";
                    sortTypes = new String[4];
                    sortTypes[0] = "";
                    sortTypes[1] = "new";
                    sortTypes[2] = "good";
                    sortTypes[3] = "qa";
                } else {
                    sortKeys = new String[3];
                    sortKeys[0] = "last";
                    sortKeys[1] = "new";
                    sortKeys[2] = "good";
                    tabNames = new String[3];
                    tabNames[0] = "推荐";
                    tabNames[1] = "最新";
                    tabNames[2] = "精华";
                    tabCodes = new String[3];
                    tabCodes[0] = code;
                    tabCodes[1] = code + "_new";
                    tabCodes[2] = code + "_good";
                    sortTypes = new String[3];
                    sortTypes[0] = "";
                    sortTypes[1] = "new";
                    sortTypes[2] = "good";
                }
                break;
        }
        // Matches the lowercased "ord" extra against sortTypes. For example, "GOOD" on an ordinary
        // plate matches sortTypes[2], so initialIndex becomes 2. A value that matches nothing
        // leaves the first tab selected.
        if (!StringUtils.isEmpty(order) && sortTypes != null) {
            order = order.toLowerCase();
            for (int i = 0; i < sortTypes.length; i++) {
                if (TextUtils.equals(order, sortTypes[i])) {
                    initialIndex = i;
                    break;
                }
            }
        }
        // Only resolved boards load. Otherwise the no-data image and text are shown and posting is
        // hidden.
        if (hasData)
            reload();
        else {
            noNetLayout.setVisibility(View.VISIBLE);
            mRightIv.setVisibility(View.GONE);
            noDataImage.setImageResource(R.drawable.ic_no_data);
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    private void applyTitleColor() {
        if (!StringUtils.isEmpty(titleColor)) {
            // A value without '#' gets one prepended, so "ff0000" becomes "#ff0000".
            if (!titleColor.contains("#")) {
                titleColor = "#" + titleColor;
            }
            int titleColorInt = 0;
            try {
                titleColorInt = Color.parseColor(titleColor);
            } catch (Exception e) {
                RLog.e(e);
            }
            // 0 is used as the "parse failed" marker, so a color that parses to 0 (fully
            // transparent black) also leaves the title color unchanged.
            if (mTitleTv != null && titleColorInt != 0) {
                mTitleTv.setTextColor(titleColorInt);
            }
        }
    }

    /**
     * Builds the adapter, menu and listeners on the first call only. Later calls just notify the
     * existing adapter after the lists have been refilled. fragments must not be empty on the
     * first call, because index 0 becomes the scroll container.
     */
    public void setupPager() {
        if (pagerAdapter == null) {
            pagerAdapter = new ScrollableFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            pagerAdapter.setTitles(tabTitles);
            pager.setAdapter(pagerAdapter);
            scrollMenu.setViewPager(pager);
            scrollMenu.setTitle(tabTitles);
            pager.setCurrentItem(0, false);
            //最初放出的fragment是当前可点击状态fragment
            scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(0));

            AppUtils.isQaPlate(code);
            String lastTitle = "";
            if (tabTitles != null && tabTitles.size() > 0) {
                lastTitle = tabTitles.get(tabTitles.size() - 1);
            }
            // Only applies when the last tab is titled "问答". Tapping a title while that last tab
            // is the current page opens a new instance of this screen in the "qa" model.
            if ("问答".equals(lastTitle)) {
                scrollMenu.setOnTitleClickListener(new YBScrollMenu.OnTitleClickListener() {
                    @Override
                    public void onTitleClick(View view, int position) {
                        if (pager.getCurrentItem() == fragments.size() - 1) {
                            Intent intent = new Intent(mContext, NewPostTypeActivity.class);
                            intent.putExtra("model", "qa");
                            startAnimActivity(intent);
                        }
                    }
                });
            }
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the outer scrollable layout tied to the visible fragment, so header
                    // scrolling follows the list the user sees.
                    scrollableLayout.getHelper().setCurrentScrollableContainer(fragments.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Single-tab boards such as "pca" and tag boards hide the tab menu.
            if (tabTitles.size() <= 1) {
                scrollMenu.setVisibility(View.GONE);
            }
            // An index beyond the tab count falls back to the first tab. For example, initialIndex
            // 3 with three fragments opens tab 0.
            if (initialIndex >= 0 && initialIndex < fragments.size()) {
                pager.setCurrentItem(initialIndex, false);
            } else {
                pager.setCurrentItem(0, false);
            }
        } else {
            //适配器已存在时只刷新
            pagerAdapter.notifyDataSetChanged();
        }
    }

    protected void applyToolbarStyle() {
        StatusBarUtils.initStatusBar(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int color = 0;
        try {
            // An empty or unparseable background color falls back to "#FFFFFF". A value without
            // '#' gets one prepended before parsing.
            if (StringUtils.isEmpty(bgColor)) {
                bgColor = "#FFFFFF";
            } else {
                if (!bgColor.contains("#")) {
                    bgColor = "#" + bgColor;
                }
            }
            color = Color.parseColor(bgColor);
        } catch (Exception e) {
            bgColor = "#FFFFFF";
            color = Color.parseColor(bgColor);
        }

        toolbar.setBackgroundColor(color);
        StatusBarUtils.setStatusBarColor(this, bgColor);

        if (!StringUtils.isEmpty(bgColor)) {
            headerLayout.setBackgroundColor(color);
            // The comparison is exact and case-sensitive, so anything but "#FFFFFF" (including
            // "#ffffff") counts as a colored bar. That hides the bottom line and switches to white
            // back and send icons.
            if (!TextUtils.equals(bgColor, "#FFFFFF")) {
                findViewById(R.id.line_bottom).setVisibility(View.GONE);
                mLeftIv.setImageResource(R.drawable.ic_back_white);
                mRightIv.setImageResource(R.drawable.ic_community_send_white);
            }
        }
    }

    /**
     * Used only for "b000". Each of the three codes is fetched on its own, and its fragment takes
     * its keyword and page from the response's "last" object.
     */
    private void loadPageByCode(final String code) {
        noNetLayout.setVisibility(View.GONE);
        mRightIv.setVisibility(View.VISIBLE);
        CommunityApi.fetchMessages(code, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                // A response whose "data" is JSON null adds no fragment, so the map never reaches
                // three entries and the pager is not set up in that round.
                if (!response.get("data").isJsonNull()) {
                    JsonObject data = response.get("data").getAsJsonObject();
                    if (sortKeys != null) {
                        JsonObject lastJson = JsonUtils2.optJsonObject(data, "last");
                        String keyword = JsonUtils2.optJsonString(lastJson, "time");
                        int page = JsonUtils2.optJsonInt(lastJson, "page");
                        NewPostTypeFragment fmt = new NewPostTypeFragment();
                        fmt.setTypeId(code);
                        fmt.setKeyword(keyword);
                        fmt.onPageSelected(page);
                        fragmentMap.put(code, fmt);
                        // The tabs are assembled only once all three codes have responded, and
                        // always in tabCodes order. For example, if f619b, b000 and dc68e arrive
                        // in that order, the third response builds the tabs as b000, dc68e, f619b.
                        if (fragmentMap.size() == 3) {
                            tabTitles.clear();
                            int sortLen = sortKeys.length;
                            for (int i = 0; i < sortLen; i++) {
                                NewPostTypeFragment fragment = fragmentMap.get(tabCodes[i]);
                                loadedFragments.add(fragment);
                                tabTitles.add(tabNames[i]);
                            }
                            if (loadedFragments.size() == 3) {
                                fragments.clear();
                                fragments.addAll(loadedFragments);
                                setupPager();
                                // The loading indicator is dismissed only when the full set is
                                // ready, or when a request fails.
                                dismissLoading();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                // Both kinds of failure show the retry layout. Non-network errors also show the
                // no-data image and text.
                if (e instanceof NetException || e instanceof ConnectException) {
                    noNetLayout.setVisibility(View.VISIBLE);
                } else {
                    noNetLayout.setVisibility(View.VISIBLE);
                    noDataImage.setImageResource(R.drawable.ic_no_data);
                    noDataText.setVisibility(View.VISIBLE);
                }
                mRightIv.setVisibility(View.GONE);
                dismissLoading();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Turns one response into the tab set. Without sortKeys, a single tab uses currentCode and
     * data.last. Otherwise tab i reads data[sortKeys[i]] and is typed by tabCodes[i]. For example,
     * an ordinary plate reads data.last for code, data.new for code + "_new" and data.good for
     * code + "_good".
     */
    private void loadFromJson(JsonObject jsonObject) {
        JsonObject dataObj = JsonUtils2.optJsonObject(jsonObject, "data");
        // The lists are cleared in place so that an adapter already bound by setupPager sees the
        // new tabs when it is notified.
        fragments.clear();
        tabTitles.clear();
        if (sortKeys == null) {
            JsonObject lastJson = JsonUtils2.optJsonObject(dataObj, "last");
            String keyword = JsonUtils2.optJsonString(lastJson, "time");
            int page = JsonUtils2.optJsonInt(lastJson, "page");
            NewPostTypeFragment fragment = new NewPostTypeFragment();
            fragment.setTypeId(currentCode);
            fragment.setKeyword(keyword);
            fragment.onPageSelected(page);
            fragments.add(fragment);
            tabTitles.add(tabNames[0]);
        } else {
            for (int i = 0, len = sortKeys.length; i < len; i++) {
                JsonObject sortJson = JsonUtils2.optJsonObject(dataObj, sortKeys[i]);
                String keyword = JsonUtils2.optJsonString(sortJson, "time");
                int page = JsonUtils2.optJsonInt(sortJson, "page");
                NewPostTypeFragment fragment = new NewPostTypeFragment();
                fragment.setTypeId(tabCodes[i]);
                fragment.setKeyword(keyword);
                fragment.onPageSelected(page);
                fragments.add(fragment);
                tabTitles.add(tabNames[i]);
            }
        }
        setupPager();
    }
}
