package com.garmetro.ybjk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.greendao.BaseAppKv;
import com.garmetro.ybjk.module.collection.activity.MyCollectionActivity;
import com.garmetro.ybjk.module.license.activity.PracticeTestIndexActivity;
import com.garmetro.ybjk.module.login.activity.AuthenticationActivity;
import com.garmetro.ybjk.module.login.activity.FillInPhoneNumActivity;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.module.login.activity.ReValidateBindActivity;
import com.garmetro.ybjk.module.login.activity.ValidateActivity;
import com.garmetro.ybjk.module.setting.activity.PersonalInfoActivity;
import com.garmetro.ybjk.module.setting.activity.SettingActivity;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.AppUtilsTest;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.HotUpdateUtils;
import com.garmetro.ybjk.web.LinkWebActivity;
import com.garmetro.ybjk.widget.NewCustomEditView;
import com.garmetro.ybjkxc.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Date;

import server.Account;
import server.Backend;

/**
 * 账户：短信验证码登录、注册与密码登录、资料与头像、换手机号与密码、签到积分、收藏同步、VIP 状态，
 * 都对着后台替身（stubs/server/Account）
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        AppUtilsTest.freshDatabases();
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop(backend);
        // 不留下登录的用户给后面的测试
        AppUtilsTest.freshDatabases();
    }

    /** 点一下 from 上的 id，打开它启动的界面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    static EditText field(Activity activity, int id) {
        return ((NewCustomEditView) activity.findViewById(id)).getEditText();
    }

    /** 最近一个提示的文字 */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(com.garmetro.ybtoast.R.id.yb_toast_title)).getText().toString();
    }

    /** 点一下取验证码的按钮，等替身把新的验证码印在控制台上 */
    static String code(String phone, View button) throws Exception {
        String before = Account.lastCode(phone);
        button.performClick();
        ShellServer.waitFor(() -> Account.lastCode(phone) != null && !Account.lastCode(phone).equals(before));
        return Account.lastCode(phone);
    }

    /** 在登录页填手机号，取验证码 */
    static String requestCode(LoginActivity login, String phone) throws Exception {
        field(login, R.id.cedt_username).setText(phone);
        return code(phone, login.findViewById(R.id.tv_getcode));
    }

    /** 从首页的菜单用手机号和验证码登录 */
    public static MainActivity login(String phone) throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        LoginActivity login = open(main, R.id.tv_username);
        field(login, R.id.cedt_password).setText(requestCode(login, phone));
        login.findViewById(R.id.btn_login).performClick();
        ShellServer.waitFor(login::isFinishing);
        return main;
    }

    @Test
    public void phoneAndCodeLogIn() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        LoginActivity login = open(main, R.id.tv_username);
        String code = requestCode(login, "13700000001");

        field(login, R.id.cedt_password).setText("000000".equals(code) ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        ShellServer.waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(UserInfoHelper.isLoggedIn());

        field(login, R.id.cedt_password).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        ShellServer.waitFor(login::isFinishing);
        assertTrue(UserInfoHelper.isLoggedIn());
        assertEquals("13700000001", UserInfoHelper.getUserInfo().getMobileTel());
        assertEquals("学员0001", UserInfoHelper.getNickName());
        assertEquals(backend.users.get(UserInfoHelper.getSqh()).get("SQHKEY").getAsString(), UserInfoHelper.getSqhKey());
    }

    /** 点操作单（ActionSheet）的第 position 项 */
    static void sheetItem(AppCompatActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                ListView items = findList(((DialogFragment) f).getDialog().getWindow().getDecorView());
                items.performItemClick(null, position, 0);
            }
        }
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void registerLogOutAndLogInByPassword() throws Exception {
        MainActivity main = MainActivityTest.start(new Intent());
        AppUtils.handleScheme(main, new Intent(Intent.ACTION_VIEW, Uri.parse("ybjkxc://reg/")));
        Intent next = shadowOf(main).getNextStartedActivity();
        FillInPhoneNumActivity fill = Robolectric.buildActivity(FillInPhoneNumActivity.class, next).setup().get();
        field(fill, R.id.cedt_phone_num).setText("13700000002");
        fill.findViewById(R.id.btn_next).performClick();
        ShellServer.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        ValidateActivity register = Robolectric.buildActivity(ValidateActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
        ((EditText) register.findViewById(R.id.edt_verify_code)).setText(Account.lastCode("13700000002"));
        ((EditText) register.findViewById(R.id.edt_password)).setText("abc123");
        register.findViewById(R.id.btn_complete).performClick();
        ShellServer.waitFor(UserInfoHelper::isLoggedIn);
        String sqh = UserInfoHelper.getSqh();

        SettingActivity setting = open(main, R.id.ly_set);
        setting.findViewById(R.id.tv_quit).performClick();
        sheetItem(setting, 0);
        assertFalse(UserInfoHelper.isLoggedIn());

        LoginActivity login = open(main, R.id.tv_username);
        field(login, R.id.cedt_username).setText("13700000002");
        field(login, R.id.cedt_password).setText("abc999");
        login.findViewById(R.id.btn_login).performClick();
        ShellServer.waitFor(() -> "密码错误".equals(toast()));
        field(login, R.id.cedt_password).setText("abc123");
        login.findViewById(R.id.btn_login).performClick();
        // 密码对了，再用发到手机的验证码确认
        ShellServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult check = shadowOf(login).getNextStartedActivityForResult();
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, check.intent).setup().get();
        ((EditText) auth.findViewById(R.id.edt_verify_code)).setText(Account.lastCode("13700000002"));
        auth.findViewById(R.id.btnSubmit).performClick();
        ShellServer.waitFor(auth::isFinishing);
        shadowOf(login).receiveResult(check.intent, shadowOf(auth).getResultCode(), null);

        assertTrue(login.isFinishing());
        assertTrue(UserInfoHelper.isLoggedIn());
        assertEquals(sqh, UserInfoHelper.getSqh());
    }

    @Test
    public void profileAndAvatarAreKeptAndReadBack() throws Exception {
        MainActivity main = login("13700000003");
        PersonalInfoActivity info = open(main, R.id.tv_username);
        info.findViewById(R.id.rl_nickName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editInfo)).setText("老司机");
        dialog.findViewById(R.id.confirmEdit).performClick();
        ShellServer.waitFor(() -> "老司机".equals(((TextView) info.findViewById(R.id.tv_txtNickName)).getText().toString()));

        // 从相册选一张，裁剪后上传
        File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.rl_photo).performClick();
        sheetItem(info, 1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Files.copy(picked.toPath(), new File(Environment.getExternalStorageDirectory(), "ybjk/upload.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        ShellServer.waitFor(() -> !backend.users.get(UserInfoHelper.getSqh()).get("Photo").getAsString().isEmpty());

        // 离开时重新取资料
        info.findViewById(R.id.iv_left_1).performClick();
        ShellServer.waitFor(() -> UserInfoHelper.getPhotoOrEmpty().startsWith(backend.url()));
        assertEquals("老司机", UserInfoHelper.getNickName());
    }

    @Test
    public void phoneNumberAndPasswordChange() throws Exception {
        MainActivity main = login("13700000004");
        PersonalInfoActivity info = open(main, R.id.tv_username);
        ReValidateBindActivity bind = open(info, R.id.rl_mobileTel);
        field(bind, R.id.cedt_username).setText("13700000005");
        String code = code("13700000005", bind.findViewById(R.id.btn_verify_code));
        ((EditText) bind.findViewById(R.id.edt_verify_code)).setText(code);
        bind.findViewById(R.id.btn_complete).performClick();
        ShellServer.waitFor(bind::isFinishing);
        assertEquals("13700000005", UserInfoHelper.getUserInfo().getMobileTel());

        // 改密码的页面没有入口，按它的调用方式打开
        FillInPhoneNumActivity fill = Robolectric.buildActivity(FillInPhoneNumActivity.class, new Intent()
                .putExtra("operation_flg", "change_password").putExtra("phone_num", "13700000005")).setup().get();
        code = code("13700000005", fill.findViewById(R.id.btn_next));
        ShellServer.waitFor(() -> shadowOf(fill).peekNextStartedActivity() != null);
        ValidateActivity reset = Robolectric.buildActivity(ValidateActivity.class, shadowOf(fill).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.edt_verify_code)).setText(code);
        ((EditText) reset.findViewById(R.id.edt_password)).setText("xyz789");
        reset.findViewById(R.id.btn_complete).performClick();
        ShellServer.waitFor(() -> "密码修改成功".equals(toast()));

        // 新号码和新密码能登录（接着要手机验证）
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        field(login, R.id.cedt_username).setText("13700000005");
        field(login, R.id.cedt_password).setText("xyz789");
        login.findViewById(R.id.btn_login).performClick();
        ShellServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInCountsOncePerDay() throws Exception {
        MainActivity main = login("13700000006");
        String key = "task_sign_lastdate_" + UserInfoHelper.getSqh();
        String today = TimeUtils.dataObjectToString(new Date(), "yyyy-MM-dd");
        main.findViewById(R.id.iv_sign_in).performClick();
        ShellServer.waitFor(() -> today.equals(ExamDatabase.getInstance().getKvValue(key, (Date) null)));
        PersonalInfoActivity info = open(main, R.id.tv_username);
        info.findViewById(R.id.iv_left_1).performClick();
        ShellServer.waitFor(() -> "5".equals(UserInfoHelper.getUserInfo().getIntegralAmount()));

        // 另一台手机上（本地没有今天的记录）再签一次：服务器拒绝，积分不变
        ExamDatabase.getInstance().deleteAppKv(key);
        MainActivityTest.start(new Intent()).findViewById(R.id.iv_sign_in).performClick();
        ShellServer.waitFor(() -> today.equals(ExamDatabase.getInstance().getKvValue(key, (Date) null)));
        assertEquals("5", backend.users.get(UserInfoHelper.getSqh()).get("IntegralAmount").getAsString());
    }

    @Test
    public void favouritesComeBackAfterTheLocalCollectionIsCleared() throws Exception {
        MainActivity main = login("13700000007");
        ActivityController<LinkWebActivity> page = Robolectric.buildActivity(LinkWebActivity.class, new Intent()
                .putExtra("_URL", "https://news.example/a1").putExtra("OPERATION", 1)).setup();
        WebView web = page.get().findViewById(R.id.link_web_wv);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Robolectric 的 WebView 把页面里的脚本调用当成了地址，页面其实没变
        web.loadUrl(url);
        page.get().findViewById(R.id.tv_right_1).performClick();
        // 离开页面时同步上去
        page.pause().stop().destroy();
        ShellServer.waitFor(() -> ExamDatabase.getInstance().getKvValue("collection_last_download_time", (Date) null) != null);

        AppUtilsTest.freshDatabases();
        MyCollectionActivity mine = open(main, R.id.ly_collection);
        RecyclerView list = mine.findViewById(R.id.rv_collection);
        ShellServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return list.getAdapter().getItemCount() == 1;
        });
        assertEquals(url, ExamDatabase.getInstance().getCollections(1).get(0).getUrl());
    }

    /** 本机的题库比替身的旧：侧边菜单的“题库更新”提示更新，更新完成后再查就没有更新了 */
    @Test
    public void questionBankUpdateIsNotOfferedAgainAfterItRan() throws Exception {
        // 别的测试留下的检查状态不算
        HotUpdateUtils.updateState = HotUpdateUtils.YBTiKuUpdateType.YB_TIKU_UPDATE_TYPE_NONE;
        CacheUtils.put("user_pca", "3201");
        ExamDatabase.getInstance().saveBaseAppKv(new BaseAppKv("TKDBV", "2023-12-01", null));
        MainActivity main = MainActivityTest.start(new Intent());
        main.findViewById(R.id.ly_tiku_update).performClick();
        ShellServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && "科目一题库更新".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.subtitle)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.update).performClick();
        ShellServer.waitFor(() -> "2024-01-01".equals(ExamDatabase.getInstance().getKvValue("TKDBV")));

        main.findViewById(R.id.ly_tiku_update).performClick();
        ShellServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.no_update).isShown());
    }

    @Test
    public void vipPageShowsALoggedInUserAsNotVip() throws Exception {
        login("13700000008");
        PracticeTestIndexActivity index = Robolectric.buildActivity(PracticeTestIndexActivity.class).setup().get();
        LinkWebActivity vip = open(index, R.id.tv_vip_link);
        WebView web = vip.findViewById(R.id.link_web_wv);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("isVIP=N"));
        ShellServer.waitFor(() -> CacheUtils.getAppObjectOfClass("yb_vip_info_" + UserInfoHelper.getSqh(), null, JsonObject.class) != null);
        assertFalse(AppUtils.isVipEnabled());
        // VIP 的试卷仍然锁着
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "ybjkxc://vip?model=ntgk&km=km1&cx=xc"));
        assertNull(shadowOf(vip).getNextStartedActivity());
    }
}
