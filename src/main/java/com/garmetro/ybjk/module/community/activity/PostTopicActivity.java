/*
 * Lets a user write a community post with a title, body text, images, a topic tag, emoji, an
 * optional mileage reward and vote options, and publish it to a board taken from intent extras or
 * picked in SelectCircleActivity. onCreate restores the camera URIs, then calls initViews,
 * setListeners and initData in that order, because the later two use the views the first looks up.
 * Images live in three lists: selectedPaths holds originals, imagePaths the thumbnails the grid
 * shows, and uploadPaths the files to upload; the removal handler trims all three at the same
 * index. RxBus events from the adapters add or remove photos, insert emoji and choose tags, while
 * a bottom panel switches between photo, tag, emoji, reward and vote sections. publish either
 * sends the text at once or uploads images through ImageUploader first, and sendPost then reports
 * the outcome to ImageUploader.finalizeImages.
 */
package com.garmetro.ybjk.module.community.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageProcessUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybactionsheet.ActionSheet;
import com.garmetro.ybactionsheet.ActionSheetView;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.community.PlateBaseData;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.image.ImageUploader;
import com.garmetro.ybjk.module.community.adapter.ExpressionPagerAdapter;
import com.garmetro.ybjk.module.community.adapter.MileageAdapter;
import com.garmetro.ybjk.module.community.adapter.PostImageAdapter;
import com.garmetro.ybjk.module.community.adapter.TagAdapter;
import com.garmetro.ybjk.module.community.helper.SoftKeyboardObserver;
import com.garmetro.ybjk.module.community.bean.BTagsBean;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.KeyboardUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.utils.ThreadUtils;
import com.garmetro.ybjk.widget.CustomGridView;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.tbruyelle.rxpermissions.Permission;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Extends BaseActivity, which supplies mContext, mTitleTv, mLeftIv, showLoading, dismissLoading
 * and registRxBus used below; clicks from the views registered in setListeners arrive in the
 * onClick override.
 */
public class PostTopicActivity extends BaseActivity {
    /**
     * True unless the allowSelectBoard extra is n or no in any letter case; resolveBoard sets it
     * back to true when no board code survives, so the board row stays reachable whenever a board
     * is still missing.
     */
    private boolean allowSelectBoard = true;
    /**
     * Set from the autoPopSelectBoard extra when it is y or yes in any case; resolveBoard acts on
     * it only when no board code could be resolved, and then opens the board picker at once.
     */
    private boolean autoPopSelectBoard = false;
    /**
     * Upper bound on images, read from the allowUpImg extra; a value Integer.valueOf cannot parse
     * falls back to 9, and 0 hides the photo button and panel. It is passed to the grid adapter
     * and the gallery picker, and is the denominator of the n/max counter.
     */
    private int maxImages = 9;

    private ImageView tagBtn, photoBtn, faceBtn, voteBtn, mileBtn, deleteFaceBtn, deleteBtn3, deleteBtn4;
    private TextView cancelTv, publishTv, photoRatioTv, photoNumTv, circleNameTv, tagNumTv, mileRewardTv;
    private LinearLayout bottomButtons, pointsContainer, mileContainer, voteContainer, voteInputContainer;
    public LinearLayout addVoteLayout;
    private RelativeLayout photoLayout, circleLayout, indicatorLayout, mileLayout, voteLayout, photoPanel;
    /**
     * voteItem3View and voteItem4View hold the optional third and fourth vote rows inflated in
     * onClick; each is set back to null when its row is removed.
     */
    private View bottomPanel, voteItem3View, voteItem4View;
    private EditText titleEdit, contentEdit, voteEdit3, voteEdit4;
    private ViewPager expressionPager;
    private ExpressionPagerAdapter expressionAdapter;
    private PostImageAdapter photoAdapter;
    private TagAdapter tagAdapter;
    private MileageAdapter rewardAdapter;
    private CustomGridView tagGridView;
    private GridView photoGridView, mileGridView;
    private ProgressBar loadProgress;
    private ImageView loadStatusIv;

    private Uri tempUri;
    /**
     * URI handed to the camera app: a FileProvider content URI from Android N on, a plain file URI
     * below that.
     */
    private Uri photoUri;

    /**
     * Original image paths in display order; passed to the gallery picker as the current selection
     * and used as the source for the thumbnail and compression passes.
     */
    private ArrayList<String> selectedPaths = null;
    /**
     * imagePaths is the list handed to the grid adapter and drives the badge, counter, publish
     * color and the publish file check; initialImages keeps the decoded URLs from the images extra
     * for the download loop in initData.
     */
    private List<String> imagePaths, initialImages;// 缩略图
    private int itemWidth;
    private String cameraPath;
    /**
     * Body text captured by publish and then read by uploadAndPublish.
     */
    private String content;
    private List<String> voteItems;

    /**
     * Column count of the photo grid; set to image count plus 2 when images arrive, reduced by one
     * on removal, and capped at 9 by updatePhotoGrid, which makes the grid columnCount item widths
     * wide.
     */
    private int columnCount = 4;

    // 表情相关
    private int expressionPageCount = 0;
    /**
     * One indicator dot per expression page, built by initPoints and restyled in onPageSelected.
     */
    protected List<ImageView> pointViews = null;
    protected int currentPage = 0;

    // 悬赏相关字段
    private int mileAmount = -1;

    /**
     * plateCode comes from the code extra; resolveBoard treats a 4-character value as a board and
     * a 5-character value as a topic, deriving boardCode, plugin and plateName from it.
     */
    private String plateCode, boardCode, plugin, plateName, topicCode;
    /**
     * statusBarColor is read by initToolbar, which uses #FFFFFF when it is empty.
     */
    private String tagName, pluginType, statusBarColor;
    /**
     * Tags shown in the tag grid; the index carried by RxBus key 10002 selects an entry from this
     * list.
     */
    private List<BTagsBean> tags;

    @Override
    protected void initData() {
        // The lists must exist before the images extra is parsed below, since each decoded path is
        // appended to imagePaths, selectedPaths and uploadPaths as well as initialImages.
        selectedPaths = new ArrayList<>();
        imagePaths = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        uploadPaths = new ArrayList<>();

        // 圈子code
        plateCode = getIntent().getStringExtra("code");

        // 是否允许选择圈子
        String allowSelectPlate = getIntent().getStringExtra("allowSelectBoard");
        // Matching is case-insensitive, so N, No and NO also disable board selection; any other
        // non-empty value keeps the default of true.
        if (!StringUtils.isEmpty(allowSelectPlate)) {
            String allow = allowSelectPlate.toLowerCase();
            if (TextUtils.equals("n", allow) || TextUtils.equals("no", allow)) allowSelectBoard = false;
        }

        // 圈子对应插件，进入选择圈子页面时传入
        pluginType = getIntent().getStringExtra("plugin");

        // 圈子的code
        boardCode = getIntent().getStringExtra("bCode");

        // 话题的code，可能为空
        topicCode = getIntent().getStringExtra("tCode");

        // 话题tagName
        tagName = getIntent().getStringExtra("tagName");

        // 自动弹出选择圈子页面
        String autoPopSelectPlate = getIntent().getStringExtra("autoPopSelectBoard");
        // y, Y, yes or YES turn auto-open on; any other value leaves it off.
        if (!StringUtils.isEmpty(autoPopSelectPlate)) {
            String auto = autoPopSelectPlate.toLowerCase();
            if (TextUtils.equals("y", auto) || TextUtils.equals("yes", auto)) autoPopSelectBoard = true;
        }

        // 设置可选图片数量，默认最大限制是九张
        String maxImageStr = getIntent().getStringExtra("allowUpImg");
        // Integer.valueOf throws NumberFormatException for text such as 9a, and the catch then
        // restores 9 and logs the error.
        if (!StringUtils.isEmpty(maxImageStr)) {
            try {
                maxImages = Integer.valueOf(maxImageStr);
            } catch (Exception e) {
                maxImages = 9;
                RLog.e(e);
            }
        }
        // 初始化图片路径
        String images = getIntent().getStringExtra("images");
        initialImages = new ArrayList<>();
        // The extra is a comma-separated list of URL-encoded paths; because splitting happens
        // before decoding, a%2Cb.jpg,c.jpg yields the two paths a,b.jpg and c.jpg. Any failure is
        // printed and leaves whatever paths were added so far.
        if (!StringUtils.isEmpty(images)) {
            try {
                String[] paths = images.split(",");
                if (paths != null && paths.length > 0) {
                    for (int i = 0; i < paths.length; i++) {
                        String path = URLDecoder.decode(paths[i]);
                        initialImages.add(path);
                        imagePaths.add(path);
                        selectedPaths.add(path);
                        uploadPaths.add(path);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Order matters below: resolveBoard fills boardCode, plugin and plateName, and
        // updateCircleVisibility then reads plugin and pluginType to show or hide the reward row
        // and upper-cases pluginType for the checks further down.
        initToolbar();

        // 圈子字段预处理
        resolveBoard();

        // 设置圈子及模板相关布局
        updateCircleVisibility();

        // 添加话题tagName到content布局中
        if (!StringUtils.isEmpty(tagName)) {
            // Wraps the topic name in # on both sides, so vote becomes #vote# and #vote# stays as
            // is; the caret is then moved past it so typing continues after the tag.
            if (!tagName.startsWith("#")) {
                tagName = "#" + tagName;
            }
            if (!tagName.endsWith("#")) {
                tagName += "#";
            }
            contentEdit.setText(tagName);
            contentEdit.setSelection(tagName.length());
        }

        // Tags come from the app cache first; only when that is missing or empty are they rebuilt
        // from the bundled raw ids resource, whose boards and tags maps are also written back to
        // the cache for later launches.
        this.tags = CacheUtils.getAppObjectOfType("community_tags", null, new TypeToken<ArrayList<BTagsBean>>() {
        });
        if (this.tags == null || this.tags.size() == 0) {
            String tagString = FileHelper.readRawByName(mContext, R.raw.ids, "utf-8");
            if (!StringUtils.isEmpty(tagString)) {
                try {
                    JSONObject json = new JSONObject(tagString);
                    // Each entry of the tags map becomes one BTagsBean with the key passed to setC
                    // and the value to setN; HashMap iteration has no fixed order, so the grid
                    // order follows the map rather than the resource text.
                    HashMap<String, String> boards = (HashMap<String, String>) DeviceUtils.fromJson(json.getString("boards"), HashMap.class);
                    HashMap<String, String> tags = (HashMap<String, String>) DeviceUtils.fromJson(json.getString("tags"), HashMap.class);
                    this.tags = new ArrayList<>();
                    for (Map.Entry<String, String> entry : tags.entrySet()) {
                        BTagsBean bean = new BTagsBean();
                        bean.setC(entry.getKey());
                        bean.setN(entry.getValue());
                        this.tags.add(bean);
                    }
                    CacheUtils.putCache("community_boards", boards);
                    CacheUtils.putCache("community_tags", this.tags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 适配话题或者问题
        if (TextUtils.equals(pluginType, "QA")) {
            // 问题
            mTitleTv.setText("发布问题");
            // pluginType was already upper-cased by updateCircleVisibility, so an extra of qa also
            // selects this question wording; any other value, including empty, takes the topic
            // wording and focuses the title.
            contentEdit.setHint("在学车和生活中遇到的问题和大家说说吧~说不定就有大神可以帮你哦~");
            publishTv.setText("发布");
        } else {
            // 话题
            mTitleTv.setText("发布话题");
            contentEdit.setHint("在学车和生活中遇到的新鲜事和我们分享分享吧~");
            publishTv.setText("发表");
            // 标题获取焦点
            titleEdit.requestFocus();
        }

        // The adapter receives imagePaths; the code below mutates that list and then calls
        // notifyDataSetChanged to refresh the grid.
        photoAdapter = new PostImageAdapter(this, imagePaths);
        photoAdapter.setMaxCount(maxImages);
        photoGridView.setAdapter(photoAdapter);

        tagAdapter = new TagAdapter(this, tags);
        tagGridView.setAdapter(tagAdapter);

        // Sizes the grid for the starting columnCount of 4.
        updatePhotoGrid();

        // Events posted elsewhere arrive here keyed by integer, and each case casts getValue to
        // the type its key carries: an Integer position or index, or a String of emoji text.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 10001:
                        // Key 10001 opens an action sheet with two items; the clicked index goes
                        // to pickImage, which opens the gallery for 1 and the camera for any other
                        // index.
                        ActionSheet.ActionSheetParams params = new ActionSheet.ActionSheetParams();
                        params.setBackgroundColor("#111111");
                        params.setItems(ActionSheet.ActionSheetUtils.toItems(new String[]{"拍照", "我的相册"}));
                        ActionSheet.TextStyle style = new ActionSheet.TextStyle();
                        style.applyDefaultStyle();
                        style.setText("取消");
                        params.setBottomStyle(style);
                        params.setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onItemClick(int i, ActionSheetView actionSheetView) {
                                pickImage(i);
                            }

                            @Override
                            public void onBottomClick(ActionSheetView actionSheetView) {
                                actionSheetView.dismiss();
                            }
                        });
                        params.build(PostTopicActivity.this).show();
                        break;
                    case 10000:
                        // Key 10000 carries the grid position to remove; the same index is dropped
                        // from selectedPaths, imagePaths and uploadPaths, each guarded by a size
                        // check, so an out-of-range position removes nothing.
                        int position = (Integer) rxBean.getValue();
                        if (position < selectedPaths.size()) {
                            selectedPaths.remove(position);
                        }
                        if (imagePaths != null && position < imagePaths.size()) {
                            imagePaths.remove(position);
                            if (position < uploadPaths.size()) uploadPaths.remove(position);
                        }
                        photoAdapter.notifyDataSetChanged();
                        // Shrinks the grid by one column after a removal; with 3 images and 5
                        // columns, removing one leaves 4 columns, which matches the image count
                        // plus 2 rule used when images are added.
                        if (columnCount < 9) columnCount--;
                        updatePhotoGrid();
                        updatePhotoCount();
                        break;
                    case 10028:
                        if (rxBean.getValue() != null) {
                            contentEdit.requestFocus();
                            // Key 10028 inserts the emoji string at the body's selection start,
                            // placing it where the caret sits; a null value is ignored.
                            int index = contentEdit.getSelectionStart();
                            contentEdit.setSelection(index);
                            contentEdit.getText().insert(index, (String) rxBean.getValue());
                        }
                        break;
                    case 10002:
                        // Key 10002 carries the selected tag index, or -1 when the tag is
                        // deselected, which clears topicCode and hides the tag badge.
                        int select = (Integer) rxBean.getValue();
                        if (select == -1) {
                            topicCode = "";
                            tagNumTv.setVisibility(View.GONE);
                        } else {
                            tagNumTv.setVisibility(View.VISIBLE);
                            // topicCode takes getC of the chosen bean, replacing any topic set
                            // from the intent or by resolveBoard.
                            topicCode = tags.get(select).getC();
                        }
                        break;
                }
            }
        });

        // 初始化表情项
        expressionAdapter = new ExpressionPagerAdapter(mContext);
        expressionPager.setAdapter(expressionAdapter);
        // The page count is read once here and used both to build the dots and to bound the loop
        // in onPageSelected.
        expressionPageCount = expressionAdapter.getCount();
        initPoints();

        // 初始化悬赏项目设置
        rewardAdapter = new MileageAdapter(mContext, 0);
        // The reward adapter starts with 0 owned mileage; loadMileRewards later supplies the real
        // balance and the default selection.
        mileGridView.setAdapter(rewardAdapter);

        voteItems = new ArrayList<>();
        voteItems.add("");
        voteItems.add("");

        // The placeholder stays until a balance loads; for QA posts the performClick that follows
        // runs the iv_mile branch of onClick, which requests the balance and opens the reward
        // panel.
        mileRewardTv.setText("设置悬赏值(当前可使用里程...)");

        // 提问模式打开悬赏面板
        if (!StringUtils.isEmpty(pluginType) && pluginType.equals("QA")) mileBtn.performClick();

        // 如果最大图片个数为0，隐藏图片选取功能
        if (maxImages == 0) {
            photoLayout.setVisibility(View.GONE);
            photoPanel.setVisibility(View.GONE);
        }

        // 更新图片个数及发布按钮颜色
        updatePhotoCount();

        // 初始化传过来的图片
        if (initialImages.size() > 0) {
            // Each initial URL is fetched into the local image cache; the callback swaps the URL
            // for the local file in all three lists at the same position. The first callback that
            // finds every entry of imagePaths present on disk then builds thumbnails for the whole
            // list.
            for (int i = 0; i < initialImages.size(); i++) {
                final String url = initialImages.get(i);
                YBImageCacheHandler.fetchImageWithUrl(url, 604800000L, new YBImageCacheComplete() {
                    @Override
                    public void callBack(final Object localImage) {
                        // Nothing is swapped when the fetch yields null or the activity is
                        // finishing.
                        if (localImage == null) return;
                        if (isFinishing()) return;
                        if (imagePaths.contains(url)) {
                            // With URLs [a, b], a callback for b with local file /c/b.jpg removes
                            // b at index 1 and reinserts /c/b.jpg at index 1, so the order is
                            // kept.
                            int position = imagePaths.indexOf(url);
                            imagePaths.remove(url);
                            selectedPaths.remove(url);
                            uploadPaths.remove(url);
                            imagePaths.add(position, (String) localImage);
                            selectedPaths.add(position, (String) localImage);
                            uploadPaths.add(position, (String) localImage);
                        }
                        // A File built from a URL string does not exist locally, so this loop
                        // returns while any entry is still a URL waiting for its download.
                        for (int i = 0; i < imagePaths.size(); i++) {
                            if (!new File(imagePaths.get(i)).exists()) {
                                return;
                            }
                            if (i == imagePaths.size() - 1) {
                                // 缩略选中的图片
                                List<String> tmpPaths = new ArrayList<>();
                                // A copy is passed so that edits to imagePaths while the
                                // background pass runs do not change its input.
                                tmpPaths.addAll(imagePaths);
                                AsyncUtils.subscribeAndObserve(transformImages(tmpPaths), new Action1<List<String>>() {
                                    @Override
                                    public void call(List<String> smallImages) {
                                        // transformImages showed the loading indicator; it is
                                        // dismissed here once the thumbnails replace the cached
                                        // paths in imagePaths.
                                        dismissLoading();
                                        imagePaths.clear();
                                        imagePaths.addAll(smallImages);
                                        photoAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            // The rest mirrors the ivPhoto branch of onClick: it opens the photo panel with the
            // photo button selected and hides the keyboard, without waiting for the downloads
            // above.
            photoAdapter.notifyDataSetChanged();
            photoBtn.setSelected(true);
            tagBtn.setSelected(false);
            faceBtn.setSelected(false);
            mileBtn.setSelected(false);
            voteBtn.setSelected(false);

            bottomPanel.setVisibility(View.VISIBLE);
            photoLayout.setVisibility(View.VISIBLE);
            expressionPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
            tagGridView.setVisibility(View.GONE);
            mileContainer.setVisibility(View.GONE);
            voteContainer.setVisibility(View.GONE);

            KeyboardUtils.hideSoftInput(contentEdit, mContext);
        }
    }

    @Override
    protected void initViews() {
        // Looks up the views that setListeners and initData dereference without null checks; the
        // back icon is hidden and a text cancel button takes its place.
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mLeftIv.setVisibility(View.GONE);
        cancelTv = (TextView) findViewById(R.id.tv_left_4);
        cancelTv.setVisibility(View.VISIBLE);
        cancelTv.setText("取消");
        cancelTv.setTextColor(getResources().getColor(R.color.text_color_666666));

        publishTv = (TextView) findViewById(R.id.tv_right_1);
        publishTv.setVisibility(View.VISIBLE);
        // The publish label starts grey; updatePhotoCount and the title and body watchers switch
        // it to the theme color once there is text or an image.
        publishTv.setTextColor(getResources().getColor(R.color.grey_D9D9D9));

        mTitleTv = (TextView) findViewById(R.id.tv_title);

        circleNameTv = (TextView) findViewById(R.id.tv_circle_name);
        tagBtn = (ImageView) findViewById(R.id.ivTag);
        photoBtn = (ImageView) findViewById(R.id.ivPhoto);
        faceBtn = (ImageView) findViewById(R.id.iv_face);
        mileBtn = (ImageView) findViewById(R.id.iv_mile);
        voteBtn = (ImageView) findViewById(R.id.iv_vote);
        mileContainer = (LinearLayout) findViewById(R.id.ll_mile);
        voteContainer = (LinearLayout) findViewById(R.id.ll_vote);
        voteInputContainer = (LinearLayout) findViewById(R.id.ll_input_container);

        photoLayout = (RelativeLayout) findViewById(R.id.rl_photo);
        photoRatioTv = (TextView) findViewById(R.id.tv_photo_ratio);
        addVoteLayout = (LinearLayout) findViewById(R.id.ll_vote_add);
        EditText voteEdit1 = (EditText) findViewById(R.id.et_vote_item1);
        EditText voteEdit2 = (EditText) findViewById(R.id.et_vote_item2);
        circleLayout = (RelativeLayout) findViewById(R.id.rl_choose_ring);

        bottomPanel = findViewById(R.id.footView);
        bottomButtons = (LinearLayout) findViewById(R.id.ll_bottom_buttons);
        tagNumTv = (TextView) findViewById(R.id.tvTagNum);
        photoNumTv = (TextView) findViewById(R.id.tvPhotoNum);
        photoPanel = (RelativeLayout) findViewById(R.id.layout_photo);

        photoGridView = (GridView) findViewById(R.id.photo_grid_view);
        tagGridView = (CustomGridView) findViewById(R.id.tagGridView);

        mileRewardTv = (TextView) findViewById(R.id.tv_mile_reward);
        mileGridView = (GridView) findViewById(R.id.gv_mile);
        titleEdit = (EditText) findViewById(R.id.titleEditText);
        contentEdit = (EditText) findViewById(R.id.contentEditText);
        // The body gets focus first; initData moves focus to the title for non-QA posts.
        contentEdit.requestFocus();

        mileLayout = (RelativeLayout) findViewById(R.id.rl_mile);
        voteLayout = (RelativeLayout) findViewById(R.id.rl_vote);
        expressionPager = (ViewPager) findViewById(R.id.vp_expression);
        pointsContainer = (LinearLayout) findViewById(R.id.points);
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        deleteFaceBtn = (ImageView) findViewById(R.id.iv_delete_face);

        // 底部面板默认隐藏起来
        bottomPanel.setVisibility(View.GONE);

        loadProgress = (ProgressBar) findViewById(R.id.pb_load);
        loadStatusIv = (ImageView) findViewById(R.id.iv_load_status);
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish so the bottom-out exit animation also applies.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so the exit uses bottom_out; 0 for the enter animation
        // means none.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera URIs are restored before the views are built, so case 2 of onActivityResult
        // can still read tempUri after the activity was recreated while the camera was open.
        if (savedInstanceState != null) {
            tempUri = savedInstanceState.getParcelable("tempUri");
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_post_topic);
        // initViews must run before setListeners and initData, which attach listeners to and read
        // the views it looks up.
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tempUri", tempUri);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides any loading indicator still shown by an image pass that has not finished.
        dismissLoading();
    }

    @Override
    public void onClick(View itemView) {
        // Handles the clicks registered in setListeners. The five panel buttons share one pattern:
        // only the tapped one is marked selected, the bottom panel is shown with only its own
        // section visible, and the soft keyboard is hidden.
        switch (itemView.getId()) {
            case R.id.tv_left_4:
                finish();
                break;
            case R.id.tv_right_1:
                publish();
                break;
            case R.id.ivPhoto:
                photoBtn.setSelected(true);
                tagBtn.setSelected(false);
                faceBtn.setSelected(false);
                mileBtn.setSelected(false);
                voteBtn.setSelected(false);

                bottomPanel.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.VISIBLE);
                expressionPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                tagGridView.setVisibility(View.GONE);
                mileContainer.setVisibility(View.GONE);
                voteContainer.setVisibility(View.GONE);

                //关闭软键盘
                KeyboardUtils.hideSoftInput(contentEdit, mContext);
                break;
            case R.id.ivTag:
                photoBtn.setSelected(false);
                tagBtn.setSelected(true);
                faceBtn.setSelected(false);
                mileBtn.setSelected(false);
                voteBtn.setSelected(false);

                bottomPanel.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                tagGridView.setVisibility(View.VISIBLE);
                expressionPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                mileContainer.setVisibility(View.GONE);
                voteContainer.setVisibility(View.GONE);

                //关闭软键盘
                KeyboardUtils.hideSoftInput(contentEdit, mContext);
                break;
            case R.id.iv_face:
                photoBtn.setSelected(false);
                tagBtn.setSelected(false);
                faceBtn.setSelected(true);
                mileBtn.setSelected(false);
                voteBtn.setSelected(false);

                bottomPanel.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                tagGridView.setVisibility(View.GONE);
                expressionPager.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                mileContainer.setVisibility(View.GONE);
                voteContainer.setVisibility(View.GONE);

                //关闭软键盘
                KeyboardUtils.hideSoftInput(contentEdit, mContext);
                break;
            case R.id.iv_mile:
                // The balance is requested only while mileAmount is still -1, that is before a
                // successful load; a failed load leaves it at -1, so opening the panel again
                // retries.
                if (mileAmount == -1) loadMileRewards();
                rewardAdapter.notifyDataSetChanged();

                photoBtn.setSelected(false);
                tagBtn.setSelected(false);
                faceBtn.setSelected(false);
                mileBtn.setSelected(true);
                voteBtn.setSelected(false);

                bottomPanel.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                tagGridView.setVisibility(View.GONE);
                expressionPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                mileContainer.setVisibility(View.VISIBLE);
                voteContainer.setVisibility(View.GONE);

                //关闭软键盘
                KeyboardUtils.hideSoftInput(contentEdit, mContext);
                break;
            case R.id.iv_vote:
                photoBtn.setSelected(false);
                tagBtn.setSelected(false);
                faceBtn.setSelected(false);
                mileBtn.setSelected(false);
                voteBtn.setSelected(true);

                bottomPanel.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                tagGridView.setVisibility(View.GONE);
                expressionPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                mileContainer.setVisibility(View.GONE);
                voteContainer.setVisibility(View.VISIBLE);

                //关闭软键盘
                KeyboardUtils.hideSoftInput(contentEdit, mContext);
                break;
            case R.id.rl_choose_ring:
                // 选择圈子
                openCircleSelect();
                break;
            case R.id.iv_delete_face:
                int index = contentEdit.getSelectionStart();// 获取光标所在位置
                Editable editable = contentEdit.getText();
                if (index == 0) return;
                // 判断光标前的一个字符，是否是emoji表情
                if (index == 1) {
                    // 删除字符
                    editable.delete(index - 1, index);
                } else {
                    // 判断是否是emoji表情
                    String subString = String.valueOf(editable.subSequence(index - 2, index));
                    // removeEmoji turns each matched surrogate-pair or symbol code unit into "*".
                    // Both are removed only when the last two chars form a single match, so a
                    // two-unit emoji is deleted whole.
                    if ("*".equals(removeEmoji(subString))) {// 需要删除两个字符
                        editable.delete(index - 2, index);
                    } else {// 删除一个字符
                        editable.delete(index - 1, index);
                    }
                }
                break;
            case R.id.ll_vote_add:
                // The child count decides which row to add: below 3 inflates option 3, exactly 3
                // inflates option 4, and once the count reaches 4 the add row is hidden.
                final int count = voteInputContainer.getChildCount();
                if (count < 3) {
                    voteItem3View = View.inflate(mContext, R.layout.item_vote_listview, null);
                    voteInputContainer.addView(voteItem3View);
                    deleteBtn3 = (ImageView) voteItem3View.findViewById(R.id.iv_vote_delete);
                    TextView voteNum = (TextView) voteItem3View.findViewById(R.id.tv_item_num);
                    voteEdit3 = (EditText) voteItem3View.findViewById(R.id.et_vote_item);
                    voteNum.setText("选项3");
                    deleteBtn3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deleting an option reopens the add row, since the count drops below
                            // 4.
                            addVoteLayout.setVisibility(View.VISIBLE);
                            // 之前只有3个选项,直接删除当前项
                            if (voteInputContainer.getChildCount() == 3) {
                                voteInputContainer.removeView(voteItem3View);
                                voteItem3View = null;
                            }
                            // 之前有4个选项,第四项数据填充到第三项,再删除第四项
                            if (voteInputContainer.getChildCount() == 4) {
                                voteEdit3.setText(voteEdit4.getText().toString());
                                voteInputContainer.removeView(voteItem4View);
                                voteItem4View = null;
                            }
                        }
                    });
                } else if (count < 4) {
                    voteItem4View = View.inflate(mContext, R.layout.item_vote_listview, null);
                    voteInputContainer.addView(voteItem4View);
                    deleteBtn4 = (ImageView) voteItem4View.findViewById(R.id.iv_vote_delete);
                    TextView voteNum = (TextView) voteItem4View.findViewById(R.id.tv_item_num);
                    voteEdit4 = (EditText) voteItem4View.findViewById(R.id.et_vote_item);
                    voteNum.setText("选项4");
                    deleteBtn4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addVoteLayout.setVisibility(View.VISIBLE);
                            voteInputContainer.removeView(voteItem4View);
                            voteItem4View = null;

                        }
                    });
                }
                if (voteInputContainer.getChildCount() == 4) addVoteLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_mile_reward:
                // Tapping the reward label retries the balance request until one succeeds;
                // loadMileRewards also makes the label unclickable while its request runs.
                if (mileAmount == -1) loadMileRewards();
                break;
        }
    }

    @Override
    protected void setListeners() {
        // Click handling goes through onClick; the touch, text and focus listeners below keep the
        // bottom panel and the publish color in step with the edit fields.
        cancelTv.setOnClickListener(this);
        publishTv.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        tagBtn.setOnClickListener(this);
        faceBtn.setOnClickListener(this);
        mileBtn.setOnClickListener(this);
        voteBtn.setOnClickListener(this);
        addVoteLayout.setOnClickListener(this);
        circleLayout.setOnClickListener(this);
        deleteFaceBtn.setOnClickListener(this);
        mileRewardTv.setOnClickListener(this);

        titleEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lifted in the title hides the bottom panel; returning false lets the
                // EditText still handle the touch and place the caret.
                if (event.getAction() == MotionEvent.ACTION_UP && bottomPanel.getVisibility() == View.VISIBLE)
                    bottomPanel.setVisibility(View.GONE);
                return false;
            }
        });
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && bottomPanel.getVisibility() == View.VISIBLE)
                    bottomPanel.setVisibility(View.GONE);
                return false;
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The publish label is grey only when title, body and images are all empty;
                // clearing the title while the body holds text keeps the theme color.
                if (s.length() == 0) {
                    if (StringUtils.isEmpty(contentEdit.getText().toString()) && imagePaths.size() == 0)
                        publishTv.setTextColor(getResources().getColor(R.color.grey_D9D9D9));
                    else
                        publishTv.setTextColor(getResources().getColor(R.color.baseThemeColor));
                } else {
                    publishTv.setTextColor(getResources().getColor(R.color.baseThemeColor));
                }
            }
        });
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the body hides the panel unless the emoji pager is open, because
                // inserting an emoji through key 10028 requests focus on the body and would
                // otherwise close the pager.
                if (hasFocus && expressionPager.getVisibility() != View.VISIBLE) bottomPanel.setVisibility(View.GONE);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    if (StringUtils.isEmpty(titleEdit.getText().toString()) && imagePaths.size() == 0)
                        publishTv.setTextColor(getResources().getColor(R.color.grey_D9D9D9));
                    else
                        publishTv.setTextColor(getResources().getColor(R.color.baseThemeColor));
                } else {
                    publishTv.setTextColor(getResources().getColor(R.color.baseThemeColor));
                }
            }
        });
        expressionPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // currentPage is updated first; then all dots get the plain drawable and the
                // selected page's dot is marked, using the dots created by initPoints.
                currentPage = i;
                // No dots exist when the adapter reported no pages.
                if (expressionPageCount == 0) return;
                for (int j = 0; j < expressionPageCount; j++) {
                    pointViews.get(j).setBackgroundResource(R.drawable.ic_face_point);
                }
                pointViews.get(i).setBackgroundResource(R.drawable.ic_face_point_selected);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        new SoftKeyboardObserver(this).setOnKeyboardChangeListener(new SoftKeyboardObserver.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardChange(boolean isShowing, int keyboardHeight) {
                // Only the hide event is acted on: the bottom button bar is made visible again
                // when the keyboard closes.
                if (!isShowing) bottomButtons.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the available mileage through CommunityApi.reportIntegral, showing progress and then
     * a success or error icon beside the reward label. The label is unclickable for the whole
     * request and re-enabled after a short delay, so a retry tap cannot start a second request
     * while one runs.
     */
    private void loadMileRewards() {
        loadProgress.setVisibility(View.VISIBLE);
        loadStatusIv.setVisibility(View.GONE);
        mileRewardTv.setText("正在获取可用里程");
        mileRewardTv.setClickable(false);
        CommunityApi.reportIntegral(new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                loadProgress.setVisibility(View.GONE);
                // On success data.IntegralAmount becomes mileAmount, which also stops further
                // loads from onClick; the adapter receives it as the owned balance and then picks
                // its default selection.
                if (AppUtils.isSuccess(object)) {
                    loadStatusIv.setVisibility(View.VISIBLE);
                    loadStatusIv.setImageResource(R.drawable.ic_load_success);

                    JsonObject data = JsonUtils2.getJsonObject(object, "data");
                    mileAmount = JsonUtils2.getInt(data, "IntegralAmount");
                    // Html.fromHtml renders only the number in green, so a balance of 120 shows
                    // inside the parentheses in that color.
                    mileRewardTv.setText(Html.fromHtml("设置悬赏值(当前可使用里程<font color=\"#20C9A7\">" + mileAmount + "</font>)"));
                    rewardAdapter.setOwnedMileage(mileAmount);
                    rewardAdapter.initDefaultSelection();
                    rewardAdapter.notifyDataSetChanged();
                } else {
                    loadStatusIv.setVisibility(View.VISIBLE);
                    loadStatusIv.setImageResource(R.drawable.ic_load_error);
                    mileRewardTv.setText("获取里程失败，点击重试");
                }
                // After 500 ms the status icon is hidden and the label becomes clickable again,
                // for both success and failure responses.
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mileRewardTv.setClickable(true);
                        loadStatusIv.setVisibility(View.GONE);
                    }
                }, 500L);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a transport error the progress bar stays 800 ms before the error icon shows,
                // and at 1000 ms the icon is hidden and the label re-enabled; both delays count
                // from now, so the icon is visible for about 200 ms.
                RLog.e(e);
                mileRewardTv.setText("获取里程失败，点击重试");
                loadStatusIv.setImageResource(R.drawable.ic_load_error);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProgress.setVisibility(View.GONE);
                        loadStatusIv.setVisibility(View.VISIBLE);
                    }
                }, 800L);
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadStatusIv.setVisibility(View.GONE);
                        mileRewardTv.setClickable(true);
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Turns plateCode, or failing that the bCode extra, into boardCode, plugin and plateName using
     * board data from AppUtils, and updates the board label. A 4-character code is a board, a
     * 5-character code a topic whose single parent gives the board, and other lengths change
     * nothing here. With no board left it forces board selection on and may open the picker.
     */
    private void resolveBoard() {
        // 依据圈子code获取圈子信息，如果圈子code不合法，清空圈子信息
        if (!StringUtils.isEmpty(plateCode)) {
            // Code 1234 sets boardCode to 1234 and looks it up; an unknown board clears boardCode
            // and plugin and asks the user to choose.
            if (plateCode.length() == 4) {
                // 这是圈子
                boardCode = plateCode;
                if (StringUtils.isEmpty(plugin)) {
                    PlateBaseData.DataBean plateBaseData = AppUtils.getBoard(boardCode);
                    if (plateBaseData != null) {
                        plugin = plateBaseData.getPlugin();
                        plateName = plateBaseData.getBName();
                        circleNameTv.setText("发送到圈子：" + plateName);
                    } else {
                        boardCode = "";
                        plugin = "";
                        circleNameTv.setText("发送到圈子：请选择一个圈子");
                    }
                }
            } else if (plateCode.length() == 5) {
                // 这是话题
                topicCode = plateCode;
                // 获取父级
                List<PlateBaseData.DataBean> parents = AppUtils.getParentBoards(topicCode);
                // Only a topic with exactly one parent board is resolved; with zero or several
                // parents boardCode keeps the bCode extra, if any, while topicCode still takes the
                // 5-character code.
                if (parents != null && parents.size() == 1) {
                    // 取父级圈子
                    PlateBaseData.DataBean parentBean = parents.get(0);
                    boardCode = parentBean.getBCode();
                    if (StringUtils.isEmpty(plugin)) {
                        plugin = parentBean.getPlugin();
                        plateName = parentBean.getBName();
                        circleNameTv.setText("发送到圈子：" + plateName);
                    }
                }
            }
        } else if (!StringUtils.isEmpty(boardCode) && StringUtils.isEmpty(plugin)) {
            // Without a plate code, a bCode extra is looked up the same way as a 4-character code.
            PlateBaseData.DataBean plateBaseData = AppUtils.getBoard(boardCode);
            if (plateBaseData != null) {
                plugin = plateBaseData.getPlugin();
                plateName = plateBaseData.getBName();
                circleNameTv.setText("发送到圈子：" + plateName);
            } else {
                boardCode = "";
                plugin = "";
                circleNameTv.setText("发送到圈子：请选择一个圈子");
            }
        }
        // publish cannot send without a board, so an empty boardCode forces the picker row visible
        // regardless of the allowSelectBoard extra.
        if (StringUtils.isEmpty(boardCode)) {
            allowSelectBoard = true;
            if (autoPopSelectBoard) openCircleSelect();
        }

        if (allowSelectBoard) {
            circleLayout.setVisibility(View.VISIBLE);
        } else {
            circleLayout.setVisibility(View.GONE);
        }
    }

    private void openCircleSelect() {
        // Opens the board picker with the plugin type and current topic; request code 3 in
        // onActivityResult reads its bcode, plugin and board_name extras.
        Intent intent = new Intent(mContext, SelectCircleActivity.class);
        intent.putExtra("plugin", pluginType);
        intent.putExtra("tCode", topicCode);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.bottom_in, R.anim.stand);
    }

    /**
     * Checks the body and board, then submits: an empty body shows a hint and returns, and a
     * missing board opens the picker instead. With images, every path in imagePaths must exist on
     * disk or a slow-network hint is shown and nothing is sent. Once sending starts, the success
     * toast and finish happen at once while the network calls continue in their callbacks.
     */
    private void publish() {
        content = contentEdit.getText().toString();
        if (StringUtils.isEmpty(content)) {
            CustomToast.getInstance(mContext).showToast("请说点什么吧~");
            contentEdit.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(boardCode)) {
            openCircleSelect();
            return;
        }
        if (imagePaths.size() == 0) {
            // Without images sendPost gets an empty image key, along with the reward currently
            // selected in the adapter.
            sendPost("", titleEdit.getText().toString(), boardCode, topicCode, content, pluginType, rewardAdapter.getSelectedMileage());
            CustomToast.getInstance(mContext).showSuccessToast("发布成功");
            finish();
            overridePendingTransition(0, R.anim.bottom_out);
        } else {
            for (int i = 0; i < imagePaths.size(); i++) {
                // Entries seeded from URLs only become local files when their downloads in
                // initData finish, so this check holds back publishing until then.
                if (!new File(imagePaths.get(i)).exists()) {
                    dismissLoading();
                    CustomToast.getInstance(mContext).showToast("当前网络有些缓慢，请稍后再试！");
                    return;
                }
            }
            uploadAndPublish();
            CustomToast.getInstance(mContext).showSuccessToast("发布成功");
            finish();
            overridePendingTransition(0, R.anim.bottom_out);
        }
    }

    /**
     * Refreshes the photo badge, publish color and n/max counter from imagePaths; 3 images with
     * maxImages 9 give badge 3, counter 3/9 and the theme color.
     */
    private void updatePhotoCount() {
        if (imagePaths.size() != 0) {
            photoNumTv.setText("" + imagePaths.size());
            photoNumTv.setVisibility(View.VISIBLE);
            publishTv.setTextColor(getResources().getColor(R.color.baseThemeColor));
        } else {
            photoNumTv.setVisibility(View.GONE);
            String title = titleEdit.getText().toString();
            String content = contentEdit.getText().toString();
            // With no images the color follows the same title-or-body rule as the text watchers.
            if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content))
                publishTv.setTextColor(getResources().getColor(R.color.grey_D9D9D9));
            else publishTv.setTextColor(getResources().getColor(R.color.baseThemeColor));
        }
        photoRatioTv.setText(imagePaths.size() + "/" + maxImages);
    }

    /**
     * Shows the board row according to allowSelectBoard and decides the reward row from the
     * plugin: a non-empty pluginType extra wins, otherwise the board's plugin is used. Both are
     * upper-cased in place, so later case-sensitive checks such as equals with QA see upper case.
     * The vote row is hidden only when both are empty.
     */
    private void updateCircleVisibility() {
        if (allowSelectBoard) {
            circleLayout.setVisibility(View.VISIBLE);
        } else {
            circleLayout.setVisibility(View.GONE);
        }

        // 设置提问或投票模板
        if (StringUtils.isEmpty(pluginType)) {
            if (StringUtils.isEmpty(plugin)) {
                mileLayout.setVisibility(View.GONE);
                voteLayout.setVisibility(View.GONE);
            } else {
                plugin = plugin.toUpperCase();
                // The board plugin is tested with contains, so any plugin string containing QA
                // shows the reward row, while the pluginType extra must equal QA exactly.
                if (plugin.contains("QA")) {
                    mileLayout.setVisibility(View.VISIBLE);
                } else {
                    mileLayout.setVisibility(View.GONE);
                }
            }
        } else {
            pluginType = pluginType.toUpperCase();
            if (pluginType.equals("QA")) {
                mileLayout.setVisibility(View.VISIBLE);
            } else if (!pluginType.equals("VOTE")) {
                mileLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uploads the files in uploadPaths with the string bos_sq through ImageUploader, then passes
     * the serialized upload results to sendPost as the image key together with the captured post
     * fields.
     */
    private void uploadAndPublish() {
        // The activity finishes as soon as this returns, so the post fields are captured in final
        // locals for the upload callback. They are also stored in these static slots, which the
        // callback resets to null and 0.
        final String postTitle = titleEdit.getText().toString();
        final String postBoard = boardCode;
        final String postTopic = topicCode;
        final String postContent = content;
        final String postPlugin = pluginType;
        final int postMileage = rewardAdapter.getSelectedMileage();
        Variable.oldToken = postTitle;
        Variable.cityCode = postBoard;
        Variable.schoolName = postTopic;
        Variable.userPhone = postContent;
        Variable.userEmail = postPlugin;
        Variable.netState = postMileage;
        ImageUploader.uploadImages("bos_sq", uploadPaths, new IHttpResponse<List<ImgsBean>>() {
            @Override
            public void onNext(List<ImgsBean> response) {
                String title = postTitle;
                String bCode = postBoard;
                String tCode = postTopic;
                String content = postContent;
                String pluginType = postPlugin;
                int netState = postMileage;
                // 释放无用的资源
                Variable.oldToken = null;
                Variable.cityCode = null;
                Variable.schoolName = null;
                Variable.userPhone = null;
                Variable.userEmail = null;
                Variable.netState = 0;
                // The upload response list serialized by DeviceUtils.toJson becomes the post's
                // image key, and sendPost later hands the same key to
                // ImageUploader.finalizeImages.
                sendPost(StringUtils.toStr(DeviceUtils.toJson(response)), title, bCode, tCode, content, pluginType, netState);
            }

            @Override
            public void onCompleted() {
                RLog.d("uploadImages onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                // On upload failure no post is sent; only a failure toast is shown.
                CustomToast.getInstance(mContext).showFailureText("发布失败，图片上传出错");
            }
        });
    }

    /**
     * 描述：初始化所有的点
     **/
    protected void initPoints() {
        // Builds one dot per expression page in pointsContainer, marking currentPage as selected;
        // onPageSelected later swaps the drawables on these same views.
        pointViews = new LinkedList<>();
        // Dots are 7 dp square. The margins are raw pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dpToPx(TypedValue.COMPLEX_UNIT_DIP, 7),
                (int) dpToPx(TypedValue.COMPLEX_UNIT_DIP, 7));
        layoutParams.setMargins(8, 15, 8, 15);
        for (int i = 0; i < expressionPageCount; i++) {
            ImageView imageView = new ImageView(mContext);
            if (i == currentPage) {
                imageView.setBackgroundResource(R.drawable.ic_face_point_selected);
            } else {
                imageView.setBackgroundResource(R.drawable.ic_face_point);
            }
            imageView.setLayoutParams(layoutParams);
            pointViews.add(imageView);
            pointsContainer.addView(imageView);
        }
    }

    /**
     * 描述：初始化ToolBar
     **/
    protected void initToolbar() {
        // 沉浸状态栏
        StatusBarUtils.setTranslucent(this);
        // An empty statusBarColor becomes #FFFFFF before parsing, and a string Color.parseColor
        // rejects falls back to white for the toolbar background.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int color;
        try {
            if (StringUtils.isEmpty(statusBarColor)) {
                statusBarColor = "#FFFFFF";
            }
            color = Color.parseColor(statusBarColor);
        } catch (Exception e) {
            color = Color.parseColor("#FFFFFF");
        }
        toolbar.setBackgroundColor(color);
        StatusBarUtils.setColor(this, statusBarColor);
    }

    /**
     * 描述：设置图片网格的宽度和列数
     **/
    public void updatePhotoGrid() {
        // Sizes the grid to exactly columnCount fixed-width columns with no stretching, capped at
        // 9 columns.
        if (columnCount > 9) {
            columnCount = 9;
        }

        itemWidth = (int) getResources().getDimension(R.dimen.post_photo_item_width);

        // With 5 columns and an item width of 70 px the grid is 350 px wide, plus a
        // horizontal-spacing margin on each side.
        int allWidth = columnCount * itemWidth;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) (getResources().getDimension(R.dimen.gridview_horizontal_spacing));
        params.rightMargin = (int) (getResources().getDimension(R.dimen.gridview_horizontal_spacing));
        photoGridView.setLayoutParams(params);
        photoGridView.setColumnWidth(itemWidth);
        photoGridView.setHorizontalSpacing(0);
        photoGridView.setStretchMode(GridView.NO_STRETCH);
        photoGridView.setNumColumns(columnCount);
    }

    /**
     * 描述：压缩、生成新的图片
     *
     * @param paths 需要处理的文件路径
     **/
    private void compressImages(final List<String> paths) {
        // Shows the loader, then builds the upload list from the given paths inside an Observable
        // subscribed through AsyncUtils; the result replaces uploadPaths.
        showLoading("");
        Observable<List<String>> observable = Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> images = new ArrayList<>();
                for (String path : paths) {
                    try {
                        Bitmap bitmap = ImageProcessUtils.getBitmap(path);
                        double size = AppDirUtils.getFileSize(path, 2);
                        // Paths whose bitmap is null or that throw IOException are dropped, so the
                        // result can be shorter than the input.
                        if (bitmap != null) {
                            // A file is kept as is only when it is under 1100 px wide and
                            // AppDirUtils reports a size under 512 for unit argument 2; otherwise
                            // compressAndGenImage writes a copy with target 512. A 1080 px wide
                            // file of size 300 is kept, a 4000 px wide one is compressed.
                            if (bitmap.getWidth() < 1100 && size < 512) {
                                images.add(path);
                            } else {
                                images.add(ImageProcessUtils.compressAndGenImage(path, 512, false));
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(images);
                subscriber.onCompleted();
            }
        });
        AsyncUtils.subscribeAndObserve(observable, new Action1<List<String>>() {
            @Override
            public void call(List<String> images) {
                dismissLoading();
                // An empty result leaves uploadPaths unchanged; otherwise it is replaced wholesale
                // by the new list.
                if (images == null || images.size() == 0) return;
                uploadPaths.clear();
                uploadPaths.addAll(images);
            }
        });
    }

    /**
     * Files sent by uploadAndPublish: seeded from the images extra, swapped to cached files in
     * initData, trimmed on removal, and replaced by compressImages.
     */
    private ArrayList<String> uploadPaths;

    /**
     * Shows the loader at once and returns an Observable that, on subscription, maps each path
     * through transformSmallImagePath in order and emits the list once; the caller must dismiss
     * the loader.
     */
    @NonNull
    private Observable<List<String>> transformImages(final List<String> paths) {
        showLoading("");
        return Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                List<String> images = new ArrayList<>();
                for (String path : paths) {
                    images.add(ImageProcessUtils.transformSmallImagePath(path));
                }
                subscriber.onNext(images);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * 描述：申请存储权限后，从相册选择图片或拍照
     *
     * @param type 1、从相册选择 其他、拍照
     **/
    private void pickImage(final int type) {
        // Requests WRITE_EXTERNAL_STORAGE; when granted it creates a ybjk folder on external
        // storage and an empty pic file named with the current milliseconds, prepares both URIs,
        // then opens the gallery or the camera.
        PermissionUtils.requestPermissionsForResult(PostTopicActivity.this, new Action1<Permission>() {
            @Override
            public void call(Permission result) {
                if (result.granted) {
                    File fileUri, file;
                    try {
                        fileUri = new File(Environment.getExternalStorageDirectory(), "/ybjk");
                        if (!fileUri.exists()) {
                            fileUri.mkdirs();
                        }
                        file = new File(fileUri, "pic" + System.currentTimeMillis());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // From Android N a file URI cannot be handed to another app, so a
                            // FileProvider URI is passed to the camera; tempUri keeps the file
                            // form so its path can be read back in onActivityResult.
                            photoUri = FileProvider.getUriForFile(mContext, "com.garmetro.ybjkxc.fileProvider", file);
                        } else {
                            photoUri = Uri.fromFile(file);
                        }
                        tempUri = Uri.fromFile(file);

                        if (type == 1) {
                            PermissionUtils.selectPhotos(PostTopicActivity.this, maxImages, true, selectedPaths);
                        } else {
                            // takePhoto is given request code 2, which onActivityResult handles by
                            // reading tempUri.
                            PermissionUtils.takePhoto(PostTopicActivity.this, photoUri, 2);
                        }
                    } catch (Exception e) {
                        // Any failure while creating the folder, file or URIs only logs a debug
                        // message, and neither picker nor camera opens.
                        Log.d("HandlerPicError", "处理图片出现错误");
                    }
                } else if (!result.shouldShowRequestPermissionRationale) {
                    // A denial with the rationale flag false, as after don't ask again, shows the
                    // permission dialog; other denials do nothing.
                    PermissionUtils.showPermissionDeniedDialog(PostTopicActivity.this, "存储");
                }
            }
        }, new String[]
                {Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    /**
     * 描述：过滤emoji表情的方法
     *
     * @param str 需要过滤的字符串
     * @return 表情替换为*后的字符串
     **/
    public static String removeEmoji(String str) {
        // Null is returned unchanged.
        if (str != null) {

            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            Matcher emojiMatcher = emoji.matcher(str);

            if (emojiMatcher.find()) {
                str = emojiMatcher.replaceAll("*");

                return str;

            }

        }

        return str;
    }

    /**
     * 描述：提交文字内容
     *
     * @param key 图片地址
     * @param content 帖子内容
     * @param bCode 圈子code
     **/
    private void sendPost(final String key, String title, String bCode, String tCode, final String content, final String plugin, final int netState) {
        // Submits the post through CommunityApi.submitReply and, on success, failure or error,
        // calls handleImageResult with the same image key and whether the post went through.
        CommunityApi.submitReply(bCode, tCode, title, content, key, plugin, netState, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject object) {
                RLog.d("sendPost " + object.toString());
                // Any result value other than the exact string success counts as failure.
                if ("success".equals(object.get("result").getAsString())) {
                    handleImageResult(key, true);
                } else {
                    handleImageResult(key, false);
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("sendPost onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                handleImageResult(key, false);
            }
        });
    }

    /**
     * 描述：处理图片
     *
     * @param key 网络图片地址
     **/
    private void handleImageResult(String key, boolean success) {
        // Passes the key and outcome to ImageUploader.finalizeImages, also when the key is empty;
        // on its success Rx event 10005 is posted with no data, and errors are dropped.
        ImageUploader.finalizeImages(key, success, new IHttpResponse<String>() {
            @Override
            public void onNext(String object) {
                RLog.d("doImageHandler success.");
                AppUtils.postRxEventWithData(10005, null);
            }

            @Override
            public void onCompleted() {
                RLog.d("doImageHandler onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * 描述：根据Uri获取图片路径
     *
     * @param uri uri
     * @return String
     **/
    public String getPathFromUri(Uri uri) {
        // Reads the DATA column of the first row for the URI and closes the cursor in finally. A
        // null cursor returns null; an empty cursor or missing column throws, and the catch then
        // falls back to uri.getPath().
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return path;
            }
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(columnIndex);
        } catch (Exception e) {
            path = uri.getPath();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 按指定单位转换为像素
     *
     * @param unit     单位
     * @param dpVal    数值
     */
    public float dpToPx(int unit, float dpVal) {
        // Converts dpVal from the given TypedValue unit using the display metrics; initPoints
        // passes COMPLEX_UNIT_DIP, so 7 at density 3.0 gives 21.0 px.
        return TypedValue.applyDimension(unit, dpVal, getResources().getDisplayMetrics());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cases 0 and 1 add one thumbnail directly to imagePaths; cases 233 and 2 rebuild all
        // thumbnails from selectedPaths and then compress them into uploadPaths; case 3 applies a
        // board chosen in the picker.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    RLog.d("PHOTO_TYPE  RESULT_OK");
                    final Uri uri = data.getData();
                    if (uri != null) {
                        final String realPhotoPath = getPathFromUri(uri);

                        // Columns become the image count plus 2 before the new image is added; 2
                        // images give 4 columns.
                        columnCount = imagePaths.size() + 2;

                        updatePhotoGrid();

                        // transformSmallImagePath yields the thumbnail path; an empty result shows
                        // a failure toast and adds nothing.
                        String path = ImageProcessUtils.transformSmallImagePath(realPhotoPath);

                        if (!StringUtils.isEmpty(path)) {
                            imagePaths.add(path);
                            updatePhotoCount();
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("获取图片信息失败");
                        }
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    RLog.d("CAMERA_TYPE  RESULT_OK");

                    columnCount = imagePaths.size() + 2;

                    updatePhotoGrid();

                    if (TextUtils.isEmpty(cameraPath)) {
                        return;
                    }

                    String path = ImageProcessUtils.transformSmallImagePath(cameraPath);

                    if (!StringUtils.isEmpty(path)) {
                        imagePaths.add(path);
                        updatePhotoCount();
                        photoAdapter.notifyDataSetChanged();
                    } else {
                        CustomToast.getInstance(mContext).showFailureText("获取图片信息失败");
                    }
                }
                break;
            case 233:
                if (resultCode == Activity.RESULT_OK) {
                    RLog.d("MY_PHOTO  RESULT_OK");
                    ArrayList<String> photos = null;
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    // A missing extra is reported as an error, while an empty list keeps the
                    // current selection without a message.
                    if (photos == null) {
                        CustomToast.getInstance(mContext).showToast(getString(R.string.get_pic_error));
                        return;
                    }
                    if (photos.size() > 0) {
                        // 清空之前的内容
                        selectedPaths.clear();
                        selectedPaths.addAll(photos);
                        // 底部面板显示
                        bottomPanel.setVisibility(View.VISIBLE);

                        showLoading("");

                        Observable<List<String>> observable = Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                List<String> images = new ArrayList<>();
                                for (String path : selectedPaths) {
                                    images.add(ImageProcessUtils.transformSmallImagePath(path));
                                }
                                subscriber.onNext(images);
                                subscriber.onCompleted();
                            }
                        });
                        AsyncUtils.subscribeAndObserve(observable, new Action1<List<String>>() {
                            @Override
                            public void call(List<String> smallImages) {
                                imagePaths.clear();
                                imagePaths.addAll(smallImages);
                                photoAdapter.notifyDataSetChanged();

                                columnCount = smallImages.size() + 2;
                                updatePhotoGrid();
                                updatePhotoCount();
                                dismissLoading();

                                // Compression starts only after the thumbnails are in place; it
                                // shows its own loader and replaces uploadPaths when done.
                                compressImages(selectedPaths);
                            }
                        });
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK && data != null) {
                    // The picked board replaces boardCode, plugin and name; updateCircleVisibility
                    // then re-evaluates the reward row for the new plugin, and the chosen reward
                    // is cleared along with the open panels.
                    boardCode = data.getStringExtra("bcode");
                    plugin = data.getStringExtra("plugin");
                    plateName = data.getStringExtra("board_name");
                    circleNameTv.setText("发送到圈子：" + plateName);
                    updateCircleVisibility();

                    photoBtn.setSelected(false);
                    tagBtn.setSelected(false);
                    faceBtn.setSelected(false);
                    mileBtn.setSelected(false);
                    voteBtn.setSelected(false);

                    bottomPanel.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.GONE);
                    expressionPager.setVisibility(View.GONE);
                    tagGridView.setVisibility(View.GONE);
                    mileContainer.setVisibility(View.GONE);
                    voteContainer.setVisibility(View.GONE);
                    rewardAdapter.clearSelection();
                    rewardAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    try {
                        // tempUri holds the file URI set in pickImage or restored in onCreate, so
                        // getPath gives the photo's file path; it is appended to the current
                        // selection and all thumbnails are rebuilt before compression.
                        String camera = tempUri.getPath();
                        selectedPaths.add(camera);
                        Observable<List<String>> observable = Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                List<String> images = new ArrayList<>();
                                for (String path : selectedPaths) {
                                    images.add(ImageProcessUtils.transformSmallImagePath(path));
                                }
                                subscriber.onNext(images);
                                subscriber.onCompleted();
                            }
                        });
                        AsyncUtils.subscribeAndObserve(observable, new Action1<List<String>>() {
                            @Override
                            public void call(List<String> smallImages) {
                                imagePaths.clear();
                                imagePaths.addAll(smallImages);
                                photoAdapter.notifyDataSetChanged();

                                columnCount = smallImages.size() + 2;
                                updatePhotoGrid();
                                updatePhotoCount();

                                compressImages(selectedPaths);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
