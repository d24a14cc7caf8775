/*
 * Runs the screen for writing a community post: the user types text, attaches up to nine photos
 * from the picker or the camera, picks one optional tag, and publishes. Attached images are
 * reduced to small copies whose paths live in mPhotoPaths, which backs both the photo grid and the
 * upload. Publishing runs as a chain: publish checks the text, uploadImages sends any photos,
 * sendPost submits the post, and finishPublish settles the uploaded images with the outcome before
 * the screen closes. Adapter events reach the screen over the Rx bus (photo removal, picker
 * request, tag choice), and picker and camera results come back through onActivityResult.
 */
package com.garmetro.ybjk.module.community.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageProcessUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.image.ImageUploader;
import com.garmetro.ybjk.module.community.adapter.PostImageAdapter;
import com.garmetro.ybjk.module.community.adapter.TagAdapter;
import com.garmetro.ybjk.module.community.bean.BTagsBean;
import com.garmetro.ybjk.module.community.bean.ImgsBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.KeyboardUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjk.widget.CustomGridView;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class SendPostActivity extends BaseActivity {

    private CustomGridView mTagGridView;
    private ImageView mPhotoIv;
    private ImageView mCameraIv;
    private ImageView mTagIv;
    private View mFootView;
    private GridView mPhotoGridView;//照片
    private EditText mContentEt;

    private TextView mPublishTv;
    private TextView mCancelTv;
    private TextView mPhotoNumTv;
    private TextView mTagNumTv;

    private PostImageAdapter mPhotoAdapter;
    private TagAdapter mTagAdapter;

    private String mTagCode;
    private String mBoardCode;//板块code
    private String mCameraPath;
    private String mContent;

    /**
     * Paths of the reduced copies actually shown and uploaded, as opposed to the picker's own
     * selection held in mSelectedPhotos.
     */
    private List<String> mPhotoPaths;//照片本地路径
    private List<BTagsBean> mTags;
    /**
     * Last selection returned by the picker, handed back to it on reopen so earlier choices stay
     * ticked.
     */
    private ArrayList<String> mSelectedPhotos = null;
    private int mItemWidth;
    /**
     * Column count of the photo grid; updateGridLayout clamps it to 4..9 every time it is applied.
     */
    private int mColumnCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading indicator still shown when the screen goes away mid-publish.
        dismissLoading();
    }

    @Override
    protected void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.iv_left_1);
        mLeftIv.setVisibility(View.GONE);
        mCancelTv = (TextView) findViewById(R.id.tv_left_4);
        mCancelTv.setVisibility(View.VISIBLE);
        mCancelTv.setText("取消");
        mPublishTv = (TextView) findViewById(R.id.tv_right_1);
        mPublishTv.setVisibility(View.VISIBLE);
        mPublishTv.setText("发布");
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mPhotoIv = (ImageView) findViewById(R.id.ivPhoto);
        mCameraIv = (ImageView) findViewById(R.id.camera_iv);
        mTagIv = (ImageView) findViewById(R.id.ivTag);
        mFootView = findViewById(R.id.footView);
        mTagNumTv = (TextView) findViewById(R.id.tvTagNum);
        mPhotoNumTv = (TextView) findViewById(R.id.tvPhotoNum);
        mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);
        mTagGridView = (CustomGridView) findViewById(R.id.tagGridView);
        mContentEt = (EditText) findViewById(R.id.contentEditText);

        // The editor starts focused with all three bottom panels hidden, matching the state the
        // focus listener restores.
        mContentEt.requestFocus();
        mPhotoGridView.setVisibility(View.GONE);
        mTagGridView.setVisibility(View.GONE);
        mFootView.setVisibility(View.GONE);
    }

    @Override
    protected void setListeners() {
        mCancelTv.setOnClickListener(this);
        mPublishTv.setOnClickListener(this);
        mPhotoIv.setOnClickListener(this);
        mCameraIv.setOnClickListener(this);
        mTagIv.setOnClickListener(this);
        // Whenever the editor gains focus the photo grid, tag grid and footer are hidden, so the
        // panels and typing don't share the screen.
        mContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocusable) {
                if (isFocusable) {
                    mPhotoGridView.setVisibility(View.GONE);
                    mTagGridView.setVisibility(View.GONE);
                    mFootView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Board code passed in by the caller; it is sent unchanged with the post and may be null
        // if the extra is absent.
        mBoardCode = getIntent().getStringExtra("b_code");
        mSelectedPhotos = new ArrayList<>();
        mPhotoPaths = new ArrayList<>();
        mSelectedPhotos = new ArrayList<>();
        // Tags come from the app cache first; only when that is missing or empty are they rebuilt
        // from the raw ids resource.
        mTags = CacheUtils.getAppObjectOfType("community_tags", null, new TypeToken<ArrayList<BTagsBean>>() {
        });
        if (mTags == null || mTags.size() == 0) {
            //获取标签
            String idJson = FileHelper.readRawByName(mContext, R.raw.ids, "utf-8");
            if (!StringUtils.isEmpty(idJson)) {
                try {
                    JSONObject jObject = new JSONObject(idJson);
                    // The raw JSON holds a "boards" and a "tags" object, each parsed as a flat
                    // string-to-string map.
                    HashMap<String, String> boardsMap = (HashMap<String, String>) DeviceUtils.parseJson(jObject.getString("boards"), HashMap.class);
                    HashMap<String, String> tagsMap = (HashMap<String, String>) DeviceUtils.parseJson(jObject.getString("tags"), HashMap.class);
                    mTags = new ArrayList<>();
                    // Each tag entry becomes a BTagsBean with the key set through setC and the
                    // value through setN; list order follows the HashMap's iteration order, and
                    // the tag grid and the 10002 handler both index this same list.
                    for (Map.Entry<String, String> entry : tagsMap.entrySet()) {
                        BTagsBean tags = new BTagsBean();
                        tags.setC(entry.getKey());
                        tags.setN(entry.getValue());
                        mTags.add(tags);
                    }
                    //缓存板块名称、标签名称及其对应的code
                    CacheUtils.putAppObject("community_boards", boardsMap);
                    CacheUtils.putAppObject("community_tags", mTags);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        mTitleTv.setText("新话题");
        mPhotoAdapter = new PostImageAdapter(this, mPhotoPaths);
        // Caps the adapter at nine photos, the same limit passed to the picker.
        mPhotoAdapter.setMaxCount(9);
        mPhotoGridView.setAdapter(mPhotoAdapter);

        mTagAdapter = new TagAdapter(this, mTags);
        mTagGridView.setAdapter(mTagAdapter);

        updateGridLayout();
        // Rx bus events from the adapters: 10000 carries the index of a photo to remove, 10001
        // asks for the picker, 10002 carries a tag position or -1.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                RLog.d("Rx key = " + rxBean.getKey() + " value = " + rxBean.getValue());
                switch (rxBean.getKey()) {
                    case 10000:
                        int index = (int) rxBean.getValue();
                        // The index is checked only against mSelectedPhotos, which may be shorter
                        // than mPhotoPaths when some photos came from the camera.
                        if (index < mSelectedPhotos.size()) {
                            mSelectedPhotos.remove(index);
                        }
                        mPhotoPaths.remove(index);
                        mPhotoAdapter.notifyDataSetChanged();
                        // Below nine columns the grid shrinks by one per removal; at nine it stays
                        // until updateGridLayout clamps later changes.
                        if (mColumnCount < 9) {
                            mColumnCount = mColumnCount - 1;
                        }
                        updateGridLayout();
                        updatePhotoCount();
                        break;
                    case 10001:
                        openPhotoPicker();
                        break;
                    case 10002:
                        int tag = (int) rxBean.getValue();
                        // -1 clears the tag so sendPost submits an empty tag code and the tag
                        // badge hides; any other value is a position in mTags whose code is
                        // stored.
                        if (tag == -1) {
                            mTagCode = "";
                            mTagNumTv.setVisibility(View.GONE);
                        } else {
                            mTagNumTv.setVisibility(View.VISIBLE);
                            mTagCode = mTags.get(tag).getC();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen with the slide-down exit animation, the same one used after
            // a successful publish.
            case R.id.tv_left_4: {
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
            }
            break;
            case R.id.tv_right_1:
                publish();
                break;
            case R.id.ivPhoto:
                KeyboardUtils.hideKeyboard(mContentEt, mContext);
                // With no photos yet the photo button opens the picker straight away; once photos
                // exist it toggles the photo panel and footer instead.
                if (mPhotoPaths.size() == 0) {
                    //启动相册
                    openPhotoPicker();
                    mPhotoGridView.setVisibility(View.VISIBLE);
                    mTagGridView.setVisibility(View.GONE);
                } else {
                    if (mPhotoGridView.getVisibility() == View.VISIBLE) {
                        mPhotoGridView.setVisibility(View.GONE);
                        mFootView.setVisibility(View.GONE);
                    } else {
                        mFootView.setVisibility(View.VISIBLE);
                        mPhotoGridView.setVisibility(View.VISIBLE);
                        mTagGridView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.camera_iv:
                KeyboardUtils.hideKeyboard(mContentEt, mContext);
                //启动系统拍照
                openCamera();
                mFootView.setVisibility(View.VISIBLE);
                mPhotoGridView.setVisibility(View.VISIBLE);
                mTagGridView.setVisibility(View.GONE);
                break;
            case R.id.ivTag:
                KeyboardUtils.hideKeyboard(mContentEt, mContext);
                // The tag button toggles the tag panel; opening it hides the photo grid so only
                // one panel shows above the footer.
                if (mTagGridView.getVisibility() == View.VISIBLE) {
                    mTagGridView.setVisibility(View.GONE);
                    mFootView.setVisibility(View.GONE);
                } else {
                    mFootView.setVisibility(View.VISIBLE);
                    mTagGridView.setVisibility(View.VISIBLE);
                    mPhotoGridView.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 0 handles a single image returned as a content Uri, resolved to a file path
            // through getPathFromUri.
            case 0:
                if (resultCode == RESULT_OK) {
                    RLog.d("PHOTO_TYPE  RESULT_OK");
                    Uri uri = data.getData();
                    if (uri != null) {
                        String photoPath = getPathFromUri(uri);

                        // Columns become the current photo count plus two, set before the new path
                        // is added: with 3 photos that gives 5, with 0 it gives 2, which
                        // updateGridLayout raises to 4.
                        mColumnCount = mPhotoPaths.size() + 2;
                        updateGridLayout();
                        // Only the reduced copy is kept; an empty result means the image could not
                        // be processed, and nothing is added.
                        String imgPath = ImageProcessUtils.transformSmallImagePath(photoPath);
                        if (!StringUtils.isEmpty(imgPath)) {
                            mPhotoPaths.add(imgPath);
                            updatePhotoCount();
                            mPhotoAdapter.notifyDataSetChanged();
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("获取图片信息失败");
                        }
                    }
                }
                break;
            case 1:
                // Request 1 is the camera launched by openCamera, whose file path was stored in
                // mCameraPath before launch.
                if (resultCode == RESULT_OK) {
                    RLog.d("CAMERA_TYPE  RESULT_OK");
                    mColumnCount = mPhotoPaths.size() + 2;
                    updateGridLayout();
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        String phthTemp = ImageProcessUtils.transformSmallImagePath(mCameraPath);
                        if (!StringUtils.isEmpty(phthTemp)) {
                            mPhotoPaths.add(phthTemp);
                            updatePhotoCount();
                            mPhotoAdapter.notifyDataSetChanged();
                        } else {
                            CustomToast.getInstance(mContext).showFailureText("获取图片信息失败");
                        }
                    }
                }
                break;
            // Request 233 delivers the picker's full selection under "SELECTED_PHOTOS"; it
            // replaces the current photos rather than adding to them.
            case 233:
                if (resultCode == RESULT_OK) {
                    RLog.d("MY_PHOTO  RESULT_OK");
                    ArrayList<String> selectedPhotos = null;
                    if (data != null) {
                        selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (selectedPhotos == null) {
                        CustomToast.getInstance(mContext).showToast(getString(R.string.get_pic_error));
                        return;
                    }
                    if (selectedPhotos.size() > 0) {
                        mSelectedPhotos.clear();
                        mSelectedPhotos.addAll(selectedPhotos);
                        mFootView.setVisibility(View.GONE);
                        showLoading("");
                        // Reducing several images runs off the main thread under a loading
                        // indicator; paths that fail to reduce are silently dropped, so the grid
                        // can end up with fewer photos than were picked.
                        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<List<String>>() {
                            @Override
                            public void call(Subscriber<? super List<String>> subscriber) {
                                List<String> photoTempPaths = new ArrayList<>();
                                for (String path : mSelectedPhotos) {
                                    String smallPath = ImageProcessUtils.transformSmallImagePath(path);
                                    if (!StringUtils.isEmpty(smallPath)) {
                                        photoTempPaths.add(smallPath);
                                    }
                                }
                                subscriber.onNext(photoTempPaths);
                                subscriber.onCompleted();
                            }
                        }), new Action1<List<String>>() {
                            @Override
                            public void call(List<String> strings) {
                                // Back on the result callback, the reduced list replaces
                                // mPhotoPaths wholesale, so camera photos added earlier are
                                // dropped too.
                                mPhotoPaths.clear();
                                mPhotoPaths.addAll(strings);
                                mPhotoAdapter.notifyDataSetChanged();
                                mColumnCount = strings.size() + 2;
                                updateGridLayout();
                                updatePhotoCount();
                                dismissLoading();
                            }
                        });
                    }

                }
                break;
        }
    }

    /**
     * 调用系统拍照程序
     */
    private void openCamera() {
        if (FileHelper.isCanUseSD()) {
            // A timestamped file name under the app's file directory, kept in mCameraPath so the
            // request 1 branch can read the photo once the camera returns.
            mCameraPath = BaseVariable.FILE_PATH + System.currentTimeMillis() + ".jpg";
            File file = new File(mCameraPath);
            File fileDir = file.getParentFile();
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra("orientation", 0);
            // The camera writes the full-size image to this file; no data is read from the
            // returned Intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(cameraIntent, 1);
        } else {
            CustomToast.getInstance(mContext).showToast("SD卡不可用！");
        }
    }

    private void publish() {
        // Only empty text is rejected; a post with photos still needs text.
        mContent = mContentEt.getText().toString();
        if (StringUtils.isEmpty(mContent)) {
            CustomToast.getInstance(mContext).showToast("请先输入内容");
            return;
        }
        showLoading("");
        //判断是带有图片
        if (mPhotoPaths.size() == 0) {
            sendPost("");
        } else {
            uploadImages();
        }
    }

    private void updatePhotoCount() {
        if (mPhotoPaths.size() > 0) {
            mPhotoNumTv.setText(mPhotoPaths.size() + "");
            mPhotoNumTv.setVisibility(View.VISIBLE);
        } else {
            mPhotoNumTv.setVisibility(View.GONE);
        }
    }

    private void openPhotoPicker() {
        // Opens the picker with a limit of nine, passing the current selection so it is
        // pre-selected.
        PermissionUtils.pickPhotos(this, 9, true, mSelectedPhotos);
    }

    /**
     * 上传图片，成功后提交帖子
     */
    private void uploadImages() {
        // Uploads every path in mPhotoPaths under the "bos_sq" key; on success the returned image
        // records are serialized to JSON and handed to sendPost.
        ImageUploader.uploadImages("bos_sq", mPhotoPaths, new IHttpResponse<List<ImgsBean>>() {
            @Override
            public void onNext(final List<ImgsBean> response) {
                final String imagesJson = StringUtils.toStr(DeviceUtils.toJson3(response));
                sendPost(imagesJson);
            }

            @Override
            public void onCompleted() {
                RLog.d("uploadImages onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                // Network failures show the preset no-network text, anything else a generic
                // failure, and the loading indicator is closed because the chain stops here.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                } else {
                    CustomToast.getInstance(mContext).showFailureText("发帖失败");
                }
                RLog.e(e);
                dismissLoading();
            }
        });
    }

    public void updateGridLayout() {
        //最少四列最多九列
        if (mColumnCount < 4) {
            mColumnCount = 4;
        } else if (mColumnCount > 9) {
            mColumnCount = 9;
        }
        // Item width is sized so that exactly four items and five spacings fill the screen: with a
        // width of 1080 and spacing 10, (1080 - 50) / 4 gives 257.
        mItemWidth = (int) ((BaseVariable.WIDTH - getResources().getDimension(R.dimen.gridview_horizontal_spacing) * 5) / 4.0f);
        // The grid is made wide enough for all columns plus one trailing spacing: with 6 columns
        // that is 6 * (257 + 10) + 10 = 1612, wider than the screen once columns exceed four.
        int totalWidth = (int) (mColumnCount * (mItemWidth + getResources().getDimension(R.dimen.gridview_horizontal_spacing)) + getResources().getDimension(R.dimen.gridview_horizontal_spacing));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.gridview_horizontal_spacing);
        params.rightMargin = (int) getResources().getDimension(R.dimen.gridview_horizontal_spacing);
        mPhotoGridView.setLayoutParams(params);
        mPhotoGridView.setColumnWidth(mItemWidth);
        mPhotoGridView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.gridview_horizontal_spacing));
        // NO_STRETCH keeps each column at mItemWidth instead of spreading columns across the grid
        // width.
        mPhotoGridView.setStretchMode(GridView.NO_STRETCH);
        mPhotoGridView.setNumColumns(mColumnCount);
    }

    /**
     * 提交帖子内容
     *
     * @param imagesJson 已上传图片信息的json
     */
    private void sendPost(final String imagesJson) {
        // Sends the board code, chosen tag code (null if never chosen, empty if cleared), text and
        // image JSON, with the other arguments fixed.
        CommunityApi.submitPost(mBoardCode, mTagCode, "0", "", mContent, "", imagesJson, new IHttpResponse<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                RLog.d("sendPost " + response.toString());
                // The server reports success in the "result" field; otherwise the "resume" field
                // carries the message that is shown.
                if ("success".equals(response.get("result").getAsString())) {
                    finishPublish(imagesJson, true);
                } else {
                    dismissLoading();
                    finishPublish(imagesJson, false);
                    CustomToast.getInstance(mContext).showToast(response.get("resume").getAsString());
                }
            }

            @Override
            public void onCompleted() {
                RLog.d("sendPost onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showFailureText(AppUtils.getPresetText("NoNetwork"));
                } else {
                    CustomToast.getInstance(mContext).showFailureText("发帖失败");
                }
                RLog.e(e);

                // On an error the images are still finalized as failed; the loading indicator is
                // closed later, in finishPublish.
                finishPublish(imagesJson, false);
            }
        });
    }

    private void finishPublish(String imagesJson, final boolean isSuccess) {
        // Runs after every post attempt, success or failure, so uploaded images are settled with
        // the outcome.
        ImageUploader.finalizeImages(imagesJson, isSuccess, new IHttpResponse<String>() {
            @Override
            public void onNext(String response) {
                RLog.d("doImageHandler success.");
                // After a failed post only the loading indicator is closed and the screen stays
                // open for another try.
                if (!isSuccess) {
                    dismissLoading();
                    return;
                }

                CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("Community_Publish"));
                // Event 10005 is posted on the bus with no data before the screen closes.
                AppUtils.postEventWithData(10005, null);
                SendPostActivity.this.finish();
                SendPostActivity.this.overridePendingTransition(0, R.anim.bottom_out);
            }

            @Override
            public void onCompleted() {
                RLog.d("doImageHandler onCompleted.");
            }

            @Override
            public void onError(Throwable e) {
                // Only network errors show a toast here; any error is logged and the loading
                // indicator closed, and the screen stays open even if the post itself succeeded.
                if (e instanceof NetException || e instanceof ConnectException) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                }
                RLog.e(e);
                dismissLoading();
            }
        });
    }

    public String getPathFromUri(Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            try {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the media DATA column of the Uri; a null cursor
                // leaves the path null.
                cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(column_index);
                }
            } catch (Exception e) {
                path = uri.getPath();
            }
        } finally {
            // The cursor is closed in every case, including when the fallback path is taken.
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
