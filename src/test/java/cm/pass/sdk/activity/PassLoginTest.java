package cm.pass.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cm.pass.sdk.account.AccountSessionHelper;
import cm.pass.sdk.account.UserInfo;
import cm.pass.sdk.utils.AuthManager;
import cm.pass.sdk.utils.ResourceUtils;
import cm.pass.server.SignInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The carrier sign-in screens against the sign-in server stand-in: one-tap login, SMS-code login,
 * the route through the buffer screen and the stored-account list.
 */
@RunWith(RobolectricTestRunner.class)
public class PassLoginTest {
    private final List<JSONObject> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AuthManager.getInstance(app).setLoginListener((result, loginType) -> results.add(result));
    }

    private void simCard(String imsi) {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId(imsi);
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(ResourceUtils.getViewId(activity, name));
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Intent extras(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("KEY_APPID", "app1").putExtra("key_logintype", 1);
    }

    @Test
    public void oneTapLoginAnswersWithTokenAndKeepsAccount() throws Exception {
        simCard("460001000000001");
        SignInServer.getInstance().addSubscriber("460001000000001", "13800000001");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, extras(AuthActivity.class)).setup().get();

        view(activity, "umcsdk_login_btn").performClick();
        settle();

        assertEquals(1, results.size());
        assertEquals("0", results.get(0).getString("resultCode"));
        assertEquals("13800000001", results.get(0).getString("securityphone"));
        assertFalse(results.get(0).getString("token").isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals("13800000001", AuthManager.getInstance(app).getAccounts().get(0).getUserName());
    }

    @Test
    public void oneTapLoginOfUnknownSimShowsErrorAndStaysOpen() {
        simCard("460001000000002");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, extras(AuthActivity.class)).setup().get();

        view(activity, "umcsdk_login_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, view(activity, "umcsdk_exception_layout").getVisibility());
        assertEquals("无法识别本机号码", ((TextView) view(activity, "umcsdk_exception_text")).getText().toString());
        assertTrue(view(activity, "umcsdk_login_btn").isClickable());
    }

    @Test
    public void backWhileTheSuccessIsShownAnswersOnlyOnce() throws Exception {
        simCard("460001000000006");
        SignInServer.getInstance().addSubscriber("460001000000006", "13800000006");
        AuthActivity activity = Robolectric.buildActivity(AuthActivity.class, extras(AuthActivity.class)).setup().get();

        view(activity, "umcsdk_login_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the success is on screen for half a second; back now cancels
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();

        assertEquals(1, results.size());
        assertEquals("102121", results.get(0).getString("resultCode"));
    }

    @Test
    public void offlineLoginKeepsItsErrorAndButtonWhenTheScreenTurns() {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class, extras(AuthActivity.class)).setup();
        AuthActivity activity = controller.get();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        view(activity, "umcsdk_login_btn").performClick();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();

        assertEquals(View.VISIBLE, view(activity, "umcsdk_exception_layout").getVisibility());
        assertEquals("网络连接异常", ((TextView) view(activity, "umcsdk_exception_text")).getText().toString());
        assertTrue(view(activity, "umcsdk_login_btn").isClickable());
    }

    @Test
    public void smsCodeLoginChecksTheCode() throws Exception {
        OAuthActivity activity = Robolectric.buildActivity(OAuthActivity.class, extras(OAuthActivity.class)).setup().get();
        EditText phone = (EditText) view(activity, "umcsdk_oauth_account");
        EditText code = (EditText) view(activity, "umcsdk_oauth_passwd");
        phone.setText("13900000003");
        view(activity, "umcsdk_smscode_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sms = SignInServer.getInstance().smsTo("13900000003");
        String sent = sms.get(sms.size() - 1).replaceAll("\\D", "");

        code.setText("000000".equals(sent) ? "111111" : "000000");
        view(activity, "umcsdk_login_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertEquals("验证码错误", ((TextView) view(activity, "umcsdk_exception_text")).getText().toString());

        code.setText(sent);
        view(activity, "umcsdk_login_btn").performClick();
        settle();
        assertEquals("0", results.get(0).getString("resultCode"));
        assertEquals("13900000003", results.get(0).getString("securityphone"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLoginGoesThroughGatewayThenAccountIsListed() throws Exception {
        simCard("460001000000004");
        SignInServer.getInstance().addSubscriber("460001000000004", "13800000004");
        AccountSessionHelper.getInstance(app).clear();

        Robolectric.buildActivity(BufferActivity.class, extras(BufferActivity.class)).setup();
        settle();
        assertEquals("0", results.get(0).getString("resultCode"));
        assertEquals("3", results.get(0).getString("authType"));

        AuthManager.getInstance(app).setLoginListener((result, loginType) -> results.add(result));
        BufferActivity again = Robolectric.buildActivity(BufferActivity.class, extras(BufferActivity.class)).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(ChooseAccountActivity.class.getName(), next.getComponent().getClassName());
        List<?> listed = (List<?>) next.getSerializableExtra("key_accounts");
        assertEquals("13800000004", ((UserInfo) listed.get(0)).getUserName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void expiredAccountIsRemovedAndOneTapLoginRestarts() {
        AccountSessionHelper.getInstance(app).clear();
        AccountSessionHelper.getInstance(app).save(new UserInfo("13800000005", "3", "stale-token"));
        Intent intent = new Intent(app, ChooseAccountActivity.class).putExtra("KEY_APPID", "app1")
                .putExtra("key_logintype", "1").putExtra("key_accounts", AccountSessionHelper.getInstance(app).getAccounts());
        ChooseAccountActivity activity = Robolectric.buildActivity(ChooseAccountActivity.class, intent).setup().get();

        view(activity, "umcsdk_login_btn").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AccountSessionHelper.getInstance(app).getAccounts().isEmpty());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_LOADING", false));
        assertTrue(activity.isFinishing());
    }
}
