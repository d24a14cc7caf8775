package com.garmetro.ybjk.module.setting.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import com.garmetro.ybjk.ShellServer;
import com.garmetro.ybjk.bean.UserInfo;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjkxc.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 个人资料：昵称没改时不发请求
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private ShellServer server;

    @Before
    public void setUp() throws Exception {
        ExamDatabase.getInstance().initAndRepair(false);
        UserInfoHelper.setUserInfo(new Gson().fromJson("{\"SQH\":\"1001\",\"SQHKEY\":\"k\",\"NickName\":\"学员\"}", UserInfo.class));
        server = new ShellServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static void editNickName(PersonalInfoActivity activity, String value) {
        activity.findViewById(R.id.rl_nickName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editInfo)).setText(value);
        dialog.findViewById(R.id.confirmEdit).performClick();
    }

    @Test
    public void unchangedNickNameSendsNothing() {
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();

        editNickName(activity, "学员");

        assertNull(server.request("/api/chguserinfo"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
