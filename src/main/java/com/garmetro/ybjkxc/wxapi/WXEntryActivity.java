/*
 * Acts as a short-lived bridge to the WeChat SDK. Once storage permission is granted, it reads the
 * share type, target scene and URL from the launching intent and loads a share image on a
 * background thread. It then dispatches on the type to build and send one SDK request, and
 * finishes. The image loader and the dispatcher share the bitmap and text fields, and they hand
 * off through the main-thread handler, so a send only ever starts after loading has ended. Replies
 * from WeChat arrive in onResp, which posts bus events, submits a daily share task, or stores a
 * login code. initData must run before onNewIntent, because onNewIntent uses the API object that
 * initData creates.
 */
package com.garmetro.ybjkxc.wxapi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.ybjk.image.ImageUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.AccountApi;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.http.bean.TaskSubmitResult;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.utils.PermissionUtils;
import com.garmetro.ybjkxc.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import com.tbruyelle.rxpermissions.Permission;
import rx.functions.Action1;

public class WXEntryActivity extends BaseActivity implements  IWXAPIEventHandler {

    /**
     * Created and registered in initData; it stays null until storage permission is granted and
     * initData runs, and every send and onNewIntent depend on that order.
     */
    private IWXAPI api;
    /**
     * Written by the loader thread in loadShareImage and read by the share methods on the main
     * thread after message 10001; either may be null when no image decodes.
     */
    private Bitmap sourceBitmap, thumbBitmap;

    /**
     * Comes from the wxModel extra: 0 maps to the chat session, 1 to the timeline and 2 to
     * favorites; any other value leaves req.scene unset in the share methods.
     */
    private int sendScene = 0;
    /**
     * Holds the code from a successful login reply; onResp also copies it to Variable.pushToken.
     */
    private String authCode;
    /**
     * Picks the branch in dispatchShareType and decides whether initData reads the shareImage
     * extra; it is null when the extra is absent, and every comparison guards for that.
     */
    private String sentType = "";
    private String title = "";
    private String sentText = "";
    private String url = "";
    /**
     * Holds the launching intent so that dispatchShareType can read type-specific extras after the
     * image has loaded.
     */
    private Intent intent = null;
    /**
     * Read from the shareImage extra only for web, image, music, video and mini_project;
     * otherwise, or when that extra is empty, it falls back to the app directory plus
     * Variable.shareImagePath.
     */
    private String shareImagePath = "";
    /**
     * Set from the xcxid extra; when it is empty, shareMiniProgram and launchMiniProgram use a
     * fixed id instead.
     */
    private String miniProgramUserName = "";//小程序原始id

    @Override
    protected void initViews() {

    }

    @Override
    protected void initBaseData() {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Created during construction on the main thread, so it binds to that looper; the 10001
     * message sent by the loader thread brings dispatchShareType and all SDK calls back onto the
     * main thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10001) {
                dispatchShareType();
            }
        }
    };

    /**
     * Sets no transaction on the request, and onResp relies on that to tell a login reply from a
     * share reply.
     */
    private void sendAuthRequest() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    /**
     * Sends the full bitmap as the image and thumbBitmap as the thumbnail; the declared
     * IOException is caught and logged by dispatchShareType, which still finishes afterwards.
     */
    private void shareImage() throws IOException {
        WXImageObject imgObj = new WXImageObject(sourceBitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        msg.thumbData = DeviceUtils.bitmapToBytes(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // The same scene mapping is repeated in each share method except shareMiniProgram, so a
        // change to the wxModel codes must be made in every copy.
        if (sendScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (sendScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sendScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        api.sendReq(req);
    }

    private void shareMiniProgram() {
        /**
         * 微信小程序分享
         * */
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://m.driving-app.example"; // 兼容低版本的网页链接
        if (StringUtils.isEmpty(miniProgramUserName)) {
            miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        } else {
            miniProgramObj.userName = miniProgramUserName; // 分享别人的小程序原始id（或者自己的小程序原始id）
        }
        // Holds the page path taken from the url extra read in initData.
        miniProgramObj.path = url;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = "";               // 小程序消息desc
        // For this type thumbBitmap is the source bitmap itself when its PNG encoding is at most
        // 400*1024 bytes; otherwise it is a copy compressed toward that size.
        msg.setThumbImage(thumbBitmap);   // 小程序消息封面图片

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
        req.message = msg;
        // Always sends to the chat session, whatever value sendScene holds.
        req.scene = SendMessageToWX.Req.WXSceneSession;        // 分享到会话
        api.sendReq(req);
    }

    /**
     * Unlike the other senders, this one calls finish itself; dispatchShareType then calls finish
     * a second time after it returns.
     */
    private void shareMusic() throws IOException {
        WXMusicObject wxMusic = new WXMusicObject();
        wxMusic.musicUrl = url;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxMusic;
        msg.title = title;
        msg.description = sentText;
        msg.thumbData = DeviceUtils.bitmapToBytes(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("music");
        req.message = msg;
        if (sendScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (sendScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sendScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        api.sendReq(req);
        finish();
    }

    private void shareText() {
        // 分享文本到微信
        String text = this.sentText;
        // A null or empty text sends nothing, and dispatchShareType still closes the activity.
        if (text == null || text.length() == 0) {
            return;
        }
        WXTextObject textObj = new WXTextObject();
        textObj.text = sentText;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // The text doubles as the description of the message.
        msg.description = sentText;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        if (sendScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (sendScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sendScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        api.sendReq(req);
    }

    private void shareVideo() throws IOException {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = url;

        WXMediaMessage msg = new WXMediaMessage(video);
        msg.title = title;
        msg.description = sentText;
        msg.thumbData = DeviceUtils.bitmapToBytes(thumbBitmap, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("video");
        req.message = msg;
        if (sendScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (sendScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sendScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        api.sendReq(req);

    }

    private void shareWebpage() throws MalformedURLException, IOException {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // A null or empty title becomes "", and then every space is removed, so "A B" becomes
        // "AB"; dispatchShareType has already substituted a default title when the extra was
        // empty.
        title = (title != null && !"".equals(title)) ? title : "";
        title = title.replace(" ", "");
        // Only the session scene carries sentText as the description; timeline and favorites get
        // an empty one.
        if (sendScene == 1) {
            msg.title = title;
            msg.description = "";
        } else if (sendScene == 0) {
            msg.title = title;
            msg.description = sentText;
        } else if (sendScene == 2) {
            msg.title = title;
            msg.description = "";
        }

        // The thumbnail is attached only when a bitmap was loaded.
        if (thumbBitmap != null) {
            msg.thumbData = DeviceUtils.bitmapToBytes(thumbBitmap, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (sendScene == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (sendScene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (sendScene == 2) {
            req.scene = SendMessageToWX.Req.WXSceneFavorite;
        }
        api.sendReq(req);
    }

    /**
     * Reports a completed share task to the server and is skipped when there is no device token.
     * On a "success" result with parseable data, it stores today's date under the same key string
     * that onResp reads. It then posts event 30001, and it also posts event 30003 with the scheme
     * when the server returns one. Errors and any other result are ignored.
     */
    private void submitTaskShare() {
        if(StringUtils.isEmpty(Variable.deviceToken)){
            return;
        }
        AccountApi.fetchSignedPair("accomplish", Variable.deviceToken, new IHttpResponse<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                if(jsonObject==null){
                    return;
                }
                String result=jsonObject.get("result").getAsString();
                jsonObject.get("resume").getAsString();
                if("success".equals(result)){
                    String jsonStr= jsonObject.get("data").toString();
                    TaskSubmitResult taskSubmitResult=DeviceUtils.parseJson(jsonStr,TaskSubmitResult.class);
                    if(taskSubmitResult==null){
                        return;
                    }
                    // The date is formatted as yyyy-MM-dd, so a second share on the same calendar
                    // day finds an equal string in onResp and skips the submission.
                    CacheUtils.putString("task_share_app_lastdate_" + UserInfoHelper.getSqh() + Variable.deviceToken,TimeUtils.dataObjectToString(new Date(),"yyyy-MM-dd"));
                    RxBus.getDefault().post(RxBean.instance(30001, null));

                    String scheme=taskSubmitResult.getScheme();
                    if(!StringUtils.isEmpty(scheme)){
                        RxBus.getDefault().post(RxBean.instance(30003, scheme));
                    }
                }
            }
        });
    }

    /**
     * Called only from the permission callback. When the WeChat client is missing, it shows a
     * toast and finishes with the fade transition, leaving api created but unregistered.
     */
    @Override
    protected void initData() {
        api = WXAPIFactory.createWXAPI(this, Variable.wxAppId, false);
        if (!api.isWXAppInstalled()) {
            CustomToast.getInstance(this).showToast("操作失败，没有安装微信客户端");
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            return;
        }
        api.registerApp(Variable.wxAppId);

        // Hands the launching intent to the SDK, which calls onReq or onResp if the intent carries
        // a WeChat callback.
        api.handleIntent(getIntent(), this);
        intent = getIntent();
        this.sendScene = intent.getIntExtra("wxModel", 0);
        this.sentType = intent.getStringExtra("sentType");
        this.url = intent.getStringExtra("url");
        // Only these five types read the shareImage extra; text, login and the mini-program launch
        // go straight to the fallback path.
        if (null != sentType && (sentType.equals("web") || sentType.equals("image") || sentType.equals("music")
                || sentType.equals("video") || sentType.equals("mini_project"))) {
            shareImagePath = intent.getStringExtra("shareImage");
        }
        if(StringUtils.isEmpty(shareImagePath)){
            shareImagePath = AppDirUtils.getAppDir(mContext)+ Variable.shareImagePath;
        }

        // Starts the asynchronous load; the share itself runs later, when the handler receives
        // 10001.
        loadShareImage();
    }

    /**
     * Setup is deferred to the permission result, so nothing touches api until storage access has
     * been granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //权限申请
        requestStoragePermission();
    }

    /**
     * Passes a reply delivered to the running instance to the SDK, which calls onResp, and then
     * finishes; api must already exist at this point.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Keep
    public class WxUserInfoResult{

        private String city;
        private String headimgurl;
        private String nickname;
        private String sex;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }

    /**
     * Handles share and login replies alike; error codes other than the three cases below are
     * ignored and leave the activity open.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // A non-empty transaction means a share, since only share requests set one through
                // buildTransaction; with an empty one, only a SendAuth.Resp is read as a login.
                if (!TextUtils.isEmpty(resp.transaction)) {
                    // Posts 20011 and finishes before the daily task check; finish only schedules
                    // the close, so the lines below still run.
                    RxBus.getDefault().post(RxBean.instance(20011, null));
                    finish();
                    String lastDate=ExamDatabase.getInstance().getKvValue("task_share_app_lastdate_" + UserInfoHelper.getSqh()
                            + Variable.deviceToken,(Date)null);
                    // Submits when no date is stored or the stored date is not today.
                    if(StringUtils.isEmpty(lastDate)||!lastDate.equals(TimeUtils.dataObjectToString(new Date(),"yyyy-MM-dd"))){
                        submitTaskShare();
                    }
                } else if (resp instanceof SendAuth.Resp) {
                    // 登录请求
                    authCode = ((SendAuth.Resp) resp).code;
                    if (authCode != null) {
                        // Stores the code only when it is non-null, so a null code leaves any
                        // earlier pushToken in place.
                        Variable.pushToken = authCode;
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Only a login cancellation shows a toast; a cancelled share closes silently.
                if (TextUtils.isEmpty(resp.transaction)) {
                    CustomToast.getInstance(mContext).showToast("登录取消啦！");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // Shows the toast only when the transaction is exactly the empty string; a null
                // transaction closes without one.
                if ("".equals(resp.transaction)) {
                    CustomToast.getInstance(mContext).showToast("登录被拒绝啦！");
                }
                finish();
                break;
        }
    }

    //申请存储权限
    private void requestStoragePermission(){
        // On a grant, it runs the deferred setup in the order initViews, setListeners, initData. A
        // denial that can still be asked again just closes the activity. A permanent denial shows
        // a dialog naming storage and closes when that dialog is dismissed.
        PermissionUtils.requestPermissionsForResult(this, new Action1<Permission>() {
            @Override
            public void call(Permission result) {
                if (result.granted) {
                    initViews();
                    setListeners();
                    initData();
                } else if (result.shouldShowRequestPermissionRationale) {
                    animFinish();
                } else {
                    PermissionUtils.showPermissionDialog(WXEntryActivity.this, "存储", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            animFinish();
                        }
                    });
                }
            }
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void loadShareImage(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtils.isEmpty(shareImagePath)){
                    if (shareImagePath.startsWith("http://") || shareImagePath.startsWith("https://")){
                        sourceBitmap = GlideImageUtils.getCacheBitmap(mContext,shareImagePath);
                        if ("mini_project".equals(sentType)){
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            if (sourceBitmap != null) {
                                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            }
                            // When sourceBitmap is null the stream stays empty, its length of 0
                            // takes the else branch, and thumbBitmap becomes null.
                            if ( baos.toByteArray().length > 400*1024 ){
                                //如果图片大于400k，进行缩略图生成
                                thumbBitmap = ImageUtils.compressionImage(sourceBitmap, 400*1024);
                            }else{
                                thumbBitmap = sourceBitmap;
                            }
                        }else{
                            thumbBitmap = ImageUtils.compressionImage(sourceBitmap, 32*1024);
                        }
                    }else {
                        sourceBitmap = BitmapFactory.decodeFile(shareImagePath);
                        if ("mini_project".equals(sentType)){
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            if (sourceBitmap != null) {
                                sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            }
                            if ( baos.toByteArray().length > 400*1024 ){
                                //如果图片大于400k，进行缩略图生成
                                thumbBitmap = ImageUtils.compressionImage(sourceBitmap, 400*1024);
                            }else{
                                thumbBitmap = sourceBitmap;
                            }
                        }else{
                            thumbBitmap = ImageUtils.compressionImage(sourceBitmap, 32*1024);
                        }
                    }
                }
                // Sent whether or not an image loaded, so the dispatch step runs after every load
                // attempt.
                handler.sendEmptyMessage(10001);
            }
        }).start();
    }

    /**
     * Reads the extras that each type needs, applies a default title where the title is empty, and
     * calls one sender; a null or unknown type sends nothing. Any exception from the senders is
     * logged.
     */
    private void dispatchShareType() {
        try {
            if (null != sentType && sentType.equals("text")) {
                sentText = intent.getStringExtra("sentText");
                shareText();
            } else if (null != sentType && sentType.equals("image")) {
                intent.getStringExtra("imageUrl");
                shareImage();
            } else if (null != sentType && sentType.equals("web")) {
                url = intent.getStringExtra("url");
                sentText = StringUtils.toStr(intent.getStringExtra("sentText"));
                title = intent.getStringExtra("title");
                if (StringUtils.isEmpty(title)) {
                    title = "示例学车—示例在手，考试无忧！";
                }
                shareWebpage();
            } else if (null != sentType && sentType.equals("login")) {
                sendAuthRequest();
            } else if (null != sentType && sentType.equals("jumpToPublicCode")) {
                intent.getStringExtra("publicCode");
                jumpToPublicAccount();
            } else if (null != sentType && sentType.equals("music")) {
                title = intent.getStringExtra("title");
                sentText = intent.getStringExtra("sentText");
                if (StringUtils.isEmpty(title)) {
                    title = "示例学车—示例在手，考试无忧！";
                }
                shareMusic();
            } else if (null != sentType && sentType.equals("video")) {
                title = intent.getStringExtra("title");
                if (StringUtils.isEmpty(title)) {
                    title = "示例学车—示例在手，考试无忧！";
                }
                sentText = intent.getStringExtra("sentText");
                shareVideo();
            } else if (null != sentType && sentType.equals("mini_project")) {
                miniProgramUserName = intent.getStringExtra("xcxid");
                title = intent.getStringExtra("title");
                if (StringUtils.isEmpty(title)) {
                    title = "示例学车—示例在手，考试无忧！";
                }
                shareMiniProgram();
            } else if (null != sentType && sentType.equals("to_mini_program")) {
                miniProgramUserName = intent.getStringExtra("xcxid");
                launchMiniProgram();
            }
        } catch (Exception ex) {
            RLog.e(ex);
        }
        // Runs on every path, including after an exception, so the activity never stays open after
        // a dispatch.
        finish();
    }

    //跳转原生微信小程序
    private void launchMiniProgram(){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        if (StringUtils.isEmpty(miniProgramUserName)){
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        }else{
            req.userName = miniProgramUserName; // 填小程序原始id
        }
        req.path = url;                  //拉起小程序页面的可带参路径
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Appends the current milliseconds to the prefix, so "img" at 123456 ms gives "img123456"; a
     * null type yields just the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void jumpToPublicAccount() {

    }
}
