/*
 * Runs Weibo OAuth as soon as it is created and, when it is started for login, fetches the Weibo
 * user's profile and returns it to the caller. onCreate builds the AuthInfo and starts authorize,
 * onActivityResult hands the SDK's result back to it, and WeiboAuthCallback receives the token.
 * fetchUserInfo then calls SignedApi, and on success it sets result code 1 with the profile extras
 * before finishing. Refusals, cancels and errors show a toast and close the screen.
 */
package com.garmetro.ybjk.wbapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;

import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.config.AppControlHolder;
import com.garmetro.ybjkxc.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WBAuthActivity extends Activity {

    private IWBAPI wbApi;
    private AuthInfo authInfo;
    private Oauth2AccessToken accessToken;

    /**
     * Defaults to empty so a launch without extras never takes the login path.
     */
    private String operationFlag = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 微博授权回调
        wbApi.authorizeCallback(this, requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // 操作标识   login-登录
            operationFlag = extras.getString("operationFlg");
        }

        //获取回调地址
        String redirectUri = "";
        // The remote config's Weibo URI is used only when the config, its data and the URI are all
        // present and non-empty; otherwise SITE_URL is used.
        if (AppControlHolder.AppConfig != null && AppControlHolder.AppConfig.getData() != null && !StringUtils.isEmpty(AppControlHolder.AppConfig.getData().getWeiboURI())) {
            redirectUri = AppControlHolder.AppConfig.getData().getWeiboURI();
        }

        if (StringUtils.isEmpty(redirectUri)) {
            redirectUri = Variable.SITE_URL;
        }

        authInfo = new AuthInfo(this, Variable.WEIBO_APP_KEY, redirectUri, Variable.WEIBO_SCOPE);
        wbApi = WBAPIFactory.createWBAPI(this);

        // The app must be registered with the AuthInfo before authorize is called.
        wbApi.registerApp(this, authInfo);
        wbApi.authorize(this, new WeiboAuthCallback());
    }

    @Override
    public void onDestroy() {
        //释放资源
        authInfo = null;
        accessToken = null;

        super.onDestroy();
    }

    class WeiboAuthCallback implements WbAuthListener {
        @Override
        public void onComplete(Oauth2AccessToken token) {
            // The token is kept in the field because fetchUserInfo reads the uid from it.
            accessToken = token;
            if (accessToken.isSessionValid()) {
                String strToken = accessToken.getAccessToken();
                // With a valid token and any flag other than "login", nothing happens and the
                // activity stays open with no result set.
                if ("login".equals(operationFlag)) {
                    //登录先获取用户信息
                    fetchUserInfo(strToken);
                }
            } else {
                CustomToast.getInstance(BaseApplication.getApplication()).showToast("登录被拒绝啦！");
                finish();
                overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onCancel() {
            CustomToast.getInstance(BaseApplication.getApplication()).showToast("登录取消啦！");
            finish();
            // Cancelling closes with the bottom_in/stand animations, while the failure paths close
            // with no animation.
            overridePendingTransition(R.anim.bottom_in, R.anim.stand);
        }

        @Override
        public void onError(UiError error) {
            CustomToast.getInstance(BaseApplication.getApplication()).showToast("微博登录失败啦！");
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 获取新浪微博的用户信息
     */
    private void fetchUserInfo(String token) {

        SignedApi.fetchWeiboUser(token, accessToken.getUid(), new IHttpResponse<WbUserInfoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Fetch errors are logged and close the screen.
                RLog.d(throwable.getMessage());
                CustomToast.getInstance(BaseApplication.getApplication()).showToast("微博登录失败啦！");
                WBAuthActivity.this.finish();
                WBAuthActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onNext(WbUserInfoResult wbUserInfoResult) {
                // The launching intent is reused, so its original extras, including operationFlg,
                // go back to the caller along with the profile.
                Intent intent = WBAuthActivity.this.getIntent();
                intent.putExtra("openId", wbUserInfoResult.getId());
                intent.putExtra("nickName", wbUserInfoResult.getName());
                // Any gender other than "m", including null, is reported as "女".
                String gender = "m".equals(wbUserInfoResult.getGender()) ? "男" : "女";
                intent.putExtra("sex", gender);
                intent.putExtra("photo", wbUserInfoResult.getProfile_image_url());
                intent.putExtra("pca", UserInfoHelper.getPca());
                // The result code is 1, not RESULT_OK, so the caller must check for 1.
                WBAuthActivity.this.setResult(1, intent);
                WBAuthActivity.this.finish();
            }
        });
    }
    /**
     * 微博用户信息返回结果
     */
    @Keep
    public class WbUserInfoResult {

        private String gender;
        private String id;
        private String name;
        private String profile_image_url;
        private String location;

        public String getGender() {
            return gender;
        }

        public String getId() {
            return id;
        }

        public String getLocation() {
            return location;
        }

        public String getName() {
            return name;
        }

        public String getProfile_image_url() {
            return profile_image_url;
        }
    }
}
