/*
 * Shows one image, whose URL arrives in the fragment arguments under "url", in a zoomable view
 * with a loading spinner. onCreateView inflates the layout, then runs initViews, setListeners and
 * initData in that order, because the listeners and the load both use the PhotoViewAttacher built
 * in initViews. A tap on the photo closes the host activity with a fade; a long press opens a
 * one-item dialog whose choice saves the image. Saving downloads the bitmap, writes it as a PNG
 * named by the MD5 of the URL through an Rx observable, then adds it to the media store and
 * broadcasts a scan request.
 */
package com.garmetro.ybjk.image.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.AsyncUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseFragment;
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

public class ImageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when the fragment was created without arguments; saveImage then does nothing.
     */
    private String url;

    private ImageView imageView;
    private ProgressBar loadingBar;
    private PhotoViewAttacher attacher;

    /**
     * Built on the first long press and reused for later ones.
     */
    private ListDialog dialog;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initData() {
        // The spinner is hidden again in both the failure and the success callback.
        loadingBar.setVisibility(View.VISIBLE);
       ImageUtils.loadImage(mContext, url, BaseVariable.WIDTH,0, new SimpleTarget<Drawable>() {
           @Override
           public void onLoadFailed(@Nullable Drawable errorDrawable) {
               super.onLoadFailed(errorDrawable);
               loadingBar.setVisibility(View.GONE);
               CustomToast.getInstance(mContext).showToast(getString(R.string.show_image_error));
           }

           @Override
           public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
               loadingBar.setVisibility(View.GONE);
               imageView.setImageDrawable(resource);
               // The attacher must recompute its zoom matrix for the new drawable's size; without
               // this call zooming keeps the bounds of the previous, empty image.
               attacher.update();

           }
       });
    }

    @Override
    protected void initViews() {
        // The image view id comes from another module's R class, while the progress bar id comes
        // from this app's.
        imageView = (ImageView) findViewById(com.garmetro.csjad.R.id.image);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        attacher = new PhotoViewAttacher(imageView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be set before initViews, since findViewById looks views up inside it.
        mContentView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View arg0, float arg1, float arg2) {
                // Finishing the host activity dismisses the whole viewer, and the fade transition
                // matches the one used when the pager was opened.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

            }

            // PhotoView 1.2.4 的 OnPhotoTapListener 没有这个回调
            public void onOutsidePhotoTap() {
            }
        });

        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The dialog has a single entry, so any row click saves the current url and
                // dismisses it.
                if (dialog == null) {
                    List<String> datas = new ArrayList<>();
                    datas.add("保存图片");
                    dialog = new ListDialog(mContext, datas);
                    dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            saveImage(url);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
                // Returning true consumes the long press so no further click handling runs.
                return true;
            }
        });

    }

    /**
     * Does nothing for an empty url; the target path is FILE_PATH followed directly by
     * MD5(url).png.
     */
    private void saveImage(final String url) {
        if (!StringUtils.isEmpty(url)) {
            String fileName = SecretUtils.MD5(url);
            fileName += ".png";
            final String filePath = BaseVariable.FILE_PATH + fileName;
            // If the file is already there, the user is shown its path and no download is started.
            if (new File(filePath).exists()) {
                CustomToast.getInstance(mContext).showToast("保存图片：" + filePath);
                return;
            }
            ImageUtils.loadImageFit(mContext, url, new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    CustomToast.getInstance(mContext).showFailureText("保存图片失败");
                }

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        // Recomputes the same name and path as the outer method, so the existence
                        // check and the write refer to one file.
                        final String fileName = SecretUtils.MD5(url) + ".png";
                        final String path = BaseVariable.FILE_PATH + fileName;
                        AsyncUtils.subscribeAndObserve(Observable.create(new Observable.OnSubscribe<String>() {
                            @Override
                            public void call(Subscriber<? super String> subscriber) {
                                // Success emits a message and completes; an IOException from
                                // saveBitmap goes to onError, which logs it and shows the failure
                                // toast.
                                try {
                                    FileHelper.saveBitmap(bitmap, path);
                                    subscriber.onNext("保存图片：" + path);
                                    subscriber.onCompleted();
                                } catch (IOException e) {
                                    subscriber.onError(e);
                                }
                            }
                        }), new IHttpResponse<String>() {
                            @Override
                            public void onNext(String data) {
                                CustomToast.getInstance(mContext).showToast(data);
                                // 通知图库更新
                                try {
                                    // A FileNotFoundException here is only printed; the success
                                    // toast has already been shown and the scan broadcast is still
                                    // sent.
                                    MediaStore.Images.Media.insertImage(mContext.getContentResolver(), path, fileName, null);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                            }

                            @Override
                            public void onError(Throwable e) {
                                RLog.e(e);
                                CustomToast.getInstance(mContext).showFailureText("保存图片失败");
                            }

                            @Override
                            public void onCompleted() {

                            }
                        });

                    }
                }

            });
        }
    }

    /**
     * Arguments carry the URL so it survives fragment re-creation and is read back in onCreate.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        f.setArguments(args);

        return f;
    }


}
