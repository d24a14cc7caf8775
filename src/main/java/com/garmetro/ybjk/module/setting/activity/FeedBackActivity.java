/*
 * Collects a feedback message, a contact value and up to three images, then posts them through
 * AppApi after the images are uploaded. Intent extras set the title, prefilled text, feedback
 * type, source and an optional screenshot, and onCreate wires the views, listeners and data in
 * that order. Images arrive through an RxBus action sheet, then the camera or gallery, then
 * onActivityResult. onActivityResult fills three index-aligned lists: originals, thumbnails for
 * display and compressed copies for upload. Submitting starts ImageUploader.uploadImages, closes
 * the screen at once, and leaves the upload callback to post the feedback and then finalize the
 * images.
 */
package com.garmetro.ybjk.module.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageProcessUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybactionsheet.ActionSheet;
import com.garmetro.ybactionsheet.ActionSheetView;
import com.garmetro.ybjk.api.AppApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.image.ImageUploader;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.ybjk.module.setting.adapter.FeedBackImageAdapter;
import com.garmetro.ybjk.module.tikusetting.bean.SubmitResultBean;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.utils.StatusBarUtils;
import com.garmetro.ybjk.widget.GarmeTroTextView;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.tbruyelle.rxpermissions.Permission;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {
    private ImageView backView;//左上角按钮
    private TextView titleView;//标题
    private TextView rightTextView;//右上角文本
    private EditText contentEditText;//内容编辑框
    private EditText contactEditText;//联系方式编辑框（手机号）
    private ImageView submitImageView;//提交的大图按钮
    private TextView contentCountView;//编辑内容字数
    private TextView contactCountView;//联系方式字数
    private GarmeTroTextView submitButton;//提交按钮
    private RecyclerView imageRecyclerView;
    private TextView imageCountView;//图片数量
    private FeedBackImageAdapter imageAdapter;
    /**
     * Original paths the user picked or shot, plus the screenshot if any. Every thumbnail and
     * compressed copy is rebuilt from this list.
     */
    private ArrayList<String> selectedPaths = null;
    /**
     * Paths actually sent by uploadImages. compressImages refills this list, and initImageList
     * creates it and may seed it with the screenshot.
     */
    private ArrayList<String> uploadPaths;
    /**
     * Thumbnail paths shown by imageAdapter. The list is cleared and refilled in place, so it
     * stays the same object that was handed to the adapter.
     */
    private List<String> imagePaths;// 只显示图片列表
    private String extraSource;//传递一个参数
    /**
     * cameraUri is handed to the camera and may be a content URI. photoUri is always a file URI,
     * so its path can be read back as a file system path.
     */
    private Uri cameraUri, photoUri;
    /**
     * Sent as a string with every submission, and stays 1 unless the intent overrides it.
     */
    private int feedbackType = 1;//默认意见反馈类型
    private String initialContent;//首次进入带的文本内容
    /**
     * This default is lost when a bundle without EXTRA_TITLE arrives, because getString then
     * returns null. initData falls back to the same text in that case.
     */
    private String initialTitle = "意见反馈";//首次进入带的标题
    public static String EXTRA_AUTO_SCREENSHOT_PATH = "extra_auto_screenshot_path";

    public static String EXTRA = "extra";
    public static String EXTRA_TYPE = "extra_type";
    public static String EXTRA_CONTENT = "extra_content";
    public static String EXTRA_TITLE = "extra_title";
    private String autoScreenshotPath;

    @Override
    protected void initBaseData() {
        super.initBaseData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            extraSource = bundle.getString(EXTRA);
            // A missing EXTRA_TYPE keeps type 1.
            feedbackType = bundle.getInt(EXTRA_TYPE, 1);
            initialContent = bundle.getString(EXTRA_CONTENT);
            initialTitle = bundle.getString(EXTRA_TITLE);
            // Without a screenshot path this stays null, and initImageList adds nothing.
            autoScreenshotPath = bundle.getString(EXTRA_AUTO_SCREENSHOT_PATH, null);
        }
    }

    @Override
    protected void initData() {
        // An absent or empty title, for example a null from the bundle, shows the default text
        // instead.
        if (StringUtils.isEmpty(initialTitle)) {
            titleView.setText("意见反馈");
        } else {
            titleView.setText(initialTitle);
        }
        if (!StringUtils.isEmpty(initialContent)) {
            contentEditText.setText(initialContent);
            // Places the cursor after the prefilled text so typing continues at its end.
            contentEditText.setSelection(initialContent.length());
        }
        contentEditText.setFocusable(true);
        selectedPaths = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // RxBus events drive the image list: key 10001 opens the picker sheet and key 10031
        // deletes an image.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(final RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 10001:
                        ActionSheet.ActionSheetParams asp = new ActionSheet.ActionSheetParams();
                        asp.setBackgroundColor("#111111");
                        // Item order matters: index 0 is the camera and index 1 the album, which
                        // is exactly how showPhotoPicker branches.
                        asp.setItems(ActionSheet.ActionSheetUtils.toItems(new String[]{"拍照", "我的相册"}));
                        ActionSheet.TextStyle style = new ActionSheet.TextStyle();
                        style.applyTitleStyle();
                        style.setText("取消");
                        asp.setBottomStyle(style);
                        asp.setListener(new ActionSheet.ActionSheetListener() {
                            @Override
                            public void onItemClick(int index, ActionSheetView sheetView) {
                                sheetView.dismiss();
                                showPhotoPicker(index);
                            }

                            @Override
                            public void onBottomClick(ActionSheetView sheetView) {
                                sheetView.dismiss();
                            }
                        });
                        asp.build(FeedBackActivity.this).show();
                        break;
                    // The value of this event is the adapter position to delete.
                    case 10031:
                        // selectedPaths, uploadPaths and imagePaths are index-aligned, so a delete
                        // at one position removes the same image from each. The size checks cover
                        // a position that selectedPaths or uploadPaths no longer holds.
                        int position = (int) rxBean.getValue();
                        if (position < selectedPaths.size()) {
                            selectedPaths.remove(position);
                        }
                        if (position < uploadPaths.size()) {
                            uploadPaths.remove(position);
                        }
                        imagePaths.remove(position);
                        refreshSubmitState();
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // A logged-in user with a stored phone number gets it prefilled, so the contact check in
        // onClick passes without typing.
        if (UserInfoHelper.isLoggedIn()) {
            if (!StringUtils.isEmpty(UserInfoHelper.getMobileTelOrEmpty())) {
                contactEditText.setText(UserInfoHelper.getMobileTelOrEmpty());
            }
        }
        initImageList();
    }

    @Override
    protected void initStatusBar() {
        // Only when getNavigationBarType reports 3 does the layout root get told to fit system
        // windows.
        if (StatusBarUtils.getNavigationBarType(this) == 3) {
            // Child 0 of the content frame is the root inflated from activity_feedback. It is null
            // only if no layout was set.
            View contentBox = ((ViewGroup) this.getWindow().findViewById(android.R.id.content)).getChildAt(0);
            if (null != contentBox) {
                //布局适应系统窗口
                contentBox.setFitsSystemWindows(true);
            }
        }
    }

    @Override
    protected void initViews() {
        LinearLayout clickBlank = (LinearLayout) findViewById(R.id.ly_clickBlank);
        rightTextView = (TextView) findViewById(R.id.tv_right_1);
        contentEditText = (EditText) findViewById(R.id.et_contentEditText);
        contactEditText = (EditText) findViewById(R.id.et_contactEditText);
        backView = (ImageView) findViewById(R.id.iv_left_1);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentCountView = (TextView) findViewById(R.id.tv_contentCountTextView);
        contactCountView = (TextView) findViewById(R.id.tv_contactCountTextView);
        submitButton = (GarmeTroTextView) findViewById(R.id.rbtv_submit);
        imageRecyclerView = (RecyclerView) findViewById(R.id.rv_image);
        imageCountView = (TextView) findViewById(R.id.tv_image_count);
        // Starts the counter with no images. refreshSubmitState rewrites it as images change, for
        // example to 2/3.
        imageCountView.setText("0/3");
        submitImageView = (ImageView) findViewById(R.id.iv_submit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<String> path;
        switch (requestCode) {
            // The result carries a list under SELECTED_PHOTOS. Null data or a missing list shows
            // an error toast. An empty list leaves everything as it was. A non-empty list replaces
            // the whole selection.
            case 233:
                if (resultCode == RESULT_OK) {
                    path = null;
                    if (data != null) {
                        path = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (path == null) {
                        CustomToast.getInstance(mContext).showToast(getString(R.string.get_pic_error));
                        return;
                    }
                    if (path.size() > 0) {
                        selectedPaths.clear();
                        selectedPaths.addAll(path);
                        // Thumbnails are built for every selected path, then the callback swaps
                        // them into imagePaths. Only after that does compression start on the same
                        // originals.
                        AsyncUtils.subscribeAndObserve(
                                Observable.create(new Observable.OnSubscribe<List<String>>() {
                                    @Override
                                    public void call(Subscriber<? super List<String>> subscriber) {
                                        List<String> tempList = new ArrayList<>();
                                        for (String string : selectedPaths) {
                                            tempList.add(ImageProcessUtils.transformSmallImagePath(string));
                                        }
                                        subscriber.onNext(tempList);
                                        subscriber.onCompleted();
                                    }
                                }), new Action1<List<String>>() {
                                    @Override
                                    public void call(List<String> paths) {
                                        imagePaths.clear();
                                        imagePaths.addAll(paths);
                                        refreshSubmitState();
                                        imageAdapter.notifyDataSetChanged();
                                        compressImages(selectedPaths);
                                    }
                                });
                    }
                }
                break;
            // Request code 2 matches the one takePhoto receives in showPhotoPicker.
            case 2:// 拍摄照片
                if (resultCode == RESULT_OK) {
                    try {
                        String mPhotoPath = photoUri.getPath();
                        // A camera shot is appended to the earlier selection, unlike a gallery
                        // result. All thumbnails and compressed copies are then rebuilt from the
                        // full list.
                        selectedPaths.add(mPhotoPath);
                        AsyncUtils.subscribeAndObserve(
                                Observable.create(new Observable.OnSubscribe<List<String>>() {
                                    @Override
                                    public void call(Subscriber<? super List<String>> subscriber) {
                                        List<String> tempList = new ArrayList<>();
                                        for (String string : selectedPaths) {
                                            tempList.add(ImageProcessUtils.transformSmallImagePath(string));
                                        }
                                        subscriber.onNext(tempList);
                                        subscriber.onCompleted();
                                    }
                                }), new Action1<List<String>>() {
                                    @Override
                                    public void call(List<String> paths) {
                                        imagePaths.clear();
                                        imagePaths.addAll(paths);
                                        refreshSubmitState();
                                        imageAdapter.notifyDataSetChanged();
                                        compressImages(selectedPaths);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon finishes the screen. The right-hand text, submit button and submit image
        // all run the same validation.
        switch (v.getId()) {
            case R.id.iv_left_1:
                animFinish();
                break;
            case R.id.tv_right_1:
            case R.id.rbtv_submit:
            case R.id.iv_submit:
                String contentText = contentEditText.getText().toString();
                String contactText = contactEditText.getText().toString();
                // Checks run in this order: content first, then contact. Whitespace-only input
                // counts as empty because of trim, and images are optional.
                if (contentText.trim().length() == 0) { //如果输入内容为空
                    CustomToast.getInstance(this).showToast(AppUtils.getPresetText("Sidebar_Null_All"));
                } else if (contactText.trim().length() == 0) {//如果联系方式为空
                    CustomToast.getInstance(this).showToast(AppUtils.getPresetText("Sidebar_Null_TelNum"));
                } else {
                    // Hides the keyboard before submitting, because submitFeedback finishes the
                    // activity straight away.
                    hideKeyboard(FeedBackActivity.this, rightTextView);
                    submitFeedback();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Views are looked up before listeners and data use them. initData calls initImageList, which
     * needs imagePaths and selectedPaths created just before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
        initStatusBar();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through animFinish, so it closes the screen the same way as
        // the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void setListeners() {
        backView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        submitImageView.setOnClickListener(this);
        contactEditText.addTextChangedListener(new TextWatcher() {
            // Snapshot of the text before each edit, used to roll back an edit that goes past the
            // limit.
            String inputMsg = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputMsg = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that makes the text longer than 100 characters restores the snapshot.
                // For example, pasting 5 characters into 98 gives 103, so the old 98 characters
                // come back and a toast appears. The counter updates only for accepted lengths.
                if (s.toString().length() > 100) {
                    contactEditText.setText(inputMsg);
                    CustomToast.getInstance(FeedBackActivity.this).showToast("超过长度!");
                } else {
                    contactCountView.setText(s.toString().length() + "/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null)
                    return;
                // The submit image turns grey unless both the contact and the content are
                // non-empty. The content watcher repeats this check, so editing either field
                // re-evaluates it.
                if (TextUtils.isEmpty(s.toString())
                        || TextUtils.isEmpty(contentEditText.getText().toString())) {
                    submitImageView.setImageResource(R.drawable.btn_gray);
                } else {
                    submitImageView.setImageResource(R.drawable.btn);

                }
            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            String inputMsg = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputMsg = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rollback as the contact field, with a 500-character limit.
                if (s.toString().length() > 500) {
                    contentEditText.setText(inputMsg);
                    CustomToast.getInstance(FeedBackActivity.this).showToast("超过长度!");
                } else {
                    contentCountView.setText(s.toString().length() + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null)
                    return;
                if (TextUtils.isEmpty(s.toString())
                        || TextUtils.isEmpty(contactEditText.getText().toString())) {
                    submitImageView.setImageResource(R.drawable.btn_gray);
                } else {
                    submitImageView.setImageResource(R.drawable.btn);
                }
            }
        });
    }

    /**
     * Runs at the end of initData, after selectedPaths and imagePaths exist. uploadPaths is
     * created here.
     */
    private void initImageList() {
        uploadPaths = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(layoutManager);

        //有截屏图片加进去
        if (!TextUtils.isEmpty(autoScreenshotPath)) {
            // The screenshot goes into all three lists at position 0 to keep them aligned. It is
            // uploaded as-is, without passing through compressImages.
            imagePaths.add(autoScreenshotPath);
            selectedPaths.add(autoScreenshotPath);
            uploadPaths.add(autoScreenshotPath);
        }

        imageAdapter = new FeedBackImageAdapter(mContext, imagePaths);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    /**
     * Sets the image counter, then colours the submit button. With no images it is grey only when
     * the content is empty. With any image it uses the theme colour, whatever the content. For
     * example, 0 images and empty text gives grey, while 1 image gives the theme colour.
     */
    private void refreshSubmitState() {
        imageCountView.setText(imagePaths.size() + "/3");
        if (imagePaths.size() == 0) {
            Editable content = contentEditText.getText();
            if (content != null) {
                if (StringUtils.isEmpty(content.toString())) {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.grey_D9D9D9));
                } else {
                    submitButton.setBackgroundColor(getResources().getColor(R.color.baseThemeColor));
                }
            }
        } else {
            submitButton.setBackgroundColor(getResources().getColor(R.color.baseThemeColor));
        }
    }

    private void submitFeedback() {
        final String contentText = contentEditText.getText().toString();
        final String contactText = contactEditText.getText().toString();
        //上传所有图片后再提交反馈
        Variable.lastUpdateTime = contactText;
        Variable.cacheKey = contentText;
        Variable.deviceId = extraSource;
        // The activity closes right after this call (see 466-467), so the contact, content and
        // source travel to the upload callback through the static Variable fields. If the upload
        // reports an error, the feedback is posted without images.
        ImageUploader.uploadImages("bos_fb", uploadPaths, new IHttpResponse<List<ImgsBean>>() {
            @Override
            public void onCompleted() {
                RLog.d("uploadImages onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
                // Posted as an upload of no images, unless the feedback has already been posted.
                if (Variable.cacheKey != null) {
                    onNext(new ArrayList<ImgsBean>());
                }
            }

            @Override
            public void onNext(List<ImgsBean> imgsBeans) {
                // Joins one fixed-prefix URL per uploaded image, each followed by a comma. The
                // last comma is then dropped, so beans named a and b give prefix/a,prefix/b. With
                // no beans the result is an empty string.
                StringBuilder imgUrlBuilder = new StringBuilder();
                for (ImgsBean imgsBean : imgsBeans) {
                    imgUrlBuilder.append("https://images.example/" + imgsBean.getN() + ",");
                }
                if (imgUrlBuilder.length() > 0) {
                    imgUrlBuilder.deleteCharAt(imgUrlBuilder.length() - 1);
                }
                String pathStr = imgUrlBuilder.toString();
                // JSON form of the beans, which onImageProcessed later hands to finalizeImages.
                String dataStr = StringUtils.toStr(DeviceUtils.toJson3(imgsBeans));
                String phoneNumber = Variable.lastUpdateTime;
                String fbContentStr = Variable.cacheKey;
                String source = Variable.deviceId;
                // The static fields are cleared after being read, so the values are used for one
                // post only.
                Variable.lastUpdateTime = null;
                Variable.cacheKey = null;
                Variable.deviceId = null;
                postFeedback(phoneNumber, fbContentStr, pathStr, source, dataStr);
            }
        });
        // The thanks toast and finish come straight after starting the upload, without waiting for
        // its result. The post happens later, in the callback.
        CustomToast.getInstance(FeedBackActivity.this).showSuccessToast("感谢您的反馈~");
        FeedBackActivity.this.animFinish();
    }

    /**
     * 选择图片
     */
    private void showPhotoPicker(final int index) {
        // WRITE_EXTERNAL_STORAGE must be granted before any target file is made or any picker
        // opened.
        PermissionUtils.requestPermissionsForResult(FeedBackActivity.this, new Action1<Permission>() {
            @Override
            public void call(Permission permissionResult) {
                if (permissionResult.granted) {//true表示已同意授权
                    try {
                        File fileRoot = new File(Environment.getExternalStorageDirectory(), "/ybjk");
                        if (!fileRoot.exists()) {
                            fileRoot.mkdirs();
                        }
                        // An empty file named with the current milliseconds is created under the
                        // external ybjk folder as the camera target. It is created even when the
                        // album is chosen.
                        File file = new File(fileRoot, "pic" + System.currentTimeMillis());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // From Android N on, the camera gets a FileProvider content URI for this
                        // file under the fileProvider authority. Older versions get a plain file
                        // URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //需要使用provider
                            cameraUri = FileProvider.getUriForFile(FeedBackActivity.this.mContext,
                                    "com.garmetro.ybjkxc.fileProvider", file);
                        } else {
                            cameraUri = Uri.fromFile(file);
                        }
                        photoUri = Uri.fromFile(file);
                        if (index == 1) {
                            // The album picker is limited to 3 images and receives the current
                            // selection.
                            PermissionUtils.pickPhotos(FeedBackActivity.this, 3, true, selectedPaths);
                        } else {
                            // Request code 2 sends the shot back to the camera branch of
                            // onActivityResult.
                            PermissionUtils.takePhoto(FeedBackActivity.this, cameraUri, 2);
                        }
                    } catch (Exception e) {
                        Log.d("HandlerPicError", "处理图片出现错误");
                        CustomToast.getInstance(mContext).showToast(getString(R.string.get_pic_error));
                    }
                } else if (!permissionResult.shouldShowRequestPermissionRationale) {//被永久拒绝时提示
                    PermissionUtils.showPermissionTip(FeedBackActivity.this, "存储");
                }

            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});


    }

    /**
     * 提交图片和文字
     *
     * @param postPhoneNumber 电话号码
     * @param postContent     内容
     * @param pictureUrlPath  图片路径
     * @param postSource      来源
     * @param imgsData        路径参数字符串
     */
    private void postFeedback(String postPhoneNumber, String postContent, String pictureUrlPath, String postSource, final String imgsData) {
        // The post runs whether or not the images uploaded. Both its success and its error are
        // passed on to onImageProcessed, with the outcome as a flag.
        AppApi.submitReportDetail(postPhoneNumber, postContent, String.valueOf(feedbackType), pictureUrlPath, postSource, new IHttpResponse<SubmitResultBean>() {
            @Override
            public void onNext(SubmitResultBean submitResultBean) {
                onImageProcessed(imgsData, true);

            }

            @Override
            public void onError(Throwable e) {
                onImageProcessed(imgsData, false);
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * 提交图片后续处理
     *
     * @param imgsData  处理数据
     * @param isSuccess 是否成功
     */
    private void onImageProcessed(String imgsData, boolean isSuccess) {
        // Reports the upload JSON and the post outcome to ImageUploader. Its results are only
        // logged.
        ImageUploader.finalizeImages(imgsData, isSuccess, new IHttpResponse<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onCompleted() {
                RLog.d("doImageHandler onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                RLog.e(e);
            }
        });

    }

    /**
     * Any view attached to the window supplies a usable token. onClick passes rightTextView.
     */
    public void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows a loading indicator that the callback dismisses, then builds upload copies from the
     * given originals.
     */
    private void compressImages(final List<String> paths) {
        showLoading("");
        AsyncUtils.subscribeAndObserve(
                Observable.create(new Observable.OnSubscribe<List<String>>() {
                    @Override
                    public void call(Subscriber<? super List<String>> subscriber) {
                        List<String> tempList = new ArrayList<>();
                        for (String string : paths) {
                            try {
                                Bitmap bmTemp = ImageProcessUtils.getBitmap(string);
                                // Size is read with getFileSize mode 2 and compared with 512.0
                                // just below.
                                double size = AppDirUtils.getFileSize(string, 2);
                                if (bmTemp != null) {
                                    // A file is kept as-is only if it is under 1100 pixels wide
                                    // and under 512.0 in size. Otherwise it is compressed to a
                                    // target of 512. For example, a 1080-wide file of size 300 is
                                    // kept, while a 4000-wide one is compressed. A path whose
                                    // bitmap is null, or that throws IOException, is left out.
                                    if (bmTemp.getWidth() < 1100 && size < 512.0) {
                                        tempList.add(string);
                                    } else {
                                        tempList.add(ImageProcessUtils.compressAndGenImage(string, 512, false));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        subscriber.onNext(tempList);
                        subscriber.onCompleted();
                    }
                }), new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        dismissLoading();
                        // uploadPaths is replaced only by a non-empty result. If every image
                        // fails, the previous upload list stays.
                        if (strings != null && strings.size() != 0) {
                            uploadPaths.clear();
                            uploadPaths.addAll(strings);
                        }
                    }
                });
    }
}
