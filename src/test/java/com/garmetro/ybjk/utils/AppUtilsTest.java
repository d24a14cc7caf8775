package com.garmetro.ybjk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.garmetro.mylibrary.http.ServerSetting;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.bean.YBVIPMoudleAuthModel;
import com.garmetro.ybjk.common.ResCheckResultActivity;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.db.GreenDao;
import com.garmetro.ybjk.module.exam.activity.ExamActivity;
import com.garmetro.ybjk.module.exam.bean.ExamType;
import com.garmetro.ybjk.module.setting.activity.AboutActivity;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ybjkxc:// router, and the VIP entitlement rule over the VIP info the server last sent
 * (cached per user as yb_vip_info_{sqh}).
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Before
    public void setUp() {
        freshDatabases();
    }

    /** Starts from the shipped databases, as at the first start of the app; false when that start fails. */
    public static boolean freshDatabases() {
        ExamDatabase.getInstance().closeAll();
        GreenDao.release();
        File[] old = new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/databases/").listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        return ExamDatabase.getInstance().initAndRepair(false);
    }


    /** Follows a link from a screen, as the app's views do. */
    private Intent route(String link) {
        Activity screen = Robolectric.buildActivity(ResCheckResultActivity.class).setup().get();
        AppUtils.handleScheme(screen, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void examLinkOpensTheExerciseForItsSubjectAndCar() {
        Intent started = route("ybjkxc://exam/?km=km4&mk=sxlx&cx=hc");
        assertEquals(ExamActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ExamType.EXAM_TYPE_SXLX, started.getSerializableExtra("exam_type"));
        assertEquals(SubjectType.FOUR.name, started.getStringExtra("tiku_id"));
        assertEquals(SubjectType.FOUR, started.getSerializableExtra("subject"));
        assertEquals(CarType.TRUCK, started.getSerializableExtra("car"));
        assertEquals(CarType.TRUCK.name, started.getStringExtra("driver_type"));
    }

    @Test
    public void urlLinkWithoutVKeepsTheCaseOfItsAddress() {
        assertEquals("https://News.example/A?id=Xy", route("ybjkxc://url/https://News.example/A?id=Xy").getStringExtra("_URL"));
    }

    /** Taps a link in a post's text. */
    private Intent tapInPost(String link) {
        Activity screen = Robolectric.buildActivity(ResCheckResultActivity.class).setup().get();
        TextView text = new TextView(screen);
        SpannableStringBuilder post = StringUtils.ybStringFormat(screen, "<a href=\"" + link + "\">看看</a>", text);
        for (ClickableSpan span : post.getSpans(0, post.length(), ClickableSpan.class)) {
            if (!(span instanceof URLSpan)) {
                span.onClick(text);
            }
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A link tapped in a post's text opens its page at the address as written. */
    @Test
    public void linkInAPostKeepsTheCaseOfItsAddress() {
        assertEquals("https://News.example/A?id=Xy", tapInPost("ybjk://url/https://News.example/A?id=Xy").getStringExtra("_URL"));
    }

    /** An avc link opens a screen of the app by its class name, with the link's parameters; a class from elsewhere is not opened. */
    @Test
    public void avcLinkOpensOnlyTheAppsOwnScreens() {
        Intent about = route("ybjkxc://avc/" + AboutActivity.class.getName() + "?from=link");
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("link", about.getStringExtra("from"));
        assertEquals(AboutActivity.class.getName(), tapInPost("ybjk://avc/" + AboutActivity.class.getName()).getComponent().getClassName());

        assertNull(route("ybjkxc://avc/me.iwf.photopicker.PhotoPickerActivity"));
        assertNull(tapInPost("ybjk://avc/me.iwf.photopicker.PhotoPickerActivity"));
    }

    /** An apk link downloads the package into the app's own folder and offers it for installation. */
    @Test
    public void apkLinkDownloadsIntoTheAppsOwnFolderAndInstallsFromThere() throws Exception {
        ShellServer server = new ShellServer().answer("/app.apk", "PK-apk");
        try {
            Activity screen = Robolectric.buildActivity(ResCheckResultActivity.class).setup().get();
            AppUtils.handleScheme(screen, new Intent(Intent.ACTION_VIEW, Uri.parse("ybjkxc://apk/?url=" + ServerSetting.SERVER_URL + "app.apk")));
            ShellServer.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
            Intent install = shadowOf(screen).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(new File(screen.getFilesDir(), install.getData().getLastPathSegment()).exists());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void examLinkForASubjectTheCarDoesNotHaveOpensNothing() {
        // a passenger-transport certificate subject with an ordinary car type
        assertNull(route("ybjkxc://exam/?km=ky&mk=sxlx&cx=xc"));
        // the certificate car type with subject one
        assertNull(route("ybjkxc://exam/?km=km1&mk=sxlx&cx=zgz"));
    }

    // ---------------- VIP ----------------

    /** Logs a user in, as a successful login saves the user. */
    public static void login(String sqh) {
        UserInfo user = new UserInfo();
        user.setSQH(sqh);
        user.setSQHKEY("k" + sqh);
        UserInfoHelper.setUserInfo(user);
    }

    private void serverSays(String sqh, String vipJson) {
        JsonObject info = JsonParser.parseString(vipJson).getAsJsonObject();
        CacheUtils.putAppObject("yb_vip_info_" + sqh, info);
    }

    private static final String ACTIVE = "{\"datetime\":\"2024-05-01 10:00:00\",\"data\":{\"product\":\"vip,dtjq\","
            + "\"productExpire\":{\"vip\":\"2099-01-01 00:00:00\"},"
            + "\"productModelInfo\":{\"dtjq\":{\"cx\":\"xc,hc\"}},\"deviceLimit\":{\"status\":\"n\"}}}";
    // after expiry the server no longer lists the product
    private static final String EXPIRED = "{\"datetime\":\"2024-05-01 10:00:00\",\"data\":{\"product\":\"\","
            + "\"productExpire\":{\"vip\":\"2024-04-30 00:00:00\"},"
            + "\"productModelInfo\":{\"dtjq\":{\"cx\":\"xc,hc\"}}}}";

    @Test
    public void anActiveProductGrantsItsModulesForTheirCarTypes() {
        login("1001");
        serverSays("1001", ACTIVE);
        assertTrue(AppUtils.isVipEnabled());
        assertTrue(AppUtils.checkModuleAuth("dtjq", "xc", false).allowUse);
        YBVIPMoudleAuthModel motor = AppUtils.checkModuleAuth("dtjq", "mtc", false);
        assertFalse(motor.allowUse);
        assertEquals("当前车型不支持该功能。", motor.notAllowUseResume);
        // vip, but the package does not include this module
        YBVIPMoudleAuthModel other = AppUtils.checkModuleAuth("ntgk", "xc", false);
        assertFalse(other.allowUse);
        assertTrue(other.upgradePackage);
    }

    @Test
    public void anExpiredProductOrNoneGrantsNothing() {
        login("1002");
        serverSays("1002", EXPIRED);
        assertFalse(AppUtils.isVipEnabled());
        YBVIPMoudleAuthModel expired = AppUtils.checkModuleAuth("dtjq", "xc", false);
        assertFalse(expired.allowUse);
        assertEquals("该功能只对VIP用户开放，请先开通VIP。", expired.notAllowUseResume);

        login("1003"); // nothing cached for this user
        assertFalse(AppUtils.isVipEnabled());
        assertFalse(AppUtils.checkModuleAuth("dtjq", "xc", false).allowUse);
    }

    @Test
    public void overTheDeviceLimitOrLoggedOutGrantsNothing() {
        login("1004");
        serverSays("1004", ACTIVE.replace("\"status\":\"n\"", "\"status\":\"y\",\"resume\":\"设备过多\""));
        YBVIPMoudleAuthModel limited = AppUtils.checkModuleAuth("dtjq", "xc", false);
        assertFalse(limited.allowUse);
        assertTrue(limited.overLimit);
        assertEquals("设备过多", limited.notAllowUseResume);

        login("1005");
        serverSays("1005", ACTIVE);
        UserInfoHelper.setLogin(false);
        assertFalse(AppUtils.isVipEnabled());
        assertFalse(AppUtils.checkModuleAuth("dtjq", "xc", false).allowUse);
    }
}
