/*
 * Shares text, a web link and an image to Weibo through the Weibo SDK, then reports a share task
 * to the server. onCreate registers the SDK and asks for storage permission. Once permission is
 * granted, the intent extras are read and the image is loaded on a worker thread, which hands
 * control back to the main thread through the handler to build and send the multi-part message.
 * The SDK's result comes back through onActivityResult, which routes it to the WbShareCallback
 * methods. On completion the activity posts a bus event, submits the task when the stored date is
 * not today, and finishes.
 */
package com.garmetro.ybjk.wbapi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjkxc.R;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import com.tbruyelle.rxpermissions.Permission;
import rx.functions.Action1;

/**
 * 微博分享
 */
public class WBShareActivity extends AppCompatActivity implements WbShareCallback {

    /**
     * imageBitmap becomes the image part and thumbnail the web page thumbnail. Both are written on
     * the loader thread and read on the main thread after message 10001, and each falls back to
     * the app logo when still null at send time.
     */
    private Bitmap thumbnail = null, imageBitmap = null;//缩略图、展示图
    private IWBAPI wbApi = null;
    private AuthInfo authInfo;

    private String shareText, shareUrl;
    /**
     * Starts empty so that, when the intent carries no extras, loadImage takes the branch that
     * looks for the previously saved share image file.
     */
    private String imagePath = "";

    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and sendWeiboShare runs there after loading finishes. 10001 is the only message it acts on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                sendWeiboShare();
            }
        }
    };


    private void checkStoragePermission(final Bundle savedInstanceState) {
        // Requests WRITE_EXTERNAL_STORAGE, and only a grant continues the share flow.
        PermissionUtils.requestPermissionsForResult(this, new Action1<Permission>() {
            @Override
            public void call(Permission permission) {
                if (permission.granted) {
                    readIntentExtras();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    finish();
                } else {
                    PermissionUtils.showPermissionDialog(WBShareActivity.this, "存储", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is registered before the permission request, so wbApi exists before any share
        // can be sent.
        initWeibo();
        checkStoragePermission(savedInstanceState);
    }

    /**
     * Picks the image source on a background thread, then posts 10001 even when no bitmap was
     * decoded, so the share still goes out with the logo fallbacks.
     */
    private void loadImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(imagePath)) {
                    // Remote images come from Glide's cache, sized to a 150dp square. Only
                    // imageBitmap is set here, so thumbnail stays null and the web page thumbnail
                    // uses the logo.
                    if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                        imageBitmap = GlideImageUtils.getCacheBitmap(WBShareActivity.this, imagePath, ScreenUtils.dip2px(WBShareActivity.this, 150.0F), ScreenUtils.dip2px(WBShareActivity.this, 150.0F));
                    } else {
                        imageBitmap = BitmapFactory.decodeFile(imagePath);
                        // A local file is decoded in full, and a copy compressed with 80 * 1024 =
                        // 81920 becomes the thumbnail.
                        thumbnail = ImageUtils.compressionImage(imageBitmap, 80 * 1024);
                    }
                } else {
                    // With no path given, reuses Variable.shareImageName from the app directory if
                    // that file exists. Otherwise both bitmaps stay null.
                    File lastIntentFile = new File(AppDirUtils.getAppDir(WBShareActivity.this) + File.separator + Variable.shareImageName);
                    if (lastIntentFile.exists()) {
                        imageBitmap = BitmapFactory.decodeFile(AppDirUtils.getAppDir(WBShareActivity.this) + File.separator + Variable.shareImageName);
                        thumbnail = ImageUtils.compressionImage(imageBitmap, 80 * 1024);
                    }
                }
                handler.sendEmptyMessage(10001);
            }
        }).start();
    }

    private void initWeibo() {
        String redirectURI = "";
        // Uses the configured Weibo redirect URI only when the config, its data and the URI are
        // all present. Any empty result falls back to Variable.siteUrl on the next line.
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null && !StringUtils.isEmpty(AppControlHolder.AppConfig.getData().getWeiboURI())) {
            redirectURI = AppControlHolder.AppConfig.getData().getWeiboURI();
        }
        redirectURI = StringUtils.isEmpty(redirectURI) ? Variable.siteUrl : redirectURI;
        authInfo = new AuthInfo(this, Variable.weiboAppKey, redirectURI, Variable.weiboScope);
        wbApi = WBAPIFactory.createWBAPI(this);
        wbApi.registerApp(this, authInfo);
    }


    private void readIntentExtras() {
        // Missing extras leave shareText and shareUrl null and imagePath empty, but loading still
        // starts.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shareText = bundle.getString("shareText");
            shareUrl = bundle.getString("shareUrl");
            imagePath = bundle.getString("shareImage");
        }
        loadImage();
    }

    /**
     * 发送到微博
     */
    private void sendWeiboShare() {
        // Combines the text, image and web page parts in one message, which is sent only if the
        // SDK instance was created.
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        weiboMultiMessage.textObject = buildTextObject();
        weiboMultiMessage.imageObject = buildImageObject();
        weiboMultiMessage.mediaObject = buildWebpageObject();
        if (wbApi != null) {
            wbApi.shareMessage(this, weiboMultiMessage, false);
        }
    }

    private void submitShareTask() {
        // Without a device token, no submission is made at all.
        if (StringUtils.isEmpty(Variable.deviceToken)) {
            return;
        }
        AccountApi.fetchSignedPair("accomplish", Variable.deviceToken, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String result = jsonObject.get("result").getAsString();
                jsonObject.get("resume").getAsString();
                // Only a "success" result with a parsable "data" object goes on to record the date
                // and post events.
                if ("success".equals(result)) {
                    TaskSubmitResult taskSubmitResult = DeviceUtils.parseJson(jsonObject.get("data").toString(), TaskSubmitResult.class);
                    if (taskSubmitResult == null) {
                        return;
                    }
                    // Stores today as yyyy-MM-dd under a key built from getSqh and the device
                    // token. It then posts event 30001, plus event 30003 carrying the scheme when
                    // the server returned a non-empty one.
                    CacheUtils.putString("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.deviceToken, TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"));
                    RxBus.getDefault().post(RxBean.instance(30001, null));
                    String schemeUri = taskSubmitResult.getScheme();
                    if (!StringUtils.isEmpty(schemeUri)) {
                        RxBus.getDefault().post(RxBean.instance(30003, schemeUri));
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbApi != null) {
            // The SDK reads the returned intent and calls back onComplete, onError or onCancel on
            // this activity.
            wbApi.doResultIntent(data, this);
        }
    }

    @Override
    public void onComplete() {
        RxBus.getDefault().post(RxBean.instance(20011, null));
        // Reads the last date under the same key shape. Submission happens when nothing is stored
        // or the value differs from today's yyyy-MM-dd string. For example, a stored value equal
        // to today's string skips it.
        String lastdate = ExamDatabase.getInstance().getKvValue("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.deviceToken, (Date) null);
        if (StringUtils.isEmpty(lastdate) || !lastdate.equals(TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd"))) {
            submitShareTask();
        }
        // finish runs right after the request is started, without waiting for the server reply.
        finish();
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject buildTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = shareText;
        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        if (imageBitmap == null) {
            // Falls back to ic_logo_us when no image was loaded.
            imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_us);
        }
        imageObject.setImageData(imageBitmap);
        return imageObject;
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private WebpageObject buildWebpageObject() {
        WebpageObject mediaObject = new WebpageObject();
        if (thumbnail == null) {
            thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo_us);
        }
        // Each call gives the web page object a fresh random UUID.
        mediaObject.identify = UUID.randomUUID().toString();
        mediaObject.title = "示例应用";
        mediaObject.description = shareText;
        // 设置 Bitmap 类型的缩略图到网页对象里
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // Encodes the thumbnail as JPEG at quality 85 into thumbData. If encoding throws, the
            // error is printed, thumbData stays unset, and the rest of the object is still
            // returned.
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            mediaObject.thumbData = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The link carried with the share. It is null when the intent had no shareUrl.
        mediaObject.actionUrl = shareUrl;
        mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
    }


}
