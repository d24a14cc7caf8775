/*
 * Shows one image full screen with pinch-zoom. It can first show a bundled or downloaded copy
 * while the full image loads from photo_url. initViews reads both intent extras and attaches
 * PhotoViewAttacher to the ImageView. initData looks for a local placeholder, then asks
 * ImageUtils.loadImage for the remote image and swaps it in. A tap closes the screen, and a long
 * press offers a one-item dialog that saves the image under BaseVariable.FILE_PATH and registers
 * it with the media store. hasLocalImage decides whether the progress bar and the failure toast
 * appear.
 */
package com.garmetro.ybjk.image.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.widget.ListDialog;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * @description: 图片详情
 */
public class ImageDetailActivity extends BaseActivity {
    private ImageView imageView;
    private ProgressBar loadingBar;
    private PhotoViewAttacher photoAttacher;
    private String photoUrl;
    private String defaultImage;
    private ListDialog saveDialog;
    /**
     * Becomes true whenever a default_image name is given, even if no placeholder bitmap is then
     * found. It suppresses the spinner and the load-error toast.
     */
    private boolean hasLocalImage = false;

    @Override
    public void finish() {
        super.finish();
        // Putting the fade transition in finish covers every exit path, including the tap
        // listeners and the back press.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        setListeners();
        initData();
    }

    @Override
    protected void initViews() {
        photoUrl = getIntent().getStringExtra("photo_url");
        defaultImage = getIntent().getStringExtra("default_image");
        // This id comes from the com.garmetro.csjad.R class, so activity_image_detail must contain
        // a view with that id.
        imageView = (ImageView) findViewById(com.garmetro.csjad.R.id.image);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        // The attacher wraps an existing ImageView, so the view must be looked up first.
        photoAttacher = new PhotoViewAttacher(imageView);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
    }

    @Override
    protected void initData() {
        BitmapDrawable defaultDrawable = null;
        String imageName;
        String localImagePath;
        if (!StringUtils.isEmpty(defaultImage)) {
            hasLocalImage = true;
            Bitmap bitmap;
            imageName = defaultImage;
            localImagePath = Variable.imageDir + imageName;
            // If the asset under the given name is missing, the .webp variant is tried instead.
            // For example, "a.jpg" or "a.png" becomes "a.webp" under Variable.imageDir.
            if (!FileHelper.isAssetsFileExists(mContext, localImagePath)) {
                imageName = defaultImage.replace(".jpg", ".webp").replace(".png", ".webp");
                localImagePath = Variable.imageDir + imageName;
            }

            // The first choice is a file keyed by Variable.cityName plus the original name, not
            // the webp name. The asset is read only if this returns null, scaled with the exam
            // image height and margin dimensions.
            bitmap = ImageUtils.getFilesImage(Variable.cityName + defaultImage);

            if (bitmap == null) {
                bitmap = ImageUtils.getAssetsImage(mContext, localImagePath,
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_height),
                        BaseApplication.getApplication().getResources().getDimension(R.dimen.exam_image_margin));
            }
            if (bitmap != null) {
                defaultDrawable = new BitmapDrawable(getResources(), bitmap);
            } else {
                // The last fallback is a plain file under FILE_PATH + "images/" with the original
                // name. If that file is missing too, defaultDrawable stays null.
                localImagePath = BaseVariable.FILE_PATH + "images/" + defaultImage;
                if (new File(localImagePath).exists()) {
                    defaultDrawable = new BitmapDrawable(getResources(), localImagePath);
                }
            }
        }

        if (!hasLocalImage) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        // defaultDrawable, possibly null, is handed to the loader along with the screen width
        // BaseVariable.WIDTH for the photo_url image.
        ImageUtils.loadImage(mContext, photoUrl, BaseVariable.WIDTH, 0, defaultDrawable,
                new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        RLog.d("loadImage " + photoUrl + " success.");
                        if (!hasLocalImage) {
                            loadingBar.setVisibility(View.GONE);
                        }
                        imageView.setImageDrawable(resource);
                        // update makes the attacher recompute its zoom and scale for the newly set
                        // drawable.
                        photoAttacher.update();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        RLog.e("loadImage " + photoUrl + " failed.");
                        // When a local image is already shown, a failure is only logged and the
                        // placeholder stays on screen.
                        if (!hasLocalImage) {
                            loadingBar.setVisibility(View.GONE);
                            CustomToast.getInstance(mContext).showToast(getString(R.string.show_image_error));
                        }
                    }
                });
    }

    @Override
    protected void setListeners() {
        photoAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }

            // PhotoView 1.2.4 的 OnPhotoTapListener 没有这个回调
            public void onOutsidePhotoTap() {
                finish();
            }
        });
        photoAttacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is built once on the first long press and reused afterwards.
                // Returning true consumes the long press.
                if (saveDialog == null) {
                    List<String> items = new ArrayList<>();
                    items.add("保存图片");
                    saveDialog = new ListDialog(mContext, items);
                    saveDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // This saves the remote photoUrl image, not the local placeholder.
                            saveImage(photoUrl);
                            saveDialog.dismiss();
                        }
                    });
                }
                saveDialog.show();
                return true;
            }
        });
    }

    private void saveImage(final String url) {
        if (!StringUtils.isEmpty(url)) {
            // The name is the MD5 of the URL plus ".png", so the same URL always maps to the same
            // file. If that file exists, only a toast with its path is shown and nothing is
            // fetched.
            final String fileName = SecretUtils.MD5(url) + ".png";
            final String filePath = BaseVariable.FILE_PATH + fileName;
            File file = new File(filePath);
            if (file.exists()) {
                CustomToast.getInstance(mContext).showToast("保存图片：" + filePath);
            } else {
                // Fetches the bitmap through Glide and writes it in the callback. A load failure
                // only shows a failure toast.
                ImageUtils.loadImageFit(mContext, url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // Recomputes the same name and path as the outer method, so the saved
                            // file matches the existence check above.
                            final String fileName = SecretUtils.MD5(url) + ".png";
                            final String filePath = BaseVariable.FILE_PATH + fileName;
                            AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    try {
                                        // An IOException from the write goes to onError, which
                                        // logs it and shows the failure toast.
                                        FileHelper.saveBitmap(resource, filePath);
                                        subscriber.onNext("保存图片：" + filePath);
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        subscriber.onError(e);
                                    }
                                }
                            }), new IHttpResponse<String>() {
                                @Override
                                public void onNext(String s) {
                                    CustomToast.getInstance(mContext).showToast(s);
                                    try {
                                        // After the success toast, the file is inserted into the
                                        // MediaStore images collection and a media-scanner
                                        // broadcast for its file URI is sent, so gallery apps can
                                        // find it. A FileNotFoundException from insertImage is
                                        // only printed.
                                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                                filePath, fileName, null);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.parse("file://" + filePath)));
                                }

                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    RLog.e(e);
                                    CustomToast.getInstance(mContext).showFailureText("保存图片失败");
                                }
                            });
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        CustomToast.getInstance(mContext).showFailureText("保存图片失败");
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {

    }
}
