/*
 * Builds an internal tools screen that gathers unrelated developer actions behind one click
 * handler: push alias binding, deleting a community post, launching URLs and app schemes with a
 * saved history, QR scanning, uploading the user database, image cache checks, a crash log toggle
 * and inserting generated exam records. onCreate binds views, adjusts the status bar, registers
 * this activity as the click listener for the controls, then loads data, so each later step relies
 * on fields set by initViews. Launched or scanned addresses pass through saveUrlHistory, which
 * keeps the shared urlHistory list newest first and writes it to the cache that initData reads
 * back at startup. A remote JSON list fills the four-column grid once its callback arrives.
 */
package com.garmetro.ybjk.module.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.cache.YBImageCallBackType;
import com.garmetro.mylibrary.cache.YBNetCacheComplete;
import com.garmetro.mylibrary.cache.YBNetCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.http.CommunityHttpMgr;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.bean.AppBase;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.Examination;
import com.garmetro.ybjk.module.common.adapter.TestManageAdapter;
import com.garmetro.ybjk.module.common.bean.TestManageBean;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.JsonUtils2;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.CustomEditView;
import com.garmetro.ybjk.widget.TestToolUrlListDialog;
import com.garmetro.ybjk.widget.zxing.MipcaActivityCapture;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 后台管理界面
 */

public class BackstageActivity extends BaseActivity {

    private TextView tipTestTv;

    private ImageView backImage;

    private TextView titleTv;

    /**
     * System clipboard service, assigned in initViews and used by copy, paste, the paste button
     * state and the database upload result, so those paths need initViews to have run first.
     */
    private ClipboardManager clipboardManager = null;

    //test url schemes
    private List<String> urlHistory;

    //推送
    private EditText aliasEdit;
    private Button confirmButton;

    /**
     * Shares aliasEdit with the alias button: the same text is read as the code of the post to
     * delete.
     */
    private Button deletePostButton;

    /**
     * Radio pair that writes the static BaseVariable.CRASH_2_FILE flag when clicked.
     */
    private RadioButton saveLogRadio;
    private RadioButton dontSaveLogRadio;

    /**
     * Input shared by the clear, copy, paste and open buttons, and filled back from the history
     * dialog.
     */
    private EditText urlSchemeEdit;
    private Button clearButton;
    private Button copyButton;
    private Button pasteButton;
    private Button openButton;
    private TextView openTestTv;
    private TextView updateBannerTv;
    /**
     * Right title bar icon, made visible in initData, that starts the scanner with request code
     * 10003.
     */
    private ImageView scanImage;
    private TextView historyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backstage);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        tipTestTv = findViewById(R.id.btnTipTest);
        backImage = findViewById(R.id.iv_left_1);
        titleTv = findViewById(R.id.tv_title);
        CustomEditView customEditView = (CustomEditView) findViewById(com.garmetro.csjad.R.id.text);
        aliasEdit = findViewById(R.id.tip_et);
        confirmButton = findViewById(R.id.btnConfirm);
        deletePostButton = findViewById(R.id.btnDeleteCommunity);
        saveLogRadio = findViewById(R.id.save_log_rb);
        dontSaveLogRadio = findViewById(R.id.dont_save_log_rb);
        urlSchemeEdit = findViewById(R.id.edt_url_scheme);
        clearButton = findViewById(R.id.btn_clear);
        copyButton = findViewById(R.id.btn_copy);
        pasteButton = findViewById(R.id.btn_paste);
        openButton = findViewById(R.id.btn_open);

        openTestTv = findViewById(R.id.tv_open_test);
        updateBannerTv = findViewById(R.id.tv_update_banner);

        scanImage = findViewById(R.id.iv_right_2);
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        historyTv = findViewById(R.id.tv_test_tool_history);
        recyclerView = findViewById(R.id.recyclerView);
        // Four columns per row for the tool grid that loadBanner fills.
        gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(gridLayoutManager);

        uploadDbTv = findViewById(R.id.tv_upload_db);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 与扫描界面的请求码一致
        if (requestCode == 10003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    saveUrlHistory(result);
                    if (result.startsWith("http://") || result.startsWith("https://")) {
                        Intent openIntent = new Intent(mContext, LinkWebActivity.class);
                        openIntent.putExtra("_URL", result);
                        startAnimActivity(openIntent);
                    } else if (result.startsWith("ybjkxc://") || result.startsWith("appshare://")) {
                        Intent urlSchemeIntent;
                        try {
                            // URI_INTENT_SCHEME parses the text as an intent URI; a malformed one
                            // shows a toast and ends handling.
                            urlSchemeIntent = Intent.parseUri(result, Intent.URI_INTENT_SCHEME);
                        } catch (URISyntaxException e) {
                            CustomToast.getInstance(mContext).showToast("请检查您的输入");
                            return;
                        }

                        if (result.startsWith("ybjkxc://")) {
                            AppUtils.openYbjkxcScheme(mContext, urlSchemeIntent);
                        } else if (result.startsWith("appshare://")) {
                            AppUtils.openAppShareScheme(mContext, urlSchemeIntent);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Grid fields declared here but assigned in initViews; adapter stays null until loadBanner
     * receives a usable list.
     */
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private TestManageAdapter adapter;
    private TextView uploadDbTv;

    @Override
    protected void initData() {
        titleTv.setText(getString(R.string.inside_test));
        updatePasteButton();
        backImage.setImageResource(R.drawable.ic_back_light_black);
        scanImage.setImageResource(R.drawable.ic_scan_qr_code);
        scanImage.setVisibility(View.VISIBLE);

        // Reads the list that saveUrlHistory writes under the same key; a missing entry gives
        // null, replaced by an empty list so saveUrlHistory and the history dialog can use it
        // directly.
        urlHistory = CacheUtils.getCache("testToolUrlHistory", null, ArrayList.class);
        if (urlHistory == null) {
            urlHistory = new ArrayList<>();
        }

        loadBanner();
    }

    /**
     * Fetches the tool list JSON through the network cache helper and builds the grid adapter
     * inside the callback. Each stage stops quietly: an unparseable response, a result
     * AppUtils.isSuccessResult rejects, an unparseable "data" member or a null list all leave the
     * grid as it was. Every usable response replaces the adapter with a new one.
     */
    private void loadBanner() {
        YBNetCacheHandler.fetchData("https://data.example/banner/tools_master.json", 0, new YBNetCacheComplete() {
            @Override
            public void callBack(Object response) {
                JsonObject object = JsonUtils2.fromJsonObject(response, JsonObject.class);
                if (object == null)
                    return;
                if (AppUtils.isSuccessResult(object)) {
                    JsonElement data = object.get("data");
                    TestManageBean bean = JsonUtils2.fromJson2(data.toString(), TestManageBean.class);
                    if (bean == null)
                        return;

                    List<TestManageBean.ListBean> list = bean.getList();
                    if (list != null) {
                        adapter = new TestManageAdapter(mContext, list);
                        recyclerView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {
        if (StatusBarUtils.getStatusBarType(this) == 3) {
            ViewGroup mContentView = (ViewGroup) this.getWindow().findViewById(Window.ID_ANDROID_CONTENT);//Android view id
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                mChildView.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right_2:
                // 打开扫描界面扫描条形码或二维码
                startActivityForResult(new Intent(mContext, MipcaActivityCapture.class), 10003);
                break;
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.btnConfirm:
                // The alias is checked before JPush is called, so empty input only shows a toast;
                // the outcome arrives later in aliasCallback, with tags passed as null.
                String alias = aliasEdit.getText().toString();
                if (StringUtils.isEmpty(alias)) {
                    CustomToast.getInstance(getApplicationContext()).showToast("请输入别名");
                    return;
                }
                JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, aliasCallback);
                break;
            case R.id.btnDeleteCommunity:
                // Same field as the alias input, read here as a post code. onNext shows a success
                // toast, onCompleted then broadcasts event 10005 and closes this screen, while
                // onError only toasts and leaves the screen open.
                String podTag = aliasEdit.getText().toString();
                if (StringUtils.isEmpty(podTag)) {
                    CustomToast.getInstance(mContext).showToast("请输入帖子code");
                    return;
                }
                CommunityHttpMgr.deletePostById(podTag, "0", new IHttpResponse<JsonObject>() {
                    @Override
                    public void onNext(JsonObject aboolean) {
                        RLog.d("deletePostById " + aboolean.toString());
                        CustomToast.getInstance(mContext).showToast(getString(R.string.delete_success));
                    }

                    @Override
                    public void onCompleted() {
                        RLog.d("deletePostById onCompleted.");
                        AppUtils.postEventWithData(10005, null);
                        animFinish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        RLog.e(e.getMessage());
                        CustomToast.getInstance(mContext).showToast(getString(R.string.delete_failed));
                    }
                });
                break;
            case R.id.btn_clear:
                urlSchemeEdit.setText("");
                break;
            case R.id.btn_copy:
                String copyText = StringUtils.toStr(urlSchemeEdit.getText().toString());
                if (!StringUtils.isEmpty(copyText)) {
                    // After copying, the paste button is re-evaluated because the clipboard now
                    // holds text.
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, copyText));
                    CustomToast.getInstance(mContext).showSuccessToast("复制成功");
                    updatePasteButton();
                } else {
                    CustomToast.getInstance(mContext).showFailureText("请先输入URL/scheme");
                }
                break;
            case R.id.btn_paste:
                String pasteText = this.getClipboardText();
                if (!StringUtils.isEmpty(pasteText))
                    urlSchemeEdit.setText(pasteText);
                else
                    CustomToast.getInstance(mContext).showToast("没有可粘贴内容~");
                break;
            case R.id.btn_open:
                String s = urlSchemeEdit.getText().toString();
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    String schemeStr = "ybjkxc://" + s;
                    AppUtils.openScheme(mContext, schemeStr);
                    saveUrlHistory(s);
                    return;
                }

                if (s.startsWith("ybjkxc://") || s.startsWith("appshare://")) {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(s, Intent.URI_INTENT_SCHEME);
                    } catch (URISyntaxException e) {
                        CustomToast.getInstance(mContext).showToast("请检查您的输入");
                        return;
                    }
                    if (s.startsWith("ybjkxc://")) {
                        saveUrlHistory(s);
                        AppUtils.openYbjkxcScheme(mContext, intent);
                    } else if (s.startsWith("appshare://")) {
                        saveUrlHistory(s);
                        AppUtils.openAppShareScheme(mContext, intent);
                    }
                } else {
                    // Any failure here, such as no activity able to handle the Uri, is caught and
                    // dropped without feedback.
                    try {
                        Uri uri = Uri.parse(s);
                        Intent scheme = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(scheme);
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.tv_open_test:
                // Opens a fixed page in the in-app browser.
                Intent openIntent = new Intent(mContext, LinkWebActivity.class);
                openIntent.putExtra("_URL", "https://news.example/app.php");
                startAnimActivity(openIntent);
                break;
            case R.id.tv_update_banner:
                // Event 20010 is posted for banner listeners; the success toast shows straight
                // away without waiting for them.
                AppUtils.postEvent(20010);
                CustomToast.getInstance(mContext).showSuccessToast("Banner刷新成功");
                break;

            case R.id.tv_upload_db:
                // Path of the user database inside this app's private databases folder, built from
                // the package name and BaseVariable.DATABASE_NAME_USER.
                String dbPath = "/data/data/" + mContext.getPackageName() + "/databases/" + BaseVariable.DATABASE_NAME_USER + "";
                File file = new File(dbPath);
                AppApi.uploadFileSimple(file, new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // An HTTP error and an empty body both count as failure; on success the
                        // body's JSON text goes to the clipboard so it can be pasted elsewhere.
                        if (!response.isSuccessful() || response.body() == null) {
                            CustomToast.getInstance(mContext).showFailureText("上传失败");
                            return;
                        }
                        CustomToast.getInstance(mContext).showSuccessToast("上传成功");
                        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, response.body().toString()));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        CustomToast.getInstance(mContext).showFailureText("上传失败");
                    }
                });
                break;
            case R.id.btnCacheTest:
                // Asks the image cache for a Bitmap and shows it in iv_test when the result is
                // non-null.
                YBImageCacheHandler.fetchLocalImageWithUrl("http://wx4.sinaimg.cn/large/006xjNxfgy1fgv1idlfeuj30o211ynfl.jpg", YBImageCallBackType.BitmapType, new YBImageCacheComplete() {
                    @Override
                    public void callBack(Object response) {
                        if (null != response) {
                            ImageView imageView = findViewById(R.id.iv_test);
                            imageView.setImageBitmap((Bitmap) response);
                        }
                    }
                });
                break;
            case R.id.btnCachePostTest:
                // Same image, but requested as a local file path string, which Glide then loads
                // from disk into iv_test.
                YBImageCacheHandler.fetchLocalImageWithUrl("http://wx4.sinaimg.cn/large/006xjNxfgy1fgv1idlfeuj30o211ynfl.jpg", YBImageCallBackType.FilePathType, new YBImageCacheComplete() {
                    @Override
                    public void callBack(Object response) {
                        if (null != response) {
                            ImageView imageView = findViewById(R.id.iv_test);
                            GlideImageUtils.loadImage(mContext, new File((String) response), imageView);
                        }
                    }
                });
                break;

            case R.id.save_log_rb:
                // The flag is static, so the choice outlasts this screen within the same process.
                BaseVariable.CRASH_2_FILE = true;
                break;
            case R.id.dont_save_log_rb:
                BaseVariable.CRASH_2_FILE = false;
                break;
            case R.id.insert_one_btn: {
                // Score comes from score_et; empty or non-numeric text leaves 0 after printing the
                // exception, and saveExamRecord clamps the value, so "150" is stored as 100.
                EditText text = findViewById(R.id.score_et);
                int score = 0;
                try {
                    score = Integer.valueOf(text.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                saveExamRecord(CarType.CAR, SubjectType.ONE, score);
            }
            break;
            // Same as the case above, but records a subject four exam.
            case R.id.insert_four_btn: {
                EditText text = findViewById(R.id.score_et);
                int score1 = 0;
                try {
                    score1 = Integer.valueOf(text.getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                saveExamRecord(CarType.CAR, SubjectType.FOUR, score1);
            }
            break;
            case R.id.tv_clear_tip_show_data: {
                ExamDatabase.getInstance().clearAppTips();
                CustomToast.getInstance(mContext).showToast("Tip展示记录已清除");
            }
            break;
            case R.id.regular_expressions_btn: {
                // Runs the text through AppUtils.getLinkText, then the Linkify.ALL mask plus
                // LinkMovementMethod make detected web, email, phone and map links clickable.
                EditText text = findViewById(R.id.regular_expressions_et);
                String value = text.getText().toString();
                if (!StringUtils.isEmpty(value)) {
                    TextView textView = findViewById(R.id.regular_expressions_tv);
                    CharSequence spannableString = AppUtils.getLinkText(mContext, value, textView);
                    textView.setText(spannableString);
                    textView.setAutoLinkMask(Linkify.ALL);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            break;
            case R.id.tv_test_tool_history: {
                // The dialog receives the live urlHistory list, so a clicked position indexes that
                // same list to fill the input.
                TestToolUrlListDialog dialog = new TestToolUrlListDialog(mContext, urlHistory);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        String url = urlHistory.get(position);
                        urlSchemeEdit.setText(url);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            break;
        }
    }

    @Override
    protected void setListeners() {
        backImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        deletePostButton.setOnClickListener(this);
        saveLogRadio.setOnClickListener(this);
        dontSaveLogRadio.setOnClickListener(this);
        tipTestTv.setOnClickListener(this);

        findViewById(R.id.btnCacheTest).setOnClickListener(this);
        findViewById(R.id.btnCachePostTest).setOnClickListener(this);
        findViewById(R.id.insert_one_btn).setOnClickListener(this);
        findViewById(R.id.insert_four_btn).setOnClickListener(this);
        findViewById(R.id.regular_expressions_btn).setOnClickListener(this);
        findViewById(R.id.tv_clear_tip_show_data).setOnClickListener(this);

        clearButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        openTestTv.setOnClickListener(this);
        updateBannerTv.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        historyTv.setOnClickListener(this);
        uploadDbTv.setOnClickListener(this);
    }

    /**
     * Enables paste only when the clipboard yields non-empty text; runs at startup and after each
     * copy from this screen.
     */
    private void updatePasteButton() {
        String pasteText = this.getClipboardText();
        if (!StringUtils.isEmpty(pasteText))
            pasteButton.setEnabled(true);
        else
            pasteButton.setEnabled(false);
    }


    /**
     * Joins the text of every clip item with no separator, so items "ab" and "cd" give "abcd";
     * with no primary clip it returns an empty string rather than null.
     */
    private String getClipboardText() {
        String pasteStr = "";
        boolean hasTxt = clipboardManager.hasPrimaryClip();
        if (hasTxt) {
            ClipData clip = clipboardManager.getPrimaryClip();
            int count = clip.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item item = clip.getItemAt(i);
                pasteStr += item.coerceToText(mContext);
            }
        }
        return pasteStr;
    }

    /**
     * Receives the JPush alias result; code 0 is success and any other code is only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code != 0) {
                String logs = "Failed with errorCode = " + code;
                RLog.e(logs);
            }
        }
    };


    /**
     * Writes a generated finished exam for the given car and subject, with every question left
     * unanswered.
     */
    private void saveExamRecord(CarType carType, SubjectType subjectType, int score) {
        // Clamps the score into 0 to 100, e.g. -5 becomes 0 and 120 becomes 100.
        if (score > 100) {
            score = 100;
        } else if (score < 0) {
            score = 0;
        }
        List<AppBase> baseList = ExamDatabase.getInstance().getExamQuestions(carType, subjectType, false);
        Examination examination = new Examination();
        examination.setDriveType(carType.name);
        examination.setExamPoint(score);
        examination.setTikuID(subjectType.name);
        // Four parallel comma-separated strings with one entry per non-null question and no
        // separator after the last index: two questions with ids 11 and 12 give "11,12" for ids
        // and "none,none" for user answers.
        StringBuilder examID = new StringBuilder();
        StringBuilder sortID = new StringBuilder();
        StringBuilder examDa = new StringBuilder();
        StringBuilder userDa = new StringBuilder();
        for (int i = 0; i < baseList.size(); i++) {
            AppBase quest = baseList.get(i);
            if (quest != null) {
                if (i == baseList.size() - 1) {
                    examID.append(quest.getBaseID());
                    sortID.append(quest.getSortID());
                    examDa.append(quest.getAnswer());
                    userDa.append("none");
                } else {
                    examID.append(quest.getBaseID() + ",");
                    sortID.append(quest.getSortID() + ",");
                    examDa.append(quest.getAnswer() + ",");
                    userDa.append("none,");
                }
            }
        }
        examination.setExamID(examID.toString());
        examination.setSortID(sortID.toString());
        examination.setExamDa(examDa.toString());
        examination.setUserDa(userDa.toString());
        // Tagged with the SQH code currently held in Variable.lastSqhCode.
        examination.setSQH(Variable.lastSqhCode);
        // Start time is 600000 ms (1000 × 60 × 10) before the end time, so the record spans ten
        // minutes.
        examination.setBeginDT(new Date(System.currentTimeMillis() - (1000 * 60 * 10)));
        examination.setEndDT(new Date(System.currentTimeMillis()));
        ExamDatabase.getInstance().saveExamination(examination);
    }

    /**
     * Moves an existing entry to the front or inserts a new one there, keeping the list free of
     * duplicates and newest first: [a, b, c] saving b gives [b, a, c], then saving d gives [d, b,
     * a, c]. The whole list is written back to the cache on every call, with no size limit.
     */
    private void saveUrlHistory(String url) {
        if (urlHistory.contains(url)) {
            urlHistory.remove(url);
            urlHistory.add(0, url);
        } else {
            urlHistory.add(0, url);
        }
        CacheUtils.putCache("testToolUrlHistory", urlHistory);
    }
}
